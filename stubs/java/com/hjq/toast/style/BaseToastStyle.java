// Stand-in for com.hjq:toast's BaseToastStyle (the look of ToastUtils' toasts).
package com.hjq.toast.style;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;

public abstract class BaseToastStyle {
    private final Context context;

    public BaseToastStyle(Context context) { this.context = context; }

    public int getGravity() { return Gravity.CENTER; }
    public int getXOffset() { return 0; }
    public int getYOffset() { return 0; }
    public int getZ() { return 0; }
    public int getCornerRadius() { return dp2px(4); }
    public int getBackgroundColor() { return 0x88000000; }
    public int getTextColor() { return 0xEEFFFFFF; }
    public float getTextSize() { return sp2px(14); }
    public int getMaxLines() { return 5; }
    public int getPaddingStart() { return dp2px(24); }
    public int getPaddingTop() { return dp2px(16); }
    public int getPaddingEnd() { return getPaddingStart(); }
    public int getPaddingBottom() { return getPaddingTop(); }

    protected int dp2px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    protected int sp2px(float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }
}
