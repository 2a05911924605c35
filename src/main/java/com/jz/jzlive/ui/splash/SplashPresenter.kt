/*
 * Splash presenter that keeps its view and adds no behaviour of its own.
 */
package com.jz.jzlive.ui.splash

import com.jz.jzlive.common.base.basepresenter.BasePresenter

class SplashPresenter(private val mView: SplashView) : BasePresenter() {

}
