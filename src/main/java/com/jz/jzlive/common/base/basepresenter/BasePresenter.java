package com.jz.jzlive.common.base.basepresenter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Keeps the presenter's requests; unsubscribe disposes all of them, so no reply reaches a closed
 * screen.
 */
public class BasePresenter implements BaseCPresenter {
    /**
     * Replaced in subscribe() once disposed.
     */
    protected CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public void addCompositeDisposable(Disposable disposable) {
        mCompositeDisposable.add(disposable);
    }

    @Override
    public void subscribe() {
        // A disposed CompositeDisposable disposes whatever is added to it at once, so a fresh one
        // is needed.
        if (mCompositeDisposable.isDisposed()) mCompositeDisposable = new CompositeDisposable();
    }

    @Override
    public void unsubscribe() {
        // Requests added after this are disposed immediately until subscribe() runs again.
        mCompositeDisposable.dispose();
    }
}
