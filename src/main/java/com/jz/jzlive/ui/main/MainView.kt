/*
 * Joins init callbacks typed to IMLoginBean with submit callbacks typed to UpdateInfoBean.
 */
package com.jz.jzlive.ui.main

import com.jz.jzlive.common.base.baseview.BaseInitView
import com.jz.jzlive.common.base.baseview.BaseSubmitView
import com.jz.jzlive.model.IMLoginBean
import com.jz.jzlive.model.UpdateInfoBean

interface MainView : BaseInitView<IMLoginBean>, BaseSubmitView<UpdateInfoBean>
