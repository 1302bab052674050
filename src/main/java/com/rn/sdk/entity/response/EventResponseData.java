/*
 * Wraps an event upload reply with no fields beyond the shared code and sign checks.
 */
package com.rn.sdk.entity.response;

import org.json.JSONObject;

public class EventResponseData extends ResponseData {

    public EventResponseData(String response) {
        super(response);
    }

    @Override
    protected void parseData(JSONObject dataJSON) {
    }
}
