/*
 * Builds the map of app, channel and device fields that the reporter attaches to its reports. The
 * map is filled on the first call to getGameParams, and that same map is returned on every later
 * call.
 */
package com.fendatro.logreport.heartbeat;

import com.fendatro.reporter.DeviceUtil;
import com.fendatro.reporter.IGameParam;
import com.fendatro.reporter.TaskMaker;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.utils.CommonUtils;

import java.util.HashMap;

public class GameParam implements IGameParam{



    /**
     * Stays null until the first getGameParams call and then holds the cached map, so device
     * values such as remaining disk size or network type are read once and not refreshed
     * afterwards.
     */
    private HashMap<String, String> gameParams=null;

    @Override
    public HashMap<String, String> getGameParams() {
        // Returns the cached map itself, so a caller that changes it changes what every later call
        // returns.
        if (null!=gameParams) return gameParams;
        gameParams =new HashMap<>();

        gameParams.put("appid", BaseInfo.gAppId);
        gameParams.put("app_key", BaseInfo.gAppKey);
        gameParams.put("kdVersion", "1.7.9");
        gameParams.put("sdkversion", "1.7.9");
        gameParams.put("sdkVersionCode", "1.7.9");
        gameParams.put("mtype",BaseInfo.gChannelId);

        // The agent and site ids are read through the application held by the TaskMaker singleton,
        // so that singleton must already have its application set when this first runs.
        gameParams.put("agent_id", CommonUtils.getAgentId(TaskMaker.getInstance().getApplication()));
        gameParams.put("placeid",CommonUtils.getSiteId(TaskMaker.getInstance().getApplication()));


        gameParams.put("os", DeviceUtil.getOs());
        // The version name is read once and stored under both the version and appVersion keys.
        String appVersionName = DeviceUtil.getAppVersionName();
        gameParams.put("version", appVersionName);
        gameParams.put("appVersion", appVersionName);
        gameParams.put("appName", DeviceUtil.getAppName(TaskMaker.getInstance().getApplication()));
        gameParams.put("appVersionCode",DeviceUtil.getAppVersionCode());
        gameParams.put("devicebrand", DeviceUtil.getDeviceBrand());
        gameParams.put("model", DeviceUtil.getDeviceModel());
        gameParams.put("systemversion", DeviceUtil.getSystemVersion());
        gameParams.put("mnos", DeviceUtil.getNetWordType());
        gameParams.put("uuid", DeviceUtil.getUUID());
        gameParams.put("memory", DeviceUtil.getMemoy());
        gameParams.put("cpu_name", DeviceUtil.getCpuHardWare());
        gameParams.put("cpu_count", String.valueOf(DeviceUtil.getCpuCount()));
        gameParams.put("cpu_max_frequency", DeviceUtil.getCpuMaxFrequency());
        gameParams.put("disk_size", DeviceUtil.getDiskSize());
        gameParams.put("remain_disk_size", DeviceUtil.getRemainDiskSize());
        gameParams.put("resolution", DeviceUtil.getResolution());

        return gameParams;
    }
}
