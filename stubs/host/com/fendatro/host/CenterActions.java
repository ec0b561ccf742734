package com.fendatro.host;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.fendatro.host.PlatformServer.answer;
import static com.fendatro.host.PlatformServer.md5;

/**
 * Part of the platform server stand-in: the account center's actions. "get_gg" answers the notices
 * and how many of them the session's user has not read (type "1" reads them); "readPrivacyAgreement"
 * records that the user read the privacy agreement; "bind_phone" binds a phone to the session's
 * user when the code the login area's "send_code" sent to that phone matches; "get_gift" answers
 * the user's code of a gift, computed from the user and the gift. The customer-service,
 * account-cancel, user agreement and privacy pages are plain HTML.
 */
public final class CenterActions {

    /** The notices' titles, oldest first; notice n (from 1) has its page at /notice?id=n on this server. */
    private static final List<String> notices = new ArrayList<>();
    /** uid -> id of the newest notice the user has read */
    private static final Map<String, Integer> readUpTo = new HashMap<>();
    /** uids that read the privacy agreement */
    private static final Set<String> privacyRead = new HashSet<>();
    /** uid -> bound phone */
    private static final Map<String, String> phones = new HashMap<>();

    static final String CUSTOMER_SERVICE = "/h5/customer_service";

    private CenterActions() {
    }

    static void install(PlatformServer s) {
        s.serveFile(CUSTOMER_SERVICE, page("客服中心", "工作时间 9:00-21:00, 请留下您的问题。"));
        s.serveFile("/h5/account_cancel", page("注销账号", "注销后账号的数据将被删除且无法恢复。"));
        s.serveFile("/h5/agreement", page("用户协议", "使用本游戏的服务即表示您同意遵守本协议。"));
        s.serveFile("/h5/privacy", page("隐私协议", "我们仅为提供游戏服务收集必要的信息。"));
        synchronized (CenterActions.class) {
            if (notices.isEmpty()) {
                notices.add("欢迎来到游戏");
            }
        }
        s.register("get_gg", new PlatformServer.Action() {
            @Override
            public JSONObject handle(Map<String, String> params, PlatformServer server) throws Exception {
                String uid = LoginActions.uidForSession(params.get("phpsessid"));
                if (uid == null) {
                    return answer(0, "请先登录");
                }
                synchronized (CenterActions.class) {
                    if ("1".equals(params.get("type"))) {
                        readUpTo.put(uid, notices.size());
                    }
                    Integer read = readUpTo.get(uid);
                    JSONArray data = new JSONArray();
                    for (int i = notices.size(); i >= 1; i--) {
                        data.put(new JSONObject().put("id", i).put("title", notices.get(i - 1))
                                .put("URL", server.url() + "/notice?id=" + i));
                    }
                    return answer(1, "").put("nums", notices.size() - (read == null ? 0 : read)).put("data", data);
                }
            }
        });
        s.register("readPrivacyAgreement", new PlatformServer.Action() {
            @Override
            public JSONObject handle(Map<String, String> params, PlatformServer server) throws Exception {
                String uid = LoginActions.uidForSession(params.get("phpsessid"));
                if (uid == null) {
                    return answer(0, "请先登录");
                }
                synchronized (CenterActions.class) {
                    privacyRead.add(uid);
                }
                return answer(1, "");
            }
        });
        s.register("bind_phone", new PlatformServer.Action() {
            @Override
            public JSONObject handle(Map<String, String> params, PlatformServer server) throws Exception {
                String uid = LoginActions.uidForSession(params.get("phpsessid"));
                String phone = params.get("phone");
                if (uid == null) {
                    return answer(0, "请先登录");
                }
                synchronized (CenterActions.class) {
                    String code = LoginActions.codeFor(phone);
                    if (code == null || !code.equals(params.get("code"))) {
                        return answer(0, "验证码错误");
                    }
                    if (phones.containsKey(uid) || phones.containsValue(phone)) {
                        return answer(0, "账号或手机号已绑定");
                    }
                    phones.put(uid, phone);
                }
                LoginActions.bindPhone(uid);
                return answer(1, "绑定成功");
            }
        });
        s.register("get_gift", new PlatformServer.Action() {
            @Override
            public JSONObject handle(Map<String, String> params, PlatformServer server) throws Exception {
                String uid = LoginActions.uidForSession(params.get("phpsessid"));
                String giftId = params.get("gift_id");
                if (uid == null) {
                    return answer(0, "请先登录");
                }
                if (giftId == null || giftId.isEmpty()) {
                    return answer(0, "礼包不存在");
                }
                return answer(1, "领取成功").put("code", md5(uid + ":" + giftId).substring(0, 12).toUpperCase());
            }
        });
    }

    static byte[] page(String title, String text) {
        return ("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>" + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
    }
}
