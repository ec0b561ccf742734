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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Third-party logins by their manifest settings, through their sign-in stand-ins (J16). */
@RunWith(RobolectricTestRunner.class)
public class ThirdLoginTest {

    @Before
    public void configureWeChatTabTabAndDouyin() throws Exception {
        Bundle meta = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.u3d.main").applicationInfo.metaData;
        meta.putString("FENDATRO_WXAPPID", "wx5f3a9c");
        meta.putString("FENDATRO_TABTAB_CLIENT_ID", "tt-client");
        meta.putString("FENDATRO_TABTAB_CLIENT_TOKEN", "tt-token");
        meta.putString("FENDATRO_DOUYIN_CLIENT_KEY", "dy-key");
    }

    private static int logins() {
        synchronized (UnityPlayer.messages) {
            return (int) UnityPlayer.messages.stream().filter(m -> m.contains("\"OnLoginSuc\"")).count();
        }
    }

    private static DialogFragment selectDialog(Activity activity) {
        Host.waitFor(() -> activity.getFragmentManager().findFragmentByTag("LoginSelectDialog") != null, 5000);
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag("LoginSelectDialog");
    }

    private static List<String> extAuthTypes() {
        List<String> types = new ArrayList<>();
        for (Map<String, String> request : Launch.server().requests("extAuth")) {
            types.add(request.get("loginType"));
        }
        return types;
    }

    @Test
    public void eachConfiguredLoginOfTheSelectDialogReachesUnity() {
        int auths = extAuthTypes().size();
        GameMainActivity activity = Launch.start();
        for (String button : new String[]{"fendatro_login_select_douyin", "fendatro_login_select_tabtab", "fendatro_login_select_wx"}) {
            if (!button.endsWith("douyin")) {
                activity.UniversalReq("{\"ReqMsgType\":\"Login\"}");
            }
            DialogFragment select = selectDialog(activity);
            int before = logins();
            select.getDialog().findViewById(activity.getResources().getIdentifier(button, "id", "com.u3d.main")).performClick();
            assertTrue(button, Host.waitFor(() -> logins() > before, 10000));
            assertNull(activity.getFragmentManager().findFragmentByTag("LoginSelectDialog"));
        }
        assertEquals(Arrays.asList("douyin", "taptap", "wx"), extAuthTypes().subList(auths, auths + 3));
    }

    @Test
    public void autoLoginSkipsTheDialogAndAFailedAuthTurnsItOff() throws Exception {
        for (String flag : new String[]{"TENCENT_AUTO_LOGIN", "TABTAB_AUTO_LOGIN", "DOUYIN_AUTO_LOGIN"}) {
            SPUtils.put(RuntimeEnvironment.getApplication(), flag, true);
        }
        int auths = extAuthTypes().size();
        GameMainActivity activity = Launch.start();
        assertTrue(Host.waitFor(() -> logins() == 1, 10000));
        assertNull(activity.getFragmentManager().findFragmentByTag("LoginSelectDialog"));
        assertEquals(Arrays.asList("wx"), extAuthTypes().subList(auths, auths + 1));

        // The same WeChat code again: the server refuses it, every auto-login flag goes off.
        List<Map<String, String>> requests = Launch.server().requests("extAuth");
        String used = new JSONObject(requests.get(requests.size() - 1).get("extension")).getString("code");
        LoginControl.getInstance().ThirdLogin(activity, new OauthResp(257, null, null, used));
        assertTrue(Host.waitFor(() -> !(Boolean) SPUtils.get(activity, "TENCENT_AUTO_LOGIN", true), 10000));
        assertFalse((Boolean) SPUtils.get(activity, "TABTAB_AUTO_LOGIN", true));
        assertFalse((Boolean) SPUtils.get(activity, "DOUYIN_AUTO_LOGIN", true));
        assertEquals("授权失败，请重新授权", ShadowToast.getTextOfLatestToast());

        activity.UniversalReq("{\"ReqMsgType\":\"Login\"}");
        assertTrue(selectDialog(activity) != null);
        assertEquals(1, logins());
    }
}
