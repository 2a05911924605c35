/*
 * Runs the phone-verification step: a phone number and SMS code are collected, the presenter sends
 * the code and submits the pair, and success swaps AuthIdCardFragment into fly_auth. While a
 * 60-count countdown runs, the send button and phone field stay locked. onFinished or
 * sendSmsFailure re-enables the button, and sendSmsFailure and onDestroy both cancel the
 * countdown. A phone saved in LocalBeanInfo is prefilled and locked. Presenter results return
 * through the AuthTelView callbacks.
 */
package com.jz.jzlive.ui.mine.auth.authtel

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher

import com.jz.jzlive.R
import com.jz.jzlive.common.base.BaseFragment
import com.jz.jzlive.common.local.LocalBeanInfo
import com.jz.jzlive.ui.mine.auth.authidcard.AuthIdCardFragment
import com.melrenia.des.utils.RxCountDownUtils
import kotlinx.android.synthetic.main.fragment_auth_tel.*

@SuppressLint("SetTextI18n")
class AuthTelFragment: BaseFragment<AuthTelPresenter>(),AuthTelView {

    // One instance is shared by the send click, sendSmsFailure and onDestroy, so each of them acts
    // on the same running countdown.
    val rxCountDownUtils = RxCountDownUtils()

    override fun loadPresenter(): AuthTelPresenter {
        return AuthTelPresenter(this)
    }

    companion object {
        @JvmStatic fun newInstance(): AuthTelFragment {
            return AuthTelFragment()
        }
    }

    override fun getLayout(): Int {
        return R.layout.fragment_auth_tel
    }

    override fun initViewAndData() {
        // With a saved phone, the field is read-only and sending is allowed at once. Without one,
        // the button's state is left to the layout until the text watcher first fires.
        LocalBeanInfo.getUserMainInfo()?.let{
            if(!it.phone.isNullOrEmpty()){
                edt_auth_tel_tel.setText(it.phone)
                edt_auth_tel_tel.isEnabled = false
                tv_auth_tel_send_msg.isClickable = true
                tv_auth_tel_send_msg.isEnabled = true
            }
        }

        edt_auth_tel_tel.addTextChangedListener(object :TextWatcher{

            override fun afterTextChanged(s: Editable?) {
                // Any text, even only spaces, enables sending; that is why the click handler trims
                // and checks for empty again.
                tv_auth_tel_send_msg.isEnabled = !s.isNullOrEmpty()
                tv_auth_tel_send_msg.isClickable = !s.isNullOrEmpty()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        tv_auth_tel_send_msg.setOnClickListener{
            val tel = edt_auth_tel_tel.text.toString().trim()
            if(tel.isEmpty()){
                // The field's hint serves as the prompt when the field is empty.
                showToast(edt_auth_tel_tel.hint.toString())
                return@setOnClickListener
            }

            // The request is asynchronous, so the countdown starts at once rather than after
            // success; sendSmsFailure undoes this lock if the request fails.
            mPresenter.sendSms(tel)
            val count = 60
            tv_auth_tel_send_msg.isClickable = false
            tv_auth_tel_send_msg.isEnabled = false
            edt_auth_tel_tel.isEnabled = false
            rxCountDownUtils.countdown(count, object : RxCountDownUtils.RxCountdownFinishedListener{
                override fun onExecute(aLong: Long) {
                    // The label shows count minus the tick value; for example, a tick value of 15
                    // shows 45s.
                    tv_auth_tel_send_msg.text = "重新发送(${count - aLong}s)"
                }

                override fun onFinished() {
                    tv_auth_tel_send_msg.isClickable = true
                    tv_auth_tel_send_msg.isEnabled = true
                    // A stored phone stays locked, as initViewAndData set it.
                    edt_auth_tel_tel.isEnabled = LocalBeanInfo.getUserMainInfo()?.phone.isNullOrEmpty()
                    tv_auth_tel_send_msg.text = "重新发送"
                }
            })
        }

        tv_auth_tel_next.setOnClickListener {
            val tel = edt_auth_tel_tel.text.toString().trim()
            val code = edt_auth_tel_auth_code.text.toString().trim()
            if(tel.isEmpty()){
                showToast(edt_auth_tel_tel.hint.toString())
                return@setOnClickListener
            }

            if(code.isEmpty()){
                showToast(edt_auth_tel_auth_code.hint.toString())
                return@setOnClickListener
            }

            // submitSuccess dismisses this dialog; on failure it goes through showToast.
            showLoadingDialog()
            mPresenter.submit(tel,code)
        }
    }

    override fun sendSmsSuccess() {
        showToast("发送成功!")
    }

    override fun sendSmsFailure(msg: String) {
        // Stops the countdown started by the send click, then sets the same button, field and
        // label state that onFinished would set.
        rxCountDownUtils.cancel()
        showToast(msg)
        tv_auth_tel_send_msg.isClickable = true
        tv_auth_tel_send_msg.isEnabled = true
        edt_auth_tel_tel.isEnabled = LocalBeanInfo.getUserMainInfo()?.phone.isNullOrEmpty()
        tv_auth_tel_send_msg.text = "重新发送"
    }

    // showToast also dismisses the loading dialog shown before submit.
    override fun submitFailure(msg: String?) {
        showToast(msg)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here keeps countdown callbacks from writing to this fragment's views once it
        // is destroyed.
        rxCountDownUtils.cancel()
    }

    override fun submitSuccess(t: String?) {
        dismissLoadingDialog()
        // commitAllowingStateLoss lets the swap go ahead even after the host's state has been
        // saved.
        fragmentManager?.beginTransaction()?.replace(R.id.fly_auth,AuthIdCardFragment.newInstance())?.commitAllowingStateLoss()
    }
}
