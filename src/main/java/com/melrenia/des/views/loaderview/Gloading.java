package com.melrenia.des.views.loaderview;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Loading page over an activity's content: the Adapter builds the status view, the Holder puts it
 * on top of the content view.
 */
public class Gloading {
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_LOAD_SUCCESS = 2;

    /**
     * Volatile, so the double-checked lock below never hands out a half-built instance.
     */
    private static volatile Gloading mDefault;
    private Adapter mAdapter;

    public interface Adapter {
        View getView(Holder holder, View convertView, int status);
    }

    public static Gloading getDefault() {
        if (mDefault == null) {
            synchronized (Gloading.class) {
                if (mDefault == null) mDefault = new Gloading();
            }
        }
        return mDefault;
    }

    public static void initDefault(Adapter adapter) {
        // Must run before wrap; without an adapter showLoadingStatus does nothing.
        getDefault().mAdapter = adapter;
    }

    public Holder wrap(Activity activity) {
        // The status view goes on top of android.R.id.content, covering the activity's whole
        // layout.
        return new Holder(mAdapter, activity, activity.findViewById(android.R.id.content));
    }

    public static class Holder {
        private final Adapter mAdapter;
        private final Context mContext;
        private final ViewGroup mWrapper;
        private View mStatusView;
        private int curState;

        private Holder(Adapter adapter, Context context, ViewGroup wrapper) {
            mAdapter = adapter;
            mContext = context;
            mWrapper = wrapper;
        }

        public Context getContext() {
            return mContext;
        }

        public void showLoading() {
            showLoadingStatus(STATUS_LOADING);
        }

        public void dismiss() {
            showLoadingStatus(STATUS_LOAD_SUCCESS);
        }

        /**
         * Nothing happens for the status already shown, or for a dismiss before anything was shown.
         */
        public void showLoadingStatus(int status) {
            // curState starts at 0, so the first loading call always runs.
            if (curState == status || mAdapter == null || (mStatusView == null && status == STATUS_LOAD_SUCCESS)) return;
            curState = status;
            // A new loading page each time, since a dismissed one may still be faded out.
            View view = mAdapter.getView(this, status == STATUS_LOADING ? null : mStatusView, status);
            // A different view, or one no longer in the wrapper, replaces the old one; the same
            // attached view is only raised to the top.
            if (view != mStatusView || mWrapper.indexOfChild(view) < 0) {
                if (mStatusView != null) mWrapper.removeView(mStatusView);
                mWrapper.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                view.bringToFront();
            }
            mStatusView = view;
        }
    }
}
