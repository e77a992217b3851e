package com.evronia.yayagushi.view;

import android.view.View;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.db.entity.ListenRecord;
import com.evronia.yayagushi.db.helper.ListenRecordDatabaseHelper;
import com.evronia.yayagushi.utils.ToastUtil;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class PlayStateView$1 implements View.OnClickListener {
    public static JoinPoint.StaticPart onClickStaticPart = null;
    public static Annotation clickAnnotation;
    public final PlayStateView this$0;

    static {
        // Builds the static join point before any click can reach onClick.
        ajc$preClinit();
    }

    public PlayStateView$1(PlayStateView this$0) {
        this.this$0 = this$0;
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("PlayStateView.java", PlayStateView$1.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.view.PlayStateView$1", "android.view.View", "v", "", "void"), 140);
    }

    /**
     * Types 0 and non-interactive picture books go to the player, interactive picture books to the
     * interaction screen, type 2 to the video. Any other type or no record shows the empty-content
     * toast.
     */
    public static final void handleClick(PlayStateView$1 listener, View v, JoinPoint joinPoint) {
        ListenRecord latestRecord = ListenRecordDatabaseHelper.getLatestRecord();
        if (latestRecord != null) {
            switch (latestRecord.resourceType) {
                case 0:
                    listener.this$0.gotoPlayer(latestRecord);
                    return;
                case 1://绘本
                    if (latestRecord.isInteraction == 0) {
                        listener.this$0.gotoPlayer(latestRecord);
                    } else {
                        listener.this$0.gotoInteraction(latestRecord);
                    }
                    return;
                case 2: //视频
                    listener.this$0.gotoVideo(v.getContext(), latestRecord);
                    return;
                default:
                    ToastUtil.showCustomToast(listener.this$0.getContext().getString(R.string.tips_player_empty_content));
                    return;
            }
        } else {
            ToastUtil.showCustomToast(listener.this$0.getContext().getString(R.string.tips_player_empty_content));
            return;
        }
    }

    @Override
    @MediaPlayApply("btn_default_click_voice.mp3")
    public void onClick(View view) {
        try {
            // The click body runs inside the closure, which MediaPlayAspect receives together with
            // the MediaPlayApply annotation naming the sound file.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            MediaPlayAspect mediaPlayAspect = MediaPlayAspect.aspectOf();
            ProceedingJoinPoint proceedingJoinPoint = new PlayStateView$1$AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648);
            Annotation annotation = clickAnnotation;
            // The annotation is looked up by reflection once and kept in the static field for
            // later clicks.
            if (annotation == null) {
                annotation = PlayStateView$1.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
                clickAnnotation = annotation;
            }
            mediaPlayAspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            // Any throwable, checked ones included, is rethrown unchanged rather than wrapped.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
