package com.evronia.yayagushi.view;

import com.evronia.yayagushi.pt.JumpManager;
import com.evronia.yayagushi.utils.listener.OnAnimationEndListener;

/**
 * Runs after the click animation and opens the detail page for the clicked entity's id, using the
 * row's context.
 */
public class UnBannerItemView$1$1 implements OnAnimationEndListener {
    public final UnBannerItemView$1 clickListener;

    public UnBannerItemView$1$1(UnBannerItemView$1 clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onAnimationEnd() {
        JumpManager.jumpToResourceDetail(clickListener.parent.getContext(), clickListener.info.id);
    }
}
