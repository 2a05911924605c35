/*
 * Reads and writes boolean flags by key in the application's preferences.
 */
package com.jz.jzlive.common.local

import com.jz.jzlive.common.TApplication

object LocalSetting {


    /**
     * 获取设置
     * @param key 设置项
     */
    fun isSetting(key: String): Boolean {
        // Stays false both when the key is unset and when the read throws, so callers cannot tell
        // those cases apart.
        var isFirst = false
        try {
            isFirst = TApplication.getInstance().getPreference().getBoolean(key, false)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return isFirst
    }

    /**
     * 缓存设置
     * @param isFirst 设置值
     */
    fun settting(isFirst: Boolean, key: String) {
        TApplication.getInstance().getPreference().putBoolean(key, isFirst).commit()
    }
}
