/*
 * Wraps a phone change verification reply that adds no fields to the shared code and sign
 * handling.
 */
package com.rn.sdk.entity.response;

import org.json.JSONObject;

public class VerifyPhoneChangeResponseData extends ResponseData {

    public VerifyPhoneChangeResponseData(String response) {
        super(response);
    }

    @Override
    protected void parseData(JSONObject dataJSON) {
    }
}
