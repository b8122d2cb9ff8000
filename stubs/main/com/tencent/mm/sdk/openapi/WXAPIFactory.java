// Stand-in for the old WeChat SDK; WeChat itself is not rebuilt. The API keeps each app id registered
// and each request handed to it, for tests to read, and reads WeChat's answer from an intent that
// carries an int extra "errCode".
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WXAPIFactory {
    public static final List<String> registered = new CopyOnWriteArrayList<>();
    public static final List<BaseReq> requests = new CopyOnWriteArrayList<>();

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            public boolean registerApp(String id) {
                return registered.add(id);
            }

            // Always true; WeChat never opens, and the request is only kept.
            public boolean sendReq(BaseReq req) {
                return requests.add(req);
            }

            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                // onReq never runs here; the real SDK calls it for WeChat's requests.
                if (!intent.hasExtra("errCode")) {
                    return false;
                }
                BaseResp resp = new BaseResp();
                resp.errCode = intent.getIntExtra("errCode", 0);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
