/*
 * Fetches an image over HTTP in three ways: decoded whole into a Bitmap, decoded at a reduced
 * sample size fitted to an ImageView, or copied byte for byte into a local file. Each method opens
 * its own HttpURLConnection, prints and swallows any exception, and reports failure by returning
 * null or false. The methods share no state.
 */
package com.fendatro.advert.common.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载图片
 */
public class DownloadImgUtils {
    /**
     * Returns null when any exception is thrown, such as a malformed URL or a failed read;
     * decodeStream also yields null without an exception when the bytes are not a decodable image.
     */
    public static Bitmap downloadImgByUrl(String urlStr){
        //将图片转化为bitmap
        Bitmap bitmap = null;
        HttpURLConnection connection = null;
        InputStream is = null;
        try {
            URL url = new URL(urlStr);
            connection = (HttpURLConnection) url.openConnection();
            is = new BufferedInputStream(connection.getInputStream());
            // Nothing has been read yet, so this mark and reset leave the stream at its start.
            is.mark(is.available());
            is.reset();
            bitmap = BitmapFactory.decodeStream(is);
            connection.disconnect();
            // The finally block closes the stream again, and closing an already closed
            // BufferedInputStream has no effect.
            is.close();
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }finally {
            // On a failed read too: the stream closed and the connection let go.
            if (is != null)
                try {
                    is.close();
                } catch (IOException e) {
                }
            if (connection != null)
                connection.disconnect();
        }
        return bitmap;
    }

    /**
     * Decodes in two passes over one stream: a bounds-only pass fills outWidth and outHeight,
     * ImageSizeUtil turns them and the view size into inSampleSize, and the rewound stream is
     * decoded for real. An inSampleSize of 4 gives a bitmap a quarter as wide and a quarter as
     * high.
     */
    public static Bitmap downloadImgByUrl(String urlStr,ImageView imageView){
        Bitmap bitmap = null;
        HttpURLConnection connection = null;
        InputStream is = null;
        FileOutputStream foutImg = null;
        try {
            URL url = new URL(urlStr);
            connection = (HttpURLConnection) url.openConnection();
            is = new BufferedInputStream(connection.getInputStream());
            //标记足够长,读取尺寸后仍能回到开头
            is.mark(Integer.MAX_VALUE);
            //通过imageview来获取大小
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // In bounds-only mode decodeStream returns null, so only options carries a result
            // here.
            bitmap = BitmapFactory.decodeStream(is,null,options);
            //计算图片压缩比
            ImageSizeUtil.ImageSize imageSize = ImageSizeUtil.getImageViewSize(imageView);
            int inSampleSize = ImageSizeUtil.caculateInSampleSize(options,imageSize.width,imageSize.height);
            options.inSampleSize = inSampleSize;
            // This must be cleared before the second decode; otherwise it would again return null.
            options.inJustDecodeBounds = false;
            is.reset();
            bitmap = BitmapFactory.decodeStream(is,null,options);
            connection.disconnect();
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }finally {
            if (is != null)
                try {
                    is.close();
                } catch (IOException e) {
                }
            if (foutImg!= null)
                try {
                    foutImg.close();
                } catch (IOException e) {
                }
        }
        return bitmap;
    }

    //下载资源,直接保存为file
    public static boolean downloadImgByUrl(String urlStr,File localimg) {
        FileOutputStream fos = null;
        InputStream is = null;
        try {
            URL url = new URL(urlStr);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            is = conn.getInputStream();
            fos = new FileOutputStream(localimg);
            byte[] buf = new byte[512];
            int len = 0;
            // read returns -1 at end of stream and may fill fewer than 512 bytes, so only len
            // bytes are written on each pass.
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (is != null)
                try {
                    is.close();
                } catch (IOException e) {
                }
            if (fos != null)
                try {
                    fos.close();
                } catch (IOException e) {
                }
        }
        return true;
    }
}
