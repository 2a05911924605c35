package com.jz.jzlive.common.http.rx

import com.jz.jzlive.common.TApplication
import com.jz.jzlive.common.http.exception.ApiException
import com.jz.jzlive.common.http.exception.ExceptionEngine
import com.jz.jzlive.common.http.exception.ResultCodeType
import com.jz.jzlive.common.local.LocalRemark
import io.reactivex.subscribers.ResourceSubscriber

abstract class CommonSubscriber<T>
    : ResourceSubscriber<T>() {

    override fun onStart() {
        // Requests an unbounded number of items so the Flowable never waits on backpressure.
        request(Int.MAX_VALUE.toLong())
        super.onStart()
    }


    /**
     * A ClassCastException from onSuccess, such as the empty placeholder that CommonTransformer
     * gives for missing data where a bean is expected, is reported through onError.
     */
    override fun onNext(t: T) {
        try {
            onSuccess(t)
        } catch (e: ClassCastException) {
            //如果规范过 net hand 这里纯属多余，这样做可以过滤一切错误的返回解析错误
            onError(ExceptionEngine.handleException(e))
        }

    }
    override fun onError(t: Throwable) {
        try {
            // A Throwable that is not an ApiException throws here and falls into the catch, which
            // disposes with no callback.
            onError(t as ApiException)
            when{
                // A code of 1003 also clears the stored token and opens login; onError has already
                // run once above.
                t.code == ResultCodeType.GOTO_LOGIN -> {
                    LocalRemark.remark("",LocalRemark.KEY_TOKEN)
                    TApplication.getInstance().gotoLogin()
                }
            }

        }catch (e:Exception){
            e.printStackTrace()
            dispose()
        }
    }

    override fun onComplete() {

    }
    protected abstract fun onSuccess(t: T)

    protected abstract fun onError(e: ApiException)

}
