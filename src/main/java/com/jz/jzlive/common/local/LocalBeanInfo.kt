package com.jz.jzlive.common.local

import com.jz.jzlive.common.http.Http
import com.jz.jzlive.common.http.exception.ApiException
import com.jz.jzlive.common.http.rx.CommonSubscriber
import com.jz.jzlive.common.http.rx.RxAsyncTransformer
import com.jz.jzlive.model.UserInfoBean
import com.jz.jzlive.model.UserMainInfoBean
import com.melrenia.des.extension.toBean
import com.melrenia.des.extension.toJson
import com.melrenia.des.utils.LogUtil

/**
 * The signed-in teacher's info, kept as JSON beside the token.
 */
object LocalBeanInfo {

    /**
     * Changing this key loses the info already stored.
     */
    val KEY_USER_INFO = "remark_user_info"

    /**
     * Stores the info; null clears it.
     */
    fun refreshUserInfo(bean: UserInfoBean?) {
        // Null is stored as "", which getUserMainInfo reads as nothing stored.
        LocalRemark.remark(bean?.toJson() ?: "", KEY_USER_INFO)
    }

    fun getUserMainInfo(): UserInfoBean? {
        val json = LocalRemark.getRemark(KEY_USER_INFO)
        // Empty means never stored or cleared.
        return if (json.isEmpty()) null else json.toBean(UserInfoBean::class.java)
    }

    /**
     * Fetches api/teacher/info and stores its user_info; a failure keeps what is stored.
     */
    fun httpRefreshUserInfo() {
        // Sent with an empty parameter map; a reply with no user_info keeps what is stored.
        Http.httpUserService.getUserInfo(HashMap())
            .compose(RxAsyncTransformer())
            .subscribeWith(object : CommonSubscriber<UserMainInfoBean>() {
                override fun onSuccess(t: UserMainInfoBean) {
                    t.user_info?.let { refreshUserInfo(it) }
                }

                override fun onError(e: ApiException) {
                    // The error is only logged; the caller is not told.
                    LogUtil.d(e.msg)
                }
            })
    }
}
