/*
 * Unwraps a Flowable of BaseResult into its payload through CommonTransformer. The work is
 * subscribed on the io pool and results are delivered on the Android main thread, so subscribers
 * may update the UI.
 */
package com.jz.jzlive.common.http.rx

import com.jz.jzlive.model.BaseResult
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.reactivestreams.Publisher

class RxAsyncTransformer<T> : FlowableTransformer<BaseResult<T>, T> {
    override fun apply(upstream: Flowable<BaseResult<T>>): Publisher<T> {
        return upstream.compose(CommonTransformer.getInstance())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
