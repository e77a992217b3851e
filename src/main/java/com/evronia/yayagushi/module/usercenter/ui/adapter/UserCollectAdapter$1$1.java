package com.evronia.yayagushi.module.usercenter.ui.adapter;

import com.evronia.yayagushi.utils.listener.OnAnimationEndListener;

/**
 * Runs when the click animation ends, so onItemClick is delayed until the animation finishes.
 */
public class UserCollectAdapter$1$1 implements OnAnimationEndListener {
    public final UserCollectAdapter$1 outerListener;

    public UserCollectAdapter$1$1(UserCollectAdapter$1 outerListener) {
        this.outerListener = outerListener;
    }

    @Override
    public void onAnimationEnd() {
        // The listener is read again at that moment, and if it was cleared meanwhile the click is
        // dropped.
        if (UserCollectAdapter.getListener(this.outerListener.adapter) != null) {
            UserCollectAdapter.getListener(this.outerListener.adapter).onItemClick(this.outerListener.collectItem.entityId, this.outerListener.collectItem.entityName, this.outerListener.collectItem.resourceType);
        }
    }
}
