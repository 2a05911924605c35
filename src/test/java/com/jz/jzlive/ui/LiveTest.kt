/*
 * Drives LiveActivity through Robolectric, checking what the screen shows, what the server data
 * records and what the pusher is told. Before each test, LiveBase snapshots the server data, calls
 * login, logs the IM SDK in as teacher_1 and resets the activity's class-level settings. After
 * each test it writes the snapshot back. open builds the activity for one live id and waits for
 * its bean, and joined also taps start and waits for the viewer count. tool opens the tools dialog
 * and taps one option in it; fragment dialogs are found with dlg, and the confirm dialog through
 * ShadowDialog.
 */
package com.jz.jzlive.ui

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import com.jz.jzlive.AppTest
import com.jz.jzlive.R
import com.jz.jzlive.ui.live.LiveActivity
import com.jz.jzlive.common.base.BaseDialog
import com.jz.jzlive.widget.dialog.*
import com.jz.jzlive.widget.view.MsgListView
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.rtmp.TXLiveConstants
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

abstract class LiveBase : AppTest() {
    lateinit var saved: com.google.gson.JsonObject
    lateinit var c: org.robolectric.android.controller.ActivityController<LiveActivity>
    val a get() = c.get()
    val im get() = V2TIMManager.getInstance()

    @Before fun setUp() {
        // The deep copy is taken under the server's lock, as every server access here is, so later
        // changes to the live data leave the snapshot untouched.
        saved = synchronized(server) { server.data().deepCopy() }
        login()
        im.initSDK(app, 1, null, null)
        im.login("teacher_1", "sig", null)
        // These are set on the class, not an instance, so they are reset before each test to the
        // same mute, quality and beauty values.
        LiveActivity.isMuted = false; LiveActivity.CUR_VIDEO_QUALITY = 2; LiveActivity.CUR_BEAUTY_MB = 6
    }

    /**
     * Each snapshot key is written back, so changes such as a live's status do not reach the next
     * test. Top-level keys a test adds are left in place.
     */
    @After fun restore() = synchronized(server) { saved.keySet().forEach { server.data().add(it, saved[it]) } }

    fun open(id: String) {
        // setup() takes the activity through create, start, postCreate, resume and visible, so its
        // views exist before any lookup.
        c = Robolectric.buildActivity(LiveActivity::class.java, Intent(app, LiveActivity::class.java).putExtra("intent_id", id)).setup()
        a.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT // Robolectric ignores the manifest's screenOrientation
        // Tests wait for bean to be non-null before reading anything shown from it, such as the
        // title.
        until { a.bean != null }
    }
    fun joined(id: String) {
        open(id); v(R.id.tv_live_start).performClick()
        // The viewer line reaching one person marks the join as done; the message tests rely on
        // this before sending.
        until { text(R.id.tv_live_viewer) == "观看人数：1人" }
    }
    /**
     * The !! makes a missing id fail at once with a NullPointerException. r defaults to the
     * activity window; dialog views are passed in to search inside them.
     */
    fun v(id: Int, r: View = a.window.decorView) = r.findViewById<View>(id)!!
    fun text(id: Int, r: View = a.window.decorView) = (v(id, r) as TextView).text.toString()
    /**
     * Reads a live's live_status from the server data; an id not in lives makes first throw
     * NoSuchElementException.
     */
    fun status(id: Int) = synchronized(server) { server.data().getAsJsonArray("lives").first { it.asJsonObject["id"].asInt == id }.asJsonObject["live_status"].asInt }
    /**
     * Takes the newest fragment of type T; requireView throws if that dialog has not created its
     * view yet.
     */
    inline fun <reified T : BaseDialog> dlg() = a.supportFragmentManager.fragments.filterIsInstance<T>().last().requireView()
    /**
     * Opens the tools dialog from the toolbar icon, then taps the option inside the latest
     * LiveToolsDialog.
     */
    fun tool(id: Int) {
        v(R.id.iv_live_tools).performClick(); until { true }
        v(id, dlg<LiveToolsDialog>()).performClick(); until { true }
    }
}

class LiveTest : LiveBase() {
    @Test fun infoShownAndStartEndsInLicenceToast() {
        open("101")
        assertEquals("高考数学冲刺：函数与导数", text(R.id.tv_live_title))
        // The pusher must preview into the screen's cloud view.
        assertSame(v(R.id.pusher_tx_cloud_view), a.mLivePusher.previewView)
        v(R.id.tv_live_start).performClick()
        // After the countdown reaches 1, starting ends in the error toast. Yet the server has
        // marked the live as 1, the start button shows again and the countdown is hidden.
        until { text(R.id.tv_live_start_countdown) == "1" }
        untilToast(a.getString(R.string.live_error_tips))
        assertEquals(1, status(101))
        assertEquals(View.VISIBLE, v(R.id.tv_live_start).visibility)
        assertEquals(View.GONE, v(R.id.tv_live_start_countdown).visibility)
        until { text(R.id.tv_live_viewer) == "观看人数：1人" }
        // A second member entering the group raises the viewer line from 1 to 2.
        im.memberEnter("@TGS#jz101", "s1", null, null)
        until { text(R.id.tv_live_viewer) == "观看人数：2人" }
        // A net-status bundle with speed 512 must be shown as 512kb/s.
        a.onNetStatus(Bundle().apply { putInt(TXLiveConstants.NET_STATUS_NET_SPEED, 512) })
        assertEquals("512kb/s", text(R.id.tv_live_speed))
    }

    @Test fun toolsDriveThePusher() {
        open("101")
        val p = a.mLivePusher
        // The mike option mutes the pusher, and the camera option turns off the front camera.
        tool(R.id.tv_live_tools_change_mike); assertTrue(p.isMute)
        tool(R.id.tv_live_tools_change_camer); assertFalse(p.isFrontCamera)
        // The orientation option both requests landscape and sets the pusher's home orientation to
        // the right.
        tool(R.id.tv_live_tools_change_orientation)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.requestedOrientation)
        assertEquals(TXLiveConstants.VIDEO_ANGLE_HOME_RIGHT, p.config.homeOrientation)
        tool(R.id.tv_live_tools_change_beauty)
        (v(R.id.sb_live_beauty_mb, dlg<LiveBeautyDialog>()) as SeekBar).progress = 3
        assertArrayEquals(intArrayOf(0, LiveActivity.CUR_BEAUTY_MP, 3, LiveActivity.CUR_BEAUTY_HR), p.beautyFilter)
        tool(R.id.tv_live_tools_change_resolution)
        // The radio button is marked pressed before the click, as a real tap leaves it; choosing
        // sd must set video quality 1.
        v(R.id.rbt_live_resolution_sd, dlg<LiveResolutionDialog>())
            .apply { isPressed = true; performClick() }
        assertEquals(1, p.videoQuality)
        // Pausing the activity controller must pause the pusher.
        c.pause(); assertTrue(p.isPaused)
    }

    @Test fun endLiveShowsEndDialog() {
        open("102")
        im.joinGroup("@TGS#jz102", "", null); im.memberEnter("@TGS#jz102", "s1", null, null)
        // Live 102 reaches two viewers, then drops back to one before ending.
        a.updateViewer(); until { a.viewerTotal == 2 }
        im.memberLeave("@TGS#jz102", "s1")
        a.updateViewer(); until { text(R.id.tv_live_viewer) == "观看人数：1人" }
        v(R.id.tv_live_end).performClick(); until { true }
        // The confirm dialog is a plain Dialog, not a fragment, so it is found as ShadowDialog's
        // latest dialog.
        v(R.id.tv_dialog_tips_confirm, ShadowDialog.getLatestDialog().window!!.decorView).performClick()
        until { a.supportFragmentManager.fragments.any { it is LiveEndDialog } }
        val end = dlg<LiveEndDialog>()
        // The end dialog reports 2, the viewerTotal reached earlier, though the screen last showed
        // 1. Its time must equal the screen's countdown text.
        assertEquals("2", text(R.id.tv_live_end_viewer, end))
        assertEquals(text(R.id.tv_live_coutdown), text(R.id.tv_live_end_times, end))
        // Ending sets the server status to 2 and clears the pusher's preview view. Afterwards,
        // updating the viewers gives 0.
        assertEquals(2, status(102))
        assertNull(a.mLivePusher.previewView)
        a.updateViewer(); until { text(R.id.tv_live_viewer) == "观看人数：0人" }
        // Confirming the end dialog must finish the activity.
        v(R.id.tv_live_end_confirm, end).performClick()
        assertTrue(a.isFinishing)
    }

    /**
     * Live 103 is among the ended lives in MainTest's history tab, so ending it fails with the
     * toast. The countdown text must still keep changing after that failure.
     */
    @Test fun endFailureKeepsTheTimerRunning() {
        open("103")
        val shown = text(R.id.tv_live_coutdown)
        v(R.id.tv_live_end).performClick(); until { true }
        v(R.id.tv_dialog_tips_confirm, ShadowDialog.getLatestDialog().window!!.decorView).performClick()
        untilToast("直播已结束")
        until { text(R.id.tv_live_coutdown) != shown }
    }
}
