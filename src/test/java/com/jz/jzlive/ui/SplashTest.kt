/*
 * Checks where the splash screen leads and that it finishes itself. Without a stored token it must
 * start LoginActivity; after login it must start MainActivity. splashLeadsTo keeps polling
 * nextStarted until an activity appears, keeping it in next for the check.
 */
package com.jz.jzlive.ui

import com.jz.jzlive.AppTest
import com.jz.jzlive.common.local.LocalRemark
import com.jz.jzlive.ui.login.LoginActivity
import com.jz.jzlive.ui.main.MainActivity
import com.jz.jzlive.ui.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class SplashTest : AppTest() {
    private fun splashLeadsTo(target: Class<*>) {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        var next: String? = null
        until { next = nextStarted(); next != null }
        assertEquals(target.name, next)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun withoutTokenOpensLogin() {
        LocalRemark.remark("", LocalRemark.KEY_TOKEN)
        splashLeadsTo(LoginActivity::class.java)
    }

    @Test
    fun withTokenOpensMain() {
        login()
        splashLeadsTo(MainActivity::class.java)
    }
}
