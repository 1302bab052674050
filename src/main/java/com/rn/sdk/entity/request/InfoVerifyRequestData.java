/*
 * Sends a name, an id card number, a verification code and the stored user's token to the info
 * verify URL, on top of the common fields from RequestData.
 */
package com.rn.sdk.entity.request;

import android.content.Context;

import com.rn.sdk.RequestUrl;
import com.rn.sdk.util.CurrentLoginUserUtil;
import com.rn.sdk.util.RequestParamsMap;

public class InfoVerifyRequestData extends RequestData {

    private String cname;
    private String idcard;
    private String code;
    private String token;

    public InfoVerifyRequestData(Context ctx, String code, String cname, String idcard) {
        super(ctx);
        this.code = code;
        this.cname = cname;
        this.idcard = idcard;
        // The token comes from the stored login user when the object is built, not when the
        // request is sent.
        this.token = CurrentLoginUserUtil.getUser(ctx).getToken();
    }

    @Override
    protected RequestParamsMap buildRequestParams() {
        RequestParamsMap params = super.buildRequestParams();
        params.put("cname", cname);
        params.put("idcard", idcard);
        // The code goes out under the key verify, the same key the other code-based requests in
        // this package use.
        params.put("verify", code);
        params.put("token", token);

        return params;
    }

    @Override
    public String getRequestUrl() {
        return RequestUrl.INFO_VERIFY_URL;
    }
}
