package com.fendatro.reporter.async.task;

import com.fendatro.basecommonlibrary.model.HeartCallbackWraper;
import com.fendatro.reporter.ReportAssemble;
import com.fendatro.reporter.Reporter;
import com.fendatro.reporter.TaskMaker;
import com.fendatro.reporter.async.net.HttpServer;
import com.fendatro.reporter.observer.IReportObserver;
import com.fendatro.reporter.util.Logger;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * What the tasks share: sending a report and handing a push to the observers.
 */
abstract class ReportTask implements Runnable {

    static ReportAssemble assemble() {
        return TaskMaker.getInstance().getReportAssemble();
    }

    /**
     * A copy of the game params, or null when there are none.
     */
    static HashMap<String, String> gameParams() {
        HashMap<String, String> params;
        if (Reporter.getGameParam() == null || (params = Reporter.getGameParam().getGameParams()) == null) {
            Logger.e("GameParams are null");
            return null;
        }
        return (HashMap<String, String>) params.clone();
    }

    /**
     * Sends params (null values left out) as the query of a GET to url. Returns the answer when
     * it is HTTP 200 with ret 1, else null.
     */
    static JSONObject send(String url, HashMap<String, String> params) {
        StringBuilder query = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    query.append(query.length() == 0 ? "" : "&")
                            .append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                }
            }
            String result = HttpServer.get(url + (url.contains("?") ? "&" : "?") + query, null, params);
            JSONObject answer = new JSONObject(result);
            if (answer.optInt("http_code") == 200 && answer.optInt("ret") == 1) {
                return answer;
            }
        } catch (Exception e) {
            Logger.e("report to " + url + " failed: " + e);
        }
        return null;
    }

    static void deliver(String data, String type, String threadName) {
        HeartCallbackWraper wraper = new HeartCallbackWraper();
        wraper.setData(data);
        wraper.setType(type);
        wraper.setThreadName(threadName);
        for (IReportObserver observer : Reporter.getObservers()) {
            observer.onDataArrived(wraper);
        }
    }
}
