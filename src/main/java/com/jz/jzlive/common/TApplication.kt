/*
 * Sets up process-wide services when the app starts, and exposes the running application and its
 * shared preference wrapper through the companion object. attachBaseContext runs first: it
 * installs MultiDex and gives WebView a per-process data directory. onCreate then records the
 * instance, builds the preference, sets debug logging and crash reporting from the run
 * environment, and sets up toasts. The companion's init block registers the default refresh header
 * and footer once, when the companion is first loaded.
 */
package com.jz.jzlive.common

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import android.webkit.WebView
import androidx.multidex.MultiDex
import com.hjq.toast.ToastUtils
import com.jz.jzlive.common.base.BasePreference
import com.jz.jzlive.common.config.RunEnvironmentConfig
import com.jz.jzlive.ui.login.LoginActivity
import com.jz.jzlive.widget.view.CommonRefreshFooter
import com.jz.jzlive.widget.view.CommonRefreshHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.bugly.crashreport.CrashReport
import com.melrenia.des.utils.LogUtil
import com.melrenia.des.views.ToastStyle

class TApplication : Application() {

    companion object {
        private var mApplication: TApplication? = null
        private var mPreference: BasePreference? = null

        /**
         * Returns the instance that onCreate stored in mApplication.
         */
        fun getInstance(): TApplication {
            if (null == mApplication) {
                mApplication = TApplication()
            }
            return mApplication!!
        }

        init {
            // Default header and footer for every SmartRefreshLayout
            SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout ->
                CommonRefreshHeader(context)
            }
            SmartRefreshLayout.setDefaultRefreshFooterCreator { context, layout ->
                CommonRefreshFooter(context)
            }
        }
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // MultiDex must be installed here, before onCreate, so classes in secondary dex files can
        // load during startup.
        MultiDex.install(this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Runs before any WebView exists, because the data directory suffix can only be set
            // before the process first uses WebView.
            initWebViewDataDirectory(this)
        }
    }

    override fun onCreate() {
        super.onCreate()
        //是否是debug
        LogUtil.isDebug = RunEnvironmentConfig.isDevEnvironment()
        //记录tapplication
        mApplication = this
        mPreference = BasePreference(this)
        // Crash reporting only outside the dev environment
        if (!RunEnvironmentConfig.isDevEnvironment()) {
            CrashReport.initCrashReport(
                this, "YOUR_BUGLY_APP_ID", false
            )
        }
        initToast()
    }

    private fun initToast() {
        ToastUtils.init(this, ToastStyle(this))
    }

    fun getPreference(): BasePreference {
        // Builds the preference lazily if onCreate has not set it yet; otherwise it returns the
        // shared one.
        if (mPreference == null) mPreference = BasePreference(this)
        return mPreference!!
    }

    fun gotoLogin() {
        val intent = Intent(this, LoginActivity::class.java)
        // Needed because this starts an activity from the application context, which has no task
        // of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra(LoginActivity.Key_IsGotoMain, false)
        startActivity(intent)
    }

    /**
     * Finds this process's name by matching its pid against the running app processes. It returns
     * null for a null context, when no entry matches, or when the lookup throws.
     */
    private fun getProcessName(context: Context?): String? {
        if (context == null) return null
        try {
            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            for (processInfo in manager.runningAppProcesses) {
                if (processInfo.pid == android.os.Process.myPid()) {
                    return processInfo.processName
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    // Gives WebView in non-main processes its own data directory
    fun initWebViewDataDirectory(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = getProcessName(context)
            val packageName: String? = context.packageName
            // The main process is named after the package and keeps the default directory. A
            // secondary process such as "pkg:remote" gets the suffix "pkg:remote". When the name
            // is unknown, nothing is set.
            if (packageName != processName && processName != null) {
                WebView.setDataDirectorySuffix(processName)
            }
        }
    }
}
