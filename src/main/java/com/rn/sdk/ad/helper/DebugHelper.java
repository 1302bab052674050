/*
 * Decides whether ad SDK debug mode is on by reading a marker file from external storage and
 * comparing its content with a fixed string.
 */
package com.rn.sdk.ad.helper;

import android.content.Context;
import android.os.Environment;

import com.rn.sdk.Constants;
import com.rn.sdk.util.ESFileUtil;
import com.rn.sdk.util.PermissionUtil;

import java.io.File;

/**
 * <pre>
 * 类描述 判断是否打开各种调试信息
 */
public class DebugHelper {

    //如果在ES目录下 RN_ES_BASE_PATH/包名/ 目录中存在内容为该标记的文件，就认为是DebugOn了
    private static final String CONTENT = "rn_log_debug";

    /**
     * 判断渠道SDK是否是DebugOn了
     */
    public static boolean isDebugOn(Context context) {
        // String.equals returns false for null, so a read that yields null counts as debug off.
        return CONTENT.equals(readDebugFlagFromESFile(context));
    }

    /**
     * 从External Storage里面读取Debug开关标记
     */
    private static String readDebugFlagFromESFile(Context context) {
        return ESFileUtil.readContent(context, getDebugFlagFilePathInES(context));
    }

    /**
     * 获取debug 标记文件在ES里面的路径
     */
    private static String getDebugFlagFilePathInES(Context context) {
        // Stays empty when the storage permission is missing, so no storage path is built.
        String result = "";
        //必须要有向external storage读写的权限才行
        if (PermissionUtil.isExternalStorageGranted(context)) {
            // For package a.b the path is the external storage root, then RN_ES_BASE_PATH, then
            // a.b, then a file named rn_log_debug.
            StringBuilder temp = new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath());
            temp.append(File.separator).append(Constants.RN_ES_BASE_PATH);
            temp.append(File.separator).append(context.getPackageName());
            temp.append(File.separator).append(CONTENT);
            result = temp.toString();
        }
        return result;
    }
}
