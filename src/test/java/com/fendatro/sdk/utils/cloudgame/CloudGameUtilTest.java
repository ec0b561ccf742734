/*
 * Drives the cloud game helper end to end against the test host: init and login answer through
 * callbacks, the login JSON is then fed into SDK.onLoginResult three times, and a pay call ends
 * the run. Every callback and the auth listener append a string to one shared list, heard, so each
 * check waits for the list to reach a size and then reads the newest entries in order. For the
 * third login the listener and the context are cleared, and the activity is set back as context
 * before the pay step.
 */
package com.fendatro.sdk.utils.cloudgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import com.fendatro.SDK;
import com.fendatro.host.Host;
import com.fendatro.host.Launch;
import com.u3d.main.GameMainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The cloud game host's init, login (a channel login: SDK.onLoginResult, "extLogin") and pay. */
@RunWith(RobolectricTestRunner.class)
public class CloudGameUtilTest {

    @Test
    public void cloudInitLoginThroughExtLoginAndPay() throws Exception {
        // The app id and identify id go into the package's manifest meta-data before
        // Launch.start() and init run.
        Bundle meta = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.u3d.main").applicationInfo.metaData;
        meta.putString("CLOUDGAME_APPID", "cg-app");
        meta.putString("CLOUDGAME_IDENTIFYID", "cg-identify");
        GameMainActivity activity = Launch.start();
        List<String> heard = new ArrayList<>();
        // Records success plus the third-party user id, or the message when no result comes back;
        // the later checks compare that id with the login JSON's open_id.
        SDK.getInstance().setOnAuthResultListener((ok, ret, msg, result) ->
                heard.add("auth " + ok + " " + (result == null ? msg : result.getInfo().getThirdUserID())));
        CloudGameUtil util = CloudGameUtil.getInstance();

        util.init(activity.getApplication(), new CloudGameUtil.ICloudInitCallback() {
            public void onFinish(boolean isSuccess) { heard.add("init " + isSuccess); }
            public void onLocalSense() { }
            public void onEvnDisable() { }
            public void onPluginInitFail() { heard.add("init failed"); }
        });
        util.login(new CloudGameUtil.ICloudLoginCallback() {
            public void onLoginSuccess(String jsonparams) { heard.add(jsonparams); }
            public void onLoginFail() { heard.add("login failed"); }
        });
        // Init and login both answer through callbacks, so the test waits until two entries exist:
        // index 0 from init and index 1 the login JSON.
        assertTrue(Host.waitFor(() -> heard.size() == 2, 5000));
        assertEquals("init true", heard.get(0));
        String openId = new JSONObject(heard.get(1)).getString("open_id");

        // The cloud login data logs in on the platform: the listener and the game hear it; again, it is refused.
        SDK.getInstance().onLoginResult(heard.get(1), true);
        assertTrue(Host.waitFor(() -> heard.size() == 3, 10000));
        assertEquals("auth true " + openId, heard.get(2));
        assertTrue(Launch.received("SDKCallBack.SDKCall({\"Method\":\"OnLoginSuc\",\"userId\":\""
                + SDK.getInstance().getUser().getUserID() + "\",\"token\":\"" + SDK.getInstance().getUser().getToken() + "\"})"));
        // Feeding the same login JSON in again makes the listener hear a failure carrying the
        // server's message instead of a user id.
        SDK.getInstance().onLoginResult(heard.get(1), true);
        assertTrue(Host.waitFor(() -> heard.size() == 4, 10000));
        assertEquals("auth false 渠道登录验证失败", heard.get(3));
        // Refused with no listener and no activity set: nothing to show it on, and no crash.
        SDK.getInstance().setOnAuthResultListener(null);
        SDK.getInstance().setContext(null);
        // Counting extLogin requests first lets the wait below see that the third login reached
        // the server, even though no listener reports it.
        int refused = Launch.server().requests("extLogin").size();
        SDK.getInstance().onLoginResult(heard.get(1), true);
        assertTrue(Host.waitFor(() -> Launch.server().requests("extLogin").size() > refused, 10000));
        // Gives whatever runs after the refused request time to run while the context is null.
        Host.settle(300);
        // Restores the context cleared above before the pay step.
        SDK.getInstance().setContext(activity);

        util.pay("FD1001", 600, "player", "{}", new CloudGameUtil.ICloudPayCallback() {
            public void onPaySuccess(String jsonparams) { heard.add("paid"); }
            public void onPayCancel(String jsonparams) { heard.add("cancel"); }
            public void onPayFail(String jsonparams) { heard.add("unpaid"); }
            public void onSendPayOrderResult(boolean isSucc, String jsonparams) { heard.add("order " + isSucc); }
        });
        // Entries 4 and 5 come from pay: the order result first, then the payment outcome, which
        // this host answers as a failure.
        assertTrue(Host.waitFor(() -> heard.size() == 6, 5000));
        assertEquals("[order true, unpaid]", heard.subList(4, 6).toString());
    }
}
