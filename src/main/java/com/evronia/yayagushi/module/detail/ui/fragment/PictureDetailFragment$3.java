package com.evronia.yayagushi.module.detail.ui.fragment;

import android.view.View;

import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.db.entity.ListenRecord;
import com.evronia.yayagushi.db.helper.ListenRecordDatabaseHelper;
import com.evronia.yayagushi.module.detail.ui.dialog.PictureChapterDialogFragment;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click listener for the catalog button. It opens the chapter dialog at the last read position.
 */
public class PictureDetailFragment$3 implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart = null;
    private static Annotation onClickAnnotation = null;
    /**
     * Gives onClickImpl access to the fragment's resourceId and resourceDetailSet.
     */
    final PictureDetailFragment fragment;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("PictureDetailFragment.java", PictureDetailFragment$3.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.detail.ui.fragment.PictureDetailFragment$3", "android.view.View", "v", "", "void"), 111);
    }

    public PictureDetailFragment$3(PictureDetailFragment detailFragment) {
        this.fragment = detailFragment;
    }

    @Override
    @MediaPlayApply("btn_default_click_voice.mp3")
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            Object[] state = {this, view, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new PictureDetailFragment$3$AjcClosure1(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = onClickAnnotation;
            if (annotation == null) {
                annotation = PictureDetailFragment$3.class.getDeclaredMethod("onClick", View.class)
                        .getAnnotation(MediaPlayApply.class);
                onClickAnnotation = annotation;
            }
            aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    public static final void onClickImpl(PictureDetailFragment$3 listener, View view, JoinPoint joinPoint) {
        ListenRecord listenRecord = ListenRecordDatabaseHelper.getRecordById(listener.fragment.resourceId);
        // -1 when there is no listen record, 0 when reading is finished, otherwise the recorded
        // chapter id.
        long chapterId = -1;
        if (listenRecord != null) {
            // 已读完时传入章节ID 0
            if (listenRecord.isLocalReadFinish()) {
                chapterId = 0;
            } else {
                chapterId = listenRecord.chapterId;
            }
        }
        // Requires resourceDetailSet to be non-null at click time.
        PictureChapterDialogFragment dlg = PictureChapterDialogFragment.newInstance(chapterId, listener.fragment.resourceDetailSet.getResourceDetail());
        dlg.show(listener.fragment.getChildFragmentManager(), "dlg_pic_chapter");
    }

    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
