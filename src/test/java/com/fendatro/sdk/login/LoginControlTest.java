/*
 * Robolectric tests that run the login path end to end. In the first, a saved account logs in
 * again on later launches after whichever verification the server's init info asks for, and then
 * logs out through the game's own entry. In the second, the current user is read with a null
 * context. Each test writes the init info on Launch.server() before Launch.start() and acts as the
 * player through LoginSteps. In paused looper mode, queued main-thread tasks run only when the
 * looper is idled, so the test idles it where timed steps must pass.
 */
package com.fendatro.sdk.login;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fendatro.SDK;
import com.fendatro.host.Host;
import com.fendatro.host.Launch;
import com.fendatro.sdk.webview.js.AndExt;
import com.u3d.main.GameMainActivity;
import com.u3d.main.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import static com.fendatro.sdk.login.LoginSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LoginControlTest {

    /** Taps the captcha's characters in the order it asks for. */
    private static void tapCaptcha(Activity activity) {
        // The prompt lists the characters to tap, and its order sets the order of clicks. shown
        // waits until the verification dialog is visible, so the grid lookup below can use plain
        // find.
        TextView text = (TextView) shown(activity, "verificationDialog", R.id.tvVerifyText);
        ViewGroup view = (ViewGroup) find(activity, "verificationDialog", R.id.tapVerificationView);
        for (char c : text.getText().toString().toCharArray()) {
            for (int i = 0; i < view.getChildCount(); i++) {
                TextView t = (TextView) view.getChildAt(i);
                // The first enabled cell whose first character matches is clicked, and the inner
                // loop stops there, so each prompt character causes at most one click. A prompt
                // character with no enabled match is skipped without failing.
                if (t.isEnabled() && t.getText().charAt(0) == c) {
                    t.performClick();
                    break;
                }
            }
        }
    }

    /** Auto-login of the saved account through SwiAccountLoadingPop and the init's verification; logoutGame. */
    @Test
    public void savedAccountLogsInAfterTheVerificationTheInitAsks() throws Exception {
        // The init info is set before the first start, so even the first login in this test passes
        // through the tap captcha.
        Launch.server().initInfo().put("check_login_virtual", 1).put("virtual_check_type", 2)
                .put("local_check_key", "甲乙丙丁戊己庚辛");
        GameMainActivity activity = Launch.start();
        register("player02", "secret88");
        accountLogin(activity, "logindialog", "player02", "secret88");
        tapCaptcha(activity);
        // This userId is the reference that every later login of the same saved account must
        // return.
        String uid = new JSONObject(waitLogin(1)).getString("userId");

        // the next launch: the pop, then the local tap captcha
        activity = Launch.start();
        // The latest popup window is the saved-account pop, and no OnLoginSuc may arrive while it
        // is showing.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        assertEquals(0, count(LOGIN_SUC));
        // Three seconds of idling on the paused main looper let the pop's timed work run, so the
        // captcha dialog appears.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        tapCaptcha(activity);
        assertEquals(uid, new JSONObject(waitLogin(1)).getString("userId"));

        // the next launch with web verification: the page hands over the server's ticket
        Launch.server().initInfo().put("virtual_check_type", 1);
        activity = Launch.start();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        WebView web = (WebView) shown(activity, "verifyDialog", R.id.fendatro_webview_verify);
        String ticket;
        // The ticket is read straight from the body of the test server's /h5/verify response. It
        // is then passed to the AndExt JavaScript interface registered on the WebView, as the page
        // itself would do.
        try (InputStream in = new URL(Launch.server().url() + "/h5/verify").openStream()) {
            ticket = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        ((AndExt) shadowOf(web).getJavascriptInterface("AndExt")).checkVerify(ticket);
        assertEquals(uid, new JSONObject(waitLogin(1)).getString("userId"));
        // Of all login requests the server recorded, only one may carry auth_sig, so the captcha
        // logins must not add another.
        assertEquals(1, Launch.server().requests("login").stream().filter(r -> r.containsKey("auth_sig")).count());

        // logout from the game's own entry once initGame set its callback
        GameMainActivity.initGame(1);
        // logoutGame is called only after initSuc has reached Unity, because initGame sets the
        // callback that the logout answers through.
        assertTrue(Host.waitFor(() -> Launch.received("U3D_Mediation.initSuc(initSuc)"), 10000));
        GameMainActivity.logoutGame();
        assertTrue(Host.waitFor(() -> Launch.received("U3D_Mediation.logoutSuc(logout)"), 10000));
        // After logout the floating icon is removed from the activity, not just hidden.
        assertEquals(null, activity.findViewById(R.id.fendatro_iv_float));
    }

    /** The logged-in user read with no context given: the application stands in for it. */
    @Test
    public void userReadWithoutAContextIsTheLoggedInOne() throws Exception {
        // check_login_virtual 0 leaves verification out, so the account page alone completes the
        // login.
        Launch.server().initInfo().put("check_login_virtual", 0);
        GameMainActivity activity = Launch.start();
        register("player03", "secret33");
        accountLogin(activity, "logindialog", "player03", "secret33");
        waitLogin(1);
        // A null context must still yield the account that just logged in.
        assertEquals("player03", SDK.getInstance().getUser(null).getUsername());
    }
}
