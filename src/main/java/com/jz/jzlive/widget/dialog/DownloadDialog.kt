/*
 * Forced-update dialog. The caller sets url and calls start(), which queues an UpgradeManager
 * download task with an IDownloadListener. Progress callbacks update the bar and the percentage
 * text, and success shows 100 and passes the file path to InstallUtils.install. Failure shows a
 * toast and dismisses the dialog; initView makes it non-cancellable, so within this class only a
 * failure closes it.
 */
package com.jz.jzlive.widget.dialog

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.jz.jzlive.R
import com.jz.jzlive.common.TApplication
import com.jz.jzlive.common.base.BaseDialog
import com.jz.jzlive.common.base.imp.IDownloadListener
import com.jz.jzlive.utils.InstallUtils
import com.jz.jzlive.utils.UpgradeManager

/**
 * Forced update: downloads url with progress, then hands the file to the installer. It cannot be
 * cancelled; a failure toasts and closes it.
 */
class DownloadDialog : BaseDialog() {

    var url: String = ""

    override fun getLayout() = R.layout.dialog_download

    override fun initView(view: View?) {
        isCancelable = false
    }

    fun start() {
        // url must be set before start(), because the task is built from its value at this moment.
        UpgradeManager.downloadTask(url).enqueue(object : IDownloadListener {
            override fun onDownloadSuccess(path: String) {
                showProgress(100)
                // Once the dialog has detached, context is null and the application context is
                // used instead; the new-task flag that install adds lets that context start the
                // installer.
                InstallUtils.install(context ?: TApplication.getInstance(), path)
            }

            override fun onDownloading(p: Long, totalLength: Long) {
                // Example: 250 of 1000 bytes gives 0.25 × 100 = 25. Dividing as doubles avoids
                // long division, which would give 0 for every value below the total.
                showProgress((p.toDouble() / totalLength.toDouble() * 100).toInt())
            }

            override fun onDownloadFailure() {
                showToast("下载失败!")
                dismissAllowingStateLoss()
            }
        })
    }

    private fun showProgress(percent: Int) {
        // view is null after the dialog is gone, so callbacks that arrive late change nothing.
        view?.findViewById<ProgressBar>(R.id.pb_download)?.progress = percent
        view?.findViewById<TextView>(R.id.tv_download_percent)?.text = "$percent%"
    }

    companion object {
        fun newInstance() = DownloadDialog()
    }
}
