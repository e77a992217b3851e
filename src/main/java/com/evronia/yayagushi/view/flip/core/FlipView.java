/*
 * Turns picture book pages by sliding one of three recycled page views over the others. Touches
 * reach it through each page's OnTouchEventListener and go through one GestureDetector: flings
 * call turnNext or turnPre, and taps go to the adapter. A flip animates one page's translationX.
 * Only when that animation ends without being cancelled are the three references rotated,
 * currIndex changed, arrangePages called and the single view that needs new content redrawn.
 * flipAnimator is the shared guard: while it runs, canFlip refuses any new flip.
 */
package com.evronia.yayagushi.view.flip.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evronia.yayagushi.view.flip.view.FlipPageImageView;
import com.evronia.yayagushi.view.flip.view.FlipPageView;

/**
 * 绘本翻页控件. Holds three FlipPageViews from its FlipAdapter: the next page at the bottom, the
 * current one above it and the previous one on top, kept out of sight. Turning to the next page
 * slides the current page away to the left; turning back slides the previous page in from the
 * left. A fling on a page turns it, a tap is passed to the adapter.
 */
public class FlipView extends FrameLayout implements FlipPageImageView.OnTouchEventListener {

    /**
     * Duration in milliseconds of each flip animation.
     */
    private static final long FLIP_DURATION = 400;

    private FlipAdapter adapter;
    private FlipPageView prePageView;
    private FlipPageView currPageView;
    private FlipPageView nextPageView;
    /**
     * Read by the adapter through getCurrIndex. After setFlipAdapter, only flipToPage and the flip
     * end runnables change it.
     */
    private int currIndex;
    /**
     * Passed to each page when it is created. Later setFlipAdapter calls store it but do not
     * switch the pages that already exist.
     */
    private boolean isChinese;
    private boolean flipEnabled = true;
    private ValueAnimator flipAnimator;
    private GestureDetector gestureDetector;

    public FlipView(@NonNull Context context) {
        this(context, null);
    }

    public FlipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlipView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (adapter != null) {
                    adapter.onSingleTapUp();
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Only a mainly horizontal fling turns the page: to the left is the next page.
                if (Math.abs(velocityX) > Math.abs(velocityY)) {
                    // Example: velocityX -1200 and velocityY 300 means horizontal wins, and the
                    // negative sign turns to the next page.
                    if (velocityX < 0) {
                        turnNext();
                    } else {
                        turnPre();
                    }
                    return true;
                }
                // A mainly vertical fling is left unhandled.
                return false;
            }
        });
    }

    /**
     * Creates the three pages on the first call and draws them around currentIndex. isChinese is
     * the language the pages start with.
     */
    public void setFlipAdapter(FlipAdapter adapter, boolean isChinese, int currentIndex) {
        this.adapter = adapter;
        this.isChinese = isChinese;
        this.currIndex = currentIndex;
        // Pages exist only after the first call; later calls reuse them with the new adapter.
        if (currPageView == null) {
            nextPageView = createPage();
            currPageView = createPage();
            prePageView = createPage();
        }
        arrangePages();
        adapter.drawCurrPage(currPageView, true, true);
        adapter.drawNextPage(nextPageView);
        adapter.drawPrePage(prePageView);
    }

    private FlipPageView createPage() {
        // Needs the adapter already set, which is why setFlipAdapter assigns it before creating
        // pages.
        FlipPageView pageView = adapter.createPageView(getContext());
        pageView.switchLanguage(isChinese);
        pageView.setOnTouchEventListener(this);
        addView(pageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return pageView;
    }

    /**
     * Puts the pages in their places: next at the bottom, current above it, previous on top and
     * hidden.
     */
    private void arrangePages() {
        nextPageView.setTranslationX(0);
        nextPageView.setVisibility(VISIBLE);
        currPageView.setTranslationX(0);
        currPageView.setVisibility(VISIBLE);
        prePageView.setTranslationX(0);
        prePageView.setVisibility(INVISIBLE);
        // bringToFront moves a view to the top of the child list. Calling it for next, then
        // current, then previous leaves previous on top and next at the bottom.
        nextPageView.bringToFront();
        currPageView.bringToFront();
        prePageView.bringToFront();
    }

    /**
     * Redraws all three pages at the current index.
     */
    public void drawAllPageView(boolean isResetData) {
        if (adapter == null) {
            return;
        }
        adapter.drawCurrPage(currPageView, false, isResetData);
        adapter.drawNextPage(nextPageView);
        adapter.drawPrePage(prePageView);
    }

    /**
     * Jumps to a page without the flip animation.
     */
    public void flipToPage(int position) {
        if (adapter == null) {
            return;
        }
        // The cancel flag in startFlip keeps the cancelled flip's end runnable from rotating the
        // pages after this jump.
        cancelFlip();
        currIndex = position;
        arrangePages();
        drawAllPageView(true);
        // Reported even without an animation, so the adapter reacts as it does after a normal
        // flip.
        adapter.onFlipEnd(currPageView);
    }

    public void turnNext() {
        // canFlip checks for a null adapter first, so hasNext is never called on null.
        if (!canFlip() || !adapter.hasNext()) {
            return;
        }
        final FlipPageView oldPre = prePageView;
        final FlipPageView oldCurr = currPageView;
        // Slides the current page from 0 to minus the view width, for example from 0 to -1080 on a
        // 1080 px view, uncovering the next page beneath it.
        startFlip(oldCurr, 0, -getWidth(), new Runnable() {
            @Override
            public void run() {
                // The page that slid away becomes the previous one, the recycled page the next.
                prePageView = oldCurr;
                currPageView = nextPageView;
                nextPageView = oldPre;
                currIndex++;
                // This puts oldCurr's translation of -width back to 0 and hides it, since it is
                // now the previous page.
                arrangePages();
                adapter.onFlipEnd(currPageView);
                // Only the recycled view gets new content; the other two already show the pages
                // they now stand for.
                adapter.drawNextPage(nextPageView);
            }
        });
    }

    public void turnPre() {
        if (!canFlip() || !adapter.hasPre()) {
            return;
        }
        final FlipPageView oldNext = nextPageView;
        final FlipPageView oldPre = prePageView;
        // arrangePages left this page invisible. The view is shown from startFlip's first
        // position, minus the width, which is off the left edge, so it only enters as the
        // animation moves it.
        oldPre.setVisibility(VISIBLE);
        // Example: on a 1080 px view the page moves from -1080 to 0 and, being on top, covers the
        // current page.
        startFlip(oldPre, -getWidth(), 0, new Runnable() {
            @Override
            public void run() {
                // The page that slid in becomes the current one, the recycled page the previous.
                nextPageView = currPageView;
                currPageView = oldPre;
                prePageView = oldNext;
                currIndex--;
                arrangePages();
                adapter.onFlipEnd(currPageView);
                // Only the recycled view is redrawn, now for the page before the new index.
                adapter.drawPrePage(prePageView);
            }
        });
    }

    private boolean canFlip() {
        // A flip still running blocks another, so flings during the animation are ignored.
        return adapter != null && flipEnabled && (flipAnimator == null || !flipAnimator.isRunning());
    }

    private void startFlip(final View page, float from, float to, final Runnable onEnd) {
        // Set before start so the page does not show one frame at its old position.
        page.setTranslationX(from);
        flipAnimator = ValueAnimator.ofFloat(from, to);
        flipAnimator.setDuration(FLIP_DURATION);
        flipAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                page.setTranslationX((Float) animation.getAnimatedValue());
            }
        });
        flipAnimator.addListener(new AnimatorListenerAdapter() {
            // Per-flip flag. cancel() also leads to onAnimationEnd, so without this flag a
            // cancelled flip would still rotate the pages.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    onEnd.run();
                }
            }
        });
        flipAnimator.start();
    }

    private void cancelFlip() {
        if (flipAnimator != null && flipAnimator.isRunning()) {
            flipAnimator.cancel();
        }
    }

    @Override
    public void onPageTouchEvent(MotionEvent event) {
        // The detector's return value is ignored, since the page has already kept the touch by
        // calling this.
        gestureDetector.onTouchEvent(event);
    }

    public int getCurrIndex() {
        return currIndex;
    }

    public FlipPageView getCurrPageView() {
        return currPageView;
    }

    /**
     * While disabled, neither a fling nor turnNext/turnPre turns the page.
     */
    public void setFlipEnabled(boolean enabled) {
        this.flipEnabled = enabled;
    }

    /**
     * The cast relies on every child being a page view added by createPage.
     */
    public void removeSrtRunnable() {
        for (int i = 0; i < getChildCount(); i++) {
            ((FlipPageView) getChildAt(i)).removeSrtRunnable();
        }
    }

    /**
     * Cancels first so no end runnable touches pages being recycled. Afterwards adapter is null,
     * so turnNext, turnPre, drawAllPageView and flipToPage all return at once.
     */
    public void onDestroy() {
        cancelFlip();
        for (int i = 0; i < getChildCount(); i++) {
            FlipPageView pageView = (FlipPageView) getChildAt(i);
            pageView.removeSrtRunnable();
            pageView.stopRotationAnim();
            pageView.recycle();
        }
        adapter = null;
    }
}
