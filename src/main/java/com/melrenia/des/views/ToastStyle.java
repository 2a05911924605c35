/*
 * Supplies fixed appearance values to the toast library's BaseToastStyle: 5dp corners, the
 * black_50a background, white 14sp text, and 15dp and 8dp padding. It also places the toast at the
 * bottom, raised 160dp. Sizes are converted with dp2px and sp2px, so they scale with screen
 * density.
 */
package com.melrenia.des.views;

import android.content.Context;
import android.view.Gravity;

import com.hjq.toast.style.BaseToastStyle;
import com.melrenia.des.R;

public class ToastStyle extends BaseToastStyle {

    /**
     * Kept so the color getters can read resources after construction.
     */
    private Context context;

    public ToastStyle(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * 获取圆角大小
     */
    @Override
    public int getCornerRadius() {
        return dp2px(5);
    }

    /**
     * 获取背景色
     */
    @Override
    public int getBackgroundColor() {
        return context.getResources().getColor(R.color.black_50a);
    }

    @Override
    public int getZ() {
        return 20;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public int getYOffset() {
        // With BOTTOM gravity, this offset lifts the toast 160dp above the bottom edge.
        return dp2px(160);
    }

    /**
     * 获取消息文本颜色
     */
    @Override
    public int getTextColor() {
        return context.getResources().getColor(R.color.white);
    }

    @Override
    public float getTextSize() {
        return sp2px(14);
    }

    /**
     * 获取内间距大小
     */
    @Override
    public int getPaddingStart() {
        return dp2px(15);
    }

    @Override
    public int getPaddingTop() {
        return dp2px(8);
    }

}
