/*
 * Lets a vertical drag pull a header or a footer out once the content can scroll no further in
 * that direction. The signed offset field drives everything: the touch methods change it,
 * setOffset reports the pull progress and asks for a layout, and onLayout places the content,
 * header and footer from it. On release, onRelease either triggers a refresh or animates back to
 * zero. refreshComplete later runs completeRunnable, and onScrollEnd resets both views once the
 * offset is zero again. The state field moves from idle to pulling, then to refreshing or
 * completing, and back to idle.
 */
package com.evronia.widget.horzontalrefresh.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

/**
 * 下拉刷新、上拉加载更多的容器：内容到达边界后继续拖动，头部（刷新）或尾部（加载更多）被拉出，
 * 超过触发位置松手后回调 {@link RefreshingListenerAdapter#onRefreshBegin(boolean)}，
 * 直到 {@link #refreshComplete()} 收回。竖直方向拖动，{@link HorizontalSmoothRefreshLayout} 为水平方向。
 */
public class SmoothRefreshLayout extends ViewGroup {

    /**
     * While the state is STATE_COMPLETING, onInterceptTouchEvent refuses every gesture; only
     * onScrollEnd returns the state to STATE_IDLE once the offset reaches zero.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PULLING = 1;
    private static final int STATE_REFRESHING = 2;
    private static final int STATE_COMPLETING = 3;
    /**
     * A drag moves the header or footer by this part of the finger's way.
     */
    private static final float RESISTANCE = 0.5f;
    /**
     * Length in milliseconds of every offset animation started by animateOffsetTo.
     */
    private static final long SCROLL_DURATION = 250;

    private IRefreshView headerView;
    private IRefreshView footerView;
    private View contentView;
    private RefreshingListenerAdapter refreshListener;

    private boolean disableRefresh;
    private boolean disableLoadMore;
    private boolean disablePerformLoadMore;
    private boolean disableWhenAnotherDirectionMove;
    private boolean enableKeepRefreshView;
    private boolean enablePinContentView;
    /**
     * Defaults: a refresh stays shown at least 500 ms. A 100 px header must be pulled to 110 px to
     * trigger, and is then kept at 100 px when keeping is enabled.
     */
    private long loadingMinTime = 500;
    private float ratioToKeep = 1f;
    private float ratioToRefresh = 1.1f;

    /**
     * The distance along the pull axis that a finger must travel before onInterceptTouchEvent
     * takes the gesture away from the content.
     */
    private final int touchSlop;
    /**
     * Positive while the header is out, negative while the footer is out.
     */
    private int offset;
    private int state = STATE_IDLE;
    /**
     * True from a triggering release until refreshComplete. While it is set, setOffset skips
     * onPull, a new drag is refused while a view is shown, and ACTION_DOWN leaves the running
     * animation alone.
     */
    private boolean refreshing;
    /**
     * Uptime in milliseconds when the refresh was triggered; refreshComplete measures
     * loadingMinTime from it.
     */
    private long refreshStartTime;
    /**
     * Touch positions along the pull axis and across it, taken at ACTION_DOWN, so each move can be
     * compared with where the gesture began.
     */
    private float downMain;
    private float downCross;
    /**
     * The previous position along the pull axis; each move shifts the offset by the distance since
     * this point, not since the down event.
     */
    private float lastMain;
    /**
     * Once true, onInterceptTouchEvent returns true and the rest of the gesture goes to
     * onTouchEvent, which moves the offset.
     */
    private boolean dragging;
    /**
     * Only one animation runs at a time, because animateOffsetTo cancels the previous one before
     * it starts another.
     */
    private ValueAnimator animator;
    private final Runnable completeRunnable = new Runnable() {
        @Override
        public void run() {
            // Entering STATE_COMPLETING first is what lets onScrollEnd reset the views when the
            // animation reaches zero.
            state = STATE_COMPLETING;
            animateOffsetTo(0);
        }
    };

    public SmoothRefreshLayout(Context context) {
        this(context, null);
    }

    public SmoothRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmoothRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * True when pulled sideways, false when pulled up and down.
     */
    public boolean isHorizontal() {
        // Every axis choice (measuring, layout, event coordinates, scroll checks) reads this
        // method, so one override turns the whole layout sideways.
        return false;
    }

    public void setHeaderView(IRefreshView<? extends SmoothRefreshLayout> header) {
        headerView = replaceRefreshView(headerView, header);
    }

    public void setFooterView(IRefreshView<? extends SmoothRefreshLayout> footer) {
        footerView = replaceRefreshView(footerView, footer);
    }

    /**
     * Removes the old view from the children, gives the new one WRAP_CONTENT params if it has
     * none, and adds it. Passing null simply removes the current header or footer.
     */
    private IRefreshView replaceRefreshView(IRefreshView old, IRefreshView<? extends SmoothRefreshLayout> view) {
        if (old != null) {
            removeView(old.getView());
        }
        if (view != null) {
            View child = view.getView();
            if (child.getLayoutParams() == null) {
                child.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
            addView(child);
        }
        return view;
    }

    public void setOnRefreshListener(RefreshingListenerAdapter listener) {
        this.refreshListener = listener;
    }

    public void setDisableRefresh(boolean disable) {
        this.disableRefresh = disable;
    }

    public void setDisableLoadMore(boolean disable) {
        this.disableLoadMore = disable;
    }

    /**
     * The footer can still be pulled out but letting go starts no load more.
     */
    public void setDisablePerformLoadMore(boolean disable) {
        this.disablePerformLoadMore = disable;
    }

    /**
     * A drag that starts more across than along the pull direction is left to the content.
     */
    public void setDisableWhenAnotherDirectionMove(boolean disable) {
        this.disableWhenAnotherDirectionMove = disable;
    }

    /**
     * While refreshing, keep the header (or footer) shown at {@link #setRatioToKeep(float)}.
     */
    public void setEnableKeepRefreshView(boolean enable) {
        this.enableKeepRefreshView = enable;
    }

    /**
     * The content stays in place and the header or footer is drawn over it.
     */
    public void setEnablePinContentView(boolean enable) {
        this.enablePinContentView = enable;
        // onLayout reads this flag, so the children must be placed again.
        requestLayout();
    }

    /**
     * The least time a refresh stays shown, in milliseconds, however soon it is completed.
     */
    public void setLoadingMinTime(long time) {
        this.loadingMinTime = time;
    }

    /**
     * Where the refresh view is kept while refreshing, as a multiple of its size.
     */
    public void setRatioToKeep(float ratio) {
        this.ratioToKeep = ratio;
    }

    /**
     * How far the refresh view must be pulled out to trigger, as a multiple of its size.
     */
    public void setRatioToRefresh(float ratio) {
        this.ratioToRefresh = ratio;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Ends the refresh or load more: the header or footer goes back once the loading min time
     * has passed.
     */
    public void refreshComplete() {
        // Calls made when no refresh is running are ignored, so a second call does nothing.
        if (!refreshing) {
            return;
        }
        refreshing = false;
        // Drops any pending run so that only one completion is ever queued.
        removeCallbacks(completeRunnable);
        // Example: with 500 ms minimum and a start 200 ms ago, remain is 300 and the run is posted
        // for 300 ms later; after 600 ms, remain is -100 and it runs at once.
        long remain = loadingMinTime - (SystemClock.uptimeMillis() - refreshStartTime);
        if (remain > 0) {
            postDelayed(completeRunnable, remain);
        } else {
            completeRunnable.run();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ensureContent();
    }

    /**
     * Keeps the current content while it is still a child. Otherwise it takes the first child that
     * is neither the header nor the footer, or null when there is none, which turns all touch
     * handling off.
     */
    private void ensureContent() {
        if (contentView != null && contentView.getParent() == this) {
            return;
        }
        contentView = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if ((headerView == null || child != headerView.getView()) && (footerView == null || child != footerView.getView())) {
                contentView = child;
                return;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // View's default measuring takes this layout's own size from the specs; the children are
        // then sized from it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ensureContent();
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (contentView != null) {
            // The content always fills the inner area exactly; only its position changes with the
            // offset.
            contentView.measure(MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        }
        measureRefreshView(headerView, width, height);
        measureRefreshView(footerView, width, height);
    }

    /**
     * The cross axis is filled exactly, while the pull axis is capped at the layout size, so
     * sizeOf reads the view's own natural extent along the pull axis.
     */
    private void measureRefreshView(IRefreshView refreshView, int width, int height) {
        if (refreshView == null) {
            return;
        }
        View view = refreshView.getView();
        if (isHorizontal()) {
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        } else {
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        // When pinned, the content stays at zero and only the header or footer slides in over it.
        int contentOffset = enablePinContentView ? 0 : offset;
        if (contentView != null) {
            int left = getPaddingLeft() + (isHorizontal() ? contentOffset : 0);
            int top = getPaddingTop() + (isHorizontal() ? 0 : contentOffset);
            contentView.layout(left, top, left + contentView.getMeasuredWidth(), top + contentView.getMeasuredHeight());
        }
        if (headerView != null) {
            View view = headerView.getView();
            if (isHorizontal()) {
                int right = Math.max(offset, 0);
                view.layout(right - view.getMeasuredWidth(), 0, right, height);
            } else {
                // The header's bottom edge sits at the offset, so at 0 it lies entirely above the
                // top edge, and at 60 its lower 60 px show.
                int bottom = Math.max(offset, 0);
                view.layout(0, bottom - view.getMeasuredHeight(), width, bottom);
            }
        }
        if (footerView != null) {
            View view = footerView.getView();
            if (isHorizontal()) {
                int left = width + Math.min(offset, 0);
                view.layout(left, 0, left + view.getMeasuredWidth(), height);
            } else {
                // The footer's top edge sits at the height plus the negative offset; an offset of
                // -80 shows its upper 80 px.
                int top = height + Math.min(offset, 0);
                view.layout(0, top, width, top + view.getMeasuredHeight());
            }
        }
    }

    /**
     * Returns the measured extent along the pull axis, or 0 when there is no view, which keeps the
     * trigger and progress math defined.
     */
    private int sizeOf(IRefreshView refreshView) {
        if (refreshView == null) {
            return 0;
        }
        View view = refreshView.getView();
        return isHorizontal() ? view.getMeasuredWidth() : view.getMeasuredHeight();
    }

    private float mainOf(MotionEvent event) {
        return isHorizontal() ? event.getX() : event.getY();
    }

    private float crossOf(MotionEvent event) {
        return isHorizontal() ? event.getY() : event.getX();
    }

    /**
     * A direction of -1 asks whether the content can still scroll toward its start (top or left);
     * 1 asks about its end.
     */
    private boolean canContentScroll(int direction) {
        if (contentView == null) {
            return false;
        }
        return isHorizontal() ? contentView.canScrollHorizontally(direction) : contentView.canScrollVertically(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // No gesture is taken while the layout is disabled, while there is no content, or during
        // the animation back to zero.
        if (!isEnabled() || contentView == null || state == STATE_COMPLETING) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downMain = lastMain = mainOf(event);
                downCross = crossOf(event);
                dragging = false;
                // A running return animation is stopped, and the new gesture picks up the view
                // from where it is, unless nothing is shown.
                if (animator != null && animator.isRunning() && !refreshing) {
                    animator.cancel();
                    dragging = offset != 0;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float main = mainOf(event) - downMain;
                float cross = crossOf(event) - downCross;
                // The check uses the distance from the down point, so the first mostly-sideways
                // move leaves the gesture with the content.
                if (disableWhenAnotherDirectionMove && Math.abs(cross) > Math.abs(main)) {
                    break;
                }
                // While a refresh view is shown during a refresh, the content keeps the gesture.
                if (refreshing && offset != 0) {
                    break;
                }
                // A positive distance means the finger moves down (or right). Example: with a slop
                // of 8, a 10 px move at the content's top starts pulling the header.
                if (main > touchSlop && !disableRefresh && headerView != null && !canContentScroll(-1)) {
                    dragging = true;
                } else if (main < -touchSlop && !disableLoadMore && footerView != null && !canContentScroll(1)) {
                    dragging = true;
                }
                if (dragging) {
                    // Restarting from the current point keeps the slop distance out of the offset,
                    // so the view does not jump.
                    lastMain = mainOf(event);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a drag in progress, touches get the normal view handling.
        if (!dragging) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float main = mainOf(event);
                // Example: at offset 40, a 15 px finger move adds round(7.5) = 8, giving 48.
                int next = offset + Math.round((main - lastMain) * RESISTANCE);
                lastMain = main;
                // A side that is disabled or has no view is clamped to zero. Pulling the header
                // back past zero can therefore carry on straight into the footer when that side is
                // allowed.
                if (next > 0 && (disableRefresh || headerView == null)) {
                    next = 0;
                } else if (next < 0 && (disableLoadMore || footerView == null)) {
                    next = 0;
                }
                // Only idle becomes pulling, so a drag during a refresh keeps STATE_REFRESHING.
                if (state == STATE_IDLE) {
                    state = STATE_PULLING;
                }
                setOffset(next);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                onRelease();
                return true;
            default:
                return true;
        }
    }

    /**
     * The sign of the offset picks the side. A release triggers only at |offset| ≥ size ×
     * ratioToRefresh, and never for the footer when load more is disabled. Example: a 100 px
     * footer at -120 triggers, since 120 ≥ 110.
     */
    private void onRelease() {
        boolean isRefresh = offset > 0;
        IRefreshView refreshView = isRefresh ? headerView : footerView;
        int size = sizeOf(refreshView);
        boolean trigger = offset != 0 && Math.abs(offset) >= size * ratioToRefresh
                && (isRefresh || !disablePerformLoadMore);
        if (!trigger) {
            // An untriggered release, including one at offset 0, goes to completing, so
            // onScrollEnd resets both views when the offset reaches zero.
            state = STATE_COMPLETING;
            animateOffsetTo(0);
            return;
        }
        state = STATE_REFRESHING;
        refreshing = true;
        refreshStartTime = SystemClock.uptimeMillis();
        // Without keeping, the view goes back to 0 while refreshing. The state then stays
        // STATE_REFRESHING, so onScrollEnd leaves the views as they are.
        int keep = enableKeepRefreshView ? Math.round(size * ratioToKeep) : 0;
        animateOffsetTo(isRefresh ? keep : -keep);
        // The refresh view hears of the start before the listener does.
        refreshView.onRefreshBegin(this);
        if (refreshListener != null) {
            refreshListener.onRefreshBegin(isRefresh);
        }
    }

    /**
     * Already at the target, it calls onScrollEnd directly. Otherwise it animates whole pixel
     * values with deceleration, feeding each one to setOffset.
     */
    private void animateOffsetTo(int target) {
        if (animator != null) {
            animator.cancel();
        }
        if (offset == target) {
            onScrollEnd();
            return;
        }
        animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(SCROLL_DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // Cancelling an Animator calls onAnimationCancel and then onAnimationEnd. This
            // per-animation flag stops a replaced animation from calling onScrollEnd.
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled) {
                    SmoothRefreshLayout.this.onScrollEnd();
                }
            }
        });
        animator.start();
    }

    /**
     * Acts only when back at zero in the completing state; ends of animations that keep a view
     * shown change nothing.
     */
    private void onScrollEnd() {
        if (offset == 0 && state == STATE_COMPLETING) {
            state = STATE_IDLE;
            if (headerView != null) {
                headerView.onReset(this);
            }
            if (footerView != null) {
                footerView.onReset(this);
            }
        }
    }

    private void setOffset(int value) {
        // An unchanged value triggers neither onPull nor a new layout.
        if (offset == value) {
            return;
        }
        offset = value;
        if (!refreshing) {
            if (offset > 0 && headerView != null) {
                // Progress is the offset over the view size, so a 100 px header at 55 reports
                // 0.55. Math.max(1, …) avoids dividing by zero before the header is measured.
                headerView.onPull(this, offset / (float) Math.max(1, sizeOf(headerView)));
            } else if (offset < 0 && footerView != null) {
                footerView.onPull(this, -offset / (float) Math.max(1, sizeOf(footerView)));
            }
        }
        requestLayout();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A pending completion or a running animation must not touch the layout after it leaves
        // the window.
        removeCallbacks(completeRunnable);
        if (animator != null) {
            animator.cancel();
        }
    }
}
