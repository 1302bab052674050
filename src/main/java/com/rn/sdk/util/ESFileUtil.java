/*
 * Reads, writes and deletes text files at absolute paths through IoUtil; the id helpers pass it
 * paths they build under external storage. An empty path, which those helpers return without
 * storage permission, makes every call a no-op. The context is only null-checked and not otherwise
 * used.
 */
package com.rn.sdk.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

public class ESFileUtil {

    public static boolean writeContent(Context context, String filePath, String content) {
        boolean result = false;
        // Empty content is not written, the same rule as AppFileUtil.
        if (context != null && !TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(content)) {
            // 外部存储
            File file = new File(filePath);
            result = IoUtil.write(file, content);
        }

        return result;
    }

    public static String readContent(Context context, String filePath) {
        String result = "";
        if (context != null && !TextUtils.isEmpty(filePath)) {
            // 外部存储
            File file = new File(filePath);
            result = IoUtil.read(file);
        }

        return result;
    }

    public static boolean deleteContent(Context context, String filePath) {
        boolean result = false;
        if (context != null && !TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            result = IoUtil.delete(file);
        }

        return result;
    }

}
