/*
 * Wraps an info verification reply that adds no fields to the shared code and sign handling.
 */
package com.rn.sdk.entity.response;

import org.json.JSONObject;

public class InfoVerifyResponseData extends ResponseData {

    public InfoVerifyResponseData(String response) {
        super(response);
    }

    @Override
    protected void parseData(JSONObject dataJSON) {
    }
}
