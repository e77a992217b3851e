/*
 * Hosts the download home fragment in the container activity and records page "h2" on creation.
 * Each time the activity restarts, it looks up the fragment in `R.id.fragment_container`. If that
 * fragment is a `DownloadHomeFragment`, it refreshes its list with `false`.
 */
package com.evronia.yayagushi.module.usercenter.ui.activity;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evronia.lib.common.utils.FragmentUtil;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.BaseContainerActivity;
import com.evronia.yayagushi.module.usercenter.ui.fragment.DownloadHomeFragment;

public class DownloadHomeActivity extends BaseContainerActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        trackPage("h2");
    }

    @Override
    public Fragment createFragment() {
        return FragmentUtil.createFragment(DownloadHomeFragment.class);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The `instanceof` test also skips the refresh when no fragment is in the container.
        if (fragment instanceof DownloadHomeFragment) {
            ((DownloadHomeFragment) fragment).refreshList(false);
        }
    }
}
