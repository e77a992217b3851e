/*
 * Underlined text that sends a request through the user server's submitFeedback call and then
 * counts down 60 seconds before it can be used again. sendCode subscribes to the request, shows a
 * loading dialog on subscribe and handles the result on the main thread. Success starts the
 * countdown and hides the dialog; failure hides it and shows an error toast. While counting, the
 * text shows the seconds left in grey and is not clickable; at the end it shows the reset string,
 * underlined and clickable. The owner must call onDestory to cancel the timer and dispose the
 * request.
 */
package com.evronia.yayagushi.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.fragment.app.FragmentActivity;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.model.DataResult;
import com.evronia.yayagushi.server.ServerFactory;
import com.evronia.yayagushi.utils.DialogFragmentManager;
import com.evronia.yayagushi.utils.ToastUtil;
import com.evronia.yayagushi.view.dialog.LoadingDialogFragment;
import com.evronia.yayagushi.view.font.FontTextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class CountdownTimerTextView extends FontTextView {

    /**
     * Created lazily by startTimer. A later start while it exists restarts it with the first
     * duration and ignores the new one.
     */
    private CountDownTimer mTimer;

    public CountdownTimerTextView(Context context) {
        this(context, null);
    }

    public CountdownTimerTextView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CountdownTimerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Underlined, anti-aliased idle style; each tick clears both flags.
        setPaintFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    private LoadingDialogFragment mLoadingFragment;
    private DisposableObserver mDisposableObserver;

    /**
     * Ticks every 1000 ms, and the seconds shown use integer division, so 59,500 ms left shows
     * "59s".
     */
    public void startTimer(long duration) {
        if (mTimer == null) {
            mTimer = new CountDownTimer(duration, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    setPaintFlags(0);
                    setText((millisUntilFinished / 1000) + "s");
                    setTextColor(getResources().getColor(R.color.color_cccccc));
                    CountdownTimerTextView.this.setClickable(false);
                }

                @Override
                public void onFinish() {
                    setPaintFlags(Paint.UNDERLINE_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
                    setText(R.string.account_code_reset);
                    setTextColor(getResources().getColor(R.color.color_e78e6b));
                    CountdownTimerTextView.this.setClickable(true);
                }
            };
        }

        mTimer.start();
    }

    /**
     * Clearing the field lets the next startTimer build a new timer with its own duration.
     */
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Uses the given activity's fragment manager if it is a FragmentActivity, otherwise the view's
     * context. If neither is one, no dialog is shown and mLoadingFragment keeps its earlier value.
     */
    public void showLoading(Activity activity, String msg) {
        if (activity instanceof FragmentActivity) {
            mLoadingFragment = DialogFragmentManager.showLoadingDialog(((FragmentActivity) activity).getSupportFragmentManager(), msg);
        } else if (getContext() instanceof FragmentActivity) {
            mLoadingFragment = DialogFragmentManager.showLoadingDialog(((FragmentActivity) getContext()).getSupportFragmentManager(), msg);
        }
    }

    public void dismissLoading() {
        if (mLoadingFragment != null) {
            mLoadingFragment.dismiss();
        }
    }

    public void sendCode(Activity activity, int optType, String phone, String regionCode, String signature) {
        // The request subscribes on the io scheduler. The later subscribeOn(mainThread) is where
        // the doOnSubscribe consumer runs, so the loading dialog is shown on the main thread.
        Observable<DataResult> observable = ServerFactory.getUserServer().submitFeedback(optType, phone, regionCode, signature)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showLoading(activity, getContext().getString(R.string.loading_text_send_code));
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());

        DisposableObserver<DataResult> observer = new DisposableObserver<DataResult>() {
            @Override
            public void onNext(DataResult dataResult) {
                // Any emitted result starts the 60 s countdown; the result's contents are not
                // checked.
                startTimer(60 * 1000);
                dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                dismissLoading();
                ToastUtil.showErrorToast(e, getResources().getString(R.string.error_tips_code_faild));
            }

            @Override
            public void onComplete() {
            }
        };

        observable.subscribeWith(observer);
        // Kept so onDestory can dispose it; each sendCode call replaces the reference.
        mDisposableObserver = observer;
    }

    public void onDestory() {
        stopTimer();

        if (mDisposableObserver != null) {
            mDisposableObserver.dispose();
        }
    }
}
