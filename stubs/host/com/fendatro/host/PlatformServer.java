package com.fendatro.host;

import com.fendatro.sdk.net.http.HttpConstant;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stands in for the SDK's platform server (its HTTP API), in-process on the JDK's HTTP server.
 * The SDK's requests carry time and sign = MD5(appKey + time) with the app key of the manifest
 * (FENDATRO_APP_KEY), checked for every "do" action and every path registered signed; the media
 * endpoints sign with the key common to all games. "do" actions are
 * form POSTs to /api/index.php; other endpoints are dispatched by path. A request whose
 * parameters come encrypted in "user_info" (AES, see ASEUtil) is answered encrypted in kind.
 * The core's own actions: "update" (init config and domain list), the error log and the media
 * rules; each area adds its actions at the marker in the constructor.
 */
public final class PlatformServer {

    /** One action: the request's parameters in, the JSON answer out (null: an empty answer). */
    public interface Action {
        JSONObject handle(Map<String, String> params, PlatformServer server) throws Exception;
    }

    private static final String MANIFEST = "src/main/AndroidManifest.xml";

    private static final class Route {
        final Action action;
        /** The sign key, or null when the endpoint's client sends no sign. */
        final String signKey;

        Route(Action action, String signKey) {
            this.action = action;
            this.signKey = signKey;
        }
    }

    private final HttpServer http;
    private final String host;
    private final String appKey;
    private final Map<String, Route> actions = new ConcurrentHashMap<>();
    private final Map<String, Route> paths = new ConcurrentHashMap<>();
    private final Map<String, List<Map<String, String>>> received = new ConcurrentHashMap<>();
    private final ThreadLocal<HttpExchange> exchange = new ThreadLocal<>();
    private final SecureRandom random = new SecureRandom();

    /** What "update" answers besides the domains; tests and areas may change it. */
    private final JSONObject initInfo = new JSONObject();
    /** The whole domain list handed out (every kind the same); null: this server alone. */
    private volatile List<String> domains;

    /** Starts a server on the manifest domain's host; port 0 takes a free port. */
    public static PlatformServer start(int port) {
        try {
            return new PlatformServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("platform server could not start", e);
        }
    }

    private PlatformServer(int port) throws IOException {
        String manifest = new String(Files.readAllBytes(Paths.get(MANIFEST)), StandardCharsets.UTF_8);
        appKey = metaData(manifest, "FENDATRO_APP_KEY");
        host = URI.create(metaData(manifest, "FENDATRO_DOMAIN")).getHost();
        http = HttpServer.create(new InetSocketAddress(host, port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "platform-server");
            thread.setDaemon(true);
            return thread;
        }));
        http.createContext("/", this::serve);

        installOwn();
        // area actions
        ReporterActions.install(this);
        ThirdActions.install(this);
        CenterActions.install(this);
        PayActions.install(this);
        LoginActions.install(this);
        UpdateActions.install(this);

        http.start();
        System.out.println("[server] platform server at " + url());
    }

    public String url() {
        return "http://" + host + ":" + http.getAddress().getPort();
    }

    public String appKey() {
        return appKey;
    }

    public void stop() {
        http.stop(0);
    }

    /** Serves fixed bytes at a path: a file to download or a page. */
    public void serveFile(String path, final byte[] bytes) {
        http.createContext(path, ex -> {
            String type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(bytes));
            if (type != null) {
                ex.getResponseHeaders().set("Content-Type", type);
            }
            ex.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    /** A "do" action, signed with the app key. */
    public void register(String doAction, Action a) {
        actions.put(doAction, new Route(a, appKey));
    }

    /** An endpoint by path (or path?query), signed with the app key. */
    public void registerPath(String path, Action a) {
        paths.put(path, new Route(a, appKey));
    }

    /** An endpoint whose client sends no sign: the action checks what the client does send. */
    public void registerPathUnsigned(String path, Action a) {
        paths.put(path, new Route(a, null));
    }

    /** The parameters of every request received for a "do" action or a path, oldest first. */
    public List<Map<String, String>> requests(String doOrPath) {
        List<Map<String, String>> list = received.get(doOrPath);
        if (list == null) {
            return new ArrayList<>();
        }
        synchronized (list) {
            return new ArrayList<>(list);
        }
    }

    /** The Host header of the request being handled (on the handling thread). */
    public String requestHost() {
        HttpExchange current = exchange.get();
        return current == null ? null : current.getRequestHeaders().getFirst("Host");
    }

    public JSONObject initInfo() {
        return initInfo;
    }

    /** The domain list "update" hands out, first the one to use; null: this server alone. */
    public void setDomains(List<String> domains) {
        this.domains = domains;
    }

    public List<String> domains() {
        List<String> list = domains;
        return list != null ? list : Collections.singletonList(url());
    }

    public static JSONObject answer(int ret, String msg) throws Exception {
        return new JSONObject().put("ret", ret).put("msg", msg);
    }

    public static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- the core's own actions ----

    private void installOwn() {
        try {
            initInfo.put("privacy_agreement_config", new JSONObject()
                    .put("privacy_agreement_status", 1)
                    .put("privacy_agreement_title", "隐私协议")
                    .put("privacy_agreement_content", "我们仅为提供游戏服务收集必要的信息。"));
            initInfo.put("config", new JSONObject().put("mCus", 1).put("sCus", 1));
            initInfo.put("check_login_virtual", 0);
            initInfo.put("check_reg_virtual", 0);
            initInfo.put("virtual_check_type", 0);
            initInfo.put("local_check_key", "");
            initInfo.put("can_one_click_login", 1);
            initInfo.put("is_show_account_cancel", 1);
            initInfo.put("use_check_info", "1");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }

        // The init config and the domain list. domain_status is 1 when the request came in
        // through a domain of the list, else 0: the client then moves to the list's first one.
        register("update", new Action() {
            @Override
            public JSONObject handle(Map<String, String> params, PlatformServer server) throws Exception {
                List<String> list = domains();
                int status = 0;
                for (String domain : list) {
                    URI uri = URI.create(domain);
                    if ((uri.getHost() + ":" + uri.getPort()).equals(requestHost())) {
                        status = 1;
                    }
                }
                JSONObject info;
                synchronized (initInfo) {
                    info = new JSONObject(initInfo.toString());
                }
                String base = list.get(0);
                if (!info.has("only_agreement")) info.put("only_agreement", base + "/h5/agreement");
                if (!info.has("only_privacy")) info.put("only_privacy", base + "/h5/privacy");
                if (!info.has("account_cancel_url")) info.put("account_cancel_url", base + "/h5/account_cancel");
                if (!info.has("check_login_virtual_url")) info.put("check_login_virtual_url", base + "/h5/verify");
                if (!info.has("check_reg_virtual_url")) info.put("check_reg_virtual_url", base + "/h5/verify");
                JSONArray array = new JSONArray(list);
                JSONObject whole = new JSONObject();
                for (String kind : new String[]{"face", "adnotify", "bdlogs", "image", "poster", "ipv4", "ipv6"}) {
                    whole.put(kind, array);
                }
                info.put("whole_domain_list", whole);
                info.put("domain_status", status);
                info.put("color", params.get("color"));
                return answer(1, "ok").put("info", info);
            }
        });

        // Error reports of the client (LogReportUtils): kept, and printed.
        registerPath("/sdk/error_log", new Action() {
            @Override
            public JSONObject handle(Map<String, String> params, PlatformServer server) throws Exception {
                System.out.println("[server] error log: control=" + params.get("control") + " type=" + params.get("type")
                        + " url=" + params.get("url") + " content=" + params.get("content") + " msg=" + params.get("msg"));
                return answer(1, "ok").put("id", requests("/sdk/error_log").size());
            }
        });

        // Media report rules (BaseMediaReport): whether the event is reported to the media the
        // player came from (ad_id), signed with the common key.
        String[][] rules = {{"/media/create_role_rule", "create_role"}, {"/media/login_rule", "login"},
                {"/media/tutorial_finish_rule", "tutorial_finish"}, {"/media/update_level_rule", "update_level"},
                {"/media/view_content_rule", "view_content"}};
        for (final String[] rule : rules) {
            paths.put(rule[0], new Route(new Action() {
                @Override
                public JSONObject handle(Map<String, String> params, PlatformServer server) throws Exception {
                    String adId = params.get("ad_id");
                    if (adId == null || adId.isEmpty()) {
                        return answer(0, "缺少ad_id");
                    }
                    return answer(1, "ok").put("info", new JSONObject()
                            .put("event", rule[1])
                            .put("ad_id", adId)
                            .put("media_app_id", params.get("media_app_id"))
                            .put("media_app_name", params.get("media_app_name"))
                            .put("is_report", 1));
                }
            }, HttpConstant.commMd5key));
        }
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        exchange.set(ex);
        try {
            URI uri = ex.getRequestURI();
            Map<String, String> params = new LinkedHashMap<>();
            if (uri.getRawQuery() != null) {
                params.putAll(parseForm(uri.getRawQuery()));
            }
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            if (body.trim().startsWith("{")) {
                JSONObject json = new JSONObject(body);
                for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                    String key = it.next();
                    params.put(key, json.optString(key));
                }
            } else if (!body.isEmpty()) {
                params.putAll(parseForm(body));
            }

            boolean encrypted = params.size() == 1 && params.containsKey("user_info");
            if (encrypted) {
                String plain = decrypt(params.get("user_info"));
                if (plain == null) {
                    send(ex, 200, answer(0, "数据校验失败").toString());
                    return;
                }
                params = parseForm(plain);
            }

            String action = params.get("do");
            Route route = null;
            String key = null;
            if (action != null) {
                route = actions.get(action);
                key = action;
            }
            if (route == null) {
                String path = uri.getPath();
                String full = uri.getRawQuery() == null ? path : path + "?" + uri.getRawQuery();
                if (paths.containsKey(full)) {
                    route = paths.get(full);
                    key = full;
                } else if (paths.containsKey(path)) {
                    route = paths.get(path);
                    key = path;
                }
            }
            if (key == null) {
                key = uri.getPath();
            }
            List<Map<String, String>> list = received.computeIfAbsent(key, k -> new ArrayList<>());
            synchronized (list) {
                list.add(Collections.unmodifiableMap(new HashMap<>(params)));
            }

            JSONObject result;
            if (route == null) {
                if (action == null) {
                    send(ex, 404, "not found: " + uri.getPath());
                    return;
                }
                result = answer(0, "未知的接口: " + action);
            } else if (route.signKey != null && !signed(params, route.signKey)) {
                result = answer(0, "签名错误");
            } else {
                result = route.action.handle(params, this);
            }
            String text = result == null ? "" : result.toString();
            if (encrypted && result != null) {
                text = new JSONObject().put("user_info", encrypt(text)).toString();
            }
            send(ex, 200, text);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, String.valueOf(e));
        } finally {
            exchange.remove();
            ex.close();
        }
    }

    private static boolean signed(Map<String, String> params, String key) {
        String time = params.get("time");
        String sign = params.get("sign");
        return time != null && sign != null && sign.equals(md5(key + time));
    }

    private static void send(HttpExchange ex, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(bytes);
            out.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> parseForm(String form) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            map.put(name, value);
        }
        return map;
    }

    private static String metaData(String manifest, String name) {
        Matcher m = Pattern.compile("<meta-data[^>]*android:name=\"" + name + "\"[^>]*>").matcher(manifest);
        if (!m.find()) {
            throw new IllegalStateException(name + " missing in " + MANIFEST);
        }
        Matcher v = Pattern.compile("android:value=\"([^\"]*)\"").matcher(m.group());
        if (!v.find()) {
            throw new IllegalStateException(name + " has no value in " + MANIFEST);
        }
        return v.group(1);
    }

    // ---- the encrypted exchange: iv(16) + MD5(base64) + base64(AES/CBC(text)) ----

    private static Cipher cipher(int mode, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(HttpConstant.key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }

    /** The plain text, or null when the data is cut or its MD5 does not match. */
    static String decrypt(String data) {
        try {
            if (data.length() < 48) {
                return null;
            }
            String iv = data.substring(0, 16);
            String base64 = data.substring(48);
            if (!md5(base64).equals(data.substring(16, 48))) {
                return null;
            }
            byte[] plain = cipher(Cipher.DECRYPT_MODE, iv).doFinal(java.util.Base64.getDecoder().decode(base64));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    String encrypt(String text) throws Exception {
        String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        StringBuilder iv = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            iv.append(chars.charAt(random.nextInt(chars.length())));
        }
        String base64 = java.util.Base64.getEncoder().encodeToString(
                cipher(Cipher.ENCRYPT_MODE, iv.toString()).doFinal(text.getBytes(StandardCharsets.UTF_8)));
        return iv + md5(base64) + base64;
    }
}
