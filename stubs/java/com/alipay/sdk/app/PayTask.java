// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app.PayTask), a payment service.
// Billing stand-in: it answers UNPAID. payV2 returns at once with resultStatus answerStatus, "6001"
// (cancelled by the user) unless a test sets it ("9000" for paid); "result" carries the order back
// only when paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** The answered resultStatus. Only tests may set it (to "9000" for "paid"). */
    public static String answerStatus = "6001";

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        String status = answerStatus;
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", status);
        result.put("result", "9000".equals(status) ? orderInfo : "");
        result.put("memo", "9000".equals(status) ? "" : "支付未完成");
        return result;
    }
}
