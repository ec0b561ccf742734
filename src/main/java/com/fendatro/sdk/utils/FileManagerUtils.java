/*
 * Keeps the agent id and the site id as small UTF-8 text files in the app's files directory.
 * CommonUtils reads these first and writes them once from the manifest. A del method removes its
 * file, so the next read returns "" and the value comes from the manifest again.
 */
package com.fendatro.sdk.utils;

import android.content.Context;

import com.fendatro.sdk.log.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * 本地渠道位 (agent_id) 和广告位 (site_id) 文件: 首次读取时从 manifest 保存到应用存储,
 * 之后以本地文件为准, 删除后重新从 manifest 读取
 */
public class FileManagerUtils {
    private static final String AGENT_ID_FILE = "fendatro_agent_id";
    private static final String SITE_ID_FILE = "fendatro_site_id";

    public static String getLocalAgentId(Context context) {
        return read(context, AGENT_ID_FILE);
    }

    public static void saveLocalAgentId(Context context, String agentId) {
        write(context, AGENT_ID_FILE, agentId);
    }

    /**
     * Returns false when the file did not exist or could not be removed.
     */
    public static boolean delLocalAgentId(Context context) {
        return new File(context.getFilesDir(), AGENT_ID_FILE).delete();
    }

    public static String getLocalSiteId(Context context) {
        return read(context, SITE_ID_FILE);
    }

    public static void saveLocalSiteId(Context context, String siteId) {
        write(context, SITE_ID_FILE, siteId);
    }

    public static boolean delLocalSiteId(Context context) {
        return new File(context.getFilesDir(), SITE_ID_FILE).delete();
    }

    /** 文件不存在或读取失败时返回 "" */
    private static String read(Context context, String name) {
        File file = new File(context.getFilesDir(), name);
        if (!file.exists()) {
            return "";
        }
        // The buffer is sized from the file length, and the loop below is needed because one read
        // may return fewer bytes than requested.
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                // At end of stream (-1) the loop stops early, and off then counts only the bytes
                // actually read.
                if (n < 0) {
                    break;
                }
                off += n;
            }
            // trim drops surrounding whitespace such as a trailing newline, so "1001\n" reads as
            // "1001".
            return new String(data, 0, off, StandardCharsets.UTF_8).trim();
        } catch (IOException e) {
            Log.e("FileManagerUtils read " + name + " failed: " + e);
            return "";
        }
    }

    private static void write(Context context, String name, String value) {
        // Without append, FileOutputStream replaces the whole file. A failure is only logged, so
        // the caller cannot tell, and if no file was written the next read falls back to the
        // manifest.
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), name))) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.e("FileManagerUtils write " + name + " failed: " + e);
        }
    }
}
