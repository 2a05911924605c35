/*
 * Turns a stream of server envelopes into a stream of their payloads, applied through compose.
 * Each BaseResult is checked: a null envelope, or a code other than ResultCodeType.SUCCESS,
 * becomes a ServerException; otherwise its data is passed on. Every error, whether thrown here or
 * upstream, is converted by ExceptionEngine before it reaches the subscriber.
 */
package com.jz.jzlive.common.http.rx;

import com.jz.jzlive.common.http.exception.ExceptionEngine;
import com.jz.jzlive.common.http.exception.ResultCodeType;
import com.jz.jzlive.common.http.exception.ServerException;
import com.jz.jzlive.model.BaseCommonBean;
import com.jz.jzlive.model.BaseResult;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;

import org.reactivestreams.Publisher;

public class CommonTransformer<T> implements FlowableTransformer<BaseResult<T>, T> {
    private static CommonTransformer commonTransformer;
    /**
     * Lazily builds one shared raw instance, with a locked second check so that concurrent first
     * calls create only one object; that same object serves every T.
     */
    public static <T> CommonTransformer<T> getInstance() {
        if (commonTransformer == null) {
            synchronized (CommonTransformer.class) {
                if (commonTransformer == null) {
                    commonTransformer = new CommonTransformer<T>();
                }
            }
        }
        return commonTransformer;
    }

    @Override
    public Publisher<T> apply(Flowable<BaseResult<T>> upstream) {
        return upstream
                .map(tBaseResult -> {
                    if (tBaseResult == null) {
                        throw new ServerException(ResultCodeType.ERROR, "解析对象为空");
                    }
                    int code = tBaseResult.getCode();
                    // For example, code 1001 with a null message throws ServerException(1001)
                    // carrying the default message set just below.
                    if (code != ResultCodeType.SUCCESS) {
                        if (tBaseResult.getMsg() == null) {
                            tBaseResult.setMsg("系统错误");
                        }
                        throw new ServerException(code, tBaseResult.getMsg());
                    }

                    T dataResult = tBaseResult.getData();
                    // Null data is replaced with an empty BaseCommonBean, so the downstream value
                    // is not null; where T is not a list, CommonSubscriber reports it as an error.
                    if (dataResult == null) {
                        tBaseResult.setData((T) new BaseCommonBean());
                    }
                    return tBaseResult.getData();
                })
                .onErrorResumeNext(throwable -> {
                    throwable.printStackTrace();
                    return Flowable.error(ExceptionEngine.INSTANCE.handleException(throwable));
                })
                .onBackpressureBuffer();
    }
}
