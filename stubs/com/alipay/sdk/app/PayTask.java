/* Stand-in for the Alipay SDK's PayTask, written for this app's build. Billing can't be had here,
 * so every payment answers unpaid (resultStatus "6001", cancelled by the user) unless a test's own
 * call to payNextOrder() says that the next payment goes through ("9000"). */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static boolean payNext;

    public PayTask(Activity activity) {
    }

    /** For tests only: the next payV2 call answers paid. */
    public static synchronized void payNextOrder() {
        payNext = true;
    }

    /**
     * Answers at once and shows no payment page, unlike Alipay's payV2, which blocks while its
     * page runs; showPayLoading is ignored.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        boolean paid;
        synchronized (PayTask.class) {
            paid = payNext && orderInfo != null && !orderInfo.isEmpty();
            payNext = false;
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paid ? "9000" : "6001");
        result.put("result", paid ? orderInfo : "");
        result.put("memo", paid ? "" : "用户取消");
        return result;
    }
}
