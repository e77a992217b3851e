/*
 * Shows a full-screen rest lock that counts down a configured rest time and then offers an unlock
 * button. onCreate wires the lock and unlock panes, reads the rest settings and any already
 * elapsed seconds from the launching intent, releases a playing media player, plays a start tone,
 * clears the saved interruption record and starts a one-second RxJava ticker. Each tick advances
 * elapsedSeconds and redraws the ring and remaining time; at the end the unlock pane replaces the
 * lock pane and an end tone plays. Both tones go through MediaPlayAspect with join points and
 * closures that share the soundStopped flag with stopSound.
 */
package com.evronia.yayagushi.module.setting.ui.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import dalsanex.ixrovik.mediaplayer.MediaPlayerUtils;
import dalsanex.ixrovik.mediaplayer.core.PlayerController;

import com.evronia.lib.common.utils.DateUtil;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.base.BaseActivity;
import com.evronia.yayagushi.cfglib.Cfg;
import com.evronia.yayagushi.module.setting.ui.fragment.SafeLockFragment;
import com.evronia.yayagushi.pt.JumpUtils;
import com.evronia.yayagushi.pt.ParameterValue;
import com.evronia.yayagushi.utils.AppUserTimeHelper;
import com.evronia.yayagushi.utils.PreferencesUtil;
import com.evronia.yayagushi.utils.SoundPoolManager;
import com.evronia.yayagushi.view.CircleProgressBar;
import com.evronia.yayagushi.view.font.FontTextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.annotation.Annotation;
import java.util.concurrent.TimeUnit;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class AppRemindLockActivity extends BaseActivity {

    public static JoinPoint.StaticPart startToneJoinPoint;

    public static Annotation startToneAnnotation;

    public static JoinPoint.StaticPart endToneJoinPoint;

    public static Annotation endToneAnnotation;

    /**
     * True between onResume and onPause, and also set by initData so a tone started during
     * onCreate already sees it as true.
     */
    public boolean isResumed;

    /**
     * Intent extra holding the seconds of rest already elapsed, built from the configured package
     * name plus a fixed suffix.
     */
    public static final String progressTimeExtraKey;

    static {
        // Runs before any instance exists, so both join point fields are set before either tone
        // method can build a join point from them.
        initJoinPoints();
        progressTimeExtraKey = Cfg.getPackageName()+".EXTRA_PROGRESS_TIME";
    }

    public FontTextView remindContentText;

    public FontTextView countdownText;

    public CircleProgressBar progressBar;

    /**
     * Subscription of the one-second ticker; disposed by stopCountdown and again in onDestroy if
     * still live.
     */
    public Disposable countdownTimer;

    public View lockView, unlockView;

    /**
     * Seconds of rest counted so far; starts from the intent extra and is reset to zero by
     * stopCountdown and finishRest.
     */
    public int elapsedSeconds;

    public int totalSeconds;

    /**
     * Guards stopSound so SoundPoolManager is asked to stop only once until a tone closure clears
     * the flag again.
     */
    public boolean soundStopped;

    // Static join points for the two prompt tone methods advised by MediaPlayAspect
    public static void initJoinPoints() {
        Factory factory = new Factory("AppRemindLockActivity.java", AppRemindLockActivity.class);
        startToneJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "playStartPromptTone",
                "com.evronia.yayagushi.module.setting.ui.activity.AppRemindLockActivity", "", "", "", "void"), 185);
        endToneJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "playEndPromptTone",
                "com.evronia.yayagushi.module.setting.ui.activity.AppRemindLockActivity", "", "", "", "void"), 194);
    }

    // Body of playEndPromptTone, run by MediaPlayAspect through AjcClosure3
    public static final void allowSoundOnStart(AppRemindLockActivity activity, JoinPoint joinPoint) {
        if (activity.isResumed) {
            activity.soundStopped = false;
        }
    }

    // Body of playStartPromptTone, run by MediaPlayAspect through AjcClosure1
    public static final void allowSoundOnResume(AppRemindLockActivity activity, JoinPoint joinPoint) {
        if (activity.isResumed) {
            activity.soundStopped = false;
        }
    }

    @MediaPlayApply("rest_end_voice.mp3")
    private void playEndPromptTone() {
        try {
            // Join point for this execution; the activity is both this and target, and the closure
            // below carries it with the activity in its state array.
            JoinPoint joinPoint = Factory.makeJP(endToneJoinPoint, this, this);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            Object[] state = {this, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new AjcClosure3(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = AppRemindLockActivity.endToneAnnotation;
            // The annotation is looked up by reflection on the first call only and kept in the
            // static field for later calls.
            if (annotation == null) {
                annotation = AppRemindLockActivity.class.getDeclaredMethod("playEndPromptTone")
                        .getAnnotation(MediaPlayApply.class);
                AppRemindLockActivity.endToneAnnotation = annotation;
            }
            // Hands control to the aspect with the tone name from the annotation; the method body
            // in allowSoundOnStart runs only if the aspect proceeds the closure.
            aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
        } catch (Throwable thrown) {
            // Checked throwables from the aspect or from getDeclaredMethod leave this method
            // unchanged and unwrapped.
            throw rethrow(thrown);
        }
    }

    @MediaPlayApply("rest_start_voice.mp3")
    private void playStartPromptTone() {
        try {
            JoinPoint joinPoint = Factory.makeJP(startToneJoinPoint, this, this);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            Object[] state = {this, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new AjcClosure1(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = AppRemindLockActivity.startToneAnnotation;
            if (annotation == null) {
                annotation = AppRemindLockActivity.class.getDeclaredMethod("playStartPromptTone")
                        .getAnnotation(MediaPlayApply.class);
                AppRemindLockActivity.startToneAnnotation = annotation;
            }
            aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public String getPageTitle() {
        return "应用使用时长设置_定时到点提醒";
    }

    /**
     * Left empty so the back key cannot close the rest lock; it ends only through finishRest.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_act_time_remind);
        // initView must run first because initData writes into remindContentText, and initData
        // must precede the tone and countdown steps, which read elapsedSeconds and totalSeconds.
        initView();
        initData();
        pausePlayback();
        playStartToneIfNeeded();
        clearKillTime();
        startCountdown();
        // Checks the player again 500 ms later, so one still playing at that point is also
        // released; skipped in test mode like pausePlayback itself.
        if(!Cfg.testMode){
            lockView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppRemindLockActivity.this.pausePlayback();
                }
            }, 500L);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only an unfinished rest is recorded; finishRest and the end of the countdown both zero
        // elapsedSeconds, so nothing is written after them.
        if(elapsedSeconds > 0){
            PreferencesUtil.getInstance(this).putLong2("kill_time", System.currentTimeMillis());
            PreferencesUtil.getInstance(this).putInt3("kill_time_user_rest", elapsedSeconds);
        }

        stopSound();
    }

    @Override
    public void onDestroy() {
        // Stops the ticker so its callback no longer touches views of a destroyed activity.
        if (countdownTimer != null && !countdownTimer.isDisposed()) {
            countdownTimer.dispose();
        }
        super.onDestroy();
    }

    public void clearKillTime(){
        PreferencesUtil.getInstance(this).putLong2("kill_time", 0L);
        PreferencesUtil.getInstance(this).putInt3("kill_time_user_rest", 0);
    }

    /**
     * stopCountdown already zeroes elapsedSeconds; the zeroing here keeps onStop, which follows
     * finish, from saving a kill time.
     */
    public final void finishRest(){
        stopCountdown();
        elapsedSeconds = 0;
        AppUserTimeHelper.getInstance().startTiming();
        clearKillTime();
        stopSound();
        finish();
    }

    public final void initData(){
        isResumed = true;
        // Both settings are seconds; the text shows whole minutes by integer division, e.g. 330
        // gives "5" and the default 300 gives "5".
        int eyesset = PreferencesUtil.getInstance(this).getInt("user_eyes_setting",0);
        int restset = PreferencesUtil.getInstance(this).getInt("user_rest_setting",300);
        remindContentText.setText(getString(R.string.setting_time_remind_des,
                String.valueOf(eyesset / 60), String.valueOf(restset / 60)));

        elapsedSeconds = getIntent().getIntExtra(progressTimeExtraKey, 0);
        // The rest length comes from the setting, not the intent, so a resumed rest only starts
        // further along the same total.
        totalSeconds = restset;
    }


    public final void initLockView(){
        lockView = findViewById(R.id.lock_view);
        remindContentText = lockView.findViewById(R.id.remind_content_tv);
        countdownText = lockView.findViewById(R.id.countdown_tv);
        progressBar = lockView.findViewById(R.id.progressbar);

        View cancelLockLay = lockView.findViewById(R.id.cancel_lock_layout);
        cancelLockLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlocking here needs SafeLockFragment to succeed; only its success callback ends
                // the rest.
                SafeLockFragment.newInstance(new SafeLockFragment.OnUnLockListeners() {
                    @Override
                    public void onUnLockSuccess() {
                        AppRemindLockActivity.this.finishRest();
                    }
                }).show(AppRemindLockActivity.this.getSupportFragmentManager(), SafeLockFragment.class.getCanonicalName());
                // Sound stops as soon as the dialog opens, whether or not the unlock later
                // succeeds.
                AppRemindLockActivity.this.stopSound();
            }
        });

        TextView resetTimeText = lockView.findViewById(R.id.reset_time_tv);

        resetTimeText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        resetTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SafeLockFragment.newInstance(new SafeLockFragment.OnUnLockListeners() {
                    @Override
                    public void onUnLockSuccess() {
                        // Opens SettingTabActivity at tab index 0 before finishRest closes this
                        // screen.
                        ParameterValue parameterValue = JumpUtils.getInstance().newParameterValue();
                        parameterValue.setTargetClass(SettingTabActivity.class);
                        parameterValue.putInt2("curr_index",0);
                        parameterValue.start(AppRemindLockActivity.this);
                        AppRemindLockActivity.this.finishRest();
                    }
                }).show(AppRemindLockActivity.this.getSupportFragmentManager(), SafeLockFragment.class.getCanonicalName());
                AppRemindLockActivity.this.stopSound();
            }
        });
    }

    public final void initUnlockView(){
        unlockView = findViewById(R.id.unlock_view);
        View cancelLockLay = unlockView.findViewById(R.id.unlock_user_tv);
        cancelLockLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The unlock pane is shown only after the countdown ends, so this button ends the
                // rest without the lock dialog.
                AppRemindLockActivity.this.finishRest();
            }
        });
    }

    public final void initView(){
        initLockView();
        initUnlockView();
        showLockView();
    }

    public final void pausePlayback(){
        if(Cfg.testMode){
            return;
        }
        PlayerController controller = MediaPlayerUtils.getInstance().getPlayerController();
        // Releases the controller only if it exists and is playing; a paused or absent player is
        // left alone.
        if(controller != null && controller.isPlaying()){
            controller.release();
        }
    }

    public final void playStartToneIfNeeded(){
        // A start tone plays only for a fresh rest; a rest resumed with elapsed seconds from the
        // intent stays silent.
        if(elapsedSeconds == 0){
            playStartPromptTone();
        }
    }

    public final void showLockView(){
        lockView.setVisibility(View.VISIBLE);
        unlockView.setVisibility(View.GONE);
    }

    public final void showUnlockView(){
        lockView.setVisibility(View.GONE);
        unlockView.setVisibility(View.VISIBLE);
    }

    public final void startCountdown(){
        // With a rest setting of zero no ticker starts and the lock pane stays until unlocked
        // through the dialog.
        if (totalSeconds > 0) {
            countdownTimer = Observable.interval(1L, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            // Example with totalSeconds 300: the first tick gives 1, progress
                            // (int)(100 * 1 / 300) = 0 and 299000 ms remaining; at 150 progress is
                            // 50.
                            elapsedSeconds++;
                            if(elapsedSeconds < totalSeconds){
                                progressBar.setProgress((int)(100.0f * elapsedSeconds / totalSeconds));
                                countdownText.setText(DateUtil.formatTime((totalSeconds - elapsedSeconds) * 1000,"mm:ss"));
                            } else {
                                showUnlockView();
                                // stopCountdown also zeroes the counters and disposes the ticker,
                                // so this branch runs once.
                                totalSeconds = 0;
                                stopCountdown();
                                playEndPromptTone();
                            }
                        }
                    });
        }
    }

    public final void stopSound(){
        // Repeated calls from onStop, finishRest and the dialogs reach SoundPoolManager only once
        // until the flag is cleared.
        if(!soundStopped){
            soundStopped = true;
            SoundPoolManager.getInstance().stopSound();
        }
    }

    public final void stopCountdown(){
        if (countdownTimer != null && !countdownTimer.isDisposed()) {
            countdownTimer.dispose();
        }
        // Zeroing here makes an ended or stopped rest look unfinished to nobody: onStop then skips
        // saving.
        elapsedSeconds = 0;
        totalSeconds = 0;
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as is; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }

    public static class AjcClosure1 extends AroundClosure {
        public AjcClosure1(Object[] args) {
            super(args);
        }

        @Override
        public Object run(Object[] args) {
            // Uses the activity and join point captured at construction and ignores the run
            // arguments; returns null as the tone method is void.
            Object[] state = this.state;
            AppRemindLockActivity.allowSoundOnResume((AppRemindLockActivity)state[0], (JoinPoint)state[1]);
            return null;
        }
    }

    public static class AjcClosure3 extends AroundClosure {
        public AjcClosure3(Object[] args) {
            super(args);
        }

        @Override
        public Object run(Object[] args) {
            Object[] state = this.state;
            AppRemindLockActivity.allowSoundOnStart((AppRemindLockActivity)state[0], (JoinPoint)state[1]);
            return null;
        }
    }
}
