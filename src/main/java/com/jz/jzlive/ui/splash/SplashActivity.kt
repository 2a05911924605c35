/*
 * Runs the launch screen: it hides the status bar, registers the default loading-page adapter and
 * sets the live SDK licence, then fades in the root layout while a countdown from 3 runs. When the
 * countdown finishes, it requests five runtime permissions, opens the login or main screen
 * depending on the stored token, and finishes itself with a fade-out.
 */
package com.jz.jzlive.ui.splash

import android.Manifest
import android.annotation.SuppressLint
import android.view.animation.AlphaAnimation
import android.widget.RelativeLayout
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.ktx.hideStatusBar
import com.jz.jzlive.R
import com.jz.jzlive.common.base.BaseActivity
import com.jz.jzlive.common.config.RunEnvironmentConfig
import com.jz.jzlive.common.local.LocalRemark
import com.jz.jzlive.ui.adapter.GlobalAdapter
import com.jz.jzlive.ui.login.LoginActivity
import com.jz.jzlive.ui.main.MainActivity
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.rtmp.TXLiveBase
import com.melrenia.des.extension.startAct
import com.melrenia.des.utils.RxCountDownUtils
import com.melrenia.des.views.loaderview.Gloading

class SplashActivity : BaseActivity<SplashPresenter>(), SplashView {

    /**
     * Assigned in initViewAndData and cancelled in onDestroy, so initViewAndData must run before
     * the activity is destroyed.
     */
    private lateinit var rxCountDownUtils: RxCountDownUtils

    @SuppressLint("InlinedApi")
    override fun initViewAndData() {
        // 初始化沉浸式
        ImmersionBar.with(this).apply {
            hideStatusBar()
        }.init()
        // 初始化加载器
        initLoadingPage()
        // 初始化直播
        initLiveSdk()

        val countTime = 3
        rxCountDownUtils = RxCountDownUtils()
        // Fades the root layout from 20% to full opacity over 800 ms while the countdown runs.
        val alphaAnimation = AlphaAnimation(0.2f, 1.0f)
        alphaAnimation.duration = 800
        findViewById<RelativeLayout>(R.id.rly_launcher_root).startAnimation(alphaAnimation)

        rxCountDownUtils.countdown(countTime, object : RxCountDownUtils.RxCountdownFinishedListener {
            override fun onExecute(second: Long) {}
            override fun onFinished() {
                try {
                    // RxPermissions emits one boolean that is true only if all five permissions
                    // are granted. When it is false, no screen is started and the splash just
                    // finishes.
                    RxPermissions(this@SplashActivity).request(
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_PHONE_STATE

                    ).subscribe {
                        // A null or empty stored token sends the user to login; otherwise the user
                        // goes to the main screen.
                        if (it) {
                            // 是否有登陆信息
                            if (LocalRemark.getRemark(LocalRemark.KEY_TOKEN).isNullOrEmpty()) {
                                startAct(LoginActivity::class.java)
                            } else {
                                startAct(MainActivity::class.java)
                            }
                        }
                        finish()
                    }
                } catch (e: Exception) {
                    // If the permission request throws, the user falls back to the login screen.
                    startAct(LoginActivity::class.java)
                    finish()
                }
            }
        })

    }

    /**
     * 初始化腾讯直播sdk
     */
    private fun initLiveSdk() {
        // Licence errors are printed and swallowed, so a failed SDK setup does not stop the splash
        // flow.
        try {
            val key: String? = RunEnvironmentConfig.getLiveLicenceKey()
            TXLiveBase.getInstance().setLicence(applicationContext, RunEnvironmentConfig.getLiveLicence(), key)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initLoadingPage() {
        Gloading.initDefault(GlobalAdapter())
    }

    /**
     * Back is ignored, so the user cannot leave before routing is done.
     */
    override fun onBackPressed() {}
    override fun loadPresenter(): SplashPresenter = SplashPresenter(this)
    override fun getLayout() = R.layout.activity_splash

    override fun finish() {
        super.finish()
        // The next screen gets no enter animation, while the splash leaves with R.anim.fade_out.
        overridePendingTransition(0, R.anim.fade_out)
    }

    override fun onDestroy() {
        rxCountDownUtils.cancel()
        super.onDestroy()
    }
}
