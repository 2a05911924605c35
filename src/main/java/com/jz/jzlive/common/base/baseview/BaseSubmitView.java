/*
 * View contract for a submit action, reporting either a typed result or a failure message.
 */
package com.jz.jzlive.common.base.baseview;

public interface BaseSubmitView<T> extends BaseCView {
    void submitSuccess(T models);

    void submitFailure(String msg);
}
