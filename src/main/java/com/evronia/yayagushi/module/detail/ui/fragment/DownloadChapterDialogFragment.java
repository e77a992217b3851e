/*
 * Slide-up dialog offering chapter downloads for one resource. newInstance packs the resource type
 * and the whole ResourceDetail into the arguments, and onViewCreated hands those same arguments to
 * a DownloadChapterFragment placed in the dialog's fragment_container. The right-hand header text
 * opens DownloadAllListActivity and closes the dialog.
 */
package com.evronia.yayagushi.module.detail.ui.fragment;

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
import com.evronia.yayagushi.module.usercenter.ui.activity.DownloadAllListActivity;
import com.evronia.yayagushi.pt.JumpUtils;
import com.evronia.yayagushi.pt.ParameterValue;

public class DownloadChapterDialogFragment extends BaseSlideDialogFragment {

    /**
     * resourceDetail must not be null, since its resourceType is read directly.
     */
    public static DownloadChapterDialogFragment newInstance(ResourceDetail resourceDetail) {
        DownloadChapterDialogFragment fragment = new DownloadChapterDialogFragment();
        Bundle args = new Bundle();
        args.putInt(resourceTypeExtraKey,resourceDetail.resourceType);
        // Stored under BaseAbstractChapterFragment's key because these arguments are passed
        // unchanged to DownloadChapterFragment at the end of onViewCreated.
        args.putSerializable(BaseAbstractChapterFragment.resourceDetailExtraKey,resourceDetail);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createContentView(ViewGroup parent) {
        // attachToRoot is false, so the parent only supplies layout params and the view is
        // returned unattached.
        return LayoutInflater.from(getActivity()).inflate(R.layout.detail_dlg_download_new,parent,false);
    }

    @Override
    public int getContentType() {
        Bundle arguments = getArguments();
        if (arguments!=null){
            // getInt also returns 0 when the key is absent.
            return arguments.getInt(resourceTypeExtraKey);
        }
        return 0;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle2(getString(R.string.detail_download_title));
        setRightText(getString(R.string.download_check_bt_text), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activity is started before dismiss so the dialog closes only after the jump
                // is launched.
                ParameterValue parameterValue = JumpUtils.getInstance().newParameterValue();
                parameterValue.setTargetClass(DownloadAllListActivity.class);
                parameterValue.start(getContext());
                dismiss();
            }
        });
        // The child fragment manager ties the chapter list's lifecycle to this dialog.
        FragmentUtil.replaceFragment(getChildFragmentManager(),R.id.fragment_container,DownloadChapterFragment.newInstance(getArguments()));
    }
}
