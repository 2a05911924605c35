// Stand-in for WeBank face SDK's WbCloudFaceVeirfyResultListener (name spelt as the SDK does).
package com.webank.facelight.listerners;

import com.webank.facelight.contants.WbFaceVerifyResult;

public interface WbCloudFaceVeirfyResultListener {
    void onFinish(WbFaceVerifyResult result);
}
