// Stand-in for the old WeChat SDK (com.tencent.mm.sdk.openapi.WXAPIFactory), a payment service.
// Billing stand-in: it answers UNPAID. sendReq(PayReq) opens the app's WeChat pay entry activity (its
// class name is in wechat.json, a class-path resource) with an intent marking a pay answer; handleIntent
// hands that activity a PayResp (type 5) whose errCode is this stand-in's answerCode, ERR_USER_CANCEL
// unless a test sets it (nothing in an intent sets it). createWXAPI keeps the context without touching
// it (the app calls it from a field initializer).
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class WXAPIFactory {
    /** The pay answer's errCode. Only tests may set it (BaseResp.ErrCode.ERR_OK for "paid", or another error code). */
    public static int answerCode = BaseResp.ErrCode.ERR_USER_CANCEL;

    private static final String EXTRA_TYPE = "_wxapi_stub_resp_type";

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!(req instanceof PayReq)) {
                    return false;
                }
                Intent intent = new Intent();
                intent.setClassName(context.getPackageName(), payEntryActivity());
                intent.putExtra(EXTRA_TYPE, 5);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || intent.getIntExtra(EXTRA_TYPE, 0) != 5) {
                    return false;
                }
                PayResp resp = new PayResp();
                resp.errCode = answerCode;
                handler.onResp(resp);
                return true;
            }
        };
    }

    private static String payEntryActivity() {
        InputStream in = WXAPIFactory.class.getClassLoader().getResourceAsStream("wechat.json");
        try {
            JSONObject settings = JSON.parseObject(in, StandardCharsets.UTF_8, JSONObject.class);
            in.close();
            return settings.getString("payEntryActivity");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
