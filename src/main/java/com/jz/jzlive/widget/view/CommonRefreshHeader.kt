package com.jz.jzlive.widget.view

import android.content.Context
import com.scwang.smart.refresh.header.ClassicsHeader

/** Default pull-to-refresh header of every SmartRefreshLayout (set in TApplication). */
class CommonRefreshHeader(context: Context) : ClassicsHeader(context)
