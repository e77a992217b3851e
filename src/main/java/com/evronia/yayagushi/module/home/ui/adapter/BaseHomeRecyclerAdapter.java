/*
 * Base adapter for home recommendation lists. It turns each item's viewType into one of seven
 * adapter view types and dispatches creation and binding to a pair of hooks per type.
 * getItemViewType is the single source of that mapping for both onCreateViewHolder and
 * onBindViewHolder, so a new type needs a mapping there plus a case in both dispatchers. Every
 * hook here is empty or returns null, so a subclass must override the create and bind hooks for
 * each type it actually shows.
 */
package com.evronia.yayagushi.module.home.ui.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.base.BaseRecyclerAdapter;
import com.evronia.yayagushi.model.home.HomeItemInfo;

public class BaseHomeRecyclerAdapter extends BaseRecyclerAdapter<HomeItemInfo.RecommendListInfo> {

    @Override
    public int getItemCount() {
        // A null item list counts as empty rather than failing.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Maps the item's viewType to the adapter's view type
        final int resType = items.get(position).viewType;
        // For example, viewType 3 gives 1001 and viewType 6 gives 1007. 1006 is the fallback for
        // any value not listed, such as 2 or 7, and sends the item to the default hooks.
        if (resType == 3) {
            return 1001;
        } else if (resType == 4) {
            return 1002;
        } else if (resType == 5) {
            return 1003;
        } else if (resType == 1) {
            return 1004;
        } else if (resType == 0) {
            return 1005;
        } else if(resType == 6){
            return 1007;
        }
        return 1006;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Recomputes the type from the item, so binding uses the same type as creation as long as
        // the item's viewType has not changed since.
        int viewType = getItemViewType(position);

        if (viewType == 1001) {
            bindViewHolderType1001(holder, position);
        } else if (viewType == 1002) {
            bindViewHolderType1002(holder, position);
        } else if (viewType == 1003) {
            bindViewHolderType1003(holder, position);
        } else if (viewType == 1004) {
            bindViewHolderType1004(holder, position);
        } else if (viewType == 1005) {
            bindViewHolderType1005(holder, position);
        } else if (viewType == 1007){
            bindViewHolderType1007(holder, position);
        } else {
            bindViewHolderDefault(holder, position);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every create hook returns null in this class. RecyclerView needs a non-null holder, so
        // the hook matching each shown type must be overridden.
        if (viewType == 1001) {
            return createViewHolderType1001(parent, viewType);
        } else if (viewType == 1002) {
            return createViewHolderType1002(parent, viewType);
        } else if (viewType == 1003) {
            return createViewHolderType1003(parent, viewType);
        } else if (viewType == 1004) {
            return createViewHolderType1004(parent, viewType);
        } else if (viewType == 1005) {
            return createViewHolderType1005(parent, viewType);
        } else if (viewType == 1007){
            return createViewHolderType1007(parent, viewType);
        } else {
            return createViewHolderDefault(parent, viewType);
        }
    }


    /**
     * Default hooks: each create hook returns null and each bind hook does nothing until a
     * subclass overrides it.
     */
    public RecyclerView.ViewHolder createViewHolderType1005(ViewGroup parent, int viewType) {
        return null;
    }


    public RecyclerView.ViewHolder createViewHolderType1001(ViewGroup parent, int viewType) {
        return null;
    }

    public void bindViewHolderType1005(RecyclerView.ViewHolder holder, int position) {

    }

    public void bindViewHolderType1001(RecyclerView.ViewHolder holder, int position) {

    }

    public void bindViewHolderType1004(RecyclerView.ViewHolder holder, int position) {

    }

    public void bindViewHolderType1003(RecyclerView.ViewHolder holder, int position) {

    }

    public void bindViewHolderType1007(RecyclerView.ViewHolder holder, int position) {

    }

    public void bindViewHolderType1002(RecyclerView.ViewHolder holder, int position) {

    }


    public void bindViewHolderDefault(RecyclerView.ViewHolder holder, int position) {

    }

    public RecyclerView.ViewHolder createViewHolderType1004(ViewGroup parent, int viewType) {

        return null;
    }


    public RecyclerView.ViewHolder createViewHolderType1003(ViewGroup parent, int viewType) {

        return null;
    }

    public RecyclerView.ViewHolder createViewHolderType1007(ViewGroup parent, int viewType) {

        return null;
    }

    public RecyclerView.ViewHolder createViewHolderType1002(ViewGroup parent, int viewType) {

        return null;
    }

    public RecyclerView.ViewHolder createViewHolderDefault(ViewGroup parent, int viewType) {

        return null;
    }

}
