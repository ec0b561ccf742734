package com.fendatro.reporter.async.task;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Pushes every report waiting in memory in one upload; on failure they wait for the next push.
 * overLoadNumber counts the waiting reports.
 */
public class MultiplePushTask extends ReportTask {

    static final ConcurrentLinkedQueue<JSONObject> EVENTS = new ConcurrentLinkedQueue<>();

    private final AtomicInteger overLoadNumber;

    public MultiplePushTask(AtomicInteger overLoadNumber) {
        this.overLoadNumber = overLoadNumber;
    }

    @Override
    public void run() {
        JSONArray data = new JSONArray();
        JSONObject event;
        while ((event = EVENTS.poll()) != null) {
            data.put(event);
        }
        if (data.length() == 0) {
            return;
        }
        overLoadNumber.addAndGet(-data.length());
        if (!push(data)) {
            for (int i = 0; i < data.length(); i++) {
                EVENTS.add(data.optJSONObject(i));
            }
            overLoadNumber.addAndGet(data.length());
        }
    }

    /**
     * Uploads reports as the "data" JSON array; true when the server took them.
     */
    static boolean push(JSONArray data) {
        HashMap<String, String> params = new HashMap<>();
        params.put("data", data.toString());
        return send(assemble().getUrlConfig().getUpLogUrl(), params) != null;
    }
}
