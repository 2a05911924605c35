/*
 * Contract for presenters with paired subscribe and unsubscribe calls.
 */
package com.jz.jzlive.common.base.basepresenter;

public interface BaseCPresenter {
        void subscribe();
        void unsubscribe();
}
