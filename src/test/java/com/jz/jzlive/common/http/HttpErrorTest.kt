/*
 * Tests CommonTransformer and CommonSubscriber by feeding them BaseResult values without any
 * network, plus one session-expiry flow against the server. result wraps a code, a message and
 * data in a one-item Flowable. error runs that Flowable through the transformer and returns the
 * ApiException it raises. The cases fix how result codes map to ApiException codes and messages.
 */
package com.jz.jzlive.common.http

import android.content.Intent
import com.jz.jzlive.AppTest
import com.jz.jzlive.common.http.exception.ApiException
import com.jz.jzlive.common.http.rx.CommonSubscriber
import com.jz.jzlive.common.http.rx.CommonTransformer
import com.jz.jzlive.common.local.LocalRemark
import com.jz.jzlive.model.BaseCommonBean
import com.jz.jzlive.model.BaseResult
import com.jz.jzlive.model.UpLoadResultBean
import com.jz.jzlive.ui.live.data.LiveDataActivity
import com.jz.jzlive.ui.login.LoginActivity
import io.reactivex.Flowable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.IOException

class HttpErrorTest : AppTest() {
    private fun <T> result(code: Int, msg: String?, data: T?) =
        Flowable.just(BaseResult<T>().apply { this.code = code; this.msg = msg; this.data = data })

    /**
     * If the transformer emits instead of failing, the AssertionError escapes, because the catch
     * takes only ApiException.
     */
    private fun <T> error(upstream: Flowable<BaseResult<T>>): ApiException = try {
        upstream.compose(CommonTransformer.getInstance<T>()).blockingFirst(); throw AssertionError("no error")
    } catch (e: ApiException) { e }

    @Test
    fun sessionExpiryClearsTokenAndOpensLogin() {
        // A token the server never issued, so the screen's first request is refused.
        LocalRemark.remark("expired", LocalRemark.KEY_TOKEN)
        Robolectric.buildActivity(LiveDataActivity::class.java,
            Intent(app, LiveDataActivity::class.java).putExtra("intent_id", "103")).setup()
        var next: Intent? = null
        until { next = shadowOf(app).nextStartedActivity; next != null }
        assertEquals(LoginActivity::class.java.name, next!!.component!!.className)
        // The default is true, so this assertion needs the extra to be present and false.
        assertFalse(next!!.getBooleanExtra("key_isgotoMain", true))
        // The refusal also clears the stored token, besides opening the login screen.
        assertFalse(LocalRemark.isLogin())
    }

    @Test
    fun transformerTurnsFailuresIntoApiExceptions() {
        // Code 1002 comes back as 1001 with the server's message kept; with no message, a fixed
        // fallback text is used.
        error(result(1002, "手机号已绑定", null)).let { assertEquals(1001, it.code); assertEquals("手机号已绑定", it.msg) }
        assertEquals("系统错误", error(result(1002, null, null)).msg)
        // 1003 keeps its code, but its message is replaced by a fixed one whatever the server
        // sent.
        error(result(1003, "key", null)).let { assertEquals(1003, it.code); assertEquals("请重新登陆~", it.msg) }
        // A transport error such as a refused connection becomes 1001 with a generic message.
        error(Flowable.error<BaseResult<String>>(IOException("refused"))).let {
            assertEquals(1001, it.code); assertEquals("访问出错,请重试~", it.msg)
        }
        // A success code with null data still emits for BaseCommonBean, as an empty bean rather
        // than an error.
        val empty = result<BaseCommonBean>(1000, "ok", null).compose(CommonTransformer.getInstance()).blockingFirst()
        assertTrue(empty.isEmpty())
    }

    @Test
    fun subscriberReportsEachFailureOnce() {
        val errors = ArrayList<String>()
        // Builds a new subscriber for each stream, and every one writes into the same list.
        val subscriber = { object : CommonSubscriber<UpLoadResultBean>() {
            override fun onSuccess(t: UpLoadResultBean) {}
            override fun onError(e: ApiException) { errors.add(e.msg) }
        } }
        result<UpLoadResultBean>(1001, "失败", null).compose(CommonTransformer.getInstance()).subscribe(subscriber())
        // a success with no data where a bean is expected
        result<UpLoadResultBean>(1000, "ok", null).compose(CommonTransformer.getInstance()).subscribe(subscriber())
        // Exactly two entries, one per failed stream. The null-data success for UpLoadResultBean
        // is reported with the generic message.
        assertEquals(listOf("失败", "访问出错,请重试~"), errors)
    }

    @Test
    fun servicesShareOneClient() = assertSame(Http.getRetrofit().callFactory(), Http.getRetrofit().callFactory())
}
