package com.iflytek.sparkchain.core.asr;

/**
 * Stand-in for the iFlytek SparkChain speech SDK's recognition callbacks (the service is not part
 * of this project).
 */
public interface AsrCallbacks {
    void onResult(ASR.ASRResult result, Object usrTag);

    void onError(ASR.ASRError error, Object usrTag);

    void onBeginOfSpeech();

    void onEndOfSpeech();
}
