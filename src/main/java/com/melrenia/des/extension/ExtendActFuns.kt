/*
 * Activity extensions that open another activity by class, with an optional extras bundle and a
 * right-to-left slide transition. Most variants first pass a shared 500 ms guard so a repeated tap
 * does not open a screen twice; startActNoCheck skips the guard.
 */
package com.melrenia.des.extension

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import com.melrenia.des.R

/**
 * Shared by every activity in the process, so one launch blocks any guarded launch from any screen
 * for 500 ms.
 */
private var lastClickTime: Long = 0

fun Activity.startAct(clazz: Class<*>) {
    startAct(clazz, null)
}

fun Activity.startActWithId(clazz: Class<*>, id: String) {
    val bundle = Bundle()
    bundle.putString("intent_id", id)
    startAct(clazz,bundle)
}

fun Activity.startAct(clazz: Class<*>, bundle: Bundle?) {
    if (checkDoubleClick())
        return
    val intent = Intent(this, clazz)
    if (bundle != null) {
        intent.putExtras(bundle)
    }
    this.startActivity(intent)
    this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out)
}

fun Activity.startActNoCheck(clazz: Class<*>, bundle: Bundle?) {
    val intent = Intent(this, clazz)
    if (bundle != null) {
        intent.putExtras(bundle)
    }
    startActivity(intent)
    this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out)
}

fun Activity.startActForResult(clazz: Class<*>, requestCode: Int) {
    startActForResult(clazz, requestCode, null)
}

fun Activity.startActForResult(clazz: Class<*>, requestCode: Int, bundle: Bundle?) {
    if (checkDoubleClick())
        return
    val intent = Intent(this, clazz)
    if (bundle != null) {
        intent.putExtras(bundle)
    }
    this.startActivityForResult(intent, requestCode)
    this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out)
}

private fun checkDoubleClick(): Boolean {
    val currentTime = SystemClock.uptimeMillis()
    // Example: a launch at 1000 ms stores 1000; a call at 1300 sees 1000 >= 800 and is rejected
    // without updating the time, while one at 1600 passes since 1000 < 1100.
    if (lastClickTime >= currentTime - 500) {
        return true
    }
    lastClickTime = currentTime
    return false
}
