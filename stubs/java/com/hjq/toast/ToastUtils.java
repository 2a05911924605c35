// Stand-in for com.hjq:toast's ToastUtils: shows a styled android.widget.Toast on the main thread.
package com.hjq.toast;

import android.app.Application;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

import com.hjq.toast.style.BaseToastStyle;

public final class ToastUtils {
    private static Application app;
    private static BaseToastStyle style;
    private static Toast last;

    private ToastUtils() {}

    public static void init(Application application, BaseToastStyle toastStyle) {
        app = application;
        style = toastStyle;
    }

    public static void show(CharSequence text) {
        if (text == null || text.length() == 0) return;
        if (Looper.myLooper() == Looper.getMainLooper()) showNow(text);
        else new Handler(Looper.getMainLooper()).post(() -> showNow(text));
    }

    private static void showNow(CharSequence text) {
        if (last != null) last.cancel();
        Toast t = Toast.makeText(app, text, text.length() > 20 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        if (style != null) {
            TextView tv = new TextView(app);
            tv.setText(text);
            tv.setTextColor(style.getTextColor());
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.getTextSize());
            tv.setMaxLines(style.getMaxLines());
            tv.setPaddingRelative(style.getPaddingStart(), style.getPaddingTop(), style.getPaddingEnd(), style.getPaddingBottom());
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(style.getBackgroundColor());
            bg.setCornerRadius(style.getCornerRadius());
            tv.setBackground(bg);
            tv.setZ(style.getZ());
            t.setView(tv);
            t.setGravity(style.getGravity(), style.getXOffset(), style.getYOffset());
        }
        t.show();
        last = t;
    }
}
