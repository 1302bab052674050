package com.ss.android.common.lib;

import com.ss.android.common.applog.TeaAgent;

/**
 * Stand-in for the ad conversion SDK's event helpers (an ad service is not rebuilt): records each
 * call with TeaAgent.
 */
public class EventUtils {

    public static void setRegister(String method, boolean success) {
        TeaAgent.record("setRegister " + method + "," + success);
    }

    public static void setPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                   String paymentChannel, String currency, boolean success, int currencyAmount) {
        TeaAgent.record("setPurchase " + contentType + "," + contentName + "," + contentId + "," + contentNumber + ","
                + paymentChannel + "," + currency + "," + success + "," + currencyAmount);
    }
}
