package com.evronia.yayagushi.module.rank.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.evronia.yayagushi.base.BaseContainerActivity;
import com.evronia.yayagushi.module.rank.ui.fragment.RankDetailFragment;

public class RankDetailActivity extends BaseContainerActivity {
    private long rankId;
    private String rankName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // rankId is set only in createFragment; if that has not run by this point it is still 0.
        setPageInfo("d2",rankId);
    }

    @Override
    public android.support.v4.app.Fragment createFragment() {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            // A missing rank_id becomes -1. With no extras at all, rankId stays 0 and rankName
            // null, and both are still passed to the fragment.
            rankId = bundle.getLong("rank_id", -1);
            rankName = bundle.getString("rank_name");
        }
        return RankDetailFragment.newInstance(rankId, rankName);
    }
}
