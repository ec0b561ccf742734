/*
 * Exercises the version check that runs during launch: each test publishes a version on the test
 * server, launches the activity and reads the update dialog, the started services and activities,
 * and the init success message. The tests pair each publish call with an outcome: an old version
 * lets init finish with no dialog, an optional update shows a closable dialog, a forced update
 * hides the close button, an outer download opens the browser, an inner download runs
 * DownLoadService with the download manager, and a direct update starts the download with no
 * dialog. Where a dialog is shown, init success is not reported while it is open.
 */
package com.fendatro.sdk.versionupdates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.fendatro.host.Host;
import com.fendatro.host.Launch;
import com.fendatro.host.UpdateActions;
import com.fendatro.sdk.utils.LoginInfoUtils;
import com.fendatro.sdk.utils.SPUtils;
import com.fendatro.sdk.versionupdates.service.DownLoadService;
import com.u3d.main.GameMainActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.TimeUnit;

/** The version check that init runs before it reports success. */
@RunWith(RobolectricTestRunner.class)
public class VersionUpdateTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // UnityPlayer.messages is shared by every test, so it is cleared under its own lock before
        // each one to keep one test's messages out of the next.
        synchronized (UnityPlayer.messages) {
            UnityPlayer.messages.clear();
        }
        // Fetches the test server before the tests publish to it.
        Launch.server();
    }

    private GameMainActivity launch() {
        // Builds the activity directly with Robolectric, created, started and resumed, instead of
        // through Launch.start().
        return Robolectric.buildActivity(GameMainActivity.class).setup().get();
    }

    private static DialogFragment dialog(Activity activity) {
        // The dialog appears only after the asynchronous version check, so this waits up to ten
        // seconds; on a timeout it returns null and the caller fails.
        Host.waitFor(() -> activity.getFragmentManager().findFragmentByTag("versionUpdateDialog") != null, 10000);
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag("versionUpdateDialog");
    }

    private static View view(DialogFragment dialog, String idName) {
        View root = dialog.getDialog().getWindow().getDecorView();
        // Resource ids are looked up by name in the com.u3d.main package and searched in the
        // dialog's own window.
        return root.findViewById(root.getResources().getIdentifier(idName, "id", "com.u3d.main"));
    }

    @Test
    public void noNewVersionLetsInitGoOn() {
        UpdateActions.publish("1.0", "3", "2", "");
        GameMainActivity activity = launch();
        assertTrue(Host.waitFor(() -> Launch.received(Launch.INIT_SUC), 10000));
        assertNull(activity.getFragmentManager().findFragmentByTag("versionUpdateDialog"));
    }

    @Test
    public void optionalUpdateShowsTheTextAndClosingGoesOnWithInit() {
        UpdateActions.publish("2.0", "2", "1", "新版本上线");
        DialogFragment dialog = dialog(launch());
        assertEquals("新版本上线", ((TextView) view(dialog, "fendatro_tv_version_upgrade")).getText().toString());
        // While the optional dialog is open, init has not reported success.
        assertFalse(Launch.received(Launch.INIT_SUC));

        view(dialog, "fendatro_iv_close_dia").performClick();
        assertTrue(Host.waitFor(() -> Launch.received(Launch.INIT_SUC), 10000));
    }

    @Test
    public void forcedUpdateHasNoCloseAndOuterDownloadOpensTheBrowser() {
        UpdateActions.publish("2.0", "3", "1", "必须更新");
        GameMainActivity activity = launch();
        DialogFragment dialog = dialog(activity);
        // A forced update leaves no close button on the dialog.
        assertEquals(View.GONE, view(dialog, "fendatro_iv_close_dia").getVisibility());

        view(dialog, "fendatro_tv_confirm").performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The outer download hands the apk URL to the browser, and init stays unreported.
        assertTrue(browser.getDataString().endsWith("/download/game-update.apk"));
        assertFalse(Launch.received(Launch.INIT_SUC));
    }

    @Test
    public void innerDownloadShowsProgressAndOffersTheInstall() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        UpdateActions.publish("2.0", "3", "2", "更新包");
        GameMainActivity activity = launch();
        view(dialog(activity), "fendatro_tv_confirm").performClick();
        // Lets the click's work run so the download dialog is added.
        Host.settle(100);
        DialogFragment download = (DialogFragment) activity.getFragmentManager().findFragmentByTag("forceDownLoadDialog");
        assertNotNull(download);

        Intent start = shadowOf(app).getNextStartedService();
        // The service's start intent carries the apk URL under downloadTaskId; the test later
        // reads the file from that same URL.
        String url = start.getStringExtra("downloadTaskId");
        PackageInfo downloads = new PackageInfo();
        downloads.packageName = "com.android.providers.downloads";
        shadowOf(app.getPackageManager()).installPackage(downloads);
        // Robolectric records a started service without running it, so the service is built from
        // the recorded intent, after the download-manager package is registered.
        Robolectric.buildService(DownLoadService.class, start).create().startCommand(0, 1);

        // The device's download manager: half of the file, then all of it.
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadowManager = shadowOf(manager);
        assertEquals(1, shadowManager.getRequestCount());
        // The service keeps the download manager's request id in SPUtils under DOWNLOADTASKTAG;
        // that id finds the queued request.
        DownloadManager.Request request = shadowManager.getRequest((Long) SPUtils.get(app, DownloadManagerUtils.DOWNLOADTASKTAG, 0L));
        shadowOf(request).setTotalSize(4L * 1024 * 1024);
        shadowOf(request).setBytesSoFar(2L * 1024 * 1024);
        shadowOf(request).setStatus(DownloadManager.STATUS_RUNNING);
        // Idling the main looper for a second lets the progress update run: 2 MiB of 4 MiB shows
        // as 50%.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("50%", ((TextView) view(download, "fendatro_tv_percent")).getText().toString());

        // The apk is written under the app's external Downloads directory, the file the install
        // intent points to.
        File apk = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "game-update.apk");
        try (InputStream in = new URL(url).openStream(); FileOutputStream out = new FileOutputStream(apk)) {
            out.write(in.readAllBytes());
        }
        shadowOf(request).setBytesSoFar(4L * 1024 * 1024);
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Marking the request successful and broadcasting download complete leads to the install
        // offer.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The URI maps the external Downloads file through the app's FileProvider authority.
        assertEquals("content://com.u3d.main.fendatro.fileProvider/download/Download/game-update.apk", install.getDataString());
        assertEquals(View.VISIBLE, view(download, "fendatro_tv_confirm").getVisibility());
    }

    @Test
    public void directUpdateDownloadsWithoutADialog() {
        // The Download folder under LoginInfoUtils.mDir is created before launch for the direct
        // download.
        new File(LoginInfoUtils.mDir, "Download").mkdirs();
        UpdateActions.publish("2.0", "1", "2", "");
        GameMainActivity activity = launch();
        assertTrue(Host.waitFor(() -> Launch.received(Launch.INIT_SUC), 10000));
        assertNull(activity.getFragmentManager().findFragmentByTag("versionUpdateDialog"));
        Intent start = shadowOf(app).getNextStartedService();
        assertTrue(start.getStringExtra("downloadTaskId").endsWith("/download/game-update.apk"));
        // The direct download is started with downloadTaskType 1.
        assertEquals("1", start.getStringExtra("downloadTaskType"));
    }
}
