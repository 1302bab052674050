/*
 * Low-level helpers that write a whole string to a file, read a file back as a string, and delete
 * a file. Failures are reported through return values instead of exceptions. Both streams are
 * closed in finally blocks through closeStream.
 */
package com.rn.sdk.util;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class IoUtil {

    public static void closeStream(Closeable io) {
        if (io != null) {
            try {
                io.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates any missing parent directories and the file, then overwrites the file from the start
     * with the UTF-8 bytes of content. Any exception, including one from a null content, is
     * printed and returns false.
     */
    public static boolean write(File file, String content) {
        boolean result = false;
        FileOutputStream fileStream = null;
        try {
            // 文件不存在则创建
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            // 新建文件输出流进行写入
            fileStream = new FileOutputStream(file);
            fileStream.write(content.getBytes("utf-8"));
            fileStream.flush();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeStream(fileStream);
        }
        return result;
    }

    /**
     * Reads the file in 128-byte chunks. A missing file or any read error yields "" rather than
     * null.
     */
    public static String read(File file) {
        String result = "";
        FileInputStream fileStream = null;
        try {
            StringBuilder tempResult = new StringBuilder();
            fileStream = new FileInputStream(file);
            byte[] buf = new byte[128];
            int length;
            // read returns -1 at end of file, which ends the loop.
            while ((length = fileStream.read(buf)) > -1) {
                tempResult.append(new String(buf, 0, length, "utf-8"));
            }
            result = tempResult.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeStream(fileStream);
        }
        return result;
    }

    /**
     * Returns true when the file does not exist, so deleting twice still succeeds. A directory at
     * the path is left in place and reported as false, and a null file also gives false.
     */
    public static boolean delete(File file) {
        boolean result = false;
        
        if (file != null) {
            if (file.exists()) {
                if (file.isFile()) {
                    result = file.delete();
                }
            } else {
                result = true;
            }
        }
        
        return result;
    }

}
