/*
 * Checks whether the running process holds a permission by passing its own pid and uid to
 * Context.checkPermission. Two helpers apply this to the external-storage write and phone-state
 * permissions and log which way it went.
 */
package com.rn.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

public class PermissionUtil {

    /**
     * True only for PERMISSION_GRANTED; every other result counts as not granted.
     */
    public static boolean isGranted(final Context context, final String permission) {
        return context.checkPermission(permission, Process.myPid(), Process
                .myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isExternalStorageGranted(final Context context) {
        final String permission = "android.permission.WRITE_EXTERNAL_STORAGE";
        boolean result = isGranted(context, permission);
        if (result) {
            Logger.d("WRITE_EXTERNAL_STORAGE permission is granted");
        } else {
            Logger.d("WRITE_EXTERNAL_STORAGE permission is not granted");
        }
        return result;
    }

    public static boolean isReadPhoneStateGranted(final Context context) {
        final String permission = "android.permission.READ_PHONE_STATE";
        boolean result = isGranted(context, permission);
        if (result) {
            Logger.d("READ_PHONE_STATE permission is granted");
        } else {
            Logger.d("READ_PHONE_STATE permission is not granted");
        }
        return result;
    }
}
