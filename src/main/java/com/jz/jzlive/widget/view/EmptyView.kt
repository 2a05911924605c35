/*
 * An empty-state panel that inflates viewgroup_empty into itself and keeps references to its icon,
 * message and button views, which the setters then fill in.
 */
package com.jz.jzlive.widget.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jz.jzlive.R
import com.melrenia.des.extension.viewVisible

class EmptyView : LinearLayout{
    constructor(context : Context) : super(context){initView()}

    constructor(context : Context,attrs : AttributeSet?) : super(context,attrs){initView()}

    private lateinit var ivlogo : ImageView
    private lateinit var tvMsg : TextView
    private lateinit var tvBtn : TextView

    private fun initView(){
        // With this as the parent the layout is attached here, so rootView is this view itself.
        val rootView = LayoutInflater.from(context).inflate(R.layout.viewgroup_empty,this)
        ivlogo=rootView.findViewById(R.id.iv_empty_logo)
        tvBtn=rootView.findViewById(R.id.tv_empty_btn)
        tvMsg=rootView.findViewById(R.id.tv_empty_msg)
    }

    fun setIcon(res : Int){
        ivlogo.setImageResource(res)
    }
    fun setMsg(msg : String){
        tvMsg.text=msg
    }
    /**
     * Shows the button and returns it, so the caller can attach its own click listener.
     */
    fun setBtnText(t:String):TextView{
        tvBtn.text=t
        tvBtn.viewVisible()
        return tvBtn
    }
}
