/*
 * Activity extensions that open the H5 page or the login page with their extras in a Bundle. The
 * gated variants check LocalRemark.isLogin and send users without a stored token to the login page
 * instead of the target.
 */
package com.jz.jzlive.extension

import android.app.Activity
import android.os.Bundle

import com.jz.jzlive.common.local.LocalRemark
import com.jz.jzlive.ui.login.LoginActivity
import com.jz.jzlive.ui.web.H5Activity

import com.melrenia.des.extension.startAct

/**
 * 跳转H5界面
 */
fun Activity.startH5Act(title: String, url: String) {
    val bundle = Bundle()
    bundle.putString("intent_title", title)
    bundle.putString("intent_url", url)
    startAct(H5Activity::class.java, bundle)
}

/**
 * 跳转登录界面
 */
fun Activity.startLoginAct(isFinishAndGotoMain: Boolean) {
    val bundle = Bundle()
    bundle.putBoolean(LoginActivity.Key_IsGotoMain, isFinishAndGotoMain)
    startAct(LoginActivity::class.java, bundle)
}


/**
 * 跳转界面 检查登录信息
 */
fun Activity.startActByAuth(clazz: Class<*>) {
    if (LocalRemark.isLogin()) {
        startAct(clazz)
    } else {
        // Passes false for Key_IsGotoMain, and this code does not open the requested screen after
        // login.
        startLoginAct(false)
    }
}

fun Activity.startActByAuth(clazz: Class<*>, bundle: Bundle) {
    if (LocalRemark.isLogin()) {
        startAct(clazz, bundle)
    } else {
        startLoginAct(false)
    }
}
