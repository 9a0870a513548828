package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for Alipay's payment task. This device has no Alipay client and no payment is ever
 * made, so every payment answers "cancelled by the user" (resultStatus 6001) in Alipay's result
 * format.
 */
public class PayTask {
    private static final String CANCELLED = "resultStatus={6001};memo={};result={}";

    public PayTask(Activity activity) {
    }

    /** Blocking in the real client; answers at once here. */
    public String pay(String orderInfo, boolean showLoading) {
        return CANCELLED;
    }
}
