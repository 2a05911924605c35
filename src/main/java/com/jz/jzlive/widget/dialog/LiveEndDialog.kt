/*
 * End-of-live dialog. The caller sets the duration and viewer text through the two setters before
 * showing it, because initView copies them into the views once. The dialog cannot be cancelled,
 * and its confirm button dismisses it and finishes the host activity.
 */
package com.jz.jzlive.widget.dialog

import android.view.View
import android.widget.TextView
import com.jz.jzlive.R
import com.jz.jzlive.common.base.BaseDialog

/**
 * Shown when a live has ended: its duration and the peak viewer count. Confirm closes the room.
 */
class LiveEndDialog : BaseDialog() {

    private var endTimes = ""
    private var viewerCount = ""

    /**
     * Must be called before the view is created; a later call does not change the text already
     * shown.
     */
    fun setEnd_times(times: String) {
        endTimes = times
    }

    fun setViewercount(count: String) {
        viewerCount = count
    }

    override fun getLayout() = R.layout.dialog_live_end

    override fun initView(view: View?) {
        isCancelable = false
        requireView().findViewById<TextView>(R.id.tv_live_end_times).text = endTimes
        requireView().findViewById<TextView>(R.id.tv_live_end_viewer).text = viewerCount
        requireView().findViewById<TextView>(R.id.tv_live_end_confirm).setOnClickListener {
            dismiss()
            activity?.finish()
        }
    }

    companion object {
        fun newInstance() = LiveEndDialog()
    }
}
