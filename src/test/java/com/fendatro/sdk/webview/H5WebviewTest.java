/*
 * Drives H5Webview's javascript bridge as a page would: the test calls the WebJs object registered
 * as h5And and reads each reply from the javascript: URLs the view loads, which the subclass built
 * in webview records in calls. answer and last read only the newest recorded URL, so every check
 * follows the call that should produce it. The tests cover device info, lifecycle callbacks,
 * phone-bind and real-name checks and the advert paths, with a phone login through the login
 * dialog to change the bind answer.
 */
package com.fendatro.sdk.webview;

import android.os.Build;

import com.fendatro.host.Host;
import com.fendatro.host.Launch;
import com.fendatro.host.LoginActions;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.webview.js.WebJs;
import com.u3d.main.GameMainActivity;
import com.u3d.main.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.fendatro.sdk.login.LoginSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * In PAUSED looper mode, work posted to the main thread runs only when the looper is idled, not at
 * the moment it is posted.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class H5WebviewTest {

    /** The javascript the page got, in order. */
    private final List<String> calls = new ArrayList<>();

    /** An H5Webview in the activity that notes what it loads. */
    private H5Webview webview(GameMainActivity activity) {
        return new H5Webview(activity) {
            @Override
            public void loadUrl(String url) {
                // Each URL is recorded before the real load, in call order.
                calls.add(url);
                super.loadUrl(url);
            }
        };
    }

    /** The "h5And" object the page calls. */
    private static WebJs h5And(H5Webview view) {
        // Robolectric's shadow returns the object the view added under this name with
        // addJavascriptInterface.
        return (WebJs) shadowOf(view).getJavascriptInterface("h5And");
    }

    /** The argument of the page's function fn in the last call. */
    private JSONObject answer(String fn) throws Exception {
        String url = calls.get(calls.size() - 1);
        assertTrue(url, url.startsWith("javascript:" + fn + "("));
        // Skips "javascript:" (11 characters), the name and the opening parenthesis, and drops the
        // closing one: for onInfo the JSON starts at index 6 + 12 = 18.
        return new JSONObject(url.substring(fn.length() + 12, url.length() - 1));
    }

    private boolean last(String fn) {
        // Returns false while nothing has been loaded, so it can be polled inside Host.waitFor.
        return !calls.isEmpty() && calls.get(calls.size() - 1).startsWith("javascript:" + fn + "(");
    }

    /** Device info, lifecycle callbacks, phone and real-name verify, the advert. */
    @Test
    public void pageCallsGetJavascriptAnswers() throws Exception {
        GameMainActivity activity = Launch.start();
        H5Webview view = webview(activity);
        WebJs h5And = h5And(view);

        h5And.getDeviceInfo("onInfo");
        JSONObject info = answer("onInfo");
        assertEquals(Build.VERSION.RELEASE, info.getString("systemversion"));
        assertEquals(Build.BRAND, info.getString("devicebrand"));
        assertEquals(Build.MODEL, info.getString("model"));

        // Registers the function names for the lifecycle events; resume calls r and stop calls t,
        // and the device-info answer sits at index 0, hence the sublist from 1 to 3.
        h5And.listenLifeCycle("c", "s", "r", "p", "t", "d");
        view.onWebViewResume();
        view.onWebViewStop();
        assertEquals(Arrays.asList("javascript:r()", "javascript:t()"), calls.subList(1, 3));

        h5And.phoneVerify("bind", "onPhone");
        // Before any login, the phone-bind answer is 0.
        assertEquals(0, answer("onPhone").getInt("bind"));

        // a phone login: the account has its phone bound
        type(activity, "logindialog", R.id.fendatro_et_phone, "13900139000");
        click(activity, "logindialog", R.id.fendatro_btn_get_code);
        // The test server keeps the sent code, which LoginActions.codeFor returns once it exists.
        assertTrue(Host.waitFor(() -> LoginActions.codeFor("13900139000") != null, 10000));
        type(activity, "logindialog", R.id.fendatro_et_phone_code, LoginActions.codeFor("13900139000"));
        click(activity, "logindialog", R.id.fendatro_btn_phone_login);
        waitLogin(1);
        h5And.phoneVerify("bind", "onPhone");
        // After the phone login, the same query answers 1.
        assertEquals(1, answer("onPhone").getInt("bind"));

        h5And.authenticationVerify("张三", "110101200001011234", "auth", "onAuth");
        // Verification goes to the server, so the test polls until onAuth is the newest call; on
        // failure the message lists every call.
        assertTrue(calls.toString(), Host.waitFor(() -> last("onAuth"), 10000));
        JSONObject auth = answer("onAuth");
        assertEquals(1, auth.getInt("auth"));
        // The expected age is counted in whole years up to today on LoginActions.clock.
        assertEquals(Period.between(LocalDate.of(2000, 1, 1), LocalDate.now(LoginActions.clock)).getYears(), auth.getInt("age"));

        calls.clear();
        h5And.showAdvert("ok", "err", "rew");
        // With FENDATRO_USE_ADVERT unset, the advert call loads nothing.
        assertEquals(0, calls.size());
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putBoolean("FENDATRO_USE_ADVERT", true);
        h5And.showAdvert("ok", "err", "rew");
        // Once the meta-data flag is true, the advert answers with the ok callback and then the
        // reward callback with true.
        assertEquals(Arrays.asList("javascript:ok()", "javascript:rew(true)"), calls);
    }

    /** Refused real-name data; the Douyin channel's ad whatever the setting; an ad that fails. */
    @Test
    public void refusedVerifyAndAdvertBranches() throws Exception {
        GameMainActivity activity = Launch.start();
        WebJs h5And = h5And(webview(activity));
        h5And.authenticationVerify("张三", "110101200013011234", "auth", "onAuth");
        assertTrue(calls.toString(), Host.waitFor(() -> last("onAuth"), 10000));
        assertEquals(0, answer("onAuth").getInt("auth"));

        calls.clear();
        // With gChannelId set to 5022, the advert succeeds without the meta-data flag that the
        // other test had to set.
        BaseInfo.gChannelId = "5022";
        h5And.showAdvert("ok", "err", "rew");
        assertEquals(Arrays.asList("javascript:ok()", "javascript:rew(true)"), calls);
        activity.finish();
        h5And.showAdvert("ok", "err", "rew");
        // Once the activity is finishing, err gets code -1 and the message as one quoted string;
        // it is at index 2, after the two earlier calls.
        assertEquals("javascript:err(\"code = -1 ,msg is activity is finishing\")", calls.get(2));
    }
}
