/*
 * Tests XunFeiAudioActivity, which turns base64 audio into recognised text and answers microphone
 * permission queries, reporting to Unity through SDKCallBack.IFlyCallBack messages. Recognition
 * runs only after initSDK got an app id, a key and a non-empty secret; a result is then code 4
 * with the text and the original base64, and a failure code 5 with a non-zero error code.
 * Permission answers come back through the game activity's onRequestPermissionsResult and reach
 * Unity as code 10 with MicPermissionCode 1 or 0.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.fendatro.host.Launch;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** Speech recognition for Unity through the SparkChain stand-in. */
@RunWith(RobolectricTestRunner.class)
public class XunFeiAudioActivityTest {

    @Test
    public void recognisesAudioFileOnlyAfterInitWithCredentials() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XunFeiAudioActivity xunFei = new XunFeiAudioActivity(activity);
        // The test audio is UTF-8 text encoded as base64; the result's voiceContent equals that
        // text.
        String audio = Base64.getEncoder().encodeToString("打开背包".getBytes(StandardCharsets.UTF_8));
        UnityPlayer.messages.clear();

        xunFei.initSDK("{\"APPID\":\"5f000001\",\"APIKey\":\"key\",\"APISecret\":\"\"}");
        xunFei.runeAsrFile(audio);
        assertTrue("no recognition without a complete init", UnityPlayer.messages.isEmpty());

        xunFei.initSDK("{\"APPID\":\"5f000001\",\"APIKey\":\"key\",\"APISecret\":\"secret\"}");
        xunFei.runeAsrFile(audio);
        // Exactly one message: the earlier incomplete init left nothing behind.
        assertEquals(1, UnityPlayer.messages.size());
        JSONObject result = payload(UnityPlayer.messages.get(0));
        assertEquals(4, result.getInt("Code"));
        assertEquals("打开背包", result.getString("voiceContent"));
        assertEquals(audio, result.getString("base64Data"));

        // Empty audio fails recognition.
        xunFei.runeAsrFile("");
        JSONObject error = payload(UnityPlayer.messages.get(1));
        assertEquals(5, error.getInt("Code"));
        assertTrue(error.getInt("ErrorCode") != 0);
    }

    @Test
    public void microphonePermissionAnswerReachesUnity() throws Exception {
        Activity activity = Launch.start();
        XunFeiAudioActivity xunFei = new XunFeiAudioActivity(activity);
        // Answers "-1" before the permission is granted and "1" after.
        assertEquals("-1", xunFei.hasRecordAudioPermission(""));

        xunFei.requestRecordAudioPermission("");
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1001, request.requestCode);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The grant is delivered through the launched game activity's own result callback.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        JSONObject granted = payload(UnityPlayer.messages.get(UnityPlayer.messages.size() - 1));
        assertEquals(10, granted.getInt("Code"));
        assertEquals(1, granted.getInt("MicPermissionCode"));
        assertEquals("1", xunFei.hasRecordAudioPermission(""));

        // a cancelled request (no answers) counts as refused
        activity.onRequestPermissionsResult(1001, request.requestedPermissions, new int[0]);
        JSONObject refused = payload(UnityPlayer.messages.get(UnityPlayer.messages.size() - 1));
        assertEquals(10, refused.getInt("Code"));
        assertEquals(0, refused.getInt("MicPermissionCode"));
    }

    static JSONObject payload(String message) throws Exception {
        String prefix = "SDKCallBack.IFlyCallBack(";
        assertTrue(message, message.startsWith(prefix));
        // Strips the prefix and the closing parenthesis, leaving the JSON object.
        return new JSONObject(message.substring(prefix.length(), message.length() - 1));
    }
}
