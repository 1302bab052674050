/*
 * Persists the logged-in user as the JSON text from User.toJSONStr. The text is kept in an
 * internal file and mirrored to a file under external storage, and each read restores whichever
 * copy is missing from the one that exists. getUser builds a new User from the stored text on
 * every call, passing an empty string when no copy is found. removeUser loads the user first so it
 * can pass it to UserInfoUtil.deleteUser, and only then deletes both copies.
 */
package com.rn.sdk.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.rn.sdk.Constants;
import com.rn.sdk.entity.User;

import java.io.File;

public class CurrentLoginUserUtil {

    public static String getName(Context context) {
        Logger.d("CurrentLoginUserUtil getName() called");
        // This goes through getUser, so each call reads the files and may rewrite one copy. What
        // it returns when no user is saved depends on User.
        return getUser(context).getName();
    }

    public static void saveUser(Context context, User user) {
        Logger.d("CurrentLoginUserUtil saveUser() called");
        // A null user throws here before anything is written.
        saveUserStr(context, user.toJSONStr());
    }

    public static User getUser(Context context) {
        Logger.d("CurrentLoginUserUtil getUser() called");
        return new User(getUserStr(context));
    }

    public static void removeUser(Context context) {
        Logger.d("CurrentLoginUserUtil removeUser() is called");

        // The user must be read before the files are deleted; in the reverse order, UserInfoUtil
        // would be given a user built from empty text.
        User user = getUser(context);
        UserInfoUtil.deleteUser(context, user);

        // IoUtil.delete counts a missing file as success. Without storage permission the external
        // path is empty, so the second delete is skipped.
        AppFileUtil.deleteContent(context, getUserFileName());
        ESFileUtil.deleteContent(context, getUserSavedFilePathInES(context));
    }

    private static void saveUserStr(Context context, String userStr) {
        if (writeUserToAppFile(context, userStr)) {
            Logger.d("user saved in app file");
        }

        if (writeUserToESFile(context, userStr)) {
            Logger.d("user saved in es file");
        }
    }

    private static String getUserStr(Context context) {
        String result = readUserFromAppFile(context);
        // Whichever copy is found is written to the other location, so a copy lost on one side is
        // restored on the next read.
        if (!TextUtils.isEmpty(result)) {
            Logger.d("get user from app file");
            writeUserToESFile(context, result);
        } else {
            Logger.d("not get user from app file");
            result = readUserFromESFile(context);
            if (!TextUtils.isEmpty(result)) {
                Logger.d("get user from es file");
                writeUserToAppFile(context, result);
            } else {
                Logger.d("not get user from es file");
            }
        }
        return result;
    }

    private static String readUserFromAppFile(Context context) {
        return AppFileUtil.readContent(context, getUserFileName());
    }

    private static String readUserFromESFile(Context context) {
        return ESFileUtil.readContent(context, getUserSavedFilePathInES(context));
    }

    private static boolean writeUserToAppFile(Context context, String userStr) {
        return AppFileUtil.writeContent(context, getUserFileName(), userStr);
    }

    private static boolean writeUserToESFile(Context context, String userStr) {
        return ESFileUtil.writeContent(context, getUserSavedFilePathInES(context), userStr);
    }

    private static String getUserFileName() {
        return MessageDigestUtil.MD5_DIGEST_HEX("rn_current_user");
    }

    private static String getUserSavedFilePathInES(Context context) {
        String result = "";
        // 判断 SD 卡读写权限是否已经获取
        if (PermissionUtil.isExternalStorageGranted(context)) {
            StringBuilder temp = new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath());
            temp.append(File.separator);
            temp.append(Constants.RN_ES_BASE_PATH);
            temp.append(File.separator);
            temp.append(context.getPackageName());
            temp.append(File.separator);
            temp.append(getUserFileName());
            result = temp.toString();
        }
        return result;
    }

}
