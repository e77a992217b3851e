/*
 * Binds the modules of a label category page into three holder kinds: normal modules with a "more"
 * button, recommend modules, and a filter module. Normal and recommend rows share one of five
 * colour themes, chosen by position modulo 5. They also share an attached ad block, shown only
 * when the first attach entry has content. The more button's listener sends the click through
 * MediaPlayAspect.playApplySound with a closure over performClick. performClick picks a jump type
 * from the module's kind and passes either the module id or the entity id.
 */
package com.evronia.yayagushi.module.label.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.lib.common.utils.CollectionsUtil;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.model.home.HomeItemInfo;
import com.evronia.yayagushi.module.label.ui.viewholder.LabelCategoryFilterViewHolder;
import com.evronia.yayagushi.module.label.ui.viewholder.LabelCategoryNormalViewHolder;
import com.evronia.yayagushi.module.label.ui.viewholder.LabelCategoryRecommendViewHolder;
import com.evronia.yayagushi.pt.JumpManager;
import com.evronia.yayagushi.view.LabelAttachAdView;

import java.lang.annotation.Annotation;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

/**
 * Each create method's holder class must match the cast in the bind method for the same row kind.
 */
public class NewAllLabelCategoryAdapter extends BaseLabelModuleAdapter {

    @Override
    public RecyclerView.ViewHolder createFirstTypeHolder(ViewGroup parent, int viewType) {
        return LabelCategoryNormalViewHolder.create(parent);
    }

    @Override
    public RecyclerView.ViewHolder createMiddleTypeHolder(ViewGroup parent, int viewType) {
        return LabelCategoryRecommendViewHolder.create(parent);
    }

    @Override
    public RecyclerView.ViewHolder createLastTypeHolder(ViewGroup parent, int viewType) {
        return LabelCategoryFilterViewHolder.create(parent);
    }

    @Override
    public void bindLastTypeItem(RecyclerView.ViewHolder holder, int position) {
        LabelCategoryFilterViewHolder labelCategoryFilterViewHolder = (LabelCategoryFilterViewHolder) holder;
        HomeItemInfo.RecommendListInfo info = getItems().get(position);
        // The filter row only passes the entity list on; it gets no colour theme and no attached
        // ad.
        labelCategoryFilterViewHolder.filterModuleView.setModuleData(info.recommendEntityList);
    }

    @Override
    public void bindFirstTypeItem(RecyclerView.ViewHolder holder, int position) {
        LabelCategoryNormalViewHolder labelCategoryNormalViewHolder = (LabelCategoryNormalViewHolder) holder;
        HomeItemInfo.RecommendListInfo info = getItems().get(position);
        // position is never negative, so index stays in 0 to 4. For example, position 7 gives
        // index 2 and the third theme, and position 10 wraps back to the first.
        int index = position % 5;
        applyLabelStyle(index, labelCategoryNormalViewHolder.titleBgView, labelCategoryNormalViewHolder.yayaView, labelCategoryNormalViewHolder.pointView, labelCategoryNormalViewHolder.pointBottomView);
        // TextUtils.isEmpty returns true for null as well as empty, so a missing module name shows
        // a blank title instead of the text "null".
        labelCategoryNormalViewHolder.moduleNameView.setText(TextUtils.isEmpty(info.moduleName) ? "" : info.moduleName);
        labelCategoryNormalViewHolder.moduleView.setModuleData(info.recommendEntityList);
        // This is called on every bind, so a recycled holder that showed an ad is hidden again
        // when the new entry has none.
        bindAttachAd(labelCategoryNormalViewHolder.adGroup, labelCategoryNormalViewHolder.adView, info);
        ((LabelCategoryNormalViewHolder) holder).moreView.setOnClickListener(new MoreButtonClickListener(this, info, holder));
    }

    /**
     * Same theme and ad handling as the normal row, but with no "more" button, and the entities go
     * to the recommend view instead.
     */
    @Override
    public void bindMiddleTypeItem(RecyclerView.ViewHolder holder, int position) {
        LabelCategoryRecommendViewHolder labelCategoryRecommendViewHolder = (LabelCategoryRecommendViewHolder) holder;
        HomeItemInfo.RecommendListInfo info = getItems().get(position);
        int index = position % 5;
        applyLabelStyle(index, labelCategoryRecommendViewHolder.titleBgView, labelCategoryRecommendViewHolder.yayaView, labelCategoryRecommendViewHolder.pointView, labelCategoryRecommendViewHolder.pointBottomView);
        labelCategoryRecommendViewHolder.moduleNameView.setText(TextUtils.isEmpty(info.moduleName) ? "" : info.moduleName);
        labelCategoryRecommendViewHolder.recommendView.setRecommendModuleData(info.recommendEntityList);
        bindAttachAd(labelCategoryRecommendViewHolder.adGroup, labelCategoryRecommendViewHolder.adView, info);
    }


    /**
     * Shows the ad group only when the first attach entry has a non-empty content list. Otherwise
     * the group is set to GONE.
     */
    public final void bindAttachAd(Group group, LabelAttachAdView adView, HomeItemInfo.RecommendListInfo info) {
        List<HomeItemInfo.AttachRecommendListInfo> attachRecommendListInfos = info.attachRecommendList;
        if (CollectionsUtil.isEmpty(attachRecommendListInfos)) {
            // Returning early keeps get(0) below from running on an empty list.
            group.setVisibility(View.GONE);
            return;
        }
        // Only the first attach entry is read; any later entries are ignored.
        List<HomeItemInfo.ContentListInfo> contentListInfo = attachRecommendListInfos.get(0).contentList;
        if (!CollectionsUtil.isEmpty(contentListInfo)) {
            group.setVisibility(View.VISIBLE);
            // Visibility is set before the data is applied, and the module's entityId goes to the
            // ad view together with the content list.
            adView.setAttachAdData(true, info.entityId, contentListInfo);
        } else {
            // An attach entry with empty content hides the group the same way a missing attach
            // list does.
            group.setVisibility(View.GONE);
        }
    }

    /**
     * Each case sets all four views together, so a recycled holder never keeps part of another
     * row's theme.
     */
    public final void applyLabelStyle(int pos, View titleBgView, ImageView yayaView, View pointView, View pointBottomView) {
        switch (pos) {
            case 0:
                pointView.setBackgroundResource(R.drawable.shape_label_first_point_bg);
                pointBottomView.setBackgroundResource(R.drawable.shape_label_first_point_bg);
                yayaView.setImageResource(R.drawable.img_purple_yaya01);
                titleBgView.setBackgroundResource(R.drawable.shape_label_module_first_bg);
                break;
            case 1:
                pointView.setBackgroundResource(R.drawable.shape_label_second_point_bg);
                pointBottomView.setBackgroundResource(R.drawable.shape_label_second_point_bg);
                yayaView.setImageResource(R.drawable.img_orange_yaya02);
                titleBgView.setBackgroundResource(R.drawable.shape_label_module_second_bg);
                break;
            case 2:
                pointView.setBackgroundResource(R.drawable.shape_label_third_point_bg);
                pointBottomView.setBackgroundResource(R.drawable.shape_label_third_point_bg);
                yayaView.setImageResource(R.drawable.img_rose_green_yaya03);
                titleBgView.setBackgroundResource(R.drawable.shape_label_module_third_bg);
                break;
            case 3:
                pointView.setBackgroundResource(R.drawable.shape_label_four_point_bg);
                pointBottomView.setBackgroundResource(R.drawable.shape_label_four_point_bg);
                yayaView.setImageResource(R.drawable.img_rose_red_yaya04);
                titleBgView.setBackgroundResource(R.drawable.shape_label_module_four_bg);
                break;
            // Handles index 4. It also covers any value outside 0 to 3, so every pos still gets a
            // full theme.
            default:
                pointView.setBackgroundResource(R.drawable.shape_label_five_point_bg);
                pointBottomView.setBackgroundResource(R.drawable.shape_label_five_point_bg);
                yayaView.setImageResource(R.drawable.img_blue_yaya05);
                titleBgView.setBackgroundResource(R.drawable.shape_label_module_five_bg);
                break;
        }
    }


    /**
     * Listener for the "more" button. Its onClick setup matches the other listeners, and its
     * performClick routes to a list screen by module kind.
     */
    public static class MoreButtonClickListener implements View.OnClickListener {
        public static JoinPoint.StaticPart clickJoinPoint = null;
        public static Annotation clickAnnotation;
        public final RecyclerView.ViewHolder holder;
        public final HomeItemInfo.RecommendListInfo info;

        static {
            // Runs once when the class is loaded, so clickJoinPoint is set before any onClick
            // reads it.
            initStaticParts();
        }

        public MoreButtonClickListener(NewAllLabelCategoryAdapter adapter, HomeItemInfo.RecommendListInfo info, RecyclerView.ViewHolder holder) {
            this.info = info;
            this.holder = holder;
        }

        public static void initStaticParts() {
            Factory jp = new Factory("NewAllLabelCategoryAdapter.java", MoreButtonClickListener.class);
            clickJoinPoint = jp.makeSJP("method-execution", jp.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.label.ui.adapter.NewAllLabelCategoryAdapter$MoreButtonClickListener", "android.view.View", "v", "", "void"), 65);
        }

        /**
         * The checks run in order and the first match wins. A module that matches none of them
         * does nothing on click.
         */
        public static final void performClick(MoreButtonClickListener listener, View view, JoinPoint joinPoint) {
            if (listener.info.isArithmeticRecommModule()) {
                // This branch is the only one that passes moduleId; the branches below pass
                // entityId. Both are converted to strings for jumpByType.
                JumpManager.jumpByType(listener.holder.itemView.getContext(), 39, String.valueOf(listener.info.moduleId), listener.info.moduleName);
            } else if (listener.info.isLabelCategoryModule()) {
                JumpManager.jumpByType(listener.holder.itemView.getContext(), 19, String.valueOf(listener.info.entityId), listener.info.moduleName);
            } else if (listener.info.isLabelModule()) {
                JumpManager.jumpByType(listener.holder.itemView.getContext(), 21, String.valueOf(listener.info.entityId), listener.info.moduleName);
            } else if (listener.info.isSpecilTopicModule()) {
                JumpManager.jumpByType(listener.holder.itemView.getContext(), 22, String.valueOf(listener.info.entityId), listener.info.moduleName);
            } else if (listener.info.isRankModule()) {
                JumpManager.jumpByType(listener.holder.itemView.getContext(), 23, String.valueOf(listener.info.entityId), listener.info.moduleName);
            }
        }

        @Override
        @MediaPlayApply(value="btn_default_click_voice.mp3")
        public void onClick(View view) {
            try {
                JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
                MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
                // The state order {listener, view, join point} must match the casts in
                // AjcClosure1.run below.
                ProceedingJoinPoint proceedingJoinPoint = new AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648);
                Annotation annotation = clickAnnotation;
                // The annotation is looked up reflectively on the first click only, then kept in
                // clickAnnotation.
                if (annotation == null) {
                    annotation = MoreButtonClickListener.class.getDeclaredMethod("onClick", View.class)
                            .getAnnotation(MediaPlayApply.class);
                    clickAnnotation = annotation;
                }
                aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        }

        // Rethrows any throwable unchanged without declaring it
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        /**
         * Closure whose run turns the saved state back into a performClick call. It returns null
         * because onClick returns nothing.
         */
        public static class AjcClosure1 extends AroundClosure {
            public AjcClosure1(Object[] args) {
                super(args);
            }

            @Override
            public Object run(Object[] args) {
                Object[] state = this.state;
                MoreButtonClickListener.performClick((MoreButtonClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
                return null;
            }
        }
    }
}
