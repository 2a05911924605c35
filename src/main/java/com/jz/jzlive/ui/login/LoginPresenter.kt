/*
 * Exchanges a WeChat authorization code for the user's main info. wxLogin sends the code together
 * with the configured app id through RxAsyncTransformer. CommonSubscriber then reports the parsed
 * UserMainInfoBean or the error message back to LoginView. The subscription is registered with
 * BasePresenter through addCompositeDisposable.
 */
package com.jz.jzlive.ui.login

import com.jz.jzlive.common.base.basepresenter.BasePresenter
import com.jz.jzlive.common.config.RunEnvironmentConfig
import com.jz.jzlive.common.http.Http
import com.jz.jzlive.common.http.exception.ApiException
import com.jz.jzlive.common.http.rx.CommonSubscriber
import com.jz.jzlive.common.http.rx.RxAsyncTransformer
import com.jz.jzlive.model.UserMainInfoBean

class LoginPresenter(private val mView: LoginView) : BasePresenter() {

    /** 登陆，获取用户信息 */
    fun wxLogin(token: String) {
        val map = HashMap<String, Any>()
        // The parameter named token actually holds the WeChat authorization code from
        // WechatLoginUtil.
        map["code"] = token
        map["appid"] = RunEnvironmentConfig.wechatAppId
        addCompositeDisposable(
            Http.httpUserService.loginByWechat(map)
                .compose(RxAsyncTransformer())
                .subscribeWith(object : CommonSubscriber<UserMainInfoBean>() {
                    override fun onSuccess(t: UserMainInfoBean) {
                        mView.submitSuccess(t)
                    }

                    override fun onError(e: ApiException) {
                        mView.submitFailure(e.msg)
                    }
                })
        )
    }
}
