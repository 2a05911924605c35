/*
 * Fetches one page of the live list from the main HTTP service and reports it to LiveListView.
 * Both methods build the same limit, page and type query and differ only in which view callback
 * receives the result.
 */
package com.jz.jzlive.ui.main.list

import com.jz.jzlive.common.base.basepresenter.BasePresenter
import com.jz.jzlive.common.config.Constants
import com.jz.jzlive.common.http.Http
import com.jz.jzlive.common.http.exception.ApiException
import com.jz.jzlive.common.http.rx.CommonSubscriber
import com.jz.jzlive.common.http.rx.RxAsyncTransformer
import com.jz.jzlive.model.LiveListBean
import java.util.HashMap

class LiveListPresenter(
    private val mView: LiveListView
) : BasePresenter() {

    /**
     * Used for the first page; its result, even an empty one, goes to loadInitListSuccess, which
     * replaces the list.
     */
    fun loadList(page: Int, type: Int) {
        val map = HashMap<String, Any>().apply {
            put("limit", Constants.PAGE_SIZE)
            put("page", page)
            put("type", type)
        }
        // Each request's subscription is passed to addCompositeDisposable from BasePresenter.
        addCompositeDisposable(
            Http.httpMainService.getLiveList(map)
                .compose(RxAsyncTransformer())
                .subscribeWith(object : CommonSubscriber<List<LiveListBean>>() {
                    override fun onSuccess(t: List<LiveListBean>) {
                        mView.loadInitListSuccess(t)
                    }

                    override fun onError(e: ApiException) {
                        mView.loadListFailure(e.msg)
                    }
                })
        )
    }

    /**
     * Used for later pages; the caller computes page as its current page plus one.
     */
    fun loadMoreList(page: Int, type: Int) {
        val map = HashMap<String, Any>().apply {
            put("limit", Constants.PAGE_SIZE)
            put("page", page)
            put("type", type)
        }
        addCompositeDisposable(
            Http.httpMainService.getLiveList(map)
                .compose(RxAsyncTransformer())
                .subscribeWith(object : CommonSubscriber<List<LiveListBean>>() {
                    override fun onSuccess(t: List<LiveListBean>) {
                        // An empty page is reported through emptyList, so the view stops load-more
                        // without advancing its page; non-empty pages are appended.
                        if (t.isEmpty()) {
                            mView.emptyList()
                        } else {
                            mView.loadListMore(t)
                        }
                    }

                    // Errors from both methods go to loadListFailure with the ApiException
                    // message.
                    override fun onError(e: ApiException) {
                        mView.loadListFailure(e.msg)
                    }
                })
        )
    }
}
