/*
 * Wraps a phone password setting reply with no extra fields, so only the base checks matter.
 */
package com.rn.sdk.entity.response;

import org.json.JSONObject;

public class PhonePwdSettingResponseData extends ResponseData {

    public PhonePwdSettingResponseData(String response) {
        super(response);
    }

    @Override
    protected void parseData(JSONObject dataJSON) {
    }
}
