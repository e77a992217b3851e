package com.evronia.yayagushi.baiduspeech;

/**
 * Results of one Baidu recognition started by BdSpeechRecognizerHelper.startRecord, handed on by
 * BdEventCallBackListener on the thread the recognizer posts its events on.
 */
public interface IBdRecognizeListener {
    /**
     * 临时识别结果，说话过程中多次回调
     */
    void onAsrPartialResult(String[] results);

    /**
     * 最终识别结果，第一个为最佳结果
     */
    void onAsrFinalResult(String[] results);

    /**
     * 识别出错，如没有识别到语音（errorCode 7）
     */
    void onAsrFinishError(int errorCode, int subErrorCode, String desc);

    /**
     * 识别引擎结束，每次识别（包括停止和取消）都以此结束
     */
    void onAsrExit();
}
