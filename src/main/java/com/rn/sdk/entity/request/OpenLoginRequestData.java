/*
 * Third-party login: adds an openid and an opentype to the common fields and marks the login type
 * as open for the shared login URL.
 */
package com.rn.sdk.entity.request;

import android.content.Context;

import com.rn.sdk.RequestUrl;
import com.rn.sdk.util.RequestParamsMap;

public class OpenLoginRequestData extends RequestData {

    private String openid;
    private String opentype;

    public OpenLoginRequestData(Context ctx, String openid, String opentype) {
        super(ctx);
        this.openid = openid;
        this.opentype = opentype;
    }


    @Override
    protected RequestParamsMap buildRequestParams() {
        RequestParamsMap params = super.buildRequestParams();
        params.put("openid", openid);
        params.put("opentype", opentype);

        // Several classes post to LOGIN_URL; the type value tells them apart. It is open here, and
        // mobile, r2 or token in the other login requests.
        params.put("type", "open");

        return params;
    }


    @Override
    public String getRequestUrl() {
        return RequestUrl.LOGIN_URL;
    }
}
