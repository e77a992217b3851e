/*
 * Shows a titled vertical list of recommendation items that a caller passes in. start packs the
 * title and list into an intent. onCreate inflates the layout and reads those extras into fields
 * before building any views, because initViews uses both the title and the list. The adapter is
 * attached only after the list has been laid out, so it can be given the list's measured width.
 * The pull-to-refresh container only gives pull feedback: every refresh it starts is completed at
 * once.
 */
package com.evronia.yayagushi.module.subject.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.widget.horzontalrefresh.ui.MaterialFooter;
import com.evronia.widget.horzontalrefresh.ui.MaterialHeader;
import com.evronia.widget.horzontalrefresh.ui.RefreshingListenerAdapter;
import com.evronia.widget.horzontalrefresh.ui.SmoothRefreshLayout;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.BaseActivity;
import com.evronia.yayagushi.cfglib.Cfg;
import com.evronia.yayagushi.model.resource.ExtraInfo;
import com.evronia.yayagushi.module.detail.ui.fragment.DetailRecommendFragment;
import com.evronia.yayagushi.module.subject.ui.adapter.CoursePresentationAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CoursePresentationActivity extends BaseActivity {
    /**
     * The key is prefixed with the package name from Cfg to keep it apart from other keys with the
     * same short name.
     */
    public static final String EXTRA_TITLE = Cfg.getPackageName() + ".EXTRA_TITLE";
    public String title;
    public List<ExtraInfo> recommends;
    public SmoothRefreshLayout refreshLayout;

    public static void start(Context context, String title, List<ExtraInfo> recommends) {
        Intent intent = new Intent(context, CoursePresentationActivity.class);
        ArrayList<ExtraInfo> list;
        // putExtra needs a Serializable, which List does not guarantee. An incoming ArrayList is
        // passed as it is, and any other list is copied into a new one.
        if (recommends instanceof ArrayList) {
            list = (ArrayList<ExtraInfo>) recommends;
        } else {
            list = new ArrayList<>(recommends);
        }
        // The list is stored under the recommendation fragment's key constant, and readIntentData
        // reads it back under that same key.
        intent.putExtra(DetailRecommendFragment.EXTRA_INFO_LIST_KEY, list);
        intent.putExtra(EXTRA_TITLE, title);
        context.startActivity(intent);
    }

    public final void readIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra(EXTRA_TITLE);
            Serializable serializable = intent.getSerializableExtra(DetailRecommendFragment.EXTRA_INFO_LIST_KEY);
            // The instanceof check leaves recommends null when the extra is missing or is not a
            // list. The element type is not checked at runtime.
            if (serializable instanceof List) {
                recommends = (List<ExtraInfo>) serializable;
            }
        }
    }

    public final void setupRefreshLayout() {
        refreshLayout.setHeaderView(new MaterialHeader<>(this));
        refreshLayout.setFooterView(new MaterialFooter<>(this));
        refreshLayout.setDisableLoadMore(false);
        refreshLayout.setDisablePerformLoadMore(false);
        refreshLayout.setDisableWhenAnotherDirectionMove(true);
        refreshLayout.setLoadingMinTime(0L);
        refreshLayout.setEnableKeepRefreshView(true);
        refreshLayout.setRatioToKeep(1.0f);
        refreshLayout.setRatioToRefresh(1.0f);
        refreshLayout.setOnRefreshListener(new RefreshingListenerAdapter() {
            @Override
            public void onRefreshBegin(boolean isRefresh) {
                // Nothing to load here, so the pull ends right away
                refreshLayout.refreshComplete();
            }
        });
    }

    public final void initViews() {
        TextView tvTitle = findViewById(R.id.tv_title);
        // A null or empty title keeps whatever text the layout gives the view.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        refreshLayout = findViewById(R.id.srl_detail_frg_recommend);
        RecyclerView recyclerView = findViewById(R.id.rv_detail_frg_recommend);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Posting delays adapter creation until after a layout pass. Before that, getMeasuredWidth
        // on a freshly inflated view is still 0.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.setAdapter(new CoursePresentationAdapter(CoursePresentationActivity.this, recyclerView.getMeasuredWidth(), recommends));
            }
        });
        // This must come after the findViewById above, because setupRefreshLayout dereferences the
        // refreshLayout field.
        setupRefreshLayout();
    }

    public final void initBackButton() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_presentation_act_layout);
        // readIntentData runs before initViews because initViews reads both title and recommends.
        readIntentData();
        initViews();
        initBackButton();
    }

    @Override
    public String getPageTitle() {
        return "课程介绍页面";
    }
}
