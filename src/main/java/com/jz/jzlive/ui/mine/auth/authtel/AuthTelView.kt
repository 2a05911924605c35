/*
 * Presenter callbacks: SMS send outcome, plus BaseSubmitView's String submit results.
 */
package com.jz.jzlive.ui.mine.auth.authtel

import com.jz.jzlive.common.base.baseview.BaseSubmitView

interface AuthTelView:BaseSubmitView<String> {
    fun sendSmsSuccess()
    fun sendSmsFailure(msg: String)
}
