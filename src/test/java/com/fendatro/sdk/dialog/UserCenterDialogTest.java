/*
 * Drives the account center dialog opened by GameMainActivity.accountCenter: the rows the config
 * and metadata flags allow, each row's screen, red dots posted over EventBus, and phone binding.
 * Each test sets the server's init config and activity data with config before starting, and
 * startAndLogin registers a fresh account with a direct reg request before logging in on the login
 * dialog's account page. Views are found by dialog fragment tag and resource name, and the helpers
 * wait until that dialog is showing before touching it. Unity callbacks are matched by prefix in
 * UnityPlayer.messages.
 */
package com.fendatro.sdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fendatro.SDK;
import com.fendatro.SDKExtraCallback;
import com.fendatro.SDKExtraCallbackManager;
import com.fendatro.demo.eventbus.CustomRedDotEvent;
import com.fendatro.demo.eventbus.MsgRedDotEvent;
import com.fendatro.demo.eventbus.RedDotInFloatViewEvent;
import com.fendatro.demo.eventbus.RedPointShowEvent;
import com.fendatro.host.Host;
import com.fendatro.host.Launch;
import com.fendatro.host.LoginActions;
import com.fendatro.sdk.activity.CommonWebActivity;
import com.fendatro.sdk.model.BaseData;
import com.fendatro.sdk.net.http.CallBackAdapter;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.utils.HttpUtils;
import com.u3d.main.GameMainActivity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;

/** Account center: the rows the config allows, each row's screen, red dots, binding a phone. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterDialogTest {

    private static final String LOGIN_SUC = "SDKCallBack.SDKCall({\"Method\":\"OnLoginSuc\"";
    private static final String LOGOUT = "SDKCallBack.SDKCall({\"Method\":\"OnLogoutResult\"";

    /**
     * True once any message with the prefix is in the list; the list is read under its own lock.
     */
    private static boolean unity(String prefix) {
        synchronized (UnityPlayer.messages) {
            for (String m : UnityPlayer.messages) {
                if (m.startsWith(prefix)) return true;
            }
            return false;
        }
    }

    /** The server's init config (privacy row, account cancel row, message and customer service) and an activity. */
    private static void config(int on) throws Exception {
        // One value switches the privacy row, the account cancel row and both customer service
        // flags together, so 1 shows them all and 0 hides them.
        JSONObject info = Launch.server().initInfo();
        synchronized (info) {
            info.getJSONObject("privacy_agreement_config").put("privacy_agreement_status", on);
            info.put("is_show_account_cancel", on).put("config", new JSONObject().put("mCus", on).put("sCus", on));
        }
        // logo_name becomes the activity row's label in the list, and the url has role and server
        // placeholders filled when the row opens.
        LoginActions.activityData.put("status", "1").put("type", "21").put("logo_name", "红包活动")
                .put("sdk_show_type", "0").put("url", "http://act.test/hb?r=__ROLE_ID__&s=__SERVER_ID__");
    }

    /** Starts the game and logs in with a new account (not bound to a phone) on the login dialog's account page. */
    private static GameMainActivity startAndLogin(String uname) {
        GameMainActivity activity = Launch.start();
        // Counted before login so the wait below sees the loginInitConfig request made by this
        // login.
        int configs = Launch.server().requests("loginInitConfig").size();
        // An array so the anonymous callback can set it.
        boolean[] registered = {false};
        // Registers the account straight on the server; the test waits for both the registration
        // reply and the login dialog before typing.
        HttpUtils.getInstance().postBASE_URL().addDo("reg").addParams("uname", uname).addParams("pwd", "secret1").build()
                .execute(new CallBackAdapter<BaseData>(BaseData.class) {
                    @Override
                    protected void onNext(BaseData data) {
                        registered[0] = true;
                    }
                });
        assertTrue(Host.waitFor(() -> registered[0] && shown(activity, "logindialog") != null, 10000));
        click(activity, "logindialog", "fendatro_tv_to_account");
        type(activity, "logindialog", "fendatro_et_account", uname);
        type(activity, "logindialog", "fendatro_et_password", "secret1");
        click(activity, "logindialog", "fendatro_btn_account_login");
        // Login counts as done only when Unity got the success callback and the login config was
        // fetched again.
        assertTrue(Host.waitFor(() -> unity(LOGIN_SUC) && Launch.server().requests("loginInitConfig").size() > configs, 10000));
        Host.settle(300);
        return activity;
    }

    private static DialogFragment shown(Activity activity, String tag) {
        DialogFragment d = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
        // Null unless the fragment exists and its dialog is showing, so a dismissed dialog counts
        // as gone.
        return d != null && d.getDialog() != null && d.getDialog().isShowing() ? d : null;
    }

    private static <T extends View> T view(Activity activity, String tag, String idName) {
        // The tag is the assertion message, so a failure names the dialog that never showed.
        assertTrue(tag, Host.waitFor(() -> shown(activity, tag) != null, 10000));
        View root = shown(activity, tag).getDialog().getWindow().getDecorView();
        return root.findViewById(root.getResources().getIdentifier(idName, "id", "com.u3d.main"));
    }

    private static void click(Activity activity, String tag, String idName) {
        view(activity, tag, idName).performClick();
        // A short settle lets the work the click posts run before the next step.
        Host.settle(100);
    }

    private static void type(Activity activity, String tag, String idName, String text) {
        ((EditText) view(activity, tag, idName)).setText(text);
    }

    private static ListView open(GameMainActivity activity) {
        GameMainActivity.accountCenter();
        return view(activity, "userCenterDialog", "fendatro_user_center_lv");
    }

    private static List<String> rows(ListView lv) {
        List<String> rows = new ArrayList<>();
        // The adapter's items are the row labels as strings.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) rows.add((String) lv.getAdapter().getItem(i));
        return rows;
    }

    private static View row(ListView lv, String label) {
        // Builds a fresh row view from the adapter, so its dot reflects the adapter's state at the
        // time of the call.
        return lv.getAdapter().getView(rows(lv).indexOf(label), null, lv);
    }

    private static void clickRow(ListView lv, String label) {
        // Goes through the ListView's item click listener with the row's position, as a real tap
        // would.
        lv.performItemClick(row(lv, label), rows(lv).indexOf(label), 0);
        Host.settle(100);
    }

    private static boolean dot(ListView lv, String label) {
        View row = row(lv, label);
        // A row's dot is the fendatro_account_reddot_iv view inside that row.
        return row.findViewById(row.getResources().getIdentifier("fendatro_account_reddot_iv", "id", "com.u3d.main")).getVisibility() == View.VISIBLE;
    }

    @Test
    public void everyRowOpensItsScreen() throws Exception {
        config(1);
        GameMainActivity activity = startAndLogin("center01");
        ListView lv = open(activity);
        // With every switch on there are eight rows in this order.
        assertEquals(Arrays.asList("账号", "客服", "礼包", "消息", "红包活动", "隐私协议", "注销", "切换账号"), rows(lv));

        clickRow(lv, "客服");
        assertTrue(Host.waitFor(() -> shown(activity, "contactCustomerServicesDialog") != null, 5000));
        clickRow(lv, "礼包");
        assertTrue(Host.waitFor(() -> shown(activity, "giftBagDialog") != null, 5000));
        clickRow(lv, "消息");
        WebView notice = view(activity, "msgDialog", "fendatro_wv_notice");
        // The message screen loads notice id 1 from the test server.
        assertTrue(Host.waitFor(() -> (Launch.server().url() + "/notice?id=1").equals(shadowOf(notice).getLastLoadedUrl()), 10000));
        clickRow(lv, "注销");
        WebView cancel = view(activity, "WebViewDialog", "fendatro_webview_wv");
        // The cancel row opens the same page as the DeleteAccount request.
        assertEquals(Launch.server().url() + "/h5/account_cancel", shadowOf(cancel).getLastLoadedUrl());

        // the activity needs a role in the game first, then opens with the role's values
        clickRow(lv, "红包活动");
        assertEquals("需要创角或选择角色进入游戏后才开启红包活动", ShadowToast.getTextOfLatestToast());
        GameMainActivity.submitExtendData("{\"dataType\":3,\"serverID\":\"s9\",\"serverName\":\"九区\",\"roleName\":\"剑客\","
                + "\"roleLevel\":\"12\",\"roleID\":\"r900\",\"moneyNum\":\"50\",\"rct\":\"1700000000\",\"guildId\":\"g1\","
                + "\"guildName\":\"天下\",\"guildLevel\":\"2\",\"vip\":3}");
        // Role data is stored asynchronously, so the test waits before clicking the row again.
        assertTrue(Host.waitFor(() -> SDK.getInstance().getActivityRoleData() != null, 10000));
        clickRow(lv, "红包活动");
        // This time the row starts CommonWebActivity with the role and server filled in and
        // is_close=1 appended.
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://act.test/hb?r=r900&s=s9&is_close=1", web.getStringExtra("url"));

        // the privacy agreement: accepting it is told to the server
        int reads = Launch.server().requests("readPrivacyAgreement").size();
        clickRow(lv, "隐私协议");
        click(activity, "TemporaryAgreementDialog", "fendatro_tv_agreement_right");
        assertTrue(Host.waitFor(() -> Launch.server().requests("readPrivacyAgreement").size() > reads, 10000));

        // Looked up before switching account so it can be checked after the logout.
        View floatIcon = activity.getWindow().getDecorView().findViewById(
                activity.getResources().getIdentifier("fendatro_iv_float", "id", "com.u3d.main"));
        clickRow(lv, "切换账号");
        // Switching account logs out and closes the account center.
        assertTrue(Host.waitFor(() -> unity(LOGOUT) && shown(activity, "userCenterDialog") == null, 10000));
        // the float view stays gone after this logout
        assertTrue(!floatIcon.isShown());
    }

    @Test
    public void rowsHiddenByConfigAndFastLogin() throws Exception {
        config(1);
        GameMainActivity activity = startAndLogin("center02");
        // The metadata is changed on the shadow package info after start; the test relies on the
        // dialog reading it when it opens.
        Bundle meta = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo("com.u3d.main").applicationInfo.metaData;
        meta.putBoolean("FENDATRO_BANSHUBAO", true);
        meta.putBoolean("FENDATRO_USE_FAST_LOGIN", true);
        ListView lv = open(activity);
        // With both flags on, 礼包 and 注销 are gone and six rows remain.
        assertEquals(Arrays.asList("账号", "客服", "消息", "红包活动", "隐私协议", "切换账号"), rows(lv));
        // under fast login switching asks first, then logs out
        clickRow(lv, "切换账号");
        click(activity, "switchAccountDialog", "fendatro_switch_confirm");
        assertTrue(Host.waitFor(() -> unity(LOGOUT) && shown(activity, "userCenterDialog") == null, 10000));

        // FENDATRO_BANSHUBAO stays set from above, and with config 0 as well only the account,
        // activity and switch rows are left.
        config(0);
        meta.putBoolean("FENDATRO_USE_FAST_LOGIN", false);
        GameMainActivity again = Launch.start();
        assertEquals(Arrays.asList("账号", "红包活动", "切换账号"), rows(open(again)));
    }

    /** Stands in for the float view: gets what the account center tells it on closing. */
    public static class FloatViewSpy {
        /**
         * EventBus finds the handler by its name onEvent; the test reads the list only after
         * waiting on its size.
         */
        final List<RedDotInFloatViewEvent> events = new ArrayList<>();

        public void onEvent(RedDotInFloatViewEvent event) {
            events.add(event);
        }
    }

    @Test
    public void redDotsFollowTheEvents() throws Exception {
        config(1);
        // The static dot flags are cleared so both row dots start off.
        BaseInfo.isCustomRedPoint = BaseInfo.isMsgRedPoint = false;
        GameMainActivity activity = startAndLogin("center03");
        ListView lv = open(activity);
        assertTrue(!dot(lv, "客服") && !dot(lv, "消息"));

        // the server's unread notice lights the top dot
        View top = view(activity, "userCenterDialog", "fendatro_iv_red_dot");
        // The same event, posted before and after the messages are read, first shows and then
        // hides the top dot.
        EventBus.getDefault().post(new RedPointShowEvent("0"));
        assertTrue(Host.waitFor(() -> top.getVisibility() == View.VISIBLE, 10000));

        EventBus.getDefault().post(new CustomRedDotEvent(true));
        EventBus.getDefault().post(new MsgRedDotEvent(true));
        Host.settle(100);
        // The settle lets the posted events update the list before the dots are read.
        assertTrue(dot(lv, "客服") && dot(lv, "消息"));
        // a clear that comes before customer service was opened is ignored
        EventBus.getDefault().post(new CustomRedDotEvent(false));
        Host.settle(100);
        assertTrue(dot(lv, "客服"));
        // opening customer service clears its dot, opening the messages reads them
        clickRow(lv, "客服");
        clickRow(lv, "消息");
        WebView notice = view(activity, "msgDialog", "fendatro_wv_notice");
        assertTrue(Host.waitFor(() -> shadowOf(notice).getLastLoadedUrl() != null, 10000));
        assertTrue(!dot(lv, "客服") && !dot(lv, "消息"));
        EventBus.getDefault().post(new RedPointShowEvent("0"));
        assertTrue(Host.waitFor(() -> top.getVisibility() == View.GONE, 10000));

        // closing tells the float view which dots to show
        FloatViewSpy floatView = new FloatViewSpy();
        // Registered only after the earlier events, so it receives just the event sent when the
        // dialog closes.
        EventBus.getDefault().register(floatView);
        EventBus.getDefault().post(new MsgRedDotEvent(true));
        Host.settle(100);
        shown(activity, "userCenterDialog").dismiss();
        assertTrue(Host.waitFor(() -> floatView.events.size() == 1, 5000));
        RedDotInFloatViewEvent event = floatView.events.get(0);
        // Message dot on because a message event came after reading, customer service dot off
        // because that screen was opened.
        assertTrue(event.isRedDot() && event.getMsgRedDotEvent().isRedDot() && !event.getCustomRedDotEvent().isRedDot());
        // Unregistered so it does not stay on the shared default EventBus after the test.
        EventBus.getDefault().unregister(floatView);
    }

    @Test
    public void bindingAPhoneTellsTheGameAndLogoutEndsTheSession() throws Exception {
        // An array so the callback can count; exactly one bind must be reported.
        int[] bound = {0};
        SDKExtraCallbackManager.getInstance().addSDKExtraCallback(new SDKExtraCallback() {
            @Override
            public void onBindPhone() {
                bound[0]++;
            }
        });
        GameMainActivity activity = startAndLogin("center04");
        clickRow(open(activity), "账号");
        TextView state = view(activity, "accountDialog", "fendatro_account_phone_tv");
        // A fresh account starts without a phone.
        assertEquals("未绑定手机", state.getText().toString());

        type(activity, "accountDialog", "fendatro_account_phone_et", "13900000004");
        click(activity, "accountDialog", "fendatro_account_get_code");
        assertTrue(Host.waitFor(() -> LoginActions.codeFor("13900000004") != null, 10000));
        type(activity, "accountDialog", "fendatro_account_code_et", LoginActions.codeFor("13900000004"));
        click(activity, "accountDialog", "fendatro_account_bind_btn");
        assertTrue(Host.waitFor(() -> bound[0] == 1, 10000));
        assertEquals("已绑定手机", state.getText().toString());
        // The user object records the binding as 1.
        assertEquals(1, SDK.getInstance().getUser().getBindPhone());

        // Logging out from the account screen closes both the account dialog and the account
        // center.
        click(activity, "accountDialog", "fendatro_account_logout_btn");
        assertTrue(Host.waitFor(() -> unity(LOGOUT), 10000));
        assertNull(shown(activity, "userCenterDialog"));
        assertNull(shown(activity, "accountDialog"));
    }
}
