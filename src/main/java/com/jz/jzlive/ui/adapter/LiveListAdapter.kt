/*
 * Binds each LiveListBean to an item_live row: cover, name, start time, and a status label whose
 * text, colour and action text are chosen by live_status. BaseQuickAdapter calls convert for each
 * row with a recycled holder, so anything convert leaves unset keeps the last bound row's value.
 */
package com.jz.jzlive.ui.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jz.jzlive.R
import com.jz.jzlive.model.LiveListBean
import com.melrenia.des.extension.load
import com.melrenia.des.utils.DateUtil

import java.util.Date

class LiveListAdapter(data: MutableList<LiveListBean>) :
    BaseQuickAdapter<LiveListBean, BaseViewHolder>(R.layout.item_live, data) {

    override fun convert(helper: BaseViewHolder, item: LiveListBean) {
        val logo = helper.getView<ImageView>(R.id.iv_item_logo)
        logo.load(item.cover, 4)
        helper.setText(R.id.tv_item_title, item.name)
        helper.setText(
            R.id.tv_item_date,
            DateUtil.date2Str(Date(item.start_time!! * 1000), DateUtil.FORMAT_YMDHM)
        )
        // Made visible on every bind so a recycled row never keeps it hidden.
        helper.setGone(R.id.tv_item_goto, false)
        // A status other than 0, 1 or 2 sets neither label, leaving the previous row's status and
        // action text.
        when (item.live_status) {
            0 -> {
                helper.setText(R.id.tv_item_status, "未开始")
                helper.setTextColor(
                    R.id.tv_item_status,
                    context.resources.getColor(R.color.color_00C8C8)
                )
                helper.setText(R.id.tv_item_goto, "进入直播")
            }
            1 -> {
                helper.setText(R.id.tv_item_status, "已开始")
                helper.setTextColor(
                    R.id.tv_item_status,
                    context.resources.getColor(R.color.color_00C8C8)
                )
                helper.setText(R.id.tv_item_goto, "进入直播")
            }
            // Only the ended state switches to grey and changes the action text.
            2 -> {
                helper.setText(R.id.tv_item_status, "已结束")
                helper.setTextColor(
                    R.id.tv_item_status,
                    context.resources.getColor(R.color.color_8A8E8E)
                )
                helper.setText(R.id.tv_item_goto, "查看数据")
            }
        }
    }
}
