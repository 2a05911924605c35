/*
 * Submit-style callback contract that delivers a UserMainInfoBean, taken from BaseSubmitView.
 */
package com.jz.jzlive.ui.login

import com.jz.jzlive.common.base.baseview.BaseSubmitView
import com.jz.jzlive.model.UserMainInfoBean

interface LoginView : BaseSubmitView<UserMainInfoBean>{
}
