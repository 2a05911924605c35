/*
 * Tests UpgradeManager's check from the about screen, using update info whose URL points at the
 * test server. device prepares what a device would have at start, and act builds AboutActivity
 * lazily after that. check sets version code 2 unless told otherwise. Forced updates show a
 * download dialog, while asked updates show a confirm dialog and download in the background. Both
 * end in untilInstaller, which waits for the package's view intent and reads the file back through
 * its content URI.
 */
package com.jz.jzlive.utils

import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.content.FileProvider
import com.jz.jzlive.AppTest
import com.jz.jzlive.R
import com.jz.jzlive.model.UpdateInfoBean
import com.jz.jzlive.ui.mine.about.AboutActivity
import com.jz.jzlive.widget.dialog.TipsDialog
import com.liulishuo.okdownload.OkDownloadProvider
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs

class UpgradeTest : AppTest() {
    /** As a device: the manifest's providers created at start (FileProvider's roots not kept from an older test), free space. */
    @Before
    fun device() {
        // Registers total, free and available block counts of 100000 for the root path, so a
        // free-space check finds room.
        ShadowStatFs.registerStats("/", 100000, 100000, 100000)
        Robolectric.setupContentProvider(OkDownloadProvider::class.java)
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        Robolectric.setupContentProvider(FileProvider::class.java)
    }

    /**
     * lazy delays the activity until a test first calls check or dialog, after device() has run.
     */
    private val act by lazy { Robolectric.buildActivity(AboutActivity::class.java).setup().get() }

    private fun check(force: Int, file: String, code: Int = 2, silent: Boolean = false) =
        UpgradeManager.newInstance().check(act, UpdateInfoBean().apply {
            versioncode = code; version = "2.0.0"; forceupdate = force
            updaturl = "http://127.0.0.1:${server.port()}/$file"
        }, silent)

    private fun dialog(tag: String) = act.supportFragmentManager.findFragmentByTag(tag)

    /** The installer's view intent for the APK, readable through the granted content URI. */
    private fun untilInstaller() {
        var i: Intent? = null
        // Each nextStartedActivity call takes one intent off the queue, so other started
        // activities are passed over until an ACTION_VIEW one comes.
        until { i = shadowOf(app).nextStartedActivity; i?.action == Intent.ACTION_VIEW }
        assertEquals("application/vnd.android.package-archive", i!!.type)
        // Kotlin's infix and binds tighter than !=, so this tests the read-permission bit.
        assertTrue(i!!.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        assertTrue(app.contentResolver.openInputStream(i!!.data!!)!!.reader().readText().startsWith("JZLIVE UPDATE"))
    }

    @Test
    fun forcedUpdateShowsProgressThenInstalls() {
        // silent is true, yet the forced update still shows its download dialog, whose percent
        // must reach 100%.
        check(1, "download/forced.apk", silent = true)
        until { dialog("DownloadDialog")?.view != null }
        untilInstaller()
        assertEquals("100%", dialog("DownloadDialog")!!.requireView().findViewById<TextView>(R.id.tv_download_percent)!!.text)
    }

    @Test
    fun forcedDownloadFailureToastsAndCloses() {
        // A missing file must end in the failure toast and the download dialog being removed.
        check(1, "missing/forced.apk")
        untilToast("下载失败!")
        until { dialog("DownloadDialog") == null }
    }

    @Test
    fun askedUpdateDownloadsInBackgroundThenInstalls() {
        // An asked update first shows the 版本检测 dialog. Confirming it toasts the background
        // download, and no notification is left once the installer starts.
        check(0, "download/asked.apk")
        var tips: TipsDialog? = null
        until { tips = dialog("TipsDialog") as TipsDialog?; tips?.view != null }
        assertEquals("版本检测", tips!!.requireView().findViewById<TextView>(R.id.tv_tips_dialog_title)!!.text)
        tips!!.requireView().findViewById<View>(R.id.tv_dialog_tips_confirm)!!.performClick()
        untilToast("正在后台下载更新...")
        untilInstaller()
        assertTrue(shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.isEmpty())
    }

    @Test
    fun notNewerSaysNothingWhenSilent() {
        // Code 1 is not newer, so with silent true no TipsDialog appears even after the main
        // looper is idle.
        check(0, "download/same.apk", code = 1, silent = true)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(dialog("TipsDialog"))
    }
}
