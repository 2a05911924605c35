/*
 * Shows the statistics of one live room. initViewAndData reads the room id from the intent, shows
 * a loading page and asks LiveDataPresenter to fetch the data. The presenter then calls back
 * initSuccess or initFailure through LiveDataView. initSuccess fills the text views, turning
 * timestamps into dates and second counts into readable durations.
 */
package com.jz.jzlive.ui.live.data

import android.widget.TextView
import com.jz.jzlive.R
import com.jz.jzlive.common.base.BaseActivity
import com.jz.jzlive.model.LiveDataBean
import com.melrenia.des.extension.formatSeconds
import com.melrenia.des.utils.DateUtil
import kotlinx.android.synthetic.main.activity_live_data.*
import java.util.Date
import java.util.Locale

/**
 *description 直播间数据
 */
class LiveDataActivity : BaseActivity<LiveDataPresenter>(), LiveDataView {

    var id = ""

    override fun getLayout(): Int {
        return R.layout.activity_live_data
    }

    override fun loadPresenter(): LiveDataPresenter {
        return LiveDataPresenter(this)
    }

    override fun initViewAndData() {
        setNavBarTitle("直播间数据")
        // The template turns a missing extra into the text "null", so id is never a Kotlin null.
        id = "${intent.getStringExtra("intent_id")}"
        showLoadingPage()
        mPresenter.getInfo(id)
    }

    override fun initFailure(msg: String) {
        showToast(msg)
    }

    override fun initSuccess(t: LiveDataBean) {
        dismissLoadingPage()
        tv_live_data_title.text = t.name
        tv_live_data_pv.text = "${t.pv}"
        tv_live_data_uv.text = "${t.uv}"
        tv_live_data_pcu.text = "${t.pcu}"
        t.pcu_time?.let {
            // pcu_time is read as epoch milliseconds and is shown only when it is non-empty and
            // positive; otherwise the view keeps its layout text.
            if (it.isNotEmpty() && it.toLong() > 0){
                tv_live_data_pcu_time.text = DateUtil.date2Str(Date(it.toLong()), DateUtil.FORMAT_HM)
            }
        }
        tv_live_data_renjunshichang.text = t.avg_play_len.formatSeconds()
        if (t.record_time > 0){
            // record_time is in seconds, so it is multiplied by 1000 to build a millisecond Date.
            tv_live_data_date.text = "直播时间：${DateUtil.date2Str(Date(t.record_time * 1000), DateUtil.FORMAT_YMDHM)}"
        }
        tv_live_data_time.text = "直播时长：${formatSeconds(t.record_len)}"
    }

    /**
     * Example: 45 gives "00分45秒", 125 gives "02分05秒" and 3725 gives "01小时02分05秒"; zero or a
     * negative value gives "00分00秒".
     */
    private fun formatSeconds(seconds: Long): String {
        return if (seconds <= 0) {
            "00分00秒"
        } else if (seconds < 60) {
            String.format(Locale.getDefault(), "00分%02d秒", seconds % 60)
        } else if (seconds < 3600) {
            String.format(Locale.getDefault(), "%02d分%02d秒", seconds / 60, seconds % 60)
        } else {
            String.format(Locale.getDefault(),"%02d小时%02d分%02d秒", seconds / 3600, (seconds % 3600) / 60, seconds % 60)
        }
    }

}
