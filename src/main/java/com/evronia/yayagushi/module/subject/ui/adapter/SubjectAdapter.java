/*
 * Shows subjects as a flat RecyclerView list with a cover image and name per row. Each row click
 * plays a click animation and then hands the row's subject to the registered listener. Replacing
 * the list with setSubjects redraws every row.
 */
package com.evronia.yayagushi.module.subject.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.model.subject.SubjectListData;
import com.evronia.yayagushi.module.subject.ui.viewholder.SubjectViewHolder;
import com.evronia.yayagushi.utils.AnimUtils;
import com.evronia.yayagushi.utils.CoverUtils;
import com.evronia.yayagushi.utils.FrescoUtils;
import com.evronia.yayagushi.utils.listener.OnAnimationEndListener;

import java.util.List;

public class SubjectAdapter extends RecyclerView.Adapter<SubjectViewHolder> {

    public interface OnClickListener {
        void onSubjectClick(SubjectListData.SubjectBean bean);
    }

    /**
     * Held by reference; changes to this list do not reach the view unless the adapter is
     * notified.
     */
    public List<SubjectListData.SubjectBean> subjects;
    public OnClickListener onClickListener;

    public SubjectAdapter(List<SubjectListData.SubjectBean> subjects) {
        this.subjects = subjects;
    }

    @Override
    public void onBindViewHolder(@NonNull SubjectViewHolder holder, int position) {
        final SubjectListData.SubjectBean bean = subjects.get(position);
        // Null entries are skipped, so their row keeps whatever a recycled holder last showed and
        // has no new click handler.
        if (bean != null) {
            FrescoUtils.loadImageUrlSimple(holder.coverView, CoverUtils.getCoverUrl(bean.cover));
            holder.nameView.setText(bean.name);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @MediaPlayApply("btn_default_click_voice.mp3")
                @Override
                public void onClick(View v) {
                    AnimUtils.playClickAnim(v, v.getContext(), new OnAnimationEndListener() {
                        @Override
                        public void onAnimationEnd() {
                            // Checked when the animation ends, so the listener can be set or
                            // replaced after binding.
                            if (onClickListener != null) {
                                onClickListener.onSubjectClick(bean);
                            }
                        }
                    });
                }
            });
        }
    }

    @NonNull
    @Override
    public SubjectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return SubjectViewHolder.createViewHolder(parent);
    }

    @Override
    public int getItemCount() {
        // A null list shows an empty list instead of failing.
        return subjects == null ? 0 : subjects.size();
    }

    public void setClickListener(OnClickListener listener) {
        onClickListener = listener;
    }

    public void setSubjects(List<SubjectListData.SubjectBean> subjects) {
        this.subjects = subjects;
        // A full refresh is used because the new list may differ in size and content everywhere.
        notifyDataSetChanged();
    }
}
