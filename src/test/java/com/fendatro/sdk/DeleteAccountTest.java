/*
 * Drives the game's DeleteAccount request and checks whether the init config's account_cancel_url
 * leads to a WebViewDialog. The first test removes the key and expects the dialog's web view to
 * load the test server's /h5/account_cancel page. The second sets the key to an empty string and
 * expects no dialog at all.
 */
package com.fendatro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.view.View;
import android.webkit.WebView;

import com.fendatro.host.Host;
import com.fendatro.host.Launch;
import com.u3d.main.GameMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Delete account: Unity's "DeleteAccount" opens the account cancel page of the init config. */
@RunWith(RobolectricTestRunner.class)
public class DeleteAccountTest {

    /**
     * Looks the fragment up by tag on every call instead of keeping it, so callers get null until
     * the request has added the fragment.
     */
    private static DialogFragment page(GameMainActivity activity) {
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag("WebViewDialog");
    }

    @Test
    public void deleteAccountOpensTheCancelPage() {
        // The init info is changed before Launch.start, so the game that starts afterwards sees
        // the changed config.
        Launch.server().initInfo().remove("account_cancel_url");
        GameMainActivity activity = Launch.start();
        activity.UniversalReq("{\"ReqMsgType\":\"DeleteAccount\"}");
        // Both the fragment and its Dialog must exist before the next line can read the decor
        // view, because a fragment without its dialog yet would give null there.
        assertTrue(Host.waitFor(() -> page(activity) != null && page(activity).getDialog() != null, 5000));
        View root = page(activity).getDialog().getWindow().getDecorView();
        // The id is resolved by name in the com.u3d.main package rather than through a generated R
        // field.
        WebView web = root.findViewById(root.getResources().getIdentifier("fendatro_webview_wv", "id", "com.u3d.main"));
        assertEquals(Launch.server().url() + "/h5/account_cancel", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void withoutACancelPageNothingOpens() throws Exception {
        Launch.server().initInfo().put("account_cancel_url", "");
        GameMainActivity activity = Launch.start();
        activity.UniversalReq("{\"ReqMsgType\":\"DeleteAccount\"}");
        // There is no event to wait for, so a fixed settle gives any dialog time to appear before
        // the test asserts that none did.
        Host.settle(300);
        assertNull(page(activity));
    }
}
