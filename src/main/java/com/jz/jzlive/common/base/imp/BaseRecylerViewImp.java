package com.jz.jzlive.common.base.imp;

import java.util.List;

/**
 * List view contract: change the data, then update() shows it.
 */
public interface BaseRecylerViewImp<T> {
    void add(T bean);

    void addAll(List<T> beans);

    void update();

    /**
     * Follow with update() so the empty list is shown.
     */
    void clean();
}
