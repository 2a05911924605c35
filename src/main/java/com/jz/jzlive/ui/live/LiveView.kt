/*
 * Callbacks LivePresenter calls: details come through BaseInitView, start results through
 * BaseSubmitView, and end results through the two methods here.
 */
package com.jz.jzlive.ui.live

import com.jz.jzlive.common.base.baseview.BaseInitView
import com.jz.jzlive.common.base.baseview.BaseSubmitView
import com.jz.jzlive.model.BaseCommonBean
import com.jz.jzlive.model.LiveDetailBean

interface LiveView : BaseInitView<LiveDetailBean>, BaseSubmitView<BaseCommonBean> {
    /**
     * s carries the ApiException message from the end request.
     */
    fun endFailure(s: String)
    fun endSuccess()


}
