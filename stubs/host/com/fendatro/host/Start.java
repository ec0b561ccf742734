package com.fendatro.host;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inspector.WindowInspector;
import android.widget.AdapterView;
import android.widget.TextView;

import com.u3d.main.GameMainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command. It stands in for the device, the Unity engine and the player: it starts the
 * platform server stand-in, launches GameMainActivity under Robolectric as the launcher does, then
 * reads commands from standard input, one a line, and after each runs the main looper until the
 * answers are in and prints what Unity got and what the top window shows.
 */
public final class Start {

    private static final String HELP = "commands: initGame <orientation> | loginGame | logoutGame | payGame <json>"
            + " | submitExtendData <json> | accountCenter | req <json> | back | type <idName> <text>"
            + " | click <idName or text> | shot <file.png> | quit";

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

        @Test
        public void run() throws Exception {
            // a phone: mobile data on (its SIM), the system's download provider, storage allowed by the player
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDataEnabled(true);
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
            afterCommand();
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
                try {
                    run(activity, line);
                } catch (Exception e) {
                    System.out.println("error: " + e);
                }
                afterCommand();
            }
        }

        private void run(GameMainActivity activity, String line) throws Exception {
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
        }

        /** Runs the main looper until the answers are in, then prints the news and the top window. */
        private void afterCommand() {
            // UnityPlayer prints each message to the game as it is sent
            Host.settle(1500);
            // the SDK's timers (e.g. the auto-login count-down) run on the looper's clock
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            Host.settle(500);
            CharSequence toast = ShadowToast.getTextOfLatestToast();
            if (toast != null && toast != printedToast) {
                System.out.println("toast: " + toast);
                printedToast = toast;
            }
            System.out.println("top window:");
            dump(topWindow(), "  ");
        }

        /** The window shown last (the activity, a dialog, a pop-up). */
        private static View topWindow() {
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
