/*
 * Tests the main screen after login: the IM login, the two list tabs, the link to the profile
 * screen and the double back-press exit. start calls login, then stores the server's teacher
 * object as the user info before building MainActivity. The screen therefore starts with a user
 * already in place.
 */
package com.jz.jzlive.ui

import android.os.Looper
import android.view.KeyEvent
import android.widget.TextView
import com.google.gson.Gson
import com.jz.jzlive.AppTest
import com.jz.jzlive.R
import com.jz.jzlive.common.local.LocalBeanInfo
import com.jz.jzlive.model.UserInfoBean
import com.jz.jzlive.ui.main.MainActivity
import com.jz.jzlive.ui.main.list.LiveListFragment
import com.jz.jzlive.ui.mine.MineActivity
import com.jz.jzlive.widget.view.CommonTopTab
import com.jz.jzlive.widget.view.CommonViewpager
import com.tencent.imsdk.v2.V2TIMManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

class MainTest : AppTest() {
    private fun start(): MainActivity {
        login()
        // The teacher object is read under the server lock and parsed with Gson into UserInfoBean.
        LocalBeanInfo.refreshUserInfo(Gson().fromJson(synchronized(server) { server.data()["teacher"] }, UserInfoBean::class.java))
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @Test
    fun showsBothTabsAndLogsIntoIm() {
        val main = start()
        val im = V2TIMManager.getInstance()
        // The IM profile is filled after the screen logs in, so the test waits for a nickname
        // before checking user and name.
        until { im.selfInfo.nickname != null }
        assertEquals("teacher_1", im.loginUser)
        assertEquals("王老师", im.selfInfo.nickname)
        val nav = main.findViewById<CommonTopTab>(R.id.tb_main_tabs)!!.navigator
        val pager = main.findViewById<CommonViewpager>(R.id.vp_main_viewpager)!!
        val tabs = (0..1).map { nav.getPagerTitleView(it) as TextView }
        assertEquals(listOf("直播计划", "历史直播"), tabs.map { it.text })
        // Tab 0 holds the list fragment with intent_type 1, and tab 1 the one with 2.
        assertEquals(listOf(1, 2), pager.fragments.map { it.requireArguments().getInt("intent_type") })
        // Tapping the second tab moves the pager and the selection to it. Its list loads later and
        // must hold lives 103 and 104.
        tabs[1].performClick()
        assertEquals(1, pager.currentItem)
        assertTrue(tabs[1].isSelected && !tabs[0].isSelected)
        val history = pager.fragments[1] as LiveListFragment
        until { history.list.isNotEmpty() }
        assertEquals(listOf(103, 104), history.list.map { it.id })
        // One second of main-looper time passes before the avatar tap, which must start
        // MineActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        main.findViewById<android.view.View>(R.id.iv_main_userlogo)!!.performClick()
        assertEquals(MineActivity::class.java.name, nextStarted())
    }

    @Test
    fun backTwiceWithinTwoSecondsExits() {
        val main = start()
        main.onKeyDown(KeyEvent.KEYCODE_BACK, null)
        assertTrue(ShadowToast.showedToast("再按一次返回键退出"))
        assertFalse(main.isFinishing)
        until { !main.isExit }
        main.onKeyDown(KeyEvent.KEYCODE_BACK, null)
        assertFalse(main.isFinishing)
        main.onKeyDown(KeyEvent.KEYCODE_BACK, null)
        assertTrue(main.isFinishing)
    }
}
