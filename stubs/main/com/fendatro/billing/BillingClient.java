package com.fendatro.billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the billing (payment channel) SDK that takes the player's money for an order the
 * platform server has made: the payment step of the pay job. No money moves here, so every
 * payment answers unpaid, a moment later on the main thread, as a payment screen closed without
 * paying would. Whether an order is paid is known only on the platform server, where only a
 * test's own call marks it paid.
 */
public final class BillingClient {

    public interface PayListener {
        void onPayResult(String orderNo, boolean paid, String msg);
    }

    private BillingClient() {
    }

    /**
     * @param orderNo the platform's order number
     * @param amount  the amount the server gave for the order
     */
    public static void pay(Activity activity, final String orderNo, String amount, final PayListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPayResult(orderNo, false, "未支付");
            }
        });
    }
}
