/*
 * Runs a host's live broadcast screen: LivePresenter fetches the live's details, and a
 * TXLivePusher shows the camera preview. When the presenter accepts the start request, a
 * four-second countdown runs, then the stream is pushed and the live's IM group is joined. The
 * presenter answers through the LiveView callbacks (initSuccess, submitSuccess, endSuccess and
 * their failures), and these callbacks switch the view state and drive the pusher. While live, a
 * one-second timer and a group-member query keep the elapsed time and viewer count on screen.
 * Ending goes through a confirm dialog and the presenter's end call, then the pusher stops and the
 * group is quit; onDestroy releases the wake lock, phone listener and timers.
 */
package com.jz.jzlive.ui.live

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.PowerManager
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.view.WindowManager
import com.gyf.immersionbar.ImmersionBar
import com.jz.jzlive.R
import com.jz.jzlive.common.base.BaseActivity
import com.jz.jzlive.extension.loadAvatar
import com.jz.jzlive.model.BaseCommonBean
import com.jz.jzlive.model.IMCustomMsgBean
import com.jz.jzlive.model.LiveDetailBean
import com.jz.jzlive.widget.dialog.LiveEndDialog
import com.jz.jzlive.widget.dialog.LiveToolsDialog
import com.jz.jzlive.widget.dialog.TipsDialog
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMGroupInfoResult
import com.tencent.imsdk.v2.V2TIMGroupListener
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSendCallback
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.rtmp.ITXLivePushListener
import com.tencent.rtmp.TXLiveConstants
import com.tencent.rtmp.TXLivePushConfig
import com.tencent.rtmp.TXLivePusher
import com.melrenia.des.extension.dpToPx
import com.melrenia.des.extension.formatSeconds
import com.melrenia.des.extension.toJson
import com.melrenia.des.extension.viewGone
import com.melrenia.des.extension.viewShow
import com.melrenia.des.extension.viewVisible
import com.melrenia.des.utils.LogUtil
import com.melrenia.des.utils.RxCountDownUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_live.*
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

class LiveActivity : BaseActivity<LivePresenter>(), LiveView, ITXLivePushListener {

    /**
     * Emits once per second while live. It is disposed when the end dialog is confirmed and
     * restarted by endFailure.
     */
    private var rxLiveingCountDown: Disposable? = null//直播计时器
    lateinit var mLivePusher: TXLivePusher
    lateinit var wakeLock: PowerManager.WakeLock
    /**
     * Elapsed live seconds. Each tick of rxLiveingCountDown increments it and formats it into
     * tv_live_coutdown, and endSuccess passes that text to the end dialog.
     */
    var starttime: Long = 0
    /**
     * Drives the four-second pre-start countdown in submitSuccess and is cancelled in onDestroy.
     */
    private val rxStartLiveingCountDownUtils = RxCountDownUtils()
    var mPhoneListener: PhoneStateListener? = null
    /**
     * Highest member count updateViewer has seen; it is never lowered, and endSuccess shows it as
     * the viewer count.
     */
    var viewerTotal = 0
    /**
     * Live id read from the "intent_id" extra and passed to the presenter's initData, start and
     * end calls.
     */
    var id: String = ""
    /**
     * Single config object shared by initLiveSdk and updateOrientationChange; each change takes
     * effect only when it is assigned to mLivePusher.config again.
     */
    val mLivePushConfig = TXLivePushConfig()

    override fun getLayout(): Int = R.layout.activity_live

    override fun loadPresenter(): LivePresenter = LivePresenter(this)

    /**
     * initLiveSdk must run before initPhoneListener, because the listener wraps mLivePusher, a
     * lateinit set inside initLiveSdk. The loading dialog stays up until initSuccess dismisses it
     * or initFailure closes the screen.
     */
    override fun initViewAndData() {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        showLoadingDialog()
        id = intent.getStringExtra("intent_id").toString()
        mPresenter.initData(id)
        initLiveSdk()
        initPhoneListener()
        val immersionBar = ImmersionBar.with(this)
        immersionBar.transparentStatusBar()
        // Portrait clears the padding. A notched screen otherwise gets left padding equal to the
        // status bar height, e.g. a height of 80 pads both the timer row and the message area by
        // 80 px so the notch does not cover them.
        immersionBar.setOnBarListener { barProperties ->
            when {
                barProperties.isPortrait -> {
                    lly_live_record_and_speed.setPadding(0, 0, 0, 0)
                    rly_live_msgs_bg.setPadding(0, 0, 0, 0)
                }
                barProperties.isNotchScreen -> {
                    lly_live_record_and_speed.setPadding(barProperties.statusBarHeight, 0, 0, 0)
                    rly_live_msgs_bg.setPadding(barProperties.statusBarHeight, 0, 0, 0)
                }
            }
        }
        immersionBar.init()
        initClickListeners()
        // Starts in the not-live state: back button shown, end button, timer/speed row and viewer
        // count hidden.
        setIsStartLiveingView(false)
    }

    /**
     * Acquires the wake lock that onDestroy releases, creates the pusher, and starts the preview
     * with the beauty, mute and quality values from the companion object.
     */
    private fun initLiveSdk() {
        //屏幕常亮
        val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "MyFlag")
        wakeLock.acquire()
        //初始化直播推流器
        mLivePusher = TXLivePusher(this)
        mLivePusher.let {
            it.setPushListener(this)
            // If requestedOrientation is neither landscape nor portrait, no pause image is set
            // here, but updateOrientationChange at the end of this method sets one from the
            // current configuration.
            if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                mLivePushConfig.pauseImg = BitmapFactory.decodeResource(resources, R.drawable.bg_live_def_h)
            } else if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                mLivePushConfig.pauseImg = BitmapFactory.decodeResource(resources, R.drawable.bg_live_def_v)
            }
            //暂停推流时同时暂停视频和音频
            mLivePushConfig.pauseFlag = TXLiveConstants.PAUSE_FLAG_PAUSE_VIDEO or TXLiveConstants.PAUSE_FLAG_PAUSE_AUDIO
            it.config = mLivePushConfig
            //启动预览和设置美颜
            it.startCameraPreview(pusher_tx_cloud_view)
            it.setBeautyFilter(0, CUR_BEAUTY_MP, CUR_BEAUTY_MB, CUR_BEAUTY_HR)
            it.setMute(isMuted)
            it.setVideoQuality(CUR_VIDEO_QUALITY, true, false)
        }
        // Sizes the message list and sets the push home orientation from the configuration in
        // effect now.
        updateMsgListView(resources.configuration)
        updateOrientationChange(resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
    }

    /**
     * Confirming first stops the elapsed timer and then asks the presenter to end; if that fails,
     * endFailure restarts the timer. Cancelling leaves the live running untouched.
     */
    private fun back() {
        val dialog = TipsDialog.newInstance().apply {
            btnCancelText = "取消"
            btnConfirmText = "确定"
            tips = "结束后直播将无法再次开启，确认结束吗？"
            title = "确认结束直播吗？"
            onClickListener = (object : TipsDialog.OnClickListener {
                override fun onConfirmClick() {
                    rxLiveingCountDown?.dispose()
                    endLive()
                }

                override fun onCancelClick() {
                }
            })
        }
        dialog.show(supportFragmentManager)
    }


    private fun initClickListeners() {
        iv_live_tools.setOnClickListener {
            LiveToolsDialog.newInstance().apply {
                // The tools dialog receives the current question-only state and the pusher itself.
                isOnlyQuestion = this@LiveActivity.rlv_live_msgs.getIsOnlyQuestion()
                pusher = mLivePusher
                callback = (object : LiveToolsDialog.Callback {
                    override fun onClickChangeOrientation() {
                        // The orientation can only change while not pushing. Each branch sets the
                        // opposite requested orientation and calls updateOrientationChange with
                        // the matching flag, so the push config follows.
                        if (mLivePusher.isPushing) {
                            return
                        } else if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                            updateOrientationChange(true)
                        } else if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                            updateOrientationChange(false)
                        }
                    }

                    override fun onClickOnlyQuestion() {
                        // Toggles the message list between showing everything and only questions.
                        this@LiveActivity.rlv_live_msgs.setOnlyQuestion(!this@LiveActivity.rlv_live_msgs.getIsOnlyQuestion())
                    }
                })
            }.show(supportFragmentManager)
        }
        tv_live_end.setOnClickListener {
            back()
        }
        // Visible only before the live starts, so it closes the screen without ending anything on
        // the server.
        iv_live_back.setOnClickListener {
            finish()
        }
        tv_live_start.setOnClickListener {
            // bean is only set by initSuccess, so starting needs the details loaded. Landscape
            // sends 1 and portrait sends 2 to start; any other requestedOrientation sends nothing.
            // The reply arrives at submitSuccess or submitFailure.
            if (bean == null) {
                showToast(resources.getString(R.string.live_error_tips))
                return@setOnClickListener
            }
            if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                mPresenter.start(id, 1)
            } else if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                mPresenter.start(id, 2)
            }
        }
    }

    private fun startLiveCountDown() {
        // Ticks are delivered on the main thread, so the reset of starttime later in startLive
        // runs before the first tick, and the first value shown is one second. When endFailure
        // restarts this timer, starttime is not reset and counting continues.
        rxLiveingCountDown = Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                starttime++
                tv_live_coutdown.text = starttime.formatSeconds()
            }
    }

    override fun onBackPressed() {
        // While pushing, back goes through the end-confirm dialog; otherwise the screen just
        // closes.
        if (mLivePusher.isPushing) {
            back()
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The pusher is stopped here so no stream stays open once the screen is gone; the live's
        // status on the server changes only through endLive.
        if (mLivePusher.isPushing) {
            mLivePusher.stopPusher()
        }
        // Clears the IM group listener so member events no longer reach this activity's views.
        V2TIMManager.getInstance().setGroupListener(null)
        mLivePusher.stopCameraPreview(true)
        rxStartLiveingCountDownUtils.cancel()
        rxLiveingCountDown?.dispose()
        // Releases the wake lock acquired in initLiveSdk.
        wakeLock.release()
        unInitPhoneListener()
    }

    override fun onPause() {
        super.onPause()
        // Pauses unconditionally; the pause flags set in initLiveSdk stop both video and audio.
        // onResume resumes only when pushing.
        mLivePusher.pausePusher()
    }

    override fun onResume() {
        super.onResume()
        if (mLivePusher.isPushing) {
            mLivePusher.resumePusher()
        }
    }

    /**
     * Live details from initSuccess, null until then. Every path that needs push_url or
     * im_group_id checks it first.
     */
    var bean: LiveDetailBean? = null

    /**
     * 设置直播停止/开始View
     */
    private fun setIsStartLiveingView(isStartLiveing: Boolean) {
        // true shows the end button, timer/speed row and viewer count and hides the back button;
        // false reverses each of these.
        iv_live_back.viewShow(!isStartLiveing)
        tv_live_end.viewShow(isStartLiveing)
        lly_live_record_and_speed.viewShow(isStartLiveing)
        tv_live_viewer.viewShow(isStartLiveing)
    }

    /**
     * 开始直播
     */
    fun startLive() {
        bean?.let {
            // Called when the pre-start countdown finishes; pushes to the trimmed push_url.
            val ret = mLivePusher.startPusher(it.push_url.trim())
            tv_live_start_countdown.viewGone()
            // A negative return from startPusher (e.g. -5) makes the method stop here with a toast,
            // showing the start button again so the user can retry.
            if (ret < 0) {
                showToast(resources.getString(R.string.live_error_tips))
                tv_live_start.viewVisible()
                return
            }
            setIsStartLiveingView(true)
            startLiveCountDown()
            starttime = 0
        }
    }

    /**
     * 结束直播
     */
    fun endLive() {
        // Shows loading until the presenter reports endSuccess or endFailure.
        showLoadingDialog()
        mPresenter.end(id)
    }

    override fun onNetStatus(params: Bundle) {
        // Shows the network speed from the status bundle, e.g. 850 becomes "850kb/s".
        tv_live_speed.text =
            params.getInt(TXLiveConstants.NET_STATUS_NET_SPEED).toString() + "kb/s"

    }

    override fun onPushEvent(event: Int, params: Bundle) {
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateMsgListView(newConfig)
    }

    /**
     * Portrait gives the message list 210×240 dp and landscape 300×130 dp; any other orientation
     * keeps its current size.
     */
    fun updateMsgListView(newConfig: Configuration) {
        val linearParams = rlv_live_msgs.layoutParams
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            linearParams.width = 210f.dpToPx()
            linearParams.height = 240f.dpToPx()
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            linearParams.width = 300f.dpToPx()
            linearParams.height = 130f.dpToPx()
        }
        rlv_live_msgs.layoutParams = linearParams
    }

    override fun initSuccess(t: LiveDetailBean) {
        dismissLoadingDialog()
        // Storing bean is what lets the start button proceed.
        bean = t
        tv_live_title.text = t.name
        iv_live_userlogo.loadAvatar(t.teacher_avatar)
    }

    override fun initFailure(msg: String) {
        showToast(msg)
        // Without live details the screen cannot work, so it closes after the message.
        finish()
    }

    override fun endSuccess() {
        dismissLoadingDialog()
        // Stops preview and push, then shows the end dialog with the timer text as it stands and
        // the peak viewer count. The start view is hidden, and the IM group is quit, with the
        // result only logged.
        mLivePusher.stopCameraPreview(true)
        mLivePusher.stopPusher()
        LiveEndDialog.newInstance().apply {
            setEnd_times(this@LiveActivity.tv_live_coutdown.text.toString())
            setViewercount(viewerTotal.toString())
        }.show(supportFragmentManager)
        rly_live_start_view.viewGone()
        bean?.let {
            V2TIMManager.getInstance().quitGroup(it.im_group_id, object : V2TIMCallback {
                override fun onSuccess() {
                    LogUtil.d("退出群组成功")
                }

                override fun onError(code: Int, desc: String?) {
                    LogUtil.d("退出群组失败")
                }

            })
        }
    }

    override fun endFailure(s: String) {
        showToast(s)
        // The live goes on, so the elapsed timer stopped in back() runs again.
        startLiveCountDown()
    }

    override fun submitSuccess(t: BaseCommonBean) {
        dismissLoadingDialog()
        // Swaps the start button for the countdown text.
        tv_live_start.viewGone()
        tv_live_start_countdown.viewVisible()
        rxStartLiveingCountDownUtils.countdown(4, object :
            RxCountDownUtils.RxCountdownFinishedListener {
            override fun onExecute(aLong: Long) {
                // Shows 4 - aLong, e.g. an aLong of 1 displays "3".
                tv_live_start_countdown.text = (4 - aLong).toString()
            }

            override fun onFinished() {
                // When the countdown finishes, pushing starts and the IM group is joined.
                startLive()
                bean?.let {
                    initIMMsg()
                }
            }
        })

    }

    private fun initIMMsg() {

        bean?.let {
            // Joins with an empty message. On success it binds the message list to this lifecycle
            // and group, replaces the adapter's manager list with the live's, and fetches the
            // viewer count.
            V2TIMManager.getInstance().joinGroup(it.im_group_id, "", object : V2TIMCallback {
                override fun onSuccess() {

                    LogUtil.d("加入群组成功")
                    rlv_live_msgs.bindLifecycle(lifecycle, it.im_group_id)
                    rlv_live_msgs.msgListAdapter.manager_list.clear()
                    rlv_live_msgs.msgListAdapter.manager_list.addAll(it.manager_list)
                    updateViewer()
                }

                override fun onError(code: Int, desc: String?) {
                    LogUtil.d("加入群组失败")
                }

            })
            // Registered right away, without waiting for the join. Each member change in this
            // live's group refreshes the viewer count, and events for other group ids are ignored.
            V2TIMManager.getInstance().setGroupListener(object : V2TIMGroupListener() {
                override fun onMemberEnter(
                    groupID: String?,
                    memberList: MutableList<V2TIMGroupMemberInfo>?
                ) {
                    super.onMemberEnter(groupID, memberList)
                    if (it.im_group_id == groupID) {
                        updateViewer()
                    }
                }

                override fun onMemberLeave(groupID: String?, member: V2TIMGroupMemberInfo?) {
                    super.onMemberLeave(groupID, member)
                    if (it.im_group_id == groupID) {
                        updateViewer()
                    }
                }

                override fun onMemberKicked(
                    groupID: String?,
                    opUser: V2TIMGroupMemberInfo?,
                    memberList: MutableList<V2TIMGroupMemberInfo>?
                ) {
                    super.onMemberKicked(groupID, opUser, memberList)
                    if (it.im_group_id == groupID) {
                        updateViewer()
                    }
                }

            })
        }

    }

    /**
     * 更新观看数量
     */
    fun updateViewer() {
        bean?.let {
            // Queries info for this live's single group. The count comes from the first result, or
            // 0 if any part is missing. With counts of 5 then 3, the label shows 3 while
            // viewerTotal stays 5. Errors leave the label unchanged.
            V2TIMManager.getGroupManager().getGroupsInfo(
                listOf(it.im_group_id),
                object : V2TIMValueCallback<List<V2TIMGroupInfoResult>> {
                    override fun onSuccess(t: List<V2TIMGroupInfoResult>?) {
                        val viewerCount = t?.first()?.groupInfo?.memberCount ?: 0
                        tv_live_viewer.text = "观看人数：${viewerCount}人"
                        if (viewerTotal < viewerCount) {
                            viewerTotal = viewerCount
                        }
                    }

                    override fun onError(code: Int, desc: String?) {

                    }

                })
        }
    }

    override fun submitFailure(msg: String) {
        showToast(msg)
    }

    fun updateOrientationChange(isPortrait: Boolean) {

        // Portrait uses the home-down angle and the vertical pause image; otherwise the home-right
        // angle and the horizontal image are used.
        if (isPortrait) {
            mLivePushConfig.homeOrientation = TXLiveConstants.VIDEO_ANGLE_HOME_DOWN
        } else {
            mLivePushConfig.homeOrientation = TXLiveConstants.VIDEO_ANGLE_HOME_RIGHT
        }
        if (isPortrait) {
            mLivePushConfig.pauseImg = BitmapFactory.decodeResource(resources, R.drawable.bg_live_def_v)
        } else {
            mLivePushConfig.pauseImg = BitmapFactory.decodeResource(resources, R.drawable.bg_live_def_h)
        }
        // Reassigning the config is what applies the changes to the pusher; the render rotation is
        // reset to 0.
        mLivePusher.config = mLivePushConfig
        mLivePusher.setRenderRotation(0)
    }

    /**
     * 向直播群组发送测试消息（自定义消息和文本消息）
     */
    fun sendMsg() {
        // Sends a custom message whose bytes are the UTF-8 JSON of an IMCustomMsgBean of type 1,
        // then a plain group text message. Each success is appended to the message list and the
        // list is refreshed; errors are only logged.
        bean?.let {
            val cBean = IMCustomMsgBean().apply {
                type = 1
                content = "测试提问测试提问测试提问测试提问测试提问"
            }
            val imgMsg = V2TIMManager.getMessageManager()
                .createCustomMessage(cBean.toJson().toByteArray(Charsets.UTF_8))
            V2TIMManager.getMessageManager().sendMessage(
                imgMsg, null, it.im_group_id, 1, false, null,
                object : V2TIMSendCallback<V2TIMMessage> {
                    override fun onSuccess(message: V2TIMMessage) {
                        rlv_live_msgs.add(message)
                        rlv_live_msgs.update()
                        LogUtil.d(message.nickName)
                    }

                    override fun onProgress(progress: Int) {
                    }

                    override fun onError(code: Int, desc: String?) {
                        LogUtil.d(desc)
                    }
                })
        }
        bean?.let {
            V2TIMManager.getInstance().sendGroupTextMessage(
                "123", it.im_group_id, 1,
                object : V2TIMValueCallback<V2TIMMessage> {
                    override fun onError(code: Int, desc: String?) {
                        LogUtil.d(desc)
                    }

                    override fun onSuccess(message: V2TIMMessage) {
                        rlv_live_msgs.add(message)
                        rlv_live_msgs.update()
                        LogUtil.d(message.nickName)
                        LogUtil.d(message.textElem?.text)
                    }
                })
        }
    }

    private fun initPhoneListener() {
        // Listens for call state; unInitPhoneListener unregisters this same instance with
        // LISTEN_NONE in onDestroy.
        mPhoneListener = TXPhoneStateListener(mLivePusher)
        val tm = applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        tm.listen(mPhoneListener, PhoneStateListener.LISTEN_CALL_STATE)
    }

    private fun unInitPhoneListener() {
        val tm = applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        tm.listen(mPhoneListener, PhoneStateListener.LISTEN_NONE)
    }

    /**
     * Holds the pusher through a WeakReference so this listener does not keep it reachable.
     * Ringing and off-hook pause the push, and idle resumes it.
     */
    private class TXPhoneStateListener(pusher: TXLivePusher) : PhoneStateListener() {
        var mPusher: WeakReference<TXLivePusher>
        override fun onCallStateChanged(state: Int, incomingNumber: String?) {
            super.onCallStateChanged(state, incomingNumber)
            val pusher = mPusher.get() ?: return
            when (state) {
                TelephonyManager.CALL_STATE_IDLE -> pusher.resumePusher()
                TelephonyManager.CALL_STATE_OFFHOOK -> pusher.pausePusher()
                TelephonyManager.CALL_STATE_RINGING -> pusher.pausePusher()
                else -> {
                }
            }
        }

        init {
            mPusher = WeakReference(pusher)
        }
    }

    /**
     * Shared defaults for video quality, the three beauty levels and mute. They are read only in
     * initLiveSdk, so changes to these vars apply the next time that method runs.
     */
    companion object {
        var CUR_VIDEO_QUALITY = 2
        var CUR_BEAUTY_MP = 6
        var CUR_BEAUTY_MB = 6
        var CUR_BEAUTY_HR = 6
        var isMuted = false
    }
}
