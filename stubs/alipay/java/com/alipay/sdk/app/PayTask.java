package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Alipay's PayTask (com.alipay.sdk:alipaysdk-android, a billing service). The served
 * SDK resolves, but under Robolectric it calls Alipay's gateway, which no run may reach. No
 * payment is made here: the order is answered unpaid (resultStatus 6001) unless a test's own
 * call to answerPaid(true) sets it to answer paid (9000).
 */
public class PayTask {
    private static volatile boolean answerPaid;

    public static void answerPaid(boolean paid) {
        answerPaid = paid;
    }

    public PayTask(Activity activity) {
    }

    public synchronized Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", answerPaid ? "9000" : "6001");
        result.put("result", "");
        result.put("memo", answerPaid ? "" : "未支付");
        return result;
    }
}
