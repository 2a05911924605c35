/*
 * Fragment versions of the login and login-gated navigation helpers; each delegates to its host
 * activity and does nothing when activity is null.
 */
package com.jz.jzlive.extension

import android.os.Bundle

import androidx.fragment.app.Fragment

/**
 * 跳转登录界面
 */
fun Fragment.startLoginAct(isFinishAndGotoMain: Boolean) {
    activity?.startLoginAct(isFinishAndGotoMain)
}

/**
 * 跳转界面 检查登录信息
 */
fun Fragment.startActByAuth(clazz: Class<*>) {
    activity?.startActByAuth(clazz)
}

fun Fragment.startActByAuth(clazz: Class<*>, bundle: Bundle) {
    activity?.startActByAuth(clazz, bundle)
}
