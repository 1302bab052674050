/*
 * Reports a payment result to the notify order URL, putting receipt data, order number and channel
 * into the signed body. Both constructors also keep a PayOrder, which getPayOrder returns. With
 * the first constructor it is the caller's object; with the second it is built from the three
 * strings.
 */
package com.rn.sdk.entity.request;

import android.content.Context;

import com.rn.sdk.RequestUrl;
import com.rn.sdk.entity.PayOrder;
import com.rn.sdk.util.RequestParamsMap;

public class NotifyOrderRequestData extends RequestData {

    private String receiptdata;
    private String cno;
    private String channel;

    private PayOrder payOrder;


    public NotifyOrderRequestData(Context ctx, PayOrder payOrder) {
        super(ctx);
        this.receiptdata = payOrder.getReceiptdata();
        this.cno = payOrder.getCno();
        this.channel = payOrder.getChannel();
        this.payOrder = payOrder;
    }

    public NotifyOrderRequestData(Context ctx, String receiptdata, String cno, String channel) {
        super(ctx);
        this.receiptdata = receiptdata;
        this.cno = cno;
        this.channel = channel;

        // Builds a PayOrder from the three strings, so with this constructor getPayOrder does not
        // return null.
        this.payOrder = new PayOrder(receiptdata, cno, channel);
    }

    @Override
    public String getRequestUrl() {
        return RequestUrl.NOTIFY_ORDER_URL;
    }


    @Override
    public String getRequestParams() {
        // The channel is added a second time as a plain parameter after the encoded body, giving
        // data=...&channel=X. It is not URL-encoded here.
        return super.getRequestParams() + "&channel=" + channel;
    }


    @Override
    protected RequestParamsMap buildRequestParams() {
        RequestParamsMap params = super.buildRequestParams();
        params.put("receiptdata", receiptdata);
        params.put("cno", cno);
        params.put("channel", channel);

        return params;
    }

    public PayOrder getPayOrder() {
        return payOrder;
    }
}
