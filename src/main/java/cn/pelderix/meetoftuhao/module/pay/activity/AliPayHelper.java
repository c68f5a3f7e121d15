/*
 * pay runs payV2 on a new thread because the call blocks until Alipay returns. It then moves back
 * to the UI thread to send the broadcast. Both broadcasts carry way2pay 1; the failed one also
 * carries the resultStatus as errCode and the memo as errString.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.app.Activity;
import android.content.Intent;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Hands an Alipay order to Alipay's PayTask off the main thread and turns its answer into the
 * pay result broadcast that PayActivity1 listens for (resultStatus 9000 is paid).
 */
public class AliPayHelper {
    private final Activity activity;

    public AliPayHelper(Activity activity) {
        this.activity = activity;
    }

    public void pay(final String orderInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // true asks the SDK to show its own loading indicator while the order is handed
                // over.
                final Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String status = result.get("resultStatus");
                        // Any other status, a missing one included, is sent as a failure.
                        if ("9000".equals(status)) {
                            activity.sendBroadcast(new Intent("action_order_payment_success").putExtra("way2pay", 1));
                        } else {
                            activity.sendBroadcast(new Intent("action_order_payment_failed").putExtra("way2pay", 1)
                                    .putExtra("errCode", status).putExtra("errString", result.get("memo")).putExtra("usewap", false));
                        }
                    }
                });
            }
        }).start();
    }
}
