/*
 * Hosts the real-name authentication screen. It supplies the layout and an AuthPresenter, sets the
 * title, and places an AuthTelFragment into the fly_auth container.
 */
package com.jz.jzlive.ui.mine.auth

import com.jz.jzlive.R
import com.jz.jzlive.common.base.BaseActivity
import com.jz.jzlive.ui.mine.auth.authtel.AuthTelFragment

class AuthActivity : BaseActivity<AuthPresenter>(),
    AuthView {

    override fun getLayout(): Int {
        return R.layout.activity_auth
    }

    override fun loadPresenter(): AuthPresenter {
        return AuthPresenter(this)
    }

    override fun initViewAndData() {
        setNavBarTitle("实名认证")
        supportFragmentManager.beginTransaction().add(R.id.fly_auth, AuthTelFragment.newInstance()).commitAllowingStateLoss()
    }
}
