/*
 * Binds IMMsgBean rows to three layouts chosen by each row's item type. For every row, convert
 * writes the sender line: the nickname, or the sender id when the nickname is null or empty, with
 * the manager mark and a second colour when manager_list contains the sender. It then fills the
 * body by type: the plain text, the content parsed from a custom message's JSON, or a picture
 * loaded from that content with a click listener.
 */
package com.jz.jzlive.ui.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jz.jzlive.R
import com.jz.jzlive.extension.V2TIM_ELEM_TYPE_LOCAL_IMG
import com.jz.jzlive.extension.V2TIM_ELEM_TYPE_LOCAL_QUESTION
import com.jz.jzlive.model.IMCustomMsgBean
import com.jz.jzlive.model.IMMsgBean
import com.melrenia.des.extension.toBean
import com.tencent.imsdk.v2.V2TIMMessage

/**
 * Live room messages, one layout per type: text, question (custom type 1), picture (custom type 2).
 * Senders whose IM user id is in manager_list get the manager mark.
 */
class MsgListAdapter(data: MutableList<IMMsgBean>) :
    BaseMultiItemQuickAdapter<IMMsgBean, BaseViewHolder>(data) {

    /**
     * Starts empty, so no sender is marked until ids are added. convert reads it on each bind, so
     * ids added later affect only rows bound after that.
     */
    val manager_list: MutableList<String> = ArrayList()

    /**
     * Each row's type, set through IMMsgBean.setType, must equal one of these three keys for the
     * row to get its layout.
     */
    init {
        addItemType(V2TIMMessage.V2TIM_ELEM_TYPE_TEXT, R.layout.item_msg_text)
        addItemType(V2TIM_ELEM_TYPE_LOCAL_QUESTION, R.layout.item_msg_question)
        addItemType(V2TIM_ELEM_TYPE_LOCAL_IMG, R.layout.item_msg_pic)
    }

    override fun convert(holder: BaseViewHolder, item: IMMsgBean) {
        val msg = item.msg
        // Example: an empty nickname with sender "u1" shows "u1".
        val name = if (msg.nickName.isNullOrEmpty()) msg.sender else msg.nickName
        val isManager = manager_list.contains(msg.sender)
        holder.setText(R.id.tv_msg_name, if (isManager) "[管理员]$name：" else "$name：")
        holder.setTextColor(R.id.tv_msg_name, if (isManager) 0xFFFFC53D.toInt() else 0xFF8CD3FF.toInt())
        when (item.itemType) {
            // A null textElem passes null, which leaves the body blank.
            V2TIMMessage.V2TIM_ELEM_TYPE_TEXT -> holder.setText(R.id.tv_msg_content, msg.textElem?.text)
            V2TIM_ELEM_TYPE_LOCAL_QUESTION -> holder.setText(R.id.tv_msg_content, content(msg))
            V2TIM_ELEM_TYPE_LOCAL_IMG -> {
                val pic = content(msg)
                val iv = holder.getView<ImageView>(R.id.iv_msg_pic)
                Glide.with(context).load(pic).into(iv)
                // A new listener is set on every bind, replacing the one left on a recycled row.
                iv.setOnClickListener(MsgListAdapterPicClickListener(pic, this, holder, msg))
            }
        }
    }

    /**
     * Decodes the custom element's bytes with the default charset and parses them as
     * IMCustomMsgBean; question rows and picture rows share this parsing.
     */
    private fun content(msg: V2TIMMessage): String? =
        String(msg.customElem.data).toBean(IMCustomMsgBean::class.java).content
}
