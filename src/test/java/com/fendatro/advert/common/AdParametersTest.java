/*
 * Checks four parts of the ad layer under Robolectric. The first is the macro map, built from the
 * manifest, the device and values injected beforehand. The second is AdParamsHolder switching
 * between its own-ad list and a partner list, and the third is BaseReward's price comparison. The
 * last is DownloadImgUtils decoding a PNG served by the Launch test server to fit an ImageView's
 * layout size. The macro injections are made before MacroGolbalParameters.create() is called, and
 * the image test fetches its bytes over HTTP from the test server by URL.
 */
package com.fendatro.advert.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fendatro.ad.AdPamramJecter;
import com.fendatro.advert.common.callback.ICommonLoadCallback;
import com.fendatro.advert.common.callback.IWzAdwardCallbackWrapper;
import com.fendatro.advert.common.data.AdParamsHolder;
import com.fendatro.advert.common.data.WzAdParams;
import com.fendatro.advert.common.image.DownloadImgUtils;
import com.fendatro.advert.common.sdk.MacroGolbalParameters;
import com.fendatro.host.Launch;
import com.u3d.main.GameMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Map;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AdParametersTest {

    /** The macros hold the manifest's app id, the device's values and what AdPamramJecter injected. */
    @Test
    public void macrosHoldAppIdDeviceValuesAndInjectedParams() {
        // One injected macro has a new name and one clashes with a built-in name, so the map shows
        // both that injections are picked up and which source wins a clash.
        AdPamramJecter.getInstance().injectToMarcroGlobalParams("__MEDIA__", "m1");
        AdPamramJecter.getInstance().injectToMarcroGlobalParams("__OS__", "ios");
        // Launch.start brings up the game activity, whose package name the __P_NAME__ macro must
        // match.
        GameMainActivity activity = Launch.start();
        Map<String, String> macros = MacroGolbalParameters.create().get();
        // 10001 is the app id the manifest carries, the same value APITest reads back from
        // BaseInfo.gAppId.
        assertEquals("10001", macros.get("__APPID__"));
        assertEquals(Build.MODEL, macros.get("__MODEL__"));
        assertEquals(activity.getPackageName(), macros.get("__P_NAME__"));
        assertEquals("m1", macros.get("__MEDIA__"));
        // a built-in macro is not overridden by an injected one
        assertEquals("android", macros.get("__OS__"));
    }

    /**
     * Builds ad params carrying only a code id, which is enough for the holder's lists to be told
     * apart by getCodeId.
     */
    private static WzAdParams ad(String codeId) {
        WzAdParams params = new WzAdParams();
        params.setCodeId(codeId);
        return params;
    }

    @Test
    public void holderReadsTheListOfTheActiveSource() {
        // A fresh holder starts empty, and setting partner params makes the partner list the
        // active one even though own params were set first.
        AdParamsHolder holder = new AdParamsHolder();
        assertTrue(holder.isEmpty());
        holder.setAdOwnParams(ad("own1"));
        holder.setPartnerParams("csj", ad("csj1"));
        assertTrue(holder.isParter());
        assertEquals("csj1", holder.getCodeId(0));
        // Switching to own ads makes getCodeId read the own list; adding own2 puts it at index 1,
        // after own1.
        holder.setAdToAdOwn();
        assertTrue(holder.isAdOwn());
        assertEquals("own1", holder.getCodeId(0));
        holder.setAdOwnParams(ad("own2"));
        assertEquals("own2", holder.getCodeId(1));
        // initEmptyAdParams brings the holder back to the empty state it started in.
        holder.initEmptyAdParams();
        assertTrue(holder.isEmpty());
    }

    /**
     * A minimal BaseReward whose only state is adPrice, so comparePriceWithOtherAd can be tested
     * without any ad SDK behind the load, show and destroy hooks, which do nothing.
     */
    private static class Reward extends BaseReward {
        Reward(float price) {
            adPrice = price;
        }

        @Override
        public void loadRewardVideo(Activity activity, WzAdParams wzAdParams, String codeId, ICommonLoadCallback callback) {
        }

        @Override
        public void showRewardVideo(Activity activity, WzAdParams wzAdParams, IWzAdwardCallbackWrapper callback) {
        }

        @Override
        public void onDestroy() {
        }
    }

    /**
     * The higher price wins in either call order (8 beats 2.5 both ways), and -1 loses to 2.5.
     * With equal prices (8 against 8), the argument is returned rather than the receiver.
     */
    @Test
    public void theHigherPricedAdWinsTiesGoToTheOther() {
        Reward cheap = new Reward(2.5f);
        Reward dear = new Reward(8f);
        Reward unpriced = new Reward(-1);
        assertSame(dear, dear.comparePriceWithOtherAd(cheap));
        assertSame(dear, cheap.comparePriceWithOtherAd(dear));
        assertSame(cheap, unpriced.comparePriceWithOtherAd(cheap));
        Reward same = new Reward(8f);
        assertSame(same, dear.comparePriceWithOtherAd(same));
    }

    @Test
    public void downloadDecodesSampledToTheImageView() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 400x200 PNG is encoded in memory and served, so the decoder's sizing can be checked
        // against known dimensions.
        ImageIO.write(new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB), "png", png);
        Launch.server().serveFile("/img/banner.png", png.toByteArray());
        String url = Launch.server().url() + "/img/banner.png";
        Context activity = RuntimeEnvironment.getApplication();

        ImageView small = new ImageView(activity);
        small.setLayoutParams(new ViewGroup.LayoutParams(100, 50));
        // With a 100x50 view, the 400x200 image comes back as exactly 100x50.
        Bitmap bitmap = DownloadImgUtils.downloadImgByUrl(url, small);
        assertEquals(100, bitmap.getWidth());
        assertEquals(50, bitmap.getHeight());

        ImageView large = new ImageView(activity);
        large.setLayoutParams(new ViewGroup.LayoutParams(800, 600));
        // An 800x600 view yields width 400, the image's own size, so the image is not enlarged to
        // fill a bigger view.
        assertEquals(400, DownloadImgUtils.downloadImgByUrl(url, large).getWidth());
        // A path the server has no file for makes downloadImgByUrl return null rather than throw.
        assertNull(DownloadImgUtils.downloadImgByUrl(Launch.server().url() + "/img/none.png", small));
    }
}
