/*
 * Activation request that sends only the common device, game and app fields from RequestData to
 * the activate URL.
 */
package com.rn.sdk.entity.request;

import android.content.Context;

import com.rn.sdk.RequestUrl;

public class ActivateRequestData extends RequestData {


    public ActivateRequestData(Context ctx) {
        super(ctx);
    }

    @Override
    public String getRequestUrl() {
        return RequestUrl.ACTIVATE_URL;
    }
}
