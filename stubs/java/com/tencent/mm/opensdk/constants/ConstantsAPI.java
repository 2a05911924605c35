// Stand-in for WeChat OpenSDK's ConstantsAPI (the request/response type used here).
package com.tencent.mm.opensdk.constants;

public final class ConstantsAPI {
    public static final int COMMAND_SENDAUTH = 1;

    private ConstantsAPI() {}
}
