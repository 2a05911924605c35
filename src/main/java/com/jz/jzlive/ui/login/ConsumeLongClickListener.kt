/*
 * Claims every long press it is attached to, so no other long-press handling follows.
 */
package com.jz.jzlive.ui.login

import android.view.View

/**
 *description  消耗 长按事件
 */
internal object ConsumeLongClickListener : View.OnLongClickListener {
    override fun onLongClick(view: View?): Boolean {
        return true
    }
}
