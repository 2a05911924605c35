/*
 * Fragment version of the presenter base. The layout is inflated in onCreateView. initView, called
 * from onViewCreated, creates and subscribes a presenter and then runs initViewAndData.
 * onDestroyView unsubscribes it, so each creation of the view gets a new presenter tied to that
 * view. It also manages a loading dialog that is cleared when a toast is shown.
 */
package com.jz.jzlive.common.base

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.hjq.toast.ToastUtils
import com.jz.jzlive.common.base.basepresenter.BasePresenter
import com.jz.jzlive.common.base.baseview.BaseCView
import com.melrenia.des.dialog.CLoadingDialog

abstract class BaseFragment<T : BasePresenter> : Fragment(), BaseCView {
    lateinit var mPresenter: T
    private var cLoadingDialog: CLoadingDialog? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(getLayout(), container, false)
    }

    /**
     * Subclasses that override this must call super, or mPresenter stays uninitialized and
     * onDestroyView throws.
     */
    protected open fun initView(view: View) {
        mPresenter = loadPresenter()
        mPresenter.subscribe()
        initViewAndData()
    }

    open override fun onDestroyView() {
        super.onDestroyView()
        mPresenter.unsubscribe()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    protected abstract fun loadPresenter(): T
    protected abstract fun getLayout(): Int
    protected abstract fun initViewAndData()
    fun showLoadingDialog() {
        // Each call builds a new dialog and replaces the reference, so dismissLoadingDialog
        // reaches only the latest one.
        cLoadingDialog = CLoadingDialog(context)
        cLoadingDialog!!.show()
    }

    protected fun showLoadingDialog(isCancelable: Boolean) {
        cLoadingDialog = CLoadingDialog(context)
        cLoadingDialog!!.setCanceledOnTouchOutside(isCancelable)
        cLoadingDialog!!.show()
    }

    protected fun dismissLoadingDialog() {
        // Dismisses whenever a dialog has been created, with no lifecycle check.
        if (cLoadingDialog != null) {
            cLoadingDialog!!.dismiss()
        }
    }

    override fun showToast(msg: String?) {
        // Unlike the activity version, this dismisses only the dialog.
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
        // activity!! throws if the fragment is not attached.
        activity!!.finish()
    }
}
