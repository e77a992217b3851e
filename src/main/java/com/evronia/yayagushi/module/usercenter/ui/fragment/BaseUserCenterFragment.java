/*
 * Base for user-center fragments, each supplying data setup and a title resource id.
 */
package com.evronia.yayagushi.module.usercenter.ui.fragment;

import com.evronia.yayagushi.base.BaseFragment;

public abstract class BaseUserCenterFragment extends BaseFragment {

    public abstract void initData();

    public abstract int getTitleResId();

}
