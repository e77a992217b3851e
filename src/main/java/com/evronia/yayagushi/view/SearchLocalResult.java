/*
 * Shows locally stored search history in a vertical RecyclerView, or empty text when there is
 * none, inside an inflated search_local_left_result layout. The constructor inflates the layout,
 * reads the history synchronously from SearchItemDatabaseHelper, and wraps the ll_error view in a
 * UiStateService with loading, error and empty states. Retry clicks in the error and empty states
 * post a RefreshHotSearchEvent on the default EventBus instead of reloading here. Callers switch
 * states with showState and resetStateSafe, resize the error area with setErrorView, and call
 * onDestory to release the state service.
 */
package com.evronia.yayagushi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.lib.common.utils.CollectionsUtil;
import com.evronia.lib.common.view.uistate.UiStateService;
import com.evronia.smallestwidth.ConvertUtils;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.db.entity.SearchItem;
import com.evronia.yayagushi.db.helper.SearchItemDatabaseHelper;
import com.evronia.yayagushi.module.search.event.RefreshHotSearchEvent;
import com.evronia.yayagushi.module.search.ui.adapter.SearchItemAdapter;
import com.evronia.yayagushi.view.font.FontTextView;
import com.evronia.yayagushi.view.stateview.EmptyView;
import com.evronia.yayagushi.view.stateview.ErrorView;
import com.evronia.yayagushi.view.stateview.LoadingView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchLocalResult extends FrameLayout {

    private RecyclerView mSearchList;
    private FontTextView mTvEmpty;
    private List<SearchItem> mSearchHistoryList;
    private SearchItemAdapter mSearchItemAdapter;
    private LinearLayout mLlErrorView;

    public SearchLocalResult(@NonNull Context context) {
        this(context, null);
    }

    public SearchLocalResult(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchLocalResult(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        // Must follow initView, which assigns the list, empty text and error view that this method
        // uses.
        getSearchHistoryData();
    }

    private void initView() {
        View rootView = View.inflate(getContext(), R.layout.search_local_left_result, null);
        addView(rootView);
        mTvEmpty = rootView.findViewById(R.id.tv_empty);
        mSearchList = rootView.findViewById(R.id.search_list);
        mLlErrorView = rootView.findViewById(R.id.ll_error);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayout.VERTICAL);
        mSearchList.setLayoutManager(manager);
    }

    /**
     * Creates the adapter and shows either the list or the empty text depending on whether history
     * exists, then sets up the state service; the adapter receives items only when history exists.
     */
    private void getSearchHistoryData() {
        mSearchHistoryList = SearchItemDatabaseHelper.getSearchItems();
        mSearchItemAdapter = new SearchItemAdapter();
        mSearchList.setAdapter(mSearchItemAdapter);
        if (!CollectionsUtil.isEmpty(mSearchHistoryList)) {
            mTvEmpty.setVisibility(View.GONE);
            mSearchList.setVisibility(View.VISIBLE);
            mSearchItemAdapter.replaceItems(mSearchHistoryList);
        } else {
            mTvEmpty.setVisibility(View.VISIBLE);
            mSearchList.setVisibility(View.GONE);
        }
        initUiState(mLlErrorView);
    }

    /**
     * Reloads items into the adapter without changing whether the list or the empty text is
     * visible.
     */
    public void notifyDataChanged() {
        if (mSearchItemAdapter != null) {
            List<SearchItem> searchItems = SearchItemDatabaseHelper.getSearchItems();
            mSearchItemAdapter.replaceItems(searchItems);
        }
    }

    /**
     * Reloads the items and, unlike notifyDataChanged, also switches between the list and the
     * empty text.
     */
    public void notifyDataSetChanged() {
        mSearchHistoryList = SearchItemDatabaseHelper.getSearchItems();
        if (mSearchItemAdapter != null) {
            if (!CollectionsUtil.isEmpty(mSearchHistoryList)) {
                mTvEmpty.setVisibility(View.GONE);
                mSearchList.setVisibility(View.VISIBLE);
                mSearchItemAdapter.replaceItems(mSearchHistoryList);
            } else {
                mTvEmpty.setVisibility(View.VISIBLE);
                mSearchList.setVisibility(View.GONE);
            }
        }
    }

    private UiStateService mUiStateService;

    /**
     * States are registered under the keys "loading", "error" and "empty", the names that
     * showState passes on to the service.
     */
    private void initUiState(View target) {
        UiStateService.Builder b = new UiStateService.Builder();
        b.addState("loading", new LoadingView());
        b.addState("error", new ErrorView(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new RefreshHotSearchEvent());
            }
        }));
        b.addState("empty", new EmptyView(
                target.getContext().getString(R.string.tip_cannot_find_content),
                target.getContext().getString(R.string.tip_try_see_other),
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new RefreshHotSearchEvent());
                    }
                }));

        mUiStateService = b.build();
        mUiStateService.wrap(target);
    }

    /**
     * This method and resetStateSafe do nothing until initUiState has built the service; the
     * service performs the switch on the main thread.
     */
    public void showState(String state) {
        if (mUiStateService != null)
            mUiStateService.showStateOnMainThread(state);
    }

    public void resetStateSafe() {
        if (mUiStateService != null)
            mUiStateService.restoreContentOnMainThread();
    }

    public void setErrorView(float mWidth) {
        setLayoutParams(mWidth);
    }

    /**
     * Converts mWidth from dp to px and applies it to both the error view and its parent; 0 skips
     * the conversion and sets the width to 0. The casts require the parent to be a FrameLayout
     * placed in a LinearLayout, and the error view to have FrameLayout params.
     */
    private void setLayoutParams(float mWidth) {
        int pW = 0;
        if (mWidth != 0) {
            pW = ConvertUtils.dp2px(mLlErrorView.getContext(), mWidth);
        }
        FrameLayout parent = (FrameLayout) mLlErrorView.getParent();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) parent.getLayoutParams();
        params.width = pW;
        parent.setLayoutParams(params);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mLlErrorView.getLayoutParams();
        layoutParams.width = pW;
        mLlErrorView.setLayoutParams(layoutParams);
    }


    /**
     * Releases the state service built in initUiState.
     */
    public void onDestory() {
        if (mUiStateService != null) {
            mUiStateService.release();
        }
    }
}
