/*
 * Tests the login screen's WeChat entry, its skip link and its privacy-agreement link. wechatLogin
 * empties the stored token and makes the package com.tencent.mm appear installed, then taps the
 * WeChat button. It plays the reply by building WXEntryActivity from the intent the tap started.
 * The screen must then be logged in and finishing, with the nickname 王老师 stored. The
 * Key_IsGotoMain extra decides whether MainActivity is started after that.
 */
package com.jz.jzlive.ui

import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.jz.jzlive.AppTest
import com.jz.jzlive.R
import com.jz.jzlive.common.config.RunEnvironmentConfig
import com.jz.jzlive.common.local.LocalBeanInfo
import com.jz.jzlive.common.local.LocalRemark
import com.jz.jzlive.ui.login.LoginActivity
import com.jz.jzlive.ui.main.MainActivity
import com.jz.jzlive.ui.web.H5Activity
import com.jz.jzlive.wxapi.WXEntryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class LoginTest : AppTest() {
    /**
     * setup() takes the activity to resumed and visible; the extra defaults to true.
     */
    private fun loginScreen(gotoMain: Boolean = true) = Robolectric.buildActivity(LoginActivity::class.java,
        Intent(app, LoginActivity::class.java).putExtra(LoginActivity.Key_IsGotoMain, gotoMain)).setup().get()

    private fun wechatLogin(login: LoginActivity) {
        LocalRemark.remark("", LocalRemark.KEY_TOKEN)
        // The shadow package manager reports this package as installed for the app's check.
        // withoutWechatAsksToInstallIt leaves it out and gets the install toast instead.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        login.findViewById<View>(R.id.cv_login_goto_wxlogin).performClick()
        val answer = shadowOf(app).nextStartedActivity
        assertEquals(WXEntryActivity::class.java.name, answer.component!!.className)
        // Building WXEntryActivity from the started intent runs the reply side of the login, after
        // which the login screen must finish.
        Robolectric.buildActivity(WXEntryActivity::class.java, answer).setup()
        until { LocalRemark.isLogin() && login.isFinishing }
        assertEquals("王老师", LocalBeanInfo.getUserMainInfo()!!.nickname)
    }

    @Test
    fun wechatLoginStoresTokenAndOpensMain() {
        val login = loginScreen()
        wechatLogin(login)
        assertEquals(MainActivity::class.java.name, nextStarted())
    }

    @Test
    fun wechatLoginOnlyFinishesWhenNotGoingToMain() {
        wechatLogin(loginScreen(false))
        // With the extra false, the screen only finishes and starts no activity.
        assertNull(nextStarted())
    }

    @Test
    fun withoutWechatAsksToInstallIt() {
        loginScreen().findViewById<View>(R.id.cv_login_goto_wxlogin).performClick()
        untilToast("请先安装微信!")
    }

    @Test
    fun skipOpensMainAndAgreementOpensPage() {
        val login = loginScreen()
        login.findViewById<View>(R.id.tv_login_goto_main).performClick()
        assertEquals(MainActivity::class.java.name, nextStarted())
        // Skipping must both start MainActivity and finish the login screen.
        assertTrue(login.isFinishing)

        val about = loginScreen()
        // Idling the main looper for a second runs queued work and moves the clock on before this
        // second screen's tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        about.findViewById<View>(R.id.tv_login_privacy_agreement).performClick()
        // The H5 page is built from the intent the tap started. Its title and the URL its WebView
        // loaded must match the privacy agreement.
        val h5 = Robolectric.buildActivity(H5Activity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertEquals("《隐私政策》", h5.findViewById<TextView>(R.id.des_nav_title).text.toString())
        assertEquals(RunEnvironmentConfig.h5PrivacyAgreement, shadowOf(h5.findViewById<WebView>(R.id.wv_h5)).lastLoadedUrl)
    }
}
