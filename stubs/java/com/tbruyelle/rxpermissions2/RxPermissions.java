// Stand-in for com.github.tbruyelle:rxpermissions (v2): asks Android for permissions through a headless fragment.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.AsyncSubject;

public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final FragmentActivity activity;

    public RxPermissions(@NonNull FragmentActivity activity) { this.activity = activity; }

    /** Emits true once when all permissions are granted, false when any is refused. */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(() -> {
            List<String> missing = new ArrayList<>();
            for (String p : permissions) {
                if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
            }
            if (missing.isEmpty()) return Observable.just(true);
            FragmentManager fm = activity.getSupportFragmentManager();
            AskFragment f = (AskFragment) fm.findFragmentByTag(TAG);
            if (f == null) {
                f = new AskFragment();
                fm.beginTransaction().add(f, TAG).commitNow();
            }
            AsyncSubject<Boolean> result = AsyncSubject.create();
            f.ask(missing.toArray(new String[0]), result);
            return result;
        });
    }

    public static class AskFragment extends Fragment {
        private final List<AsyncSubject<Boolean>> pending = new ArrayList<>();

        void ask(String[] permissions, AsyncSubject<Boolean> result) {
            pending.add(result);
            requestPermissions(permissions, 42 + pending.size());
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            int i = requestCode - 43;
            if (i < 0 || i >= pending.size() || pending.get(i) == null) return;
            boolean all = grantResults.length == permissions.length && permissions.length > 0;
            for (int g : grantResults) all &= g == PackageManager.PERMISSION_GRANTED;
            AsyncSubject<Boolean> s = pending.set(i, null);
            s.onNext(all);
            s.onComplete();
        }
    }
}
