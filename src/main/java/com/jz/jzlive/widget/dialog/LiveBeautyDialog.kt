/*
 * Bottom sheet of three seek bars tied to beauty levels stored in LiveActivity's shared fields.
 * initView hides the navigation bar, dismisses the sheet on a tap on the root layout, and binds
 * each bar to its field through bind. Every change writes its field and then sends all three
 * current levels to beautyPusher, so moving one bar keeps the other two. onStart pins the window
 * to the bottom, makes it fill the screen and turns off dimming; while beautyPusher is null,
 * changes are stored but not applied.
 */
package com.jz.jzlive.widget.dialog

import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.SeekBar
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.jz.jzlive.R
import com.jz.jzlive.common.base.BaseDialog
import com.jz.jzlive.ui.live.LiveActivity
import com.tencent.rtmp.TXLivePusher

/**
 * Bottom sheet with three beauty levels (0-9): smoothing, whitening, ruddiness. Each change is kept
 * in LiveActivity.CUR_BEAUTY_MP/MB/HR and set on beautyPusher.
 */
class LiveBeautyDialog : BaseDialog() {

    var beautyPusher: TXLivePusher? = null

    override fun getLayout() = R.layout.dialog_live_beauty

    override fun initView(view: View?) {
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).init()
        requireView().findViewById<View>(R.id.lly_dialog_root).setOnClickListener { dismiss() }
        bind(R.id.sb_live_beauty_mp, LiveActivity.CUR_BEAUTY_MP) { LiveActivity.CUR_BEAUTY_MP = it }
        bind(R.id.sb_live_beauty_mb, LiveActivity.CUR_BEAUTY_MB) { LiveActivity.CUR_BEAUTY_MB = it }
        bind(R.id.sb_live_beauty_hr, LiveActivity.CUR_BEAUTY_HR) { LiveActivity.CUR_BEAUTY_HR = it }
    }

    /**
     * The bar is set to the stored level before the listener is attached, so this first value does
     * not trigger a write or a filter call.
     */
    private fun bind(id: Int, level: Int, keep: (Int) -> Unit) {
        val bar = requireView().findViewById<SeekBar>(id)
        bar.progress = level
        bar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Runs for user drags and for changes made in code alike, because fromUser is
                // ignored.
                keep(progress)
                // All three levels go together; for example, whitening moved to 5 with smoothing
                // at 3 and ruddiness at 1 sends 3, 5, 1.
                beautyPusher?.setBeautyFilter(
                    0, LiveActivity.CUR_BEAUTY_MP, LiveActivity.CUR_BEAUTY_MB, LiveActivity.CUR_BEAUTY_HR
                )
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    override fun onStart() {
        super.onStart()
        // By onStart the dialog and its window exist; the !! calls throw if the fragment is not
        // being shown as a dialog.
        val window = dialog!!.window!!
        window.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.bottom_dialog)
        val lp = window.attributes
        // Zero dim leaves the screen behind the sheet at full brightness.
        lp.dimAmount = 0.0f
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = lp
    }

    companion object {
        fun newInstance() = LiveBeautyDialog()
    }
}
