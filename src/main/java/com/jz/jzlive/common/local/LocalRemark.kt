/*
 * Stores string values such as the login token in the application's preferences, and counts any
 * non-empty stored token as being logged in.
 */
package com.jz.jzlive.common.local

import com.jz.jzlive.common.TApplication

object LocalRemark {

    /**
     * token
     */
    val KEY_TOKEN = "remark_token"


    /**
     * 获取信息
     * @param key 信息键
     */
    fun getRemark(key: String): String {
        // Falls back to an empty string when reading the preference throws.
        var text = ""
        try {
            text = TApplication.getInstance().getPreference().getString(key, "")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return text
    }

    /**
     * 缓存信息
     * @param content 信息
     */
    fun remark(content: String, key: String) {
        TApplication.getInstance().getPreference().putString(key, content).commit()
    }


    /**
     * 是否已经登录
     */
    fun isLogin(): Boolean {
        return !getRemark(KEY_TOKEN).isNullOrEmpty()
    }

}
