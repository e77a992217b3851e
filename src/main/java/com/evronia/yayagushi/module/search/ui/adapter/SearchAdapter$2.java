package com.evronia.yayagushi.module.search.ui.adapter;

import android.view.View;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.db.entity.ListenRecord;
import com.evronia.yayagushi.db.helper.ListenRecordDatabaseHelper;
import com.evronia.yayagushi.pt.JumpManager;
import com.evronia.yayagushi.utils.AnimUtils;
import com.evronia.yayagushi.utils.listener.OnAnimationEndListener;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click listener shared by all resource rows. It keeps no per-row state and reads the id and
 * resource type from the clicked view's tags.
 */
public class SearchAdapter$2 implements View.OnClickListener {
    public static JoinPoint.StaticPart onClickStaticPart = null;
    public static Annotation onClickAnnotation;

    static {
        createJoinPoints();
    }

    public SearchAdapter$2(SearchAdapter adapter) {
    }

    public static void createJoinPoints() {
        final Factory factory = new Factory("SearchAdapter.java", (Class) SearchAdapter$2.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.search.ui.adapter.SearchAdapter$2", "android.view.View", "v", "", "void"), 169);
    }

    /**
     * Navigation waits until the click animation ends.
     */
    public static final void onClickBody(final SearchAdapter$2 listener, final View view, final JoinPoint joinPoint) {
        final OnAnimationEndListener onAnimationEndListener = new OnAnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                // Rows with resourceType 2, shown with the video layout, go to video playback.
                // Every other type opens the resource detail page.
                if ((int) view.getTag(R.id.resource_type) == 2) {
                    final long long1 = (long) view.getTag(R.id.entity_id);
                    // With a stored record, playback resumes at its chapter and position. Without
                    // one, it starts from the beginning.
                    final ListenRecord recordByIdAndState = ListenRecordDatabaseHelper.getRecordByIdAndState(long1, 2);
                    if (recordByIdAndState != null) {
                        final long chapterPosition = recordByIdAndState.chapterPosition;
                        final int chapterSection = recordByIdAndState.chapterSection;
                        // chapterPosition is scaled by 1000, so a stored 90 is passed as 90000.
                        JumpManager.jumpToVideoSeek(view.getContext(), long1, true, chapterPosition * 1000L, chapterSection);
                        return;
                    }
                    JumpManager.jumpToVideoPlay(view.getContext(), long1, false);
                }
                else {
                    JumpManager.jumpToResourceDetail(view.getContext(), (long) view.getTag(R.id.entity_id));
                }
            }
        };
        AnimUtils.playClickAnim(view, view.getContext(), onAnimationEndListener);
    }

    @MediaPlayApply("btn_default_click_voice.mp3")
    @Override
    public void onClick(final View view) {
        try {
            // The closure state order is this, view, join point, and
            // SearchAdapter$2$AjcClosure1.run reads the same indices.
            final SearchAdapter$2$AjcClosure1 closure = new SearchAdapter$2$AjcClosure1(new Object[] { this, view, Factory.makeJP(SearchAdapter$2.onClickStaticPart, (Object) this, (Object) this, (Object) view) });
            final MediaPlayAspect aspectOf = MediaPlayAspect.aspectOf();
            final ProceedingJoinPoint linkClosureAndJoinPoint = closure.linkClosureAndJoinPoint(69648);
            Annotation annotation;
            // The annotation is looked up by reflection once and cached. The name "onClick" and
            // the View parameter must match the method, or getDeclaredMethod throws.
            if ((annotation = SearchAdapter$2.onClickAnnotation) == null) {
                annotation = SearchAdapter$2.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
                SearchAdapter$2.onClickAnnotation = annotation;
            }
            aspectOf.playApplySound(linkClosureAndJoinPoint, (MediaPlayApply) annotation);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // 不经声明地重新抛出受检异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
