/*
 * Sends the five media rule requests of BaseMediaReport to the test platform server through one
 * shared callback. It checks that each request arrived successfully with its parameters. Each
 * callback outcome appends to a list, so the test waits for five entries and then requires every
 * one to be "next". Each request's sign must equal the MD5 of HttpConstant.commMd5key followed by
 * that request's own time parameter.
 */
package com.fendatro.media;

import com.fendatro.host.Host;
import com.fendatro.host.Launch;
import com.fendatro.host.PlatformServer;
import com.fendatro.sdk.model.BaseData;
import com.fendatro.sdk.net.http.Callback;
import com.fendatro.sdk.net.http.HttpConstant;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.net.utilss.MD5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.annotation.LooperMode.Mode.PAUSED;

/** The five media rule requests reach the server, signed with the common key. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(PAUSED)
public class BaseMediaReportTest {

    @Test
    public void fiveRuleRequestsReachTheServerSigned() {
        PlatformServer server = Launch.server();
        // No activity is started in this test, so the application context is placed into
        // BaseInfo.gContext by hand.
        BaseInfo.gContext = RuntimeEnvironment.getApplication();
        final List<String> seen = new ArrayList<>();
        Callback<BaseData> callback = new Callback<BaseData>(BaseData.class) {
            @Override
            protected void onError(int code, String msg, String requestId) {
                // Errors are recorded with their message, so a failed request shows up as a
                // non-"next" entry in the loop below.
                seen.add("error " + msg);
            }

            @Override
            protected void onNext(BaseData data) {
                seen.add("next");
            }
        };
        BaseMediaReport report = new BaseMediaReport();
        report.getMediaCreateRoleRule("ad7", "m1", "媒体", callback);
        report.getMediaLoginRule("ad7", "m1", "媒体", callback);
        report.getMediaTutorialFinishRule("ad7", "m1", "媒体", callback);
        report.getMediaUpdateLevelRule("ad7", "m1", "媒体", callback);
        report.getMediaViewContentRule("ad7", "m1", "媒体", callback);
        // Waiting for five entries covers both outcomes, since onNext and onError each add one.
        assertTrue(Host.waitFor(() -> seen.size() == 5, 10000));
        for (String s : seen) {
            assertEquals("next", s);
        }
        for (String path : new String[]{"/media/create_role_rule", "/media/login_rule", "/media/tutorial_finish_rule",
                "/media/update_level_rule", "/media/view_content_rule"}) {
            // Reads the first request the server recorded for each rule path.
            Map<String, String> p = server.requests(path).get(0);
            // For a request with time T, the expected sign is MD5(commMd5key + T), so the sign
            // depends only on the common key and that request's time.
            assertEquals(MD5.getMD5String(HttpConstant.commMd5key + p.get("time")), p.get("sign"));
            assertEquals("ad7", p.get("ad_id"));
            assertEquals("媒体", p.get("media_app_name"));
        }
    }
}
