/*
 * Keeps one shared wrapper around a speech engine of type "asr". It forwards start, stop and
 * cancel commands and tears the engine down in release2. getInstance wraps the caller's
 * IBdRecognizeListener in a BdEventCallBackListener and builds the helper once. Later calls return
 * that instance and ignore their arguments. A static initialized flag gates every command: it is
 * set when the engine is created and cleared by release2, after which getInstance can build a
 * fresh instance.
 */
package com.evronia.yayagushi.baiduspeech;

import android.content.Context;

import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;
import com.baidu.speech.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BdSpeechRecognizerHelper {
    private final String tag = getClass().getCanonicalName();

    /**
     * The flag is static, so it describes the one live engine rather than a particular object.
     */
    private static volatile boolean initialized = false;
    private EventManager eventManager;

    private EventListener listener;
    private static BdSpeechRecognizerHelper instance;

    private BdSpeechRecognizerHelper(Context context, EventListener listener) {
        // A construction attempt while the flag is set only logs and returns without creating an
        // engine or registering the listener.
        if (initialized) {
            LogUtil.w(tag, "BdSpeechRecognizerHelper==请不要重复创建，调用release方法之后在调用");
            return;
        }
        initialized = true;
        this.listener=listener;
        eventManager = EventManagerFactory.create(context, "asr");
        eventManager.registerListener(listener);
    }

    public static BdSpeechRecognizerHelper getInstance(Context context, IBdRecognizeListener listener) {
        if (instance == null) {
            synchronized (BdSpeechRecognizerHelper.class) {
                if (instance == null) {
                    // The application context is stored so that an Activity passed in is not held
                    // by the singleton.
                    instance = new BdSpeechRecognizerHelper(context.getApplicationContext(), listener);
                }
            }
        }
        return instance;
    }

    private BdSpeechRecognizerHelper(Context context, final IBdRecognizeListener listener) {
        this(context, new BdEventCallBackListener(listener));
    }

    public void startRecord() {
        if (!initialized) {
            LogUtil.w(tag, "startRecord==release()方法已经被调用");
            return;
        }
        // The parameters become JSON such as
        // {"accept-audio-volume":false,"disable-punctuation":true}. Key order may vary because the
        // map is a HashMap.
        Map<String, Object> params = new HashMap<>(1);
        params.put("accept-audio-volume", false);
        params.put("disable-punctuation", true);
        String json = new JSONObject(params).toString();
        eventManager.send("asr.start", json, null, 0, 0);
    }

    public void stopRecord() {
        if (!initialized) {
            LogUtil.w(tag, "stopRecord==release()方法已经被调用");
            return;
        }
        eventManager.send("asr.stop", "{}", null, 0, 0);
    }

    public void cancelRecord() {
        if (!initialized) {
            LogUtil.w(tag, "cancelRecord==release()方法已经被调用");
            return;
        }
        eventManager.send("asr.cancel", "{}", null, 0, 0);
    }

    public void release2() {
        if (eventManager == null) {
            return;
        }
        // The cancel is sent while initialized is still true. Clearing the flag first would turn
        // cancelRecord into a no-op. Once eventManager is null, a repeated call returns early.
        instance = null;
        cancelRecord();
        eventManager.unregisterListener(this.listener);
        eventManager = null;
        initialized = false;
    }

}
