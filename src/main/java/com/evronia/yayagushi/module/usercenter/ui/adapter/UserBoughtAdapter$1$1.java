package com.evronia.yayagushi.module.usercenter.ui.adapter;

import com.evronia.yayagushi.utils.listener.OnAnimationEndListener;

public class UserBoughtAdapter$1$1 implements OnAnimationEndListener {
    public final UserBoughtAdapter$1 clickListener;

    public UserBoughtAdapter$1$1(UserBoughtAdapter$1 this$1) {
        this.clickListener = this$1;
    }

    @Override
    public void onAnimationEnd() {
        // The listener is read when the animation ends, so a null listener at that moment drops
        // the click.
        if (UserBoughtAdapter.getListener(this.clickListener.adapter) != null) {
            UserBoughtAdapter.getListener(this.clickListener.adapter).onItemClick(this.clickListener.val$itemId, this.clickListener.val$resourceType);
        }
    }
}
