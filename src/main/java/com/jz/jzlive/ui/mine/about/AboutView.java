/*
 * Empty view contract; it declares no methods for AboutPresenter to call.
 */
package com.jz.jzlive.ui.mine.about;

public interface AboutView {


}
