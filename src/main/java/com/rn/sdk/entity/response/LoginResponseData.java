/*
 * Reads the login data object into token, user id, sign, phone and three "1"/"0" flags. The
 * boolean getters turn those flags into booleans, and the phone number decides both the display
 * name and guest status. All fields stay null when the reply had no success code or no data
 * object.
 */
package com.rn.sdk.entity.response;

import android.text.TextUtils;

import org.json.JSONObject;

public class LoginResponseData extends ResponseData {

    private String token;
    private String uid;
    private String vsign;
    private String isnew;
    private String phone;
    private String haspwd;
    private String isverify;


    public LoginResponseData(String response) {
        super(response);
    }

    @Override
    protected void parseData(JSONObject dataJSON) {
        token = dataJSON.optString("token", "");
        // The user id is read from the "rid" key, not a "uid" key.
        uid = dataJSON.optString("rid", "");
        vsign = dataJSON.optString("vsign", "");
        isnew = dataJSON.optString("isnew", "");
        phone = dataJSON.optString("phone", "");
        // The two flag fields default to "0", and isnew defaults to "", so a missing key reads as
        // false in its getter.
        haspwd = dataJSON.optString("haspwd", "0");
        isverify = dataJSON.optString("isverify", "0");
    }

    public String getLoginToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public String getSign() {
        return vsign;
    }

    public boolean haspwd() {
        return "1".equals(haspwd);
    }

    public boolean isverify() {
        return "1".equals(isverify);
    }

    public boolean isNewUser() {
        return "1".equals(isnew);
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Falls back to the uid when no phone is bound, e.g. phone "" and rid "123" gives "123".
     */
    public String getUsername() {
        if (TextUtils.isEmpty(phone)) {
            return uid;
        }
        return phone;
    }

    /**
     * A guest here is any account with an empty or null phone, the same test getUsername uses.
     */
    public boolean isGuest() {
        return TextUtils.isEmpty(phone);
    }
}
