/*
 * Holds the phone number from a binding reply, read from the data object after the shared code and
 * sign parsing.
 */
package com.rn.sdk.entity.response;

import org.json.JSONObject;

public class BoundResponseData extends ResponseData {

    private String phone;

    public BoundResponseData(String response) {
        super(response);
    }

    @Override
    protected void parseData(JSONObject dataJSON) {
        // An absent key gives an empty string; the field stays null when the reply had no success
        // code or no data object.
        phone = dataJSON.optString("phone", "");
    }

    public String getPhone() {
        return phone;
    }
}
