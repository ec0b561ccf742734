package com.fendatro.sdk.net.status;

import android.content.Context;

import com.fendatro.sdk.model.Initialation;
import com.fendatro.sdk.model.LoginIntConfig;
import com.fendatro.sdk.model.LoginReturn;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide settings and state of the SDK. API.initSDK fills the g* fields from the manifest
 * meta-data; the rest is filled by the server's answers as they arrive.
 */
public class BaseInfo {

    public static Context gContext;
    /** FENDATRO_GAME_ID */
    public static String gAppId;
    /** FENDATRO_APP_KEY, the key of the request sign MD5(gAppKey + time) */
    public static String gAppKey;
    /** FENDATRO_CHANNEL_ID */
    public static String gChannelId;
    public static String gOAId;

    /** Session id of the last successful answer, sent back as phpsessid. */
    public static String tempPhpsessid;

    /** Answer of "update" */
    public static Initialation initialation;
    /** Answer of the last successful login */
    public static LoginReturn loginReturn;

    public static Emulator emulator;
    public static boolean cloudGame;
    public static String use_check_info;

    /** From "loginInitConfig" */
    public static int activity_status;
    public static int status;
    public static int sdk_show_type;
    public static String activity_type = "";
    public static String activity_url;
    public static String logo_url_big;
    public static String logo_url_big_red;
    public static String logo_url_small;
    public static String logo_url_small_red;
    public static String logo_name;
    public static int feedback_status;
    public static String feedback_url;
    public static List<String> internal_imei = new ArrayList<>();
    public static List<LoginIntConfig.DataBean.Operation> operationList = new ArrayList<>();
    public static List<LoginIntConfig.DataBean.Menu> menuList = new ArrayList<>();

    /** Red dots of the account center */
    public static boolean isMsgRedPoint;
    public static boolean isCustomRedPoint;

    /** Result of the device check: virtual 0 = a real device. */
    public static class Emulator {
        private int virtual;

        public int getVirtual() {
            return virtual;
        }

        public void setVirtual(int virtual) {
            this.virtual = virtual;
        }
    }
}
