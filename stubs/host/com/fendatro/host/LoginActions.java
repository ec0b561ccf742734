/*
 * Keeps accounts, sessions, sent phone codes and issued verification tickets in static maps that
 * every handler reads and changes under the LoginActions class lock, and registers the account
 * actions on the server passed to install. A login first consumes any verification ticket it
 * carries, then checks a password or a one-time phone code (uname holds the phone for type 3),
 * runs the account through authen's real-name and minor playing-hour rules, and only then opens a
 * session whose uid uidForSession gives back to CenterActions and the pay actions. CenterActions
 * also reads codeFor and calls bindPhone. loginInitConfig copies activityData and fills in only
 * the keys it lacks.
 */
package com.fendatro.host;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.time.Clock;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import static com.fendatro.host.PlatformServer.answer;
import static com.fendatro.host.PlatformServer.md5;

/**
 * Part of the platform server stand-in: accounts and sessions. "get_reg_user" proposes a free
 * account name and a password, "reg" creates the account, "login" checks the password (type 1
 * plain, 2 its MD5) or a phone code (type 3, the code "send_code" printed on the console; a new
 * phone gets an account), and a web verification ticket when one is sent (tickets come from the
 * verification page /h5/verify). Anti-addiction is decided here from the account's real-name
 * data ("realNameAuth"): not real-named accounts may play and are asked to register their
 * identity; minors may only play Friday to Sunday 20:00-21:00 (Beijing time), otherwise the login
 * is refused (can_login 0). "unlogin" ends the session, "loginInitConfig" answers the settings
 * after login (the activity, one gift, the customer-service page). The stand-in's own activity is a
 * red-packet one (type 21) whose page and four logo images it serves.
 */
public final class LoginActions {

    private static final class Account {
        String uid;
        String uname;
        String pwdMd5;
        int bindPhone;
        /** -1: not real-named */
        int age = -1;
    }

    private static final Map<String, Account> accounts = new HashMap<>();
    /** phpsessid -> uid */
    private static final Map<String, String> sessions = new HashMap<>();
    /** phone -> code sent and not used yet */
    private static final Map<String, String> codes = new HashMap<>();
    /** csession_id of verification tickets issued and not used yet -> sig */
    private static final Map<String, String> tickets = new HashMap<>();
    private static final Set<String> proposed = new HashSet<>();
    private static final SecureRandom random = new SecureRandom();
    private static int nextUid = 100001;

    /** The time the playing hours of minors are checked against; a test may fix it. */
    public static volatile Clock clock = Clock.system(ZoneId.of("Asia/Shanghai"));

    /** The activity settings "loginInitConfig" hands out (activity_data); tests may change them. */
    public static final JSONObject activityData = new JSONObject();

    private static final String ACTIVITY_PAGE = "/h5/activity";
    /** The activity's logo images (keys of activity_data): squares, gold, or red with news. */
    private static final String[] LOGOS = {"logo_url_big", "logo_url_big_red", "logo_url_small", "logo_url_small_red"};

    private LoginActions() {
    }

    /** The uid of a live session, or null. */
    public static synchronized String uidForSession(String phpsessid) {
        return phpsessid == null ? null : sessions.get(phpsessid);
    }

    /** Marks the account of the uid as having a bound phone (the account center's bind_phone). */
    static synchronized void bindPhone(String uid) {
        for (Account account : accounts.values()) {
            if (account.uid.equals(uid)) {
                account.bindPhone = 1;
            }
        }
    }

    /** The code last sent to the phone and not used yet: what the player reads on the console. */
    public static synchronized String codeFor(String phone) {
        return codes.get(phone);
    }

    private static String randomString(String chars, int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    private static Account create(String uname, String pwd) {
        Account account = new Account();
        account.uid = String.valueOf(nextUid++);
        account.uname = uname;
        account.pwdMd5 = md5(pwd);
        accounts.put(uname, account);
        return account;
    }

    private static String newSession(Account account) {
        String sid = randomString("abcdef0123456789", 26);
        sessions.put(sid, account.uid);
        return sid;
    }

    private static Account bySession(String phpsessid) {
        String uid = uidForSession(phpsessid);
        for (Account account : accounts.values()) {
            if (account.uid.equals(uid)) {
                return account;
            }
        }
        return null;
    }

    /** The anti-addiction part of a login answer; can_login 0 when the account may not play now. */
    private static JSONObject authen(Account account) throws Exception {
        JSONObject info = new JSONObject().put("uid", account.uid).put("uname", account.uname).put("use_heart", 1);
        if (account.age < 0) {
            return info.put("can_login", 1).put("is_sm_pop", 1).put("rule", "NO_REAL_NAME_00")
                    .put("sm_message", "根据国家规定，游戏用户需使用有效身份证件进行实名认证，未实名的账号仅可体验部分游戏内容。")
                    .put("sm_buttons", new JSONArray().put("btn_autonym").put("btn_submit_close_dialog"));
        }
        if (account.age < 18) {
            LocalDateTime now = LocalDateTime.now(clock);
            DayOfWeek day = now.getDayOfWeek();
            boolean playTime = (day == DayOfWeek.FRIDAY || day == DayOfWeek.SATURDAY || day == DayOfWeek.SUNDAY)
                    && now.getHour() == 20;
            if (!playTime) {
                return info.put("can_login", 0).put("is_sm_pop", 1).put("rule", "MINOR_TIME_00")
                        .put("sm_message", "根据国家新闻出版署规定，未成年人仅可在周五、周六、周日和法定节假日每日20时至21时进行游戏，当前时间无法进入游戏。")
                        .put("sm_buttons", new JSONArray().put("btn_submit_close_dialog"));
            }
        }
        return info.put("can_login", 1).put("is_sm_pop", 0);
    }

    static void install(PlatformServer s) {
        s.serveFile(ACTIVITY_PAGE, CenterActions.page("红包活动", "达到等级即可领取红包。"));
        for (String logo : LOGOS) {
            int size = logo.contains("big") ? 96 : 48;
            BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(logo.endsWith("red") ? Color.RED : Color.ORANGE);
            g.fillRect(0, 0, size, size);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            try {
                ImageIO.write(image, "png", png);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            s.serveFile(ACTIVITY_PAGE + "/" + logo + ".png", png.toByteArray());
        }
        s.register("get_reg_user", new PlatformServer.Action() {
            @Override
            public JSONObject handle(Map<String, String> params, PlatformServer server) throws Exception {
                synchronized (LoginActions.class) {
                    String uname;
                    do {
                        uname = "fd" + randomString("0123456789", 7);
                    } while (accounts.containsKey(uname) || proposed.contains(uname));
                    proposed.add(uname);
                    return answer(1, "ok").put("info", new JSONObject().put("uname", uname)
                            .put("pwd", randomString("abcdefghjkmnpqrstuvwxyz23456789", 8)));
                }
            }
        });
        s.register("reg", new PlatformServer.Action() {
            @Override
            public JSONObject handle(Map<String, String> params, PlatformServer server) throws Exception {
                String uname = params.get("uname");
                String pwd = params.get("pwd");
                if (uname == null || !uname.matches("[A-Za-z0-9_]{6,20}")) {
                    return answer(0, "账号须为6-20位字母、数字或下划线");
                }
                if (pwd == null || pwd.length() < 6 || pwd.length() > 20) {
                    return answer(0, "密码须为6-20位");
                }
                synchronized (LoginActions.class) {
                    if (accounts.containsKey(uname)) {
                        return answer(0, "账号已存在");
                    }
                    Account account = create(uname, pwd);
                    System.out.println("[server] registered " + uname + " uid " + account.uid);
                    return answer(1, "注册成功").put("sessionid", newSession(account));
                }
            }
        });
        s.register("send_code", new PlatformServer.Action() {
            @Override
            public JSONObject handle(Map<String, String> params, PlatformServer server) throws Exception {
                String phone = params.get("phone");
                if (phone == null || !phone.matches("1[3-9]\\d{9}")) {
                    return answer(0, "手机号格式不正确");
                }
                String code = randomString("0123456789", 6);
                synchronized (LoginActions.class) {
                    codes.put(phone, code);
                }
                System.out.println("[server] SMS to " + phone + ": 验证码 " + code);
                return answer(1, "验证码已发送");
            }
        });
        s.registerPathUnsigned("/h5/verify", new PlatformServer.Action() {
            @Override
            public JSONObject handle(Map<String, String> params, PlatformServer server) throws Exception {
                String csession = randomString("abcdef0123456789", 16);
                String token = randomString("abcdef0123456789", 16);
                synchronized (LoginActions.class) {
                    tickets.put(csession, md5(csession + token));
                }
                return new JSONObject().put("csession_id", csession).put("token", token).put("sig", md5(csession + token));
            }
        });
        s.register("login", new PlatformServer.Action() {
            @Override
            public JSONObject handle(Map<String, String> params, PlatformServer server) throws Exception {
                String uname = params.get("uname");
                String csession = params.get("auth_csession_id");
                synchronized (LoginActions.class) {
                    if (csession != null) {
                        String sig = tickets.remove(csession);
                        if (sig == null || !sig.equals(params.get("auth_sig")) || !sig.equals(md5(csession + params.get("auth_token")))) {
                            return answer(0, "验证失败，请重新验证");
                        }
                    }
                    Account account = uname == null ? null : accounts.get(uname);
                    if ("3".equals(params.get("type"))) {
                        String code = codes.get(uname);
                        if (code == null || !code.equals(params.get("code"))) {
                            return answer(0, "验证码错误");
                        }
                        codes.remove(uname);
                        if (account == null) {
                            account = create(uname, randomString("abcdefghjkmnpqrstuvwxyz23456789", 12));
                            account.bindPhone = 1;
                        }
                    } else {
                        if (account == null) {
                            return answer(0, "账号不存在");
                        }
                        String pwd = params.get("pwd");
                        String given = "2".equals(params.get("type")) ? pwd : (pwd == null ? null : md5(pwd));
                        if (!account.pwdMd5.equals(given)) {
                            return answer(0, "密码错误");
                        }
                    }
                    JSONObject info = authen(account);
                    if (info.getInt("can_login") == 0) {
                        return answer(0, info.getString("sm_message")).put("info", info);
                    }
                    info.put("p", account.pwdMd5).put("bindPhone", account.bindPhone).put("adult", account.age >= 18 ? 1 : 0)
                            .put("fcm", account.age >= 0 && account.age < 18 ? 1 : 0).put("game_reg_from", 0)
                            .put("ys_wz_0001", new JSONObject().put("login", 1).put("ys_wz_0002", 0));
                    return answer(1, "登录成功").put("sessionid", newSession(account)).put("info", info)
                            .put("lists", new JSONArray());
                }
            }
        });
        s.register("realNameAuth", new PlatformServer.Action() {
            @Override
            public JSONObject handle(Map<String, String> params, PlatformServer server) throws Exception {
                String name = params.get("real_name");
                String idCard = params.get("id_card");
                if (name == null || !name.matches("[\\u4e00-\\u9fa5·]{2,15}")) {
                    return answer(0, "请输入正确的姓名");
                }
                LocalDate birth = null;
                if (idCard != null && idCard.matches("\\d{17}[0-9Xx]")) {
                    try {
                        birth = LocalDate.parse(idCard.substring(6, 14),
                                DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT));
                    } catch (Exception e) {
                        birth = null;
                    }
                }
                LocalDate today = LocalDate.now(clock);
                if (birth == null || birth.isAfter(today)) {
                    return answer(0, "身份证号码有误");
                }
                synchronized (LoginActions.class) {
                    Account account = bySession(params.get("phpsessid"));
                    if (account == null && params.get("uname") != null) {
                        account = accounts.get(params.get("uname"));
                    }
                    if (account == null) {
                        return answer(0, "账号不存在");
                    }
                    account.age = Period.between(birth, today).getYears();
                    return answer(1, "实名认证成功").put("info", new JSONObject().put("age", account.age));
                }
            }
        });
        s.register("unlogin", new PlatformServer.Action() {
            @Override
            public JSONObject handle(Map<String, String> params, PlatformServer server) throws Exception {
                synchronized (LoginActions.class) {
                    if (sessions.remove(params.get("phpsessid")) == null) {
                        return answer(0, "未登录");
                    }
                }
                return answer(1, "退出成功");
            }
        });
        s.register("loginInitConfig", new PlatformServer.Action() {
            @Override
            public JSONObject handle(Map<String, String> params, PlatformServer server) throws Exception {
                if (uidForSession(params.get("phpsessid")) == null) {
                    return answer(0, "请先登录");
                }
                JSONObject activity;
                synchronized (activityData) {
                    activity = new JSONObject(activityData.toString());
                }
                // the stand-in's own activity, where a test set no other
                JSONObject own = new JSONObject().put("status", "1").put("type", "21").put("logo_name", "红包活动")
                        .put("sdk_show_type", "0").put("url", server.url() + ACTIVITY_PAGE
                                + "?game_id=__GAME_ID__&role_id=__ROLE_ID__&role_name=__ROLE_NAME__&server_id=__SERVER_ID__");
                for (String logo : LOGOS) {
                    own.put(logo, server.url() + ACTIVITY_PAGE + "/" + logo + ".png");
                }
                for (Iterator<String> keys = own.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    if (!activity.has(key)) {
                        activity.put(key, own.get(key));
                    }
                }
                return answer(1, "ok").put("data", new JSONObject()
                        .put("activity_status", "1".equals(activity.getString("status")) ? 1 : 0)
                        .put("activity_data", activity)
                        .put("internal_imeis", new JSONArray())
                        .put("menu_list", new JSONArray())
                        .put("operation_list", new JSONArray().put(new JSONObject().put("name", "新手礼包")
                                .put("memo", "金币 x1000, 体力 x50").put("gift_id", "1").put("url", "").put("open_type", "0")))
                        .put("red_tip", 0)
                        .put("work_feedback_status", 1)
                        .put("work_feedback_url", server.url() + CenterActions.CUSTOMER_SERVICE));
            }
        });
    }
}
