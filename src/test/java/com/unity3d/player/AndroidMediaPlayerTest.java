/*
 * Tests AndroidMediaPlayer, which plays audio for Unity and reports state changes by adding an
 * SDKCallBack.IFlyCallBack message with a Code to UnityPlayer.messages. Each track is first
 * registered with ShadowMediaPlayer so it prepares with a known duration; the checks then read the
 * newest message, the player's getters and, by reflection, the static MediaPlayer it holds. In
 * these tests play sends 6, stop and natural completion 7, pause 8, resume 9 and a player error
 * 11, while calls made with no player send nothing and return zero or "0".
 */
package com.unity3d.player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;

/** The Unity-side music player and the codes it sends to IFlyCallBack. */
@RunWith(RobolectricTestRunner.class)
public class AndroidMediaPlayerTest {
    private Context context;
    private AndroidMediaPlayer player;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        player = new AndroidMediaPlayer(context);
        // Messages persist across tests, so each test starts from an empty list.
        UnityPlayer.messages.clear();
    }

    private static ShadowMediaPlayer.MediaInfo addMedia(String path, int durationMs) {
        // The shadow prepares only sources with registered info; the second argument is the
        // preparation delay in milliseconds, here none.
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(durationMs, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), info);
        return info;
    }

    private static String last() {
        // Returns an empty string instead of failing when no message has been sent.
        return UnityPlayer.messages.isEmpty() ? "" : UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
    }

    private static String code(int code) {
        return "SDKCallBack.IFlyCallBack({\"Code\":" + code + "})";
    }

    private static MediaPlayer current() throws Exception {
        Field f = AndroidMediaPlayer.class.getDeclaredField("mediaPlayer");
        f.setAccessible(true);
        // The field is static, so it is read with a null target; the test uses it to check volume
        // and looping on the real player.
        return (MediaPlayer) f.get(null);
    }

    @Test
    public void playPauseResumeStopAndControls() throws Exception {
        addMedia("/music/a.mp3", 10000);
        player.playMP3("/music/a.mp3");
        assertEquals(code(6), last());
        assertEquals("1", player.isPlaying(""));
        assertEquals(10000, player.getDuration());

        player.seekTo(2500);
        // The seek completes on the main looper, so the looper is idled before the position is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2500, player.getCurrentPosition());
        player.setVolume(0.25f, 0.75f);
        ShadowMediaPlayer shadow = shadowOf(current());
        assertEquals(0.25f, shadow.getLeftVolume(), 0.001f);
        assertEquals(0.75f, shadow.getRightVolume(), 0.001f);
        player.setLooping(true);
        assertTrue(current().isLooping());

        player.pauseMP3();
        assertEquals(code(8), last());
        assertEquals("0", player.isPlaying(""));
        int count = UnityPlayer.messages.size();
        player.pauseMP3();
        assertEquals("pausing a paused player sends nothing", count, UnityPlayer.messages.size());

        player.resumeMP3();
        assertEquals(code(9), last());
        player.resumeMP3();
        // The second resume adds nothing: the count is the earlier one plus the single code 9
        // message.
        assertEquals("resuming a playing player sends nothing", count + 1, UnityPlayer.messages.size());

        player.stopMP3("");
        assertEquals(code(7), last());

        // no player any more: every call is a harmless no-op
        count = UnityPlayer.messages.size();
        player.pauseMP3();
        player.resumeMP3();
        player.stopMP3("");
        player.seekTo(100);
        player.setVolume(1f, 1f);
        player.setLooping(true);
        assertEquals("0", player.isPlaying(""));
        assertEquals(0, player.getCurrentPosition());
        assertEquals(0, player.getDuration());
        assertEquals(count, UnityPlayer.messages.size());
    }

    @Test
    public void completionAndErrorAreReported() throws Exception {
        addMedia("/music/short.mp3", 1000);
        player.playMP3("/music/short.mp3");
        // Idling 1100 ms runs past the end of the 1000 ms track, so completion reports code 7.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(code(7), last());

        // The shadow raises error what 1, extra -1004 at 200 ms into playback; idling 300 ms
        // reaches it, and the message carries both values.
        addMedia("/music/broken.mp3", 5000).scheduleErrorAtOffset(200, 1, -1004);
        player.playMP3("/music/broken.mp3");
        assertEquals(code(6), last());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("SDKCallBack.IFlyCallBack({\"Code\":11,\"ErrorCode\":1,\"ErrorCodeExtra\":-1004})", last());
        // the released player is gone: the controls are no-ops
        int count = UnityPlayer.messages.size();
        player.pauseMP3();
        player.stopMP3("");
        assertEquals(0, player.getCurrentPosition());
        assertEquals(count, UnityPlayer.messages.size());

        // after an error the next track plays again
        addMedia("/music/next.mp3", 5000);
        // A new play builds a new player, so the earlier error does not stop it.
        player.playMP3("/music/next.mp3");
        assertEquals(code(6), last());
        assertEquals("1", player.isPlaying(""));
        player.stopMP3("");
    }

    @Test
    public void playsACopyOfAnAsset() throws Exception {
        String asset = "fendatro_local_permission.json";
        // The asset is expected to be copied into a media folder under the external files
        // directory and played by file URI, so that URI is registered before playing.
        File copy = new File(new File(context.getExternalFilesDir(null), "media"), asset);
        addMedia("file://" + copy.getAbsolutePath(), 3000);

        player.playMP3FromStreamingAssets(asset);

        assertEquals(code(6), last());
        byte[] expected;
        try (InputStream in = context.getAssets().open(asset)) {
            expected = in.readAllBytes();
        }
        // The copy must hold the asset's exact bytes.
        assertArrayEquals(expected, Files.readAllBytes(copy.toPath()));

        int count = UnityPlayer.messages.size();
        player.playMP3FromStreamingAssets("no/such/file.mp3");
        assertEquals("a missing asset plays nothing", count, UnityPlayer.messages.size());
        // No file named after the missing asset's last path segment is left in the media folder.
        assertFalse(new File(copy.getParentFile(), "file.mp3").exists());
        player.stopMP3("");
    }
}
