/*
 * Robolectric tests of the login dialog's pages, driven through JSON requests to
 * GameMainActivity.UniversalReq and through LoginSteps clicks. In the first, a quick-registered
 * account logs out and logs in again from the saved-accounts list. In the second, a refused
 * password is followed by a correct one, and after SwitchAccount a phone-code login creates a
 * different user. LoginActions reads the server side: the uid behind a session token and the code
 * sent to a phone. The number passed to waitLogin is how many OnLoginSuc messages the test expects
 * so far.
 */
package com.fendatro.sdk.login;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendatro.host.Host;
import com.fendatro.host.Launch;
import com.fendatro.host.LoginActions;
import com.u3d.main.GameMainActivity;
import com.u3d.main.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import static com.fendatro.sdk.login.LoginSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LoginDialogTest {

    private static final String DIALOG = "logindialog";

    /**
     * Returns the last login payload as a string, or an empty string once logged out, as the first
     * test checks.
     */
    private static String loginData(GameMainActivity activity) {
        return activity.UniversalReq("{\"ReqMsgType\":\"GetLoginData\"}");
    }

    /** Quick register, ReqLogout, then the saved-accounts page logs the account in again. */
    @Test
    public void quickRegisterLogoutAndLoginAgainFromSavedAccounts() throws Exception {
        GameMainActivity activity = Launch.start();
        click(activity, DIALOG, R.id.fendatro_tv_to_register);
        TextView account = (TextView) shown(activity, DIALOG, R.id.fendatro_account_login_account);
        // The quick register page fills in a generated account name by itself, so the test waits
        // for non-empty text before reading it.
        assertTrue(Host.waitFor(() -> account.getText().length() > 0, 10000));
        String uname = account.getText().toString();
        click(activity, DIALOG, R.id.fendatro_account_login_reg);
        TextView shownAccount = (TextView) shown(activity, "registerQuickDialog", R.id.fendatro_tv_reg_account);
        // The confirmation dialog must show the same generated name after its fixed label.
        assertEquals("账号: " + uname, shownAccount.getText().toString());
        click(activity, "registerQuickDialog", R.id.fendatro_btn_reg_enter);

        JSONObject login = new JSONObject(waitLogin(1));
        // The server must map the issued token to the userId reported to Unity.
        assertEquals(LoginActions.uidForSession(login.getString("token")), login.getString("userId"));
        // GetLoginData must return exactly the OnLoginSuc payload, character for character.
        assertEquals(login.toString(), loginData(activity));
        activity.findViewById(R.id.fendatro_iv_float).performClick();
        assertNotNull(shown(activity, "userCenterDialog", R.id.fendatro_user_center_lv));
        // Opening the user center from the floating icon hides that icon while the dialog shows.
        assertFalse(activity.findViewById(R.id.fendatro_iv_float).isShown());

        activity.UniversalReq("{\"ReqMsgType\":\"ReqLogout\"}");
        assertTrue(Host.waitFor(() -> Launch.received("SDKCallBack.SDKCall({\"Method\":\"OnLogoutResult\",\"resultCode\":1})"), 10000));
        // After ReqLogout the server no longer knows the token, the floating icon is gone, and
        // GetLoginData returns an empty string.
        assertNull(LoginActions.uidForSession(login.getString("token")));
        assertNull(activity.findViewById(R.id.fendatro_iv_float));
        assertEquals("", loginData(activity));

        activity.UniversalReq("{\"ReqMsgType\":\"Login\"}");
        LinearLayout rows = (LinearLayout) shown(activity, DIALOG, R.id.fendatro_ll_fast_accounts);
        // The account that just logged out heads the fast-accounts list, so its first row is the
        // one clicked.
        assertEquals(uname, ((TextView) rows.getChildAt(0)).getText().toString());
        rows.getChildAt(0).performClick();
        JSONObject again = new JSONObject(waitLogin(2));
        assertEquals(login.getString("userId"), again.getString("userId"));
        // Logging in again keeps the same userId but must issue a new token.
        assertNotEquals(login.getString("token"), again.getString("token"));
    }

    /** Account + password (a wrong one refused with the server's message), then phone + code. */
    @Test
    public void accountPasswordAndPhoneCodeLogin() throws Exception {
        GameMainActivity activity = Launch.start();
        register("player01", "secret88");
        accountLogin(activity, DIALOG, "player01", "secret99");
        // A wrong password ends in the server's message as a toast and no OnLoginSuc. The password
        // field is then corrected in place and login is clicked again.
        assertTrue(Host.waitFor(() -> "密码错误".contentEquals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000));
        assertEquals(0, count(LOGIN_SUC));
        type(activity, DIALOG, R.id.fendatro_et_password, "secret88");
        click(activity, DIALOG, R.id.fendatro_btn_account_login);
        String uid = new JSONObject(waitLogin(1)).getString("userId");

        // SwitchAccount logs out, proven by OnLogoutResult with resultCode 1, before Login reopens
        // the dialog.
        activity.UniversalReq("{\"ReqMsgType\":\"SwitchAccount\"}");
        assertTrue(Host.waitFor(() -> Launch.received("SDKCallBack.SDKCall({\"Method\":\"OnLogoutResult\",\"resultCode\":1})"), 10000));
        activity.UniversalReq("{\"ReqMsgType\":\"Login\"}");
        click(activity, DIALOG, R.id.fendatro_tv_to_phone);
        type(activity, DIALOG, R.id.fendatro_et_phone, "13800138000");
        click(activity, DIALOG, R.id.fendatro_btn_get_code);
        // The code is read from the server's side only once the get-code click has made it issue
        // one for this number.
        assertTrue(Host.waitFor(() -> LoginActions.codeFor("13800138000") != null, 10000));
        type(activity, DIALOG, R.id.fendatro_et_phone_code, LoginActions.codeFor("13800138000"));
        click(activity, DIALOG, R.id.fendatro_btn_phone_login);
        // The phone login must create a different user from the password account.
        assertNotEquals(uid, new JSONObject(waitLogin(2)).getString("userId"));
    }
}
