/*
 * A dialog whose whole content is a ProgressBar. The bar has 16dp padding on a translucent black
 * box with 8dp corners, and the window has no title and a transparent background.
 */
package com.melrenia.des.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Window;
import android.widget.ProgressBar;

import com.melrenia.des.utils.DensityUtil;

/**
 * Plain loading dialog: a spinner on a small dark rounded box.
 */
public class CLoadingDialog extends Dialog {

    public CLoadingDialog(Context context) {
        super(context);
        // Must come before setContentView, or the dialog throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ProgressBar bar = new ProgressBar(context);
        int p = DensityUtil.dp2px(16);
        bar.setPadding(p, p, p, p);
        GradientDrawable bg = new GradientDrawable();
        // ARGB with alpha 0x99: black at about 60 percent opacity.
        bg.setColor(0x99000000);
        bg.setCornerRadius(DensityUtil.dp2px(8));
        bar.setBackground(bg);
        setContentView(bar);
        // Without this, the dialog's default window background would frame the rounded box.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
