/*
 * Hosts the course list fragment in the shared container activity, passes the launching intent's
 * extras through, and reports a page visit each time the activity is created.
 */
package com.evronia.yayagushi.module.subject.ui.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evronia.yayagushi.base.BaseContainerActivity;
import com.evronia.yayagushi.module.subject.ui.fragment.CourseListFragment;

public class CourseListActivity extends BaseContainerActivity {
    @Override
    public Fragment createFragment() {
        return CourseListFragment.newInstance(getIntent().getExtras());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the visit is reported only once the base class has
        // finished its own creation work.
        trackPage("m2");
    }

    @Override
    public String getPageTitle() {
        return "课程列表";
    }
}
