/*
 * WeChat login screen. initViewAndData reads whether to open MainActivity after login and then
 * wires the buttons. The WeChat button checks that WeChat is installed, shows a loading dialog and
 * gets a code from WechatLoginUtil. It hands the code to LoginPresenter, whose result comes back
 * through submitSuccess or submitFailure. On success the token and user info are stored before the
 * screen closes.
 */
package com.jz.jzlive.ui.login

import com.gyf.immersionbar.ImmersionBar
import com.jz.jzlive.R
import com.jz.jzlive.common.base.BaseActivity
import com.jz.jzlive.common.config.RunEnvironmentConfig
import com.jz.jzlive.common.local.LocalBeanInfo
import com.jz.jzlive.common.local.LocalRemark
import com.jz.jzlive.extension.startH5Act
import com.jz.jzlive.model.UserMainInfoBean
import com.jz.jzlive.ui.main.MainActivity
import com.jz.jzlive.utils.wechat.WechatLoginUtil
import com.melrenia.des.extension.startAct
import com.melrenia.des.utils.SystemUtil
import kotlinx.android.synthetic.main.activity_login.*

/**
 *description  微信 登录页
 */
class LoginActivity : BaseActivity<LoginPresenter>(), LoginView {
    companion object {
        /**
         * 登录页面 是否 跳转到mainActivity 请传 true（默认行为）
         * （传false --->收集到用户信息后，关闭自身。）
         */
        const val Key_IsGotoMain = "key_isgotoMain"
    }

    // 是否登录成功后跳转到主页
    var isgotoMainBoolean = true

    override fun getLayout(): Int {
        return R.layout.activity_login
    }

    override fun loadPresenter(): LoginPresenter {
        return LoginPresenter(this)
    }

    // The flag must be read before the click listeners can consult it.
    override fun initViewAndData() {
        // 登录页面 是否 跳转到mainActivity 请传 true（默认行为）
        // （传false --->收集到用户信息后，关闭自身。）
        isgotoMainBoolean = intent.getBooleanExtra(Key_IsGotoMain, true)

        //初始化状态栏
        ImmersionBar.with(this).run {
            transparentStatusBar()
            statusBarDarkFont(true)
            init()
        }

        // Skipping login still closes the page; MainActivity opens only when isgotoMainBoolean is
        // true.
        tv_login_goto_main.setOnClickListener {
            // 关闭登录页To mainActivity
            if (isgotoMainBoolean) {
                startAct(MainActivity::class.java)
            }
            finish()
        }

        cv_login_goto_wxlogin.setOnClickListener {
            //微信登录
            if (SystemUtil.isWeixinAvilible(this@LoginActivity)) {
                loginByWeChat()
            } else {
                showToast("请先安装微信!")
            }
        }

        //隐私政策
        tv_login_privacy_agreement.setOnClickListener {
            startH5Act(
                "《隐私政策》",
                RunEnvironmentConfig.h5PrivacyAgreement
            )
        }
        //用户协议
        tv_login_user_agreement.setOnClickListener {
            startH5Act(
                "《用户服务协议》",
                RunEnvironmentConfig.h5UserAgreement
            )
        }

        //logo 的长按事件直接消耗
        iv_login_logo.setOnLongClickListener(ConsumeLongClickListener)
    }


    // super is not called, so the back key does nothing and the user must log in or tap the skip
    // button.
    override fun onBackPressed() {
        // 屏蔽返回键
    }


    private fun loginByWeChat() {
        // The dialog is dismissed in submitSuccess, and by showToast on the WeChat failure and
        // server failure paths.
        showLoadingDialog()
        // The WeChat code is only passed on to the presenter here; the server exchanges it for
        // user data.
        WechatLoginUtil.newInstance()
            .login(this, object : WechatLoginUtil.LoginResultListener {
                override fun onSuccess(code: String) {
                    mPresenter.wxLogin(code)
                }
                override fun onFailure() {
                    showToast("登陆失败!")
                }

            })
    }


    override fun submitFailure(msg: String) {
        showToast(msg)
    }

    /** 微信登录成功 */
    override fun submitSuccess(t: UserMainInfoBean) {
        // The token and user info are saved before MainActivity starts, so the next screen can
        // read them.
        dismissLoadingDialog()

        //存入用户凭证
        LocalRemark.remark(t.security_key, LocalRemark.KEY_TOKEN)
        //存入 userInfo
        LocalBeanInfo.refreshUserInfo(t.user_info)

        // 关闭登录页To mainActivity
        if (isgotoMainBoolean) {
            showToast("登录成功!")
            startAct(MainActivity::class.java)
            finish()
        }else{
            // 关闭登录页
            finish()
        }
    }

    // This override runs on every close path, so each exit uses the fade animation.
    override fun finish() {
        super.finish()
        this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }
}
