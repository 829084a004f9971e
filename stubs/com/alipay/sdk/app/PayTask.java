// Stand-in for the Alipay SDK payment task (com.alipay.sdk.app.PayTask): the real one hands the order to the
// Alipay app. Here payV2 answers at once as a payer who cancels: resultStatus "6001" (unpaid).
// Test control: PayTask.nextResultStatus(String) sets the next answer's resultStatus (e.g. "9000" paid,
// "4000" failed, "8000" pending).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile String nextResultStatus;

    public static void nextResultStatus(String resultStatus) {
        nextResultStatus = resultStatus;
    }

    public PayTask(Activity activity) {
    }

    /**
     * Ignores orderInfo and showLoading and returns at once; the SDK pays the order and blocks the
     * caller until Alipay returns.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String status = nextResultStatus != null ? nextResultStatus : "6001";
        nextResultStatus = null;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", "6001".equals(status) ? "用户中途取消" : "");
        return result;
    }
}
