/*
 * Base class for Robolectric tests that drive the app's screens against a local BackendServer
 * loaded from a JSON data file. The server starts once per test JVM and is shared by every
 * subclass, so tests that edit server.data() do it under the server's lock and restore the data
 * afterwards. Before each test, permissions are granted and the launch guard is reset. Tests then
 * wait on asynchronous work through until, which keeps draining the main looper and fails after a
 * deadline.
 */
package com.jz.jzlive

import android.Manifest
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.jz.backend.BackendServer
import com.jz.jzlive.common.TApplication
import com.jz.jzlive.common.local.LocalRemark
import com.tencent.imsdk.v2.V2TIMManager
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Runs the app against the backend stand-in started once on 127.0.0.1. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    companion object {
        /**
         * Lazy, so the first test that touches it starts it. The base URL is published in the
         * jzlive.host system property, which StartApp prints.
         */
        val server: BackendServer by lazy {
            BackendServer.start(0, File("stubs/backend/data.json")).also {
                System.setProperty("jzlive.host", "http://127.0.0.1:${it.port()}/")
            }
        }
    }

    val app: TApplication get() = RuntimeEnvironment.getApplication() as TApplication

    @Before
    fun startBackend() {
        // Reading the property forces the lazy start before the app makes any request.
        server
        V2TIMManager.reset()
        // the launch guard keeps the last launch time, while each test restarts the clock
        Class.forName("com.melrenia.des.extension.ExtendActFunsKt").getDeclaredField("lastClickTime")
            .apply { isAccessible = true }.setLong(null, Long.MIN_VALUE)
        // Granted up front, so screens that check these runtime permissions go ahead without
        // asking.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE)
    }

    /**
     * Stores the session token issued by the server under KEY_TOKEN, so screens run as if signed
     * in.
     */
    fun login() = LocalRemark.remark(server.login(), LocalRemark.KEY_TOKEN)

    /** Runs the main looper until the condition holds (network and timers run on other threads). */
    fun until(millis: Long = 20000, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (true) {
            // Each pass drains the main looper first, so callbacks posted from other threads run
            // before the condition is read.
            shadowOf(Looper.getMainLooper()).idle()
            if (cond()) return
            // Checked after the condition, so a condition met on the last pass still counts. A
            // timeout throws AssertionError; with the default 20000 ms and 20 ms sleeps that
            // allows about a thousand passes.
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    /**
     * Matches any toast shown so far in the test with exactly this text, earlier ones included.
     */
    fun untilToast(text: String) = until { ShadowToast.showedToast(text) }

    /**
     * Takes the next queued start intent off Robolectric's list, so a second call sees the one
     * after it; returns null when there is none.
     */
    fun nextStarted(): String? = shadowOf(app).nextStartedActivity?.component?.className
}
