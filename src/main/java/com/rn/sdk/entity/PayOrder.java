/*
 * Holds the receiptdata, cno and channel of one pay result. All three are set once in the
 * constructor and only read through getters afterwards.
 */
package com.rn.sdk.entity;

/**
 * A pay result still to be reported to the server.
 */
public class PayOrder {

    private String receiptdata;
    private String cno;
    private String channel;

    public PayOrder(String receiptdata, String cno, String channel) {
        this.receiptdata = receiptdata;
        this.cno = cno;
        this.channel = channel;
    }

    public String getReceiptdata() {
        return receiptdata;
    }

    public String getCno() {
        return cno;
    }

    public String getChannel() {
        return channel;
    }

}
