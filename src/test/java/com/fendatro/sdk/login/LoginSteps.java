/*
 * Static helpers shared by the login tests. find, shown, click and type locate views inside a
 * DialogFragment by fragment tag and view id. count and waitLogin read the messages collected in
 * UnityPlayer.messages. register and accountLogin set up and perform account logins. shown gates
 * every view helper: it waits up to 10 seconds for the view to be visible and fails the test
 * otherwise, so click and type never act on a dialog that is still opening. Reads of
 * UnityPlayer.messages hold its lock while streaming it.
 */
package com.fendatro.sdk.login;

import android.app.Activity;
import android.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.fendatro.host.Host;
import com.fendatro.sdk.model.RegSucResult;
import com.fendatro.sdk.net.http.CallBackAdapter;
import com.fendatro.sdk.utils.HttpUtils;
import com.u3d.main.R;
import com.unity3d.player.UnityPlayer;

import static org.junit.Assert.assertTrue;

/** What the login tests do as the player: find, type and click in the SDK's dialogs, read Unity's messages. */
public final class LoginSteps {

    /**
     * A message starting with this prefix is a login success; its JSON payload begins at the
     * brace.
     */
    public static final String LOGIN_SUC = "SDKCallBack.SDKCall({\"Method\":\"OnLoginSuc\"";

    private LoginSteps() {
    }

    public static View find(Activity activity, String tag, int id) {
        DialogFragment f = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
        // Returns null while the fragment is missing, has no dialog yet, or is no longer added, so
        // views of a dismissed dialog are not returned.
        return f == null || f.getDialog() == null || !f.isAdded() ? null : f.getDialog().findViewById(id);
    }

    public static View shown(Activity activity, String tag, int id) {
        // find runs twice per poll, once for presence and once for visibility. The failure message
        // names the tag and id that never showed.
        assertTrue(tag + " " + id, Host.waitFor(() -> find(activity, tag, id) != null && find(activity, tag, id).isShown(), 10000));
        return find(activity, tag, id);
    }

    public static void click(Activity activity, String tag, int id) {
        shown(activity, tag, id).performClick();
    }

    public static void type(Activity activity, String tag, int id, String text) {
        ((TextView) shown(activity, tag, id)).setText(text);
    }

    /** Unity's messages starting with prefix. */
    public static int count(String prefix) {
        synchronized (UnityPlayer.messages) {
            return (int) UnityPlayer.messages.stream().filter(m -> m.startsWith(prefix)).count();
        }
    }

    /** The payload of the last OnLoginSuc after the n-th is in. */
    public static String waitLogin(int n) {
        // The failure message includes every collected Unity message to help diagnose a login that
        // never arrived.
        assertTrue("OnLoginSuc " + n + ": " + UnityPlayer.messages, Host.waitFor(() -> count(LOGIN_SUC) >= n, 10000));
        synchronized (UnityPlayer.messages) {
            // reduce keeps the last match, so the newest payload is returned even when more than n
            // logins have arrived. The wait above ensures at least one match exists for get().
            String m = UnityPlayer.messages.stream().filter(s -> s.startsWith(LOGIN_SUC)).reduce((a, b) -> b).get();
            // Strips the wrapper: SDKCallBack.SDKCall({"Method":"OnLoginSuc",...}) becomes
            // {"Method":"OnLoginSuc",...}.
            return m.substring("SDKCallBack.SDKCall(".length(), m.length() - 1);
        }
    }

    /** An account made on the server through the SDK's own client. */
    public static void register(String uname, String pwd) {
        // A one-element array lets the anonymous callback set the flag that the wait polls. Only
        // onNext sets it, so a refused registration ends in the assertion failure after 10
        // seconds.
        boolean[] done = {false};
        HttpUtils.getInstance().postBASE_URL().addDo("reg").addParams("uname", uname).addParams("pwd", pwd).build()
                .execute(new CallBackAdapter<RegSucResult>(RegSucResult.class) {
                    @Override
                    protected void onNext(RegSucResult r) {
                        done[0] = true;
                    }
                });
        assertTrue(Host.waitFor(() -> done[0], 10000));
    }

    /** The login dialog's account page: the account and password typed, login clicked. */
    public static void accountLogin(Activity activity, String tag, String uname, String pwd) {
        // The account page is opened first so that the account and password fields are shown
        // before typing.
        click(activity, tag, R.id.fendatro_tv_to_account);
        type(activity, tag, R.id.fendatro_et_account, uname);
        type(activity, tag, R.id.fendatro_et_password, pwd);
        click(activity, tag, R.id.fendatro_btn_account_login);
    }
}
