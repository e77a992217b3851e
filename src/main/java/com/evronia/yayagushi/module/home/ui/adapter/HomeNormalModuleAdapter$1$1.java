package com.evronia.yayagushi.module.home.ui.adapter;

import com.evronia.yayagushi.pt.JumpManager;
import com.evronia.yayagushi.utils.listener.OnAnimationEndListener;

/**
 * Runs when the header's click animation ends, so navigation waits until the animation has
 * finished.
 */
public class HomeNormalModuleAdapter$1$1 implements OnAnimationEndListener {
    public final HomeNormalModuleAdapter$1 this$1;

    public HomeNormalModuleAdapter$1$1(HomeNormalModuleAdapter$1 listener) {
        this.this$1 = listener;
    }

    @Override
    public void onAnimationEnd() {
        // The holder's context is read when the jump fires, not when the tile was bound. The
        // module name goes along as the title.
        JumpManager.jumpByType(this$1.val$holder.itemView.getContext(), this$1.val$info.publishType, this$1.val$info.publishValue, this$1.val$info.name);
    }
}
