// Stand-in for WeBank face SDK's FaceVerifyStatus (its verification modes).
package com.webank.facelight.ui;

public class FaceVerifyStatus {
    public enum Mode { ACT, NUM, REFLECTION }
}
