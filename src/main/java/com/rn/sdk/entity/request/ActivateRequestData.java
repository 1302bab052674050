package com.rn.sdk.entity.request;

import android.content.Context;

public class ActivateRequestData extends RequestData {


    public ActivateRequestData(Context ctx) {
        super(ctx);
    }

    @Override
    public String getRequestUrl() {
        return com.rn.sdk.RequestUrl.ACTIVATE_URL;
    }
}
