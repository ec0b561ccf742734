/*
 * Robolectric tests of fast-login mode, enabled by the FENDATRO_USE_FAST_LOGIN meta-data flag. A
 * first start shows only the quick register dialog, and a later start logs the saved account in
 * with no dialog. Switching account from the user center leads to a fresh registration. dialog and
 * click reach dialogs by fragment tag and views by resource name. Login success is read from
 * UnityPlayer.messages, and the server's count of reg requests, taken before the first start,
 * tells how many accounts each step created.
 */
package com.fendatro.sdk.login.fastlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.widget.ListView;

import com.fendatro.SDK;
import com.fendatro.host.Host;
import com.fendatro.host.Launch;
import com.fendatro.sdk.API;
import com.fendatro.sdk.utils.LoginInfoUtils;
import com.u3d.main.GameMainActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** Fast-login mode (FENDATRO_USE_FAST_LOGIN): no login dialog; switching account in the account center. */
@RunWith(RobolectricTestRunner.class)
public class FastLoginTest {

    private static DialogFragment dialog(Activity activity, String tag) {
        // Waits until the fragment exists and has built its dialog. The wait result is not
        // checked, so callers act on whatever the lookup below returns.
        Host.waitFor(() -> {
            DialogFragment d = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
            return d != null && d.getDialog() != null;
        }, 10000);
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
    }

    private static void click(Activity activity, String tag, String idName) {
        dialog(activity, tag).getDialog().findViewById(activity.getResources().getIdentifier(idName, "id", "com.u3d.main")).performClick();
    }

    private static boolean loggedIn() {
        // Searches the whole message list as one string, so any OnLoginSuc already collected
        // satisfies it.
        return Host.waitFor(() -> UnityPlayer.messages.toString().contains("OnLoginSuc"), 10000);
    }

    @Test
    public void newDeviceRegistersNextStartLogsInAgainAndSwitchMakesANewAccount() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("com.u3d.main").applicationInfo
                .metaData.putBoolean("FENDATRO_USE_FAST_LOGIN", true);
        // Counting reg requests before the start keeps the later checks relative to whatever the
        // server recorded earlier.
        int regs = Launch.server().requests("reg").size();
        GameMainActivity activity = Launch.start();
        click(activity, "registerQuickDialog", "fendatro_btn_reg_enter");
        assertTrue(loggedIn());
        // In fast-login mode the normal login dialog must never be created.
        assertNull(activity.getFragmentManager().findFragmentByTag("logindialog"));
        String first = SDK.getInstance().getUser().getUsername();
        assertEquals(regs + 1, Launch.server().requests("reg").size());

        activity = Launch.start();
        assertTrue(loggedIn());
        assertEquals(first, SDK.getInstance().getUser().getUsername());
        // The second start logs the saved account in without showing the register dialog.
        assertNull(activity.getFragmentManager().findFragmentByTag("registerQuickDialog"));

        API.getInstance().accountCenter(activity);
        ListView list = dialog(activity, "userCenterDialog").getDialog()
                .findViewById(activity.getResources().getIdentifier("fendatro_user_center_lv", "id", "com.u3d.main"));
        // Switch account must be the last row of the user center list. The click passes the
        // adapter's row view so that the list's item listener runs.
        int row = list.getCount() - 1;
        assertEquals("切换账号", list.getItemAtPosition(row));
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        click(activity, "switchAccountDialog", "fendatro_switch_confirm");
        assertTrue(Host.waitFor(() -> UnityPlayer.messages.toString().contains("OnLogoutResult"), 10000));

        // After logout, loginGame brings back the quick register dialog, whose confirm creates a
        // second account, hence regs + 2.
        GameMainActivity.loginGame();
        click(activity, "registerQuickDialog", "fendatro_btn_reg_enter");
        assertTrue(Host.waitFor(() -> !first.equals(SDK.getInstance().getUser().getUsername()), 10000));
        assertEquals(regs + 2, Launch.server().requests("reg").size());
    }

    @Test
    public void withStorageAllowedTheAccountStaysOffSharedStorageAndLogsInNextStart() throws Exception {
        // Storage permissions are granted, yet neither account file may appear under
        // LoginInfoUtils.mDir.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("com.u3d.main").applicationInfo
                .metaData.putBoolean("FENDATRO_USE_FAST_LOGIN", true);
        click(Launch.start(), "registerQuickDialog", "fendatro_btn_reg_enter");
        assertTrue(loggedIn());
        String first = SDK.getInstance().getUser().getUsername();
        assertFalse(new File(LoginInfoUtils.mDir, "fendatro/login/fast_login_info.txt").exists());
        assertFalse(new File(LoginInfoUtils.mDir, "user.json").exists());

        // The next start must still log in the same account, so it is kept somewhere other than
        // those files.
        Launch.start();
        assertTrue(loggedIn());
        assertEquals(first, SDK.getInstance().getUser().getUsername());
    }
}
