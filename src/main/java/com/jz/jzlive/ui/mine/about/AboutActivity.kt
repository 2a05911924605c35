/*
 * Shows the about page: the installed version name, the launcher icon as a logo, and two links.
 * Each link opens an H5 page whose URL comes from RunEnvironmentConfig for the current
 * environment.
 */
package com.jz.jzlive.ui.mine.about

import com.jz.jzlive.R
import com.jz.jzlive.common.base.BaseActivity
import com.jz.jzlive.common.config.RunEnvironmentConfig
import com.jz.jzlive.extension.startH5Act
import com.melrenia.des.extension.load
import com.melrenia.des.utils.SystemUtil
import kotlinx.android.synthetic.main.activity_about.*

class AboutActivity : BaseActivity<AboutPresenter>() , AboutView {
    override fun getLayout() = R.layout.activity_about
    override fun loadPresenter() = AboutPresenter(this)
    override fun initViewAndData() {
        setNavBarTitle("关于我们")
        tv_about_version.text = "当前版本：${SystemUtil.getAppVersionInfo(this).versionName}"
        // The title text passed to startH5Act, brackets included, is what the H5 page receives.
        tv_about_privacy_agreement.setOnClickListener { startH5Act("《隐私政策》", RunEnvironmentConfig.h5PrivacyAgreement) }
        tv_about_user_agreement.setOnClickListener { startH5Act("《用户服务协议》", RunEnvironmentConfig.h5UserAgreement) }
        iv_about_logo.load(R.mipmap.ic_launcher, 15)
    }
}
