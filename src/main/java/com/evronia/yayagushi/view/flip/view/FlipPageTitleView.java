/*
 * A bar that slides up out of view and back, and reports clicks on its back, chapter and more
 * buttons as FlipActionEvent posts on the default EventBus. The isShow flag holds the intended
 * state: show, hide and setData write it, and switchView reads it to pick the next animation. Each
 * click listener sends onClick through MediaPlayAspect.playApplySound with a join point and a
 * closure. The event is posted from inside that closure when the aspect proceeds.
 */
package com.evronia.yayagushi.view.flip.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.model.resource.ResourceDetail;
import com.evronia.yayagushi.model.resource.ResourceDetailSet;
import com.evronia.yayagushi.view.flip.event.FlipActionEvent;
import com.evronia.yayagushi.view.font.FontTextView;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

public class FlipPageTitleView extends FrameLayout {

    private View view;
    private ImageView chapterBt;
    private ImageView moreIv;
    private FontTextView titleTv;
    /**
     * False at construction. It is kept apart from the view's real visibility and translation, so
     * show, hide and setData must each update it.
     */
    private boolean isShow = false;
    /**
     * Holds the most recently started slide so cancelAnimation can stop it. show and hide
     * overwrite it each time they start one.
     */
    private ObjectAnimator mObjectAnimator;

    public FlipPageTitleView(@NonNull Context context) {
        this(context, null);
    }

    public FlipPageTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // The -1 is passed on unchanged as defStyleAttr to the three-argument constructor.
        this(context, attrs, -1);
    }

    public FlipPageTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initViews must run first: setListeners reads chapterBt, moreIv and view, which stay null
        // until initViews finds them.
        initViews();
        setListeners();
    }

    private void initViews() {
        // With attachToRoot true, inflate returns the root, so view is this FrameLayout and the
        // slide animations move the whole widget.
        view = LayoutInflater.from(getContext()).inflate(R.layout.pic_flip_item_title, this, true);
        titleTv = view.findViewById(R.id.title_tv);
        chapterBt = view.findViewById(R.id.chapter_bt);
        moreIv = view.findViewById(R.id.more_iv);
    }

    private void setListeners() {
        view.findViewById(R.id.iv_back).setOnClickListener(new BackClickListener(this));

        chapterBt.setOnClickListener(new ChapterClickListener(this));

        moreIv.setOnClickListener(new MoreClickListener(this));
    }

    public void cancelAnimation() {
        // Setting the field to null makes repeated calls no-ops. A cancelled slide leaves
        // translationY wherever it stopped.
        if (mObjectAnimator != null){
            mObjectAnimator.cancel();
            mObjectAnimator = null;
        }
    }

    public void hide(){
        isShow = false;
        // Slides from 0 up by the measured height over 200 ms; a 120-pixel bar animates
        // translationY from 0 to -120. Visibility is left as is, so the bar ends above its own top
        // edge.
        mObjectAnimator=ObjectAnimator.ofFloat(view,"translationY",0,-view.getMeasuredHeight()).setDuration(200);
        mObjectAnimator.start();
    }

    public boolean isShow() {
        return isShow;
    }

    public void setData(boolean isShow){
        this.isShow = isShow;
        // No animation and no change to translationY. INVISIBLE keeps the bar's layout space,
        // unlike the GONE used for the buttons.
        this.view.setVisibility(isShow ? VISIBLE : INVISIBLE);
    }

    public void setTitle(String title) {
        titleTv.setVisibility(VISIBLE);
        titleTv.setText(title);
    }

    public void show(){
        isShow = true;
        // Visibility is set before the slide, so a bar made INVISIBLE by setData(false) can
        // animate in.
        view.setVisibility(VISIBLE);
        // The reverse of hide: a 120-pixel bar goes from -120 back to 0 in 200 ms.
        mObjectAnimator=ObjectAnimator.ofFloat(view,"translationY",-view.getMeasuredHeight(),0).setDuration(200);
        mObjectAnimator.start();
    }

    public void showChapterBt(boolean show) {
        // GONE removes the button from layout, so its space is freed.
        chapterBt.setVisibility(show ? VISIBLE : GONE);
    }

    public void showChapterDir(ResourceDetailSet resourceDetailSet) {
        // A null set leaves the chapter button as it was.
        if (resourceDetailSet != null) {
            ResourceDetail resourceDetail = resourceDetailSet.getResourceDetail();
            boolean hideDir = resourceDetail.isHideBtnDir();
            chapterBt.setVisibility(hideDir ? GONE : VISIBLE);
        }
    }

    public void showMoreBt(boolean show) {
        moreIv.setVisibility(show ? VISIBLE : GONE);

    }

    public void switchView() {
        // Chooses from the flag, not from animation progress, so two quick calls start two
        // opposite slides back to back.
        if (isShow) {
            hide();
        } else {
            show();
        }
    }

    /**
     * Back button listener; it ends up posting FlipActionEvent(0).
     */
    public static class BackClickListener implements android.view.View.OnClickListener {
        public static JoinPoint.StaticPart onClickStaticPart;
        public static Annotation mediaPlayAnnotation;

        static {
            // Runs once at class load, so onClickStaticPart is set before any onClick can use it.
            initStaticPart();
        }

        public BackClickListener(FlipPageTitleView view) {
        }

        public static void initStaticPart() {
            Factory factory = new Factory("FlipPageTitleView.java", BackClickListener.class);
            // Describes onClick's signature (declaring type, one View parameter named v, void
            // return) for the join points built in onClick.
            onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.view.flip.view.FlipPageTitleView$BackClickListener", "android.view.View", "v", "", "void"), 63);
        }

        public static final void postClickEvent(BackClickListener try_catch, View view, JoinPoint joinPoint) {
            // Any subscriber on the default bus receives a FlipActionEvent with code 0.
            EventBus.getDefault().post(new FlipActionEvent(0));
        }

        @Override
        @MediaPlayApply("btn_default_click_voice.mp3")
        public void onClick(View v) {
            try {
                // The listener is passed as both the executing object and the target, with v as
                // the single argument.
                JoinPoint joinPoint = Factory.makeJP(BackClickListener.onClickStaticPart, this, this, v);
                // aspectOf returns the aspect's shared instance, not a new one per click.
                MediaPlayAspect mediaPlayAspect = MediaPlayAspect.aspectOf();
                // The array order must match what AjcClosure1.run unpacks.
                ProceedingJoinPoint findAround = new AjcClosure1(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648);

                // The first click looks up the annotation by reflection. The static field then
                // caches it for every instance of this listener.
                if (mediaPlayAnnotation == null) {
                    Method method = BackClickListener.class.getDeclaredMethod("onClick", new Class[]{View.class});
                    mediaPlayAnnotation = method.getAnnotation(MediaPlayApply.class);
                }
                // The aspect receives the proceeding join point and the annotation carrying
                // btn_default_click_voice.mp3. The event is posted only if the aspect proceeds
                // findAround.
                mediaPlayAspect.playApplySound(findAround, (MediaPlayApply) mediaPlayAnnotation);
            } catch (Throwable throwable) {
                // Any throwable is rethrown unchanged, including checked ones such as
                // NoSuchMethodException from getDeclaredMethod.
                throw rethrow(throwable);
            }
        }

        // Rethrows any throwable unchanged without declaring it
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // Erasure makes this cast unchecked, so no ClassCastException occurs. The
            // RuntimeException return type lets callers write throw rethrow(...) so the catch
            // block ends in a throw.
            throw (T) thrown;
        }

        public static class AjcClosure1 extends AroundClosure {

            public AjcClosure1(Object[] args) {
                super(args);
            }

            @Override
            public Object run(Object[] args) {
                Object[] state = this.state;
                // The args parameter is ignored. The slots come from the array captured in the
                // constructor and are cast back to listener, view and join point; null is returned
                // because onClick is void.
                BackClickListener.postClickEvent((BackClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
                return null;
            }
        }
    }

    /**
     * Chapter button listener; the same flow as BackClickListener, but it posts
     * FlipActionEvent(2).
     */
    public static class ChapterClickListener implements android.view.View.OnClickListener {
        public static JoinPoint.StaticPart onClickStaticPart;
        public static Annotation mediaPlayAnnotation;

        static {
            // Class-load initialization ensures the static part exists before the first click.
            initStaticPart();
        }

        public ChapterClickListener(FlipPageTitleView view) {
        }

        public static void initStaticPart() {
            Factory factory = new Factory("FlipPageTitleView.java", ChapterClickListener.class);
            onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.view.flip.view.FlipPageTitleView$ChapterClickListener", "android.view.View", "v", "", "void"), 70);
        }

        public static final void postClickEvent(ChapterClickListener try_catch, View view, JoinPoint joinPoint) {
            // Subscribers receive code 2.
            EventBus.getDefault().post(new FlipActionEvent(2));
        }

        @Override
        @MediaPlayApply("btn_default_click_voice.mp3")
        public void onClick(View v) {
            try {
                JoinPoint joinPoint = Factory.makeJP(ChapterClickListener.onClickStaticPart, this, this, v);
                MediaPlayAspect mediaPlayAspect = MediaPlayAspect.aspectOf();
                // The element order here must match AjcClosure1.run.
                ProceedingJoinPoint findAround = new AjcClosure1(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648);

                if (mediaPlayAnnotation == null) {
                    Method method = ChapterClickListener.class.getDeclaredMethod("onClick", new Class[]{View.class});
                    mediaPlayAnnotation = method.getAnnotation( MediaPlayApply.class);
                }
                // Posting depends on the aspect proceeding findAround, as in the back listener.
                mediaPlayAspect.playApplySound(findAround, (MediaPlayApply) mediaPlayAnnotation);
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }

        // Rethrows any throwable unchanged without declaring it
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        public static class AjcClosure1 extends AroundClosure {

            public AjcClosure1(Object[] args) {
                super(args);
            }

            @Override
            public Object run(Object[] args) {
                Object[] state = this.state;
                // Reads the captured state, not args, and returns null for the void onClick.
                ChapterClickListener.postClickEvent((ChapterClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
                return null;
            }
        }
    }

    /**
     * More button listener; the same flow again, posting FlipActionEvent(3).
     */
    public static class MoreClickListener implements android.view.View.OnClickListener {
        public static JoinPoint.StaticPart onClickStaticPart;
        public static Annotation mediaPlayAnnotation;

        static {
            initStaticPart();
        }

        public MoreClickListener(FlipPageTitleView view) {
        }

        public static void initStaticPart() {
            Factory factory = new Factory("FlipPageTitleView.java", MoreClickListener.class);
            // Only the declaring type differs from the other two signatures.
            onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.view.flip.view.FlipPageTitleView$MoreClickListener", "android.view.View", "v", "", "void"), 77);
        }

        public static final void postClickEvent(MoreClickListener try_catch, View view, JoinPoint joinPoint) {
            // Subscribers receive code 3.
            EventBus.getDefault().post(new FlipActionEvent(3));
        }

        @Override
        @MediaPlayApply("btn_default_click_voice.mp3")
        public void onClick(View v) {
            try {
                JoinPoint joinPoint = Factory.makeJP(MoreClickListener.onClickStaticPart, this, this, v);
                MediaPlayAspect mediaPlayAspect = MediaPlayAspect.aspectOf();
                // The array order must match what AjcClosure1.run reads back.
                ProceedingJoinPoint findAround = new AjcClosure1(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648);

                if (mediaPlayAnnotation == null) {
                    Method method = MoreClickListener.class.getDeclaredMethod("onClick", new Class[]{View.class});
                    mediaPlayAnnotation = method.getAnnotation(MediaPlayApply.class);
                }
                // The shared annotation cache means reflection runs at most once per listener
                // class, unless that lookup throws.
                mediaPlayAspect.playApplySound(findAround, (MediaPlayApply) mediaPlayAnnotation);
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }

        // Rethrows any throwable unchanged without declaring it
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        public static class AjcClosure1 extends AroundClosure {

            public AjcClosure1(Object[] args) {
                super(args);
            }

            @Override
            public Object run(Object[] args) {
                Object[] state = this.state;
                // Reads the captured state, not args. The cast order is listener, view, join
                // point.
                MoreClickListener.postClickEvent((MoreClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
                return null;
            }
        }
    }
}
