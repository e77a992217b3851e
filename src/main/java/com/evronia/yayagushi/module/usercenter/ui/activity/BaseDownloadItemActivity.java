/*
 * Base screen for lists of downloaded items, with a back button, a title, two action icons, a
 * confirm icon and a vertical list. onCreate sets the layout and calls initView, which finds the
 * views, builds the list from the subclass's createAdapter and adds a gap above the first row.
 * Subclasses add their own listeners and data after super.onCreate returns, since the views exist
 * only from then on.
 */
package com.evronia.yayagushi.module.usercenter.ui.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.BaseActivity;
import com.evronia.yayagushi.base.BaseRecyclerAdapter;
import com.evronia.yayagushi.view.font.FontTextView;

public abstract class BaseDownloadItemActivity<T> extends BaseActivity implements View.OnClickListener {
    public FontTextView titleView;
    public ImageView confirmView;
    public ImageView firstIcon;
    public ImageView secondIcon;
    public Group actionGroup;

    public RecyclerView recyclerView;
    public BaseRecyclerAdapter<T> adapter;

    /**
     * Valid only after initView has run; before that firstIcon and secondIcon are null.
     */
    public void setFirstIcon(int resId) {
        this.firstIcon.setImageResource(resId);
    }

    public void setSecondIcon(int resId) {
        this.secondIcon.setImageResource(resId);
    }

    public final void initView() {
        this.findViewById(R.id.iv_back).setOnClickListener(this);

        this.confirmView = findViewById(R.id.cofirm_iv);
        this.titleView = findViewById(R.id.tv_title);
        this.firstIcon = findViewById(R.id.first_iv);
        this.secondIcon = findViewById(R.id.second_iv);

        actionGroup = findViewById(R.id.group_action_layout);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // createAdapter runs inside the base onCreate, before the subclass's own onCreate code, so
        // it must not depend on state the subclass sets there.
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Only the row at adapter position 0 gets the dimen_30 top gap; every other row
                // gets none, so the gap appears once above the list.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = getResources().getDimensionPixelSize(R.dimen.dimen_30);
                } else {
                    outRect.top = 0;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The base class registers itself only on iv_back, so only the back button is handled
        // here.
        if (v.getId() == R.id.iv_back) {
            this.finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.usercenter_act_download_item_detail);
        initView();
    }

    public abstract BaseRecyclerAdapter<T> createAdapter();
}
