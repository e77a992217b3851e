/*
 * Shows one home-page module as a fixed horizontal row of items, a link image, and a "more" bar.
 * Construction inflates the layout and creates HomeNormalModuleAdapter; setModuleResource then
 * pushes the compact and wide flags, the link margin and the items into it. The more bar's
 * listener does not jump directly: its onClick builds an AspectJ join point and passes it to
 * MediaPlayAspect.playApplySound together with its MediaPlayApply annotation. When that advice
 * proceeds, AjcClosure1 calls jumpByModuleBody, which opens the module's target.
 */
package com.evronia.yayagushi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.lib.common.utils.CollectionsUtil;
import com.evronia.smallestwidth.ConvertUtils;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.model.home.HomeItemInfo;
import com.evronia.yayagushi.module.home.ui.adapter.HomeNormalModuleAdapter;
import com.evronia.yayagushi.pt.JumpManager;

import java.lang.annotation.Annotation;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

/**
 * 首页模块布局显示
 */
public class HomeNormalModuleLayout extends FrameLayout {

    /**
     * These are set once in initView and reused by each setModuleResource call.
     */
    private HomeNormalModuleAdapter mHomeNormalModuleAdapter;
    private ConstraintLayout mLlModuleMore;

    private ImageView mIvLink;


    public HomeNormalModuleLayout(@NonNull Context context) {
        this(context, null);
    }

    public HomeNormalModuleLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeNormalModuleLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    /**
     * 初始化布局
     */
    private void initView() {
        // Inflating with this as the root attaches the layout to this FrameLayout and returns
        // this, so the lookups below search this view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_home_module_normal, this);

        RecyclerView recyclerView = view.findViewById(R.id.module_recycler_list);
        mLlModuleMore = view.findViewById(R.id.ll_module_more);
        mIvLink = view.findViewById(R.id.iv_link);
        // Returning false blocks user scrolling, so only the items that fit in the row are seen.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });
        mHomeNormalModuleAdapter = new HomeNormalModuleAdapter();
        recyclerView.setAdapter(mHomeNormalModuleAdapter);
        // Keeps the list out of focus navigation.
        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false);
    }

    /**
     * link广告栏位是否显示，且是否需要有间隙
     *
     * @param showAd  是否显示
     * @param resLink 左边距尺寸资源
     */
    private void setLinkNoAttachAdLayout(boolean showAd, int resLink) {
        mHomeNormalModuleAdapter.setWide(showAd);
        // This cast requires iv_link's parent to be a ConstraintLayout; the dimension resource is
        // converted to pixels for the left margin.
        ConstraintLayout.MarginLayoutParams layoutParams = ((ConstraintLayout.LayoutParams) mIvLink.getLayoutParams());
        layoutParams.leftMargin = ConvertUtils.getDimenPx(MainApplication.getInstance(), resLink);
        mIvLink.setLayoutParams(layoutParams);
    }


    /**
     * 设置模块资源
     *
     * @param recommendListInfo 资源
     */
    public void setModuleResource(HomeItemInfo.RecommendListInfo recommendListInfo) {
        List<HomeItemInfo.RecommendEntityListInfo> recommendEntityListInfo = recommendListInfo.recommendEntityList;
        // The adapter is made compact whenever the module has at least one banner.
        boolean compact = !CollectionsUtil.isEmpty(recommendListInfo.bannerList);
        List<HomeItemInfo.AttachRecommendListInfo> attachRecommendListInfo = recommendListInfo.attachRecommendList;
        mHomeNormalModuleAdapter.setCompact(compact);
        // Only the first attached recommendation is inspected. For example, one content item gives
        // wide with dimen_295, three give wide with dimen_237, and an empty or missing list gives
        // narrow with dimen_113.
        if (!CollectionsUtil.isEmpty(attachRecommendListInfo)) {
            List<HomeItemInfo.ContentListInfo> contentList = attachRecommendListInfo.get(0).contentList;
            if (!CollectionsUtil.isEmpty(contentList)) {
                setLinkNoAttachAdLayout(true, contentList.size() == 1 ? R.dimen.dimen_295 : R.dimen.dimen_237);
            } else {
                setLinkNoAttachAdLayout(false, R.dimen.dimen_113);
            }
        } else {
            setLinkNoAttachAdLayout(false, R.dimen.dimen_113);
        }
        // Items are replaced after the flags are set, so rebinding sees the new compact and wide
        // values.
        mHomeNormalModuleAdapter.replaceItems(recommendEntityListInfo);
        mLlModuleMore.setVisibility(recommendListInfo.lastModule ? View.GONE : View.VISIBLE);
        // A new listener replaces the old one on each call, so a click always uses the latest
        // module info.
        mLlModuleMore.setOnClickListener(new ModuleMoreClickListener(this, recommendListInfo));
    }

    public static class ModuleMoreClickListener implements View.OnClickListener {
        /**
         * The static part is built once in the static initializer. The annotation is looked up by
         * reflection on first click and then cached.
         */
        public static JoinPoint.StaticPart onClickStaticPart = null;
        public static Annotation onClickAnnotation;
        public final HomeNormalModuleLayout layout;
        public final HomeItemInfo.RecommendListInfo recommendListInfo;

        static {
            initStaticParts();
        }

        public ModuleMoreClickListener(HomeNormalModuleLayout homeNormalModuleLayout, HomeItemInfo.RecommendListInfo recommendListInfo) {
            this.layout = homeNormalModuleLayout;
            this.recommendListInfo = recommendListInfo;
        }

        public static void initStaticParts() {
            Factory factory = new Factory("HomeNormalModuleLayout.java", ModuleMoreClickListener.class);
            onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.view.HomeNormalModuleLayout$ModuleMoreClickListener", "android.view.View", "v", "", "void"), 94);
        }

        public static final void jumpByModuleBody(ModuleMoreClickListener listener, View v, JoinPoint thisJoinPoint) {
            // The checks run in order and the first match wins, so a module matching none of them
            // only gets the sound. The arithmetic module passes moduleId, while the other three
            // pass entityId.
            if (listener.recommendListInfo.isArithmeticRecommModule()) {
                JumpManager.jumpByType(listener.layout.getContext(), 39, String.valueOf(listener.recommendListInfo.moduleId), listener.recommendListInfo.moduleName);
            } else if (listener.recommendListInfo.isLabelCategoryModule()) {
                JumpManager.jumpByType(listener.layout.getContext(), 19, String.valueOf(listener.recommendListInfo.entityId), listener.recommendListInfo.moduleName);
            } else if (listener.recommendListInfo.isLabelModule()) {
                JumpManager.jumpByType(listener.layout.getContext(), 21, String.valueOf(listener.recommendListInfo.entityId), listener.recommendListInfo.moduleName);
            } else if (listener.recommendListInfo.isSpecilTopicModule()) {
                JumpManager.jumpByType(listener.layout.getContext(), 22, String.valueOf(listener.recommendListInfo.entityId), listener.recommendListInfo.moduleName);
            }
        }

        @Override
        @MediaPlayApply("btn_default_click_voice.mp3")
        public void onClick(View v) {
            try {
                // The listener is both the this object and the target of the join point, and the
                // clicked view is its single argument.
                JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
                MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
                // AjcClosure1.run reads these by index, so the order of listener, view, join point
                // must match.
                Object[] closureArgs = {this, v, joinPoint};
                ProceedingJoinPoint proceedingJoinPoint = new AjcClosure1(closureArgs).linkClosureAndJoinPoint(69648);
                Annotation annotation = onClickAnnotation;
                // Concurrent first clicks may each repeat the lookup, but they store the same
                // annotation.
                if (annotation == null) {
                    annotation = ModuleMoreClickListener.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
                    onClickAnnotation = annotation;
                }
                aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
            } catch (Throwable throwable) {
                // Any Throwable from the aspect or the jump, including a checked one, leaves
                // onClick unchanged rather than wrapped.
                throw sneakyThrow(throwable);
            }
        }

        /**
         * 不经包装地重新抛出受检异常
         */
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The cast to T is erased, so no check happens at run time and the original throwable
            // is thrown as is. The RuntimeException return type only lets callers write throw.
            throw (T) thrown;
        }

        public static class AjcClosure1 extends AroundClosure {
            public AjcClosure1(Object[] args) {
                super(args);
            }

            @Override
            public Object run(Object[] args) {
                Object[] closureState = this.state;
                ModuleMoreClickListener.jumpByModuleBody((ModuleMoreClickListener) closureState[0], (View) closureState[1], (JoinPoint) closureState[2]);
                return null;
            }
        }
    }
}
