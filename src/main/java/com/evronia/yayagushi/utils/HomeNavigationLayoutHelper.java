/*
 * Places a HomeNavigationLayout over a given view. The Builder wraps the view in a FrameLayout
 * that takes its slot in the parent. The helper then adds the navigation layout to that container,
 * plus a back button tied to the RecyclerView unless showBackButton is false. Instance methods
 * forward user info, badge, navigation list and play-state updates to the navigation layout.
 */
package com.evronia.yayagushi.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.model.home.NavigationBarInfo;
import com.evronia.yayagushi.view.HomeNavigationLayout;

import java.util.ArrayList;

public class HomeNavigationLayoutHelper {

    public FrameLayout container;
    public HomeNavigationLayout navigationLayout;
    public Context context;

    public void refreshUserInfo() {
        navigationLayout.updateUserInfoView();
    }

    public void showMessageBadge(int num) {
        navigationLayout.showMsgRedPoint(0, num);
    }

    /**
     * Only the container and context are dropped. navigationLayout stays referenced, so the
     * forwarding methods still reach it.
     */
    public void release() {
        container = null;
        context = null;
    }

    public void updateNavigation(ArrayList<NavigationBarInfo.NavBarInfo> navBarInfoList) {
        navigationLayout.updateHomeNav(navBarInfoList);
    }

    public void refreshPlayState() {
        navigationLayout.updatePlayState();
    }

    public static class Builder {
        public FrameLayout container;
        public boolean showBackButton = true;
        public RecyclerView recyclerView;

        public Builder setRecyclerView(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
            return this;
        }

        /**
         * Must be called before build, since the constructor reads container from the builder.
         */
        public Builder setView(View view) {
            wrapInContainer(view);
            return this;
        }

        public Builder setShowBackButton(boolean showBackButton) {
            this.showBackButton = showBackButton;
            return this;
        }

        public final void wrapInContainer(View view) {
            container = new FrameLayout(view.getContext());
            ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            container.setLayoutParams(params);

            // With a parent, the container takes the view's index so sibling order is unchanged.
            // The view is removed before being re-added because a view can have only one parent.
            ViewParent parent = view.getParent();
            if (parent != null) {
                ViewGroup vg = (ViewGroup) parent;
                int index = vg.indexOfChild(view);
                vg.removeView(view);
                vg.addView(container, index);
                container.addView(view);
            } else {
                // Without a parent, a FrameLayout is used directly as the container. Any other
                // view leaves the new, unattached FrameLayout as container without the view inside
                // it.
                if (view instanceof FrameLayout) {
                    this.container = (FrameLayout)view;
                }
            }
        }

        public HomeNavigationLayoutHelper build() {
            return new HomeNavigationLayoutHelper(this);
        }
    }

    private HomeNavigationLayoutHelper(Builder builder) {
        this.context = builder.container.getContext();
        this.container = builder.container;
        navigationLayout = new HomeNavigationLayout(context);
        // Added last, so it draws above the wrapped view.
        container.addView(navigationLayout);

        if (builder.showBackButton) {
            BackButtonHelper.Build build = new BackButtonHelper.Build();
            build.setRecyclerView(builder.recyclerView);
            build.create(container, true);
        }
    }
}
