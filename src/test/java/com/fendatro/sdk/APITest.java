/*
 * Exercises the SDK facade through GameMainActivity under Robolectric. It covers init from the
 * manifest and the update request, an unreachable server, and exit through the back key and
 * ReqExit. It also covers the agreement dialog, manifest metadata lookup, lifecycle forwarding,
 * the ad and media ids, and the reset hidden behind the error dialog's title. Messages to the game
 * are checked through Launch.received and UnityPlayer.messages. Reflection reaches the private
 * reportSDK fields of LogReportUtils and MediaReportUtils to plug in test adapters, and dialog
 * views are found by resource name in the com.u3d.main package.
 */
package com.fendatro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.fendatro.MainActivityCallback;
import com.fendatro.SDK;
import com.fendatro.host.Host;
import com.fendatro.host.Launch;
import com.fendatro.logreport.LogReportAdapter;
import com.fendatro.logreport.LogReportUtils;
import com.fendatro.media.MediaReportUtils;
import com.fendatro.sdk.dialog.CommomDialog;
import com.fendatro.sdk.net.service.BaseService;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.utils.FileManagerUtils;
import com.u3d.main.GameMainActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The facade's calls, started from GameMainActivity as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class APITest {

    /**
     * Returns the attached fragment with that tag, or null when none is attached, which is how a
     * closed dialog is detected.
     */
    private static DialogFragment fragment(Activity activity, String tag) {
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Resolves the view id from its name at runtime, through the dialog window's decor view and
     * resources.
     */
    private static View view(DialogFragment dialog, String idName) {
        View root = dialog.getDialog().getWindow().getDecorView();
        return root.findViewById(root.getResources().getIdentifier(idName, "id", "com.u3d.main"));
    }

    @Test
    public void launchInitsFromTheManifestAndStartsLogin() {
        // Earlier update requests are counted first because the server may already hold some, so
        // exactly one new one marks this launch.
        int updates = Launch.server().requests("update").size();
        // Clearing initialation makes the non-null info checked below come from this launch's init
        // answer.
        BaseInfo.initialation = null;
        GameMainActivity activity = Launch.start();
        assertEquals("10001", BaseInfo.gAppId);
        assertEquals("fendatro-demo-key", BaseInfo.gAppKey);
        assertEquals("1", BaseInfo.gChannelId);
        assertEquals(updates + 1, Launch.server().requests("update").size());
        assertNotNull(BaseInfo.initialation.getInfo());
        assertTrue(Host.waitFor(() -> fragment(activity, "logindialog") != null, 5000));

        // initGame(1) must lead to the initSuc message to U3D_Mediation.
        GameMainActivity.initGame(1);
        assertTrue(Host.waitFor(() -> Launch.received("U3D_Mediation.initSuc(initSuc)"), 10000));
    }

    @Test
    public void serverDownGivesNoInitSuccessAndShowsTheFailure() throws Exception {
        // The test server is started first. The common domain is then pointed at a port that was
        // free a moment ago and has no listener once the socket closes, so the init request cannot
        // connect.
        Launch.server();
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        BaseService.COMMON_DOMAIN_FACE = "http://127.0.0.1:" + port;
        // Clearing earlier bridge messages keeps INIT_SUC from a previous launch from matching.
        UnityPlayer.messages.clear();
        Robolectric.buildActivity(GameMainActivity.class).setup();
        assertTrue(Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().toString().startsWith("初始化失败"), 10000));
        // settle gives late callbacks time, so the missing INIT_SUC is not just a result that has
        // not arrived yet.
        Host.settle(300);
        assertFalse(Launch.received(Launch.INIT_SUC));
    }

    @Test
    public void backKeyAndReqExitReachTheGamesExit() {
        GameMainActivity activity = Launch.start();
        // A back-key down event alone sends OnExitResult with resultCode true.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        String exit = "SDKCallBack.SDKCall({\"Method\":\"OnExitResult\",\"resultCode\":true})";
        assertTrue(Launch.received(exit));
        UnityPlayer.messages.clear();
        // On the cleared message list, onBackPressed must produce OnExitResult exactly once.
        activity.onBackPressed();
        Host.settle(100);
        assertEquals("the back button exits once", 1, UnityPlayer.messages.stream().filter(exit::equals).count());

        GameMainActivity.initGame(1);
        assertTrue(Host.waitFor(() -> Launch.received("U3D_Mediation.initSuc(initSuc)"), 10000));
        // After init, ReqExit shows an AlertDialog whose title is the exit-confirmation text.
        activity.UniversalReq("{\"ReqMsgType\":\"ReqExit\"}");
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(confirm.isShowing());
        assertEquals("退出确认", shadowOf(confirm).getTitle().toString());
    }

    @Test
    public void showAgreementShowsTheInitAgreementAndAcceptingFinishes() {
        GameMainActivity activity = Launch.start();
        // The bridge request opens TemporaryAgreementDialog, and its right button closes it.
        activity.UniversalReq("{\"ReqMsgType\":\"ShowAgreementDialog\"}");
        Host.settle(100);
        DialogFragment shown = fragment(activity, "TemporaryAgreementDialog");
        assertEquals("隐私协议", ((TextView) view(shown, "fendatro_tv_agreement_title")).getText().toString());
        view(shown, "fendatro_tv_agreement_right").performClick();
        Host.settle(100);
        assertEquals(null, fragment(activity, "TemporaryAgreementDialog"));

        // Each showAgreement call shows a new dialog. The left button leaves the callback
        // uncalled, and the right button runs it.
        boolean[] finished = {false};
        API.getInstance().showAgreement(activity, () -> finished[0] = true);
        Host.settle(100);
        view(fragment(activity, "TemporaryAgreementDialog"), "fendatro_tv_agreement_left").performClick();
        assertFalse(finished[0]);
        API.getInstance().showAgreement(activity, () -> finished[0] = true);
        Host.settle(100);
        view(fragment(activity, "TemporaryAgreementDialog"), "fendatro_tv_agreement_right").performClick();
        assertTrue(finished[0]);
    }

    @Test
    public void getMetaDataValReadsEachTypeFromTheManifest() {
        GameMainActivity activity = Launch.start();
        // ValType selects how the value is read: 1, 2 and 3 return the game id, app key and
        // agreement flag as strings. Type 4 on the game id returns an empty string.
        String req = "{\"ReqMsgType\":\"GetMetaDataVal\",\"ValType\":%d,\"Key\":\"%s\"}";
        assertEquals("10001", activity.UniversalReq(String.format(req, 1, "FENDATRO_GAME_ID")));
        assertEquals("fendatro-demo-key", activity.UniversalReq(String.format(req, 2, "FENDATRO_APP_KEY")));
        assertEquals("true", activity.UniversalReq(String.format(req, 3, "FENDATRO_AGREEMENT_CHECK")));
        assertEquals("", activity.UniversalReq(String.format(req, 4, "FENDATRO_GAME_ID")));
    }

    /** Records the lifecycle calls a reporter adapter gets, as "tag:call". */
    private static class Recorder extends LogReportAdapter {
        final String tag;
        final List<String> calls;

        Recorder(String tag, List<String> calls) {
            this.tag = tag;
            this.calls = calls;
        }

        @Override public void onPauseReport(Activity a) { calls.add(tag + ":onPause"); }
        @Override public void onStopReport(Activity a) { calls.add(tag + ":onStop"); }
        @Override public void onRestartReport(Activity a) { calls.add(tag + ":onRestart"); }
        @Override public void onResumeReport(Activity a) { calls.add(tag + ":onResume"); }
        @Override public void onDestroyReport(Activity a) { calls.add(tag + ":onDestroy"); }
        @Override public void onNewIntentReport(Intent i) { calls.add(tag + ":onNewIntent"); }
        @Override public void onSaveInstanceStateReport(Bundle b) { calls.add(tag + ":onSaveInstanceState"); }
        @Override public void onConfigurationChangedReport(Configuration c) { calls.add(tag + ":onConfigurationChanged"); }
        @Override public void onRequestPermissionResultReport(int r, String[] p, int[] g) { calls.add(tag + ":onRequestPermissionsResult"); }
        @Override public void onExitResult() { calls.add(tag + ":onExit"); }
    }

    @SuppressWarnings("unchecked")
    @Test
    public void lifecycleCallsReachTheActivityCallbacksAndTheReporters() throws Exception {
        List<String> calls = new ArrayList<>();
        // A proxy implementing MainActivityCallback records the name of each method invoked on it
        // and returns null.
        SDK.getInstance().setActivityCallback((MainActivityCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{MainActivityCallback.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                }));
        GameMainActivity activity = Launch.start();
        // In LogReportUtils, reportSDK is a list and the recorder is appended to it; in
        // MediaReportUtils it holds one adapter, which is replaced.
        Field list = LogReportUtils.class.getDeclaredField("reportSDK");
        list.setAccessible(true);
        ((List<LogReportAdapter>) list.get(LogReportUtils.getDefault())).add(new Recorder("log", calls));
        Field one = MediaReportUtils.class.getDeclaredField("reportSDK");
        one.setAccessible(true);
        one.set(MediaReportUtils.getDefault(), new Recorder("media", calls));

        ActivityController<GameMainActivity> controller = Launch.controller;
        // The controller drives pause through window focus in that order. The remaining callbacks
        // are triggered directly on the activity, and the final pause, stop and destroy produce
        // onDestroy.
        controller.pause().stop().restart().start().resume().newIntent(new Intent())
                .saveInstanceState(new Bundle()).windowFocusChanged(true);
        activity.onConfigurationChanged(new Configuration());
        Intent request = new Intent("com.fendatro.test.PICK");
        activity.startActivityForResult(request, 5);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent());
        activity.onRequestPermissionsResult(7, new String[0], new int[0]);
        activity.onBackPressed();
        Host.settle(100);
        controller.pause().stop().destroy();

        // Each expected name is removed once seen, so an empty set at the end means every listed
        // callback reached MainActivityCallback at least once.
        Set<String> lifecycle = new HashSet<>(Arrays.asList("onCreate", "onPause", "onStop", "onRestart", "onStart", "onResume",
                "onNewIntent", "onSaveInstanceState", "onWindowFocusChanged", "onConfigurationChanged",
                "onActivityResult", "onRequestPermissionsResult", "onBackPressed", "onDestroy"));
        for (String call : calls) {
            lifecycle.remove(call);
        }
        assertEquals(new HashSet<>(), lifecycle);
        // Both the log and the media adapter must have received every listed report, including
        // onExit.
        for (String tag : new String[]{"log", "media"}) {
            for (String call : new String[]{"onPause", "onStop", "onRestart", "onResume", "onDestroy", "onNewIntent",
                    "onSaveInstanceState", "onConfigurationChanged", "onRequestPermissionsResult", "onExit"}) {
                assertTrue(tag + ":" + call, calls.contains(tag + ":" + call));
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Test
    public void adIdIsTheMediaAdaptersAndMediaIdNotAnAdId() throws Exception {
        Launch.start();
        // The adapter answers with different ad and media ids, so the two lookups can be told
        // apart.
        LogReportAdapter media = new LogReportAdapter() {
            @Override public String getAd_ID() { return "ad-7"; }
            @Override public String getMedia_app_id() { return "media-3"; }
        };
        Field one = MediaReportUtils.class.getDeclaredField("reportSDK");
        one.setAccessible(true);
        one.set(MediaReportUtils.getDefault(), media);
        // getAd_id is read while the adapter is set only on MediaReportUtils; getMedia_id is
        // checked after the same adapter is also added to the log list.
        assertEquals("ad-7", LogReportUtils.getDefault().getAd_id());
        Field list = LogReportUtils.class.getDeclaredField("reportSDK");
        list.setAccessible(true);
        ((List<LogReportAdapter>) list.get(LogReportUtils.getDefault())).add(media);
        assertEquals("media-3", LogReportUtils.getDefault().getMedia_id());
    }

    @Test
    public void sixQuickTitleClicksOfTheErrorDialogDeleteTheLocalIds() {
        GameMainActivity activity = Launch.start();
        FileManagerUtils.saveLocalAgentId(activity, "agent-7");
        FileManagerUtils.saveLocalSiteId(activity, "site-9");
        // showMsg with type 3 shows CommomDialog with the error text.
        SDK.getInstance().showMsg(3, "数据错误");
        Host.settle(100);
        CommomDialog dialog = CommomDialog.getDefault();
        assertTrue(dialog.getDialog().isShowing());
        View title = view(dialog, "fendatro_tv_common_title");
        // Five quick title clicks leave the saved ids in place. The sixth clears both to empty
        // strings, after which the dialog is no longer added.
        for (int i = 0; i < 5; i++) {
            title.performClick();
        }
        assertEquals("agent-7", FileManagerUtils.getLocalAgentId(activity));
        title.performClick();
        assertEquals("", FileManagerUtils.getLocalAgentId(activity));
        assertEquals("", FileManagerUtils.getLocalSiteId(activity));
        Host.settle(100);
        assertFalse(dialog.isAdded());
    }
}
