/*
 * Login with a token passed in by the caller, not read from the stored user, sent to the shared
 * login URL with type token.
 */
package com.rn.sdk.entity.request;

import android.content.Context;

import com.rn.sdk.RequestUrl;
import com.rn.sdk.util.RequestParamsMap;

public class TokenLoginRequestData extends RequestData{

    private String token;

    public TokenLoginRequestData(Context ctx, String token) {
        super(ctx);
        this.token = token;
    }


    @Override
    protected RequestParamsMap buildRequestParams() {
        RequestParamsMap params = super.buildRequestParams();
        params.put("token", token);
        // The type token selects token login among the requests that share LOGIN_URL.
        params.put("type", "token");

        return params;
    }

    @Override
    public String getRequestUrl() {
        return RequestUrl.LOGIN_URL;
    }

}
