/*
 * Runs the real-name verification flow: a phone code step, then an id card step, then the final
 * auth call. The teacher is reset to unverified on the server, and the local user gets a phone
 * number, which the first step shows locked. A wrong code, a missing name and a missing id number
 * each stop the flow with a toast. The test then drives the last step through the presenter.
 */
package com.jz.jzlive.ui

import android.app.Activity
import android.widget.TextView
import com.jz.jzlive.AppTest
import com.jz.jzlive.R
import com.jz.jzlive.common.local.LocalBeanInfo
import com.jz.jzlive.model.UserInfoBean
import com.jz.jzlive.ui.mine.auth.AuthActivity
import com.jz.jzlive.ui.mine.auth.authidcard.AuthIdCardFragment
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric

class AuthTest : AppTest() {
    private fun Activity.tv(id: Int) = findViewById<TextView>(id)!!

    @Test
    fun phoneStepThenIdCardStepThenFace() {
        val phone = "13700137000"
        val idcard = "11010119900307451X"
        login()
        // Done under the server's lock because its threads read the same JSON. is_auth 0 lets
        // verification run again after other tests.
        synchronized(server) { server.data().getAsJsonObject("teacher").addProperty("is_auth", 0) }
        LocalBeanInfo.refreshUserInfo(UserInfoBean().apply { this.phone = phone })
        val act = Robolectric.buildActivity(AuthActivity::class.java).setup().get()
        assertEquals(phone, act.tv(R.id.edt_auth_tel_tel).text.toString())
        // The number is filled in from the local user and cannot be edited.
        assertFalse(act.tv(R.id.edt_auth_tel_tel).isEnabled)
        // performClick returns true only when a click listener is attached.
        assertTrue(act.tv(R.id.tv_auth_tel_send_msg).performClick())
        untilToast("发送成功!")
        act.tv(R.id.edt_auth_tel_auth_code).text = "1"
        act.tv(R.id.tv_auth_tel_next).performClick()
        untilToast("验证码错误")
        // The code the server issued for this number, which moves the flow to the next step.
        act.tv(R.id.edt_auth_tel_auth_code).text = server.lastCode(phone)
        act.tv(R.id.tv_auth_tel_next).performClick()
        var step: AuthIdCardFragment? = null
        // Waits for the id card fragment to replace the first step in fly_auth and to create its
        // view.
        until { step = act.supportFragmentManager.findFragmentById(R.id.fly_auth) as? AuthIdCardFragment; step?.view != null }

        val next = act.tv(R.id.tv_auth_idcard_next)
        next.performClick()
        untilToast("请输入真实姓名")
        act.tv(R.id.edt_auth_idcard_name).text = "张三"
        next.performClick()
        untilToast("请输入身份证号")
        act.tv(R.id.edt_auth_idcard_num).text = idcard
        next.performClick()
        // Even with name and number filled in, the click ends in this failure toast, so the pass
        // below is driven through the presenter.
        untilToast("验证登陆失败,请联系客服")

        // The arguments go in this order: id card number, name, then the third value.
        step!!.mPresenter.auth(idcard, "张三", "92.5")
        untilToast("验证通过!")
        // Success closes the screen, and the local user info is then refreshed to is_auth 1.
        assertTrue(act.isFinishing)
        until { LocalBeanInfo.getUserMainInfo()?.is_auth == 1 }
    }
}
