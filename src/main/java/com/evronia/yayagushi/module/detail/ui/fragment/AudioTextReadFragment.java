/*
 * Shows the text detail of one chapter: its name, its play time formatted with the "mm:ss"
 * pattern, and rich content whose links open either a web view or the app's jump helper. A load is
 * requested when the view is created and each time the fragment becomes visible again, but only if
 * the chapter id set through setChapterIds differs from the last one requested. The presenter is
 * created on the first load, reused for later ones and released in onDestroy. Its result comes
 * back through showChapterDetail.
 */
package com.evronia.yayagushi.module.detail.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evronia.lib.common.utils.DateUtil;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.BaseFragment;
import com.evronia.yayagushi.model.resource.ChapterDetailItem;
import com.evronia.yayagushi.module.detail.mvp.contract.ChapterDetailContract;
import com.evronia.yayagushi.module.detail.mvp.model.DetailDataModel;
import com.evronia.yayagushi.module.detail.mvp.presenter.ChapterDetailPresenter;
import com.evronia.yayagushi.module.webview.ui.activity.WebViewActivity;
import com.evronia.yayagushi.utils.YaYaAudioUriJumpHelper;
import com.evronia.yayagushi.view.ExtraInfoView;
import com.evronia.yayagushi.view.font.FontTextView;

/**
 * 单集详情章节文字内容
 */
public class AudioTextReadFragment extends BaseFragment implements ChapterDetailContract.View {

    public FontTextView chapterNameView;
    public FontTextView playTimeView;
    public ExtraInfoView extraInfoView;
    public View contentLayout;

    public ChapterDetailPresenter presenter;
    public long resourceId;
    public long chapterId;
    /**
     * -1 means nothing has been requested yet. It is reset in onViewCreated so that a recreated
     * view, whose widgets start empty, loads again even for the same chapter.
     */
    public long loadedChapterId = -1L;

    public static AudioTextReadFragment newInstance() {
        return new AudioTextReadFragment();
    }

    @Override
    public void showChapterDetail(ChapterDetailItem item) {
        // The content layout is also the state view, so it is made visible again once data has
        // arrived.
        contentLayout.setVisibility(View.VISIBLE);
        chapterNameView.setText(item.name);
        playTimeView.setText(DateUtil.formatSeconds(item.playTime,"mm:ss"));
        extraInfoView.setTextColor(Color.parseColor("#fffbfbfb"));
        extraInfoView.setContent(item.content, new ExtraInfoView.OnUrlClickListener() {
            @Override
            public void onClick(String url) {
                // Only the "http" and "https" schemes (any case) open the web view and "yaya" goes
                // to the jump helper. Any other scheme is ignored.
                if ("http".equalsIgnoreCase(Uri.parse(url).getScheme())
                        || "https".equalsIgnoreCase(Uri.parse(url).getScheme())) {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                } else if ("yaya".equalsIgnoreCase(Uri.parse(url).getScheme())) {
                    YaYaAudioUriJumpHelper.handleUri(getActivity(), url);
                }
            }
        });
    }

    @Override
    public View getStateView() {
        return contentLayout;
    }

    public final void initView(View view) {
        contentLayout = view.findViewById(R.id.content_layout);
        chapterNameView = (FontTextView) view.findViewById(R.id.chapter_name_tv);
        playTimeView = (FontTextView) view.findViewById(R.id.play_time_tv);
        extraInfoView = (ExtraInfoView) view.findViewById(R.id.extrainfoView);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.detail_frg_text, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter stays null if no load was ever requested.
        if (presenter != null) {
            presenter.release();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only showing the fragment triggers a load, and loadChapterIfChanged turns it into a
        // no-op when the chapter has not changed.
        if (!isHidden()) {
            loadChapterIfChanged();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadedChapterId = -1L;
        loadChapterIfChanged();
    }

    public void setChapterIds(long resourceId, long chapterId) {
        this.resourceId = resourceId;
        this.chapterId = chapterId;
    }

    /**
     * Example: chapter 5 loaded, fragment hidden and shown again, nothing is requested; after
     * setChapterIds(r, 6) the next show loads 6. The id is recorded before the request is sent, so
     * a failed request for the same chapter is not repeated until the view is recreated.
     */
    public final void loadChapterIfChanged() {
        if (loadedChapterId == chapterId) {
            return;
        }
        loadedChapterId = chapterId;
        if (presenter == null) {
            presenter = new ChapterDetailPresenter(new DetailDataModel(), this);
        }
        presenter.loadChapterDetail(273, resourceId, chapterId);
    }
}
