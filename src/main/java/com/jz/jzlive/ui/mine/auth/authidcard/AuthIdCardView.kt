/*
 * View contract for AuthIdCardFragment: the BaseSubmitView callbacks plus getParamsSuccess, which
 * receives the face-verification parameters.
 */
package com.jz.jzlive.ui.mine.auth.authidcard

import com.jz.jzlive.common.base.baseview.BaseSubmitView
import com.jz.jzlive.model.AuthParamsBean
import com.jz.jzlive.model.BaseCommonBean

interface AuthIdCardView : BaseSubmitView<BaseCommonBean> {

    fun getParamsSuccess(bean: AuthParamsBean)
}
