package androidx.fragment.app;

import android.app.Activity;

/**
 * Stand-in for AndroidX's FragmentActivity (the androidx.fragment library is not served here).
 * zxing-android-embedded's IntentIntegrator names it only in its support-fragment entry, which
 * the SDK does not use; a JVM checks that type when it loads IntentIntegrator, so the type is all
 * that is needed.
 */
public class FragmentActivity extends Activity {
}
