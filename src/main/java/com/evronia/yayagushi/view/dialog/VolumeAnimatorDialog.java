/*
 * A full-screen voice search dialog built on Tencent's AAI speech SDK. When its content view is
 * built, it creates an AAIClient from the Builder's appId and secretId, starts recognition on an
 * IO thread, and starts a 4000 ms timer that shows a fallback title if no text has arrived. SDK
 * callbacks touch the views through runOnUiThread. A final non-empty result is shown, then handed
 * to the search listener 800 ms later, and the dialog exits. An empty result, a failure or a close
 * tap exits at once, with a toast when the failure code is 4002. Exiting releases the client on IO
 * and dismisses on the main thread; onDismiss also releases it, and onDestroy disposes the timers
 * and the exit subscription.
 */
package com.evronia.yayagushi.view.dialog;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.evronia.lib.common.utils.LogUtil;
import com.evronia.lib.common.utils.StringUtil;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.dialog.BaseDialogFragment;
import com.evronia.yayagushi.utils.LrtsCredentialProvider;
import com.evronia.yayagushi.utils.PreferencesUtil;
import com.evronia.yayagushi.utils.ToastUtil;
import com.evronia.yayagushi.utils.Utils;
import com.evronia.yayagushi.view.font.FontTextView;
import com.tencent.aai.AAIClient;
import com.tencent.aai.audio.data.AudioRecordDataSource;
import com.tencent.aai.config.ClientConfiguration;
import com.tencent.aai.exception.ClientException;
import com.tencent.aai.exception.ServerException;
import com.tencent.aai.listener.AudioRecognizeResultListener;
import com.tencent.aai.listener.AudioRecognizeStateListener;
import com.tencent.aai.log.AAILogger;
import com.tencent.aai.model.AudioRecognizeConfiguration;
import com.tencent.aai.model.AudioRecognizeRequest;
import com.tencent.aai.model.AudioRecognizeResult;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import ixrovik.dalsanex.netwrapper.gson.TrycatchGson;

public class VolumeAnimatorDialog extends BaseDialogFragment implements View.OnClickListener {
    private static final String TAG = "SpeechSearch";
    /**
     * handleFailure compares a with 4002. If the JSON lacks the field, a stays 0 and no toast is
     * shown.
     */
    public static class FailureResponse {
        // read by Gson under this field name
        public int a;
    }

    /**
     * When a value is not set, appId is 0 and secretId is null. Both go straight into the
     * AAIClient constructor.
     */
    public static class Builder {
        private OnVolumeDialogSearchListener mOnVolumeDialogSearchListener;
        private int appId;
        private String secretId;

        /**
         * Despite its name, this sets the listener that receives the recognized text from
         * delayDismissSearch.
         */
        public Builder setOnVolumeDialogDismissListener(OnVolumeDialogSearchListener listener) {
            mOnVolumeDialogSearchListener = listener;
            return this;
        }

        public Builder setAppId(int appId) {
            this.appId = appId;
            return this;
        }

        public Builder setSecretId(String secretId) {
            this.secretId = secretId;
            return this;
        }

        public VolumeAnimatorDialog build() {
            VolumeAnimatorDialog dialogFragment = new VolumeAnimatorDialog();
            dialogFragment.appId = appId;
            dialogFragment.secretId = secretId;
            dialogFragment.mOnVolumeDialogSearchListener = mOnVolumeDialogSearchListener;
            return dialogFragment;
        }
    }

    private OnVolumeDialogSearchListener mOnVolumeDialogSearchListener;

    private FontTextView mTvVolumeTitle, mTvVolumeContent;
    /**
     * Stays null until a non-empty final result arrives. It is read by showNoVoiceTitle and passed
     * to the search listener.
     */
    private String mRecordVoiceStr;

    /**
     * Holds both timers and the exit subscription so onDestroy can cancel them together. The start
     * and release Singles are not added to it.
     */
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * Created in initSpeechSdk and set back to null by releaseAaiClient, which both exit and
     * onDismiss run.
     */
    private AAIClient aaiClient;
    private int appId;
    private String secretId;

    @Override
    public int getStyle() {
        return R.style.volume_dialog;
    }

    @Override
    public int getWidth() {
        // A stored width below 1 falls back to the screen width. This includes the default 0
        // returned when the key is absent.
        int width = PreferencesUtil.getInstance(getActivity()).getInt("pref_key_display_width", 0);
        if (width < 1) {
            width = Utils.getScreenWidth(MainApplication.getInstance());
        }
        return width;
    }
    @Override
    public int getHeight() {
        return Utils.getScreenHeight(MainApplication.getInstance());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_search_volume_animator;
    }

    @Override
    public void initContentView(View view) {
        mTvVolumeTitle = view.findViewById(R.id.tv_volume_title);
        mTvVolumeContent = view.findViewById(R.id.tv_volume_content);

        ImageView imageView = view.findViewById(R.id.iv_close);
        imageView.setOnClickListener(this);

        initSpeechSdk();
        // Runs even when no client was created, so the fallback title can still appear.
        checkMuteTimer();
    }

    private void checkMuteTimer() {
        mCompositeDisposable.add(Observable.timer(4000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showNoVoiceTitle));
    }

    private void showNoVoiceTitle(Long aLong) throws Exception {
        // TextUtils.isEmpty treats null and "" alike, so the title changes only when no final text
        // has been stored.
        if (TextUtils.isEmpty(mRecordVoiceStr)) {
            setVolumeTitle("抱歉我没听懂");
        }
    }

    private void initSpeechSdk() {
        // An empty lambda is set as the SDK logger listener, so the messages handed to it are
        // dropped.
        AAILogger.setLoggerListener(s -> {
        });
        ClientConfiguration.setAudioRecognizeConnectTimeout(3000);
        ClientConfiguration.setAudioRecognizeWriteTimeout(5000);
        LogUtil.print(Log.DEBUG, TAG, "appId=" + appId + ",   secretId=" + secretId);
        // Without an attached activity, no client is created and recognition never starts.
        if(getActivity() != null) {
            aaiClient = new AAIClient(getActivity(), appId, 0, secretId, new LrtsCredentialProvider());
            // This Single only moves the start call onto an IO thread. Its emitter is never
            // signalled, and the subscription is not kept.
            Single.create(this::startAudioRecognize).subscribeOn(Schedulers.io()).subscribe();
        }
    }

    private void delayDismissDialog() {
        // Waits 800 ms after the text is shown, then delivers on the main thread.
        mCompositeDisposable.add(Observable.timer(800, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::delayDismissSearch));
    }

    private void delayDismissSearch(Long aLong) throws Exception {
        // The listener receives the text before exit releases the client and dismisses the dialog.
        if (mOnVolumeDialogSearchListener != null) {
            mOnVolumeDialogSearchListener.volumeSearch(mRecordVoiceStr);
        }
        LogUtil.print(Log.DEBUG, TAG, "delayDismissDialog exit");
        exit();
    }

    private final AudioRecognizeResultListener audioRecognizeResultListener = new AudioRecognizeResultListener() {

        @Override
        public void onSliceSuccess(AudioRecognizeRequest audioRecognizeRequest, AudioRecognizeResult audioRecognizeResult, int i) {
            LogUtil.print(Log.DEBUG, TAG, "分片on slice success..");
            if (null != audioRecognizeResult) {
                LogUtil.print(Log.DEBUG, TAG, "分片slice seq =" + i
                        + "voiceid =" + audioRecognizeResult.getVoiceId()
                        + "result = " + audioRecognizeResult.getText()
                        + "startTime =" + audioRecognizeResult.getStartTime()
                        + "endTime = " + audioRecognizeResult.getEndTime());

                LogUtil.print(Log.DEBUG, TAG, "分片on slice success..   ResultJson =" + audioRecognizeResult.getResultJson());
                // The null check covers a client already released by exit. Any slice carrying text
                // stops recording, instead of waiting for silence detection.
                if (null != aaiClient && StringUtil.isNotEmptyOrNull(audioRecognizeResult.getText())) {
                    LogUtil.print(Log.DEBUG, TAG, "分片on slice success.. result=" + audioRecognizeResult.getText() + " stopAudioRecognize");
                    aaiClient.stopAudioRecognize();
                }
            }
        }

        @Override
        public void onSegmentSuccess(AudioRecognizeRequest audioRecognizeRequest, AudioRecognizeResult audioRecognizeResult, int i) {
            LogUtil.print(Log.DEBUG, TAG, "语音流on segment success");
            if (null != audioRecognizeResult) {
                LogUtil.print(Log.DEBUG, TAG, "语音流segment seq =" + i
                        + "voiceid =" + audioRecognizeResult.getVoiceId()
                        + "result = " + audioRecognizeResult.getText()
                        + "startTime =" + audioRecognizeResult.getStartTime()
                        + "endTime = " + audioRecognizeResult.getEndTime());

                LogUtil.print(Log.DEBUG, TAG, "语音流segment success..   ResultJson =" + audioRecognizeResult.getResultJson());
            }
        }

        @Override
        public void onSuccess(final AudioRecognizeRequest audioRecognizeRequest, final String result) {
            LogUtil.print(Log.DEBUG, TAG, "识别结束, onSuccess..");
            LogUtil.print(Log.DEBUG, TAG, "识别结束, result = " + result);
            // handleSuccess changes views, so it is posted to the UI thread. If the fragment is
            // detached, the result is dropped.
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> handleSuccess(result));
            }
        }

        @Override
        public void onFailure(final AudioRecognizeRequest audioRecognizeRequest, final ClientException clientException
                , final ServerException serverException, final String response) {
            LogUtil.print(Log.DEBUG, TAG, "onFailure..");
            if (null != response) {
                LogUtil.print(Log.DEBUG, TAG, "onFailure response.. :" + response);
            }
            if (null != clientException) {
                LogUtil.print(Log.DEBUG, TAG, "onFailure..clientException:" + clientException);
            }
            if (null != serverException) {
                LogUtil.print(Log.DEBUG, TAG, "onFailure..serverException:" + serverException);
            }
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> handleFailure(response));
            }
        }

        private void handleSuccess(final String result) {
            // Non-empty text is stored and shown with the title cleared, then searched after 800
            // ms. Null or empty text exits without calling the listener.
            if (StringUtil.isNotEmptyOrNull(result)) {
                LogUtil.print(Log.DEBUG, TAG, "onSuccess.. stopAnim " + result);
                mRecordVoiceStr = result;
                setVolumeContent(mRecordVoiceStr);
                delayDismissDialog();
            } else {
                LogUtil.print(Log.DEBUG, TAG, "onSuccess exit");
                VolumeAnimatorDialog.this.exit();
            }
        }


        /**
         * 失败回调
         * @param response 响应
         */
        private void handleFailure(final String response) {
            if (response != null) {
                // When fromJson is null or a differs from 4002, no toast is shown. The dialog
                // exits in every case, including a null response.
                FailureResponse fromJson = new TrycatchGson().fromJson(response, FailureResponse.class);
                // 4002 鉴权失败
                if (fromJson != null && fromJson.a == 4002) {
                    LogUtil.print(Log.DEBUG, TAG, "鉴权失败 " + response);
                    ToastUtil.showCustomToast("语音搜索暂不能使用，请稍后再试");
                }
            }
            LogUtil.print(Log.DEBUG, TAG, "onFailure exit");
            VolumeAnimatorDialog.this.exit();
        }
    };

    /**
     * Of these callbacks, only onStartRecord changes the UI; the others just log.
     */
    private final AudioRecognizeStateListener audioRecognizeStateListener = new AudioRecognizeStateListener() {

        @Override
        public void onStartRecord(AudioRecognizeRequest request) {
            LogUtil.print(Log.DEBUG, TAG, "onStartRecord..");
            if (getActivity() != null) {
                getActivity().runOnUiThread(this::showListeningTitle);
            }
        }

        @Override
        public void onStopRecord(AudioRecognizeRequest request) {
            LogUtil.print(Log.DEBUG, TAG, "onStopRecord..");
        }

        @Override
        public void onVoiceVolume(AudioRecognizeRequest request, int volume) {
            LogUtil.print(Log.DEBUG, TAG, "onVoiceVolume..volume：" + volume);
        }

        @Override
        public void onNextAudioData(short[] shorts, int len) {
            LogUtil.print(Log.DEBUG, TAG, "onNextAudioData..");
        }

        @Override
        public void onSilentDetectTimeOut() {
            LogUtil.print(Log.DEBUG, TAG, "onSilentDetectTimeOut..静音回调");
        }

        // 正在聆听
        private void showListeningTitle() {
            setVolumeTitle("正在聆听");
        }
    };

    /**
     * Built once per fragment and reused by startAudioRecognize. The flags are passed to the SDK
     * as they stand.
     */
    private final AudioRecognizeRequest audioRecognizeRequest =
            new AudioRecognizeRequest.Builder()
                    .pcmAudioDataSource(new AudioRecordDataSource(false))
                    .setEngineModelType("16k_zh")
                    .setFilterDirty(0)
                    .setFilterModal(0)
                    .setFilterPunc(1)
                    .setConvert_num_mode(1)
                    .setNeedvad(0) // 关闭vad
                    .setWordInfo(1) //词对齐参数
                    .build();
    /**
     * Turns on silence detection with the values given here. onSilentDetectTimeOut only logs, so
     * the dialog does not react to it directly.
     */
    private final AudioRecognizeConfiguration audioRecognizeConfiguration =
            new AudioRecognizeConfiguration.Builder()
                    .setSilentDetectTimeOut(true)
                    .audioFlowSilenceTimeOut(6000)
                    .minVolumeCallbackTime(80)
                    .build();


    private void setVolumeContent(String s) {
        // Clears the title so only the recognized text is visible.
        setVolumeTitle("");
        mTvVolumeContent.setText(s);
    }

    private void setVolumeTitle(String s) {
        mTvVolumeTitle.setText(s);
    }

    @Override
    public void onClick(View v) {
        LogUtil.print(Log.DEBUG, TAG, "onClick exit");
        exit();
    }

    private void startAudioRecognize(SingleEmitter emitter) throws Exception {
        // Cancels any task the client still holds before starting again, and logs the returned
        // flag. The request, both listeners and the configuration are the shared final fields.
        boolean result = aaiClient.cancelAudioRecognize();
        LogUtil.print(Log.DEBUG, TAG, "taskExist=" + result);
        aaiClient.startAudioRecognize(audioRecognizeRequest, audioRecognizeResultListener, audioRecognizeStateListener, audioRecognizeConfiguration);
    }

    private void exit() {
        // The release runs on IO, and dismissal waits for its success on the main thread.
        // dismissAllowingStateLoss lets the dismissal go ahead even after the host's state has
        // been saved.
        Single.create(this::releaseAaiClient)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Object>() {
            @Override
            public void onSuccess(Object o) {
                LogUtil.print(Log.DEBUG, TAG, "exit dismissAllowingStateLoss");
                dismissAllowingStateLoss();
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Adding the disposable lets onDestroy cancel a dismissal that is still pending.
                mCompositeDisposable.add(d);
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    private void releaseAaiClient(SingleEmitter emitter) throws Exception {
        // The null check makes a second call after exit or onDismiss do nothing.
        if (null != aaiClient) {
            aaiClient.release();
            LogUtil.print(Log.DEBUG, TAG, "exit release");
            aaiClient = null;
        }
        // Emits whether or not a client existed, so exit still moves on to dismiss.
        emitter.onSuccess("");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.print(Log.DEBUG, TAG, "onDestroy ");
        // Cancels both timers and any pending exit subscription, so their callbacks do not touch
        // the views after destruction.
        mCompositeDisposable.dispose();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        LogUtil.print(Log.DEBUG, TAG, "onDismiss");
        // Releases the client even when the dialog is dismissed without going through exit. After
        // exit has run, aaiClient is already null, so this only emits.
        Single.create(this::releaseAaiClient).subscribeOn(Schedulers.io()).subscribe();
    }

    public interface OnVolumeDialogSearchListener {
        void volumeSearch(String searchWord);
    }
}
