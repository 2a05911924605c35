package com.jz.jzlive.extension

/**
 * 本地显示图片
 */
val V2TIM_ELEM_TYPE_LOCAL_IMG = 20

/**
 * 本地显示提问
 */
val V2TIM_ELEM_TYPE_LOCAL_QUESTION = 21
