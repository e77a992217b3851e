/*
 * Fills a vertical layout with promotional images built from a list of content entries.
 * setAttachAdData clears the old children. A single entry becomes one rectangular image, and two
 * or more become up to two square images. Subclasses supply the image views and the layout params
 * for the second square, and optionally for the first. Each image added records a show event and
 * gets a click handler that records a click event, plays a click animation and, when the animation
 * ends, jumps to the entry's target.
 */
package com.evronia.yayagushi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.evronia.lib.common.utils.CollectionsUtil;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.model.RecommendEventInfo;
import com.evronia.yayagushi.model.home.HomeItemInfo;
import com.evronia.yayagushi.pt.JumpManager;
import com.evronia.yayagushi.utils.AnimUtils;
import com.evronia.yayagushi.utils.CoverUtils;
import com.evronia.yayagushi.utils.FrescoUtils;
import com.evronia.yayagushi.utils.RecommendEventHelper;
import com.evronia.yayagushi.utils.listener.OnAnimationEndListener;

import java.util.List;

public abstract class BaseAttachAdView extends LinearLayout {

    /**
     * The default null tells setAdLayoutParams to keep the image's current params. Subclasses
     * override this to size the first square.
     */
    public ViewGroup.LayoutParams getFirstAdLayoutParams(RoundDraweeView adImage) {
        return null;
    }

    public abstract ViewGroup.LayoutParams getSecondAdLayoutParams(RoundDraweeView adImage);

    public abstract RoundDraweeView getLabelRectAttachAdImage();

    public abstract RoundDraweeView getLabelSquareAttachAdImage();

    public BaseAttachAdView(Context context) {
        this(context, null);
    }

    public BaseAttachAdView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseAttachAdView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * The click event is sent immediately. The jump waits for onAnimationEnd, so the animation
     * plays out before navigation.
     */
    private void attachAdClick(View adImage, long moduleId, HomeItemInfo.ContentListInfo adInfo) {
        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @MediaPlayApply("btn_default_click_voice.mp3")
            public void onClick(View view) {
                RecommendEventHelper.handleEventAsync(new RecommendEventInfo(moduleId, 1, 0, adInfo.publishType, adInfo.publishValue));
                AnimUtils.playClickAnim(view, getContext(), new OnAnimationEndListener() {
                    @Override
                    public void onAnimationEnd() {
                        JumpManager.jumpByType(getContext(), adInfo.publishType, adInfo.publishValue, adInfo.title);
                    }
                });
            }
        });
    }

    /**
     * Records a show event for every image as it is added, through insertEventAsync rather than
     * the handleEventAsync used for clicks.
     */
    private void onRecommendShow(long moduleId, HomeItemInfo.ContentListInfo adInfo) {
        RecommendEventInfo eventInfo = new RecommendEventInfo(moduleId, 3, adInfo.publishType, adInfo.publishValue);
        RecommendEventHelper.insertEventAsync(eventInfo);
    }

    /**
     * Index 0 takes the first-ad params and any other index takes the second. Overrides must
     * return LinearLayout.LayoutParams or null, because the cast throws otherwise.
     */
    private void setAdLayoutParams(int index, RoundDraweeView adImage) {
        LayoutParams layoutParams;
        if (index == 0) {
            layoutParams = (LayoutParams) getFirstAdLayoutParams(adImage);
        } else {
            layoutParams = (LayoutParams) getSecondAdLayoutParams(adImage);
        }
        if (layoutParams != null) {
            adImage.setLayoutParams(layoutParams);
        }
    }

    private void showAttachAdBg(boolean showBg) {
        // Passing false leaves any background set by an earlier call in place.
        if (showBg) {
            setBackgroundResource(R.drawable.shape_attach_ad_bg);
        }
    }

    private void showRectAttachAd(long moduleId, List<HomeItemInfo.ContentListInfo> adInfoList) {
        // Only the first entry is used, with its cover converted by CoverUtils.to400x316.
        HomeItemInfo.ContentListInfo adInfo = adInfoList.get(0);
        RoundDraweeView adImage = getLabelRectAttachAdImage();
        FrescoUtils.loadImageUrlSimple(adImage, CoverUtils.to400x316(adInfo.cover));
        this.addView(adImage);
        onRecommendShow(moduleId, adInfo);
        attachAdClick(adImage, moduleId, adInfo);
    }

    private void showSquareAttachAd(long moduleId, List<HomeItemInfo.ContentListInfo> adInfoList) {
        // At most two squares are shown, so a list of five yields the first two.
        if (adInfoList.size() > 2) {
            adInfoList = adInfoList.subList(0, 2);
        }
        for (HomeItemInfo.ContentListInfo adInfo : adInfoList) {
            int index = adInfoList.indexOf(adInfo);
            RoundDraweeView adImage = getLabelSquareAttachAdImage();
            FrescoUtils.loadImageUrlSimple(adImage, CoverUtils.getCoverUrl(adInfo.cover));
            setAdLayoutParams(index, adImage);
            this.addView(adImage);
            onRecommendShow(moduleId, adInfo);
            attachAdClick(adImage, moduleId, adInfo);
        }
    }

    public void setAttachAdData(long moduleId, List<HomeItemInfo.ContentListInfo> attachAdData) {
        setAttachAdData(false, moduleId, attachAdData);
    }

    public void setAttachAdData(boolean showBg, long moduleId, List<HomeItemInfo.ContentListInfo> attachAdData) {
        // Clearing first means an empty or null list leaves the view with no children.
        this.removeAllViews();
        if (CollectionsUtil.isEmpty(attachAdData)) return;
        showAttachAdBg(showBg);
        // Exactly one entry selects the rectangle; any larger count selects squares.
        if (attachAdData.size() == 1) {
            showRectAttachAd(moduleId, attachAdData);
        } else {
            showSquareAttachAd(moduleId, attachAdData);
        }
    }
}
