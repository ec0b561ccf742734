/*
 * Caches downloaded images as PNG files in the app's internal files directory, using the last path
 * segment of the image URL as the file name. save writes a Bitmap there and get reads it back, so
 * both must be given the same URL to reach the same file. Each returns null or false instead of
 * throwing when the URL is empty, the directory or file is missing, or the stream fails.
 */
package com.fendatro.sdk.hongbao;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.fendatro.SDK;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * 红包
 * 文件工具类
 */

public class HBFileUtils {
    /**
     * 获取bitmap
     *
     * @param imgUrl 图片地址
     * @return 图片，不存在或读取失败时为null
     */
    public static Bitmap get(String imgUrl) {
        if (TextUtils.isEmpty(imgUrl)) {
            return null;
        }
        // imgUrl must contain a slash, because lastIndexOf gives -1 without one and substring then
        // throws. The name keeps its leading slash: img/p.png gives /p.png, which File(parent,
        // child) resolves inside the directory.
        String fileName = imgUrl.substring(imgUrl.lastIndexOf("/"));
        File file = new File("" + SDK.getInstance().getApplication().getFilesDir());
        if (!file.exists()) {
            return null;
        }
        File picture = new File(file, fileName);

        // 图片不存在
        if (!picture.exists()) {
            return null;
        }

        // 从文件中读取图片
        Bitmap bitmap = null;
        try {
            FileInputStream in = new FileInputStream(picture);
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 保存bitmap
     *
     * @param bitmap 图片
     * @param imgUrl 图片地址
     * @return 是否保存成功
     */
    public static boolean save(Bitmap bitmap, String imgUrl) {
        if (TextUtils.isEmpty(imgUrl)) {
            return false;
        }
        String fileName = imgUrl.substring(imgUrl.lastIndexOf("/"));
        File file = new File("" + SDK.getInstance().getApplication().getFilesDir());
        if (!file.exists()) {
            if (!file.mkdirs()) {
                return false;
            }
        }
        File picture = new File(file, fileName);
        try {
            OutputStream fileOutputStream = new FileOutputStream(picture);
            // PNG is lossless, so the quality value 100 has no effect. A null bitmap throws here
            // and is reported as false.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
