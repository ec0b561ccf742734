package com.fendatro.host;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/**
 * Part of the Android host stand-in (Robolectric): the SDK answers on the main thread after its
 * HTTP calls return on worker threads, so the start command and the tests run the main looper
 * until what they wait for has happened.
 */
public final class Host {

    private Host() {
    }

    /** Runs the main looper until the condition holds or the time is up; returns the condition. */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** Runs the main looper for a while, so that answers on their way arrive. */
    public static void settle(long millis) {
        waitFor(() -> false, millis);
    }
}
