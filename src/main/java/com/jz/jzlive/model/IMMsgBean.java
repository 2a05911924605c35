package com.jz.jzlive.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.tencent.imsdk.v2.V2TIMMessage;

/**
 * One row of the live message list: its item type and the IM message it shows.
 */
public class IMMsgBean implements MultiItemEntity {
    /**
     * Must be one of the item types registered in MsgListAdapter, or the row has no layout.
     */
    private int type;
    private V2TIMMessage msg;

    @Override
    public int getItemType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public V2TIMMessage getMsg() {
        return msg;
    }

    public void setMsg(V2TIMMessage msg) {
        this.msg = msg;
    }
}
