/*
 * Receives WeChat SDK callbacks. Each incoming intent goes to an IWXAPI built with the configured
 * app id, and the SDK calls back onReq or onResp. onResp answers the login that WechatLoginUtil
 * left in pendingListener and then closes the screen; onReq only closes it.
 */
package com.jz.jzlive.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.jz.jzlive.common.config.RunEnvironmentConfig
import com.jz.jzlive.utils.wechat.WechatLoginUtil
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * WeChat answers here: an auth response with errCode 0 gives the pending login its code.
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    private lateinit var api: IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, RunEnvironmentConfig.wechatAppId, true)
        // When the SDK does not handle the intent there is nothing to deliver, so the screen
        // closes at once.
        if (!api.handleIntent(intent, this)) finish()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Stores the newer intent so getIntent returns it as well.
        setIntent(intent)
        api.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
        finish()
    }

    override fun onResp(resp: BaseResp) {
        // The listener is taken and cleared before the callback, so one login gets at most one
        // result, and a response with no waiting login does nothing.
        val listener = WechatLoginUtil.pendingListener
        WechatLoginUtil.pendingListener = null
        // errCode 0 is the SDK's success code; any other code, or a response that is not an auth
        // response, reports failure.
        if (resp is SendAuth.Resp && resp.errCode == 0) {
            listener?.onSuccess(resp.code)
        } else {
            listener?.onFailure()
        }
        finish()
    }
}
