package com.evronia.yayagushi.module.detail.ui.fragment;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evronia.lib.common.utils.StringUtil;
import com.evronia.widget.horzontalrefresh.ui.MaterialFooter;
import com.evronia.widget.horzontalrefresh.ui.MaterialHeader;
import com.evronia.widget.horzontalrefresh.ui.RefreshingListenerAdapter;
import com.evronia.widget.horzontalrefresh.ui.SmoothRefreshLayout;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.model.resource.ResourceDetail;
import com.evronia.yayagushi.utils.VerticalImageSpan;
import com.evronia.yayagushi.utils.TextSpanUtil;

/**
 * Audio description board that adds a horizontal refresh layout and an optional "recommend" marker
 * after the description.
 */
public class AudioDetailDescBoardFragment extends DetailDescBoardFragment {
	public SmoothRefreshLayout refreshLayout;

	public static AudioDetailDescBoardFragment newInstance(Bundle bundle) {
		AudioDetailDescBoardFragment fragment = new AudioDetailDescBoardFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void bindDetail(ResourceDetail detail) {
		if (detail != null) {
			// An empty or null name is set as is; other names are trimmed.
			if (StringUtil.isEmptyOrNull(detail.name)) {
				nameTv.setText(detail.name);
			} else {
				nameTv.setText(detail.name.trim());
			}
			if (!StringUtil.isEmptyOrNull(detail.desc)) {
				// With extra infos, the recommend wording is appended to the description and
				// styled with a color, a size and an arrow image.
				if (hasExtraInfos) {
					MainApplication application = MainApplication.getInstance();
					Resources resources = application.getResources();
					int nextIsRecommendColor = resources.getColor(R.color.color_f9d84b);
					int textSize = resources.getDimensionPixelSize(R.dimen.dimen_14);
					String recommendWording = resources.getString(R.string.detail_desc_board_detail_recommend);
					Drawable arrowDrawable = resources.getDrawable(R.drawable.icon_arrow_details);
					// The arrow spans from dimen_5 to dimen_10 horizontally and from 0 to dimen_9
					// vertically.
					arrowDrawable.setBounds(resources.getDimensionPixelSize(R.dimen.dimen_5), 0, resources.getDimensionPixelSize(R.dimen.dimen_10), resources.getDimensionPixelSize(R.dimen.dimen_9));
					int descLen = detail.desc.length();
					int markerLen = recommendWording.length();
					// The span covers just the appended wording. A 40-character description with
					// 4-character wording gives 40 to 44.
					int recommendStart = descLen;
					int recommendEnd = descLen + markerLen;
					TextSpanUtil.setSpanWithImageMarker(descTv, detail.desc + recommendWording, false, nextIsRecommendColor, textSize
							, recommendStart , recommendEnd , new VerticalImageSpan(arrowDrawable), null);
					// A tap on the description forwards to scrollListener, the same as the board's
					// load-more pull.
					descTv.setOnClickListener(new AudioDetailDescBoardFragment$2(this));
				} else {
					descTv.setText(detail.desc);
				}
			} else {
				descTv.setText(detail.desc);
			}
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.detail_lat_entity_audio_des;
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// The refresh layout is set up only when the base class inflated a view.
		if (view != null) {
			refreshLayout = view.findViewById(R.id.srl_detail_lat_entity_des);
			initRefreshLayout();
		}
		return view;
	}

	public final void initRefreshLayout() {
		refreshLayout.setHeaderView(new MaterialHeader<>(getActivity()));
		refreshLayout.setFooterView(new MaterialFooter<>(getActivity()));
		refreshLayout.setDisableLoadMore(false);
		refreshLayout.setDisablePerformLoadMore(false);
		refreshLayout.setDisableWhenAnotherDirectionMove(true);
		refreshLayout.setLoadingMinTime(0);
		refreshLayout.setEnableKeepRefreshView(true);
		refreshLayout.setRatioToKeep(1f);
		refreshLayout.setRatioToRefresh(1f);
		refreshLayout.setOnRefreshListener(new RefreshingListenerAdapter() {
			@Override
			public void onRefreshBegin(boolean isRefresh) {
				// Only a false flag with extra infos reaches the scroll listener. refreshComplete on the layout
				// runs on every call.
				if (!isRefresh) {
					if (hasExtraInfos) {
						if (scrollListener != null) {
							scrollListener.onScrolled();
						}
					}
				}
				refreshLayout.refreshComplete();
			}
		});
	}
}
