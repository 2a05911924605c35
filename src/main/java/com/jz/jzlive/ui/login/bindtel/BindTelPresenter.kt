/*
 * Wraps two user-service requests: sending an SMS code, and binding the phone with that code. Each
 * request is built as a parameter map, run through RxAsyncTransformer and reported to the view
 * through CommonSubscriber callbacks. Every subscription is registered with
 * addCompositeDisposable.
 */
package com.jz.jzlive.ui.login.bindtel

import com.jz.jzlive.common.base.basepresenter.BasePresenter
import com.jz.jzlive.common.http.Http
import com.jz.jzlive.common.http.exception.ApiException
import com.jz.jzlive.common.http.rx.CommonSubscriber
import com.jz.jzlive.common.http.rx.RxAsyncTransformer
import com.jz.jzlive.model.BaseCommonBean

class BindTelPresenter(private val mView: BindTelView) : BasePresenter() {

    fun sendSms(tel: String) {
        val map = HashMap<String, Any>()
        map["phone"] = tel
        addCompositeDisposable(Http.httpUserService.sendSms(map)
                .compose(RxAsyncTransformer<BaseCommonBean>())
                .subscribeWith(object : CommonSubscriber<BaseCommonBean>() {

                    override fun onSuccess(t: BaseCommonBean) {
                        mView.sendSmsSuccess()
                    }

                    // The view uses this failure to cancel the countdown and unlock the send
                    // controls.
                    override fun onError(e: ApiException) {
                        mView.sendSmsFailure(e.msg)
                    }
                }))
    }

    /**
     * On success the view receives the phone passed in here, which it then stores as the user's
     * number.
     */
    fun bindTel(tel: String, code: String) {
        val map = HashMap<String, Any>()
        map["phone"] = tel
        map["captcha"] = code

        addCompositeDisposable(Http.httpUserService.bindAuthSms(map)
                .compose(RxAsyncTransformer<BaseCommonBean>())
                .subscribeWith(object : CommonSubscriber<BaseCommonBean>() {

                    override fun onSuccess(t: BaseCommonBean) {
                        mView.submitSuccess(tel)
                    }

                    override fun onError(e: ApiException) {
                        mView.submitFailure(e.msg)
                    }
                }))
    }
}
