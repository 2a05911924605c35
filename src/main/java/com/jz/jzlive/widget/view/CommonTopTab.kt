/*
 * A tab strip built on MagicIndicator, whose CommonNavigator adapter reads titles from mTitles and
 * builds one CPagerTitleView per title plus a CommonPagerIndicator underline. setData replaces the
 * titles and rebuilds the tabs. bindViewpager links page scrolling to the strip and stores the
 * pager, so tab clicks and setCurTab can switch its page. A click first moves the pager, then
 * reports the index to the listener.
 */
package com.jz.jzlive.widget.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.jz.jzlive.R
import com.jz.jzlive.widget.indicator.CommonPagerIndicator
import com.melrenia.des.extension.dpToPx
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class CommonTopTab(context: Context,attrs: AttributeSet?) : MagicIndicator(context,attrs){

    constructor(context: Context):this(context,null)

    private lateinit var mCommonNavigator: CommonNavigator

    /**
     * The list is public and mutable; edits made to it directly show only after update is called.
     */
    val mTitles = mutableListOf<String>()

    internal var  mListener : OnTabEventListener?=null
    internal var vp : ViewPager? = null

    // Runs after the fields above are set, since attaching the navigator already queries the adapter
    init{initView()}

    private fun initView(){
        mCommonNavigator = CommonNavigator(context)
        // Sets where the selected tab is pivoted when the strip scrolls, as a fraction of its
        // width.
        mCommonNavigator.scrollPivotX = 0.25f
        mCommonNavigator.adapter = object : CommonNavigatorAdapter(){
            // The count is read live from mTitles on each rebuild, so an empty list produces no
            // tabs.
            override fun getCount(): Int=mTitles.size
            override fun getTitleView(context: Context?,index: Int): IPagerTitleView {
                val cview = CPagerTitleView(context!!)
                cview.setNormalColor(ContextCompat.getColor(context, R.color.color_8A8E8E))
                cview.setSelectedColor(ContextCompat.getColor(context, R.color.color_404856))
                cview.setIncludeFontPadding(false)
                cview.text=mTitles[index]
                cview.setTextSize(23f)
                cview.setOnClickListener (object : OnClickListener{
                    override fun onClick(view: View?) {
                        // vp stays null until bindViewpager runs, so a click before that only
                        // reaches the listener.
                        vp?.currentItem=index
                        mListener?.onTabClick(index)
                    }

                })
                return cview
            }

            override fun getIndicator(context: Context?): IPagerIndicator {
                val indicator = CommonPagerIndicator(context)
                indicator.mode = 2
                // The 20 and 3 are dp values converted to pixels for the underline size.
                indicator.setLineWidth(20f.dpToPx())
                indicator.setLineHeight(3f.dpToPx())
                return indicator
            }

        }
        mCommonNavigator.overScrollMode = View.OVER_SCROLL_NEVER
        navigator = mCommonNavigator
    }

    fun setData(titles : List<String>){
        mTitles.clear()
        mTitles.addAll(titles)
        update()
    }

    fun update(){
        mCommonNavigator.notifyDataSetChanged()
    }

    /**
     * The navigator is notified again so the tabs are rebuilt with the new layout mode.
     */
    fun setTabIsAdjustMode(isAdjustMode: Boolean) {
        mCommonNavigator.setAdjustMode(isAdjustMode)
        mCommonNavigator.notifyDataSetChanged()
    }


    fun setOnEventListener(listener:OnTabEventListener){
        mListener = listener
    }



    fun bindViewpager(vp : ViewPager){
        // ViewPagerHelper forwards the pager's scroll and selection events to this indicator, so
        // swiping the pager moves the underline.
        ViewPagerHelper.bind(this,vp)
        this.vp=vp
    }

    fun setCurTab(page : Int){
        // Has no effect until a pager is bound.
        vp?.currentItem=page
    }


    interface OnTabEventListener{
        fun onTabClick(position : Int)
    }
}
