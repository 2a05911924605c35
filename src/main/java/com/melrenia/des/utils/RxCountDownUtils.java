/*
 * Runs a once-per-second countdown on a new thread and delivers each tick to a listener on the
 * Android main thread. The public countdown wraps a finished-listener and routes it through the
 * private countdown. That private method owns the single Disposable that cancel and getDisposables
 * read. Starting a countdown disposes any earlier one.
 */
package com.melrenia.des.utils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class RxCountDownUtils {
    /**
     * Subscription of the latest countdown; null until the first countdown starts.
     */
    private Disposable mDisposables = null;

    public interface RxCountdownListener {
        void onExecute(Long countDown);
    }

    public interface RxCountdownFinishedListener extends RxCountdownListener {
        void onFinished();
    }

    /**
     * @param times 必须从1开始
     */
    private void countdown(int times, final RxCountdownListener callBack) {
        // The first tick fires at once and ticks follow every second, so the callback receives 1
        // through times; times of zero or less emits nothing. A countdown still running stops.
        cancel();
        mDisposables = Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                .take(times)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    // interval counts from 0, so adding 1 makes the first delivered value 1.
                    callBack.onExecute(aLong + 1);
                });
    }

    public void countdown(final int times, final RxCountdownFinishedListener callBack) {
        countdown(times, new RxCountdownListener() {
            @Override
            public void onExecute(Long aLong) {
                // aLong unboxes for a numeric compare; with times 3 the listener gets
                // onExecute(1), onExecute(2), then onFinished, and times of zero or less never
                // finishes.
                if (aLong == times) {
                    callBack.onFinished();
                } else {
                    callBack.onExecute(aLong);
                }
            }
        });
    }

    public void cancel() {
        if (mDisposables != null) {
            // The field is not reset, so getDisposables still returns the disposed subscription
            // afterwards.
            mDisposables.dispose();
        }
    }

    public Disposable getDisposables() {
        return mDisposables;
    }
}
