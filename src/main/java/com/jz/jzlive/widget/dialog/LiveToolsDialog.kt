/*
 * Builds the tools menu shown during a live stream and sends each entry to one of three places:
 * the TXLivePusher, a follow-up dialog, or the host through Callback. The host sets pusher,
 * callback and isOnlyQuestion before show. initView reads those, plus the static
 * LiveActivity.isMuted, to draw each item's current state. Mute is toggled here and written back
 * to LiveActivity, so the next instance shows the same state. The question filter only flips the
 * local flag and leaves the real filtering to onClickOnlyQuestion. The beauty and resolution items
 * close this menu and open their own dialog with the same pusher.
 */
package com.jz.jzlive.widget.dialog

import android.content.res.Configuration
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.jz.jzlive.R
import com.jz.jzlive.common.base.BaseDialog
import com.jz.jzlive.ui.live.LiveActivity
import com.tencent.rtmp.TXLivePusher

class LiveToolsDialog : BaseDialog() {

    /**
     * Passed on to the beauty and resolution dialogs opened from here. When it is null, the camera
     * tap does nothing to the stream and the mute tap only flips the icon and the shared flag.
     */
    var pusher:TXLivePusher? = null
    var callback: Callback? = null
    /**
     * Must match the host's current comment filter before show, because the label and icon are
     * drawn from it and the click handler flips it.
     */
    var isOnlyQuestion = false

    override fun getLayout() = R.layout.dialog_live_tools

    override fun initView(view: View?) {
        // The orientation item is hidden while the pusher is pushing and shown otherwise.
        // INVISIBLE keeps its layout slot so the other items do not shift. With a null pusher the
        // layout's own visibility stays.
        pusher?.let {
            if (it.isPushing) {
                requireView().findViewById<TextView>(R.id.tv_live_tools_change_orientation).visibility = View.INVISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.tv_live_tools_change_orientation).visibility = View.VISIBLE
            }
        }
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).init()
        // The label names the mode a tap switches to. While only questions are shown it offers all
        // comments, and the other way round.
        if (isOnlyQuestion) {
            requireView().findViewById<TextView>(R.id.tv_live_tools_only_question).setCompoundDrawablesWithIntrinsicBounds(
                null,
                resources.getDrawable(R.mipmap.icon_all_danmu),
                null,
                null
            )
            requireView().findViewById<TextView>(R.id.tv_live_tools_only_question).text = "全部评论"
        } else {
            requireView().findViewById<TextView>(R.id.tv_live_tools_only_question).setCompoundDrawablesWithIntrinsicBounds(
                null,
                resources.getDrawable(R.mipmap.icon_only_question),
                null,
                null
            )
            requireView().findViewById<TextView>(R.id.tv_live_tools_only_question).text = "只看提问"
        }
        // The icon follows the shared mute flag, so it matches whatever an earlier instance left.
        if (LiveActivity.isMuted) {
            requireView().findViewById<TextView>(R.id.tv_live_tools_change_mike).setCompoundDrawablesWithIntrinsicBounds(
                null,
                resources.getDrawable(R.mipmap.icon_mike_muted),
                null,
                null
            )
        } else {
            requireView().findViewById<TextView>(R.id.tv_live_tools_change_mike).setCompoundDrawablesWithIntrinsicBounds(
                null,
                resources.getDrawable(R.mipmap.icon_mike_nor),
                null,
                null
            )
        }
        requireView().findViewById<RelativeLayout>(R.id.lly_dialog_root).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_live_tools_change_beauty).setOnClickListener {
            dismiss()
            // This menu is dismissed first. The beauty dialog then gets the pusher before show and
            // is shown on the same fragmentManager.
            val dialog = LiveBeautyDialog.newInstance().apply {
                beautyPusher = this@LiveToolsDialog.pusher
            }
            dialog.show(fragmentManager)
        }
        requireView().findViewById<TextView>(R.id.tv_live_tools_change_camer).setOnClickListener {
            dismiss()
            pusher?.switchCamera()
        }
        requireView().findViewById<TextView>(R.id.tv_live_tools_change_mike).setOnClickListener {
            // The icon is picked from the state before the flip, so it shows the new state. For
            // example, if muted is true, icon_mike_nor is drawn, isMuted becomes false, and
            // setMute(false) unmutes the stream.
            if (LiveActivity.isMuted) {
                requireView().findViewById<TextView>(R.id.tv_live_tools_change_mike).setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    resources.getDrawable(R.mipmap.icon_mike_nor),
                    null,
                    null
                )
            } else {
                requireView().findViewById<TextView>(R.id.tv_live_tools_change_mike).setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    resources.getDrawable(R.mipmap.icon_mike_muted),
                    null,
                    null
                )
            }
            LiveActivity.isMuted = !LiveActivity.isMuted
            // The menu stays open, so the user can toggle the mute several times.
            pusher?.setMute(LiveActivity.isMuted)
        }
        requireView().findViewById<TextView>(R.id.tv_live_tools_change_orientation).setOnClickListener {
            // The visibility check makes a tap do nothing while the item is hidden during pushing.
            if (it.visibility == View.VISIBLE) {
                dismiss()
                // dismiss is called before the callback, so the host handles the rotation after
                // this menu has been asked to close.
                callback?.onClickChangeOrientation()
            }
        }
        requireView().findViewById<TextView>(R.id.tv_live_tools_only_question).setOnClickListener {
            // The flag is flipped first and the item is redrawn from the new value. For example,
            // false becomes true and the item shows icon_all_danmu with "全部评论". The callback
            // follows, so the host sees the updated flag, and the menu stays open.
            isOnlyQuestion = !isOnlyQuestion
            if (!isOnlyQuestion) {
                requireView().findViewById<TextView>(R.id.tv_live_tools_only_question)
                    .setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        resources.getDrawable(R.mipmap.icon_only_question),
                        null,
                        null
                    )
                requireView().findViewById<TextView>(R.id.tv_live_tools_only_question).text = "只看提问"
            } else {
                requireView().findViewById<TextView>(R.id.tv_live_tools_only_question)
                    .setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        resources.getDrawable(R.mipmap.icon_all_danmu),
                        null,
                        null
                    )
                requireView().findViewById<TextView>(R.id.tv_live_tools_only_question).text = "全部评论"
            }
            callback?.onClickOnlyQuestion()
        }
        requireView().findViewById<TextView>(R.id.tv_live_tools_change_resolution).setOnClickListener {
            dismiss()
            // Same pattern as the beauty item: close this menu, then open the resolution picker
            // with the same pusher assigned before show.
            val dialog = LiveResolutionDialog.newInstance().apply {
                resolutionPusher = this@LiveToolsDialog.pusher
            }
            dialog.show(fragmentManager)
        }
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog!!
        val window = dialog.window
        window?.setGravity(Gravity.BOTTOM)
        val windowParams = window?.attributes
        windowParams?.dimAmount = 0.0f
        window?.attributes = windowParams
        window?.setWindowAnimations(R.style.bottom_dialog)
        val lp = window!!.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = lp
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Hides the navigation bar again after a configuration change such as rotation, so it
        // stays hidden.
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).init()
    }

    companion object {
        fun newInstance(): LiveToolsDialog {
            return LiveToolsDialog()
        }
    }

    /**
     * Implemented by the host. onClickChangeOrientation runs after this menu is dismissed, and
     * onClickOnlyQuestion runs after isOnlyQuestion has already been flipped.
     */
    interface Callback {
        fun onClickChangeOrientation()
        fun onClickOnlyQuestion()
    }
}
