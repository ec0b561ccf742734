/*
 * Gives each install one persistent anonymous id. On the first call a random UUID is generated and
 * stored in the private "fendatro_mdid" preferences, and later calls reuse the stored value. The
 * id is then published to BaseInfo.gOAId and to the advert user info.
 */
package com.fendatro.sdk.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.fendatro.advert.common.sdk.SdkUserInfo;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.net.status.BaseInfo;

import java.util.UUID;

/**
 * 设备的匿名标识 (OAID). OAID 由设备的系统服务提供; 这里的设备服务是一个简单的替身:
 * 每次安装生成一个匿名 id 并保存, 之后不变
 */
public class MDIDHelper {

    public static class Pre {

        /** 取得 OAID, 放入 BaseInfo.gOAId 和广告参数 */
        public static void InitEntry(Application application) {
            SharedPreferences sp = application.getSharedPreferences("fendatro_mdid", Context.MODE_PRIVATE);
            String oaid = sp.getString("oaid", null);
            // Null only before the first save; after that every launch reads back the same id.
            if (oaid == null) {
                oaid = UUID.randomUUID().toString();
                sp.edit().putString("oaid", oaid).apply();
            }
            Log.i("oaid = " + oaid);
            BaseInfo.gOAId = oaid;
            SdkUserInfo.provide().setmOaid(oaid);
        }
    }
}
