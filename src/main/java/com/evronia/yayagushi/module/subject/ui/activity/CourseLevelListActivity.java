/*
 * Hosts the course level list fragment in the shared container activity and hands it the launching
 * intent's extras unchanged, so the fragment gets the caller's arguments.
 */
package com.evronia.yayagushi.module.subject.ui.activity;

import androidx.fragment.app.Fragment;

import com.evronia.yayagushi.base.BaseContainerActivity;
import com.evronia.yayagushi.module.subject.ui.fragment.CourseLevelListFragment;

public class CourseLevelListActivity extends BaseContainerActivity {
    @Override
    public Fragment createFragment() {
        return CourseLevelListFragment.newInstance(getIntent().getExtras());
    }

    @Override
    public String getPageTitle() {
        return "课程等级列表";
    }
}
