package com.fendatro.host;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import static com.fendatro.host.PlatformServer.answer;
import static com.fendatro.host.PlatformServer.md5;

/**
 * Part of the platform server stand-in: third-party, one-key, channel and scan-code login.
 * A sign-in service's credential is "openid.nonce" (see the sign-in stand-ins in stubs/main) and
 * is taken once. "extAuth" (wx and douyin send a code, taptap a kid with its mac_key) finds or
 * makes the account bound to that service's openid and answers its name and p, the password's MD5
 * the client then logs in with. "oneClickLogin" takes the carrier's token for a phone number and
 * logs in that number's account, as a phone-code login does. "extLogin" takes a channel's login
 * data {"open_id", "token"} and logs in the account bound to it, answered as the channel user.
 * Accounts are made and logged in through the account actions of this server ("reg", "login",
 * "send_code"), called as a client calls them. "authWithLoginCode" lets the session's player
 * authorise, once, a login code that the web side shows as a QR code (newLoginCode).
 */
public final class ThirdActions {

    private static final Set<String> used = new HashSet<>();
    /** "service:openid" -> {uname, pwd} */
    private static final Map<String, String[]> bound = new HashMap<>();
    /** login code -> uid of the player who authorised it ("" while pending) */
    private static final Map<String, String> loginCodes = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();

    private ThirdActions() {
    }

    /** A new login code, as the web side's QR code carries it; pending until a player authorises it. */
    public static synchronized String newLoginCode() {
        String code = "LC" + Long.toHexString(random.nextLong());
        loginCodes.put(code, "");
        return code;
    }

    /** The uid of the player who authorised the code, "" while pending, null for no such code. */
    public static synchronized String authorisedBy(String code) {
        return loginCodes.get(code);
    }

    /** The openid of a credential "openid.nonce" not taken before, or null. */
    private static synchronized String take(String service, String credential) {
        int dot = credential == null ? -1 : credential.lastIndexOf('.');
        if (dot <= 0 || dot == credential.length() - 1 || !used.add(service + ":" + credential)) {
            return null;
        }
        return credential.substring(0, dot);
    }

    /** The account {uname, pwd} bound to the key; a new one is registered the first time. */
    private static synchronized String[] bind(PlatformServer server, String key, String prefix) throws Exception {
        String[] account = bound.get(key);
        while (account == null) {
            String uname = prefix + (10000000 + random.nextInt(90000000));
            String pwd = Long.toString(Math.abs(random.nextLong()), 36);
            if (call(server, "reg", "uname", uname, "pwd", pwd).getInt("ret") == 1) {
                account = new String[]{uname, pwd};
                bound.put(key, account);
            }
        }
        return account;
    }

    /** Calls an action of this server as the client does: a signed form POST. */
    private static JSONObject call(PlatformServer server, String action, String... pairs) throws Exception {
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        StringBuilder form = new StringBuilder("do=" + action + "&time=" + time + "&sign=" + md5(server.appKey() + time));
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            form.append('&').append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/api/index.php").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private static JSONObject json(String text) {
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    static void install(PlatformServer s) {
        s.register("extAuth", new PlatformServer.Action() {
            @Override
            public JSONObject handle(Map<String, String> params, PlatformServer server) throws Exception {
                String type = params.get("loginType");
                JSONObject ext = json(params.get("extension"));
                String credential;
                if ("wx".equals(type) || "douyin".equals(type)) {
                    credential = ext.optString("code");
                } else if ("taptap".equals(type)) {
                    credential = ext.optString("mac_key").isEmpty() ? null : ext.optString("kid");
                } else {
                    return answer(0, "不支持的登录方式");
                }
                String openid = take(type, credential);
                if (openid == null) {
                    return answer(0, "授权失败，请重新授权");
                }
                String[] account = bind(server, type + ":" + openid, "wx".equals(type) ? "wx" : "douyin".equals(type) ? "dy" : "tt");
                return answer(1, "授权成功").put("info", new JSONObject().put("uname", account[0]).put("p", md5(account[1])));
            }
        });
        s.register("oneClickLogin", new PlatformServer.Action() {
            @Override
            public JSONObject handle(Map<String, String> params, PlatformServer server) throws Exception {
                if (params.get("one_click_login_type") == null || params.get("one_click_login_type").isEmpty()
                        || params.get("one_click_login_ext") == null || params.get("one_click_login_ext").isEmpty()) {
                    return answer(0, "一键登录未配置");
                }
                String phone = take("phone", params.get("token"));
                if (phone == null || !phone.matches("1[3-9]\\d{9}")) {
                    return answer(0, "一键登录失败，请使用其他方式登录");
                }
                // The carrier vouched for the number: the number's account logs in as with a phone code.
                call(server, "send_code", "phone", phone);
                return call(server, "login", "uname", phone, "type", "3", "code", LoginActions.codeFor(phone));
            }
        });
        s.register("extLogin", new PlatformServer.Action() {
            @Override
            public JSONObject handle(Map<String, String> params, PlatformServer server) throws Exception {
                JSONObject ext = json(params.get("extension"));
                String openid = take("channel", ext.optString("token"));
                if (openid == null || !openid.equals(ext.optString("open_id"))) {
                    return answer(0, "渠道登录验证失败");
                }
                String[] account = bind(server, "channel:" + openid, "ch");
                JSONObject login = call(server, "login", "uname", account[0], "pwd", account[1], "type", "1");
                if (login.getInt("ret") != 1) {
                    return login;
                }
                JSONObject user = login.getJSONObject("info");
                String sessionid = login.getString("sessionid");
                JSONObject info = new JSONObject().put("userID", user.get("uid")).put("username", user.get("uname"))
                        .put("token", sessionid).put("sessionid", sessionid)
                        .put("thirdUserID", openid).put("thirdUsername", ext.optString("nickname", openid))
                        .put("fcm", user.get("fcm")).put("adult", user.get("adult")).put("bindPhone", user.get("bindPhone"))
                        .put("game_reg_from", user.get("game_reg_from")).put("ys_wz_0001", user.get("ys_wz_0001"))
                        .put("extension", params.get("extension"));
                return answer(1, "登录成功").put("sessionid", sessionid).put("info", info);
            }
        });
        s.register("authWithLoginCode", new PlatformServer.Action() {
            @Override
            public JSONObject handle(Map<String, String> params, PlatformServer server) throws Exception {
                String uid = LoginActions.uidForSession(params.get("phpsessid"));
                if (uid == null) {
                    return answer(0, "请先登录");
                }
                synchronized (ThirdActions.class) {
                    if (!"".equals(loginCodes.get(params.get("code")))) {
                        return answer(0, "二维码已失效，请刷新后重新扫码");
                    }
                    loginCodes.put(params.get("code"), uid);
                }
                return answer(1, "授权登录成功");
            }
        });
    }
}
