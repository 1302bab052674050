/*
 * Reads one order status string from an order query reply.
 */
package com.rn.sdk.entity.response;

import org.json.JSONObject;

public class QueryOrderResponseData extends ResponseData {

    private String status;

    public QueryOrderResponseData(String response) {
        super(response);
    }

    @Override
    protected void parseData(JSONObject dataJSON) {
        // A reply without a "status" key is treated as status "1".
        status = dataJSON.optString("status", "1");
    }

    public String getStatus() {
        return status;
    }
}
