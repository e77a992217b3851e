/*
 * Adds a floating "back to first screen" ImageView to a FrameLayout and, when a RecyclerView is
 * given, shows or hides it while the list scrolls. Build collects settings and either uses the
 * given FrameLayout or wraps the view in a new one; the constructor then attaches the button. The
 * scroll listener uses a fixed-position rule when showAfterPosition is set, otherwise a step rule
 * that counts how often the first visible item passes a recorded anchor. A click goes through
 * MediaPlayAspect for a click sound, then performBackClick scrolls to the top, hides the button
 * and calls the external listener.
 */
package com.evronia.yayagushi.utils;

import android.content.Context;
import android.transition.Fade;
import android.transition.TransitionManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class BackButtonHelper {

    /**
     * create must come last; it builds the helper from the fields set so far.
     */
    public static class Build {
        private FrameLayout parentLayout = null;
        private RecyclerView recyclerView = null;
        private int iconRes = R.drawable.btn_back_to_page;
        private int maxSteps = 3;            // 最大连续步数
        private boolean useOffset = true;     // 是否启用偏移量机制
        /**
         * 0 or more switches the scroll listener to the fixed-position rule; -1 selects the step
         * rule.
         */
        private int showAfterPosition = -1;  // 滚动到此位置后显示

        /**
         * A FrameLayout with isAlignParent receives the button directly; any other case wraps
         * parentView in a new FrameLayout.
         */
        public BackButtonHelper create(View parentView, boolean isAlignParent) {
            if (isAlignParent && parentView instanceof FrameLayout) {
                parentLayout = (FrameLayout) parentView;
            } else {
                parentLayout = wrapInLayout(parentView);
            }
            return new BackButtonHelper(Build.this);
        }

        public Build setRecyclerView(RecyclerView view) {
            this.recyclerView = view;
            return this;
        }

        /**
         * 设置滚动步数和偏移量机制
         * @param maxSteps 最大连续步数
         * @param useOffset 是否启用偏移量机制
         */
        public Build setSteps(int maxSteps, boolean useOffset) {
            // A maxSteps of 0 or less keeps the button hidden in step mode; 1 shows it on the
            // first anchor pass.
            this.maxSteps = maxSteps;
            this.useOffset = useOffset;
            return this;
        }

        /**
         * 将 View 包装进一个新的 FrameLayout，作为悬浮按钮的父容器；
         * View 没有父容器时，返回的 FrameLayout 不会加入视图树
         */
        private FrameLayout wrapInLayout(View view) {
            // The wrapper takes the view's layout params so it fills the same slot; missing params
            // become MATCH_PARENT both ways.
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                );
            }

            FrameLayout wrapperLayout = new FrameLayout(view.getContext());
            wrapperLayout.setLayoutParams(layoutParams);

            ViewParent parent = view.getParent();
            if (parent != null) {
                ViewGroup originalParent = (ViewGroup) parent;
                int childIndex = originalParent.indexOfChild(view);
                originalParent.removeView(view);
                // Re-adding at the same index keeps the sibling order in the original parent.
                originalParent.addView(wrapperLayout, childIndex);
                // The view joins the wrapper only after leaving its old parent, as a view can have
                // only one parent.
                wrapperLayout.addView(view);
            }

            return wrapperLayout;
        }
    }

    private Context context;
    private FrameLayout parentLayout;
    private RecyclerView recyclerView;
    private int iconRes;
    private final int maxSteps;
    private final boolean useOffset;
    private final int showAfterPosition;
    /**
     * Lets show and hide return early when the state would not change.
     */
    private boolean isShowing;
    private ImageView backImage;
    /**
     * Called after the built-in scroll to top, with the button as the clicked view.
     */
    private View.OnClickListener externalClickListener;

    // 状态缓存：记录锚点位置
    private int screenWidth = 0;        // 列表宽度
    private int anchorPosition = -1;    // 上次滚动的完整item位置
    private float anchorOffset = 0f;    // 上次滚动的偏移量
    private int stepCount = 0;          // 当前累计步数

    /**
     * Every construction attaches its own button, so each Build.create call adds another button to
     * the layout.
     */
    private BackButtonHelper(Build build) {
        context = build.parentLayout.getContext();
        parentLayout = build.parentLayout;
        recyclerView = build.recyclerView;
        iconRes = build.iconRes;
        maxSteps = build.maxSteps;
        useOffset = build.useOffset;
        showAfterPosition = build.showAfterPosition;

        attachBackButton();
        isShowing = true;
    }

    /**
     * 注册外部回调
     * @param listener
     */
    public void setOnBackClickListener(View.OnClickListener listener) {
        this.externalClickListener = listener;
    }

    /**
     * 显示回到起始位置按钮
     * 可以带动画
     */
    public void showBackButton(boolean isAnimation) {
        if (isShowing) {
            return;
        }

        // A Fade on the button's parent animates the visibility change that follows;
        // android.transition exists from KITKAT on.
        if (isAnimation) {
            if (backImage.getParent() instanceof ViewGroup) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                    TransitionManager.beginDelayedTransition((ViewGroup) backImage.getParent(), new Fade());
                }
            }
        }

        backImage.setVisibility(View.VISIBLE);
        isShowing = true;
    }

    /**
     * 注册悬浮按钮
     */
    private void attachBackButton() {
        FrameLayout.LayoutParams siteParams;
        // The button sits in its own holder at the bottom-right of parentLayout, inset by dimen_74
        // on the right and dimen_10 at the bottom.
        int bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.dimen_10);
        int rightMargin = context.getResources().getDimensionPixelSize(R.dimen.dimen_74);

        FrameLayout siteLayout = new FrameLayout(context);
        siteParams = createIconLayoutParams();
        siteParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        siteParams.rightMargin = rightMargin;
        siteParams.bottomMargin = bottomMargin;
        parentLayout.addView(siteLayout, siteParams);

        backImage = new ImageView(context);
        backImage.setContentDescription(context.getResources().getString(R.string.back_to_first_screen));
        siteLayout.addView(backImage, createIconLayoutParams());

        backImage.setImageResource(iconRes);

        isShowing = true;

        // Without a RecyclerView the button stays visible and nothing tracks scrolling; with one
        // it starts hidden until scrolling shows it.
        if (recyclerView != null) {
            hideBackButton(false);
            recyclerView.addOnScrollListener(scrollListener);
        }

        backImage.setOnClickListener(backClickListener);
    }

    /**
     * Field initializers run before the constructor body, so this listener and scrollListener
     * already exist when attachBackButton registers them.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            backClick();
        }
    };


    /**
     * Join point for backClick's execution, built once in the static block and reused on every
     * click.
     */
    private static JoinPoint.StaticPart clickJoinPoint;
    /**
     * Holds backClick's MediaPlayApply annotation after the first reflective lookup.
     */
    private static Annotation clickAnnotation;

    static {
        initClickJoinPoint();
    }

    private static void initClickJoinPoint() {
        Factory factory = new Factory("BackButtonHelper.java", BackButtonHelper.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "backClick",
                        "com.evronia.yayagushi.utils.BackButtonHelper", "", "", "", "void"), 114);
    }

    // 点击时经 MediaPlayAspect 播放点击音效后执行 performBackClick
    @MediaPlayApply("btn_default_click_voice.mp3")
    private void backClick() {
        // Wraps a call to performBackClick in a BackClickClosure and passes it to
        // MediaPlayAspect.playApplySound with the annotation naming the sound file.
        // performBackClick runs only if that advice proceeds the join point.
        try {
            JoinPoint clickPoint = Factory.makeJP(clickJoinPoint, this, this);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            ProceedingJoinPoint joinPoint = new BackClickClosure(new Object[]{this, clickPoint}).linkClosureAndJoinPoint(69648);
            Annotation methodAnnotation = clickAnnotation;
            if (methodAnnotation == null) {
                // getDeclaredMethod reaches the private method; the result is cached in
                // clickAnnotation.
                methodAnnotation = BackButtonHelper.class.getDeclaredMethod("backClick").getAnnotation(MediaPlayApply.class);
                clickAnnotation = methodAnnotation;
            }
            aspect.playApplySound(joinPoint, (MediaPlayApply) methodAnnotation);
        } catch (Throwable throwable) {
            // Any Throwable, checked ones included, is rethrown unwrapped.
            throw sneakyThrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Takes the helper as a parameter; BackClickClosure calls it with the helper from its state
     * array.
     */
    public static final void performBackClick(BackButtonHelper helper, JoinPoint joinPoint) {
        if (helper.recyclerView != null) {
            // scrollToPosition jumps to item 0 without a smooth scroll.
            helper.recyclerView.scrollToPosition(0);
            helper.hideBackButton(true);
        }

        if (helper.externalClickListener != null) {
            helper.externalClickListener.onClick(helper.backImage);
        }

    }

    /**
     * 隐藏回到起始位置按钮
     * 可以带动画
     */
    public void hideBackButton(boolean isAnimation) {
        if (!isShowing) {
            return;
        }

        if (isAnimation) {
            if (backImage.getParent() instanceof ViewGroup) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                    TransitionManager.beginDelayedTransition((ViewGroup) backImage.getParent(), new Fade());
                }
            }
        }

        backImage.setVisibility(View.GONE);
        isShowing = false;
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            // Width is taken on the first drag; onScrolled also fills it in while still 0.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING && screenWidth == 0) {
                screenWidth = recyclerView.getWidth();
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            // 宽度尚未记录时补取
            if (screenWidth == 0) {
                screenWidth = recyclerView.getWidth();
            }

            // Only LinearLayoutManager lists, GridLayoutManager included as a subclass, are
            // tracked; with others the button keeps its state.
            if (screenWidth > 0 && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItem = llm.findFirstVisibleItemPosition();

                if (showAfterPosition >= 0) {
                    // 固定位置模式
                    if (firstVisibleItem >= showAfterPosition) {
                        showBackButton(true);
                    } else {
                        hideBackButton(true);
                    }
                } else if (maxSteps > 0 && shouldShowBackButton(firstVisibleItem, llm)) {
                    // 混合机制
                    showBackButton(true);
                } else {
                    // Any scroll that does not pass the anchor hides the button, even after it was
                    // shown.
                    hideBackButton(true);
                }
            }
        }
    };

    /**
     * 混合机制：判断是否应该显示返回按钮
     *
     * 逻辑：
     * 1. 未越过锚点 → 不显示按钮
     * 2. 越过锚点且步数已达 maxSteps-1 → 显示按钮
     * 3. 否则越过锚点 → 步数 +1，更新锚点，不显示按钮
     */
    private boolean shouldShowBackButton(int firstVisibleItem, LinearLayoutManager llm) {
        // Example with maxSteps 3 and no offset: the first scroll has item 0 first, and 0 > -1
        // gives step 1 with the anchor at the last visible item, say 4. Item 5 becoming first
        // gives step 2 with a new anchor, say 9. Passing 9 then finds stepCount 2 = maxSteps-1 and
        // shows the button.
        boolean hasPassed = isPastAnchor(firstVisibleItem, llm);

        if (hasPassed) {
            if (stepCount >= maxSteps - 1) {
                return true;
            }
            recordAnchor(llm);
            stepCount++;
            return false;
        }

        return false;
    }

    /**
     * Without offset only a strictly larger first item counts. With offset, an equal one counts
     * once it has moved left by at least anchorOffset pixels (-getX grows as it leaves the left
     * edge).
     */
    private boolean isPastAnchor(int firstVisibleItem, LinearLayoutManager llm) {
        if (firstVisibleItem > anchorPosition) {
            return true;
        }

        if (useOffset && firstVisibleItem == anchorPosition) {
            View firstView = llm.findViewByPosition(firstVisibleItem);
            float currentOffset = firstView != null ? -firstView.getX() : 0f;
            return currentOffset >= anchorOffset;
        }

        return false;
    }

    /**
     * Anchors on the last visible item. For example, with width 1080 and that item at x=900, the
     * offset is 180. The item counts as passed at x=-180, 1080 px later.
     */
    private void recordAnchor(LinearLayoutManager llm) {
        anchorPosition = llm.findLastVisibleItemPosition();

        if (useOffset) {
            View firstView = llm.findViewByPosition(anchorPosition);
            if (firstView != null) {
                anchorOffset = screenWidth - firstView.getX();
            } else {
                anchorOffset = 0f;
            }
        }
    }

    /**
     * Width and height from dimen_48 and dimen_35 override WRAP_CONTENT; each call returns a new
     * object, so holder and image get separate params.
     */
    private FrameLayout.LayoutParams createIconLayoutParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.width = context.getResources().getDimensionPixelSize(R.dimen.dimen_48);
        params.height = context.getResources().getDimensionPixelSize(R.dimen.dimen_35);
        return params;
    }
}
