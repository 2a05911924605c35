/*
 * Issues the two network calls of the phone step through Http.httpUserService, each with a map of
 * form fields, composed with RxAsyncTransformer. Results are reported only through AuthTelView.
 * Each subscription is registered with addCompositeDisposable.
 */
package com.jz.jzlive.ui.mine.auth.authtel

import com.jz.jzlive.common.base.basepresenter.BasePresenter
import com.jz.jzlive.common.http.Http
import com.jz.jzlive.common.http.exception.ApiException
import com.jz.jzlive.common.http.rx.CommonSubscriber
import com.jz.jzlive.common.http.rx.RxAsyncTransformer
import com.jz.jzlive.model.BaseCommonBean

import java.util.HashMap

class AuthTelPresenter(private val mView: AuthTelView): BasePresenter(){

    /**
     * Sends the number under the "phone" key; the error message from ApiException goes to
     * sendSmsFailure.
     */
    fun sendSms(tel: String){
        val map = HashMap<String,Any>()
        map["phone"] = tel
        addCompositeDisposable(Http.httpUserService
            .sendSms(map)
            .compose(RxAsyncTransformer())
            .subscribeWith(object :CommonSubscriber<BaseCommonBean>(){
                override fun onSuccess(t: BaseCommonBean) {
                    mView.sendSmsSuccess()
                }

                override fun onError(e: ApiException) {
                    mView.sendSmsFailure(e.msg)

                }

            }))
    }

    /**
     * Sends the phone with the code under "captcha". The response body is not read, so success
     * passes an empty string on.
     */
    fun submit(tel: String,code: String){
        val map = HashMap<String,Any>()
        map["phone"] = tel
        map["captcha"] = code
        addCompositeDisposable(Http.httpUserService
            .bindAuthSms(map)
            .compose(RxAsyncTransformer())
            .subscribeWith(object : CommonSubscriber<BaseCommonBean>(){
                override fun onSuccess(t: BaseCommonBean) {
                    mView.submitSuccess("")
                }
                override fun onError(e: ApiException) {
                    mView.submitFailure(e.msg)
                }

            }))
    }
}
