/*
 * Builds the user's profile screen: header, version label, entries for phone binding, about and
 * verification pages, an update check and logout. The presenter is asked for user info on every
 * resume, and for update data when the update row is tapped. Replies come back through the
 * MineView callbacks. User info fills the header and the auth row; update data goes to
 * UpgradeManager.
 */
package com.jz.jzlive.ui.mine

import com.gyf.immersionbar.ImmersionBar
import com.jz.jzlive.R
import com.jz.jzlive.common.base.BaseActivity
import com.jz.jzlive.common.local.LocalBeanInfo
import com.jz.jzlive.common.local.LocalRemark
import com.jz.jzlive.extension.loadAvatar
import com.jz.jzlive.extension.startLoginAct
import com.jz.jzlive.model.UpdateInfoBean
import com.jz.jzlive.model.UserMainInfoBean
import com.jz.jzlive.ui.login.bindtel.BindTelActivity
import com.jz.jzlive.ui.mine.about.AboutActivity
import com.jz.jzlive.ui.mine.auth.AuthActivity
import com.jz.jzlive.utils.UpgradeManager
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.melrenia.des.extension.startAct
import com.melrenia.des.utils.SystemUtil
import kotlinx.android.synthetic.main.activity_mine.*

class MineActivity : BaseActivity<MinePresenter>(), MineView {
    override fun getLayout() = R.layout.activity_mine
    override fun loadPresenter() = MinePresenter(this)
    override fun initViewAndData() {
        ImmersionBar.with(this)
            .transparentStatusBar()
            .statusBarDarkFont(true)
            .init()

        iv_mine_back.setOnClickListener { finish() }
        // The label is the installed version name with a "V " prefix, so versionName 1.2.0 shows
        // as "V 1.2.0".
        tv_mine_update_version.text = "V ${SystemUtil.getAppVersionInfo(this).versionName}"

        rly_mine_goto_bind_tel.setOnClickListener { startAct(BindTelActivity::class.java) }
        rly_mine_goto_about.setOnClickListener { startAct(AboutActivity::class.java) }
        rly_mine_goto_auth.setOnClickListener { startAct(AuthActivity::class.java) }
        // The loading dialog is dismissed in submitSuccess, and by the toast of submitFailure.
        rly_mine_goto_update.setOnClickListener { showLoadingDialog(); mPresenter.checkUpdate() }

        tv_mine_logout.setOnClickListener {
            // Both IM callbacks are empty, so the local session below is cleared at once whether
            // or not the IM logout succeeds.
            V2TIMManager.getInstance().logout(object : V2TIMCallback {
                override fun onSuccess() {}
                override fun onError(code: Int, desc: String?) {}
            })

            // Cached user info and the stored token are cleared before the login screen is
            // started, so both are gone by the time it opens.
            LocalBeanInfo.refreshUserInfo(null)
            LocalRemark.remark("", LocalRemark.KEY_TOKEN)
            startLoginAct(true)
        }
    }

    override fun onResume() {
        super.onResume()
        // Data is refetched on every resume, not once in initViewAndData, so a return from the
        // bind or auth pages shows the current name, avatar and auth state.
        mPresenter.initData()
    }

    override fun initFailure(msg: String) = showToast(msg)
    override fun initSuccess(t: UserMainInfoBean) {
        // If user_info is null, the header, the cached user and the auth row keep what they had.
        t.user_info?.let {
            LocalBeanInfo.refreshUserInfo(it)
            iv_mine_userlogo.loadAvatar(it.avatar)
            tv_mine_username.text = it.nickname
            // The auth row can only be tapped while is_auth is 0, so a verified user cannot open
            // AuthActivity from here.
            rly_mine_goto_auth.isEnabled = it.is_auth == 0
            rly_mine_goto_auth.isClickable = it.is_auth == 0
            // Only 0 and 1 are handled; any other value leaves the label text and arrow unchanged.
            when (it.is_auth) {
                0 ->
                    with(tv_mine_auth_type) {
                        text = "未认证"
                        setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            null,
                            resources.getDrawable(R.mipmap.icon_next),
                            null
                        )
                    }
                1 ->
                    with(tv_mine_auth_type) {
                        text = "已认证"
                        setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            null,
                            null,
                            null
                        )
                    }
            }
        }
    }

    override fun submitFailure(msg: String) = showToast(msg)
    override fun submitSuccess(t: UpdateInfoBean) {
        // The dialog is dismissed before UpgradeManager takes over, so any dialog it shows does
        // not sit under the loading one.
        dismissLoadingDialog()
        UpgradeManager.newInstance().check(this, t, false)
    }
}
