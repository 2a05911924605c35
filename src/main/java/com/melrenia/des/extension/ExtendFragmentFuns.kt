/*
 * Starts activities from a fragment, optionally passing a Bundle or an id stored under the key
 * intent_id. Launches that return a result pass through a 500 ms guard. The guard's last accepted
 * time is one file-level value shared by every fragment.
 */
package com.melrenia.des.extension

import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import androidx.fragment.app.Fragment

fun Fragment.startAct(clazz: Class<*>) {
    startAct(clazz, null)
}

fun Fragment.startActWithId(clazz: Class<*>,id:String){
    val bundle = Bundle()
    bundle.putString("intent_id",id)
    startAct(clazz,bundle)
}

fun Fragment.startAct(clazz: Class<*>, bundle: Bundle?) {
    // A fragment with no attached activity launches nothing.
    this.activity?.let { it.startAct(clazz,bundle) }
}

fun Fragment.startActForResult(clazz: Class<*>, requestCode: Int) {
    startActForResult(clazz, requestCode, null)
}

fun Fragment.startActForResult(clazz: Class<*>, requestCode: Int, bundle: Bundle?) {
    if(!checkDoubleClick()){
        val intent = Intent(activity,clazz)
        bundle?.let { intent.putExtras(it) }
        startActivityForResult(intent,requestCode)
    }

}

private var lastClickTime = 0L

// Returns true when called again within 500 ms of the last accepted call.
private fun checkDoubleClick():Boolean{
    val nowTime = SystemClock.uptimeMillis()
    // The bound is inclusive. After an accepted call at 1000, a call at 1500 is rejected and one
    // at 1501 is accepted.
    val timeD = nowTime - 500
    return if (lastClickTime >= timeD) {
        true
    }else{
        lastClickTime = nowTime
        false
    }
}
