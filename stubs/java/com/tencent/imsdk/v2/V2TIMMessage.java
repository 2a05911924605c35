// Stand-in for Tencent IM SDK's V2TIMMessage. Tests build incoming messages with the public setters.
package com.tencent.imsdk.v2;

public class V2TIMMessage {
    public static final int V2TIM_ELEM_TYPE_NONE = 0;
    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;

    private String msgID = java.util.UUID.randomUUID().toString();
    private int elemType = V2TIM_ELEM_TYPE_NONE;
    private V2TIMTextElem textElem;
    private V2TIMCustomElem customElem;
    private String groupID, sender, nickName, faceUrl;

    public String getMsgID() { return msgID; }

    public int getElemType() { return elemType; }

    public V2TIMTextElem getTextElem() { return textElem; }

    public void setTextElem(V2TIMTextElem textElem) {
        this.textElem = textElem;
        elemType = V2TIM_ELEM_TYPE_TEXT;
    }

    public V2TIMCustomElem getCustomElem() { return customElem; }

    public void setCustomElem(V2TIMCustomElem customElem) {
        this.customElem = customElem;
        elemType = V2TIM_ELEM_TYPE_CUSTOM;
    }

    public String getGroupID() { return groupID; }

    public void setGroupID(String groupID) { this.groupID = groupID; }

    public String getSender() { return sender; }

    public void setSender(String sender) { this.sender = sender; }

    public String getNickName() { return nickName; }

    public void setNickName(String nickName) { this.nickName = nickName; }

    public String getFaceUrl() { return faceUrl; }

    public void setFaceUrl(String faceUrl) { this.faceUrl = faceUrl; }
}
