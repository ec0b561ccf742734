/*
 * Robolectric tests of how Callback dispatches a server answer. A failed answer reaches the SDK's
 * registered callback actions, onError, onErrorData and onErrorJavaBean, and is also reported to
 * /sdk/error_log. An answer without ret becomes error 10010, and a null answer becomes error
 * 10011. An encrypted password request round-trips. Each test registers a handler under its own do
 * name on the test PlatformServer, sends through HttpUtils, and records the hooks that fire in
 * order in seen. setUp fills BaseInfo's context and ids from manifest meta-data before any request
 * is built.
 */
package com.fendatro.sdk.net.http;

import com.fendatro.SDK;
import com.fendatro.host.Host;
import com.fendatro.host.Launch;
import com.fendatro.host.PlatformServer;
import com.fendatro.logreport.LogReportUtils;
import com.fendatro.sdk.model.BaseData;
import com.fendatro.sdk.net.service.BaseService;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.utils.CommonUtils;
import com.fendatro.sdk.utils.HttpUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.annotation.LooperMode.Mode.PAUSED;

/** How answers reach the callbacks, and failed ones the error log. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(PAUSED)
public class CallbackTest {

    private PlatformServer server;
    /**
     * Entries are tagged strings in call order, so the list assertions also check the order in
     * which hooks fire.
     */
    private final List<String> seen = new ArrayList<>();

    @Before
    public void setUp() {
        server = Launch.server();
        BaseInfo.gContext = RuntimeEnvironment.getApplication();
        BaseInfo.gAppId = CommonUtils.getStringFromMateData(BaseInfo.gContext, "FENDATRO_GAME_ID");
        BaseInfo.gAppKey = CommonUtils.getStringFromMateData(BaseInfo.gContext, "FENDATRO_APP_KEY");
        BaseInfo.gChannelId = CommonUtils.getStringFromMateData(BaseInfo.gContext, "FENDATRO_CHANNEL_ID");
    }

    /**
     * Each hook appends one tagged line. The onErrorData line records whether the url equals the
     * base URL and whether the parameters contain k=v.
     */
    private Callback<BaseData> recorder() {
        return new Callback<BaseData>(BaseData.class) {
            @Override
            protected void onError(int code, String msg, String requestId) {
                seen.add("error " + code + " " + msg);
            }

            @Override
            protected void onNext(BaseData data) {
                seen.add("next " + data.getMsg());
            }

            @Override
            public void onErrorData(int code, String msg, String url, String param) {
                seen.add("data " + code + " " + url.equals(BaseService.getURL_BASE()) + " " + param.contains("k=v"));
            }

            @Override
            protected void onErrorJavaBean(BaseData data) {
                seen.add("bean " + data.getRet());
            }
        };
    }

    private List<Map<String, String>> errorLog() {
        // The server's record of error-log requests. Tests compare its size before and after,
        // since earlier requests may already have logged.
        return server.requests("/sdk/error_log");
    }

    @Test
    public void failedAnswerReachesEveryHookAndTheErrorLog() {
        // The answer carries ret 3 and this msg, as the expected "bean 3" line from getRet
        // confirms.
        server.register("j22_fail", (p, s) -> PlatformServer.answer(3, "余额不足"));
        SDK.getInstance().getCallbackActions().add(data -> seen.add("action " + data.getMsg()));
        int logged = errorLog().size();

        HttpUtils.getInstance().postBASE_URL().addDo("j22_fail").addParams("k", "v").build().execute(recorder());
        // Waits both for all four hooks and for exactly one new error-log entry.
        assertTrue(Host.waitFor(() -> seen.size() == 4 && errorLog().size() == logged + 1, 10000));
        // The order: the registered action first, then onError, onErrorData and onErrorJavaBean.
        assertEquals(Arrays.asList("action 余额不足", "error 3 余额不足", "data 3 true true", "bean 3"), seen);
        // The new entry holds the do name as control, the base URL as url, and the server's
        // message inside content.
        Map<String, String> log = errorLog().get(logged);
        assertEquals("j22_fail", log.get("control"));
        assertEquals(BaseService.getURL_BASE(), log.get("url"));
        assertTrue(log.get("content").contains("余额不足"));

        // A failure of the error log itself is not reported to it again.
        LogReportUtils.getDefault().errorReport(BaseService.getURL_ERRORLOG(), "", "{\"ret\":0}");
        Host.settle(300);
        assertEquals(logged + 1, errorLog().size());
    }

    @Test
    public void answerWithoutRetGives10010AndNonJson10011() {
        // A JSON answer with a msg but no ret field.
        server.register("j22_msg", (p, s) -> new JSONObject().put("msg", "维护中"));
        // A null answer from the handler; the resulting error message ends with the do name.
        server.register("j22_empty", (p, s) -> null);
        int logged = errorLog().size();

        HttpUtils.getInstance().postBASE_URL().addDo("j22_msg").build().execute(recorder());
        // The second request is sent only after the first hook fired, which fixes the order of
        // entries in seen.
        assertTrue(Host.waitFor(() -> seen.size() == 1, 10000));
        HttpUtils.getInstance().postBASE_URL().addDo("j22_empty").build().execute(recorder());
        assertTrue(Host.waitFor(() -> seen.size() == 2 && errorLog().size() == logged + 2, 10000));
        assertEquals(Arrays.asList("error 10010 维护中", "error 10011 请求数据失败:j22_empty"), seen);
        // Each error-log content ends with its error code, in the order the requests were made.
        assertTrue(errorLog().get(logged).get("content").endsWith("10010"));
        assertTrue(errorLog().get(logged + 1).get("content").endsWith("10011"));
    }

    @Test
    public void passwordGoesEncryptedAndTheEncryptedAnswerIsRead() {
        // The handler echoes uname and returns the password it received inside sessionid, so the
        // test can see the decoded password on both sides.
        server.register("j22_secret", (p, s) -> PlatformServer.answer(1, "hi " + p.get("uname"))
                .put("sessionid", "s-" + p.get("pwd")));
        // onAfter receives the HttpRequest that was actually sent. It is kept for the encryption
        // check, and super.onAfter keeps the normal dispatch so onNext still fires.
        final HttpRequest[] sent = new HttpRequest[1];
        Callback<BaseData> callback = new Callback<BaseData>(BaseData.class) {
            @Override
            public void onAfter(String string, String url, HttpRequest request) {
                sent[0] = request;
                super.onAfter(string, url, request);
            }

            @Override
            protected void onError(int code, String msg, String requestId) {
                seen.add("error " + msg);
            }

            @Override
            protected void onNext(BaseData data) {
                seen.add("next " + data.getMsg());
            }
        };
        // The password contains a space, an ampersand and an equals sign, yet the server must
        // receive it unchanged.
        HttpUtils.getInstance().postBASE_URL().addDo("j22_secret").addParams("uname", "u1")
                .addParams("pwd", "p w&=1").build().execute(callback);
        assertTrue(Host.waitFor(() -> !seen.isEmpty(), 10000));
        assertEquals(Arrays.asList("next hi u1"), seen);
        // The sent request's encryptBus must report success, showing the request went out
        // encrypted.
        assertTrue(sent[0].encryptBus.isSuccess());
        // The sessionid from the answer is stored in BaseInfo.tempPhpsessid, here "s-" followed by
        // the password.
        assertEquals("s-p w&=1", BaseInfo.tempPhpsessid);
        assertEquals("p w&=1", server.requests("j22_secret").get(0).get("pwd"));
    }
}
