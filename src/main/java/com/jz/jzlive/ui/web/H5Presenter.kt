/*
 * H5 presenter that keeps its view and adds no behaviour of its own.
 */
package com.jz.jzlive.ui.web

import com.jz.jzlive.common.base.basepresenter.BasePresenter

class H5Presenter(private val mView: H5View) : BasePresenter() {

}
