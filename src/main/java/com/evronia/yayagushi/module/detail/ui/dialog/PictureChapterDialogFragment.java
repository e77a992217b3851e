/*
 * A slide-up dialog that hosts a PictureChapterFragment in its fragment container. The arguments
 * built by newInstance go unchanged to the child fragment, which also gets a reference to this
 * dialog and the item-click callback. setItemClickCallback has to be called before the view is
 * created, because onViewCreated copies the callback into the child only at that moment. When the
 * dialog is dismissed, dismissCallback is called if it is set.
 */
package com.evronia.yayagushi.module.detail.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evronia.lib.common.utils.FragmentUtil;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.dialog.BaseSlideDialogFragment;
import com.evronia.yayagushi.model.resource.ResourceDetail;
import com.evronia.yayagushi.module.detail.ui.fragment.BaseAbstractChapterFragment;
import com.evronia.yayagushi.module.detail.ui.fragment.PictureChapterFragment;

public class PictureChapterDialogFragment extends BaseSlideDialogFragment {

    public PictureChapterFragment chapterFragment;
    public PictureChapterFragment.onDismissCallback dismissCallback;
    public PictureChapterFragment.OnItemClickCallback itemClickCallback;

    /**
     * Uses the keys defined by BaseAbstractChapterFragment, because this bundle is handed as is to
     * the child fragment, which reads it with those keys.
     */
    public static PictureChapterDialogFragment newInstance(long resourceId, ResourceDetail resourceDetail) {
        PictureChapterDialogFragment dialog = new PictureChapterDialogFragment();
        Bundle args = new Bundle();
        args.putLong(BaseAbstractChapterFragment.chapterIdExtraKey, resourceId);
        args.putSerializable(BaseAbstractChapterFragment.resourceDetailExtraKey, resourceDetail);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Returns this so the call can be chained onto newInstance before the dialog is shown.
     */
    public PictureChapterDialogFragment setItemClickCallback(PictureChapterFragment.OnItemClickCallback itemClickCallback) {
        this.itemClickCallback = itemClickCallback;
        return this;
    }

    @Override
    public View createContentView(ViewGroup container) {
        return LayoutInflater.from(container.getContext()).inflate(R.layout.detail_dlg_picture_chapter, container, false);
    }

    @Override
    public int getContentType() {
        return 1;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissCallback != null){
            dismissCallback.onDismiss();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new child is built each time the view is created, and replaceFragment swaps it into
        // the container in place of any earlier one.
        chapterFragment = PictureChapterFragment.newInstance(getArguments());
        chapterFragment.setChapterDialog(this);
        chapterFragment.setOnItemClickCallback(itemClickCallback);
        FragmentUtil.replaceFragment(getChildFragmentManager(), R.id.fragment_container, chapterFragment);
    }
}
