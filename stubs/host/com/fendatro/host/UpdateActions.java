package com.fendatro.host;

import org.json.JSONObject;

import java.util.Map;

import static com.fendatro.host.PlatformServer.answer;

/**
 * Part of the platform server stand-in: the version update area. "forcedUpdate" compares the
 * request's app_version with the version published here and answers update 1 with the published
 * type, text, download type and the url of the apk this server serves, while the app is older.
 * Nothing is published until a test or the start command calls publish.
 */
public final class UpdateActions {

    static final String APK_PATH = "/download/game-update.apk";

    private static String version;
    private static String type;
    private static String downType;
    private static String text;

    private UpdateActions() {
    }

    /** Publishes a new version: type 1 download at once, 2 may be closed, 3 forced; downType 1 browser. */
    public static synchronized void publish(String newVersion, String updateType, String downloadType, String updateText) {
        version = newVersion;
        type = updateType;
        downType = downloadType;
        text = updateText;
    }

    static void install(final PlatformServer s) {
        s.serveFile(APK_PATH, "PK\u0003\u0004 game update".getBytes());
        s.register("forcedUpdate", new PlatformServer.Action() {
            @Override
            public JSONObject handle(Map<String, String> params, PlatformServer server) throws Exception {
                JSONObject info = new JSONObject().put("update", 0);
                synchronized (UpdateActions.class) {
                    if (version != null && older(params.get("app_version"), version)) {
                        info.put("update", 1).put("type", type).put("text", text)
                                .put("down_type", downType).put("url", server.url() + APK_PATH);
                    }
                }
                return answer(1, "ok").put("info", info);
            }
        });
    }

    /** Compares dotted versions number by number; a missing version counts as older. */
    static boolean older(String current, String published) {
        if (current == null || current.isEmpty()) {
            return true;
        }
        String[] a = current.split("\\.");
        String[] b = published.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return x < y;
            }
        }
        return false;
    }
}
