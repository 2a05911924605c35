/*
 * Tests binding a phone number with an SMS code. bindsPhoneWithSmsCode goes through send,
 * countdown, code entry and submit, and checks the new number both locally and on the server. The
 * other two tests cover the number check before sending and the button reset after a failed send.
 * Each test builds a fresh BindTelActivity.
 */
package com.jz.jzlive.ui

import android.app.Activity
import android.widget.TextView
import com.jz.jzlive.AppTest
import com.jz.jzlive.R
import com.jz.jzlive.common.local.LocalBeanInfo
import com.jz.jzlive.common.local.LocalRemark
import com.jz.jzlive.model.UserInfoBean
import com.jz.jzlive.ui.login.bindtel.BindTelActivity
import com.jz.jzlive.ui.main.MainActivity
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric

class BindTelTest : AppTest() {
    /**
     * Differs from the local user's number set below, so the change can be seen.
     */
    private val phone = "13900139000"

    private fun Activity.tv(id: Int) = findViewById<TextView>(id)!!
    private fun screen() = Robolectric.buildActivity(BindTelActivity::class.java).setup().get()

    @Test
    fun bindsPhoneWithSmsCode() {
        login()
        LocalBeanInfo.refreshUserInfo(UserInfoBean().apply { this.phone = "13800138000" })
        val act = screen()
        val send = act.tv(R.id.tv_bind_tel_send_msg)
        val submit = act.tv(R.id.tv_bind_tel_submit)
        act.tv(R.id.edt_bind_tel_tel).text = phone
        send.performClick()
        untilToast("发送成功!")
        // The countdown text appears only after a successful send.
        until { send.text.startsWith("重新发送(") }
        // During the countdown, the send button, the number field and submit are all locked.
        assertFalse(send.isEnabled || act.tv(R.id.edt_bind_tel_tel).isEnabled || submit.isEnabled)
        act.tv(R.id.edt_bind_tel_auth_code).text = server.lastCode(phone)
        // Entering a code is what enables submit.
        assertTrue(submit.isEnabled)
        submit.performClick()
        until { act.isFinishing }
        // Binding closes this screen and opens the main screen.
        assertEquals(MainActivity::class.java.name, nextStarted())
        assertEquals(phone, LocalBeanInfo.getUserMainInfo()!!.phone)
        // Read under the server's lock, since its threads write the same JSON.
        synchronized(server) { assertEquals(phone, server.data().getAsJsonObject("teacher")["phone"].asString) }
    }

    @Test
    fun numberIsCheckedBeforeSending() {
        val act = screen()
        val send = act.tv(R.id.tv_bind_tel_send_msg)
        // Enabled while the number is empty, so the click reaches the empty-number toast.
        assertTrue(send.isEnabled)
        send.performClick()
        untilToast("请输入手机号")
        act.tv(R.id.edt_bind_tel_tel).text = "12345678901"
        // 12345678901 starts with 12, which is outside the 1[3-9] pattern, so the button turns
        // off.
        assertFalse(send.isEnabled)
        // performClick runs the listener even on a disabled view, so the format message is still
        // reached.
        send.performClick()
        untilToast("手机号格式不正确,请重新输入")
    }

    @Test
    fun sendFailureResetsButton() {
        LocalRemark.remark("", LocalRemark.KEY_TOKEN)
        val act = screen()
        val send = act.tv(R.id.tv_bind_tel_send_msg)
        act.tv(R.id.edt_bind_tel_tel).text = phone
        send.performClick()
        // The send fails in this setup, and the button goes back to the resend label.
        until { send.text == "重新发送" }
        // After the failure, both the button and the number field are usable again.
        assertTrue(send.isEnabled && act.tv(R.id.edt_bind_tel_tel).isEnabled)
    }
}
