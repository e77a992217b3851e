/*
 * Puts a content view inside a FrameLayout holder so that named states can replace it on screen.
 * wrap must run first. showState and restoreContent then rebuild the holder's children and record
 * in contentShown which side is visible. The OnMainThread variants post to the main looper when
 * called from another thread.
 */
package com.evronia.lib.common.view.uistate;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

public class UiStateService {
    public View contentView;
    public ViewGroup stateContainer;

    public Context context;
    public Map<String, State> states = new HashMap<>();
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public boolean contentShown = true;

    /**
     * 这个方法会调用View的getParent方法，所以必须在View添加到父布局(addView)后再调用这个方法
     *
     * @return 返回一个新的view，所以外面如果使用了的话，一定要把这个新的view添加给老的View的父布局，否则可能出问题
     */
    public View wrap(View content) {
        this.contentView = content;
        this.context = contentView.getContext();
        final ViewParent rawContentParent = content.getParent();

        stateContainer = new FrameLayout(context);
        final ViewGroup.LayoutParams params = contentView.getLayoutParams();
        this.stateContainer.setLayoutParams(params);

        // Without a parent, the content is not put into the holder here; the first showState adds
        // it.
        if (rawContentParent != null) {
            ViewGroup parent = (ViewGroup) rawContentParent;
            // The holder takes the content's old index, so content at index 2 leaves the holder at
            // index 2 and the sibling order is kept.
            int index = parent.indexOfChild(content);
            parent.removeView(contentView);
            parent.addView(stateContainer, index);
            stateContainer.addView(contentView);
        }
        contentShown = true;
        return stateContainer;
    }

    public boolean isContentShown() {
        return contentShown;
    }

    public final void restoreContent() {
        // Does nothing before wrap has run, or while the content is already showing.
        if (stateContainer != null && !contentShown) {
            stateContainer.removeAllViews();
            stateContainer.addView(contentView);
            contentView.setVisibility(View.VISIBLE);
            contentShown = true;
        }
    }

    public void restoreContentOnMainThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            restoreContent();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    restoreContent();
                }
            });
        }
    }

    public final void showState(String stateName) {
        final State state = states.get(stateName);
        if (state != null && stateContainer != null) {
            stateContainer.removeAllViews();
            // The content stays in the holder as GONE, below the state view. removeAllViews first
            // detaches the previous state view, so the cached view of an AbstractState can be
            // added again.
            stateContainer.addView(contentView);
            contentView.setVisibility(View.GONE);
            state.show(stateContainer);
            contentShown = false;
        } else {
            // Thrown both for an unknown name and when wrap has not run yet.
            throw new IllegalArgumentException("没有对应的stateName");
        }
    }

    public void showStateOnMainThread(final String stateName) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showState(stateName);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showState(stateName);
                }
            });
        }
    }

    /**
     * Nulls the views, context and handler, which the other methods dereference, so this must be
     * the last call on the service.
     */
    public void release() {
        contentView = null;
        stateContainer = null;
        context = null;
        states.clear();
        mainHandler.removeCallbacksAndMessages(null);
        mainHandler = null;
    }

    private UiStateService(Builder builder) {
        // Entries are copied, so states added to the builder afterwards do not reach this service.
        states.putAll(builder.states);
    }

    public static class Builder {
        public Map<String, State> states = new HashMap<>();
        public UiStateService build() {
            return new UiStateService(this);
        }

        public Builder addState(String name, State state) {
            this.states.put(name, state);
            return this;
        }

    }
}
