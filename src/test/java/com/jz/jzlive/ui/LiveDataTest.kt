/*
 * Checks the live statistics screen. shown opens the screen for one live id, waits for the
 * page-view count to fill in, and returns eight texts in this order: title, pv, uv, pcu, pcu time,
 * average watch time, date and duration. One test also edits the server's history for a live to
 * reach the edge formats, then restores it.
 */
package com.jz.jzlive.ui

import android.content.Intent
import android.widget.TextView
import com.jz.jzlive.AppTest
import com.jz.jzlive.R
import com.jz.jzlive.ui.live.data.LiveDataActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import java.util.TimeZone

class LiveDataTest : AppTest() {
    private fun shown(id: String): List<String> {
        val a = Robolectric.buildActivity(LiveDataActivity::class.java, Intent(app, LiveDataActivity::class.java).putExtra("intent_id", id)).setup().get()
        val ids = listOf(R.id.tv_live_data_title, R.id.tv_live_data_pv, R.id.tv_live_data_uv, R.id.tv_live_data_pcu, R.id.tv_live_data_pcu_time,
            R.id.tv_live_data_renjunshichang, R.id.tv_live_data_date, R.id.tv_live_data_time)
        // Reads the views again on each call, because the texts fill in after the request returns.
        val texts = { ids.map { a.findViewById<TextView>(it)!!.text.toString() } }
        until { texts()[1].isNotEmpty() }
        return texts()
    }

    @Test fun historyShownWithItsTimeFormats() {
        val tz = TimeZone.getDefault()
        // The formatted date and time depend on the default zone, so it is pinned here and
        // restored in finally.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"))
        login()
        assertEquals(listOf("物理力学专题复习", "1520", "860", "312", "15:30", "30:45", "直播时间：2025-12-24 15:00", "直播时长：01小时30分25秒"), shown("103"))
        // The fourth live's history, which the assertion below reads through id 104.
        val h = synchronized(server) { server.data().getAsJsonArray("lives")[3].asJsonObject["history"].asJsonObject }
        // h is edited in place, so a deep copy keeps the old values for the restore.
        val saved = h.deepCopy()
        // Edge inputs: an empty pcu_time shows "--", and avg_play_len 45 shows 00:45. record_time
        // 0 gives an empty date. record_len 75 is 1 minute 15 seconds, shown with no hour part.
        synchronized(server) { h.addProperty("pcu_time", ""); h.addProperty("avg_play_len", 45); h.addProperty("record_len", 75); h.addProperty("record_time", 0) }
        try {
            assertEquals(listOf("--", "00:45", "", "直播时长：01分15秒"), shown("104").drop(4))
        } finally {
            // Writes each saved key back into the same object, so later tests see the original
            // data.
            synchronized(server) { saved.keySet().forEach { h.add(it, saved[it]) } }
            TimeZone.setDefault(tz)
        }
    }

    @Test fun unfinishedLiveToastsNoData() {
        login()
        // Live 101 has not finished, so the screen shows a toast instead of data.
        Robolectric.buildActivity(LiveDataActivity::class.java, Intent(app, LiveDataActivity::class.java).putExtra("intent_id", "101")).setup()
        untilToast("暂无直播数据")
    }
}
