/*
 * Looks up the host app's launcher icon and display label through the package manager, using the
 * ApplicationInfo of the context's application.
 */
package com.rn.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

public class AppUtil {

    public static Drawable getAppIcon(Context context) {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo info = context.getApplicationInfo();
        return pm.getApplicationIcon(info);
    }

    public static String getAppName(Context context) {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo info = context.getApplicationInfo();
        // getApplicationLabel returns a CharSequence, so toString turns it into a plain String.
        return pm.getApplicationLabel(info).toString();
    }
}
