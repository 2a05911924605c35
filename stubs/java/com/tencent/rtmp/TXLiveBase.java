// Stand-in for Tencent live SDK's TXLiveBase: the licence check always refuses, so no licence info is kept.
package com.tencent.rtmp;

import android.content.Context;

public class TXLiveBase {
    private static final TXLiveBase instance = new TXLiveBase();

    public static TXLiveBase getInstance() { return instance; }

    /**
     * Ignores its arguments here; the SDK stores the licence and checks it.
     */
    public void setLicence(Context context, String url, String key) {}

    public String getLicenceInfo(Context context) { return ""; }
}
