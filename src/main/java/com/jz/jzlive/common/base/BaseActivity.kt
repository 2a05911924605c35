/*
 * Base class for presenter-driven activities, with shared loading, toast, keyboard and title-bar
 * handling. onCreate checks the layout, sets the content view, creates and subscribes the
 * presenter, and then calls initViewAndData. onDestroy unsubscribes it. The class owns one loading
 * dialog and a lazily built Gloading holder. showToast and finish clear these so that no loading
 * state outlives the message or the screen.
 */
package com.jz.jzlive.common.base

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.OnKeyboardListener
import com.hjq.toast.ToastUtils
import com.jz.jzlive.R
import com.jz.jzlive.common.base.basepresenter.BasePresenter
import com.jz.jzlive.common.base.baseview.BaseCView
import com.melrenia.des.dialog.CLoadingDialog
import com.melrenia.des.views.NavigationBar
import com.melrenia.des.views.loaderview.Gloading

abstract class BaseActivity<T : BasePresenter> : AppCompatActivity(), BaseCView {
    /**
     * Assigned in onCreate from loadPresenter. Reading it earlier throws, because it is lateinit.
     */
    lateinit var mPresenter: T
        protected set

    // 加载框
    private var cLoadingDialog: CLoadingDialog? = null
    /**
     * Stays null until showLoadingPage first runs, so dismissLoadingPage does nothing before then.
     */
    private var mHolder: Gloading.Holder? = null

    /**
     * Assigned only in setNavBarTitle, from the layout's R.id.navbar.
     */
    lateinit var navigationBar: NavigationBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (getLayout() == 0) {
            throw IllegalArgumentException("You must return a right contentView layout resource Id")
        }
        setContentView(getLayout())
        // Created after setContentView, so initViewAndData can use both the views and a subscribed
        // presenter.
        mPresenter = loadPresenter()
        mPresenter.subscribe()
        initViewAndData()
    }

    override fun onDestroy() {
        super.onDestroy()
        dismissLoadingDialog()
        // Pairs with subscribe in onCreate.
        mPresenter.unsubscribe()
    }

    /**
     * A toast also ends any keyboard, loading page or loading dialog, so a result reported this
     * way closes the loading state. A null or empty message only does this cleanup.
     */
    override fun showToast(msg: String?) {
        closeKeyboard()
        dismissLoadingPage()
        dismissLoadingDialog()
        if (!TextUtils.isEmpty(msg)) {
            try {
                ToastUtils.show(msg)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun showToastAndFinish(msg: String?) {
        showToast(msg)
        finish()
    }

    override fun setContentView(layoutResID: Int) {
        // requestFeature must come before content is added, which is why it sits ahead of
        // super.setContentView.
        window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
        super.setContentView(layoutResID)
        window.decorView.setBackgroundColor(resources.getColor(R.color.bg_main))
    }

    protected fun closeKeyboard() {
        try {
            val v = window.peekDecorView()
            if (null != v) {
                val imm =
                    getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(v.windowToken, 0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    protected abstract fun loadPresenter(): T
    protected abstract fun getLayout(): Int
    protected abstract fun initViewAndData()

    /**
     * Also produces a Java overload that takes only the title.
     */
    @JvmOverloads
    protected fun setNavBarTitle(title: String, hideableBottomView: View? = null) {
        try {
            navigationBar = findViewById(R.id.navbar)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        initStatusBar(hideableBottomView)
        navigationBar.setTitile(title)
        navigationBar.setTitileColor(R.color.color_243030)
        navigationBar.setBackIcon(R.mipmap.icon_back_black)
        navigationBar.setNavBarBg(R.color.white)
        navigationBar.setNavBarBackListener(object : NavigationBar.NavBarBackListener {
            override fun onClickBack() {
                finish()
            }
        })
    }

    protected fun initStatusBar(hideableBottomView: View? = null) {
        val immersionBar = ImmersionBar.with(this)
        immersionBar.fitsSystemWindows(true)
        immersionBar.statusBarColor(R.color.white)
        immersionBar.statusBarDarkFont(true)

        // While the keyboard is up, the given view is hidden, and it is shown again when the
        // keyboard closes.
        hideableBottomView?.let {
            immersionBar.setOnKeyboardListener(OnKeyboardListener { isPopup, _ ->
                if (isPopup) {//有弹起
                    it.visibility = View.GONE
                } else {
                    it.visibility = View.VISIBLE
                }
            })
        }
        immersionBar.init()
    }

    override fun finish() {
        // Must run before super.finish, because dismissLoadingDialog does nothing once isFinishing
        // is true.
        dismissLoadingDialog()
        super.finish()
        closeKeyboard()
        // Set after finish, so the slide animation applies to this exit.
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out)
    }

    fun dismissLoadingDialog() {
        // Dismisses only while the activity is alive and not finishing.
        if (cLoadingDialog != null && !isDestroyed && !isFinishing) {
            cLoadingDialog!!.dismiss()
        }
    }

    protected open fun showLoadingDialog(isCancelable: Boolean) {
        // Each call builds a new dialog and replaces the reference, so a dialog already showing is
        // dismissed first.
        dismissLoadingDialog()
        cLoadingDialog = CLoadingDialog(this)
        cLoadingDialog!!.setCanceledOnTouchOutside(isCancelable)
        // The dialog is built either way, but it is shown only on a live activity.
        if (!isDestroyed && !isFinishing) {
            cLoadingDialog!!.show()
        }
        closeKeyboard()
    }

    protected open fun showLoadingDialog() {
        showLoadingDialog(true)
    }


    protected open fun initLoadingStatusViewIfNeed() {
        if (mHolder == null) {
            // Wraps the activity once and reuses the holder on later calls.
            mHolder = Gloading.getDefault().wrap(this)
        }
    }


    open fun showLoadingPage() {
        initLoadingStatusViewIfNeed()
        mHolder?.showLoading()
    }

    /**
     * 关闭加载状态
     */
    open fun dismissLoadingPage() {
        mHolder?.dismiss()
    }
}
