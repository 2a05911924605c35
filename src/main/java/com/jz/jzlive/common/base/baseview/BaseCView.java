/*
 * Root view contract giving a view one call to show a text message.
 */
package com.jz.jzlive.common.base.baseview;

public interface BaseCView {
    void showToast(String msg);
}
