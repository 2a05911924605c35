package com.melrenia.des.extension

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.melrenia.des.utils.DensityUtil

fun View.viewShow(isShow: Boolean) {
    // False gives GONE, not INVISIBLE, so the view takes no space.
    visibility = if (isShow) View.VISIBLE else View.GONE
}

fun View.viewGone() {
    visibility = View.GONE
}

fun View.viewVisible() {
    visibility = View.VISIBLE
}

/**
 * Adds dp of space between the items of a vertical list; includeEdge also puts it before the first
 * item and after the last.
 */
fun RecyclerView.addSpaceDivider(dp: Float, includeEdge: Boolean) {
    val space = DensityUtil.dp2px(dp)
    addItemDecoration(object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            // Space goes above every item but the first, so n items get n - 1 gaps; includeEdge
            // adds the top one.
            if (position > 0 || includeEdge) outRect.top = space
            // Example: 5 items with includeEdge get 6 gaps.
            if (includeEdge && position == state.itemCount - 1) outRect.bottom = space
        }
    })
}
