/*
 * Wraps the server's activation reply; it reads no fields of its own, so only the shared code and
 * sign handling apply.
 */
package com.rn.sdk.entity.response;

import org.json.JSONObject;

public class ActivateResponseData extends ResponseData {

    public ActivateResponseData(String response) {
        super(response);
    }

    @Override
    protected void parseData(JSONObject dataJSON) {
    }
}
