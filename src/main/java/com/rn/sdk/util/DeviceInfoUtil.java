/*
 * Gathers device and app facts as strings: device id, wlan0 hardware address, OS release, app
 * versionCode, brand and language. The two lookups that can throw catch the exception, print it
 * and return "". Every method is static and no state is shared.
 */
package com.rn.sdk.util;

import android.content.Context;
import android.os.Build;

import java.net.NetworkInterface;
import java.util.Locale;

public class DeviceInfoUtil {

    public static String getDeviceId(Context context) {
        return DeviceIdUtil.getDeviceId(context);
    }

    /**
     * The wlan0 hardware address as lower-case hex pairs joined by ':', or "" when unavailable.
     */
    public static String getMac() {
        String result = "";
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            // A missing wlan0 interface or a null address leaves the result as "".
            byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
            if (mac != null) {
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    // A colon goes before every pair except the first.
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // %02x prints a byte unsigned in two digits: 10 gives "0a" and -1 gives "ff".
                    sb.append(String.format("%02x", b));
                }
                result = sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The app's versionCode as a string, or "" when the package is not found.
     */
    public static String getAppVersionCode(Context context) {
        String result = "";
        try {
            // versionCode is an int, so joining it to "" turns, for example, 42 into "42".
            result = "" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getLang() {
        return Locale.getDefault().getLanguage();
    }
}
