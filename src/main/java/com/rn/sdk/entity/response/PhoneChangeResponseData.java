/*
 * Holds the phone number returned after a phone change, read from the data object once the shared
 * parsing succeeds.
 */
package com.rn.sdk.entity.response;

import org.json.JSONObject;

public class PhoneChangeResponseData extends ResponseData {

    private String phone;

    public PhoneChangeResponseData(String response) {
        super(response);
    }

    @Override
    protected void parseData(JSONObject dataJSON) {
        // An absent key gives an empty string; the field stays null if parseData never ran.
        phone = dataJSON.optString("phone", "");
    }

    public String getPhone() {
        return phone;
    }
}
