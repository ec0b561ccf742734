/*
 * Robolectric tests of the third-party logins offered by the login select dialog, which the
 * @Before method enables by writing manifest meta-data before each test. The first test clicks
 * each service's button and checks that a login reaches Unity, with the matching loginType in the
 * server's last extAuth request. The second sets all three auto-login flags in SPUtils and checks
 * that the app logs in without the dialog. It then replays the already used WeChat code so the
 * server refuses it and all three flags are cleared. Logins are counted from Unity messages.
 */
package com.fendatro.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;

import com.fendatro.OauthResp;
import com.fendatro.host.Host;
import com.fendatro.host.Launch;
import com.fendatro.sdk.utils.SPUtils;
import com.u3d.main.GameMainActivity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Third-party logins by their manifest settings, through their sign-in stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ThirdLoginTest {

    @Before
    public void configureWeChatTabTabAndDouyin() throws Exception {
        // Writes into the installed package's meta-data bundle, so the app reads these keys as if
        // its manifest declared them.
        Bundle meta = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.u3d.main").applicationInfo.metaData;
        meta.putString("FENDATRO_WXAPPID", "wx5f3a9c");
        meta.putString("FENDATRO_TABTAB_CLIENT_ID", "tt-client");
        meta.putString("FENDATRO_TABTAB_CLIENT_TOKEN", "tt-token");
        meta.putString("FENDATRO_DOUYIN_CLIENT_KEY", "dy-key");
    }

    private static int logins() {
        synchronized (UnityPlayer.messages) {
            // Matches the quoted OnLoginSuc method name anywhere in a message rather than by
            // prefix.
            return (int) UnityPlayer.messages.stream().filter(m -> m.contains("\"OnLoginSuc\"")).count();
        }
    }

    private static DialogFragment selectDialog(Activity activity) {
        // The wait result is ignored, so this returns null if the dialog has not appeared within 5
        // seconds.
        Host.waitFor(() -> activity.getFragmentManager().findFragmentByTag("LoginSelectDialog") != null, 5000);
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag("LoginSelectDialog");
    }

    private static Map<String, String> lastExtAuth() {
        List<Map<String, String>> requests = Launch.server().requests("extAuth");
        // The newest recorded extAuth request; the get fails if none was recorded.
        return requests.get(requests.size() - 1);
    }

    @Test
    public void eachConfiguredLoginOfTheSelectDialogReachesUnity() {
        GameMainActivity activity = Launch.start();
        for (String service : new String[]{"douyin", "tabtab", "wx"}) {
            // douyin comes first and uses the dialog that the launch itself shows. The other
            // services reopen it with a Login request after the previous login closed it.
            if (!service.equals("douyin")) {
                activity.UniversalReq("{\"ReqMsgType\":\"Login\"}");
            }
            DialogFragment select = selectDialog(activity);
            int before = logins();
            // Button ids are resolved by name, fendatro_login_select_ followed by the service, in
            // the com.u3d.main package.
            select.getDialog().findViewById(activity.getResources().getIdentifier("fendatro_login_select_" + service, "id", "com.u3d.main")).performClick();
            assertTrue(service, Host.waitFor(() -> logins() > before, 10000));
            // The server receives "taptap" as loginType while the manifest keys and view ids spell
            // it tabtab.
            assertEquals(service.replace("tabtab", "taptap"), lastExtAuth().get("loginType"));
            // Each successful login must have closed the select dialog.
            assertNull(activity.getFragmentManager().findFragmentByTag("LoginSelectDialog"));
        }
    }

    @Test
    public void autoLoginSkipsTheDialogAndAFailedAuthTurnsItOff() throws Exception {
        for (String flag : new String[]{"TENCENT_AUTO_LOGIN", "TABTAB_AUTO_LOGIN", "DOUYIN_AUTO_LOGIN"}) {
            SPUtils.put(RuntimeEnvironment.getApplication(), flag, true);
        }
        GameMainActivity activity = Launch.start();
        // With all three flags on, exactly one login happens, and the server's record shows it was
        // WeChat.
        assertTrue(Host.waitFor(() -> logins() == 1, 10000));
        assertNull(activity.getFragmentManager().findFragmentByTag("LoginSelectDialog"));
        assertEquals("wx", lastExtAuth().get("loginType"));

        // The same WeChat code again: the server refuses it, every auto-login flag goes off.
        String used = new JSONObject(lastExtAuth().get("extension")).getString("code");
        // An OauthResp carrying the code that the last extAuth request already used is passed
        // straight to ThirdLogin.
        LoginControl.getInstance().ThirdLogin(activity, new OauthResp(257, null, null, used));
        // SPUtils.get falls back to true here, so each flag reads false only when false was
        // stored.
        assertTrue(Host.waitFor(() -> !(Boolean) SPUtils.get(activity, "TENCENT_AUTO_LOGIN", true), 10000));
        assertFalse((Boolean) SPUtils.get(activity, "TABTAB_AUTO_LOGIN", true));
        assertFalse((Boolean) SPUtils.get(activity, "DOUYIN_AUTO_LOGIN", true));
        assertEquals("授权失败，请重新授权", ShadowToast.getTextOfLatestToast());

        activity.UniversalReq("{\"ReqMsgType\":\"Login\"}");
        assertTrue(selectDialog(activity) != null);
        // Login now shows the select dialog again, and the login count stays at one.
        assertEquals(1, logins());
    }
}
