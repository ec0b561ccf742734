/*
 * Robolectric test that runs DoMain.doMain against a local PlatformServer through five scenarios
 * in order. Each scenario relies on state left by the previous ones: the BaseService domain
 * fields, the "DOMAIN_FACE_LIST" setting and the "domain.ini" file. The looper is paused, so the
 * doMain helper polls with Host.waitFor for the first result and then settles to catch any extra
 * callback.
 */
package com.fendatro;

import android.app.Activity;

import com.fendatro.host.Host;
import com.fendatro.host.PlatformServer;
import com.fendatro.sdk.model.Initialation;
import com.fendatro.sdk.net.service.BaseService;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.utils.CommonUtils;
import com.fendatro.sdk.utils.FileIODriver;
import com.fendatro.sdk.utils.FileIOUtils;
import com.fendatro.sdk.utils.SPUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.annotation.LooperMode.Mode.PAUSED;

/** Init's domain part: DoMain against the platform server stand-in. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(PAUSED)
public class DoMainTest {

    /**
     * Each onFinish call is stored as [isInitSuccess, initialation], so the helper can check how
     * many times the callback ran.
     */
    private final List<Object[]> results = new ArrayList<>();
    private Activity activity;

    private void doMain() {
        results.clear();
        DoMain.getInstance().doMain(activity, new DoMain.IDomainCallback() {
            @Override
            public void onFinish(boolean isInitSuccess, Initialation initialation) {
                results.add(new Object[]{isInitSuccess, initialation});
            }
        });
        // Waits up to 10 seconds for the first callback, then settles 200 ms so that a late second
        // callback fails the exactly-one check.
        assertTrue(Host.waitFor(() -> !results.isEmpty(), 10000));
        Host.settle(200);
        assertEquals(1, results.size());
    }

    private static void pointAt(String domain) {
        // Every domain field gets the same address, so no request can reach a domain left from an
        // earlier scenario.
        BaseService.COMMON_DOMAIN_FACE = domain;
        BaseService.COMMON_DOMAIN_ADNOTIFY = domain;
        BaseService.COMMON_DOMAIN_BDLOGS = domain;
        BaseService.COMMON_DOMAIN_IMAGE = domain;
        BaseService.COMMON_DOMAIN_POSTER = domain;
        BaseService.COMMON_DOMAIN_IPV4 = domain;
        BaseService.COMMON_DOMAIN_IPV6 = domain;
    }

    @Test
    public void domainListIsCachedSwitchedToAndFailedOver() throws Exception {
        PlatformServer server = PlatformServer.start(0);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Filled before the first call, so requests carry the app's context and the id, key and
        // channel from the manifest meta-data.
        BaseInfo.gContext = activity.getApplicationContext();
        BaseInfo.gAppId = CommonUtils.getStringFromMateData(activity, "FENDATRO_GAME_ID");
        BaseInfo.gAppKey = CommonUtils.getStringFromMateData(activity, "FENDATRO_APP_KEY");
        BaseInfo.gChannelId = CommonUtils.getStringFromMateData(activity, "FENDATRO_CHANNEL_ID");
        String url = server.url();
        // Binding port 0 and then closing the socket leaves a local port with nothing listening,
        // used as a domain that refuses connections.
        ServerSocket socket = new ServerSocket(0);
        String dead = "http://localhost:" + socket.getLocalPort();
        socket.close();

        // A dead domain and nothing cached: failure, once, and no toast.
        pointAt(dead);
        doMain();
        assertEquals(false, results.get(0)[0]);
        // The failure shows no toast here, since no domain list has been cached yet.
        assertNull(ShadowToast.getTextOfLatestToast());

        // A domain the server no longer lists: domain_status 0, the client moves to the list's first.
        pointAt("http://localhost:" + URI.create(url).getPort());
        doMain();
        assertEquals(true, results.get(0)[0]);
        assertEquals(1, ((Initialation) results.get(0)[1]).getInfo().getDomain_status());
        // Two update requests: the first to the unlisted domain and the second after moving to the
        // list's first entry.
        assertEquals(2, server.requests("update").size());
        assertEquals(url, BaseService.COMMON_DOMAIN_FACE);
        assertEquals(url, BaseService.COMMON_DOMAIN_BDLOGS);
        // The switch is saved twice, as the face list in SPUtils and as the whole list in
        // domain.ini, which the next scenario falls back on.
        assertEquals(Collections.singletonList(url), SPUtils.getList(activity, "DOMAIN_FACE_LIST"));
        Initialation.InfoBean.WholeDomainListBean cached = (Initialation.InfoBean.WholeDomainListBean)
                FileIOUtils.getInstance().readObject(activity, new FileIODriver.Builder().setFileName("domain.ini").build());
        assertEquals(Collections.singletonList(url), cached.getImage());

        // A dead domain: the cached domains are tried, the first (index 0) answers.
        pointAt(dead);
        // The current domain refuses connections, so success can only come from the list cached in
        // the previous scenario.
        doMain();
        assertEquals(true, results.get(0)[0]);
        assertEquals(url, BaseService.COMMON_DOMAIN_FACE);

        // Domain down, the list's image kind empty and the others missing: only the face domain moves.
        server.register("update", (params, s) -> PlatformServer.answer(1, "ok").put("info", new JSONObject()
                .put("domain_status", url.endsWith(s.requestHost()) ? 1 : 0)
                .put("whole_domain_list", new JSONObject().put("face", new JSONArray().put(url)).put("image", new JSONArray()))));
        String other = "http://localhost:" + URI.create(url).getPort();
        pointAt(other);
        doMain();
        assertEquals(true, results.get(0)[0]);
        assertEquals(url, BaseService.COMMON_DOMAIN_FACE);
        // The image domain keeps its old address because the answered image list is empty; kinds
        // missing from the answer are also left as they were.
        assertEquals(other, BaseService.COMMON_DOMAIN_IMAGE);

        // Every cached domain down: the index has passed the one cached domain -> toast, failure.
        server.stop();
        // With the server stopped, both the current domain and the single cached domain refuse, so
        // the expected result is failure, a null Initialation and a toast containing "requestId".
        doMain();
        assertEquals(false, results.get(0)[0]);
        assertNull(results.get(0)[1]);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("requestId"));
    }
}
