package com.jz.jzlive.utils

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import java.io.File

object InstallUtils {

    /**
     * Hands the APK at path to the system installer through the app's FileProvider
     * (authority <package>.fileprovider), with read permission on its content URI.
     */
    @JvmStatic
    fun install(context: Context, path: String) {
        // path must lie under a folder declared in the provider's paths, or getUriForFile throws
        // IllegalArgumentException.
        val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", File(path))
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        // NEW_TASK lets a non-activity context, such as the application, start the installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(intent)
    }
}
