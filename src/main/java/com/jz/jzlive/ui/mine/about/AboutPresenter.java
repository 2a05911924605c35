/*
 * Keeps the given AboutView in mView and adds nothing beyond BasePresenter.
 */
package com.jz.jzlive.ui.mine.about;

import com.jz.jzlive.common.base.basepresenter.BasePresenter;

public class AboutPresenter extends BasePresenter {

    private AboutView mView;

    public AboutPresenter(AboutView aboutView) {
        mView = aboutView;
    }
}
