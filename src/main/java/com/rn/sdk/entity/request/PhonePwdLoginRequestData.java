/*
 * Password login for a phone account. It sends the phone as username, the password, type r2 and
 * the stored token to the shared login URL.
 */
package com.rn.sdk.entity.request;

import android.content.Context;

import com.rn.sdk.RequestUrl;
import com.rn.sdk.util.CurrentLoginUserUtil;
import com.rn.sdk.util.RequestParamsMap;

public class PhonePwdLoginRequestData extends RequestData {

    private String phone;
    private String pwd;
    private String token;

    public PhonePwdLoginRequestData(Context ctx, String phone, String pwd) {
        super(ctx);
        this.phone = phone;
        this.pwd = pwd;
        this.token = CurrentLoginUserUtil.getUser(ctx).getToken();
    }


    @Override
    protected RequestParamsMap buildRequestParams() {
        RequestParamsMap params = super.buildRequestParams();
        // The phone number goes under username; type r2 marks this as password login.
        params.put("username", phone);
        // The password is put here in plain form. RequestData.signRequestParams replaces it with
        // its encrypted Base64 form before signing.
        params.put("password", pwd);
        params.put("type", "r2");
        params.put("token", token);

        return params;
    }

    @Override
    public String getRequestUrl() {
        return RequestUrl.LOGIN_URL;
    }
}
