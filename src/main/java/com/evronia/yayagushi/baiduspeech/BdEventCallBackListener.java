/*
 * Parses the JSON params only for the three events it hands on, and calls the one listener given
 * at construction. A null listener ignores every event, and params that fail to parse are logged
 * and produce no callback.
 */
package com.evronia.yayagushi.baiduspeech;

import com.baidu.speech.EventListener;
import com.baidu.speech.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the events of the Baidu "asr" EventManager into the calls of IBdRecognizeListener:
 * "asr.partial" carries the partial or final results, "asr.finish" a non-zero error, and
 * "asr.exit" ends every recognition. Other events are not handed on.
 */
public class BdEventCallBackListener implements EventListener {
    /**
     * The canonical class name, used as the log tag.
     */
    private final String tag = getClass().getCanonicalName();

    private final IBdRecognizeListener listener;

    public BdEventCallBackListener(IBdRecognizeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onEvent(String name, String params, byte[] data, int offset, int length) {
        // With no listener, nothing is parsed at all.
        if (listener == null) {
            return;
        }
        try {
            if ("asr.partial".equals(name)) {
                JSONObject json = new JSONObject(params);
                // toArray yields an empty array when the key is missing, so the listener never
                // receives null.
                String[] results = toArray(json.optJSONArray("results_recognition"));
                // result_type tells the final result from the ones given while still speaking.
                if ("final_result".equals(json.optString("result_type"))) {
                    listener.onAsrFinalResult(results);
                } else if ("partial_result".equals(json.optString("result_type"))) {
                    listener.onAsrPartialResult(results);
                }
            } else if ("asr.finish".equals(name)) {
                JSONObject json = new JSONObject(params);
                // optInt returns 0 when "error" is missing, so such an event counts as a normal
                // end.
                int error = json.optInt("error");
                // error 0 is a normal end; its results came with "asr.partial".
                if (error != 0) {
                    listener.onAsrFinishError(error, json.optInt("sub_error"), json.optString("desc"));
                }
            } else if ("asr.exit".equals(name)) {
                // Its params are never parsed, so bad params cannot hold this callback back.
                listener.onAsrExit();
            }
        } catch (JSONException e) {
            // Only building the JSONObject from params can throw here, since the opt methods
            // return defaults instead.
            LogUtil.w(tag, "onEvent==" + name + " params not parsed: " + params);
        }
    }

    /**
     * optString gives "" for an absent element and the text form for a non-string one, so every
     * slot is filled.
     */
    private static String[] toArray(JSONArray array) {
        if (array == null) {
            return new String[0];
        }
        String[] results = new String[array.length()];
        for (int i = 0; i < array.length(); i++) {
            results[i] = array.optString(i);
        }
        return results;
    }
}
