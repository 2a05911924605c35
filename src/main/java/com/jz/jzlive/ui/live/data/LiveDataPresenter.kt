/*
 * Fetches one room's statistics for LiveDataView. getInfo sends the id as a request map through
 * RxAsyncTransformer. CommonSubscriber delivers either the parsed LiveDataBean or an ApiException
 * message, and each is forwarded to the view.
 */
package com.jz.jzlive.ui.live.data

import com.jz.jzlive.common.base.basepresenter.BasePresenter
import com.jz.jzlive.common.http.Http
import com.jz.jzlive.common.http.exception.ApiException
import com.jz.jzlive.common.http.rx.CommonSubscriber
import com.jz.jzlive.common.http.rx.RxAsyncTransformer
import com.jz.jzlive.model.LiveDataBean

class LiveDataPresenter(private val mView: LiveDataView) : BasePresenter() {

    fun getInfo(id: String) {
        val map = HashMap<String, Any>()
        map["id"] = id
        // The subscription is registered with addCompositeDisposable so that BasePresenter can
        // track it.
        addCompositeDisposable(
            Http.httpMainService.getLiveData(map)
                .compose(RxAsyncTransformer())
                .subscribeWith(object : CommonSubscriber<LiveDataBean>() {
                    override fun onSuccess(t: LiveDataBean) {
                        mView.initSuccess(t)
                    }

                    override fun onError(e: ApiException) {
                        mView.initFailure(e.msg)
                    }
                })
        )
    }

}
