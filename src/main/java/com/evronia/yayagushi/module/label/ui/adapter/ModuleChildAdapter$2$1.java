package com.evronia.yayagushi.module.label.ui.adapter;

import com.evronia.yayagushi.pt.JumpManager;
import com.evronia.yayagushi.utils.listener.OnAnimationEndListener;

public class ModuleChildAdapter$2$1 implements OnAnimationEndListener {

    public final ModuleChildAdapter$2 owner;

    public ModuleChildAdapter$2$1(ModuleChildAdapter$2 owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd() {
        // After the click animation, navigates by the item's publishType and publishValue and uses
        // its name as the title.
        JumpManager.jumpByType(owner.holder.itemView.getContext(), owner.info.publishType, owner.info.publishValue, owner.info.name);
    }

}
