/*
 * Stores an SDKUser as a UTF-8 JSON file named baseName + ".json" in the app's private files
 * directory, and reads it back. saveUserData serializes with JsonUtils and overwrites the file.
 * getUserData parses that file only when the caller passes no user and BaseInfo holds a login
 * response with a non-empty user name, so both calls must use the same baseName. On Android 6.0
 * and later both methods first check the external storage permissions and skip the file when they
 * are not granted.
 */
package com.fendatro.sdk.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.fendatro.SDK;
import com.fendatro.json.JsonUtils;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.model.SDKUser;
import com.fendatro.sdk.net.status.BaseInfo;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * 登陆信息工具类
 */
public class UserUtils {
    /**
     * Returns the user loaded from disk, the user passed in, or null. A non-null user is always
     * handed back unchanged, without touching the file.
     */
    public static SDKUser getUserData(String baseName, Context context, SDKUser user) {
        // Context chain: the argument, else the SDK application, else the SDK's current activity.
        // If all three are null, the permission check and the file read are both skipped and user
        // is returned.
        Context fallbackContext = context == null ? SDK.getInstance().application : context;
        if (fallbackContext == null) {
            fallbackContext = SDK.getInstance().getActivity();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On 6.0+ a missing READ or WRITE storage permission returns the caller's user as is.
            // For a null user that means null.
            if (fallbackContext != null
                    && (ActivityCompat.checkSelfPermission(fallbackContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(fallbackContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                return user;
            }
        }
        // The file is read only when there is no user yet and a login response with user info
        // exists. Any other case falls through to return user.
        if (fallbackContext != null && user == null && BaseInfo.loginReturn != null
                && BaseInfo.loginReturn.getInfo() != null) {
            if (!TextUtils.isEmpty(BaseInfo.loginReturn.getInfo().getUname())) {

                String path = fallbackContext.getFilesDir().toString(); // 路径 (应用私有目录)
                String name = baseName + ".json"; // 文件名

                String pathName = path + "/" + name; // 文件全名

                File dirFile = new File(path); // 文件夹

                // A missing directory or file yields null rather than the passed user, which is
                // null here anyway.
                if (!dirFile.exists()) {
                    return null;
                }

                File file = new File(pathName); // 文件

                if (!file.exists()) {
                    return null; // 如果文件不存在就空
                }


                String strFile = "";

                BufferedReader reader = null;

                try {
                    reader = new BufferedReader(new InputStreamReader(new FileInputStream(pathName), "UTF-8"));

                    String line;

                    // Lines are joined with no separator. For example, "{\"a\":" and "1}" become
                    // "{\"a\":1}".
                    while ((line = reader.readLine()) != null) {
                        strFile += line;
                    }
                    reader.close();

                } catch (IOException e) {
                    // On a read error the text gathered so far is kept and still parsed below, or
                    // null is returned if nothing was read.
                    e.printStackTrace();
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                }

                if (!TextUtils.isEmpty(strFile)) { // 文件内容不为空
                    return JsonUtils.fromJson(strFile, SDKUser.class); // 转化成用户信息
                }

                return null;
            }
        }
        return user;
    }

    /**
     * Writes user to baseName + ".json" under getFilesDir(), replacing any earlier content.
     * getUserData later reads it back by the same name.
     */
    public static void saveUserData(String baseName, SDKUser user, Context context) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // 转化为Json
        String strFile = JsonUtils.toJson(user);

        String Path = context.getFilesDir().toString(); // 路径 (应用私有目录)
        String Name = baseName + ".json"; // 文件名

        String PathName = Path + "/" + Name; // 文件全名

        File fDir = new File(Path); // 文件夹

        File fPathName =new File(PathName); // 文件实体

        // 文件夹不存在新建
        if (!fDir.exists()) {
            fDir.mkdirs();
        }

        // 文件不存在新建
        if (!fPathName.exists()) {
            try {
                fPathName.createNewFile(); // 创建文件实体
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        BufferedWriter bw =null;

        try {
            // The false flag truncates the file, so each save fully replaces the previous user.
            bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fPathName,false), "UTF-8"));

            bw.write(strFile);

        } catch (IOException e) {

            e.printStackTrace();

        } finally {

            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        Log.e("save user success!");

    }
}
