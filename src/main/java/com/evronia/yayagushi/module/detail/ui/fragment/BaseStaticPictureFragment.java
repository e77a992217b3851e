/*
 * Base for the picture-reading pages: it keeps the hosting PictureReadingActivity, reads the
 * resource id from its arguments and takes the detail set and chapter list through setDetailData.
 * Playback, data, visibility and payment callbacks are empty hooks for subclasses to override.
 * Subscriptions added to disposables are cleared when the view is destroyed.
 */
package com.evronia.yayagushi.module.detail.ui.fragment;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import dalsanex.ixrovik.mediaplayer.base.MusicItem;

import com.evronia.yayagushi.base.BaseFragment;
import com.evronia.yayagushi.model.resource.ResourceChapterItem;
import com.evronia.yayagushi.model.resource.ResourceDetail;
import com.evronia.yayagushi.model.resource.ResourceDetailSet;
import com.evronia.yayagushi.module.detail.ui.activity.PictureReadingActivity;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

public class BaseStaticPictureFragment extends BaseFragment {
    public PictureReadingActivity activity;
    /**
     * Mirrors readyToPlay from the last setDetailData call and stays true until that first call.
     */
    public boolean enabled = true;
    public ResourceDetail resourceDetail;
    public ResourceDetailSet detailSet;
    public boolean isMultilingual = false;
    public long resourceId;
    public List<ResourceChapterItem> chapterItems;
    /**
     * -1 means no chapter has been marked current yet.
     */
    public long currentChapterId = -1L;

    public CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // activity stays null under any other host activity and is cleared in onDetach, so callers
        // must null-check it.
        if (getActivity() instanceof PictureReadingActivity) {
            activity = (PictureReadingActivity) getActivity();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            resourceId = bundle.getLong(PictureReadingActivity.resourceIdExtraKey);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (disposables != null) {
            // clear rather than dispose keeps the CompositeDisposable usable if the fragment's
            // view is created again.
            disposables.clear();
        }
    }

    public void onPlayingChanged(boolean isPlaying) {}

    public void setDetailData(boolean readyToPlay, boolean orderStatus, int freeChapters, ResourceDetailSet detailSet, List<ResourceChapterItem> chapterItems) {
        this.enabled = readyToPlay;
        this.chapterItems = chapterItems;
        // A null detailSet keeps the earlier detail and multilingual flag, while enabled and
        // chapterItems are always overwritten; orderStatus and freeChapters are not stored.
        if (detailSet != null) {
            this.detailSet = detailSet;
            resourceDetail = detailSet.getResourceDetail();
            isMultilingual = resourceDetail.isMultilingual();
        }
    }

    public void onPlayItemChanged(MusicItem<?> musicItem, int position, boolean scrollToPast) {}

    public void onDataReady() {}

    public void onPlayStart() {}

    public void onVisible() {}

    /**
     * The activity has marked every chapter bought after a payment.
     */
    public void onPaymentSucceed() {}

    /**
     * The activity has applied a new price info to the chapters.
     */
    public void onPriceUpdated(boolean force) {}

    public void removeSubtitleRunnable() {}
}
