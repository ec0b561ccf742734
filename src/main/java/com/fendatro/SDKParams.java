package com.fendatro;

import android.os.Bundle;

/**
 * SDK 的接入参数: 应用 manifest 的 meta-data, 值一律按字符串读取
 * (aapt 把数字值存为 int, 布尔值存为 boolean)
 */
public class SDKParams {

    private final Bundle params;

    public SDKParams(Bundle params) {
        this.params = params == null ? new Bundle() : params;
    }

    /** 没有时返回 null */
    public String getString(String key) {
        Object value = params.get(key);
        return value == null ? null : String.valueOf(value);
    }
}
