/*
 * Callbacks for sending the code; submit results come from BaseSubmitView<String>.
 */
package com.jz.jzlive.ui.login.bindtel

import com.jz.jzlive.common.base.baseview.BaseSubmitView

interface BindTelView:BaseSubmitView<String> {
    fun sendSmsSuccess()
    fun sendSmsFailure(msg: String)
}
