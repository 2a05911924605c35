/*
 * Sends the two identity-verification requests to Http.httpUserService and routes each reply to
 * AuthIdCardView. getAuthParams must run first, because its AuthParamsBean feeds the face SDK
 * whose similarity auth later submits. Errors from both requests reach submitFailure with the
 * ApiException message.
 */
package com.jz.jzlive.ui.mine.auth.authidcard

import com.jz.jzlive.common.base.basepresenter.BasePresenter
import com.jz.jzlive.common.http.Http
import com.jz.jzlive.common.http.exception.ApiException
import com.jz.jzlive.common.http.rx.CommonSubscriber
import com.jz.jzlive.common.http.rx.RxAsyncTransformer
import com.jz.jzlive.model.AuthParamsBean
import com.jz.jzlive.model.BaseCommonBean

class AuthIdCardPresenter(private val mView: AuthIdCardView) : BasePresenter() {

    fun auth(idcard: String, name: String, similarity: String) {

        // The keys name, idcard and similarity form the request body for authIdCard; similarity is
        // the SDK's string, passed on unchanged.
        val map: HashMap<String, Any> = HashMap()
        map["name"] = name
        map["idcard"] = idcard
        map["similarity"] = similarity

        // The subscription is handed to addCompositeDisposable so the presenter keeps track of it;
        // success goes to submitSuccess and any ApiException goes to submitFailure.
        addCompositeDisposable(
            Http.httpUserService.authIdCard(map)
                .compose(RxAsyncTransformer())
                .subscribeWith(object : CommonSubscriber<BaseCommonBean>() {
                    override fun onSuccess(t: BaseCommonBean) {
                        mView.submitSuccess(t)
                    }

                    override fun onError(e: ApiException) {
                        mView.submitFailure(e.msg)
                    }
                })
        )
    }

    fun getAuthParams(idcard: String, name: String) {

        // Uses the same name and idcard keys as auth, without similarity.
        val map: HashMap<String, Any> = HashMap()
        map["name"] = name
        map["idcard"] = idcard

        addCompositeDisposable(
            Http.httpUserService.authFaceParams(map)
                .compose(RxAsyncTransformer())
                .subscribeWith(object : CommonSubscriber<AuthParamsBean>() {
                    override fun onSuccess(t: AuthParamsBean) {
                        mView.getParamsSuccess(t)
                    }

                    override fun onError(e: ApiException) {
                        mView.submitFailure(e.msg)
                    }
                })
        )
    }
}
