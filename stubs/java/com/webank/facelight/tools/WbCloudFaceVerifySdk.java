// Stand-in for WeBank face SDK's WbCloudFaceVerifySdk: no camera or service; the licence check always
// refuses, so initSdk always ends in onLoginFailed (on the main Looper) and no verification can start.
package com.webank.facelight.tools;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener;
import com.webank.facelight.ui.FaceVerifyStatus;

import java.io.Serializable;

public class WbCloudFaceVerifySdk {
    private static final WbCloudFaceVerifySdk instance = new WbCloudFaceVerifySdk();
    private static final WbFaceError REFUSED = new WbFaceError(WbFaceError.WBFaceErrorDomainLoginServer,
            "LICENCE_REFUSED", "licence check failed", "the keyLicence was refused");

    public static WbCloudFaceVerifySdk getInstance() { return instance; }

    public void initSdk(Context context, Bundle data, WbCloudFaceVeirfyLoginListner loginListener) {
        new Handler(Looper.getMainLooper()).post(() -> loginListener.onLoginFailed(REFUSED));
    }

    public void startWbFaceVeirifySdk(Context context, WbCloudFaceVeirfyResultListener resultListener) {
        // Every call ends in a failed result here, where the SDK opens its face-verification
        // screen.
        new Handler(Looper.getMainLooper()).post(() -> resultListener.onFinish(new WbFaceVerifyResult(false, null, REFUSED)));
    }

    /** The verification's parameters (faceId ... openApiSign, mode, keyLicence), kept as given. */
    public static class InputData implements Serializable {
        public final Object[] values;

        public InputData(String faceId, String agreementNo, String openApiAppId, String openApiAppVersion, String openApiNonce,
                         String openApiUserId, String openApiSign, FaceVerifyStatus.Mode verifyMode, String keyLicence) {
            values = new Object[]{faceId, agreementNo, openApiAppId, openApiAppVersion, openApiNonce, openApiUserId, openApiSign, verifyMode, keyLicence};
        }
    }
}
