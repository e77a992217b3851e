/*
 * Description board for a resource: it reads the same ResourceDetailSet argument as the detail
 * fragment and fills the name and description, an author and painter line with tappable names, and
 * up to three label views. onCreateView inflates the subclass layout, finds the views, attaches
 * label listeners and then loads the arguments, which calls showAuthors, the subclass's bindDetail
 * and showLabels in that order. A label tap goes through onClick, which hands a closure and the
 * annotated sound name to MediaPlayAspect. The closure's run forwards to jumpToTagList, which
 * opens the tag list for the label's stored id.
 */
package com.evronia.yayagushi.module.detail.ui.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evronia.lib.common.utils.CollectionsUtil;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.base.BaseFragment;
import com.evronia.yayagushi.model.label.LabelInfo;
import com.evronia.yayagushi.model.payment.PriceInfo;
import com.evronia.yayagushi.model.resource.Author;
import com.evronia.yayagushi.model.resource.ResourceDetail;
import com.evronia.yayagushi.model.resource.ResourceDetailSet;
import com.evronia.yayagushi.pt.JumpUtils;
import com.evronia.yayagushi.pt.ParameterValue;
import com.evronia.yayagushi.utils.TextSpanUtil;
import com.evronia.yayagushi.view.font.FontTextView;

import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public abstract class DetailDescBoardFragment extends BaseFragment implements View.OnClickListener {
	public FontTextView nameTv;
	public FontTextView descTv;
	public FontTextView authorInfoTv;
	/**
	 * Fixed at three slots, so labels past the third are never shown.
	 */
	public final FontTextView[] labelViews = new FontTextView[3];
	public OnScrollListener scrollListener;
	public long resourceId;
	public ResourceDetail resourceDetail;
    public PriceInfo priceInfo;
    public boolean hasExtraInfos;

	@Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutId(), container, false);
        initView(rootView);
		// Must follow initView, because it iterates the labelViews that initView fills.
		bindLabelClicks();
		loadDetailFromArguments();
        return rootView;
    }

	public final void initView(View rootView) {
		nameTv = rootView.findViewById(R.id.resource_name_tv);
		descTv = rootView.findViewById(R.id.resource_des_tv);

		authorInfoTv = rootView.findViewById(R.id.ftv_author_info);
		labelViews[0] = rootView.findViewById(R.id.ftv_age_range);
		labelViews[1] = rootView.findViewById(R.id.ftv_classification);
		labelViews[2] = rootView.findViewById(R.id.ftv_dimension);
	}

	public final void showAuthors(@Nullable List<Author> authors, @Nullable List<Author> painters) {
		StringBuilder authorNames = new StringBuilder();
		int authorSize = authors == null ? 0 : authors.size();
		int painterSize = painters == null ? 0 : painters.size();
		int totalSize = authorSize + painterSize;
		int cursor = 0;
		if (totalSize > 0) {
			// Two offsets per name (start and end in the text) and one listener per name. Example:
			// authors A and B with painter C give "A、B 著  /  C 绘" with ranges 0–1, 2–3 and 10–11.
			int[] positions = new int[totalSize * 2];
			View.OnClickListener[] clickListeners = new View.OnClickListener[totalSize];
			if (!CollectionsUtil.isEmpty(authors)) {
				// The type value is passed to newParameterValueForType and stored as publish_type
				// when a name is tapped; painters use a different value.
				cursor = appendAuthors(32, cursor, authors, authorNames, positions, clickListeners);
				// The suffix is added only when at least one non-null author was written.
				if (cursor > 0) {
					authorNames.append(" 著");
				}
			}

			if (!CollectionsUtil.isEmpty(painters)) {
				if (cursor > 0) {
					authorNames.append("  /  ");
				}
				// cursor continues from the author count, so painter ranges and listeners follow
				// the author entries in the shared arrays.
				appendAuthors(33, cursor, painters, authorNames, positions, clickListeners);
				authorNames.append(" 绘");
			}

			Resources resources = MainApplication.getInstance().getResources();
			TextSpanUtil.setClickSpansByRanges(authorInfoTv, positions, authorNames.toString(), false,
					resources.getColor(R.color.color_f9d84b), resources.getDimensionPixelSize(R.dimen.dimen_12), clickListeners);
		} else {
			// With neither authors nor painters, the line is hidden instead of showing empty text.
			authorInfoTv.setVisibility(View.GONE);
		}
	}

	/**
	 * Appends each non-null author's real name followed by 、, records its start and end offsets at
	 * positions[2*cursor] and positions[2*cursor+1], stores a click listener at
	 * clickListeners[cursor] and returns the advanced cursor; text already in the builder is kept.
	 */
	public final int appendAuthors(int type, int cursor, List<Author> authors, StringBuilder authorNames, int[] positions, View.OnClickListener[] clickListeners) {
		for (Author author : authors) {
			if (author != null) {
				positions[2 * cursor] = authorNames.length();
				authorNames.append(author.getRealName());
				positions[2 * cursor + 1] = authorNames.length();
				authorNames.append("、");

				// Type and user id are captured per author, so each name's listener opens its own
				// author's page.
				final int final_type = type;
				final long userId = author.getUserId();
				clickListeners[cursor] = new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ParameterValue mParameterValue = JumpUtils.getInstance().newParameterValueForType(final_type);
						mParameterValue.putInt2("publish_type", final_type);
						mParameterValue.putString("user_id", String.valueOf(userId));
						mParameterValue.start(getContext());
					}
				};
				cursor++;
			}
		}
		// Only the trailing separator is removed, so the last name's recorded end offset still
		// matches the text.
		if (authorNames.length() > 0 && "、".equals(String.valueOf(authorNames.charAt(authorNames.length() - 1)))) {
			authorNames.deleteCharAt(authorNames.length() - 1);
		}
		return cursor;
	}

	public final void bindLabelClicks() {
		for (FontTextView labelView : labelViews) {
			labelView.setOnClickListener(this);
		}
	}

	public void setOnScrollListener(OnScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

    public abstract int getLayoutId();

    public abstract void bindDetail(ResourceDetail resourceDetail);

	public final void bindLabel(TextView labelTv, LabelInfo labelInfo) {
		// A label needs a non-empty name to be shown; its id goes into the view tag that
		// jumpToTagList reads.
		if (labelInfo != null && !TextUtils.isEmpty(labelInfo.name)) {
			labelTv.setVisibility(View.VISIBLE);
			labelTv.setText(labelInfo.name);
			labelTv.setTag(R.id.resource_detail_tag_id, labelInfo.id);
		} else {
			labelTv.setVisibility(View.GONE);
		}
	}

	public final void showLabels(ResourceDetail resourceDetail) {
		if (resourceDetail != null && resourceDetail.labelList != null && resourceDetail.labelList.size() > 0) {
			// Binds at most three labels; with one label, slot 0 is bound and slots 1 and 2 are
			// hidden.
			int min = Math.min(labelViews.length, resourceDetail.labelList.size());
			for (int i = 0; i < min; i++) {
				bindLabel(labelViews[i], resourceDetail.labelList.get(i));
			}
			if (min < labelViews.length) {
				for (int i = min; i < labelViews.length; i++) {
					labelViews[i].setVisibility(View.GONE);
				}
			}
		} else {
			for (FontTextView labelView : labelViews) {
				labelView.setVisibility(View.GONE);
			}
		}
    }

	public final void loadDetailFromArguments() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			Serializable serializable = bundle.getSerializable(BaseResourceDetailFragment.EXTRA_RESOURCE_DETAIL_SET);
			// instanceof also rejects a missing argument, so nothing is bound when the set is
			// absent.
			if (serializable instanceof ResourceDetailSet) {
				ResourceDetailSet resourceDetailSet = (ResourceDetailSet) serializable;
				// True only for a non-null, non-empty extra-info list.
				this.hasExtraInfos = resourceDetailSet.getExtraInfos() != null && resourceDetailSet.getExtraInfos().size() > 0;
				resourceDetail = resourceDetailSet.getResourceDetail();
				priceInfo = resourceDetailSet.getPriceInfo();
				if (resourceDetail != null) {
					resourceId = resourceDetail.id;
				}
				showAuthors(resourceDetailSet.getAuthors(), resourceDetailSet.getPainters());
				// bindDetail may receive null when the set has no detail; showLabels then hides
				// every label.
				bindDetail(resourceDetailSet.getResourceDetail());
                showLabels(resourceDetailSet.getResourceDetail());
            }
        }
    }

	// Body of onClick, run by the click-sound aspect through AjcClosure1
	public static final void jumpToTagList(DetailDescBoardFragment fragment, View v, JoinPoint joinPoint) {
		// Only the three label views open the tag list, and other ids do nothing; the tag id and
		// the label text become the publish_value and title parameters.
		switch (v.getId()) {
			case R.id.ftv_age_range:
			case R.id.ftv_classification:
			case R.id.ftv_dimension:
				Object tagId = v.getTag(R.id.resource_detail_tag_id);
				ParameterValue parameterValue = JumpUtils.getInstance().newParameterValueForType(21);
				parameterValue.putString("publish_value", String.valueOf(tagId));
				parameterValue.putString("title", ((TextView) v).getText().toString());
				parameterValue.start(fragment.getActivity());
				break;
		}
	}

	public interface OnScrollListener {
		void onScrolled();
	}

	public static JoinPoint.StaticPart clickPointcut = null;

	public static Annotation onClickAnnotation;

	static {
		initPointcuts();
	}

	public static void initPointcuts() {
		// Builds the static join point that describes onClick's execution; each click wraps it
		// into a runtime join point.
		Factory factory = new Factory("DetailDescBoardFragment.java", DetailDescBoardFragment.class);
		clickPointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.detail.ui.fragment.DetailDescBoardFragment", "android.view.View", "v", "", "void"), 211);
	}

	@Override
	@MediaPlayApply("btn_default_click_voice.mp3")
	public void onClick(View view) {
		try {
			// The fragment, the clicked view and the join point are packed as closure state, and
			// AjcClosure1.run unpacks them in that order.
			ProceedingJoinPoint mAjcClosure1 = new AjcClosure1(new Object[]{
					this, view, Factory.makeJP(clickPointcut, this, this, view)
			}).linkClosureAndJoinPoint(69648);
			// The MediaPlayApply annotation is looked up by reflection once and cached in
			// onClickAnnotation for later clicks.
			Annotation mAnnotation = onClickAnnotation;
			if (mAnnotation == null) {
				mAnnotation = DetailDescBoardFragment.class.getDeclaredMethod("onClick", new Class[]{View.class}).getAnnotation(MediaPlayApply.class);
				onClickAnnotation = mAnnotation;
			}

			MediaPlayAspect.aspectOf().playApplySound(mAjcClosure1, (MediaPlayApply) mAnnotation);

		} catch (Throwable throwable) {
			// Any Throwable, checked ones included, is rethrown unchanged; the generic cast in
			// rethrowUnchecked lets checked exceptions pass without a throws clause.
			throw rethrowUnchecked(throwable);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		throw (T) thrown;
	}

	public static class AjcClosure1 extends AroundClosure {
		public AjcClosure1(Object[] args) {
			super(args);
		}

		@Override
		public Object run(Object[] args) {
			// run ignores its own args and uses the state captured at construction.
			Object[] state = this.state;
			DetailDescBoardFragment.jumpToTagList((DetailDescBoardFragment) state[0], (View) state[1], (JoinPoint) state[2]);
			return null;
		}
	}
}
