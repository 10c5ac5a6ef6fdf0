/*
 * Stand-in for the legacy WeChat SDK's WXAPIFactory (com.tencent.mm.sdk.openapi, not served by
 * Maven Central). The API it makes talks to no WeChat client: none is reachable from here, so it
 * reports WeChat as not installed and sends nothing; handleIntent still hands requests and
 * responses found in an intent to the handler.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public final class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new LocalWXAPI(appId);
    }

    private static final class LocalWXAPI implements IWXAPI {
        private String appId;

        LocalWXAPI(String appId) {
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            // Registration is done with the WeChat client, which is not there.
            return isWXAppInstalled();
        }

        @Override
        public boolean isWXAppInstalled() {
            return false;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            // Nothing can take the request without a WeChat client.
            return false;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null) {
                return false;
            }
            Bundle extras = intent.getExtras();
            if (extras == null || !extras.containsKey(ConstantsAPI.KEY_COMMAND_TYPE)) {
                return false;
            }
            if (extras.getInt(ConstantsAPI.KEY_COMMAND_TYPE) != ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                return false;
            }
            if (extras.containsKey(ConstantsAPI.KEY_RESP_ERR_CODE)) {
                SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
                resp.fromBundle(extras);
                handler.onResp(resp);
            } else {
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.fromBundle(extras);
                handler.onReq(req);
            }
            return true;
        }
    }
}
