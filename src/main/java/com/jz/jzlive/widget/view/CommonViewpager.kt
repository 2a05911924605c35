/*
 * A ViewPager that owns its fragment list and shares it with a FragmentAdapter created at
 * construction. addPage, addPages and clean only edit that list, so callers must call update
 * afterwards for the adapter to see the change.
 */
package com.jz.jzlive.widget.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.jz.jzlive.common.base.FragmentAdapter

class CommonViewpager : ViewPager{
    val fragments = mutableListOf<Fragment>()
    private lateinit var mFragmentAdapter : FragmentAdapter

    constructor(context:Context):super(context){
        initView()
    }

    constructor(context:Context,attrs: AttributeSet?):super(context,attrs){
        initView()
    }

    private fun initView(){
        // The hosting Context must be a FragmentActivity, or this cast throws.
        val fa = context as FragmentActivity
        mFragmentAdapter = FragmentAdapter(fa.supportFragmentManager,fragments)
        adapter=mFragmentAdapter
        currentItem=0
        // Keeps two pages on each side of the current one alive.
        offscreenPageLimit=2
        overScrollMode = View.OVER_SCROLL_NEVER

    }
    fun addPage(f : Fragment){
        fragments.add(f)
    }
    fun addPages(f : List<Fragment>){
        fragments.addAll(f)
    }
    fun update(){
        mFragmentAdapter.notifyDataSetChanged()
    }
    fun clean() {
        fragments.clear()
    }
}
