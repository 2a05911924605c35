/*
 * Draws a rounded bar along the bottom edge of the view under the current pager title. The
 * navigator supplies each title's PositionData through onPositionDataProvide, and the scroll and
 * select callbacks store the page index and scroll fraction, then redraw. onDraw takes the current
 * and next positions and interpolates the bar's left and right edges between them, using start and
 * end for the chosen mode. The bar is lineH tall, with corners rounded by half that.
 */
package com.jz.jzlive.widget.indicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.View
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData

/**
 * Line under the selected title, sliding with the pager. mode: 0 the title's width, 1 its text's
 * width, 2 exactly the line width, centred.
 */
class CommonPagerIndicator(context: Context?) : View(context), IPagerIndicator {

    /**
     * Any value other than 1 or 2 acts as 0.
     */
    var mode = 0
    private var lineW = 0
    private var lineH = 0
    private var index = 0
    private var offset = 0f
    private var positions: List<PositionData> = emptyList()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF404856.toInt() }

    /** Where the line was last drawn. */
    val lineRect = RectF()

    fun setLineWidth(width: Int) {
        lineW = width
    }

    fun setLineHeight(height: Int) {
        lineH = height
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        index = position
        offset = positionOffset
        invalidate()
    }

    override fun onPageSelected(position: Int) {
        index = position
        offset = 0f
        invalidate()
    }

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPositionDataProvide(dataList: List<PositionData>) {
        // A copy is kept, so later changes to the caller's list do not move the line.
        positions = ArrayList(dataList)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // Nothing is drawn until the positions have arrived.
        if (positions.isEmpty()) return
        // The indexes are clamped into the list, so on the last page b equals a and the offset
        // moves nothing.
        val a = positions[index.coerceIn(0, positions.size - 1)]
        val b = positions[(index + 1).coerceIn(0, positions.size - 1)]
        // Example in mode 0: a spans 0 to 100, b spans 100 to 220 and offset is 0.5, so left = 0 +
        // 100 × 0.5 = 50 and right = 100 + 120 × 0.5 = 160.
        lineRect.set(
            start(a) + (start(b) - start(a)) * offset, (height - lineH).toFloat(),
            end(a) + (end(b) - end(a)) * offset, height.toFloat()
        )
        // A radius of half of lineH makes both ends fully round.
        canvas.drawRoundRect(lineRect, lineH / 2f, lineH / 2f, paint)
    }

    private fun start(d: PositionData): Float = when (mode) {
        1 -> d.mContentLeft.toFloat()
        // Mode 2 centres lineW on the title; for example, centre 150 with lineW 40 spans 130 to
        // 170.
        2 -> d.horizontalCenter() - lineW / 2f
        else -> d.mLeft.toFloat()
    }

    private fun end(d: PositionData): Float = when (mode) {
        1 -> d.mContentRight.toFloat()
        2 -> d.horizontalCenter() + lineW / 2f
        else -> d.mRight.toFloat()
    }
}
