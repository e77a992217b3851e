/*
 * Horizontal indicator strip backed by a RecyclerView and an IndicatorAdapter, plus a background
 * view whose width can be set as a percentage within its constraint layout. The adapter does not
 * exist until setIndicatorData runs. getIndicatorSize and clearIndicatorData allow for a missing
 * adapter, while getSelectedPos and setSelectPos expect setIndicatorData to have been called
 * first.
 */
package com.evronia.yayagushi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.module.rank.ui.adapter.IndicatorAdapter;
import com.evronia.yayagushi.module.rank.ui.decoration.IndicatorItemDecoration;

import java.util.List;

public class IndicatorLayout extends FrameLayout {
    private RecyclerView mRecyclerView;
    private IndicatorAdapter mRankIndicatorAdapter;
    private View mViewBg;

    public IndicatorLayout(@NonNull Context context) {
        this(context, null);
    }

    public IndicatorLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.indicator_layout, this);
        mRecyclerView = rootView.findViewById(R.id.indicator_recycler);
        mViewBg = rootView.findViewById(R.id.view_bg);
        // The layout manager and decoration are set once here; the adapter is attached later by
        // setIndicatorData.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        IndicatorItemDecoration indicatorItemDecoration = new IndicatorItemDecoration();
        mRecyclerView.addItemDecoration(indicatorItemDecoration);
        mRecyclerView.setLayoutManager(linearLayoutManager);
    }

    public void clearIndicatorData() {
        // Does nothing before setIndicatorData has run or when the list is already empty.
        if (mRankIndicatorAdapter != null && mRankIndicatorAdapter.getItemCount() > 0) {
            mRankIndicatorAdapter.replaceItems(null);
        }
    }

    public int getIndicatorSize() {
        if (mRankIndicatorAdapter != null) {
            return mRankIndicatorAdapter.getItemCount();
        } else {
            return 0;
        }
    }

    public int getSelectedPos() {
        return mRankIndicatorAdapter.getSelectedPosition();
    }

    public void scrollToPosition(int position) {
        mRecyclerView.scrollToPosition(position);
    }

    /**
     * view_bg must sit in a ConstraintLayout for this cast to hold. p is the fraction of the
     * constrained width, for example 0.5 for half.
     */
    public void setConstraintPercentWidth(float p) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mViewBg.getLayoutParams();
        layoutParams.matchConstraintPercentWidth = p;
        mViewBg.setLayoutParams(layoutParams);
    }

    public void setIndicatorData(List<String> data, int defaultPosition, IndicatorAdapter.OnIndicatorListener listener) {
        // Each call builds a new adapter, so the default position and listener from an earlier
        // call are dropped along with its items.
        mRankIndicatorAdapter = new IndicatorAdapter(defaultPosition, listener);
        mRecyclerView.setAdapter(mRankIndicatorAdapter);
        mRankIndicatorAdapter.replaceItems(data);
    }

    public void setSelectPos(int pos) {
        setSelectPos(pos, true);
    }

    public void setSelectPos(int pos, boolean scroll) {
        mRankIndicatorAdapter.setSelectedPosition(pos);
        // With scroll false, only the adapter's selection changes and the list stays where it is.
        if (scroll) {
            mRecyclerView.scrollToPosition(pos);
        }
    }
}
