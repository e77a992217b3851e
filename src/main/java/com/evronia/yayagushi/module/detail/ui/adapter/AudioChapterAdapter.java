/*
 * Renders an audio album's chapter list, showing each chapter's name and play time and marking
 * chapters whose ids are in a caller-supplied set. The chapter whose id equals currentChapterId is
 * highlighted and its icon is swapped for a state drawable. That drawable is animated only while
 * the shared player is playing an item from this adapter's albumId. Other chapters get a play icon
 * or a lock icon, depending on the chapter's own access checks. Row clicks come from the base
 * class's bind, so onBindViewHolder calls super first.
 */
package com.evronia.yayagushi.module.detail.ui.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import dalsanex.ixrovik.mediaplayer.MediaPlayerUtils;
import dalsanex.ixrovik.mediaplayer.base.MusicItem;
import dalsanex.ixrovik.mediaplayer.core.PlayerController;

import com.evronia.lib.common.utils.DateUtil;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.model.resource.BaseChapter;
import com.evronia.yayagushi.model.resource.ResourceChapterItem;
import com.evronia.yayagushi.module.detail.ui.viewholder.AudioChapterViewHolder;

import java.util.HashSet;

public class AudioChapterAdapter extends BaseChapterAdapter {
    /**
     * Starts at -1 and is compared by equality during binding, so a row is highlighted only when
     * its chapter id equals this value.
     */
    public long currentChapterId = -1;
    /**
     * The constructor keeps the caller's set by reference, so ids the caller adds later take
     * effect on the next bind. A chapter in the set gets its downloadStatus view shown.
     */
    public HashSet<Long> selectedChapterIds;
    public long albumId;

    public AudioChapterAdapter(long albumId, HashSet<Long> chapterIds) {
        this.albumId = albumId;
        selectedChapterIds = chapterIds;
    }

    @Override
    public RecyclerView.ViewHolder createChapterViewHolder(ViewGroup parent) {
        return AudioChapterViewHolder.create(parent);
    }

    /**
     * Only an AnimationDrawable can be started, so any other drawable on the icon is left as it
     * is.
     */
    public final void startIconAnimation(Drawable drawable) {
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
    }

    public final void stopIconAnimation(Drawable drawable) {
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
        }
    }

    //设置当前播放章节ID
    public void setCurrentChapterId(long currentChapterId) {
        this.currentChapterId = currentChapterId;
        // Rebinds every row because both the previously current chapter and the new one have to
        // change their icon and selection state.
        notifyDataSetChanged();
    }

    /**
     * Returns without touching the icon when no player controller exists. For example, if the
     * player is playing and the current item's parentId equals albumId, the icon animates. If the
     * player is paused, holds no item, or is on another album, the animation is stopped.
     */
    public final void updatePlayingIndicator(ImageView iconView) {
        PlayerController playerController = MediaPlayerUtils.getInstance().getPlayerController();
        if (playerController == null) {
            return;
        }
        MusicItem currentItem = playerController.getCurrentItem();
        Drawable drawable = iconView.getDrawable();
        if (currentItem != null) {
            // The cast requires every player item to carry a ResourceChapterItem as its data; any
            // other type throws ClassCastException.
            ResourceChapterItem currentAlbumItem = (ResourceChapterItem) currentItem.getData();
            if (playerController.isPlaying() && currentAlbumItem.parentId == albumId) {
                startIconAnimation(drawable);
            } else {
                stopIconAnimation(drawable);
            }
        } else {
            stopIconAnimation(drawable);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        AudioChapterViewHolder chapterViewHolder = (AudioChapterViewHolder) holder;
        ResourceChapterItem chapterItem = getChapter(position);
        BaseChapter albumSectionItem = getChapter(position).chapterItem;
        // INVISIBLE rather than GONE keeps the view's space reserved whether or not the chapter is
        // in the set.
        chapterViewHolder.downloadStatus.setVisibility(selectedChapterIds.contains(chapterItem.chapterItem.id) ? View.VISIBLE : View.INVISIBLE);
        chapterViewHolder.sectionName.setText(albumSectionItem.name);
        chapterViewHolder.sectionTime.setText(DateUtil.formatSeconds(albumSectionItem.playTime, "mm:ss"));
        if (currentChapterId == albumSectionItem.id) {//如果是当前播放章节
            chapterViewHolder.sectionName.setSelected(true);
            // The icon resource must be set before updatePlayingIndicator runs, because that
            // method animates whatever drawable the ImageView currently holds.
            chapterViewHolder.sectionIcon.setImageResource(R.drawable.play_chapter_state);
            updatePlayingIndicator(chapterViewHolder.sectionIcon);
        } else {
            // Both branches reset the selection and the icon, so a recycled row that showed the
            // current chapter loses its highlight.
            chapterViewHolder.sectionName.setSelected(false);

            // Passing either access check counts as being allowed to listen; only when both fail
            // is the lock icon shown.
            if (albumSectionItem.isFreeOrHadBuy() || albumSectionItem.isVipFree()) {
                chapterViewHolder.sectionIcon.setImageResource(R.drawable.icon_play_catalog_book);
            } else {//如果无权限收听
                chapterViewHolder.sectionIcon.setImageResource(R.drawable.icon_lock_catalog_book);
            }
        }
    }
}
