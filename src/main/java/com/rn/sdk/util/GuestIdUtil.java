/*
 * Supplies a persistent guest identifier and, unlike DeviceIdUtil, never consults a system id. It
 * reads the internal file, then the external copy, restoring whichever copy is missing, and
 * generates and saves a UUID when neither exists. The value stays the same across calls while at
 * least one copy survives; without storage permission only the internal file keeps it.
 */
package com.rn.sdk.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.rn.sdk.Constants;

import java.io.File;

public class GuestIdUtil {

    public static String getGuestId(Context context) {
        return getGuestIdFromFile(context);
    }

    private static void saveGuestIdToFile(Context context, String guestId) {
        Logger.d("GuestIdUtil saveGuestIdToFile() called");
        if (writeGuestIdToAppFile(context, guestId)) {
            Logger.d("guest id saved in app file");
        }

        if (writeGuestIdToESFile(context, guestId)) {
            Logger.d("guest id saved in es file");
        }
    }

    /**
     * For example, on the first call with no copies, both reads return "", so a UUID is generated
     * and written to both places. The next call finds it in the internal file and rewrites the
     * external copy.
     */
    private static String getGuestIdFromFile(Context context) {
        Logger.d("GuestIdUtil getGuestIdFromFile() called");
        String result = readGuestIdFromAppFile(context);
        // The external copy is rewritten on every successful internal read, so each call does a
        // write as well as a read.
        if (!TextUtils.isEmpty(result)) {
            Logger.d("get guest id from app file");
            writeGuestIdToESFile(context, result);
        } else {
            Logger.d("not get guest id from app file");
            result = readGuestIdFromESFile(context);
            if (!TextUtils.isEmpty(result)) {
                Logger.d("get guest id from es file");
                writeGuestIdToAppFile(context, result);
            } else {
                Logger.d("not get guest id from es file, so generate uuid and save");
                // If every write fails, the new id is returned but not kept, and the next call
                // yields a different one.
                result = UUIDUtil.generateUUID();
                saveGuestIdToFile(context, result);
            }
        }
        return result;
    }

    private static String readGuestIdFromAppFile(Context context) {
        return AppFileUtil.readContent(context, getGuestIdFileName());
    }

    private static String readGuestIdFromESFile(Context context) {
        return ESFileUtil.readContent(context, getGuestIdSavedFilePathInES(context));
    }

    private static boolean writeGuestIdToAppFile(Context context, String guestId) {
        return AppFileUtil.writeContent(context, getGuestIdFileName(), guestId);
    }

    private static boolean writeGuestIdToESFile(Context context, String guestId) {
        return ESFileUtil.writeContent(context, getGuestIdSavedFilePathInES(context), guestId);
    }

    private static String getGuestIdFileName() {
        return MessageDigestUtil.MD5_DIGEST_HEX("rn_guest_id");
    }

    private static String getGuestIdSavedFilePathInES(Context context) {
        // Builds the path from the external root, Constants.RN_ES_BASE_PATH, the package name and
        // the hashed file name, joined by separators. It is empty when permission is not granted.
        String result = "";
        // 判断 SD 卡读写权限是否已经获取
        if (PermissionUtil.isExternalStorageGranted(context)) {
            StringBuilder temp = new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath());
            temp.append(File.separator);
            temp.append(Constants.RN_ES_BASE_PATH);
            temp.append(File.separator);
            temp.append(context.getPackageName());
            temp.append(File.separator);
            temp.append(getGuestIdFileName());
            result = temp.toString();
        }
        return result;
    }

}
