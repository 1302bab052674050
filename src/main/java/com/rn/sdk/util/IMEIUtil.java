/*
 * Returns the telephony device id when the READ_PHONE_STATE check passes and the TelephonyManager
 * service is available, and an empty string otherwise.
 */
package com.rn.sdk.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class IMEIUtil {

    public static String getIMEI(Context context) {
        String result = "";

        // 判断 READ_PHONE_STATE 权限是否已经获取
        if (PermissionUtil.isReadPhoneStateGranted(context)) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                // The platform call can return null, and that null is passed through unchanged.
                result = tm.getDeviceId();
            }
        }
        return result;
    }

}
