/*
 * Callback contract for LiveDataBean results, inherited from BaseInitView.
 */
package com.jz.jzlive.ui.live.data

import com.jz.jzlive.common.base.baseview.BaseInitView
import com.jz.jzlive.model.LiveDataBean

interface LiveDataView: BaseInitView<LiveDataBean> {
}
