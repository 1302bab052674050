/*
 * Wraps a message send reply that reads no fields beyond the shared code and sign checks.
 */
package com.rn.sdk.entity.response;

import org.json.JSONObject;

public class SendMsgResponseData extends ResponseData {

    public SendMsgResponseData(String response) {
        super(response);
    }

    @Override
    protected void parseData(JSONObject dataJSON) {
    }
}
