/*
 * Guest login: an open login whose openid is this device's guest id and whose opentype is "1".
 */
package com.rn.sdk.entity.request;

import android.content.Context;

import com.rn.sdk.util.GuestIdUtil;

public class GuestLoginRequestData extends OpenLoginRequestData {

    public GuestLoginRequestData(Context ctx) {
        super(ctx, GuestIdUtil.getGuestId(ctx), "1");
    }

}
