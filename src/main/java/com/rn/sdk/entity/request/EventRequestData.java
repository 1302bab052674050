/*
 * Builds a tracking request from an event's key and value plus the stored login user's token.
 * These fields sit on top of the common RequestData fields, and the request goes to the track URL.
 */
package com.rn.sdk.entity.request;

import android.content.Context;

import com.rn.sdk.RequestUrl;
import com.rn.sdk.entity.RNEventData;
import com.rn.sdk.util.CurrentLoginUserUtil;
import com.rn.sdk.util.RequestParamsMap;

public class EventRequestData extends RequestData {

    private String key;
    private String value;
    private String token;

    public EventRequestData(Context ctx, RNEventData eventData) {
        super(ctx);
        this.key = eventData.getKey();
        this.value = eventData.getValue();
        // The token is read once, here in the constructor, so a later change of login user does
        // not affect an object that was already built.
        this.token = CurrentLoginUserUtil.getUser(ctx).getToken();
    }

    @Override
    protected RequestParamsMap buildRequestParams() {
        RequestParamsMap params = super.buildRequestParams();
        // The event key is sent under the name point_key, not key.
        params.put("point_key", key);
        params.put("value", value);
        params.put("token", token);

        return params;
    }


    @Override
    public String getRequestUrl() {
        return RequestUrl.TRACK_URL;
    }


}
