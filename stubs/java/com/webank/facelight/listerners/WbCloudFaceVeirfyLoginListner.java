// Stand-in for WeBank face SDK's WbCloudFaceVeirfyLoginListner (name spelt as the SDK does).
package com.webank.facelight.listerners;

import com.webank.facelight.contants.WbFaceError;

public interface WbCloudFaceVeirfyLoginListner {
    void onLoginSuccess();

    void onLoginFailed(WbFaceError error);
}
