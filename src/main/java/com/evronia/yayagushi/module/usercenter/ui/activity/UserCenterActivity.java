/*
 * Hosts one user center list, chosen by the publish_type extra, in the container that
 * BaseContainerActivity provides. createFragment both stores the type in publishType and returns
 * the list, and onCreate reads publishType after super.onCreate, so page tracking relies on the
 * base class calling createFragment during its own onCreate. The hosted lists set editMode and the
 * tip through the public methods; onBackPressed and onRestart reach back into whichever fragment
 * sits in R.id.fragment_container.
 */
package com.evronia.yayagushi.module.usercenter.ui.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evronia.lib.common.utils.FragmentUtil;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.BaseContainerActivity;
import com.evronia.yayagushi.module.usercenter.ui.fragment.DownloadHomeFragment;
import com.evronia.yayagushi.module.usercenter.ui.fragment.HistoryFragment;
import com.evronia.yayagushi.module.usercenter.ui.fragment.UserBoughtFragment;
import com.evronia.yayagushi.module.usercenter.ui.fragment.UserCollectListFragment;
import com.evronia.yayagushi.utils.ToastUtil;

/**
 * 个人中心。The publish_type extra picks the page: 6 downloads, 7 collections, 10 bought, and any
 * other type (5) the listening history. The lists report their edit mode back here.
 */
public class UserCenterActivity extends BaseContainerActivity {

    /**
     * Zero until createFragment runs; zero matches no tracked page, so onCreate would then track
     * nothing.
     */
    public int publishType;
    /**
     * True while the shown list is in edit (delete) mode.
     */
    public boolean editMode;
    /**
     * The long-click tip is shown once per page.
     */
    public boolean longClickTipShown;

    /**
     * Type 5 and any other value track no page here.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same page ids as the single-list activities.
        if (publishType == 6) {
            trackPage("h2");
        } else if (publishType == 7) {
            trackPage("h5");
        } else if (publishType == 10) {
            trackPage("i4");
        }
    }

    @Override
    public Fragment createFragment() {
        Bundle bundle = getIntent().getExtras();
        // A missing extras bundle and a missing key both fall back to 5, which gives the history
        // list.
        publishType = bundle == null ? 5 : bundle.getInt("publish_type", 5);
        switch (publishType) {
            case 6:
                return FragmentUtil.createFragment(DownloadHomeFragment.class);
            case 7:
                return FragmentUtil.createFragment(UserCollectListFragment.class);
            case 10:
                return FragmentUtil.createFragment(UserBoughtFragment.class);
            default:
                return FragmentUtil.createFragment(HistoryFragment.class);
        }
    }

    /**
     * Only stores the flag that onBackPressed reads; nothing on screen changes here.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * The downloaded list has items to edit; editing starts with a long click on an item.
     */
    public void showEditButton() {
        showLongClickTip();
    }

    public void showLongClickTip() {
        // Nothing in this class resets the flag, so the toast appears at most once per activity
        // instance.
        if (!longClickTipShown) {
            longClickTipShown = true;
            ToastUtil.showCustomToast("长按可编辑删除");
        }
    }

    /**
     * Back first leaves edit mode; only then does it close the page.
     */
    @Override
    public void onBackPressed() {
        // Each early return keeps super.onBackPressed from closing the page; with editMode set but
        // a UserBoughtFragment or no fragment in the container, back closes the page as usual.
        if (editMode) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            if (fragment instanceof DownloadHomeFragment) {
                ((DownloadHomeFragment) fragment).setEditMode(false);
                return;
            } else if (fragment instanceof UserCollectListFragment) {
                ((UserCollectListFragment) fragment).setEditMode(false);
                return;
            } else if (fragment instanceof HistoryFragment) {
                ((HistoryFragment) fragment).updateEditMode(false);
                return;
            }
        }
        super.onBackPressed();
    }

    /**
     * Runs when the page returns after being stopped, so the download list is refreshed each time
     * it is shown again.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        // Only the download list is refreshed; the other lists keep what they showed.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment instanceof DownloadHomeFragment) {
            ((DownloadHomeFragment) fragment).refreshList(false);
        }
    }
}
