package com.fendatro.reporter.async.task;

import com.fendatro.reporter.ReportAssemble;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * One heartbeat. The answer sets the heartbeat and custom/message times and switches, and may
 * carry an anti-addiction push ("fcm") that goes to the observers for the main thread.
 */
public class OnLineTask extends ReportTask {

    private final HashMap<String, String> params;

    public OnLineTask(HashMap<String, String> params) {
        this.params = params;
    }

    @Override
    public void run() {
        ReportAssemble assemble = assemble();
        JSONObject answer = send(assemble.getUrlConfig().getHeartUrl(), params);
        if (answer == null) {
            return;
        }
        // Times come in seconds; 0 or none keeps the current one.
        int heartTime = answer.optInt("heart_time");
        if (heartTime != 0) {
            assemble.setSessionTime(TimeUnit.SECONDS.toMillis(heartTime));
        }
        int useHeart = answer.optInt("use_heart", -1);
        if (useHeart == 0 || useHeart == 1) {
            assemble.setUseheart(useHeart == 1);
        }
        if (answer.has("heart_message_status")) {
            assemble.setUseMsg(answer.optInt("heart_message_status") == 1);
        }
        if (answer.has("heart_custom_status")) {
            assemble.setUseCustom(answer.optInt("heart_custom_status") == 1);
        }
        long customMsgTime = answer.optLong("customMsg_heart_time");
        if (customMsgTime != 0) {
            assemble.setCustomerAndMsgCenterTime(TimeUnit.SECONDS.toMillis(customMsgTime));
        }
        long appsInfoTime = answer.optLong("appsInfo_time");
        if (appsInfoTime > 0) {
            assemble.setAppsInfoInternalTime(appsInfoTime);
        }
        JSONObject fcm = answer.optJSONObject("fcm");
        if (fcm != null) {
            deliver(fcm.toString(), "fcm", "main");
        }
    }
}
