/*
 * Builds a map from macro keys to values that describe the app, SDK, user and device, taken from
 * SdkUserInfo, AppInfo, HardWareUtil and CommonUtils. Every value is read once, in the
 * constructor, so later changes to those sources do not reach an existing instance. Static
 * preParams are copied in first, so they must be put before construction to be included.
 */
package com.fendatro.advert.common.sdk;

import android.content.Context;

import com.fendatro.advert.common.ContextHolder;
import com.fendatro.advert.common.util.CommonUtils;
import com.fendatro.advert.common.util.HardWareUtil;

import java.util.HashMap;
import java.util.Map;

public class MacroGolbalParameters {
    //单例模式
    private static Singleton<MacroGolbalParameters> singleton = new Singleton<MacroGolbalParameters>(){
        @Override
        public MacroGolbalParameters of() {
            return new MacroGolbalParameters();
        }
    };

/**
 * Shared by all instances and returned as is by getPreParams, so a caller who writes to the
 * returned map changes it here too.
 */
private static Map<String,String> preParams = new HashMap<>();
    private Map<String,String> params;

    public MacroGolbalParameters(){
        // Holding the class lock keeps two constructions from interleaving their copy of preParams
        // and the fill.
        synchronized (MacroGolbalParameters.class){
            params = new HashMap<>();
            init();
        }
    }

    public static MacroGolbalParameters create(){
        return singleton.create();
    }

    public static Map<String , String> getPreParams() {
        return preParams;
    }

    private void init(){
        Context context = ContextHolder.getContext();
        // Copied before the fixed keys, so a fixed key overrides a same-named preParam. For
        // example, a preParam "__OS__"="ios" ends up as "android".
        params.putAll(preParams);
        //设置静态参数
        params.put("__APPID__",AppInfo.create().getFendatroGameId());
        // This is null unless SdkUserInfo's setter ran earlier; HashMap stores null values.
        params.put("__SDK_VERSION__",SdkUserInfo.provide().getSdk_version());
        params.put("__OS__","android");
        params.put("__DEVICE_BRAND__", HardWareUtil.provide().get("devicebrand"));
        params.put("__MODEL__",HardWareUtil.provide().get("model"));
        params.put("__SYSTEM_VERSION__",HardWareUtil.provide().get("system_version"));
        params.put("__MTYPE__","1");
        params.put("__UUID__", HardWareUtil.provide().get("uuid"));
        //获取软件版本
        params.put("__APP_VERSION__",""+ CommonUtils.getVersionName(context));

        params.put("__AGENT_ID__",SdkUserInfo.provide().getAgentId());
        params.put("__SITE_ID__",SdkUserInfo.provide().getSiteId());
        params.put("__SDK_VERSION_CODE__",SdkUserInfo.provide().getSdk_version_code());
        params.put("__GAME_VERSION_CODE__",CommonUtils.getVersionName(context));
        params.put("__MEMORY__", HardWareUtil.provide().get("memory"));
        params.put("__CPU_NAME__", HardWareUtil.provide().get("cpu_name"));
        params.put("__CPU_COUNT__", HardWareUtil.provide().get("cpu_count"));
        params.put("__CPU_MAX_FREQUENCY__", HardWareUtil.provide().get("cpu_max_frequency"));
        params.put("__DISK_SIZE__", HardWareUtil.provide().get("disk_size"));
        params.put("__RESOLUTION__", HardWareUtil.provide().get("resolution"));

        //获取到初始化参数
        params.put("__IPV4__",SdkUserInfo.provide().getIpv4());
        params.put("__IPV6__",SdkUserInfo.provide().getIpv6());
        params.put("__OAID__",SdkUserInfo.provide().getmOaid());
        params.put("__USER_ID__",SdkUserInfo.provide().getUserId());
        params.put("__USERNAME__",SdkUserInfo.provide().getUserName());
        params.put("__TRANCE_ID__",SdkUserInfo.provide().getTraceId());
        params.put("__IS__CHECK_SIGNATURE__","true");
        //获取包名
        params.put("__P_NAME__",context.getPackageName());
        params.put("__S_INFO__",SdkUserInfo.provide().getS_info());

        params.put("__MEDIA_SITE_BRAND__",SdkUserInfo.provide().getMedia_site_id());
        params.put("__PACK_AGENT_ID__", SdkUserInfo.provide().getPack_agent_id());
        params.put("__PACK_SITE_ID__",SdkUserInfo.provide().getPack_site_id());
    }

    public static void putPreParams(String key,String value){
        preParams.put(key,value);
    }
    public static void putPreParams(Map<String,String> params){
        preParams.putAll(params);
    }

    /**
     * 获取Macro.
     *
     * @return Macro
     */
    public Map<String, String> get() {
        // This is the live map, so changes made through get() or put() are seen by every holder of
        // this instance.
        return params;
    }

    /**
     * 加入Macro.
     *
     * @param key   name
     * @param value value
     */
    public void put(String key, String value) {
        params.put(key, value);
    }

}
