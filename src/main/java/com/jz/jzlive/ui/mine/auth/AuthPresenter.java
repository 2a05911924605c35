/*
 * Keeps the given AuthView in mView and adds nothing beyond BasePresenter.
 */
package com.jz.jzlive.ui.mine.auth;

import com.jz.jzlive.common.base.basepresenter.BasePresenter;

public class AuthPresenter extends BasePresenter{
    private AuthView mView;

    public AuthPresenter(AuthView authView){
        mView = authView;
    }


}
