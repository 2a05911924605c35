// Stand-in for WeChat OpenSDK's WXAPIFactory, and for WeChat's sign-in: with WeChat (com.tencent.mm) installed,
// a SendAuth.Req is answered as WeChat does, by starting <package>.wxapi.WXEntryActivity with a fresh code,
// errCode 0 and the request's state; only handleIntent reads that answer.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.UUID;

public final class WXAPIFactory {
    private WXAPIFactory() {}

    public static IWXAPI createWXAPI(Context context, String appId) { return createWXAPI(context, appId, false); }

    /**
     * The checkSignature argument is ignored here, whereas the library's factory uses it to decide
     * whether WeChat's signature is checked.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new Api(context.getApplicationContext(), appId);
    }

    private static final class Api implements IWXAPI {
        private static final String TYPE = "_wxapi_command_type", ERR = "_wxapi_baseresp_errcode",
                TRANSACTION = "_wxapi_baseresp_transaction", CODE = "_wxapi_sendauth_resp_token",
                STATE = "_wxapi_sendauth_resp_state";
        private final Context context;
        private String appId;

        Api(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            // Unlike the library, nothing is registered with WeChat: only a non-null appId is
            // kept, and the result is whether WeChat is installed.
            if (appId != null) this.appId = appId;
            return isWXAppInstalled();
        }

        @Override
        public boolean isWXAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!(req instanceof SendAuth.Req) || appId == null || !isWXAppInstalled()) return false;
            String pkg = context.getPackageName();
            context.startActivity(new Intent().setClassName(pkg, pkg + ".wxapi.WXEntryActivity")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra(TYPE, ConstantsAPI.COMMAND_SENDAUTH)
                    .putExtra(ERR, BaseResp.ErrCode.ERR_OK)
                    .putExtra(TRANSACTION, req.transaction)
                    .putExtra(CODE, UUID.randomUUID().toString().replace("-", ""))
                    .putExtra(STATE, ((SendAuth.Req) req).state));
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            // Only SendAuth answers are read, whereas the library's handleIntent also passes other
            // requests and responses to the handler.
            if (intent == null || intent.getIntExtra(TYPE, 0) != ConstantsAPI.COMMAND_SENDAUTH) return false;
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = intent.getIntExtra(ERR, BaseResp.ErrCode.ERR_COMM);
            resp.transaction = intent.getStringExtra(TRANSACTION);
            resp.code = intent.getStringExtra(CODE);
            resp.state = intent.getStringExtra(STATE);
            handler.onResp(resp);
            return true;
        }
    }
}
