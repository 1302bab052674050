/*
 * Logger passes messages here, and each one is appended as a timestamped line to a single log file
 * under external storage. init must run first: it empties the log folder (or creates it) and fixes
 * the file name from the current time. Until then, or without storage permission, logFilename
 * stays empty and write drops messages. Each write opens and closes the file, so nothing stays
 * open between calls.
 */
package com.rn.sdk.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.rn.sdk.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

// 在 SDK debug 模式下用于保存 Log
public class LogUtil {

    // Log 文件完整路径，其中包含文件名称
    private static String logFilename;

    public static void init(Context context) {

        // Resetting first means that if a later init runs without permission, logging stops
        // instead of continuing into the previous file.
        logFilename = "";

        // Log 保存的文件夹路径
        String logDirectoryStr = getLogSavedDirectoryInES(context);

        if (!TextUtils.isEmpty(logDirectoryStr)) {
            initLogFile(logDirectoryStr);
        }
    }

    public static void write(String msg) {
        if (!TextUtils.isEmpty(logFilename)) {
            writeToLogFile(msg);
        }
    }

    private static void initLogFile(String logDirectoryStr) {
        // 文件夹
        File logDirectory = new File(logDirectoryStr);
        if (logDirectory.exists()) {
            // Every file already in the folder is deleted, so after each init only the new run's
            // log is kept.
            for (File file: logDirectory.listFiles()) {
                file.delete();
            }
        } else {
            logDirectory.mkdirs();
        }

        // The file name is "rnlog_" followed by a 17-digit timestamp in yyyyMMddHHmmssSSS form.
        logFilename = logDirectoryStr + File.separator + "rnlog" + "_" + getCurrentTime();
    }

    private static boolean writeToLogFile(String content) {

        boolean result = false;
        FileOutputStream fileStream = null;
        PrintStream printStream = null;
        // Each line starts with the same 17-digit timestamp, then a colon.
        String line = getCurrentTime() + ":" + content;
        File file = new File(logFilename);
        try {
            // 文件不存在则创建
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }

            // 新建文件输出流进行写入
            fileStream = new FileOutputStream(file, true);
            // The file was opened for appending, so each message adds a line instead of replacing
            // the file's contents.
            printStream = new PrintStream(fileStream);
            printStream.println(line);
            printStream.flush();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed, and the PrintStream wraps the FileOutputStream.
            IoUtil.closeStream(fileStream);
            IoUtil.closeStream(printStream);
        }

        return result;
    }

    private static String getCurrentTime() {
        // With milliseconds included, the timestamp is always 17 digits.
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault()).format(new Date());
    }

    private static String getLogSavedDirectoryInES(Context context) {
        String result = "";

        // 判断 SD 卡读写权限是否已经获取
        if (PermissionUtil.isExternalStorageGranted(context)) {
            StringBuilder temp = new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath());
            temp.append(File.separator)
                    .append(Constants.RN_ES_BASE_PATH)
                    .append(File.separator)
                    .append(context.getPackageName())
                    .append(File.separator)
                    .append("rnlog");
            result = temp.toString();
        }
        return result;
    }

}
