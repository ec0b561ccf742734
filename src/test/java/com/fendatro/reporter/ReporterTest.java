/*
 * Follows the heartbeat from login to logout under Robolectric's paused looper. It steps the
 * shadow clock in 0.5 s increments so delayed work runs, and waits on NosExecutor so the reports
 * that work starts are sent. Beats and log uploads are read back from the test server's recorded
 * /sdk/heart and /sdk/up_log/info requests. The test checks beat parameters, the just-online
 * observer tick, event click ids, and that logout stops beats while a new login gets a new token.
 * Finally, a queued push with use_heart 0 must open the anti-addiction dialog and stop the beats.
 */
package com.fendatro.reporter;

import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendatro.host.Host;
import com.fendatro.host.Launch;
import com.fendatro.host.PlatformServer;
import com.fendatro.host.ReporterActions;
import com.fendatro.basecommonlibrary.model.HeartCallbackWraper;
import com.fendatro.logreport.LogReportUtils;
import com.fendatro.reporter.async.NosExecutor;
import com.fendatro.reporter.observer.IReportObserver;
import com.fendatro.sdk.net.status.BaseInfo;
import com.u3d.main.GameMainActivity;
import com.u3d.main.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import static com.fendatro.sdk.login.LoginSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The heartbeat from login to logout, event reports, and the anti-addiction push. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ReporterTest {

    private static final String DIALOG = "logindialog";
    /**
     * The exact bridge string the game receives on a successful logout.
     */
    private static final String LOGOUT = "SDKCallBack.SDKCall({\"Method\":\"OnLogoutResult\",\"resultCode\":1})";

    /** Moves the (Robolectric) clock 0.5 s, so the worker's delays pass, and lets the reports it starts go out. */
    private static void step() {
        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        try {
            Thread.sleep(5);
            // Waiting on an empty task gives work already submitted to NosExecutor a chance to
            // finish before the caller checks the server.
            NosExecutor.getNOSExecutor().submit(() -> { }).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Polls the condition for up to 20 s, advancing the clock before each check so the heartbeat's
     * timers keep firing while waiting.
     */
    private static boolean advanceUntil(BooleanSupplier condition) {
        return Host.waitFor(() -> {
            step();
            return condition.getAsBoolean();
        }, 20000);
    }

    /**
     * Advances in 0.5 s steps, settling 10 ms after each; for example, advance(2000) makes four
     * steps and advance(3000) makes six.
     */
    private static void advance(long millis) {
        for (long t = 0; t < millis; t += 500) {
            step();
            Host.settle(10);
        }
    }

    private static List<Map<String, String>> beats() {
        return Launch.server().requests("/sdk/heart");
    }

    private static Set<String> clickIds() throws Exception {
        Set<String> ids = new HashSet<>();
        for (Map<String, String> r : Launch.server().requests("/sdk/up_log/info")) {
            // A request without a data field is read as an empty array, so it adds no click ids.
            JSONArray data = new JSONArray(r.containsKey("data") ? r.get("data") : "[]");
            for (int i = 0; i < data.length(); i++) {
                ids.add(data.getJSONObject(i).optString("click_id"));
            }
        }
        return ids;
    }

    @Test
    public void heartbeatFromLoginToLogoutWithEventsAndAntiAddictionPush() throws Exception {
        // The heart time is set to 1 before launch, so beats are expected every second, which
        // shows up as hSec 1000 below.
        ReporterActions.heartTime = 1;
        GameMainActivity activity = Launch.start();
        // The just-online tick reaches every observer (the adapter's, then this one).
        boolean[] ticked = {false};
        Reporter.addBusObserver(new IReportObserver() {
            public void onDataArrived(HeartCallbackWraper wraper) { }
            public void onJustOnline() { ticked[0] = true; }
        });
        register("beat01", "secret88");
        accountLogin(activity, DIALOG, "beat01", "secret88");
        String uid = new JSONObject(waitLogin(1)).getString("userId");

        // Beats with the game params, one token and start time, every heart_time (1 s) once answered.
        assertTrue(advanceUntil(() -> beats().size() >= 3));
        Map<String, String> first = beats().get(0);
        Map<String, String> third = beats().get(2);
        assertEquals(BaseInfo.gAppId, first.get("appid"));
        assertEquals(uid, first.get("user_id"));
        assertEquals(DeviceUtil.getUUID(), first.get("uuid"));
        // Within one session the token and start time stay fixed across beats, while hSec carries
        // the interval in milliseconds.
        assertEquals(first.get("hToken"), third.get("hToken"));
        assertEquals(first.get("sTime"), third.get("sTime"));
        assertEquals("1000", third.get("hSec"));
        assertTrue(advanceUntil(() -> ticked[0]));
        // the init answer's use_check_info "1" sends the installed-app list after login
        assertTrue(advanceUntil(() -> Launch.server().requests("/sdk/up_log/info").stream().anyMatch(r -> r.containsKey("apps"))));

        // One event goes through the interval path and one through the immediate path, and both
        // click ids must appear in the uploaded data.
        LogReportUtils.getDefault().onReportInterval("190");
        LogReportUtils.getDefault().onReportRightNow("200");
        assertTrue(advanceUntil(() -> {
            try {
                return clickIds().containsAll(Arrays.asList("190", "200"));
            } catch (Exception e) {
                return false;
            }
        }));
        // The events' click fields stay out of the game params the later beats carry.
        int sent = beats().size();
        // Waiting for at least two more beats ensures the beat checked next was built after the
        // events were sent.
        assertTrue(advanceUntil(() -> beats().size() > sent + 1));
        assertFalse(beats().get(beats().size() - 1).containsKey("click_id"));

        // Logout stops the beats; the next login starts a new session token.
        activity.UniversalReq("{\"ReqMsgType\":\"ReqLogout\"}");
        assertTrue(Host.waitFor(() -> Launch.received(LOGOUT), 10000));
        // The first two seconds let any beat already under way go out before counting, and the
        // next three seconds must add none.
        advance(2000);
        int offline = beats().size();
        advance(3000);
        assertEquals(offline, beats().size());
        activity.UniversalReq("{\"ReqMsgType\":\"Login\"}");
        LinearLayout rows = (LinearLayout) shown(activity, DIALOG, R.id.fendatro_ll_fast_accounts);
        // The first fast-account row is the account registered above, so this logs the same player
        // in again.
        rows.getChildAt(0).performClick();
        waitLogin(2);
        assertTrue(advanceUntil(() -> beats().size() > offline));
        // beats().get(offline) is the first beat after the second login, and its token must differ
        // from the first session's.
        assertNotEquals(first.get("hToken"), beats().get(offline).get("hToken"));

        // A push in the heartbeat's answer opens the anti-addiction dialog; its use_heart 0 stops the beats.
        String message = "您的体验时间已经结束，继续游戏请进行实名认证";
        // The queued answer goes out with a later heartbeat response; it asks for the popup with
        // one close button and sets use_heart 0.
        ReporterActions.queueFcm(new JSONObject().put("ret", 1).put("msg", "complete").put("info", new JSONObject()
                .put("is_sm_pop", 1).put("use_heart", 0).put("can_login", 1).put("rule", "NO_REAL_NAME_00")
                .put("sm_message", message).put("sm_buttons", new JSONArray().put("btn_submit_close_dialog"))));
        assertTrue(advanceUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.fendatro_tv_authen_msg) != null
                    && message.equals(((TextView) dialog.findViewById(R.id.fendatro_tv_authen_msg)).getText().toString());
        }));
        // As after logout, the beats are counted once in-flight work has gone out, and must then
        // stay flat for three seconds.
        advance(2000);
        int stopped = beats().size();
        advance(3000);
        assertEquals(stopped, beats().size());
    }
}
