/*
 * Wraps an order notification reply that reads nothing beyond the shared code and sign checks.
 */
package com.rn.sdk.entity.response;

import org.json.JSONObject;

public class NotifyOrderResponseData extends ResponseData {

    public NotifyOrderResponseData(String response) {
        super(response);
    }

    @Override
    protected void parseData(JSONObject dataJSON) {
    }
}
