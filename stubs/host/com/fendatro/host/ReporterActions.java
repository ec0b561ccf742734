package com.fendatro.host;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;

import static com.fendatro.host.PlatformServer.answer;

/**
 * Part of the platform server stand-in: the reporter's endpoints (its client sends no sign, but
 * the app's key as app_key). "/sdk/heart" takes a heartbeat (session token hToken, its start sTime,
 * the device and user fields) and answers the heartbeat settings (heart_time in seconds, use_heart,
 * the custom/message switches and times), carrying the anti-addiction push a test queued as "fcm"
 * (whose use_heart then holds for that user);
 * "/sdk/up_log/info" takes event reports (a "data" JSON array) and the installed-app list ("apps");
 * the custom data (/api/index.php?c=Custom&a=getCustomData) answers from the request's max_id.
 */
public final class ReporterActions {

    /** The heartbeat period (s) every heartbeat answer carries; tests shorten it. */
    public static volatile int heartTime = 60;
    /** The other settings: use_heart (until a push sets it for the user), custom/message switches and times. */
    private static final int USE_HEART = 1;
    private static final int MESSAGE_STATUS = 1;
    private static final int CUSTOM_STATUS = 1;
    private static final long CUSTOM_MSG_HEART_TIME = 60;
    private static final long APPS_INFO_TIME = 1000;

    /** anti-addiction pushes for the next heartbeats, oldest first */
    private static final Queue<JSONObject> fcmPushes = new ArrayDeque<>();
    /** user_id -> use_heart the user's last push set */
    private static final Map<String, Integer> userHeart = new HashMap<>();

    private ReporterActions() {
    }

    /** Test-only: the next heartbeat's answer carries push (the shape of a real-name answer) as "fcm". */
    public static synchronized void queueFcm(JSONObject push) {
        fcmPushes.add(push);
    }

    static void install(PlatformServer s) {
        s.registerPathUnsigned("/sdk/heart", new PlatformServer.Action() {
            @Override
            public JSONObject handle(Map<String, String> params, PlatformServer server) throws Exception {
                if (!server.appKey().equals(params.get("app_key"))) {
                    return answer(0, "app_key错误");
                }
                if (isEmpty(params.get("hToken")) || isEmpty(params.get("sTime")) || isEmpty(params.get("uuid"))) {
                    return answer(0, "缺少心跳参数");
                }
                String user = String.valueOf(params.get("user_id"));
                JSONObject result = answer(1, "ok")
                        .put("heart_time", heartTime)
                        .put("heart_message_status", MESSAGE_STATUS)
                        .put("heart_custom_status", CUSTOM_STATUS)
                        .put("customMsg_heart_time", CUSTOM_MSG_HEART_TIME)
                        .put("appsInfo_time", APPS_INFO_TIME);
                synchronized (ReporterActions.class) {
                    JSONObject push = fcmPushes.poll();
                    if (push != null) {
                        result.put("fcm", push);
                        // What the push tells the user about the heartbeat holds for the user from now on.
                        userHeart.put(user, push.getJSONObject("info").optInt("use_heart", USE_HEART));
                    }
                    result.put("use_heart", userHeart.containsKey(user) ? userHeart.get(user) : USE_HEART);
                }
                return result;
            }
        });
        s.registerPathUnsigned("/sdk/up_log/info", new PlatformServer.Action() {
            @Override
            public JSONObject handle(Map<String, String> params, PlatformServer server) throws Exception {
                if (params.containsKey("apps")) {
                    if (!server.appKey().equals(params.get("app_key"))) {
                        return answer(0, "app_key错误");
                    }
                    return answer(1, "ok").put("count", new JSONArray(params.get("apps")).length());
                }
                JSONArray events = new JSONArray(params.containsKey("data") ? params.get("data") : "[]");
                if (events.length() == 0) {
                    return answer(0, "没有数据");
                }
                for (int i = 0; i < events.length(); i++) {
                    if (!server.appKey().equals(events.getJSONObject(i).optString("app_key"))) {
                        return answer(0, "app_key错误");
                    }
                }
                return answer(1, "ok").put("count", events.length());
            }
        });
        // The custom data shares the path of the "do" actions; a request with an unknown "do"
        // lands here too.
        s.registerPathUnsigned("/api/index.php", new PlatformServer.Action() {
            @Override
            public JSONObject handle(Map<String, String> params, PlatformServer server) throws Exception {
                if (!"Custom".equals(params.get("c")) || !"getCustomData".equals(params.get("a"))) {
                    return answer(0, "未知的接口: " + params.get("do"));
                }
                if (!server.appKey().equals(params.get("app_key"))) {
                    return answer(0, "app_key错误");
                }
                String maxId = params.get("max_id");
                return answer(1, "ok").put("max_id", isEmpty(maxId) ? "0" : maxId).put("lists", new JSONArray());
            }
        });
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
