/*
 * Does the same unwrapping as CommonTransformer. Subscription runs on Schedulers.newThread(),
 * which starts a new thread for each subscription instead of reusing pooled io threads, and
 * results come back on the Android main thread.
 */
package com.jz.jzlive.common.http.rx

import com.jz.jzlive.model.BaseResult
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.reactivestreams.Publisher

class RxFileAsyncTransformer<T> : FlowableTransformer<BaseResult<T>, T> {
    override fun apply(upstream: Flowable<BaseResult<T>>): Publisher<T> {
        return upstream.compose(CommonTransformer.getInstance())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
