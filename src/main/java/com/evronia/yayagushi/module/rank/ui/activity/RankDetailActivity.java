/*
 * Opens a detail page for one ranking. createFragment reads the rank id and name from the
 * launching intent's extras and gives RankDetailFragment a one-element ranking list built from
 * them. onCreate logs an event with the id after the base setup.
 */
package com.evronia.yayagushi.module.rank.ui.activity;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evronia.yayagushi.base.BaseContainerActivity;
import com.evronia.yayagushi.model.rank.RankInfo;
import com.evronia.yayagushi.module.rank.ui.fragment.RankDetailFragment;

import java.util.Collections;

public class RankDetailActivity extends BaseContainerActivity {
    private long rankId;
    private String rankName;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        trackEvent("d2",rankId);
    }

    @Override
    public androidx.fragment.app.Fragment createFragment() {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            // Without a "rank_id" extra the id is -1; with no extras at all, both fields keep
            // their defaults of 0 and null.
            rankId = bundle.getLong("rank_id", -1);
            rankName = bundle.getString("rank_name");
        }
        // The fragment pages through a list of rankings; this page shows the one ranking named.
        RankInfo.RankingsList ranking = new RankInfo.RankingsList();
        ranking.id = rankId;
        ranking.name = rankName;
        return RankDetailFragment.newInstance(rankId, Collections.singletonList(ranking));
    }
}
