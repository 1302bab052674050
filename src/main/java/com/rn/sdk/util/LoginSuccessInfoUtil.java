/*
 * Handles a successful login by building a User from the response, showing a toast that matches
 * the account type, and storing the user both as the current login and in the saved user list.
 * Unless the manifest flag is "0", it then reports register and login events to AdAPI on a new
 * background thread. trackLogin runs only from that thread, after both saves have finished on the
 * caller's thread.
 */
package com.rn.sdk.util;

import android.content.Context;

import com.rn.sdk.ad.AdAPI;
import com.rn.sdk.entity.User;
import com.rn.sdk.entity.response.LoginResponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginSuccessInfoUtil {

    public static void work(final Context context, final LoginResponseData data) {
        Logger.d("LoginSuccessInfoUtil work() called");

        User user = new User(data);
        // type is final so the anonymous Runnable below can capture it; types other than "guest"
        // or "phone" show no toast but are still saved.
        final String type = user.getType();
        if ("guest".equals(type)) {
            Logger.d("current user is guest");
            ToastUtil.showGuestLoginSuccess(context, user.getName());
        } else if ("phone".equals(type)) {
            Logger.d("current user is phone");
            ToastUtil.showPhoneLoginSuccess(context, user.getName());
        }
        // 存储当前登录用户
        CurrentLoginUserUtil.saveUser(context, user);
        // 存储到UserInfoUtil
        UserInfoUtil.saveUser(context, user);

        // getContainsLog gives "0" when the meta-data entry is missing or zero, so tracking runs
        // only when a nonzero value is set.
        if (!"0".equals(MetadataUtil.getContainsLog(context))){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    trackLogin(type, data);
                }
            }).start();
        }
    }

    private static void trackLogin(final String type, final LoginResponseData data){
        // A register event is sent before the login event only for new users; for any other type
        // the params object stays empty but is still sent.
        if (data.isNewUser()) {
            JSONObject registerParams = new JSONObject();
            try {
                if ("guest".equals(type)) {
                    registerParams.put("register_method", "guest");
                } else if ("phone".equals(type)) {
                    registerParams.put("register_method", "mobile");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AdAPI.trackRegister(registerParams);
        }

        JSONObject loginParams = new JSONObject();
        try {
            loginParams.put("user_id", data.getUid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AdAPI.trackLogin(loginParams);
    }
}
