// Stand-in for Tencent live SDK's TXLivePushConfig (the settings the app makes).
package com.tencent.rtmp;

import android.graphics.Bitmap;

public class TXLivePushConfig {
    private Bitmap pauseImg;
    private int pauseFlag;
    private int homeOrientation = TXLiveConstants.VIDEO_ANGLE_HOME_DOWN;

    public Bitmap getPauseImg() { return pauseImg; }

    public void setPauseImg(Bitmap pauseImg) { this.pauseImg = pauseImg; }

    public int getPauseFlag() { return pauseFlag; }

    public void setPauseFlag(int pauseFlag) { this.pauseFlag = pauseFlag; }

    public int getHomeOrientation() { return homeOrientation; }

    public void setHomeOrientation(int homeOrientation) { this.homeOrientation = homeOrientation; }
}
