// Stand-in for Tencent IM SDK's V2TIMUserFullInfo.
package com.tencent.imsdk.v2;

public class V2TIMUserFullInfo {
    private String userID, faceUrl, nickname;

    public String getUserID() { return userID; }

    void setUserID(String userID) { this.userID = userID; }

    public String getFaceUrl() { return faceUrl; }

    public void setFaceUrl(String faceUrl) { this.faceUrl = faceUrl; }

    public String getNickname() { return nickname; }

    public void setNickname(String nickname) { this.nickname = nickname; }
}
