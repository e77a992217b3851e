/*
 * Lists saved search terms as tags read from SearchItemDatabaseHelper. The tags are rebuilt when
 * the view is created, when a SearchItemUpdateEvent arrives and after a tag is clicked. Tapping a
 * tag's text stores the term again with the current time and posts a SearchItemSearchEvent.
 * Tapping its button calls the helper and redraws the tags. When the list is empty, a prompt is
 * shown instead of the tags.
 */
package com.evronia.yayagushi.module.search.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.BaseFragment;
import com.evronia.yayagushi.db.entity.SearchItem;
import com.evronia.yayagushi.db.helper.SearchItemDatabaseHelper;
import com.evronia.yayagushi.module.search.event.SearchItemSearchEvent;
import com.evronia.yayagushi.module.search.event.SearchItemUpdateEvent;
import com.evronia.yayagushi.view.SearchHistoryViewGroup;
import com.evronia.yayagushi.view.font.FontTextView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchHistoryFragment extends BaseFragment {
    public View rootView;
    public SearchHistoryViewGroup tagContainer;
    public FontTextView emptyPromptView;
    public int topMargin;
    public int leftMargin;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.search_history_frg_home, container, false);
        tagContainer = rootView.findViewById(R.id.shvg_history);
        emptyPromptView = rootView.findViewById(R.id.ftv_empty_prompt);
        // Margins are cached in pixels before refreshHistory runs, because createTagLayoutParams
        // reads them on every rebuild.
        topMargin = getResources().getDimensionPixelSize(R.dimen.dimen_10);
        leftMargin = getResources().getDimensionPixelSize(R.dimen.dimen_20);
        refreshHistory();
        return rootView;
    }

    @Override
    public boolean useEventBus() {
        // Opts this fragment into event delivery for the @Subscribe method below.
        return true;
    }

    /**
     * MAIN thread mode keeps the view rebuild on the UI thread, even when the event is posted from
     * another thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SearchItemUpdateEvent event) {
        refreshHistory();
    }

    public final LinearLayout.LayoutParams createTagLayoutParams() {
        int height = getResources().getDimensionPixelSize(R.dimen.dimen_24);
        // Width wraps the text and height is fixed at the dimen_24 size; only the top and left
        // margins are non-zero.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height);
        params.topMargin = topMargin;
        params.leftMargin = leftMargin;
        params.rightMargin = 0;
        params.bottomMargin = 0;
        return params;
    }

    public final void refreshHistory() {
        // Old tags are removed first, so each refresh starts from an empty container instead of
        // appending duplicates.
        tagContainer.removeAllViews();
        List<SearchItem> historyList = SearchItemDatabaseHelper.getSearchItems();
        if (historyList == null || historyList.size() <= 0) {
            // INVISIBLE rather than GONE keeps the container's space in the layout while the
            // prompt is shown.
            tagContainer.setVisibility(View.INVISIBLE);
            emptyPromptView.setVisibility(View.VISIBLE);
        } else {
            tagContainer.setVisibility(View.VISIBLE);
            emptyPromptView.setVisibility(View.INVISIBLE);
            // One params object is built per refresh and shared by every tag view.
            LinearLayout.LayoutParams params = createTagLayoutParams();
            for (final SearchItem item : historyList) {
                View historyView = View.inflate(getContext(), R.layout.search_history_tag_layout, null);
                FontTextView textView = historyView.findViewById(R.id.ftv_text);
                ImageButton button = historyView.findViewById(R.id.ib_delete);
                textView.setText(item.name);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SearchItemDatabaseHelper.saveSearchItem(item);
                        refreshFragment(SearchHistoryFragment.this);
                    }
                });
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The term is stored again under a new timestamp, while the posted event
                        // carries the original item with its old time.
                        SearchItem newItem = new SearchItem(item.name, System.currentTimeMillis());
                        SearchItemDatabaseHelper.replaceSearchItem(newItem);
                        EventBus.getDefault().post(new SearchItemSearchEvent(item));
                        refreshFragment(SearchHistoryFragment.this);
                    }
                });
                historyView.setLayoutParams(params);
                tagContainer.addView(historyView);
            }
            // items that no longer fit into the tag container are passed on to the helper
            int overflowIndex = tagContainer.getOverflowIndex();
            // Only a split inside the list saves anything: with 12 items and an overflow index of
            // 8, items 8 to 11 are passed, and an index of 0 or below, or of 12 or more, saves
            // nothing.
            if (overflowIndex > 0 && overflowIndex < historyList.size()) {
                SearchItemDatabaseHelper.saveSearchItems(historyList.subList(overflowIndex, historyList.size()));
            }
        }
    }

    /**
     * Static entry point used by the click listeners, which pass SearchHistoryFragment.this.
     */
    public static void refreshFragment(SearchHistoryFragment fragment) {
        fragment.refreshHistory();
    }
}
