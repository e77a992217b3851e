package com.evronia.yayagushi.module.usercenter.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.evronia.lib.common.utils.FragmentUtil;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.BaseContainerActivity;
import com.evronia.yayagushi.module.usercenter.ui.fragment.DownloadHomeFragment;

public class DownloadHomeActivity extends BaseContainerActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageId("h2");
    }

    @Override
    public Fragment createFragment() {
        return FragmentUtil.newInstance(DownloadHomeFragment.class);
    }

    /**
     * Runs when the activity returns after being stopped, so the download list is refreshed each
     * time it is shown again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The instanceof check also skips the call when the container holds no fragment.
        if (fragment instanceof DownloadHomeFragment) {
            ((DownloadHomeFragment) fragment).refresh(false);
        }
    }
}
