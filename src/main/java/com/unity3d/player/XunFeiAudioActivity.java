/*
 * Connects Unity to a speech recognition library. Unity supplies credentials through initSDK,
 * checks or requests the microphone permission, and sends base64 audio to runeAsrFile for one-shot
 * recognition. Results and errors arrive asynchronously in mAsrCallbacks and go to the
 * IFlyCallBack method of the SDKCallBack object as JSON with a numeric Code. The answer to the
 * permission request reaches the hosting activity, which matches PERMISSION_REQUEST_CODE and
 * reports on the same channel. The ASR object is created on first use and reused, and a counter
 * gives each run a new session tag.
 */
package com.unity3d.player;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.Spinner;

import com.iflytek.sparkchain.core.SparkChain;
import com.iflytek.sparkchain.core.SparkChainConfig;
import com.iflytek.sparkchain.core.asr.ASR;
import com.iflytek.sparkchain.core.asr.AsrCallbacks;

import java.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

public class XunFeiAudioActivity {
    private static final String TAG = "AEELog";
    //语音翻译权限
    static final int PERMISSION_REQUEST_CODE = 1001;
    private Activity unityActivity;
    private Spinner sp_language;
    //SDK 初始化成功
    private boolean isAuth = false;
    private String mFilePath = "";

    private ASR mAsr = null;

    private boolean isrun = false;
    private boolean isdws = false;

    private String startMode = "NONE";

    private String cacheInfo = "";
    //语言
    private String language = "zh_cn";
    /**
     * Base64 text of the last clip passed to runeAsrFile; it is sent back with the final text so
     * Unity can pair the result with its audio.
     */
    private String tempByteData = "";


    AsrCallbacks mAsrCallbacks = new AsrCallbacks() {
        @Override
        public void onResult(ASR.ASRResult result, Object usrTag) {
            int status = result.getStatus();
            String text = result.getBestMatchText();

            JSONObject info = new JSONObject();
            // Only results with status 2 produce a Code 4 message; results with any other status
            // are dropped.
            if (status == 2) {
                try {
                    info.put("Code", 4);
                    info.put("voiceContent", text);
                    info.put("base64Data", tempByteData);
                    UnityCallBack(info.toString());
                } catch (JSONException e) {
                }
            }


        }

        @Override
        public void onError(ASR.ASRError error, Object usrTag) {

            // An error is sent as Code 5 with the library's code and message, and the running flag
            // is cleared.
            int code = error.getCode();
            String msg = error.getErrMsg();
            JSONObject info = new JSONObject();
            try {
                info.put("Code", 5);
                info.put("ErrorCode", code);
                info.put("msg", msg);
                UnityCallBack(info.toString());
            } catch (JSONException e) {
            }
            isrun = false;
        }

        @Override
        public void onBeginOfSpeech() {

        }

        @Override
        public void onEndOfSpeech() {
        }
    };

    private void UnityCallBack(String json) {
        String objName = "SDKCallBack";
        String method = "IFlyCallBack";
        UnityPlayer.UnitySendMessage(objName, method, json);
    }

    public static enum ResultCode {
        //无麦克风权限
        NoPermission,
        //    开始录音
        StartRecord,
        //    停止录音
        StopRecord,
        //    录音错误
        RecordError,
        //    成功
        Sucess,
        //    错误
        Error,
        //    开始播放
        StartPlay,
        //    结束播放
        StopPlay,
        //    暂停播放
        PausePlay,
        //    恢复播放
        ResumePlay,
        //权限
        PermissionState,
    }

    /**
     * The activity is used for permission checks and requests and for the application context. The
     * answer to a permission request goes to that activity, not to this object.
     */
    public XunFeiAudioActivity(Activity activity) {
        unityActivity = activity;
    }

    private void initASR() {
        if (mAsr == null) {
            // 创建ASR对象
            mAsr = new ASR();
            // 注册回调函数
            mAsr.registerCallbacks(mAsrCallbacks);
        }
    }

    /**
     * Session counter. Each runeAsrFile call increments it and passes its decimal text as the
     * start tag, so the tags run "1", "2" and so on.
     */
    int count = 0;


    /**
     * 检查录音权限，已授权返回 "1"，否则返回 "-1"
     */
    public String hasRecordAudioPermission(String message) {

        int recordAudioPermission = unityActivity.checkSelfPermission(Manifest.permission.RECORD_AUDIO);
        boolean granted = recordAudioPermission == PackageManager.PERMISSION_GRANTED;

        if (!granted) {
            return "-1";
        } else {
            return "1";
        }
    }

    /**
     * Returns "" at once. The user's answer reaches
     * UnityPlayerActivity.onRequestPermissionsResult, which sends Code 10 with MicPermissionCode.
     */
    public String requestRecordAudioPermission(String message) {
        unityActivity.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, PERMISSION_REQUEST_CODE);
        return "";
    }

    /**
     * isAuth becomes true only when init returns 0. Invalid JSON in message throws to the caller
     * before the try. A missing credential key or an init exception is only printed and leaves
     * isAuth unchanged.
     */
    public String initSDK(String message) throws JSONException {


        JSONObject data = new JSONObject(message);

        try {
            SparkChainConfig config = SparkChainConfig.builder();
            config.appID(data.getString("APPID"))
                    .apiKey(data.getString("APIKey"))
                    .apiSecret(data.getString("APISecret"));

            int ret = SparkChain.getInst().init(unityActivity.getApplicationContext(), config);
            if (ret == 0) {
                isAuth = true;
            } else {
                isAuth = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    protected void onDestroy() {
        SparkChain.getInst().unInit();
    }

    /**
     * Malformed base64 makes the decoder throw before any session starts. If start returns 0, the
     * whole clip is written and the session stopped, and the recognised text arrives later in
     * onResult. If start fails, isrun stays false and this method sends nothing to Unity.
     */
    public String runeAsrFile(String messageData) {
        if (mAsr == null) {
            // 创建ASR对象
            initASR();
        }
        byte[] bAudio = Base64.getDecoder().decode(messageData);
        tempByteData = messageData;
        // 设置参数
        mAsr.language(language);

        mAsr.domain("iat");
        mAsr.accent("mandarin");
        mAsr.vinfo(true);
        // The dwa option is set only when language is zh_cn, and isdws records that it was set.
        if ("zh_cn".equals(language)) {
            mAsr.dwa("wpgs");
            isdws = true;
        }
        // 开始识别，每次使用新的会话编号
        count++;
        int ret = mAsr.start(count + "");
        if (ret == 0) {
            // 启动成功
            isrun = true;
            write(bAudio);
        } else {
            isrun = false;
        }
        return "";
    }

    /**
     * Writes the whole clip in one call, then pauses briefly and calls stop(false). An empty array
     * is not written, but stop still runs.
     */
    private void write(byte[] data) {
        try {
            if (data.length != -1) {
                if (data.length > 0) {
                    // The library receives a copy, not the caller's array.
                    byte[] temp = data.clone();
                    // 音频写入
                    mAsr.write(temp);
                    // 留出时间让SDK处理音频数据
                    Thread.sleep(5);
                }
            }
            Thread.sleep(1);
            mAsr.stop(false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
