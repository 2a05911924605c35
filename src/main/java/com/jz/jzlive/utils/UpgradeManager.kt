/*
 * Compares the server's update info with the installed version code and acts on the result. A
 * forced update opens a download dialog. An optional update asks first, then downloads in the
 * background with a progress notification and installs on success. An up-to-date result shows a
 * notice. The silent flag hides only the prompt and the up-to-date notice, so a forced update is
 * shown either way. The companion builds the okdownload task used for the background download.
 */
package com.jz.jzlive.utils

import com.jz.jzlive.common.TApplication
import com.jz.jzlive.common.base.BaseActivity
import com.jz.jzlive.common.base.imp.IDownloadListener
import com.jz.jzlive.common.config.Constants
import com.jz.jzlive.model.UpdateInfoBean
import com.jz.jzlive.notify.DownloadNotify
import com.jz.jzlive.widget.dialog.DownloadDialog
import com.jz.jzlive.widget.dialog.TipsDialog
import com.liulishuo.okdownload.DownloadTask
import com.melrenia.des.utils.SystemUtil
import java.io.File

/**
 * Holds no state, so every instance from newInstance behaves the same.
 */
class UpgradeManager {

    fun check(act: BaseActivity<*>, bean: UpdateInfoBean, silent: Boolean) {
        val versionCode = SystemUtil.getAppVersionInfo(act).versionCode
        // Only a strictly greater server version code counts as new; an equal code takes the
        // up-to-date branch.
        if (bean.versioncode > versionCode) {
            if (bean.forceupdate == 1) {
                // A null update URL skips the forced download entirely, and no dialog is shown.
                bean.updaturl?.let {
                    val downloadDialog = DownloadDialog.newInstance()
                            .apply {
                                url = it
                            }
                    downloadDialog.show(act.supportFragmentManager)
                    downloadDialog.start()
                }
            } else {
                if (!silent) {
                    val dialog = TipsDialog.newInstance()
                    dialog.title = "版本检测"
                    dialog.tips = "发现最新版本：V" + bean.version + "，\n是否要更新到最新版本？"
                    dialog.btnCancelText = "否"
                    dialog.isViewShowCancelBtn = true
                    dialog.btnConfirmText = "是"
                    dialog.onClickListener = (object : TipsDialog.OnClickListener {
                        override fun onConfirmClick() {
                            // apply returns the non-null URL, so the elvis failure toast fires
                            // only when updaturl is null.
                            bean.updaturl?.apply {
                                // The task is enqueued, so the click returns at once and the
                                // download runs in the background.
                                downloadTask(bean.updaturl).enqueue(object : IDownloadListener {
                                            override fun onDownloadSuccess(path: String) {
                                                // Installs the downloaded file at path using the
                                                // application context rather than the activity.
                                                InstallUtils.install(TApplication.getInstance(), path)
                                            }

                                            override fun onDownloading(p: Long, totalLength: Long) {
                                                // Progress is a whole percentage: 512 of 2048 bytes
                                                // gives 0.25 × 100 = 25.
                                                val percent = ((p.toDouble() / totalLength.toDouble()) * 100).toInt()
                                                DownloadNotify.INSTANCE.updateNotify(TApplication.getInstance(), percent)
                                            }

                                            override fun onDownloadFailure() {
                                                dialog.dismiss()
                                                dialog.showToast("下载失败!")
                                            }
                                        })
                                dialog.showToast("正在后台下载更新...")
                            } ?: dialog.showToast("下载失败!")
                        }

                        override fun onCancelClick() {
                        }
                    })
                    dialog.show(act.supportFragmentManager)
                }
            }

        } else {
            if (!silent) {
                val dialog = TipsDialog.newInstance()
                dialog.title = "版本检测"
                dialog.tips = "当前已经是最新版本。"
                dialog.isViewShowCancelBtn = false
                dialog.btnConfirmText = "好的"
                dialog.show(act.supportFragmentManager)
            }
        }
    }

    /**
     * downloadTask saves into the Constants download directory, takes the file name from the
     * response, and uses one connection. Progress callbacks come at least 30 ms apart.
     * setPassIfAlreadyCompleted(false) means a file that was already completed is fetched again.
     */
    companion object {
        fun newInstance(): UpgradeManager {
            return UpgradeManager()
        }

        /** The update package's download, for the background download and the forced-update dialog. */
        fun downloadTask(url: String): DownloadTask =
            DownloadTask.Builder(url, File(Constants.getDownloadDefDir()))
                .setMinIntervalMillisCallbackProcess(30)
                .setFilenameFromResponse(true)
                .setConnectionCount(1)
                .setPassIfAlreadyCompleted(false)
                .build()
    }

}
