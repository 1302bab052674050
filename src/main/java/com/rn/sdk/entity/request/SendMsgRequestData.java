/*
 * Requests an SMS code for a phone number, with a type that states its purpose. The stored user's
 * token is sent along to the send SMS URL.
 */
package com.rn.sdk.entity.request;

import android.content.Context;

import com.rn.sdk.RequestUrl;
import com.rn.sdk.util.CurrentLoginUserUtil;
import com.rn.sdk.util.RequestParamsMap;

public class SendMsgRequestData extends RequestData {

    //绑定手机
    public static final String TYPE_PHONE_BOUND = "2";
    //设置密码
    public static final String TYPE_SETTING_PWD = "5";
    //手机登陆
    public static final String TYPE_PHONE_LOGIN = "4";
    //修改旧手机
    public static final String TYPE_CHANGE_OLD_PHONE = "6";
    //修改绑定新手机
    public static final String TYPE_CHANGE_NEW_PHONE = "7";
    //设置信息
    public static final String TYPE_SETTING_INFO = "8";


    private String phone;
    private String type;
    private String token;

    public SendMsgRequestData(Context ctx, String phone, String type) {
        super(ctx);
        this.phone = phone;
        this.type = type;
        // The token is taken from the stored login user when the object is built.
        this.token = CurrentLoginUserUtil.getUser(ctx).getToken();
    }

    @Override
    protected RequestParamsMap buildRequestParams() {
        RequestParamsMap params = super.buildRequestParams();
        params.put("phone", phone);
        // The TYPE_ constants give the codes, e.g. TYPE_PHONE_LOGIN sends "4"; any other string is
        // sent as given.
        params.put("type", type);
        params.put("token", token);

        return params;
    }

    @Override
    public String getRequestUrl() {
        return RequestUrl.SEND_SMS_URL;
    }
}
