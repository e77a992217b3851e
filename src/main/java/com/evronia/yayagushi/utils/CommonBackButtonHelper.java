/*
 * Builder-configured setup that puts a BackButtonHelper around the given view and list, with three
 * steps and no offset. When listeners are set, it also forwards button clicks to
 * CommonBackButtonLayout.OnClickListeners.scrollBack. The BackButtonHelper is kept in no field;
 * the list's scroll listener and the button's click listener hold it.
 */
package com.evronia.yayagushi.utils;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.view.CommonBackButtonLayout;

public class CommonBackButtonHelper {
    private CommonBackButtonLayout.OnClickListeners listeners;

    private CommonBackButtonHelper(Builder builder) {
        BackButtonHelper.Build build = new BackButtonHelper.Build();
        build.setRecyclerView(builder.recyclerView);
        build.setSteps(3, false);
        // false always wraps the view in a new FrameLayout, even when it already is one.
        BackButtonHelper backButtonHelper = build.create(builder.view, false);
        listeners = builder.listeners;
        // Without listeners the button still scrolls the list to the top; only scrollBack is
        // skipped.
        if (listeners != null) {
            backButtonHelper.setOnBackClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listeners.scrollBack();
                }
            });
        }
    }

    public void release() {

    }

    public static class Builder {
        private View view;
        private RecyclerView recyclerView;
        private CommonBackButtonLayout.OnClickListeners listeners;

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setRecyclerView(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
            return this;
        }

        /**
         * view must be set before build, since wrapping reads its layout params and context.
         */
        public CommonBackButtonHelper build() {
            return new CommonBackButtonHelper(this);
        }
    }
}
