/*
 * Serializes objects to files in the app's private files directory and reads them back, with the
 * file name and object taken from a FileIODriver. Both methods report failure through the return
 * value instead of throwing.
 */
package com.fendatro.sdk.utils;

import android.content.Context;

import com.fendatro.sdk.log.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 对象文件读写: 把 Serializable 对象写入应用存储 (files 目录) 中的文件, 并读回
 */
public class FileIOUtils {
    private static FileIOUtils instance;

    /**
     * Lazily created singleton; the second check inside the class lock makes concurrent first
     * calls create a single instance.
     */
    public static FileIOUtils getInstance() {
        if (instance == null) {
            synchronized (FileIOUtils.class) {
                if (instance == null) {
                    instance = new FileIOUtils();
                }
            }
        }
        return instance;
    }

    /** 写入失败 (如对象不可序列化) 时只记日志, 返回 false */
    public boolean write(Context context, FileIODriver driver) {
        File file = new File(context.getFilesDir(), driver.getFileName());
        // try-with-resources closes the stream on success and on failure, and an existing file
        // with the same name is overwritten.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(driver.getObject());
            return true;
        } catch (Exception e) {
            Log.e("FileIOUtils write " + driver.getFileName() + " failed: " + e);
            // Deleting the partly written file means a later readObject finds no file and returns
            // null instead of failing on a truncated stream.
            file.delete();
            return false;
        }
    }

    /** 文件不存在或读取失败时返回 null */
    public Object readObject(Context context, FileIODriver driver) {
        File file = new File(context.getFilesDir(), driver.getFileName());
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // The result is a plain Object that the caller casts to the written type; a class that
            // changed incompatibly since writing ends in the catch below.
            return in.readObject();
        } catch (Exception e) {
            Log.e("FileIOUtils read " + driver.getFileName() + " failed: " + e);
            return null;
        }
    }
}
