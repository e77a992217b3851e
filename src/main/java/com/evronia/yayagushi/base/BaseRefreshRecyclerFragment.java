/*
 * Fragment base for a list that is vertical by default, with swipe-to-refresh and scroll-triggered
 * load-more. onCreateView inflates a fixed layout, and initView wires the layout manager and both
 * listeners, routing pulls to onRefresh and the end of the list to onLoadMore. The loadingMore
 * flag gates load-more. The scroll listener clears it before each call, so a subclass must set it
 * back to true to allow the next one.
 */
package com.evronia.yayagushi.base;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;

public abstract class BaseRefreshRecyclerFragment extends BaseFragment{

    public SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView recyclerView;
    /**
     * Starts false, so no load-more fires until a subclass calls setLoadingMore(true).
     */
    public boolean loadingMore = false;

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    /**
     * Requires initView to have run, since swipeRefreshLayout is assigned there.
     */
    public void setRefreshing(boolean refreshing) {
        swipeRefreshLayout.setRefreshing(refreshing);
    }

    public final void initView(View view) {
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        // The scroll listener casts this manager back to LinearLayoutManager to read visible
        // positions.
        recyclerView.setLayoutManager(createLayoutManager());
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                BaseRefreshRecyclerFragment.this.onRefresh();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // Example: lastVisibleItem 9, findFirstVisibleItemPosition() 5 and totalItemCount 10 give
                    // visibleItemCount 5, which is less than 10, and 9 + 1 equals 10, so load more
                    // fires.
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    int visibleItemCount = lastVisibleItem - layoutManager.findFirstVisibleItemPosition() + 1;
                    int totalItemCount = layoutManager.getItemCount();
                    // The first test skips lists that fit entirely on screen. The second, where ++
                    // turns the last position into a count, checks that the last item is visible.
                    if (visibleItemCount < totalItemCount && ++lastVisibleItem == totalItemCount) {
                        if (loadingMore) {
                            // 加载前置为false，防止重复触发加载更多
                            loadingMore = false;
                            onLoadMore();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // When a downward scroll hits the bottom, a posted ACTION_CANCEL at (0,0) is sent
                // to the list after the current event, which ends the ongoing touch gesture.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                                    SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0,
                                    0, 0));
                        }
                    });
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated from the application context with no parent, so the root gets no layout params
        // from a container and uses the application's theme.
        View view = LayoutInflater.from(MainApplication.getInstance()).inflate(R.layout.base_refresh_recylcer_view,null);
        initView(view);
        return view;
    }

    /**
     * Subclasses may override this to change orientation. The return type keeps the cast in the
     * scroll listener valid.
     */
    public LinearLayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    public abstract void onRefresh();

    public abstract void onLoadMore();
}
