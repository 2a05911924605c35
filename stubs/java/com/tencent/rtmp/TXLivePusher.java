// Stand-in for Tencent live SDK's TXLivePusher: keeps the settings a pusher holds, with no camera or stream;
// the licence check always refuses, so startPusher answers -5 and nothing is pushed.
package com.tencent.rtmp;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePusher {
    private TXLivePushConfig config = new TXLivePushConfig();
    private ITXLivePushListener listener;
    private TXCloudVideoView previewView;
    private boolean mute, frontCamera = true, paused;
    private int videoQuality;
    private final int[] beauty = new int[4];

    public TXLivePusher(Context context) {}

    public TXLivePushConfig getConfig() { return config; }

    public void setConfig(TXLivePushConfig config) { this.config = config; }

    public void setPushListener(ITXLivePushListener listener) { this.listener = listener; }

    public void startCameraPreview(TXCloudVideoView view) { previewView = view; }

    public void stopCameraPreview(boolean isNeedClearLastImg) { previewView = null; }

    /** The preview view while the preview runs, else null. */
    public TXCloudVideoView getPreviewView() { return previewView; }

    public int startPusher(String rtmpURL) { return -5; }

    public void stopPusher() { paused = false; }

    /** Never true: startPusher is always refused. */
    public boolean isPushing() { return false; }

    public void pausePusher() { paused = true; }

    public void resumePusher() { paused = false; }

    public boolean isPaused() { return paused; }

    public void setMute(boolean mute) { this.mute = mute; }

    public boolean isMute() { return mute; }

    /**
     * adjustBitrate and adjustResolution are ignored here, unlike the SDK.
     */
    public void setVideoQuality(int quality, boolean adjustBitrate, boolean adjustResolution) { videoQuality = quality; }

    public int getVideoQuality() { return videoQuality; }

    public boolean setBeautyFilter(int style, int beautyLevel, int whitenessLevel, int ruddinessLevel) {
        beauty[0] = style;
        beauty[1] = beautyLevel;
        beauty[2] = whitenessLevel;
        beauty[3] = ruddinessLevel;
        return true;
    }

    /** {style, beauty, whiteness, ruddiness} as last set. */
    public int[] getBeautyFilter() { return beauty.clone(); }

    public void switchCamera() { frontCamera = !frontCamera; }

    public boolean isFrontCamera() { return frontCamera; }

    /**
     * Does nothing here; the SDK rotates the rendered preview.
     */
    public void setRenderRotation(int rotation) {}
}
