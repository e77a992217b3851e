// Plain stand-in for Tencent AAI's AAIClient (speech recognition): there is no speech service
// here, so a started recognition hears no speech: it reports the recording starting, the silence
// timeout, the recording stopping, and a failure with no result, on a worker thread as the SDK does.
package com.tencent.aai;

import android.content.Context;

import com.tencent.aai.auth.AbsCredentialProvider;
import com.tencent.aai.exception.ClientException;
import com.tencent.aai.listener.AudioRecognizeResultListener;
import com.tencent.aai.listener.AudioRecognizeStateListener;
import com.tencent.aai.model.AudioRecognizeConfiguration;
import com.tencent.aai.model.AudioRecognizeRequest;

public class AAIClient {
    /** The SDK's code for "no speech was recognized". */
    public static final int ERROR_NO_SPEECH = -106;

    private Thread task;

    public AAIClient(Context context, int appId, int projectId, String secretId,
                     AbsCredentialProvider credentialProvider) {
    }

    public synchronized void startAudioRecognize(final AudioRecognizeRequest request,
                                                 final AudioRecognizeResultListener resultListener,
                                                 final AudioRecognizeStateListener stateListener,
                                                 AudioRecognizeConfiguration configuration) {
        task = new Thread(new Runnable() {
            @Override
            public void run() {
                stateListener.onStartRecord(request);
                stateListener.onSilentDetectTimeOut();
                stateListener.onStopRecord(request);
                resultListener.onFailure(request, new ClientException(ERROR_NO_SPEECH, "no speech recognized"), null, null);
                synchronized (AAIClient.this) {
                    task = null;
                }
            }
        }, "AAIClient");
        task.start();
    }

    /**
     * Stops nothing here: a running worker still sends every callback, onFailure included, and the
     * result only says whether it was still running, while the SDK ends the recording.
     */
    public synchronized boolean stopAudioRecognize() {
        return task != null;
    }

    /** Whether a recognition was still running. */
    public synchronized boolean cancelAudioRecognize() {
        return task != null;
    }

    public void release() {
    }
}
