/*
 * Checks one-key phone login during launch: on a device reported as real, with mobile data on and
 * the server allowing one-click login, the SDK logs in without showing the login dialog. On a
 * device reported as virtual it opens the dialog and sends no one-click request. oneKeyPhone sets
 * every precondition before Launch.start(), since the login runs as part of the launch.
 */
package com.fendatro.sdk.utils.phoneverify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.fendatro.SDK;
import com.fendatro.host.Host;
import com.fendatro.host.Launch;
import com.fendatro.sdk.net.status.BaseInfo;
import com.u3d.main.GameMainActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** One-key phone login through the carrier stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OneKeyLoginTest {

    /** A one-key app id, mobile data on, one-click login allowed; virtual is the device check's answer (0 a real device). */
    private static void oneKeyPhone(int virtual) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo("com.u3d.main").applicationInfo
                .metaData.putString("FENDATRO_ONEKEY_APPID", "ok-300012");
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDataEnabled(true);
        // The server's init answer carries this flag; the tests set it to 1 so one-click login is
        // allowed.
        Launch.server().initInfo().put("can_one_click_login", 1);
        // A new Emulator object replaces any left by an earlier test, so only the value set next
        // decides the device check.
        BaseInfo.emulator = new BaseInfo.Emulator();
        BaseInfo.emulator.setVirtual(virtual);
    }

    @Test
    public void oneKeyLoginOnMobileDataLogsThePhoneInWithoutTheDialog() throws Exception {
        oneKeyPhone(0);

        GameMainActivity activity = Launch.start();
        assertTrue(Host.waitFor(() -> UnityPlayer.messages.toString().contains("OnLoginSuc"), 10000));
        assertTrue(Launch.received("SDKCallBack.SDKCall({\"Method\":\"OnLoginSuc\",\"userId\":\""
                + SDK.getInstance().getUser().getUserID() + "\",\"token\":\"" + SDK.getInstance().getUser().getToken() + "\"})"));
        // The first oneClickLogin request names the login type and passes the configured app id as
        // its ext field.
        Map<String, String> request = Launch.server().requests("oneClickLogin").get(0);
        assertEquals("onekey", request.get("one_click_login_type"));
        assertEquals("ok-300012", request.get("one_click_login_ext"));
        // The logged-in user's username is the request token's text before its first dot.
        assertEquals(request.get("token").split("\\.")[0], SDK.getInstance().getUser().getUsername());
        assertNull(activity.getFragmentManager().findFragmentByTag("logindialog"));
        // the carrier SDK here has no auto login of its own: nothing happens
        PhoneCheckUtil.getInstance().autoLogin();
    }

    @Test
    public void onAnEmulatorTheLoginDialogOpensInstead() throws Exception {
        oneKeyPhone(1);
        // The server is shared across launches, so the count is taken before launch and compared
        // afterwards to show no new one-click request was sent.
        int oneKeyLogins = Launch.server().requests("oneClickLogin").size();

        GameMainActivity activity = Launch.start();
        assertTrue(Host.waitFor(() -> activity.getFragmentManager().findFragmentByTag("logindialog") != null, 10000));
        assertEquals(oneKeyLogins, Launch.server().requests("oneClickLogin").size());
    }
}
