/*
 * Shows up to ten banner entries in a paging view, with a row of dot indicators, and advances the
 * page automatically every five seconds. setBannerData installs the adapter, jumps to the
 * adapter's start position, swaps in a custom scroller, builds the dots and starts rolling.
 * Auto-roll posts one shared, weakly held runnable on the pager. Each page selection cancels the
 * pending post and queues a new one, so at most one advance waits at a time. mIsAutoPoll, set by
 * startRoll and cleared by stopRoll, is checked both before posting and when the runnable fires.
 */
package com.evronia.yayagushi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.evronia.lib.common.utils.CollectionsUtil;
import com.evronia.smallestwidth.ConvertUtils;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.model.home.HomeItemInfo;
import com.evronia.yayagushi.module.home.ui.adapter.BannerAdapter;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * banner
 */
public class BannerLayout extends FrameLayout {

    /**
     * Milliseconds between automatic advances, used as the postDelayed delay in autoRoll.
     */
    private static final int DELAY_TIME = 5000;

    private BannerViewPager mBannerViewPager;
    private LinearLayout mIndicatorLayout;

    private BannerAdapter mBannerAdapter;
    private OnBannerListener mOnBannerListener;

    /**
     * Read by WeakRunnable when it fires, so clearing it also stops an advance that is already
     * queued.
     */
    private volatile boolean mIsAutoPoll;
    /**
     * A single instance lets removeCallbacks cancel whatever advance is queued. It holds the
     * layout only weakly, so a queued post does not keep the view reachable.
     */
    private final WeakRunnable mDelayRunnable = new WeakRunnable(this);

    /**
     * One dot per banner entry, indexed by the real entry position that the adapter reports.
     */
    private List<ImageView> mIndicators = new ArrayList<>();
    private List<HomeItemInfo.BannerListInfo> mBannerEntities;

    public BannerLayout(@NonNull Context context) {
        this(context, null);
    }

    public BannerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Dots are built only for two or more entries. With zero or one, the row becomes INVISIBLE and
     * keeps its space. Old dots are removed first so repeated calls do not stack them.
     * onPageChange(0) is bounds-checked, so an empty dot list is harmless.
     */
    private void addPoints(List<HomeItemInfo.BannerListInfo> entities) {
        if (!CollectionsUtil.isEmpty(entities) && entities.size() > 1) {
            mIndicatorLayout.setVisibility(VISIBLE);
            mIndicatorLayout.removeAllViews();
            mIndicators.clear();
            for (int i = 0; i < entities.size(); i++) {
                ImageView indicator = newImageView();
                mIndicators.add(indicator);
                mIndicatorLayout.addView(indicator);
            }
        } else {
            mIndicatorLayout.setVisibility(INVISIBLE);
        }
        onPageChange(0);
    }

    private void autoRoll() {
        // Nothing is queued unless rolling is on and there are at least two entries, so a single
        // banner never moves. Callers remove the previous post before calling this.
        if (!mIsAutoPoll) return;
        if (mBannerViewPager == null || mBannerEntities == null || mBannerEntities.size() <= 1)
            return;

        mBannerViewPager.postDelayed(mDelayRunnable, DELAY_TIME);
    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.banner_layout, this);
        mBannerViewPager = view.findViewById(R.id.viewPager);
        mIndicatorLayout = view.findViewById(R.id.ll_indicator);
        // Fires for both user swipes and automatic advances, so both restart the timer.
        mBannerViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                int index = mBannerAdapter.getRealPosition(position);
                onPageChange(index);
                if (mOnBannerListener != null) mOnBannerListener.onPageSelected(index);
                // Cancelling here makes the next advance come a full DELAY_TIME after this
                // selection, even after a manual swipe.
                removeAutoCallback();
                // On the adapter's last page no post is queued. The pager jumps to the same entry
                // near the start position instead; for example, with index 2 it goes to
                // getStartPosition() + 2. That new selection re-enters this listener and resumes
                // auto-roll.
                if (position == mBannerAdapter.getCount() - 1) {
                    // 到达最后一页时跳回起始区间的对应位置
                    mBannerViewPager.setCurrentItem(mBannerAdapter.getStartPosition() + index);
                } else {
                    autoRoll();
                }
            }
        });
    }

    /**
     * Replaces ViewPager's private mScroller through reflection each time data is set. If the
     * field cannot be found or set, the exception is printed and the default scroller stays.
     */
    private void initViewPagerScroll() {
        try {
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            ViewPagerScroller scroller = new ViewPagerScroller(mBannerViewPager.getContext());
            mScroller.set(mBannerViewPager, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ImageView newImageView() {
        // Each dot is sized from dimen_8 (width) and dimen_4 (height), converted to pixels.
        // updateIndicator sets its background later.
        ImageView imageView = new ImageView(getContext());
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                ConvertUtils.dimenToPx(getContext(), R.dimen.dimen_8),
                ConvertUtils.dimenToPx(getContext(), R.dimen.dimen_4)));
        imageView.setLayoutParams(param);
        return imageView;
    }

    /**
     * 切换指示器
     */
    private void onPageChange(int index) {
        updateIndicator(index);
    }

    private void removeAutoCallback() {
        if (mBannerViewPager != null) {
            mBannerViewPager.removeCallbacks(mDelayRunnable);
        }
    }

    /**
     * 切换指示器
     */
    private void updateIndicator(int index) {
        // Out-of-range indices are ignored, which covers the empty dot list left for one entry.
        if (index < 0 || index >= mIndicators.size()) return;

        // Resetting every dot before focusing one keeps exactly one dot highlighted.
        for (ImageView imageView : mIndicators) {
            imageView.setBackgroundResource(R.drawable.auto_banner_indicator_normal);
        }
        mIndicators.get(index).setBackgroundResource(R.drawable.auto_banner_indicator_focus);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the queued post is removed and mIsAutoPoll is left unchanged. Nothing here restarts
        // rolling on reattach, so startRoll must be called again.
        removeAutoCallback();
    }

    public void setBannerData(List<HomeItemInfo.BannerListInfo> data,
                              OnBannerListener listener) {
        // subList keeps the first ten entries as a view over the caller's list.
        if (data.size() > 10) {
            data = data.subList(0, 10);
        }
        mBannerEntities = data;
        mOnBannerListener = listener;
        // The order matters: the adapter must be set before jumping to its start position, and the
        // dots must exist before startRoll, whose selections update them.
        mBannerAdapter = new BannerAdapter(mBannerEntities, listener);
        mBannerViewPager.setAdapter(mBannerAdapter);
        mBannerViewPager.setCurrentItem(mBannerAdapter.getStartPosition());
        initViewPagerScroll();

        addPoints(mBannerEntities);

        startRoll();
    }

    public void startRoll() {
        // Removing any queued advance before posting keeps repeated calls to one pending advance.
        mIsAutoPoll = true;
        removeAutoCallback();
        autoRoll();
    }

    public void stopRoll() {
        mIsAutoPoll = false;
        removeAutoCallback();
    }

    /**
     * Does nothing if the layout has been collected or rolling has stopped. Otherwise it moves one
     * page forward, and the resulting onPageSelected queues the next run, which keeps the loop
     * going.
     */
    public static final class WeakRunnable implements Runnable {

        public final WeakReference<BannerLayout> weakLayout;

        private WeakRunnable(BannerLayout bannerLayout) {
            weakLayout = new WeakReference<>(bannerLayout);
        }

        @Override
        public void run() {
            final BannerLayout bannerLayout = weakLayout.get();

            if (bannerLayout != null) {
                if (!bannerLayout.mIsAutoPoll) return;

                try {
                    if (bannerLayout.mBannerViewPager != null) {
                        bannerLayout.mBannerViewPager.setCurrentItem(bannerLayout.mBannerViewPager.getCurrentItem() + 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 回调
     */
    public interface OnBannerListener {

        /**
         * Receives the real entry index from getRealPosition, not the adapter position.
         */
        void onPageSelected(int position);

        /**
         * Never invoked in this class; the listener is handed to BannerAdapter.
         */
        void onImageClick(int position);
    }

}
