/*
 * Runs the main screen: two LiveListFragment pages in a view pager bound to a tab bar, an avatar
 * button that opens MineActivity, and a double-press back guard. Setup, and every new intent, asks
 * MainPresenter for IM credentials. initSuccess then starts the Tencent IM SDK with the returned
 * app id, logs in, and copies the locally stored avatar and nickname into the IM profile. A failed
 * credential fetch, a failed login or being kicked offline sends the user to the login screen.
 * Setup also asks the presenter for update info and hands any result to UpgradeManager.
 */
package com.jz.jzlive.ui.main

import android.content.Intent
import android.view.KeyEvent
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.jz.jzlive.R
import com.jz.jzlive.common.base.BaseActivity
import com.jz.jzlive.common.local.LocalBeanInfo
import com.jz.jzlive.extension.loadAvatar
import com.jz.jzlive.extension.startLoginAct
import com.jz.jzlive.model.IMLoginBean
import com.jz.jzlive.model.UpdateInfoBean
import com.jz.jzlive.ui.main.list.LiveListFragment
import com.jz.jzlive.ui.mine.MineActivity
import com.jz.jzlive.utils.UpgradeManager
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMSDKConfig
import com.tencent.imsdk.v2.V2TIMSDKListener
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.melrenia.des.extension.startAct
import com.melrenia.des.utils.LogUtil
import com.melrenia.des.utils.RxCountDownUtils
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : BaseActivity<MainPresenter>(), MainView {
    override fun getLayout() = R.layout.activity_main

    override fun loadPresenter(): MainPresenter {
        return MainPresenter(this@MainActivity)
    }

    /**
     * 标题数据
     */
    val titles = listOf("直播计划", "历史直播")

    val fragments: MutableList<Fragment> = mutableListOf()

    override fun initViewAndData() {
        initStatusBar()
        mPresenter.initIM()
        mPresenter.checkUpdate()
        iv_main_userlogo.setOnClickListener {
            startAct(MineActivity::class.java)
        }
        //各个标题页数据准备
        fragments.add(LiveListFragment.newInstance(1))
        // The fragment order follows titles: type 1 sits under the first title and type 2 under
        // the second.
        fragments.add(LiveListFragment.newInstance(2))
        vp_main_viewpager.addPages(fragments)
        vp_main_viewpager.update()

        //标题数据填充
        tb_main_tabs.setData(titles)
        tb_main_tabs.update()

        tb_main_tabs.bindViewpager(vp_main_viewpager)
    }

    // Repeats the credential fetch and IM login whenever the existing activity receives a new
    // intent.
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        mPresenter.initIM()
    }

    // Called only from initSuccess, before login, with the app id that the server returned; each
    // credential response starts the SDK again.
    private fun initIMSdk(appid: Int) {
        val config = V2TIMSDKConfig()
        config.logLevel = 3
        V2TIMManager.getInstance().initSDK(this, appid, config, object : V2TIMSDKListener() {
            override fun onConnecting() {
                //初始化连接
                LogUtil.d("正在连接到腾讯云服务器")
            }

            override fun onConnectSuccess() {
                // 成功连接
                LogUtil.d("已经成功连接到腾讯云服务器")
            }

            override fun onConnectFailed(code: Int, error: String) {
                LogUtil.d("连接腾讯云服务器失败$code/$error")
            }

            override fun onKickedOffline() {
                super.onKickedOffline()
                startLoginAct(true)
            }

            override fun onSelfInfoUpdated(info: V2TIMUserFullInfo?) {
                super.onSelfInfoUpdated(info)
                LogUtil.d("更新im个人信息成功")
            }
        })
    }


    // Reloads the avatar from local storage each time the screen resumes, for example after
    // returning from MineActivity; it is skipped when no user info is stored.
    override fun onResume() {
        super.onResume()
        val userInfo = LocalBeanInfo.getUserMainInfo()
        if (userInfo != null) {
            LogUtil.d(userInfo)
            iv_main_userlogo.loadAvatar(userInfo.avatar)
        }
    }

    // True only between the first back press and the end of its countdown.
    var isExit = false
    val rxCountDownUtils = RxCountDownUtils()

    // Example: the first back press sets isExit, shows the toast and starts a countdown of 2; a
    // second press before onFinished clears isExit calls finish(); after that, the next press
    // shows the toast again. Returning true consumes the back key, so it never reaches the default
    // handler, while other keys do.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isExit) {
                isExit = true
                Toast.makeText(this@MainActivity, "再按一次返回键退出", Toast.LENGTH_SHORT).show()
                rxCountDownUtils.countdown(2, object : RxCountDownUtils.RxCountdownFinishedListener {
                    override fun onFinished() {
                        isExit = false
                    }

                    override fun onExecute(time: Long?) {

                    }
                })
            } else {
                finish()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    // Any failure to fetch IM credentials leads straight to the login screen; msg is not shown.
    override fun initFailure(msg: String?) {
        startLoginAct(false)
    }

    override fun initSuccess(t: IMLoginBean) {
        initIMSdk(t.sdk_app_id)
        // On success the IM profile is filled from local data; on failure the user is asked to log
        // in again.
        V2TIMManager.getInstance().login(t.user_id, t.user_sig, object : V2TIMCallback {
            override fun onSuccess() {
                // 登录成功
                LogUtil.d("IM已登陆")
                initIMUserInfo()
            }

            override fun onError(code: Int, error: String?) {
                showToast("请重新登陆")
                startLoginAct(true)
            }
        })
    }

    // Update-check errors are ignored on purpose.
    override fun submitFailure(msg: String?) {
    }

    override fun submitSuccess(t: UpdateInfoBean) {
        UpgradeManager.newInstance().check(this@MainActivity, t, true)
    }

    // Does nothing when no local user info exists; success and failure are only logged.
    fun initIMUserInfo() {
        val userInfo = LocalBeanInfo.getUserMainInfo()
        if (userInfo != null) {
            //更新im个人信息
            V2TIMManager.getInstance().setSelfInfo(V2TIMUserFullInfo().apply {
                faceUrl = userInfo.avatar
                nickname = userInfo.nickname
            }, object : V2TIMCallback {
                override fun onSuccess() {
                    LogUtil.d("更新im个人信息成功")
                }

                override fun onError(code: Int, error: String?) {
                    LogUtil.d("更新im个人信息失败:$code/$error")
                }
            })
        }
    }
}
