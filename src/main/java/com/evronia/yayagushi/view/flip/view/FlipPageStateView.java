/*
 * Overlays a flip page with one of three panels (loading, error, purchase prompt) or none, chosen
 * by showStateView, plus a title bar shown with any panel. Each show method sets isShowLoading and
 * every panel's visibility, so after any call at most one panel is visible. STATE_GONE and values
 * outside the four constants hide everything. The retry and buy buttons act on nothing here; they
 * post FlipActionEvent objects on the default EventBus. A retry click first passes through
 * MediaPlayAspect.playApplySound, which is handed a closure that posts the event.
 */
package com.evronia.yayagushi.view.flip.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.model.resource.ChapterItem;
import com.evronia.yayagushi.utils.AccountHelper;
import com.evronia.yayagushi.utils.ResStrategyHelper;
import com.evronia.yayagushi.utils.ViewUtils;
import com.evronia.yayagushi.view.flip.event.FlipActionEvent;
import com.evronia.yayagushi.view.font.FontTextView;

import java.lang.annotation.Annotation;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

public class FlipPageStateView extends FrameLayout {

    public static final int STATE_GONE = 2;
    public static final int STATE_BUY = 3;
    public static final int STATE_LOADING = 1;
    public static final int STATE_ERROR = 0;
    /**
     * Lint checks that callers pass one of the four constants; with SOURCE retention it has no
     * effect at run time.
     */
    @IntDef({STATE_ERROR, STATE_LOADING, STATE_GONE, STATE_BUY})
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {

    }

    /**
     * Last value given to showStateView, stored even when it matched no constant.
     */
    private int mState;
    /**
     * True only after showLoading; every other show path resets it.
     */
    private boolean isShowLoading;

    private View errorView, loadView;
    private View buyView;
    private FontTextView progressTv;
    private FontTextView buyTitleTv, buyDescTv;
    private FlipPageTitleView titleLayout;
    private boolean isHideBtnDir;
    private ImageView progressIv;
    private ImageButton buyIb;

    public FlipPageStateView(@NonNull Context context) {
        this(context, null);
    }

    public FlipPageStateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FlipPageStateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.pic_flip_item_state_view, this, true);
        initTitleView(view);
        initLoadView(view);
        initErrorView(view);
        initBuyView(view);
        // The loading image's drawable animation starts once here, while the loading view is still
        // hidden.
        ViewUtils.startAnimationDrawable(progressIv);
    }

    private void initTitleView(View view) {
        titleLayout = view.findViewById(R.id.title_layout);
        // All panels start hidden until showStateView picks one.
        titleLayout.setVisibility(GONE);
    }

    private void initLoadView(View view) {
        loadView = view.findViewById(R.id.load_view);
        loadView.setVisibility(GONE);
        progressTv = loadView.findViewById(R.id.progress_tv);
        progressIv = loadView.findViewById(R.id.load_iv);
    }

    private void initErrorView(View view) {
        errorView = view.findViewById(R.id.error_view);
        View errorIb = view.findViewById(R.id.error_retry_ib);
        // The listener does not act on this view; its click posts a retry event.
        errorIb.setOnClickListener(new RetryClickListener(this));
        errorView.setVisibility(GONE);
    }

    private void initBuyView(View view) {
        buyView = view.findViewById(R.id.buy_view);
        buyTitleTv = view.findViewById(R.id.buy_title_tv);
        buyDescTv = view.findViewById(R.id.buy_desc_tv);
        buyIb = view.findViewById(R.id.buy_error_retry_ib);
        buyIb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Buying is left to whichever EventBus subscriber handles action 6.
                EventBus.getDefault().post(new FlipActionEvent(6));
            }
        });
        buyView.setVisibility(GONE);
    }


    /**
     * Only the title bar's animation is cancelled.
     */
    public void cancleAnimation() {
        titleLayout.cancelAnimation();
    }

    public boolean isShowLoading() {
        return isShowLoading;
    }

    public int getState() {
        return mState;
    }

    public void showStateView(@State int state) {
        // mState is set before the switch, so getState reports the requested value even when the
        // default branch hides everything.
        mState = state;
        switch (state) {
            case STATE_LOADING:
                showLoading();
                break;
            case STATE_ERROR:
                showError();
                break;
            case STATE_BUY:
                showBuyView();
                break;
            // Covers STATE_GONE and any unrecognised int.
            default:
                hide();
                break;
        }
    }

    private void showBuyView() {
        isShowLoading = false;
        titleLayout.setVisibility(VISIBLE);
        // The chapter and more buttons are shown for buy and error, and hidden while loading.
        titleLayout.showChapterBt(true);
        titleLayout.showMoreBt(true);
        buyView.setVisibility(VISIBLE);
        errorView.setVisibility(GONE);
        loadView.setVisibility(GONE);

    }

    private void showLoading() {
        isShowLoading = true;
        titleLayout.setVisibility(VISIBLE);
        loadView.setVisibility(VISIBLE);
        titleLayout.showChapterBt(false);
        titleLayout.showMoreBt(false);
        errorView.setVisibility(GONE);
        buyView.setVisibility(GONE);
    }

    private void showError() {
        isShowLoading = false;
        titleLayout.setVisibility(VISIBLE);
        titleLayout.showChapterBt(true);
        titleLayout.showMoreBt(true);
        errorView.setVisibility(VISIBLE);
        loadView.setVisibility(GONE);
        buyView.setVisibility(GONE);
    }

    private void hide() {
        isShowLoading = false;
        titleLayout.setVisibility(GONE);
        errorView.setVisibility(GONE);
        loadView.setVisibility(GONE);
        buyView.setVisibility(GONE);
    }

    /**
     * progres is used as the argument of the detail_download_progress format string.
     */
    public void updateProgress(String progres) {
        progressTv.setText(getContext()
                .getString(R.string.detail_download_progress, progres));
    }

    public void setTitle(String title) {
        titleLayout.setTitle(title);
    }

    public void setBuyData(ChapterItem chapterItem) {
        // The VIP texts and retry-style button are used only for a VIP-free chapter when the user
        // is not VIP2. Everything else, including VIP-free chapters for a VIP2 user, gets the buy
        // texts and buy button. chapterItem must not be null.
        if (ResStrategyHelper.isVipFree(chapterItem.strategy)
                && !AccountHelper.isVip2()) {
            buyTitleTv.setText(R.string.flip_page_text_vip_title);
            buyDescTv.setText(R.string.flip_page_text_vip_tips);
            buyIb.setBackgroundResource(R.drawable.error_retry_btn);
        } else {
            buyTitleTv.setText(R.string.flip_page_text_buy_title);
            buyDescTv.setText(R.string.flip_page_text_buy_tips);
            buyIb.setBackgroundResource(R.drawable.btn_buy);
        }
    }

    public void setHideBtnDirFlag(boolean flag) {
        isHideBtnDir = flag;
    }

    public static class RetryClickListener implements View.OnClickListener {
        /**
         * Static description of the onClick join point, built once by the static block and shared
         * by all instances.
         */
        public static JoinPoint.StaticPart joinPointStaticPart = null;
        /**
         * Cache for onClick's MediaPlayApply annotation, filled on the first click.
         */
        public static Annotation mediaPlayAnnotation;

        public RetryClickListener(FlipPageStateView stateView) {
        }

        /**
         * Posts action 4 on the default EventBus; its three parameters are not read.
         */
        public static final void postRetryEvent(RetryClickListener listener, View view, JoinPoint joinPoint) {
            EventBus.getDefault().post(new FlipActionEvent(4));
        }

        // The click runs through MediaPlayAspect, which plays the annotated sound around it.
        @Override
        @MediaPlayApply("btn_default_click_voice.mp3")
        public void onClick(View view) {
            try {
                // A fresh join point per click, made from the shared static part with this
                // listener and the clicked view.
                JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, view);
                MediaPlayAspect aspectOf = MediaPlayAspect.aspectOf();
                // The order must match the casts in AjcClosure1.run: listener, view, then join
                // point.
                Object[] args = {this, view, joinPoint};
                ProceedingJoinPoint linkClosureAndJoinPoint = new AjcClosure1(args).linkClosureAndJoinPoint(69648);
                Annotation annotation = mediaPlayAnnotation;
                if (annotation == null) {
                    // The annotation is read by reflection only when the cache is empty; later
                    // clicks reuse it.
                    annotation = RetryClickListener.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
                    mediaPlayAnnotation = annotation;
                }
                // The retry event is posted only if the aspect runs the closure by proceeding the
                // join point.
                aspectOf.playApplySound(linkClosureAndJoinPoint, (MediaPlayApply) annotation);
            } catch (Throwable throwable) {
                // Any throwable, checked or not, leaves onClick unchanged and unwrapped.
                throw sneakyThrow(throwable);
            }
        }

        static {
            // Runs when the class loads, so joinPointStaticPart is set before any onClick call can
            // use it.
            initPointcut();
        }

        public static void initPointcut() {
            Factory factory = new Factory("FlipPageStateView.java", RetryClickListener.class);
            // Describes a public void onClick(View v) on RetryClickListener, matching the method
            // declared above.
            joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.view.flip.view.FlipPageStateView$RetryClickListener", "android.view.View", "v", "", "void"), 91);
        }

        // Rethrows any throwable without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The cast to T is unchecked and erased, so the original throwable propagates; the
            // RuntimeException return type only lets callers write throw.
            throw (T) thrown;
        }

        /**
         * Closure given to the aspect; running it performs the click's actual work.
         */
        public static class AjcClosure1 extends AroundClosure {
            public AjcClosure1(Object[] args) {
                super(args);
            }

            @Override
            public Object run(Object[] args) {
                // state is the args array passed to the constructor, unpacked in the order onClick
                // built it.
                Object[] state = this.state;
                RetryClickListener.postRetryEvent((RetryClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
                return null;
            }
        }
    }
}
