/*
 * Robolectric test of scan-code login. A player logged in by WeChat auto-login calls
 * ScanCodeManage.scan, which starts ScanActivity for a result, and the test builds that activity
 * from the started intent to check its scanner view. It then feeds results back through
 * onActivityResult. A scanned code shows the scandialog confirm dialog, and confirming makes the
 * server record the code as authorised by the current user and passes true to the listener. A
 * cancelled scan shows a failure toast. ThirdActions creates the login code and reads back who
 * authorised it.
 */
package com.fendatro.sdk.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;

import com.fendatro.SDK;
import com.fendatro.host.Host;
import com.fendatro.host.Launch;
import com.fendatro.host.ThirdActions;
import com.fendatro.sdk.utils.SPUtils;
import com.google.zxing.client.android.Intents;
import com.google.zxing.integration.android.IntentIntegrator;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.u3d.main.GameMainActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Scan-code login: the logged-in player authorises the login code a scan reads. */
@RunWith(RobolectricTestRunner.class)
public class ScanCodeManageTest {

    @Test
    public void scanStartsScanActivityAndAConfirmedCodeIsAuthorised() {
        // A player logged in (WeChat auto-login) scans the code the web side shows.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("com.u3d.main")
                .applicationInfo.metaData.putString("FENDATRO_WXAPPID", "wx5f3a9c");
        // With a WeChat app id and this flag set, the start logs the player in without any dialog.
        SPUtils.put(RuntimeEnvironment.getApplication(), "TENCENT_AUTO_LOGIN", true);
        GameMainActivity activity = Launch.start();
        assertTrue(Host.waitFor(() -> UnityPlayer.messages.toString().contains("OnLoginSuc"), 10000));

        ScanCodeManage manage = new ScanCodeManage();
        manage.scan(activity);
        // scan must have started an activity for a result, and its intent must name ScanActivity.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ScanActivity.class.getName(), started.getComponent().getClassName());
        // the scanner screen opens (created, started, resumed) with its scanner view, the one the intent's options reach
        started.putExtra(Intents.Scan.PROMPT_MESSAGE, "扫描登录二维码");
        ScanActivity scanner = Robolectric.buildActivity(ScanActivity.class, started).setup().get();
        View view = scanner.findViewById(scanner.getResources().getIdentifier("fendatro_scan_barcode_view", "id", "com.u3d.main"));
        assertTrue(view instanceof DecoratedBarcodeView && view.isShown());
        assertEquals("扫描登录二维码", ((DecoratedBarcodeView) view).getStatusView().getText().toString());

        String code = ThirdActions.newLoginCode();
        List<Boolean> heard = new ArrayList<>();
        // The result is shaped as the scanner returns it: IntentIntegrator's request code,
        // RESULT_OK and the code under Intents.Scan.RESULT. heard collects each boolean the
        // listener receives.
        manage.onActivityResult(activity, IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK,
                new Intent().putExtra(Intents.Scan.RESULT, code), heard::add);
        // The wait covers both the fragment and its dialog before the dialog's right-hand button
        // is clicked to confirm.
        assertTrue(Host.waitFor(() -> activity.getFragmentManager().findFragmentByTag("scandialog") != null
                && ((DialogFragment) activity.getFragmentManager().findFragmentByTag("scandialog")).getDialog() != null, 5000));
        ((DialogFragment) activity.getFragmentManager().findFragmentByTag("scandialog")).getDialog()
                .findViewById(activity.getResources().getIdentifier("fendatro_tv_common_right", "id", "com.u3d.main")).performClick();
        assertTrue(Host.waitFor(() -> !heard.isEmpty(), 10000));
        // The listener is called exactly once, with true.
        assertEquals("[true]", heard.toString());
        // On the server the code is now authorised by the logged-in user's id.
        assertEquals(SDK.getInstance().getUser().getUserID(), ThirdActions.authorisedBy(code));

        // A cancelled result with null data ends in the failure toast checked below.
        manage.onActivityResult(activity, IntentIntegrator.REQUEST_CODE, Activity.RESULT_CANCELED, null, heard::add);
        assertEquals("扫码失败", ShadowToast.getTextOfLatestToast());
    }
}
