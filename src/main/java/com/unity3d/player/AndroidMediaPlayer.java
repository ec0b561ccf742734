package com.unity3d.player;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps one MediaPlayer held in a static field, so all instances share the same player and
 * context. State changes go to Unity's "SDKCallBack" object, method "IFlyCallBack", as JSON
 * {"Code": n}: 6 started, 7 completed or stopped, 8 paused, 9 resumed, 11 error.
 */
public class AndroidMediaPlayer {

    private static MediaPlayer mediaPlayer;
    private static Context context;

    public AndroidMediaPlayer(Context applicationcontext) {
        // Stored statically; each new construction replaces the context for all instances.
        AndroidMediaPlayer.context = applicationcontext;

    }

    /**
     * Copies an asset into <external files dir>/media under its bare file name, e.g. "audio/a.mp3"
     * becomes ".../media/a.mp3". An existing file is overwritten. Returns null on IOException.
     */
    private String copyFromStreamingAssets(String relativeMediaPath) {
        try (InputStream fileinput = context.getAssets().open(relativeMediaPath)) {

            File outdir = new File(context.getExternalFilesDir(null), "media");//保存的地址

            if (!outdir.exists()) {//没有这个文件夹我们就创建
                outdir.mkdirs();
            }

            File outFile = new File(outdir, new File(relativeMediaPath).getName());//获取文件名字

            try (FileOutputStream outfileoutputstream = new FileOutputStream(outFile)) {

                byte[] buffer = new byte[1024];
                int length;

                // read returns -1 at end of stream, so the loop stops there.
                while ((length = fileinput.read(buffer)) > 0) {
                    outfileoutputstream.write(buffer, 0, length);
                }
            }

            return outFile.getAbsolutePath();  //返回复制后文件的地址
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 停止正在播放的MP3
     */
    private void stopNowMp3() {
        if (mediaPlayer != null) {
            // stop only while playing; release always happens, and the field is cleared so later
            // calls see no player.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * 得到正在播放音乐的当前播放位置
     */
    public int getCurrentPosition() {
        // 如果mediaPlayer等于null则返回0否则返回MediaPlayer的当前播放位置
        if (mediaPlayer == null)
            return 0;
        // Position in milliseconds, as MediaPlayer reports it; 0 when there is no player.
        return mediaPlayer.getCurrentPosition();
    }

    /**
     * 得到正在播放音乐的总时长
     */
    public int getDuration() {
        if (mediaPlayer == null)
            return 0;
        return mediaPlayer.getDuration();
    }

    /**
     * 获取MP3状态
     *
     * @param str 没啥用的参数
     * @return 字符串
     */
    public String isPlaying(String str) {
        // 默认Mp3没有播放
        String state = "0";
        // Returns "1" only while playing, otherwise "0". The argument is ignored.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                //更改为正在播放
                state = "1";
            }
        }
        return state;
    }

    /**
     * 暂停MP3
     */
    public void pauseMP3() {

        if (mediaPlayer == null)
            return;
        if (mediaPlayer.isPlaying()) {
            // Code 8 is sent only when playback was actually paused.
            mediaPlayer.pause();
            JSONObject message = new JSONObject();
            try {
                message.put("Code", 8);
                UnityPlayer.UnitySendMessage("SDKCallBack", "IFlyCallBack", message.toString());
            } catch (JSONException e) {

            }
        }
    }

    /**
     * 播放MP3
     *
     * @param mp3Path 路径
     */
    public String playMP3(String mp3Path) {
        // Any existing player is released first, so only one track plays at a time. Setup failures
        // are printed and "" is returned without a code.
        try {

            // 先停止正在播放的MP3
            stopNowMp3();

            // 初始化mediaPlayer
            mediaPlayer = new MediaPlayer();

            // 设置音频源
            mediaPlayer.setDataSource(mp3Path);

            // 准备
            mediaPlayer.prepare();

            // 开始播放
            mediaPlayer.start();
            // Code 6 is sent only after start succeeded.
            JSONObject message = new JSONObject();
            try {
                message.put("Code", 6);
                UnityPlayer.UnitySendMessage("SDKCallBack", "IFlyCallBack", message.toString());
            } catch (JSONException e) {

            }


            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                // 在音频播放完毕时被调用
                @Override
                public void onCompletion(MediaPlayer player) {
                    JSONObject message = new JSONObject();
                    try {
                        message.put("Code", 7);
                        UnityPlayer.UnitySendMessage("SDKCallBack", "IFlyCallBack", message.toString());
                    } catch (JSONException e) {

                    }
                }
            });

            // 在MediaPlayer 播放音频时发生错误时被调用
            // 只要返回了true，音频则不会去回调播放完毕方法
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer player, int what, int extra) {

                    // 如果发生错误时要停止音频
                    player.stop();
                    // 释放MediaPlayer
                    player.release();
                    mediaPlayer = null;
                    JSONObject message = new JSONObject();
                    try {
                        message.put("Code", 11);
                        message.put("ErrorCode", what);
                        message.put("ErrorCodeExtra", extra);
                        UnityPlayer.UnitySendMessage("SDKCallBack", "IFlyCallBack", message.toString());
                    } catch (JSONException e) {

                    }
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public void playMP3FromStreamingAssets(String path) {
        try {
            String audioPath = copyFromStreamingAssets(path);  //复制后的音频地址
            //复制失败时地址为空
            if (audioPath != null) {
                playMP3("file://" + audioPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 恢复MP3
     */
    public void resumeMP3() {
        if (mediaPlayer == null)
            return;
        // Code 9 is sent only when the player was not already playing.
        if (!mediaPlayer.isPlaying()) {
            // 播放一个音频
            mediaPlayer.start();
            JSONObject message = new JSONObject();
            try {
                message.put("Code", 9);
                UnityPlayer.UnitySendMessage("SDKCallBack", "IFlyCallBack", message.toString());
            } catch (JSONException e) {

            }
        }
    }

    /**
     * 停止MP3
     */
    public String stopMP3(String str) {
        if (mediaPlayer == null)
            return "";
        if (mediaPlayer.isPlaying()) {
            // 停止音频的播放
            mediaPlayer.stop();

        }
        // 释放MediaPlayer
        mediaPlayer.release();

        mediaPlayer = null;
        JSONObject message = new JSONObject();
        try {
            // Stopping sends code 7, the same code as natural completion.
            message.put("Code", 7);
            UnityPlayer.UnitySendMessage("SDKCallBack", "IFlyCallBack", message.toString());
        } catch (JSONException e) {

        }
        return "";
    }

    public void seekTo(int pos) {
        if (mediaPlayer != null) {
            // Position in milliseconds; ignored when there is no player.
            mediaPlayer.seekTo(pos);
        }
    }

    public void setVolume(float left, float right) {
        if (mediaPlayer != null) {
            // MediaPlayer volumes range from 0.0 to 1.0 per channel.
            mediaPlayer.setVolume(left, right);
        }
    }

    public void setLooping(boolean looping) {
        if (mediaPlayer != null) {
            // Takes effect only on the current player. A later playMP3 creates a new player
            // without this setting.
            mediaPlayer.setLooping(looping);
        }
    }
}
