// Stand-in for Alipay's PayTask; the Alipay app is not rebuilt. payV2 keeps each order it is handed and
// answers unpaid (resultStatus 6001) unless a test calls setResultStatus("9000").
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class PayTask {
    public static final List<String> orders = new CopyOnWriteArrayList<>();
    private static String resultStatus = "6001";

    /** For tests: the answer of the next payments. */
    public static void setResultStatus(String status) {
        resultStatus = status;
    }

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        orders.add(orderInfo);
        // Returns at once, without memo; Alipay's payV2 blocks until the payment ends.
        return Map.of("resultStatus", resultStatus, "result", "");
    }
}
