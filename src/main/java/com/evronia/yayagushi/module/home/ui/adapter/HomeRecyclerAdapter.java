/*
 * Lays out a list of HomePageInfo items as seven kinds of row and leaves creating and binding each
 * kind to a subclass. getItemViewType turns an item's viewType into a code from 1001 to 1007.
 * RecyclerView passes that code to onCreateViewHolder, which calls the matching abstract create
 * method. onBindViewHolder works the code out again from the position, calls the matching bind
 * method, then plays a fall-down animation on the row. A subclass must implement all fourteen
 * abstract methods, and each create and bind pair must agree on the holder class, because
 * RecyclerView only hands bind a holder that was created for the same code.
 */
package com.evronia.yayagushi.module.home.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.BaseRecyclerAdapter;
import com.evronia.yayagushi.model.home.HomePageInfo;

public abstract class HomeRecyclerAdapter extends BaseRecyclerAdapter<HomePageInfo> {

    @Override
    public int getItemViewType(int position) {
        // Reads the raw viewType of the item at this position. RecyclerView only asks for
        // positions below getItemCount, so the lookup stays in range.
        int viewType = items.get(position).viewType;
        // Adds 1000 to values 1 through 6, so a viewType of 3 becomes 1003. Any other value, such
        // as 0, 7 or a negative number, falls through to 1007, so every item gets one of seven
        // codes.
        if (1 == viewType) {
            return 1001;
        } else if (2 == viewType) {
            return 1002;
        } else if (3 == viewType) {
            return 1003;
        } else if (4 == viewType) {
            return 1004;
        } else if (5 == viewType) {
            return 1005;
        } else if (6 == viewType) {
            return 1006;
        } else {
            return 1007;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView asks for no view types and no bindings, and
        // items is never read at a position.
        return (items == null) ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Picks the create method by code. 1003 is tested after 1006, but the codes are distinct,
        // so the order does not change the result. Any code that matches nothing, 1007 included,
        // goes to the 1007 creator.
        if (viewType == 1001) {
            return createViewHolderOfType1001(parent, viewType);
        } else if (viewType == 1002) {
            return createViewHolderOfType1002(parent, viewType);
        } else if (viewType == 1004) {
            return createViewHolderOfType1004(parent, viewType);
        } else if (viewType == 1005) {
            return createViewHolderOfType1005(parent, viewType);
        } else if (viewType == 1006) {
            return createViewHolderOfType1006(parent, viewType);
        } else if (viewType == 1003) {
            return createViewHolderOfType1003(parent, viewType);
        } else {
            return createViewHolderOfType1007(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The code is worked out again from the item, so it matches the code used when
        // RecyclerView created or chose this holder for the position.
        int viewType = getItemViewType(position);
        if (viewType == 1001) {
            bindViewHolderOfType1001(holder, position);
        } else if (viewType == 1002) {
            bindViewHolderOfType1002(holder, position);
        } else if (viewType == 1004) {
            bindViewHolderOfType1004(holder, position);
        } else if (viewType == 1005) {
            bindViewHolderOfType1005(holder, position);
        } else if (viewType == 1006) {
            bindViewHolderOfType1006(holder, position);
        } else if (viewType == 1003) {
            bindViewHolderOfType1003(holder, position);
        } else if (viewType == 1007) {
            bindViewHolderOfType1007(holder, position);
        }
        // The animation is loaded and started on every bind, so it plays again whenever a recycled
        // holder is rebound during scrolling, not only when the row first appears.
        Animation animation = AnimationUtils.loadAnimation(holder.itemView.getContext(), R.anim.item_animation_fall_down);
        holder.itemView.startAnimation(animation);
    }

    /**
     * Each create method gets the parent and the code it was chosen for, and must return a holder
     * for that code. The matching bind method later receives that holder and the adapter position.
     */
    protected abstract RecyclerView.ViewHolder createViewHolderOfType1001(ViewGroup parent, int viewType);

    protected abstract void bindViewHolderOfType1001(RecyclerView.ViewHolder holder, int position);

    protected abstract RecyclerView.ViewHolder createViewHolderOfType1002(ViewGroup parent, int viewType);

    protected abstract void bindViewHolderOfType1002(RecyclerView.ViewHolder holder, int position);

    protected abstract RecyclerView.ViewHolder createViewHolderOfType1003(ViewGroup parent, int viewType);

    protected abstract void bindViewHolderOfType1003(RecyclerView.ViewHolder holder, int position);

    protected abstract RecyclerView.ViewHolder createViewHolderOfType1004(ViewGroup parent, int viewType);

    protected abstract void bindViewHolderOfType1004(RecyclerView.ViewHolder holder, int position);

    protected abstract RecyclerView.ViewHolder createViewHolderOfType1005(ViewGroup parent, int viewType);

    protected abstract void bindViewHolderOfType1005(RecyclerView.ViewHolder holder, int position);

    protected abstract RecyclerView.ViewHolder createViewHolderOfType1007(ViewGroup parent, int viewType);

    protected abstract void bindViewHolderOfType1007(RecyclerView.ViewHolder holder, int position);

    protected abstract RecyclerView.ViewHolder createViewHolderOfType1006(ViewGroup parent, int viewType);

    protected abstract void bindViewHolderOfType1006(RecyclerView.ViewHolder holder, int position);
}
