/*
 * Tests the profile screen and the about screen. mine writes is_auth into the server's teacher
 * before login and before building MineActivity. It then waits until the name 王老师 is shown, so
 * each test sees the auth state it set. The tests cover the unverified and verified auth row, the
 * row links, the update check, logout and the about page.
 */
package com.jz.jzlive.ui

import android.app.Activity
import android.os.SystemClock
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jz.jzlive.AppTest
import com.jz.jzlive.R
import com.jz.jzlive.common.local.LocalBeanInfo
import com.jz.jzlive.common.local.LocalRemark
import com.jz.jzlive.ui.login.LoginActivity
import com.jz.jzlive.ui.login.bindtel.BindTelActivity
import com.jz.jzlive.ui.mine.MineActivity
import com.jz.jzlive.ui.mine.about.AboutActivity
import com.jz.jzlive.ui.mine.auth.AuthActivity
import com.jz.jzlive.widget.dialog.TipsDialog
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMSDKConfig
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric

class MineTest : AppTest() {
    /**
     * The !! makes a missing id fail at once.
     */
    private fun <T : View> Activity.v(id: Int): T = findViewById<T>(id)!!
    private fun Activity.text(id: Int) = v<TextView>(id).text.toString()

    private fun mine(isAuth: Int): MineActivity {
        // is_auth 0 must show 未认证 with a drawable and an enabled row. 1 must show 已认证 with no
        // drawable and a disabled row.
        synchronized(server) { server.data().getAsJsonObject("teacher").addProperty("is_auth", isAuth) }
        login()
        return Robolectric.buildActivity(MineActivity::class.java).setup().get().also { act ->
            until { act.text(R.id.tv_mine_username) == "王老师" }
        }
    }

    @Test
    fun profileShowsUserAndOpensRows() {
        val act = mine(0)
        assertEquals("未认证", act.text(R.id.tv_mine_auth_type))
        // compoundDrawables holds left, top, right and bottom, so index 2 is the drawable on the
        // right.
        assertNotNull(act.v<TextView>(R.id.tv_mine_auth_type).compoundDrawables[2])
        assertEquals("V 1.0.0", act.text(R.id.tv_mine_update_version))
        val rows = mapOf(R.id.rly_mine_goto_bind_tel to BindTelActivity::class.java,
            R.id.rly_mine_goto_about to AboutActivity::class.java, R.id.rly_mine_goto_auth to AuthActivity::class.java)
        for ((row, target) in rows) {
            // performClick returns true only when a click listener is set, so each row needs one
            // and must start its own activity.
            assertTrue(act.v<View>(row).performClick())
            assertEquals(target.name, nextStarted())
            // Under Robolectric, SystemClock.sleep moves the emulated clock, so each tap comes 600
            // ms after the previous one.
            SystemClock.sleep(600)
        }
        act.v<View>(R.id.rly_mine_goto_update).performClick()
        // The update check must end in a TipsDialog, found by its tag, saying the installed
        // version is the newest. Each step is null-safe because the dialog may not exist yet.
        until {
            (act.supportFragmentManager.findFragmentByTag("TipsDialog") as TipsDialog?)?.view
                ?.findViewById<TextView>(R.id.tv_tips_dialog_msg)?.text == "当前已经是最新版本。"
        }
    }

    @Test
    fun verifiedUserHasLockedAuthRow() {
        val act = mine(1)
        assertEquals("已认证", act.text(R.id.tv_mine_auth_type))
        assertFalse(act.v<View>(R.id.rly_mine_goto_auth).isEnabled)
        assertNull(act.v<TextView>(R.id.tv_mine_auth_type).compoundDrawables[2])
    }

    @Test
    fun logoutClearsSessionAndOpensLogin() {
        val act = mine(0)
        // The IM SDK is logged in here, so the logout can be seen clearing its login user as well
        // as the stored user info and login flag.
        V2TIMManager.getInstance().initSDK(app, 1, V2TIMSDKConfig(), null)
        V2TIMManager.getInstance().login("teacher_1", "sig", null)
        act.v<View>(R.id.tv_mine_logout).performClick()
        assertNull(V2TIMManager.getInstance().loginUser)
        assertNull(LocalBeanInfo.getUserMainInfo())
        assertFalse(LocalRemark.isLogin())
        assertEquals(LoginActivity::class.java.name, nextStarted())
    }

    @Test
    fun aboutShowsVersionAndLogo() {
        val act = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        assertEquals("当前版本：1.0.0", act.text(R.id.tv_about_version))
        // The logo is set after setup, so the test waits for a drawable.
        until { act.v<ImageView>(R.id.iv_about_logo).drawable != null }
    }
}
