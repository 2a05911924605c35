/*
 * Joins the init callbacks for UserMainInfoBean with the submit callbacks for UpdateInfoBean.
 */
package com.jz.jzlive.ui.mine

import com.jz.jzlive.common.base.baseview.BaseInitView
import com.jz.jzlive.common.base.baseview.BaseSubmitView
import com.jz.jzlive.model.UpdateInfoBean
import com.jz.jzlive.model.UserMainInfoBean

interface MineView : BaseInitView<UserMainInfoBean>, BaseSubmitView<UpdateInfoBean>
