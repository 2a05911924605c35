/*
 * View helpers: Glide image loading with rounded or circular shapes, a shared WebView setup, and a
 * TextView helper that wraps the text in a SpannableStringBuilder with two spans to color one
 * substring and make it clickable.
 */
package com.jz.jzlive.extension

import android.graphics.Bitmap
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.request.RequestOptions
import com.jz.jzlive.R
import com.melrenia.des.extension.loadCircle
import com.melrenia.des.utils.DensityUtil

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/**
 * 加载书籍封面
 */
fun ImageView.loadBookCover(url: String?) {
    // Rounds each corner with its own transformation, 2dp on the left and 5dp on the right, and
    // the second argument 0 is the margin.
    val multi = MultiTransformation<Bitmap>(
            RoundedCornersTransformation(DensityUtil.dp2px(2f), 0, RoundedCornersTransformation.CornerType.TOP_LEFT),
            RoundedCornersTransformation(DensityUtil.dp2px(2f), 0, RoundedCornersTransformation.CornerType.BOTTOM_LEFT),
            RoundedCornersTransformation(DensityUtil.dp2px(5f), 0, RoundedCornersTransformation.CornerType.TOP_RIGHT),
            RoundedCornersTransformation(DensityUtil.dp2px(5f), 0, RoundedCornersTransformation.CornerType.BOTTOM_RIGHT))
    // A null url starts no request, so the view keeps whatever it showed before.
    url?.let {
        Glide.with(context).load(it).centerCrop().apply(RequestOptions.bitmapTransform(multi)).into(this)
    }
}

/**
 * 加载头像
 */
fun ImageView.loadAvatar(url: String?) {
    loadCircle(url, R.mipmap.icon_def_avatar)
}


/**
 * 初始化常见设置
 */
fun WebView.initCommonSetting() {
    settings.javaScriptEnabled = true
    settings.defaultTextEncodingName = "utf-8"
    // Appends to the current user agent, so calling this twice on the same WebView adds the suffix
    // twice.
    settings.userAgentString += " jianzhikj"
    settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
    settings.loadWithOverviewMode = true
    // Returning true consumes long presses, so the WebView's default long-press handling, such as
    // text selection, does not start.
    setOnLongClickListener { true }
}


/**
 * targetStr must occur in the current text, because indexOf gives -1 otherwise and both span
 * ranges start there. Only the first occurrence is styled, and color is a color resource id
 * resolved through resources.
 */
fun TextView.setSpan(targetStr: String, color: Int, isAddUnderline: Boolean, clickableSpan: ClickableSpan? = null) {
    val ssb = SpannableStringBuilder(text)
    //查找目标文字位置
    val targetIndex = ssb.indexOf(targetStr)
    //目标文字可点击，按需显示下划线
    ssb.setSpan(object : ClickableSpan() {
        override fun updateDrawState(ds: TextPaint) {
            ds.isLinearText = false
            ds.isUnderlineText = isAddUnderline
            ds.bgColor = resources.getColor(R.color.transparent)
        }

        override fun onClick(widget: View) {
            clickableSpan?.onClick(widget)

        }

    }
            , targetIndex, targetIndex + targetStr.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

    //使用系统自带的ForegroundColorSpan，可以传颜色值
    ssb.setSpan(ForegroundColorSpan(resources.getColor(color)), targetIndex, targetIndex + targetStr.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

    //控件加载新文字
    text = ssb
    //一定要加载，否则点击无反应
    movementMethod = LinkMovementMethod.getInstance()

}
