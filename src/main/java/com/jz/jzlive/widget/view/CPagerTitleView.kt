/*
 * Tab title for a MagicIndicator navigator: centred single-line text with side padding, coloured
 * by the indicator's onSelected and onDeselected callbacks. setNormalColor recolours the text at
 * once only while the tab is deselected. setSelectedColor is only stored and takes effect at the
 * next onSelected, so set both colours before the tab is first shown.
 */
package com.jz.jzlive.widget.view

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/**
 * Tab title: the selected colour while its page is selected, the normal colour otherwise.
 */
class CPagerTitleView(context: Context) : TextView(context), IPagerTitleView {

    private var normalC = 0
    private var selectedC = 0

    init {
        gravity = Gravity.CENTER
        // The result is truncated, not rounded: at density 2.625, 10dp is 26.25, so 26 px.
        val padding = (10 * resources.displayMetrics.density).toInt()
        setPadding(padding, 0, padding, 0)
        setSingleLine()
    }

    fun setNormalColor(color: Int) {
        normalC = color
        // A selected tab keeps its selected colour, and the new normal colour shows at the next
        // onDeselected.
        if (!isSelected) setTextColor(color)
    }

    fun setSelectedColor(color: Int) {
        selectedC = color
    }

    override fun onSelected(index: Int, totalCount: Int) {
        isSelected = true
        setTextColor(selectedC)
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        isSelected = false
        setTextColor(normalC)
    }
}
