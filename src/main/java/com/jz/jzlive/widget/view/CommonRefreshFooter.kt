package com.jz.jzlive.widget.view

import android.content.Context
import com.scwang.smart.refresh.footer.ClassicsFooter

/** Default load-more footer of every SmartRefreshLayout (set in TApplication). */
class CommonRefreshFooter(context: Context) : ClassicsFooter(context)
