/*
 * Supplies the loading-status view for Gloading, reusing convertView when one is given and
 * otherwise inflating the loading page layout. A success status fades that view to transparent
 * over 600 ms and hides it when the fade ends; any other status makes it visible.
 */
package com.jz.jzlive.ui.adapter;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

import com.jz.jzlive.R;
import com.melrenia.des.views.loaderview.Gloading;

public class GlobalAdapter implements Gloading.Adapter {

    @Override
    public View getView(final Gloading.Holder holder, View convertView, int status) {
        View loadingStatusView = convertView;
        if (loadingStatusView == null) {
            loadingStatusView = View.inflate(holder.getContext(), R.layout.viewgroup_loading_page, null);
        }
        // loading finished, fade the loading page out
        if (status == Gloading.STATUS_LOAD_SUCCESS) {
            // A separate final copy is needed because loadingStatusView is reassigned above, so
            // the anonymous listener cannot capture it directly.
            final View finalLoadingStatusView = loadingStatusView;
            ViewCompat.animate(loadingStatusView)
                    .alpha(0f)
                    .setDuration(600)
                    .setListener(new ViewPropertyAnimatorListener() {
                        @Override
                        public void onAnimationStart(View view) {


                        }

                        @Override
                        public void onAnimationEnd(View view) {
                            // GONE rather than only transparent, so the finished page no longer
                            // takes up space or receives touches.
                            finalLoadingStatusView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationCancel(View view) {

                        }
                    })
                    .start();
        } else {
            loadingStatusView.setVisibility(View.VISIBLE);
        }
        return loadingStatusView;
    }
}
