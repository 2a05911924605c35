package com.jz.jzlive.ui.adapter

import android.app.Activity
import android.view.View

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jz.jzlive.utils.PicPreviewUtils
import com.tencent.imsdk.v2.V2TIMMessage

import kotlin.jvm.internal.Ref

/**
 * The picture URL is held in a Ref, so a value written to it after the listener is attached is
 * still read on click.
 */
internal class MsgListAdapterPicClickListener(
    private val pic: Ref.ObjectRef<String>,
    private val adapter: MsgListAdapter,
    private val helper: BaseViewHolder,
    private val msg: V2TIMMessage
) :
    View.OnClickListener {
    override fun onClick(view: View) {
        val bigpic: String = pic.element
        PicPreviewUtils.preview(
            adapter.context as Activity,
            0,
            listOf(bigpic)
        )
    }
}
