/*
 * Checks a verification code, together with the stored user's token, at the change phone verify
 * URL.
 */
package com.rn.sdk.entity.request;

import android.content.Context;

import com.rn.sdk.RequestUrl;
import com.rn.sdk.util.CurrentLoginUserUtil;
import com.rn.sdk.util.RequestParamsMap;

public class VerifyPhoneChangeRequestData extends RequestData {

    private String code;
    private String token;

    public VerifyPhoneChangeRequestData(Context ctx, String code) {
        super(ctx);
        this.code = code;
        this.token = CurrentLoginUserUtil.getUser(ctx).getToken();
    }

    @Override
    protected RequestParamsMap buildRequestParams() {
        RequestParamsMap params = super.buildRequestParams();
        // Only the code and the token are added; no phone number is sent.
        params.put("verify", code);
        params.put("token", token);

        return params;
    }


    @Override
    public String getRequestUrl() {
        return RequestUrl.CHANGE_PHONE_VERIFY_URL;
    }
}
