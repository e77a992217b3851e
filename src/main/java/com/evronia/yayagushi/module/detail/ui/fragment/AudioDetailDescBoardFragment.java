/*
 * Shows an audio resource's name and description on a board wrapped in a SmoothRefreshLayout. When
 * extra infos exist, the description gets a colored recommendation wording with an arrow image
 * appended. Tapping that text, or pulling to load more, calls the scroll listener inherited from
 * DetailDescBoardFragment. Taps pass through MediaPlayAspect with a click-sound annotation before
 * onClickImpl runs.
 */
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
import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.model.resource.ResourceDetail;
import com.evronia.yayagushi.utils.VerticalImageSpan;
import com.evronia.yayagushi.utils.TextSpanUtil;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class AudioDetailDescBoardFragment extends DetailDescBoardFragment {
	/**
	 * Bound in onCreateView from the inflated layout. initRefreshLayout needs it to be non-null.
	 */
	public SmoothRefreshLayout refreshLayout;

	public static AudioDetailDescBoardFragment newInstance(Bundle bundle) {
		AudioDetailDescBoardFragment fragment = new AudioDetailDescBoardFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void bindDetail(ResourceDetail detail) {
		// A null detail leaves both text views unchanged.
		if (detail != null) {
			// An empty or null name is set as given; any other name is trimmed first.
			if (StringUtil.isEmptyOrNull(detail.name)) {
				nameTv.setText(detail.name);
			} else {
				nameTv.setText(detail.name.trim());
			}
			if (!StringUtil.isEmptyOrNull(detail.desc)) {
				if (hasExtraInfos) {
					MainApplication application = MainApplication.getInstance();
					Resources resources = application.getResources();
					int nextIsRecommendColor = resources.getColor(R.color.color_f9d84b);
					int textSize = resources.getDimensionPixelSize(R.dimen.dimen_14);
					String recommendWording = resources.getString(R.string.detail_desc_board_detail_recommend);
					Drawable arrowDrawable = resources.getDrawable(R.drawable.icon_arrow_details);
					// The arrow's bounds come from dimension resources, which set its offset and
					// size before VerticalImageSpan draws it.
					arrowDrawable.setBounds(resources.getDimensionPixelSize(R.dimen.dimen_5), 0, resources.getDimensionPixelSize(R.dimen.dimen_10), resources.getDimensionPixelSize(R.dimen.dimen_9));
					int descLen = detail.desc.length();
					int markerLen = recommendWording.length();
					// The wording is appended after the description, so its span starts at the
					// description's length. A 30-character description and a 4-character wording
					// give the range 30 to 34.
					int recommendStart = descLen;
					int recommendEnd = descLen + markerLen;
					TextSpanUtil.setSpanWithImageMarker(descTv, detail.desc + recommendWording, false, nextIsRecommendColor, textSize
							, recommendStart , recommendEnd , new VerticalImageSpan(arrowDrawable), null);
					// Only this branch makes the description clickable.
					descTv.setOnClickListener(new DescTextClickListener(this));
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
		// The base class inflates the view. The refresh layout is set up only when a view comes
		// back.
		View view = super.onCreateView(inflater, container, savedInstanceState);
		if (view != null) {
			refreshLayout = view.findViewById(R.id.srl_detail_lat_entity_des);
			initRefreshLayout();
		}
		return view;
	}

	/**
	 * Sets header and footer views and lets load-more fire. The listener completes every pull at
	 * once, so no loading state persists.
	 */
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

	/**
	 * Click handler for the description. It holds the fragment so onClickImpl can reach the
	 * fragment's scrollListener.
	 */
	public static class DescTextClickListener implements View.OnClickListener {
		/**
		 * Static join point for onClick, built in the static block before any click.
		 */
		public static JoinPoint.StaticPart clickPoint = null;
		/**
		 * Caches the MediaPlayApply annotation of onClick after its first lookup.
		 */
		public static Annotation clickAnnotation;
		public final AudioDetailDescBoardFragment fragment;

		static {
			initStaticParts();
		}

		public DescTextClickListener(AudioDetailDescBoardFragment audioDescBoardFragment) {
			this.fragment = audioDescBoardFragment;
		}

		/**
		 * Does the work of a click: calls the fragment's scroll listener when one is set.
		 */
		public static final void onClickImpl(DescTextClickListener clickListener, View view, JoinPoint joinPoint) {
			DetailDescBoardFragment.OnScrollListener scrollListener = clickListener.fragment.scrollListener;
			if (scrollListener != null) {
				scrollListener.onScrolled();
			}

		}

		public static void initStaticParts() {
			Factory factory = new Factory("AudioDetailDescBoardFragment.java", DescTextClickListener.class);
			clickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.detail.ui.fragment.AudioDetailDescBoardFragment$DescTextClickListener", "android.view.View", "v", "", "void"), 108);
		}

		/**
		 * Builds a join point from this listener and the clicked view, then packs listener, view
		 * and join point in that order for AjcClosure1. It hands them to
		 * MediaPlayAspect.playApplySound with the annotation naming the sound file, and
		 * onClickImpl runs when the aspect proceeds.
		 */
		@Override
		@MediaPlayApply("btn_default_click_voice.mp3")
		public void onClick(View v) {
			try {
				JoinPoint joinPoint = Factory.makeJP(clickPoint, this, this, v);
				MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
				Object[] closureState = new Object[]{this, v, joinPoint};
				ProceedingJoinPoint proceedingJoinPoint = (new DescTextClickListener.AjcClosure1(closureState)).linkClosureAndJoinPoint(69648);
				Annotation annotation = clickAnnotation;
				if (annotation == null) {
					// Reflection looks up onClick(View) once. Later clicks reuse the cached
					// annotation.
					annotation = DescTextClickListener.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
					clickAnnotation = annotation;
				}

				aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
			} catch (Throwable throwable) {
				// Every throwable from the aspect or from reflection is rethrown as it is.
				throw sneakyThrow(throwable);
			}
		}

		// Rethrows any throwable without declaring it.
		private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
			throw (T) thrown;
		}

		/**
		 * run reads back the listener, view and join point at state indexes 0, 1 and 2, then calls
		 * onClickImpl.
		 */
		public static class AjcClosure1 extends AroundClosure {
			public AjcClosure1(Object[] vs) {
				super(vs);
			}

			@Override
			public Object run(Object[] vs) {
				Object[] state = this.state;
				DescTextClickListener.onClickImpl((DescTextClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
				return null;
			}
		}
	}
}
