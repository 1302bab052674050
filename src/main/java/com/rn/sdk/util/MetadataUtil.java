/*
 * Reads <meta-data> entries from the app's manifest through PackageManager. getIntValue reads
 * integer entries and returns "" when the entry is absent or 0. getValue tries a string first and
 * falls back to a positive integer. getAdId and getContainsLog turn an empty result into "0", so
 * callers always get a number string.
 */
package com.rn.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * AndroidManifest.xml中设置的<meta-data>内容
 */
public class MetadataUtil {
    /**
     * Manifest meta-data key names looked up in the Bundle.
     */
    private static String RN_GAME_ID = "RN_GAME_ID";
    private static String RN_PLATFORM = "RN_PLATFORM";
    private static String RN_AD_ID = "RN_AD_ID";
    private static String RN_CONTAINS_LOG = "RN_CONTAINS_LOG"; // 0: 不包含 ad 日志打点

    public static String getGameId(Context context) {
        return getIntValue(context, RN_GAME_ID);
    }

    public static String getAdId(Context context) {
        String value = getIntValue(context, RN_AD_ID);
        if (TextUtils.isEmpty(value)){
            value = "0";
        }
        return value;
    }

    public static String getPlatform(Context context) {
        return getValue(context, RN_PLATFORM);
    }

    public static String getContainsLog(Context context) {
        String value = getIntValue(context, RN_CONTAINS_LOG);
        if (TextUtils.isEmpty(value)){
            value = "0";
        }
        return value;
    }

    public static String getIntValue(Context context, String name) {
        String result = "";
        Bundle metadata = getMetadata(context);
        if (metadata != null) {
            // Bundle.getInt returns 0 for a missing or non-int entry, so a stored 0 and an absent
            // key both give "".
            int intTemp = metadata.getInt(name);
            if (intTemp != 0) {
                result += intTemp;
            }
        }
        return result;
    }

    public static String getValue(Context context, String name) {
        String result = "";
        Bundle metadata = getMetadata(context);
        if (metadata != null) {
            String strTemp = metadata.getString(name);
            // A numeric meta-data value is stored as an int, so getString yields null and the int
            // fallback runs; only values above 0 are kept, e.g. 5 gives "5" and -3 gives "".
            if (TextUtils.isEmpty(strTemp)) {
                int intTemp = metadata.getInt(name);
                if (intTemp > 0) {
                    result += intTemp;
                }
            } else {
                result = strTemp;
            }
        }
        return result;
    }

    /**
     * Returns null when the package lookup throws; both readers then return "".
     */
    private static Bundle getMetadata(Context context) {
        Bundle result = null;
        PackageManager packageManager = context.getPackageManager();
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            result = applicationInfo.metaData;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
