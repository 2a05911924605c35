/*
 * Click handler that opens the preview for one message picture, shown as a one-item list starting
 * at index 0.
 */
package com.jz.jzlive.ui.adapter

import android.app.Activity
import android.view.View

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jz.jzlive.utils.PicPreviewUtils
import com.tencent.imsdk.v2.V2TIMMessage

/**
 * Opens the preview of a message's picture.
 */
internal class MsgListAdapterPicClickListener(
    private val pic: String?,
    private val adapter: MsgListAdapter,
    private val helper: BaseViewHolder,
    private val msg: V2TIMMessage
) :
    View.OnClickListener {
    /**
     * Throws if pic is null or the adapter's context is not an Activity.
     */
    override fun onClick(view: View) {
        PicPreviewUtils.preview(
            adapter.context as Activity,
            0,
            listOf(pic!!)
        )
    }
}
