/*
 * Lets the user bind a phone number to their account. A valid number enables the send-code button,
 * and sending starts a 60-second countdown that locks the number field. Submitting sends the
 * number and the code through BindTelPresenter. The presenter reports back through
 * sendSmsSuccess/sendSmsFailure and submitSuccess/submitFailure. On success, the stored user info
 * takes the new phone and the screen closes, optionally opening MainActivity. One countdown object
 * is shared by the send click handler, the SMS failure callback and onDestroy.
 */
package com.jz.jzlive.ui.login.bindtel

import android.widget.EditText
import android.widget.TextView
import com.jz.jzlive.R
import com.jz.jzlive.common.base.BaseActivity
import com.jz.jzlive.common.local.LocalBeanInfo
import com.jz.jzlive.ui.main.MainActivity
import com.melrenia.des.extension.startAct
import com.melrenia.des.listeners.OnTextWatcher
import com.melrenia.des.utils.RegExUtil
import com.melrenia.des.utils.RxCountDownUtils
import kotlinx.android.synthetic.main.activity_bind_tel.*

class BindTelActivity : BaseActivity<BindTelPresenter>(), BindTelView {


    override fun getLayout(): Int {
        return R.layout.activity_bind_tel
    }

    var isgotoMain = false
    override fun loadPresenter(): BindTelPresenter {
        return BindTelPresenter(this)
    }

    override fun initViewAndData() {
        setNavBarTitle("")

        // Defaults to true when the caller passes no extra, so the MainActivity route is taken
        // unless it is explicitly turned off.
        isgotoMain = intent.getBooleanExtra("key_isgotoMain", true)

        // This watcher gates only the send-code button; a second watcher on the same field below
        // gates the submit button.
        edt_bind_tel_tel.addTextChangedListener(object : OnTextWatcher() {
            override fun afterTextChanged(s: String?) {
                tv_bind_tel_send_msg.isEnabled = RegExUtil.isTel(s)
                tv_bind_tel_send_msg.isClickable = RegExUtil.isTel(s)
            }
        })

        tv_bind_tel_send_msg.setOnClickListener {
            val tel = edt_bind_tel_tel.text.toString()

            if (tel.isEmpty()) {
                showToast(edt_bind_tel_tel.hint.toString())
                return@setOnClickListener
            }

            if (!RegExUtil.isTel(tel)) {
                showToast("手机号格式不正确,请重新输入")
                return@setOnClickListener
            }

            mPresenter.sendSms(tel)

            // Lock the phone field and the send button until the resend countdown ends
            val count = 60
            tv_bind_tel_send_msg.isClickable = false
            tv_bind_tel_send_msg.isEnabled = false

            edt_bind_tel_tel.isEnabled = false
            rxCountDownUtils.countdown(count, object : RxCountDownUtils.RxCountdownFinishedListener {
                override fun onExecute(aLong: Long) {
                    // The label shows count minus the tick value, so a tick of 15 reads "(45s)".
                    tv_bind_tel_send_msg.text = "重新发送(${count - aLong}s)"
                }

                override fun onFinished() {
                    tv_bind_tel_send_msg.isClickable = true
                    tv_bind_tel_send_msg.isEnabled = true
                    edt_bind_tel_tel.isEnabled = true
                    tv_bind_tel_send_msg.text = "重新发送"
                }

            })

        }


        // Both this watcher and the code-field watcher recompute the same condition, so a change
        // in either field updates the submit button: a valid number and a non-empty code.
        edt_bind_tel_tel.addTextChangedListener(object : OnTextWatcher() {
            override fun afterTextChanged(s: String) {
                tv_bind_tel_submit.isClickable = RegExUtil.isTel(s) and (edt_bind_tel_auth_code.text.toString().isNotEmpty())
                tv_bind_tel_submit.isEnabled = RegExUtil.isTel(s) and (edt_bind_tel_auth_code.text.toString().isNotEmpty())
            }
        })
        edt_bind_tel_auth_code.addTextChangedListener(object : OnTextWatcher() {
            override fun afterTextChanged(s: String?) {
                tv_bind_tel_submit.isClickable = RegExUtil.isTel(edt_bind_tel_tel.text.toString()) and !s.isNullOrEmpty()
                tv_bind_tel_submit.isEnabled = RegExUtil.isTel(edt_bind_tel_tel.text.toString()) and !s.isNullOrEmpty()
            }

        })

        // Both fields are read without rechecking them; the watchers above are what gate this
        // button.
        tv_bind_tel_submit.setOnClickListener {

            val tel = edt_bind_tel_tel.text.toString()

            val msg = edt_bind_tel_auth_code.text.toString()


            // The dialog is dismissed in submitSuccess or submitFailure, whichever the presenter
            // calls.
            showLoadingDialog()
            mPresenter.bindTel(tel, msg)

        }

    }

    // Created with the activity and reused for every send, so cancelling it here also affects a
    // countdown that is still running.
    val rxCountDownUtils = RxCountDownUtils()
    override fun onDestroy() {
        super.onDestroy()
        // Stops further ticks from touching views after the activity is gone.
        rxCountDownUtils.cancel()
    }

    // The countdown keeps running after success, so the user still waits before resending.
    override fun sendSmsSuccess() {
        showToast("发送成功!")
    }

    // Cancelling the countdown stops onFinished, so the button and the phone field are restored
    // here by hand.
    override fun sendSmsFailure(msg: String) {
        showToast(msg)
        rxCountDownUtils.cancel()
        tv_bind_tel_send_msg.isClickable = true
        tv_bind_tel_send_msg.isEnabled = true
        edt_bind_tel_tel.isEnabled = true
        tv_bind_tel_send_msg.text = "重新发送"
    }

    override fun submitFailure(msg: String) {
        dismissLoadingDialog()
        showToast(msg)
    }

    // t is the number the presenter passed to bindTel, not a value from the response. If no user
    // info is stored, the phone is not set and refreshUserInfo receives null.
    override fun submitSuccess(t: String) {
        dismissLoadingDialog()
        val mainInfoBean = LocalBeanInfo.getUserMainInfo()
        mainInfoBean?.phone = t
        LocalBeanInfo.refreshUserInfo(mainInfoBean)


        // When true, a toast is shown and MainActivity is started after finishing; otherwise the
        // screen just closes.
        if (isgotoMain) {
            showToast("修改成功!")
            finish()
            startAct(MainActivity::class.java)
        } else
            finish()

    }
}
