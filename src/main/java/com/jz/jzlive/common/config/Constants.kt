package com.jz.jzlive.common.config

import com.jz.jzlive.common.TApplication
import java.io.File

object Constants {
    /** Page size of the live lists. */
    const val PAGE_SIZE = 10

    /** HTTP cache folder under the app's cache dir (java.io.tmpdir before the app has a context). */
    @JvmStatic
    val PATH_CACHE: String get() = dir("http")

    /** Folder that downloaded updates are saved to. */
    @JvmStatic
    fun getDownloadDefDir(): String = dir("download")

    private fun dir(name: String): String {
        // Any failure reaching the app context falls back to tmpdir/jzlive.
        val base = runCatching { TApplication.getInstance().cacheDir }.getOrNull()
            ?: File(System.getProperty("java.io.tmpdir"), "jzlive")
        // Creates the folder on every read; an existing folder is left as is.
        return File(base, name).apply { mkdirs() }.path
    }
}
