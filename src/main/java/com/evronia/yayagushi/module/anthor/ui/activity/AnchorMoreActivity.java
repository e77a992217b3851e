/*
 * Container activity for the anchor "more" list. It records page view e2 on creation and builds
 * AnchorMoreFragment from the intent's keyword extra.
 */
package com.evronia.yayagushi.module.anthor.ui.activity;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evronia.yayagushi.base.BaseContainerActivity;
import com.evronia.yayagushi.module.anthor.ui.fragment.AnchorMoreFragment;

/**
 * 查看更多主播作者绘者页面
 */
public class AnchorMoreActivity extends BaseContainerActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate each time the activity is created, including re-creation.
        trackPage("e2");
    }

    @Override
    public Fragment createFragment() {
        Bundle bundle = getIntent().getExtras();
        // The keyword is "" only when there are no extras. Extras without "keyword" pass null.
        return AnchorMoreFragment.newInstance(bundle == null?"":
                bundle.getString("keyword"));
    }
}
