/*
 * Base for the app's dialog fragments, where a subclass supplies a layout id and a view setup hook
 * that the fragment lifecycle calls in order. onCreate removes the title; onCreateView makes the
 * window background transparent and inflates getLayout(); onViewCreated then passes the inflated
 * view to initView, so initView runs only after the view exists. show(manager) tags the fragment
 * with its class's simple name, and showToast skips null or empty text.
 */
package com.jz.jzlive.common.base;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.hjq.toast.ToastUtils;

/**
 * Dialog fragment with no title on a transparent window; the layout draws its own background.
 */
public abstract class BaseDialog extends DialogFragment {

    public abstract int getLayout();

    public abstract void initView(View view);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set in onCreate, before the dialog is built, for it to take effect;
        // theme 0 keeps the default dialog theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // attachToRoot is false because the dialog fragment attaches the returned view to its own
        // window itself.
        return inflater.inflate(getLayout(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    /**
     * A null manager shows nothing.
     */
    public void show(FragmentManager manager) {
        if (manager != null) show(manager, getClass().getSimpleName());
    }

    public void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) ToastUtils.show(msg);
    }
}
