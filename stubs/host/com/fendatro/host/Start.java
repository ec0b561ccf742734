package com.fendatro.host;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inspector.WindowInspector;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.TextView;

import com.fendatro.sdk.net.status.BaseInfo;
import com.u3d.main.GameMainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command. It stands in for the device, the Unity engine and the player: it starts the
 * platform server stand-in, launches GameMainActivity under Robolectric as the launcher does, then
 * reads commands from standard input, one a line, and after each runs the main looper until the
 * answers are in and prints what Unity got and what the top window shows. As the device it starts
 * the services and this app's activities the app starts (another app's it names), carries out the
 * downloads the app enqueues, and goes home and back.
 */
public final class Start {

    private static final String HELP = "commands: initGame <orientation> | loginGame | logoutGame | payGame <json>"
            + " | submitExtendData <json> | accountCenter | req <json> | back | home | return | wait <seconds>"
            + " | type <idName> <text> | click <idName or text> | shot <file.png> | quit";

    private Start() {
    }

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Session.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Robolectric runs the session as a test: Android exists only inside its sandbox. */
    @RunWith(RobolectricTestRunner.class)
    @LooperMode(LooperMode.Mode.PAUSED)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w411dp-h891dp-port-xhdpi")
    public static class Session {

        private CharSequence printedToast;
        /** This app's activities shown, the game's first and the top one last. */
        private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
        private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
        private int startId;
        /** The id of the next download to take on (they count from 0). */
        private long nextDownload;
        /** Whether the player went home: the game is in the background. */
        private boolean home;

        @Test
        public void run() throws Exception {
            // a phone: mobile data on (its SIM), the system's download provider, storage allowed by the player
            // and its standard Download folder on shared storage
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS).mkdirs();
            shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDataEnabled(true);
            // a real phone, as the SDK's device check (not in this code) would find it: virtual 0
            BaseInfo.emulator = new BaseInfo.Emulator();
            PackageInfo downloads = new PackageInfo();
            downloads.packageName = "com.android.providers.downloads";
            shadowOf(app.getPackageManager()).installPackage(downloads);
            // README: -Dfendatro.update=<version>,<update type>,<download type>,<text> publishes a version
            String update = System.getProperty("fendatro.update");
            if (update != null) {
                String[] v = update.split(",", 4);
                UpdateActions.publish(v[0], v[1], v[2], v[3]);
            }
            System.out.println("platform server at " + Launch.server().url());
            // a published version holds the init until the update dialog is done
            GameMainActivity activity = Launch.launch();
            activities.add(Launch.controller);
            afterCommand(1);
            System.out.println(HELP);
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty()) {
                    continue;
                }
                if (line.equals("quit")) {
                    break;
                }
                System.out.println("> " + line);
                int seconds = 1;
                try {
                    seconds = run(activity, line);
                } catch (Exception e) {
                    System.out.println("error: " + e);
                }
                afterCommand(seconds);
            }
        }

        /** Runs one command; returns the seconds of the looper's clock to let pass after it. */
        private int run(GameMainActivity activity, String line) throws Exception {
            String[] parts = line.split(" ", 2);
            String arg = parts.length > 1 ? parts[1].trim() : "";
            switch (parts[0]) {
                case "initGame":
                    GameMainActivity.initGame(Integer.parseInt(arg));
                    break;
                case "loginGame":
                    GameMainActivity.loginGame();
                    break;
                case "logoutGame":
                    GameMainActivity.logoutGame();
                    break;
                case "payGame":
                    GameMainActivity.payGame(arg);
                    break;
                case "submitExtendData":
                    GameMainActivity.submitExtendData(arg);
                    break;
                case "accountCenter":
                    GameMainActivity.accountCenter();
                    break;
                case "req":
                    System.out.println("UniversalReq returned: " + activity.UniversalReq(arg));
                    break;
                case "back":
                    View root = topWindow();
                    root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                    break;
                case "home":
                    if (home) {
                        throw new IllegalStateException("already at home");
                    }
                    top().pause().stop();
                    home = true;
                    break;
                case "return":
                    if (!home) {
                        throw new IllegalStateException("the game is in front");
                    }
                    top().restart().resume();
                    home = false;
                    break;
                case "wait":
                    return Integer.parseInt(arg);
                case "type": {
                    String[] typed = arg.split(" ", 2);
                    ((TextView) find(topWindow(), typed[0])).setText(typed.length > 1 ? typed[1] : "");
                    break;
                }
                case "click":
                    click(find(topWindow(), arg));
                    break;
                case "shot":
                    shot(topWindow(), arg);
                    break;
                default:
                    System.out.println(HELP);
            }
            return 1;
        }

        private ActivityController<? extends Activity> top() {
            return activities.get(activities.size() - 1);
        }

        /** Runs the main looper for a while as the device: what the app asks of it is done meanwhile. */
        private void settle(long millis) {
            Host.waitFor(() -> {
                try {
                    device();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                return false;
            }, millis);
        }

        /** The services and activities the app started, its downloads, and its activities that finished. */
        private void device() throws ReflectiveOperationException {
            Application app = RuntimeEnvironment.getApplication();
            for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
                String name = intent.getComponent().getClassName();
                ServiceController<? extends Service> service = services.get(name);
                if (service == null) {
                    service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                    services.put(name, service);
                }
                service.withIntent(intent).startCommand(0, ++startId);
            }
            for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
                ComponentName component = intent.getComponent();
                if (component == null || !component.getPackageName().equals(app.getPackageName())) {
                    System.out.println("started: " + intent.getAction() + " " + intent.getDataString() + " " + intent.getType());
                    continue;
                }
                ActivityController<? extends Activity> below = top();
                below.pause();
                activities.add(Robolectric.buildActivity(
                        Class.forName(component.getClassName()).asSubclass(Activity.class), intent).setup());
                below.stop();
            }
            if (activities.size() > 1 && top().get().isFinishing()) {
                ActivityController<? extends Activity> finished = activities.remove(activities.size() - 1);
                finished.pause().stop().destroy();
                top().restart().resume();
            }
            DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
            for (DownloadManager.Request request; (request = shadowOf(manager).getRequest(nextDownload)) != null; ) {
                nextDownload++;
                download(app, shadowOf(request));
            }
        }

        /**
         * As the system's download provider: fetches the request's URI to its destination on a
         * thread of its own, running with its bytes so far and total, then tells the app.
         */
        private static void download(Application app, ShadowDownloadManager.ShadowRequest request) {
            request.setTotalSize(-1);
            request.setStatus(DownloadManager.STATUS_RUNNING);
            new Thread(() -> {
                int status = DownloadManager.STATUS_SUCCESSFUL;
                try {
                    URLConnection connection = new URL(request.getUri().toString()).openConnection();
                    request.setTotalSize(connection.getContentLengthLong());
                    try (InputStream in = connection.getInputStream();
                         OutputStream out = new FileOutputStream(request.getDestination().getPath())) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            request.setBytesSoFar(request.getBytesSoFar() + n);
                        }
                    }
                } catch (Exception e) {
                    status = DownloadManager.STATUS_FAILED;
                }
                int done = status;
                new Handler(Looper.getMainLooper()).post(() -> {
                    request.setStatus(done);
                    app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                            .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, request.getId()));
                });
            }, "download-provider").start();
        }

        /** Runs the main looper until the answers are in, then prints the news and the top window. */
        private void afterCommand(int seconds) {
            // UnityPlayer prints each message to the game as it is sent
            settle(1500);
            // the SDK's timers (e.g. the auto-login count-down) run on the looper's clock
            for (int i = 0; i < seconds; i++) {
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                settle(500);
            }
            CharSequence toast = ShadowToast.getTextOfLatestToast();
            if (toast != null && toast != printedToast) {
                System.out.println("toast: " + toast);
                printedToast = toast;
            }
            if (home) {
                System.out.println("top window: the home screen");
                return;
            }
            System.out.println("top window:");
            dump(topWindow(), "  ");
        }

        /** The window shown last (the activity, a dialog, a pop-up). */
        private View topWindow() {
            if (home) {
                throw new IllegalStateException("the game is in the background");
            }
            List<View> windows = WindowInspector.getGlobalWindowViews();
            for (int i = windows.size() - 1; i >= 0; i--) {
                if (windows.get(i).isShown()) {
                    return windows.get(i);
                }
            }
            return windows.get(windows.size() - 1);
        }

        private static String idName(View view) {
            if (view.getId() == View.NO_ID) {
                return null;
            }
            try {
                return view.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException e) {
                return null;
            }
        }

        private static void dump(View view, String indent) {
            if (!view.isShown()) {
                return;
            }
            String id = idName(view);
            CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
            CharSequence hint = view instanceof TextView ? ((TextView) view).getHint() : null;
            String childIndent = indent;
            if (id != null || (text != null && text.length() > 0)) {
                StringBuilder row = new StringBuilder(indent).append(view.getClass().getSimpleName());
                if (id != null) {
                    row.append(" #").append(id);
                }
                if (text != null && text.length() > 0) {
                    row.append(" \"").append(text).append('"');
                } else if (hint != null && hint.length() > 0) {
                    row.append(" (hint \"").append(hint).append("\")");
                } else if (view instanceof WebView) {
                    row.append(" url ").append(((WebView) view).getUrl());
                }
                if (view instanceof Checkable && ((Checkable) view).isChecked()) {
                    row.append(" (checked)");
                }
                System.out.println(row);
                childIndent = indent + "  ";
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    dump(group.getChildAt(i), childIndent);
                }
            }
        }

        /** The shown view with this id name, else the shown text view with this text. */
        private static View find(View root, String key) {
            View byText = null;
            ArrayDeque<View> queue = new ArrayDeque<>();
            queue.add(root);
            while (!queue.isEmpty()) {
                View view = queue.poll();
                if (!view.isShown()) {
                    continue;
                }
                if (key.equals(idName(view))) {
                    return view;
                }
                if (byText == null && view instanceof TextView && key.contentEquals(((TextView) view).getText())) {
                    byText = view;
                }
                if (view instanceof ViewGroup) {
                    for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                        queue.add(((ViewGroup) view).getChildAt(i));
                    }
                }
            }
            if (byText == null) {
                throw new IllegalArgumentException("no view " + key + " in the top window");
            }
            return byText;
        }

        /**
         * A clickable view is clicked itself, else its nearest clickable parent; a row of a list
         * with no clickable view on the way is clicked as the list's item.
         */
        private static void click(View view) {
            while (!view.isClickable() && view.getParent() instanceof View) {
                if (view.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) view.getParent();
                    int position = list.getPositionForView(view);
                    list.performItemClick(view, position, list.getItemIdAtPosition(position));
                    return;
                }
                view = (View) view.getParent();
            }
            view.performClick();
        }

        private static void shot(View root, String file) throws Exception {
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                    Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("saved " + file + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
        }
    }
}
