/*
 * Sends the profile and update requests through Http.httpUserService, each with an empty option
 * map and RxAsyncTransformer. Each result is passed to the matching MineView callback. Every
 * subscription is registered with addCompositeDisposable.
 */
package com.jz.jzlive.ui.mine

import com.jz.jzlive.common.base.basepresenter.BasePresenter
import com.jz.jzlive.common.http.Http
import com.jz.jzlive.common.http.exception.ApiException
import com.jz.jzlive.common.http.rx.CommonSubscriber
import com.jz.jzlive.common.http.rx.RxAsyncTransformer
import com.jz.jzlive.model.UserMainInfoBean

class MinePresenter(private val mView: MineView) : BasePresenter() {
    fun initData() {
        val options = HashMap<String, Any>()
        // Each call adds a new subscription, so repeated resumes can run overlapping requests, and
        // each one delivers its own initSuccess.
        addCompositeDisposable(
            Http.httpUserService.getUserInfo(options)
                .compose(RxAsyncTransformer())
                .subscribeWith(object : CommonSubscriber<UserMainInfoBean>() {
                    override fun onSuccess(t: UserMainInfoBean) {
                        mView.initSuccess(t)
                    }

                    override fun onError(e: ApiException) {
                        mView.initFailure(e.msg)
                    }
                })
        )
    }

    fun checkUpdate() {
        val options = HashMap<String, Any>()
        addCompositeDisposable(
            Http.httpUserService.checkUpdate(options)
                .compose(RxAsyncTransformer())
                .subscribeWith(object : CommonSubscriber<UserMainInfoBean>() {
                    override fun onSuccess(t: UserMainInfoBean) {
                        // When zbapp is null, neither submitSuccess nor submitFailure is called.
                        t.zbapp?.let { mView.submitSuccess(it) }
                    }

                    override fun onError(e: ApiException) {
                        mView.submitFailure(e.msg)
                    }
                })
        )
    }
}
