package com.evronia.yayagushi.module.label.ui.adapter;

import com.evronia.yayagushi.pt.JumpManager;
import com.evronia.yayagushi.utils.listener.OnAnimationEndListener;

/**
 * Runs once the click animation ends and opens the detail page for the info captured at bind time.
 */
public class ModuleChildAdapter$1$1 implements OnAnimationEndListener {

    public final ModuleChildAdapter$1 owner;

    public ModuleChildAdapter$1$1(ModuleChildAdapter$1 owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd() {
        JumpManager.jumpToResourceDetail(owner.holder.itemView.getContext(), owner.info.id);
    }

}
