/*
 * List view contract with callbacks for the first load, loading more, failure and an empty list.
 */
package com.jz.jzlive.common.base.baseview;

public interface BaseListView<T> extends BaseCView {
    void loadInitListSuccess(T models);

    void loadListFailure(String message);

    void loadListMore(T models);

    void emptyList();
}
