/*
 * Collects a name and ID card number, fetches face-verification parameters for them, runs the
 * WbCloudFaceVerifySdk liveness check, and submits its similarity score for approval. The next
 * button starts the chain through AuthIdCardPresenter.getAuthParams. getParamsSuccess then
 * initialises the SDK, the SDK's login callback starts verification, and a successful result calls
 * the presenter's auth. Server replies come back through submitSuccess or submitFailure, and the
 * loading dialog is shown before each request.
 */
package com.jz.jzlive.ui.mine.auth.authidcard

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.jz.jzlive.R
import com.jz.jzlive.common.base.BaseFragment
import com.jz.jzlive.common.config.RunEnvironmentConfig
import com.jz.jzlive.common.local.LocalBeanInfo
import com.jz.jzlive.model.AuthParamsBean
import com.jz.jzlive.model.BaseCommonBean
import com.webank.facelight.contants.WbFaceError
import com.webank.facelight.contants.WbFaceVerifyResult
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener
import com.webank.facelight.tools.WbCloudFaceVerifySdk
import com.webank.facelight.ui.FaceVerifyStatus
import com.melrenia.des.extension.viewShow

class AuthIdCardFragment : BaseFragment<AuthIdCardPresenter>(),
    AuthIdCardView {

    companion object {
        @JvmStatic
        fun newInstance(): AuthIdCardFragment {
            return AuthIdCardFragment()
        }
    }

    override fun loadPresenter(): AuthIdCardPresenter {
        return AuthIdCardPresenter(this)
    }

    override fun getLayout(): Int {
        return R.layout.fragment_auth_id_card
    }

    override fun initViewAndData() {
        // The clean icon empties only the name field, and clearing it fires the watcher below with
        // empty text.
        view!!.findViewById<ImageView>(R.id.iv_auth_idcard_clean).setOnClickListener {
            view!!.findViewById<EditText>(R.id.edt_auth_idcard_name).setText("")
        }
        view!!.findViewById<EditText>(R.id.edt_auth_idcard_name).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Passes whether the name is non-empty to viewShow, so the clean icon's state
                // follows the field after every edit, including a clear made through the icon.
                view!!.findViewById<ImageView>(R.id.iv_auth_idcard_clean).viewShow(s.isNotEmpty())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        view!!.findViewById<TextView>(R.id.tv_auth_idcard_next).setOnClickListener {
            val name: String = view!!.findViewById<EditText>(R.id.edt_auth_idcard_name).text.toString().trim()
            val idcard: String = view!!.findViewById<EditText>(R.id.edt_auth_idcard_num).text.toString().trim()
            // Checks run in order, so with both fields blank only the name's hint is shown; each
            // field's hint text doubles as its error toast.
            when {
                name.isEmpty() -> {
                    showToast(view!!.findViewById<EditText>(R.id.edt_auth_idcard_name).hint.toString())
                }
                idcard.isEmpty() -> {
                    showToast(view!!.findViewById<EditText>(R.id.edt_auth_idcard_num).hint.toString())
                }
                else -> {
                    //获取人脸识别的参数
                    showLoadingDialog()
                    // The trimmed values go to the server, and either getParamsSuccess or
                    // submitFailure answers this call.
                    mPresenter.getAuthParams(idcard, name)
                }
            }
        }

    }

    /**
     * Closes the dialog from the params request, then hands the server-issued fields to the SDK;
     * nothing further happens until the SDK's login succeeds.
     */
    override fun getParamsSuccess(bean: AuthParamsBean) {
        dismissLoadingDialog()
        val data: Bundle = Bundle()
        // Arguments are positional, so their order must match the InputData constructor; the mode
        // is fixed to ACT and the licence comes from RunEnvironmentConfig.
        val inputData: WbCloudFaceVerifySdk.InputData = WbCloudFaceVerifySdk.InputData(
            bean.faceId, bean.agreementNo, bean.openApiAppId, bean.openApiAppVersion, bean.openApiNonce,
            bean.openApiUserId, bean.openApiSign, FaceVerifyStatus.Mode.ACT, RunEnvironmentConfig.authKeyLicence
        )
        // The SDK receives this Bundle through initSdk, so the key strings must stay as written;
        // compareType is idCard, matching the ID-card details sent for the parameters.
        data.putSerializable("inputData", inputData)
        data.putBoolean("showSuccessPage", false)
        data.putBoolean("showFailPage", false)
        data.putString("colorMode", "white")
        data.putString("customerTipsInUpload", "已提交审核，请等待结果")
        data.putInt("uiType", 1)
        data.putString("compareType", "idCard")
        data.putBoolean("videoUpload", true)
        data.putBoolean("videoCheck", false)
        data.putBoolean("enableCloseEyes", true)
        data.putBoolean("playVoice", false)//是否开启语音

        WbCloudFaceVerifySdk.getInstance().initSdk(context, data, object : WbCloudFaceVeirfyLoginListner {
            override fun onLoginSuccess() {

                //登录成功之后，开启WbCloudFaceVeirfySdk SDK 开始
                WbCloudFaceVerifySdk.getInstance().startWbFaceVeirifySdk(context, object : WbCloudFaceVeirfyResultListener {
                    // Only a successful result leads to a server request; a failed one ends with a
                    // toast.
                    override fun onFinish(wbFaceVerifyResult: WbFaceVerifyResult) {
                        //SDK 验证完成回调,  通过回调 进行验证结果的判断
                        if (wbFaceVerifyResult.isSuccess) {

                            showLoadingDialog()
                            // Name and number are read again from the fields rather than carried
                            // over from the first request, so they reflect the fields' text at
                            // this moment.
                            val name: String = view!!.findViewById<EditText>(R.id.edt_auth_idcard_name).text.toString().trim()
                            val idcard: String = view!!.findViewById<EditText>(R.id.edt_auth_idcard_num).text.toString().trim()
                            val similarity: String = wbFaceVerifyResult.similarity
                            //发送服务器判定，活体比对是否通过
                            mPresenter.auth(idcard, name, similarity)

                        } else {

                            showToast("验证失败,请联系客服")

                        }

                    }

                })

            }

            // The loading dialog was already dismissed in getParamsSuccess, so only a toast is
            // shown here.
            override fun onLoginFailed(error: WbFaceError?) {
                //SDK 登录失败回调

                showToast("验证登陆失败,请联系客服")
            }

        })
    }

    /**
     * Receives failures from both the parameter request and the final auth request.
     */
    override fun submitFailure(msg: String) {
        showToast(msg)
    }

    /**
     * Reached only after the server accepts the similarity sent by auth; user info is then
     * refreshed through LocalBeanInfo.
     */
    override fun submitSuccess(t: BaseCommonBean) {
        showToastAndFinish("验证通过!")
        LocalBeanInfo.httpRefreshUserInfo()//刷新用户数据
    }


}
