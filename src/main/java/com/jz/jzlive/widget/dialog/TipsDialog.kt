/*
 * Shows a titled message with one or two buttons. It is configured through its public properties
 * before show, and initView applies them when the view is built. Each button reports to
 * onClickListener and then dismisses the dialog.
 */
package com.jz.jzlive.widget.dialog

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jz.jzlive.R
import com.jz.jzlive.common.base.BaseDialog
import com.melrenia.des.extension.viewGone
import com.melrenia.des.extension.viewShow

class TipsDialog : BaseDialog() {

    var onClickListener: OnClickListener? = null

    /**
     * These properties are read only in initView, so changes made after the view is built take
     * effect only when the view is created again.
     */
    var title: String = ""  // 标题
    var tips: String = ""  //提示文字
    var isViewShowIcon: Boolean = true // 是否显示默认图标
    var isViewShowCancelBtn: Boolean = true // 是否显示取消按钮
    var btnCancelText: String = "取消" // 两个按钮的文本
    var btnConfirmText: String = "确定"

    override fun getLayout() = R.layout.dialog_tips

    override fun initView(view: View) {

        //图标
        requireView().findViewById<ImageView>(R.id.iv_tips_dialog_icon).viewShow(isViewShowIcon)
        //标题
        requireView().findViewById<TextView>(R.id.tv_tips_dialog_title).text = title
        //文本消息
        requireView().findViewById<TextView>(R.id.tv_tips_dialog_msg).text = tips
        // When the cancel button is hidden, the divider between the buttons is hidden too, leaving
        // confirm on its own.
        if(!isViewShowCancelBtn){
            requireView().findViewById<View>(R.id.v_dialog_tip_divider).viewGone()
        }
        // An empty tips string hides the message view, which gives a title-only prompt.
        requireView().findViewById<TextView>(R.id.tv_tips_dialog_msg).viewShow(tips.isNotEmpty())
        requireView().findViewById<TextView>(R.id.tv_dialog_tips_cancel).text = btnCancelText
        requireView().findViewById<TextView>(R.id.tv_dialog_tips_confirm).text = btnConfirmText
        requireView().findViewById<TextView>(R.id.tv_dialog_tips_cancel).viewShow(isViewShowCancelBtn)
        // With a null listener, either button still closes the dialog.
        requireView().findViewById<TextView>(R.id.tv_dialog_tips_cancel).setOnClickListener {
            onClickListener?.onCancelClick()
            this.dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_dialog_tips_confirm).setOnClickListener {
            onClickListener?.onConfirmClick()
            this.dismiss()
        }
    }

    companion object {
        fun newInstance() = TipsDialog()
    }

    interface OnClickListener {
        fun onCancelClick()
        fun onConfirmClick()
    }
}
