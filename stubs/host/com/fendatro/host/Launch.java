package com.fendatro.host;

import android.content.Intent;

import com.fendatro.sdk.net.service.BaseService;
import com.u3d.main.GameMainActivity;
import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Part of the Android host stand-in: starts the platform server stand-in and launches the game's
 * activity as the device's launcher does, for the start command and the tests.
 */
public final class Launch {

    /** What Unity gets once the SDK's init succeeded. */
    public static final String INIT_SUC = "SDKCallBack.SDKCall({\"Method\":\"OnSDKInitSuc\"})";

    private static PlatformServer server;

    /** The controller of the activity last launched by start(), for lifecycle steps. */
    public static ActivityController<GameMainActivity> controller;

    private Launch() {
    }

    /** Starts the platform server once per JVM on a free port and points the SDK's domains at it. */
    public static synchronized PlatformServer server() {
        if (server == null) {
            server = PlatformServer.start(0);
        }
        String url = server.url();
        BaseService.COMMON_DOMAIN_FACE = url;
        BaseService.COMMON_DOMAIN_ADNOTIFY = url;
        BaseService.COMMON_DOMAIN_BDLOGS = url;
        BaseService.COMMON_DOMAIN_IMAGE = url;
        BaseService.COMMON_DOMAIN_POSTER = url;
        BaseService.COMMON_DOMAIN_IPV4 = url;
        BaseService.COMMON_DOMAIN_IPV6 = url;
        return server;
    }

    /** Launches GameMainActivity and waits until Unity got OnSDKInitSuc. */
    public static GameMainActivity start() {
        GameMainActivity activity = launch();
        if (!Host.waitFor(() -> received(INIT_SUC), 10000)) {
            throw new IllegalStateException("the SDK's init did not succeed: " + UnityPlayer.messages);
        }
        return activity;
    }

    /** Launches GameMainActivity from the launcher intent, forgetting the messages Unity got before. */
    public static GameMainActivity launch() {
        server();
        Intent intent = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.u3d.main", GameMainActivity.class.getName());
        synchronized (UnityPlayer.messages) {
            UnityPlayer.messages.clear();
        }
        controller = Robolectric.buildActivity(GameMainActivity.class, intent).setup();
        return controller.get();
    }

    /** Whether Unity got this message ("object.method(payload)"). */
    public static boolean received(String message) {
        synchronized (UnityPlayer.messages) {
            return UnityPlayer.messages.contains(message);
        }
    }
}
