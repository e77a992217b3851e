package com.evronia.yayagushi.module.home.ui.adapter;

import com.evronia.yayagushi.pt.JumpManager;
import com.evronia.yayagushi.utils.listener.OnAnimationEndListener;

/**
 * Called when the click animation ends, so navigation waits until the animation has played.
 */
public class BaseRecommendModuleAdapter$1$1 implements OnAnimationEndListener {
    public final BaseRecommendModuleAdapter$1 listener;

    public BaseRecommendModuleAdapter$1$1(BaseRecommendModuleAdapter$1 listener) {
        this.listener = listener;
    }

    @Override
    public void onAnimationEnd() {
        // The context comes from the clicked view, and the target from the item's publishType and
        // publishValue.
        JumpManager.jumpByType(this.listener.view.getContext(), this.listener.info.publishType, this.listener.info.publishValue, this.listener.info.name);
    }
}
