package com.jz.jzlive.ui.main.list

import com.jz.jzlive.common.base.baseview.BaseListView
import com.jz.jzlive.model.LiveListBean

/**
 * Callbacks through which LiveListPresenter delivers pages of live entries.
 */
interface LiveListView : BaseListView<List<LiveListBean>>
