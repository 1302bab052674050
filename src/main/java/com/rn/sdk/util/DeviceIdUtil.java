/*
 * Produces a device identifier. It uses the system ANDROID_ID when the platform returns a
 * non-empty one; otherwise it falls back to an id kept in files. The fallback reads the internal
 * copy, then the external one, and restores whichever is missing. When neither exists, it
 * generates a UUID through UUIDUtil and writes it to both places, so later calls return the same
 * value as long as one copy survives.
 */
package com.rn.sdk.util;

import android.content.Context;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import com.rn.sdk.Constants;

import java.io.File;

public class DeviceIdUtil {

    public static String getDeviceId(Context context) {
        // A non-empty ANDROID_ID is returned directly and is never written to the files. The files
        // are used only when that value is null or empty, including when the lookup threw.
        String result = getAndroidId(context);
        if (TextUtils.isEmpty(result)) {
            result = getDeviceIdFromFile(context);
        }
        return result;
    }

    private static void saveDeviceIdToFile(Context context, String deviceId) {
        Logger.d("DeviceIdUtil saveDeviceId() called");
        if (writeDeviceIdToAppFile(context, deviceId)) {
            Logger.d("device id saved in app file");
        }

        if (writeDeviceIdToESFile(context, deviceId)) {
            Logger.d("device id saved in es file");
        }
    }

    private static String getDeviceIdFromFile(Context context) {
        Logger.d("DeviceIdUtil getDeviceId() called");
        String result = readDeviceIdFromAppFile(context);
        if (!TextUtils.isEmpty(result)) {
            Logger.d("get device id from app file");
            writeDeviceIdToESFile(context, result);
        } else {
            Logger.d("not get device id from app file");
            result = readDeviceIdFromESFile(context);
            if (!TextUtils.isEmpty(result)) {
                Logger.d("get device id from es file");
                writeDeviceIdToAppFile(context, result);
            } else {
                // When both copies are missing, a fresh UUID is generated and saved. If both
                // writes fail, the id is still returned, but the next call will produce a
                // different one.
                Logger.d("not get device id from es file, so generate uuid and save");
                result = UUIDUtil.generateUUID();
                saveDeviceIdToFile(context, result);
            }
        }
        return result;
    }

    private static String readDeviceIdFromAppFile(Context context) {
        return AppFileUtil.readContent(context, getDeviceIdFileName());
    }

    private static String readDeviceIdFromESFile(Context context) {
        return ESFileUtil.readContent(context, getDeviceIdSavedFilePathInES(context));
    }

    private static boolean writeDeviceIdToAppFile(Context context, String deviceId) {
        return AppFileUtil.writeContent(context, getDeviceIdFileName(), deviceId);
    }

    private static boolean writeDeviceIdToESFile(Context context, String deviceId) {
        return ESFileUtil.writeContent(context, getDeviceIdSavedFilePathInES(context), deviceId);
    }

    /**
     * Any exception from the settings lookup is printed and swallowed, leaving "" so the caller
     * falls back to the files.
     */
    private static String getAndroidId(Context ctx) {
        String result = "";
        try {
            result = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static String getDeviceIdFileName() {
        return MessageDigestUtil.MD5_DIGEST_HEX("rn_device_id");
    }

    private static String getDeviceIdSavedFilePathInES(Context context) {
        // Empty when storage permission is missing; the external copy is then neither read nor
        // written.
        String result = "";
        // 判断 SD 卡读写权限是否已经获取
        if (PermissionUtil.isExternalStorageGranted(context)) {
            StringBuilder temp = new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath());
            temp.append(File.separator);
            temp.append(Constants.RN_ES_BASE_PATH);
            temp.append(File.separator);
            temp.append(context.getPackageName());
            temp.append(File.separator);
            temp.append(getDeviceIdFileName());
            result = temp.toString();
        }
        return result;
    }

}
