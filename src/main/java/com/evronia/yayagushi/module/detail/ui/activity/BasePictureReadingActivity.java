/*
 * Base screen for picture reading that hosts a FlipView whose children are FlipPageView pages,
 * keeping their title, content and lock overlays in step. EventBus events on the main thread turn
 * pages, or lock or start unlocking; locking blocks the back button until the unlock screen
 * returns RESULT_OK with request code 10000, which then clears the lock icons on every page. The
 * shown flags only mirror the pages' last known state, and subclasses call the toggle methods.
 */
package com.evronia.yayagushi.module.detail.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.BaseActivity;
import com.evronia.yayagushi.model.resource.ResourceDetailSet;
import com.evronia.yayagushi.module.detail.ui.fragment.PictureChapterFragment;
import com.evronia.yayagushi.pt.JumpManager;
import com.evronia.yayagushi.view.flip.core.FlipView;
import com.evronia.yayagushi.view.flip.event.FlipViewPageEvent;
import com.evronia.yayagushi.view.flip.event.LockStateEvent;
import com.evronia.yayagushi.view.flip.view.FlipPageView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BasePictureReadingActivity extends BaseActivity implements PictureChapterFragment.OnItemClickCallback {
    protected ResourceDetailSet resourceDetail;
    protected FlipView flipView;
    protected boolean titleShown = false;
    /**
     * Each flag is overwritten by the toggle loops with the state of the last child visited, so
     * the flags are accurate only when all pages agree.
     */
    protected boolean contentShown = true;
    protected boolean lockShown = false;
    protected boolean locked = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_act_picture_reading);
        initFlipView();
    }

    private void initFlipView() {
        flipView = findViewById(R.id.flipview);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10000 must match the request code passed to jumpToSafeLockForResult in onLockEvent; any
        // other result, including a cancel, leaves the activity locked.
        if (requestCode == 10000 && resultCode == RESULT_OK) {
            locked = false;
            unlockAllPages();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLockEvent(LockStateEvent lock) {
        // An unlock request sets lockShown to false even before the unlock screen succeeds.
        lockShown = lock.isLock;
        if (lock.isLock) {
            locked = true;
            setAllLockIv(true);
            hideAllTitles();
        } else {
            // locked is cleared only when the unlock screen passes (onActivityResult), so back
            // stays blocked if that screen is cancelled.
            JumpManager.jumpToSafeLockForResult(this, 10000);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFlipViewpager(FlipViewPageEvent event) {
        if (event.toNext) {
            flipView.autoNext();
        } else {
            flipView.autoPre();
        }
    }


    private void setAllLockIv(boolean locked) {
        // Only pages currently attached as children are updated; every child is cast to
        // FlipPageView, so any other child type throws ClassCastException.
        int size = flipView.getChildCount();
        for (int i = 0; i < size; i++) {
            FlipPageView view = (FlipPageView) flipView.getChildAt(i);
            view.setLockIv(locked);
        }
    }


    private void unlockAllPages() {
        setAllLockIv(false);
    }


    protected void toggleContent() {
        for (int i = 0, size = flipView.getChildCount(); i < size; i++) {
            FlipPageView view = (FlipPageView) flipView.getChildAt(i);
            view.getPageContentView().switchView();
            contentShown = view.getPageContentView().isShow();
        }
    }

    protected void toggleTitle() {
        for (int i = 0, size = flipView.getChildCount(); i < size; i++) {
            FlipPageView view = (FlipPageView) flipView.getChildAt(i);
            view.getPageTitleView().switchView();
            titleShown= view.getPageTitleView().isShow();
        }
    }

    protected void toggleLock() {
        for (int i = 0, size = flipView.getChildCount(); i < size; i++) {
            FlipPageView view = (FlipPageView) flipView.getChildAt(i);
            view.switchLockView();
            lockShown = view.isShowLock();
        }

    }

    private void hideAllTitles() {
        for (int i = 0, size = flipView.getChildCount(); i < size; i++) {
            FlipPageView view = (FlipPageView) flipView.getChildAt(i);
            // titleShown is cleared only when at least one page actually had its title visible.
            if (view.getPageTitleView().isShow()) {
                titleShown = false;
                view.getPageTitleView().hide();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While locked the press is swallowed, so the back button cannot leave the activity.
        if (!locked) {
            super.onBackPressed();
        }
    }

    @Override
    protected boolean allowFlip() {
        return true;
    }
}
