package com.alipay.sdk.app;

/** Test code's switch for the billing stand-in's package-private paid flag. */
public class PayTaskPaid {

    public static void set(boolean paid) {
        PayTask.paid = paid;
    }
}
