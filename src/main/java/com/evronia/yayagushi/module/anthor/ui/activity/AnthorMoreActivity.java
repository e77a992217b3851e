package com.evronia.yayagushi.module.anthor.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.evronia.yayagushi.base.BaseContainerActivity;
import com.evronia.yayagushi.module.anthor.ui.fragment.AnthorMoreFragment;

/**
 * 查看更多主播作者绘者页面
 */
public class AnthorMoreActivity extends BaseContainerActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTrackPage("e2");
    }

    @Override
    public Fragment createFragment() {
        Bundle bundle = getIntent().getExtras();
        // The keyword is "" only when there are no extras. Extras without "keyword" pass null.
        return AnthorMoreFragment.newInstance(bundle == null?"":
                bundle.getString("keyword"));
    }
}
