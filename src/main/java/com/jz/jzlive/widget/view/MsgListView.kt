/*
 * Shows the live-room chat of one IM group as a vertical list whose data is the mutable list
 * handed to MsgListAdapter. bindLifecycle must run first: it stores the group id and registers the
 * view as a lifecycle observer, so ON_CREATE attaches an IM SDK message listener and ON_DESTROY
 * removes it. Each incoming message of that group is converted to an IMMsgBean by
 * add(V2TIMMessage), then update() refreshes the adapter and scrolls to the end. setOnlyQuestion
 * swaps the list between a question-only subset and a snapshot kept in remarkList.
 */
package com.jz.jzlive.widget.view

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jz.jzlive.common.base.imp.BaseRecylerViewImp
import com.jz.jzlive.common.base.imp.LifecycleListener
import com.jz.jzlive.extension.V2TIM_ELEM_TYPE_LOCAL_IMG
import com.jz.jzlive.extension.V2TIM_ELEM_TYPE_LOCAL_QUESTION
import com.jz.jzlive.model.IMCustomMsgBean
import com.jz.jzlive.model.IMMsgBean
import com.jz.jzlive.ui.adapter.MsgListAdapter
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.melrenia.des.extension.addSpaceDivider
import com.melrenia.des.extension.toBean
import com.melrenia.des.extension.viewVisible

/**
 * 公共消息评论
 */
class MsgListView : RecyclerView, BaseRecylerViewImp<IMMsgBean>, LifecycleListener {

    lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * Passed to MsgListAdapter in initView; every change made here is followed by update() so the
     * adapter is told about it.
     */
    val list: MutableList<IMMsgBean> = ArrayList()
    /**
     * Snapshot of the full list taken when the question-only filter is switched on, put back when
     * it is switched off.
     */
    val remarkList: MutableList<IMMsgBean> = ArrayList()
    lateinit var msgListAdapter : MsgListAdapter
    private var isOnlyQuestion :Boolean = false
    var lifecycle: Lifecycle? = null

    constructor(context: Context):super(context){
        initView()
    }
    constructor(context: Context, attrs: AttributeSet?):super(context, attrs){
        initView()
    }

    /**
     * Appends only; nothing is shown until update() runs, as setOnlyQuestion does right after
     * calling this.
     */
    override fun addAll(beans: List<IMMsgBean>) {
        list.addAll(beans)
    }

    /**
     * Runs from both constructors, so the layout manager, list and adapter all exist before any
     * add or update call.
     */
    private fun initView() {
        overScrollMode = OVER_SCROLL_NEVER
        linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation= LinearLayoutManager.VERTICAL
        layoutManager =  linearLayoutManager
        msgListAdapter = MsgListAdapter(list)
        msgListAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInBottom)
        addSpaceDivider(10f,true)
        adapter = msgListAdapter
    }

    fun getIsOnlyQuestion(): Boolean = isOnlyQuestion

    /**
     * Refreshes every row, then scrolls to the last item unless the view is pressed; with two or
     * more items it also signals an insert at the last index.
     */
    override fun update() {
        msgListAdapter.notifyDataSetChanged()
        if (!isPressed) {
            if (list.isNotEmpty())  // 触摸的时候不平滑滚动
                smoothScrollToPosition(list.lastIndex)
        }
        if (list.size <=1) {
            msgListAdapter.notifyDataSetChanged()
        }else{
            msgListAdapter.notifyItemInserted(list.lastIndex)
        }
    }

    /**
     * 是否只看提问
     */
    fun setOnlyQuestion(isOnlyQuestion :Boolean){
        this.isOnlyQuestion = isOnlyQuestion
        if (isOnlyQuestion){
            // Save everything shown before filtering, e.g. 5 messages of which 2 are questions
            // leave 2 in list and all 5 in remarkList.
            remarkList.clear()
            remarkList.addAll(list)
            val questions = list.filter { it.itemType == V2TIM_ELEM_TYPE_LOCAL_QUESTION }
            clean()
            addAll(questions)
            update()
        }else{
            // Puts back the snapshot taken when the filter was enabled.
            clean()
            addAll(remarkList)
            update()
        }
    }

    override fun add(bean: IMMsgBean) {
        list.add(bean)
    }

    fun add(bean: V2TIMMessage) {
        // In question-only mode text messages are ignored and only custom messages are considered.
        if (isOnlyQuestion){ //只看提问
            when(bean.elemType){
                V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM -> try {
                    list.add(IMMsgBean().apply {
                        // A payload that fails to parse is dropped, as in the normal mode below.
                        val cbean= String(bean.customElem.data).toBean(IMCustomMsgBean::class.java)

                        setMsg(bean)
                        when(cbean.type){
                            1->{ //问题消息
                                setType(V2TIM_ELEM_TYPE_LOCAL_QUESTION)
                            }
                            2->{ //图片消息
                                setType(V2TIM_ELEM_TYPE_LOCAL_IMG)
                            }
                        }
                    })
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }else{
            when(bean.elemType){
                // Text messages keep the SDK's own text elem type as their item type.
                V2TIMMessage.V2TIM_ELEM_TYPE_TEXT -> {
                    list.add(IMMsgBean().apply {
                       setType(V2TIMMessage.V2TIM_ELEM_TYPE_TEXT)
                       setMsg(bean)
                   })
                }
                V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM -> {
                    try {
                        val cbean= String(bean.customElem.data).toBean(IMCustomMsgBean::class.java)
                        val msgBean = IMMsgBean().apply {
                            setMsg(bean)
                        }
                        // Only payload types 1 and 2 are added here; any other custom payload is
                        // parsed and then discarded.
                        when(cbean.type){
                            1->{ //问题消息
                                msgBean.setType(V2TIM_ELEM_TYPE_LOCAL_QUESTION)
                                list.add(msgBean)
                            }
                            2->{ //图片消息
                                msgBean.setType(V2TIM_ELEM_TYPE_LOCAL_IMG)
                                list.add(msgBean)
                            }
                        }
                    }catch (e: Exception){
                        e.printStackTrace()
                    }
                }
            }
        }
        // Each call drops at most one oldest entry, so a list of 100 that gains a message goes to
        // 101 and back to 100.
        if (list.size > 100) {
            list.removeAt(0)
        }
    }

    override fun clean() {
        list.clear()
    }

    var mMsgListener: MsgListener? = null
    var groupId : String = ""
    /**
     * 加入生命周期
     */
    fun bindLifecycle(lifecycle: Lifecycle, groupId: String) {
        this.lifecycle = lifecycle
        // Must be set before ON_CREATE fires, because the listener compares every message's
        // groupID against this value.
        this.groupId = groupId
        lifecycle.addObserver(this)
    }

    /**
     * 绑定
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    override fun onBind() {
        // A new listener is created on each ON_CREATE; onUnbind removes the one stored here.
        mMsgListener = MsgListener()
        V2TIMManager.getMessageManager().addAdvancedMsgListener(mMsgListener)
        viewVisible()
    }

    /**
     * 解绑
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    override fun onUnbind() {
        if (mMsgListener!=null){
            V2TIMManager.getMessageManager().removeAdvancedMsgListener(mMsgListener)
        }
    }

    inner class MsgListener:V2TIMAdvancedMsgListener(){
        override fun onRecvNewMessage(msg: V2TIMMessage) {
            super.onRecvNewMessage(msg)
            // Messages from any other group are ignored, so the list only ever holds this group's
            // chat.
            if (groupId == msg.groupID) {
                add(msg)
                update()
            }
        }
    }
}
