/*
 * Shows a full-screen picker with three push quality levels for a live stream, anchored to the
 * bottom. The chosen level is applied to the pusher held in resolutionPusher and stored in
 * LiveActivity.CUR_VIDEO_QUALITY. initView also reads that stored value to pre-check the matching
 * button, so the choice is still shown when the dialog is reopened. The caller must assign
 * resolutionPusher before showing the dialog, and tapping the backdrop dismisses it.
 */
package com.jz.jzlive.widget.dialog

import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.RadioButton
import android.widget.RelativeLayout
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.jz.jzlive.R
import com.jz.jzlive.common.base.BaseDialog
import com.jz.jzlive.ui.live.LiveActivity
import com.tencent.rtmp.TXLivePusher

class LiveResolutionDialog : BaseDialog() {

    /**
     * Set by the caller before show. When it is null, a tap still records the level in
     * LiveActivity but leaves the stream unchanged.
     */
    var resolutionPusher: TXLivePusher? = null

    override fun getLayout() = R.layout.dialog_live_tools_resolution

    override fun initView(view: View?) {
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).init()
        requireView().findViewById<RelativeLayout>(R.id.lly_dialog_root).setOnClickListener {
            dismiss()
        }
        // Quality levels: 3 = fhd, 2 = hd, 1 = sd
        requireView().findViewById<RadioButton>(R.id.rbt_live_resolution_fhd).setOnCheckedChangeListener { compoundButton, _ ->
            if (compoundButton.isPressed) {
                // The isPressed guard means only a real tap applies a level. The pre-check in the
                // when block below also fires this listener, and without the guard every open
                // would call setVideoQuality again.
                resolutionPusher?.setVideoQuality(3,true,false)
                LiveActivity.CUR_VIDEO_QUALITY = 3
            }
        }
        requireView().findViewById<RadioButton>(R.id.rbt_live_resolution_hd).setOnCheckedChangeListener { compoundButton, _ ->
            if (compoundButton.isPressed) {
                resolutionPusher?.setVideoQuality(2,true,false)
                LiveActivity.CUR_VIDEO_QUALITY = 2
            }
        }
        requireView().findViewById<RadioButton>(R.id.rbt_live_resolution_sd).setOnCheckedChangeListener { compoundButton, _ ->
            if (compoundButton.isPressed) {
                resolutionPusher?.setVideoQuality(1,true,false)
                LiveActivity.CUR_VIDEO_QUALITY = 1
            }
        }
        // A stored value outside 1 to 3 leaves every button unchecked.
        when(LiveActivity.CUR_VIDEO_QUALITY) {
            1 -> {
                requireView().findViewById<RadioButton>(R.id.rbt_live_resolution_sd).isChecked = true
            }
            2 -> {
                requireView().findViewById<RadioButton>(R.id.rbt_live_resolution_hd).isChecked = true
            }
            3 -> {
                requireView().findViewById<RadioButton>(R.id.rbt_live_resolution_fhd).isChecked = true
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Throws if the fragment has no dialog at this point.
        val dialog = dialog!!
        val window = dialog.window
        window?.setGravity(Gravity.BOTTOM)
        val windowParams = window?.attributes
        windowParams?.dimAmount = 0.0f
        window?.attributes = windowParams
        window?.setWindowAnimations(R.style.bottom_dialog)
        val lp = window!!.attributes
        // MATCH_PARENT in both directions with no dim makes the root layout cover the whole
        // screen, so its click listener works as tap-outside-to-dismiss.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = lp
    }

    companion object {
        fun newInstance(): LiveResolutionDialog {
            return LiveResolutionDialog()
        }
    }
}
