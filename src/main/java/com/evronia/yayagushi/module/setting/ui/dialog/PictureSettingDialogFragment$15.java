package com.evronia.yayagushi.module.setting.ui.dialog;

import android.view.View;

import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.db.entity.ListenRecord;
import com.evronia.yayagushi.db.helper.ListenRecordDatabaseHelper;
import com.evronia.yayagushi.model.resource.ResourceDetail;
import com.evronia.yayagushi.module.detail.ui.activity.PictureReadingActivity;
import com.evronia.yayagushi.utils.huiben.HbJumpHelper;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * listen
 */
public class PictureSettingDialogFragment$15 implements View.OnClickListener {
    /**
     * Filled in by initFactory from the static block before the first onClick.
     */
    public static JoinPoint.StaticPart staticPart = null;
    public static Annotation annotation;
    public final PictureSettingDialogFragment this$0;

    public static void initFactory() {
        Factory factory = new Factory("PictureSettingDialogFragment.java", PictureSettingDialogFragment$15.class);
        staticPart = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.setting.ui.dialog.PictureSettingDialogFragment$15", "android.view.View", "v", "", "void"),
                560
        );
    }

    static {
        initFactory();
    }

    public PictureSettingDialogFragment$15(PictureSettingDialogFragment paramPictureSettingDialogFragment) {
        this.this$0 = paramPictureSettingDialogFragment;
    }

    @Override
    @MediaPlayApply("btn_click3_voice.mp3")
    public void onClick(View paramView) {
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, paramView);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            Object[] state = {this, paramView, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new PictureSettingDialogFragment$15$AjcClosure1(state)
                    .linkClosureAndJoinPoint(69648);
            // Reflection runs on the first click only, and later clicks reuse the cached value.
            Annotation annotation = PictureSettingDialogFragment$15.annotation;
            if (annotation == null) {
                annotation = PictureSettingDialogFragment$15.class.getDeclaredMethod("onClick", View.class)
                        .getAnnotation(MediaPlayApply.class);
                PictureSettingDialogFragment$15.annotation = annotation;
            }
            aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Inside PictureReadingActivity the reading panel is shown there. Elsewhere the reader opens
     * at the saved chapter section, or at 0 when the record is missing or locally finished.
     */
    public static final void invokeClick(PictureSettingDialogFragment$15 listener, View paramView, JoinPoint paramJoinPoint) {
        if ((listener.this$0.getActivity() instanceof PictureReadingActivity)) {
            ((PictureReadingActivity) listener.this$0.getActivity()).switchMode(true);
        } else {
            ResourceDetail detail = listener.this$0.resourceDetail;
            if (detail == null) {
                // With no resource detail the method returns without dismissing the panel.
                return;
            }
            ListenRecord record = ListenRecordDatabaseHelper.getRecordById(detail.id);
            int i = 0;
            if ((record != null) && (!record.isLocalReadFinish())) {
                i = record.chapterSection;
            }
            HbJumpHelper.openPictureReading(listener.this$0.getActivity(), true, listener.this$0.resourceDetail.id, i);
        }
        // Allows state loss, because this may run after the activity has saved its state.
        listener.this$0.dismissAllowingStateLoss();
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
