/*
 * Opens a full-screen PictureSelector preview of a list of image paths, starting at a chosen item.
 */
package com.jz.jzlive.utils

import android.app.Activity
import com.jz.jzlive.R
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.melrenia.des.utils.GlideEngine

object PicPreviewUtils {

    fun preview(context: Activity, position: Int, list: List<String>) {
        val selectList = ArrayList<LocalMedia>()
        // Each path becomes a LocalMedia whose position matches its list index, so position must
        // be a valid index into list.
        list.forEachIndexed { index, path ->
            val localMedia = LocalMedia()
            localMedia.path = path
            localMedia.position = index
            selectList.add(localMedia)

        }

        PictureSelector.create(context)
            .themeStyle(R.style.picture_default_style) // xml设置主题
            .isNotPreviewDownload(true)// 预览图片长按是否可以下载
            .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
            .openExternalPreview(position, selectList)
    }
}
