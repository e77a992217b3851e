/*
 * Pager adapter for home banners that makes a short list look endless: with two or more banners it
 * reports 1000 pages and maps each page back to a banner index, counting from the middle page.
 * Each page inflates a cover image, and a click on it reports that banner's index to the listener.
 */
package com.evronia.yayagushi.module.home.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.model.home.HomeItemInfo;
import com.evronia.yayagushi.utils.CoverUtils;
import com.evronia.yayagushi.utils.FrescoUtils;
import com.evronia.yayagushi.view.BannerLayout;
import com.evronia.yayagushi.view.RoundDraweeView;

import java.util.List;

/**
 * Describe: 首页轮播Adapter
 */

public class BannerAdapter extends PagerAdapter {

    public List<HomeItemInfo.BannerListInfo> banners;
    public BannerLayout.OnBannerListener listener;
    /**
     * Virtual page count, used only when there are at least two banners.
     */
    public int count = 1000;
    /**
     * Page 500 shows the first banner, leaving about 500 pages of swipe room on each side.
     */
    public int startPosition = 1000 / 2;

    public BannerAdapter(List<HomeItemInfo.BannerListInfo> banners, BannerLayout.OnBannerListener listener) {
        this.banners = banners;
        this.listener = listener;
    }

    public int getStartPosition() {
        return startPosition;
    }

    /**
     * Maps a pager position to a banner index relative to startPosition. banners must be
     * non-empty, since a zero size makes the modulo divide by zero. With 3 banners: 500 gives 0,
     * 502 gives 2, 499 gives 3 - 1 = 2, and 497 gives 3 - 0 = 3, which the final modulo turns into
     * 0.
     */
    public int getRealPosition(int position) {
        int itemCount = banners.size();
        if (position < startPosition) {
            position = itemCount - (Math.abs(position - startPosition) % itemCount);
        } else {
            position = position - startPosition;
        }
        // Needed for both branches: the left branch can produce itemCount itself, and the right
        // branch can run past the end of the list.
        position = position % itemCount;

        return position;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View view = (View) object;
        container.removeView(view);
    }

    @Override
    public int getCount() {
        if (banners == null) {
            return 0;
        }
        // With zero or one banner the real count is used, so a single banner does not scroll.
        if (banners.size() <= 1) {
            return banners.size();
        }
        return count;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the page view itself as the key, so an identity comparison is
        // enough.
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final int realIndex = getRealPosition(position);
        View itemView = LayoutInflater.from(container.getContext())
                .inflate(R.layout.banner_page_view, container, false);
        RoundDraweeView imageView = (RoundDraweeView) itemView.findViewById(R.id.iv_banner_cover);
        container.addView(itemView);
        HomeItemInfo.BannerListInfo bannerListInfo = banners.get(realIndex);

        FrescoUtils.loadImageUrlSimple(imageView, CoverUtils.getCoverUrl(bannerListInfo.cover));
        imageView.setContentDescription(bannerListInfo.title);
        // The listener keeps the banner index, not the pager position, so the callback always
        // receives a value from 0 to size - 1.
        imageView.setOnClickListener(new BannerItemClickListener(this, realIndex));
        return itemView;
    }

}
