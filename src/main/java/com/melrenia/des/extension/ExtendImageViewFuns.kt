/*
 * Loads images into an ImageView through Glide from URLs, drawable resources or bitmaps, using
 * center crop, center inside, circle or rounded-corner transformations. Radius arguments are in dp
 * and pass through DensityUtil.dp2px before reaching RoundedCorners. URL loaders show the default
 * color, or a given drawable, while loading and on failure. Resource and bitmap loaders set no
 * placeholder.
 */
package com.melrenia.des.extension

import android.graphics.Bitmap
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.melrenia.des.R
import com.melrenia.des.utils.DensityUtil

/**
 * A null URL skips Glide entirely, so the view keeps whatever it showed before.
 */
fun ImageView.load(url: String?){
    url?.let {
        Glide.with(context)
            .load(it)
            .placeholder(R.color.default_color)
            .error(R.color.default_color)
            .centerCrop()
            .into(this)
    }
}



fun ImageView.loadNoCorp(url: String?){
    url?.let {
        Glide.with(context)
            .load(it)
            .placeholder(R.color.default_color)
            .error(R.color.default_color)
            .centerInside()
            .into(this)
    }
}

/**
 * Fits the whole image inside the view without cropping, then rounds the corners of the result.
 */
fun ImageView.loadNoCorp(url: String?,r: Int){
    url?.let {
        val options: RequestOptions = RequestOptions()
            .transform(CenterInside(),RoundedCorners(DensityUtil.dp2px(r)))
        Glide.with(context)
            .load(it).apply(options)
            .placeholder(R.color.default_color)
            .error(R.color.default_color)
            .into(this)
    }
}

/**
 * Uses the default avatar drawable as both placeholder and error image.
 */
fun ImageView.loadCircle(url: String?){
    url?.let {
        Glide.with(context)
            .load(it)
            .apply(RequestOptions().centerCrop().circleCrop())
            .placeholder(R.drawable.voal_def_avatar)
            .error(R.drawable.voal_def_avatar)
            .into(this)
    }
}

fun ImageView.loadCircle(@DrawableRes defRes: Int){
    Glide.with(context)
        .load(defRes)
        .apply(RequestOptions().centerCrop().circleCrop())
        .into(this)
}

/**
 * Works like the URL circle loader above, but takes its placeholder and error drawable from the
 * caller.
 */
fun ImageView.loadCircle(url: String?,@DrawableRes defRes: Int){
    url?.let {
        Glide.with(context)
            .load(it)
            .apply(RequestOptions().centerCrop().circleCrop())
            .placeholder(defRes)
            .error(defRes)
            .into(this)
    }
}

fun ImageView.loadCircle(bmp: Bitmap){
    Glide.with(context)
        .load(bmp)
        .apply(RequestOptions().centerCrop().circleCrop())
        .into(this)
}

fun ImageView.load(bmp: Bitmap,r: Int){
    val options: RequestOptions = RequestOptions()
        .transform(CenterCrop(),RoundedCorners(DensityUtil.dp2px(r)))
    Glide.with(context)
        .load(bmp)
        .apply(options)
        .into(this)
}

fun ImageView.load(bmp: Bitmap){
    val options: RequestOptions = RequestOptions()
        .transform(CenterCrop())
    Glide.with(context)
        .load(bmp)
        .apply(options)
        .into(this)
}

/**
 * CenterCrop runs before RoundedCorners, so the corners are rounded on the cropped image rather
 * than the original.
 */
fun ImageView.load(url: String?,r: Int){
    url?.let {
        val options: RequestOptions = RequestOptions()
            .transform(CenterCrop(),RoundedCorners(DensityUtil.dp2px(r)))
        Glide.with(context)
            .load(it)
            .placeholder(R.color.default_color)
            .error(R.color.default_color)
            .apply(options)
            .into(this)
    }
}

/**
 * The later placeholder and error calls replace the default color. The given drawable therefore
 * shows both while loading and when the load fails.
 */
fun ImageView.load(url: String?,r: Int,@DrawableRes error: Int){
    url?.let {
        val options: RequestOptions = RequestOptions()
            .transform(CenterCrop(),RoundedCorners(DensityUtil.dp2px(r)))
        Glide.with(context)
            .load(it)
            .placeholder(R.color.default_color)
            .error(R.color.default_color)
            .apply(options)
            .placeholder(error)
            .error(error)
            .into(this)
    }
}

fun ImageView.load(@DrawableRes res: Int,r: Int){
    val options: RequestOptions = RequestOptions()
        .transform(CenterCrop(),RoundedCorners(DensityUtil.dp2px(r)))
    Glide.with(context)
        .load(res)
        .apply(options)
        .into(this)
}

/**
 * With no explicit transformation, Glide picks one from the view's scale type.
 */
fun ImageView.load(@DrawableRes res: Int){
    Glide.with(context)
        .load(res)
        .into(this)
}
