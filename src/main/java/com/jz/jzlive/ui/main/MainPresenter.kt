/*
 * Sends the credential request and the update check over HTTP and passes each result to MainView.
 * Both requests send an empty parameter map. Each subscription is registered through
 * addCompositeDisposable, and each result comes back to the view as an initSuccess/initFailure or
 * submitSuccess/submitFailure call.
 */
package com.jz.jzlive.ui.main

import com.jz.jzlive.common.base.basepresenter.BasePresenter
import com.jz.jzlive.common.http.Http
import com.jz.jzlive.common.http.exception.ApiException
import com.jz.jzlive.common.http.rx.CommonSubscriber
import com.jz.jzlive.common.http.rx.RxAsyncTransformer
import com.jz.jzlive.model.IMLoginBean
import com.jz.jzlive.model.UserMainInfoBean

import java.util.HashMap

class MainPresenter(private val mView: MainView) : BasePresenter() {

    fun initIM() {
        val params = HashMap<String, Any>()
        addCompositeDisposable(Http.httpUserService.getIMToken(params)
                .compose(RxAsyncTransformer())
                .subscribeWith(object : CommonSubscriber<IMLoginBean>() {
                    override fun onSuccess(t: IMLoginBean) {
                        mView.initSuccess(t)
                    }

                    override fun onError(e: ApiException) {
                        mView.initFailure(e.msg)
                    }
                })
        )
    }

    fun checkUpdate() {
        val body = HashMap<String, Any>()
        addCompositeDisposable(Http.httpUserService.checkUpdate(body)
                .compose(RxAsyncTransformer())
                .subscribeWith(object : CommonSubscriber<UserMainInfoBean>() {
                    // Only the zbapp field is passed on; when it is null the view gets neither
                    // success nor failure.
                    override fun onSuccess(t: UserMainInfoBean) {
                        val info = t.zbapp
                        if (info != null) {
                            mView.submitSuccess(info)
                        }
                    }

                    override fun onError(e: ApiException) {
                        mView.submitFailure(e.msg)
                    }
                })
        )
    }
}
