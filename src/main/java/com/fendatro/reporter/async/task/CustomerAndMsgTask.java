package com.fendatro.reporter.async.task;

import com.fendatro.reporter.constant.ReporterConstant;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Asks the custom data / message center for what is newer than the last max_id (from 0 at the
 * start of each online life) and hands new entries to the observers as "custom_msg".
 */
public class CustomerAndMsgTask extends ReportTask {

    private static String maxId = "0";

    @Override
    public void run() {
        HashMap<String, String> params = gameParams();
        if (params == null) {
            return;
        }
        params.put("max_id", ReporterConstant.isCurrentLifeFirstMax_id ? "0" : maxId);
        JSONObject answer = send(assemble().getUrlConfig().getCustomUrl(), params);
        if (answer == null) {
            return;
        }
        ReporterConstant.isCurrentLifeFirstMax_id = false;
        maxId = answer.optString("max_id", params.get("max_id"));
        JSONArray lists = answer.optJSONArray("lists");
        if (lists != null && lists.length() > 0) {
            deliver(answer.toString(), "custom_msg", Thread.currentThread().getName());
        }
    }
}
