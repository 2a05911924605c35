/*
 * Tests UpLoadPhotoUtil's single and list uploads and its size limit. Each use of util builds a
 * new instance whose listeners append to results. They add a URL string for one file, a list of
 * URLs for a list, or fail: with the message. file writes a small text file, or a file of the
 * given size in KB, under the cache dir.
 */
package com.jz.jzlive.utils

import com.jz.jzlive.AppTest
import com.jz.jzlive.model.UpLoadResultBean
import org.junit.Assert.*
import org.junit.Test
import java.io.File
import java.io.RandomAccessFile
import java.net.URL

class UploadTest : AppTest() {
    private val results = mutableListOf<Any>()
    private val util
        get() = UpLoadPhotoUtil.newInstance()
            .setOnUploadListener(object : UpLoadPhotoUtil.OnUploadListener {
                override fun uploadSuccess(page: UpLoadResultBean) { results += page.url }
                override fun uploadFailure(msg: String) { results += "fail:$msg" }
            })
            .setOnUploadListListener(object : UpLoadPhotoUtil.OnUploadListListener {
                override fun uploadSuccess(page: List<UpLoadResultBean>) { results.add(page.map { it.url }) }
                override fun uploadFailure(msg: String) { results += "fail:$msg" }
            })

    private fun file(name: String, kb: Long = 0) = File(app.cacheDir, name).apply {
        // setLength makes the file kb × 1024 bytes without writing content. Otherwise the file
        // holds photo and its name, which the tests read back from the returned URL.
        if (kb > 0) RandomAccessFile(this, "rw").use { it.setLength(kb * 1024) } else writeText("photo $name")
    }.path

    @Test
    fun oneFileIsStoredAndAnswered() {
        login()
        util.upLoadFile(file("a.png"))
        until { results.isNotEmpty() }
        // Reading the returned URL must give back the file's own text.
        assertEquals("photo a.png", URL(results[0] as String).readText())
    }

    @Test
    fun listIsUploadedInOrder() {
        login()
        util.upLoadFile(listOf(file("a.png"), file("b.jpg")))
        until { results.isNotEmpty() }
        // The URLs must come back in the order the paths were given.
        assertEquals(listOf("photo a.png", "photo b.jpg"), (results[0] as List<*>).map { URL(it as String).readText() })
    }

    @Test
    fun oversizedFileIsRefused() {
        // 2049 KB is 2,098,176 bytes, one KB beyond 2048 KB. There is no login and no wait, so
        // both failures must already be in results when the calls return.
        val big = file("big.png", 2049)
        util.upLoadFile(big)
        // A list with one oversized file is refused as a whole: the call returns null and reports
        // the same message.
        assertNull(util.upLoadFile(listOf(file("a.png"), big)))
        assertEquals(listOf("fail:文件尺寸不超过2M", "fail:文件尺寸不超过2M"), results)
    }
}
