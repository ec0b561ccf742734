/*
 * Serves four small PNGs of different widths from the test server, puts their URLs under the login
 * config's activity data keys, logs in by phone, and waits until HBFileUtils returns each saved
 * image at its own width. Typing, clicking and the login wait come from the LoginSteps helpers,
 * and the looper runs in paused mode.
 */
package com.fendatro.sdk.hongbao;

import android.graphics.Bitmap;

import com.fendatro.host.Host;
import com.fendatro.host.Launch;
import com.fendatro.host.LoginActions;
import com.u3d.main.GameMainActivity;
import com.u3d.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import static com.fendatro.sdk.login.LoginSteps.*;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HBManagerTest {

    /** After login the logo images of loginInitConfig are downloaded and found again. */
    @Test
    public void logoImagesOfLoginInitConfigAreSavedAndFoundAgain() throws Exception {
        String[] keys = {"logo_url_big", "logo_url_big_red", "logo_url_small", "logo_url_small_red"};
        for (int i = 0; i < keys.length; i++) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            // Widths 40 to 43 tell the four files apart, so a saved image can be matched to its
            // key.
            ImageIO.write(new BufferedImage(40 + i, 20, BufferedImage.TYPE_INT_RGB), "png", png);
            Launch.server().serveFile("/hb/" + keys[i] + ".png", png.toByteArray());
            LoginActions.activityData.put(keys[i], Launch.server().url() + "/hb/" + keys[i] + ".png");
        }
        GameMainActivity activity = Launch.start();
        // Nothing is saved for the big logo before login.
        assertNull(HBFileUtils.get(Launch.server().url() + "/hb/logo_url_big.png"));

        type(activity, "logindialog", R.id.fendatro_et_phone, "13700137000");
        click(activity, "logindialog", R.id.fendatro_btn_get_code);
        assertTrue(Host.waitFor(() -> LoginActions.codeFor("13700137000") != null, 10000));
        type(activity, "logindialog", R.id.fendatro_et_phone_code, LoginActions.codeFor("13700137000"));
        click(activity, "logindialog", R.id.fendatro_btn_phone_login);
        // Waits for the login before checking the downloads.
        waitLogin(1);

        for (int i = 0; i < keys.length; i++) {
            String url = LoginActions.activityData.getString(keys[i]);
            // Expected width for this key, e.g. logo_url_small at index 2 must decode 42 pixels
            // wide.
            int width = 40 + i;
            // a file read while it is still being written decodes to another size
            assertTrue(url, Host.waitFor(() -> {
                Bitmap saved = HBFileUtils.get(url);
                return saved != null && saved.getWidth() == width;
            }, 10000));
        }
    }
}
