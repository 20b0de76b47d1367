package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the WeChat SDK's factory. There is no WeChat app here: the api it hands out keeps
 * the app id it was registered with and every request it is handed.
 */
public class WXAPIFactory {
    /**
     * Context and checkSignature are ignored here, whereas the real factory uses them to reach and
     * verify the installed WeChat app.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new WeChatApp(appId);
    }

    /** The WeChat app as seen by the game: what it was handed stays here. */
    public static class WeChatApp implements IWXAPI {
        public final String appId;
        public String registeredAppId;
        public final List<SendMessageToWX.Req> requests = new ArrayList<SendMessageToWX.Req>();

        WeChatApp(String appId) {
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            registeredAppId = appId;
            return true;
        }

        @Override
        public boolean sendReq(SendMessageToWX.Req req) {
            requests.add(req);
            return true;
        }
    }
}
