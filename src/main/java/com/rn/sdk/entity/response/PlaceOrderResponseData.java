/*
 * Reads the order number, channel, pay code, pay data and URL from an order placement reply.
 * Callers take them through the getters after the base class has checked code and sign.
 */
package com.rn.sdk.entity.response;

import org.json.JSONObject;

public class PlaceOrderResponseData extends ResponseData {

    private String cno;
    private String channel;
    private String paycode;
    private String paydata;
    private String url;

    public PlaceOrderResponseData(String response) {
        super(response);
    }


    @Override
    protected void parseData(JSONObject dataJSON) {
        // Each absent key becomes an empty string, so getters return null only when parseData
        // never ran.
        cno = dataJSON.optString("cno", "");
        channel = dataJSON.optString("channel", "");
        paycode = dataJSON.optString("paycode", "");
        paydata = dataJSON.optString("paydata", "");
        url = dataJSON.optString("url", "");
    }

    public String getCno() {
        return cno;
    }

    public String getChannel() {
        return channel;
    }

    public String getPaycode() {
        return paycode;
    }

    public String getPaydata() {
        return paydata;
    }

    public String getUrl() {
        return url;
    }
}
