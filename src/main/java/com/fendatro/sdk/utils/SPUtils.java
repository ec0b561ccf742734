/*
 * Wraps one private SharedPreferences file. put picks the typed setter from the value's runtime
 * class, get picks the typed getter from the default's class, and string lists are stored as one
 * JSON string. Writer and reader must agree on a key's type, because a platform getter throws
 * ClassCastException when the stored value has another type.
 */
package com.fendatro.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.fendatro.json.JsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * SharedPreferences 工具类: 按值的类型保存, 按默认值的类型读取; 字符串列表以 Json 保存
 */
public class SPUtils {

    /** 保存的文件名 (RUtils 的 getStringKeyForValue / setSharePreferences 也用它) */
    public static final String FILE_NAME = "fendatro_share_data";

    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        // Boolean, Integer, Long and Float use their native setters; anything else, e.g. a Double
        // 1.5, is saved as its toString "1.5", and a null value removes the key.
        if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else {
            editor.putString(key, object == null ? null : object.toString());
        }
        // apply() updates the in-memory map at once and writes to disk in the background, so a get
        // right after sees the new value.
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = getSharedPreferences(context);
        if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        }
        // A String default, a null default or any other type reads as a string; with a null
        // default a missing key returns null.
        return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
    }

    public static void putList(Context context, String key, List<String> list) {
        getSharedPreferences(context).edit().putString(key, JsonUtils.toJson(list)).apply();
    }

    /** 未保存过时返回空列表 */
    public static List<String> getList(Context context, String key) {
        // A missing key gives an empty list, and a stored value that parses to null also gives
        // one, so callers never receive null.
        String json = getSharedPreferences(context).getString(key, null);
        if (json == null) {
            return new ArrayList<>();
        }
        List<String> list = JsonUtils.fromJson(json, new TypeToken<List<String>>() {
        }.getType());
        return list == null ? new ArrayList<String>() : list;
    }
}
