/*
 * Sends the live-session requests (load details, start, end) and sends each outcome to the
 * matching LiveView callback. Each method builds a parameter map, runs the call through
 * RxAsyncTransformer and hands the subscription to addCompositeDisposable. Every success and
 * failure maps to exactly one view method, and failures pass on only the ApiException message. The
 * presenter keeps no state between calls and enforces no order, so the screen must call initData,
 * start and end in the order it needs.
 */
package com.jz.jzlive.ui.live

import com.jz.jzlive.common.base.basepresenter.BasePresenter
import com.jz.jzlive.common.http.Http
import com.jz.jzlive.common.http.exception.ApiException
import com.jz.jzlive.common.http.rx.CommonSubscriber
import com.jz.jzlive.common.http.rx.RxAsyncTransformer
import com.jz.jzlive.model.BaseCommonBean
import com.jz.jzlive.model.LiveDetailBean

class LivePresenter(private val mView: LiveView) : BasePresenter() {

    fun initData(id: String) {
        // type is always sent as 1, alongside the live id.
        val map = hashMapOf<String, Any>(
            "type" to 1,
            "id" to id
        )

        addCompositeDisposable(
            Http.httpMainService.getLiveInfo(map).compose(RxAsyncTransformer())
                .subscribeWith(object : CommonSubscriber<LiveDetailBean>() {
                    override fun onSuccess(t: LiveDetailBean) {
                        mView.initSuccess(t)
                    }

                    override fun onError(e: ApiException) {
                        mView.initFailure(e.msg)
                    }

                })
        )
    }

    /**
     * screen_direction is passed through unchanged, and the server's response goes straight to
     * submitSuccess.
     */
    fun start(id: String, screen_direction: Int) {
        val map = hashMapOf<String, Any>(
            "id" to id,
            "screen_direction" to screen_direction
        )

        addCompositeDisposable(
            Http.httpMainService.startLive(map).compose(RxAsyncTransformer())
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

    fun end(id: String) {
        val map = hashMapOf<String, Any>(
            "id" to id,
        )

        addCompositeDisposable(
            Http.httpMainService.endLive(map).compose(RxAsyncTransformer())
                .subscribeWith(object : CommonSubscriber<BaseCommonBean>() {
                    // The response body is dropped; the view is only told that ending succeeded.
                    override fun onSuccess(t: BaseCommonBean) {
                        mView.endSuccess()
                    }

                    override fun onError(e: ApiException) {
                        mView.endFailure(e.msg)
                    }
                })
        )
    }


}
