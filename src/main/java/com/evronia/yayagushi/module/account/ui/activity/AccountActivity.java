/*
 * Container activity whose only content is a new AccountFragment, handed to the base class through
 * createFragment.
 */
package com.evronia.yayagushi.module.account.ui.activity;

import androidx.fragment.app.Fragment;

import com.evronia.yayagushi.base.BaseContainerActivity;
import com.evronia.yayagushi.module.account.ui.fragment.AccountFragment;

public class AccountActivity extends BaseContainerActivity {
    @Override
    public Fragment createFragment() {
        return new AccountFragment();
    }
}
