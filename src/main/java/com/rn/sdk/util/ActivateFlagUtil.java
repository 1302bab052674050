/*
 * Keeps a single marker value that records activation, stored twice: once in a file in the app's
 * internal files directory and once in a file under external storage. saveFlag writes both copies.
 * isActivated reads through getFlag, which prefers the internal copy and rewrites the other
 * location from whichever copy it finds, so a lost copy is restored on the next check. Without
 * storage permission the external path is empty, the external helpers do nothing, and the flag
 * lives only in the internal file.
 */
package com.rn.sdk.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.rn.sdk.Constants;

import java.io.File;

public class ActivateFlagUtil {

    public static boolean isActivated(Context context) {
        // getFlag returns whatever text is stored, so this check needs the exact marker string
        // that the write helpers store. An empty result (no copy found, or a failed read) gives
        // false.
        return "RN_ACTIVATE_FLAG".equals(getFlag(context));
    }

    public static void saveFlag(Context context) {
        Logger.d("ActivateFlagUtil saveFlag() called");
        // Each write is tried on its own: a failed internal write does not stop the external one,
        // and the caller gets no result.
        if (writeFlagToAppFile(context)) {
            Logger.d("activate flag saved in app file");
        }

        if (writeFlagToESFile(context)) {
            Logger.d("activate flag saved in es file");
        }
    }

    private static String getFlag(Context context) {
        Logger.d("ActivateFlagUtil getFlag() called");
        String result = readFlagFromAppFile(context);
        // For example, if only the internal file holds the marker, it is returned and copied out
        // to external storage. If only the external copy exists, it is read and copied back
        // inside.
        if (!TextUtils.isEmpty(result)) {
            Logger.d("get flag from app file");
            writeFlagToESFile(context);
        } else {
            Logger.d("not get flag from app file");
            result = readFlagFromESFile(context);
            if (!TextUtils.isEmpty(result)) {
                Logger.d("get user from es file");
                writeFlagToAppFile(context);
            } else {
                Logger.d("not get flag from es file");
            }
        }
        return result;
    }

    private static String readFlagFromAppFile(Context context) {
        return AppFileUtil.readContent(context, getFlagFileName());
    }

    private static String readFlagFromESFile(Context context) {
        return ESFileUtil.readContent(context, getFlagSavedFilePathInES(context));
    }

    private static boolean writeFlagToAppFile(Context context) {
        return AppFileUtil.writeContent(context, getFlagFileName(), "RN_ACTIVATE_FLAG");
    }

    private static boolean writeFlagToESFile(Context context) {
        return ESFileUtil.writeContent(context, getFlagSavedFilePathInES(context), "RN_ACTIVATE_FLAG");
    }

    private static String getFlagFileName() {
        return MessageDigestUtil.MD5_DIGEST_HEX("rn_activate_flag");
    }

    private static String getFlagSavedFilePathInES(Context context) {
        // An empty string means there is no external location; ESFileUtil then treats every read,
        // write or delete at that path as a no-op.
        String result = "";
        // 判断 SD 卡读写权限是否已经获取
        if (PermissionUtil.isExternalStorageGranted(context)) {
            StringBuilder temp = new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath());
            temp.append(File.separator);
            temp.append(Constants.RN_ES_BASE_PATH);
            temp.append(File.separator);
            temp.append(context.getPackageName());
            temp.append(File.separator);
            temp.append(getFlagFileName());
            result = temp.toString();
        }
        return result;
    }

}
