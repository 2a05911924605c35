package com.jz.jzlive.utils.wechat

import android.app.Activity
import com.jz.jzlive.common.config.RunEnvironmentConfig
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * Sends a WeChat auth request; the answer comes back through wxapi.WXEntryActivity, which hands it
 * to the pending listener.
 */
class WechatLoginUtil {

    fun login(activity: Activity, listener: LoginResultListener) {
        // Set before sending, as the reply arrives later through WXEntryActivity; a second login
        // replaces it.
        pendingListener = listener
        val api = WXAPIFactory.createWXAPI(activity, RunEnvironmentConfig.wechatAppId, true)
        api.registerApp(RunEnvironmentConfig.wechatAppId)
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        // WeChat returns state with the response, so the reply can be matched to this request.
        req.state = "jzlive_login"
        // When the request cannot be sent, the listener is cleared and told at once.
        if (!api.sendReq(req)) {
            pendingListener = null
            listener.onFailure()
        }
    }

    interface LoginResultListener {
        fun onSuccess(code: String)
        fun onFailure()
    }

    companion object {
        /** Listener of the request in flight, taken (and cleared) by WXEntryActivity. */
        var pendingListener: LoginResultListener? = null

        fun newInstance() = WechatLoginUtil()
    }
}
