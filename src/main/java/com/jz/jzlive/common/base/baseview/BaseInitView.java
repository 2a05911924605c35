/*
 * View contract for initial loading: a typed result on success or a failure message.
 */
package com.jz.jzlive.common.base.baseview;

public interface BaseInitView<T> extends BaseCView {
    void initSuccess(T models);

    void initFailure(String msg);
}
