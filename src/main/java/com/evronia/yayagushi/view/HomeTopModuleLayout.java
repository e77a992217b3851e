/*
 * Home header module: it inflates a layout with a horizontal list, a title, a more icon and an
 * attached ad view, and fills them from one RecommendListInfo through setTopModuleResource. A
 * click on the icon goes through ModuleMoreClickListener, whose onClick does not jump directly.
 * Instead it packs the listener, the view and a join point into an AjcClosure1 and passes that
 * closure, with the method's MediaPlayApply annotation, to MediaPlayAspect.playApplySound. When
 * the aspect proceeds, the closure calls jumpOnClick, which calls JumpManager.jumpByType with the
 * module's id and name.
 */
package com.evronia.yayagushi.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.lib.common.utils.CollectionsUtil;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.model.home.HomeItemInfo;
import com.evronia.yayagushi.module.home.ui.adapter.HomeTopModuleAdapter;
import com.evronia.yayagushi.pt.JumpManager;
import com.evronia.yayagushi.view.font.FontTextView;

import java.lang.annotation.Annotation;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

/**
 *
 * des: 首页头部模块
 */
public class HomeTopModuleLayout extends FrameLayout {

    private ImageView mIvModuleMore;
    private HomeTopModuleAdapter mHomeTopModuleAdapter;
    private FontTextView mTvModuleTitle;
    private HomeAttachAdView mAdAttach;

    public HomeTopModuleLayout(@NonNull Context context) {
        this(context, null);
    }

    public HomeTopModuleLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeTopModuleLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_home_module_top, this);
        RecyclerView mTopModuleRecycler = rootView.findViewById(R.id.recycler_list);
        mIvModuleMore = rootView.findViewById(R.id.iv_more);
        mTvModuleTitle = rootView.findViewById(R.id.tv_module_title);
        mAdAttach = rootView.findViewById(R.id.top_ad_attach);
        // Horizontal layout with scrolling turned off, so the items stay in one fixed row and the
        // list cannot be swiped.
        mTopModuleRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });
        // The adapter is kept in a field because setTopModuleResource replaces its items later.
        mTopModuleRecycler.setAdapter(mHomeTopModuleAdapter = new HomeTopModuleAdapter());
    }

    /**
     * Same rule as the recommend module: only the first attach entry counts, and the ad view is
     * hidden unless that entry has content.
     */
    private void setTopAttachInfo(List<HomeItemInfo.AttachRecommendListInfo> data) {
        if (!CollectionsUtil.isEmpty(data)) {
            HomeItemInfo.AttachRecommendListInfo attachRecommendListInfo = data.get(0);
            List<HomeItemInfo.ContentListInfo> contentList = attachRecommendListInfo.contentList;
            if (!CollectionsUtil.isEmpty(contentList)) {
                mAdAttach.setVisibility(VISIBLE);
                mAdAttach.setAttachAdData(attachRecommendListInfo.id, contentList);
            } else {
                mAdAttach.setVisibility(GONE);
            }
        } else {
            mAdAttach.setVisibility(GONE);
        }
    }


    public void setTopModuleResource(HomeItemInfo.RecommendListInfo info) {
        // A null info is ignored and leaves the previous items, title and click listener in place.
        if (info == null) return;
        List<HomeItemInfo.RecommendEntityListInfo> data = info.recommendEntityList;
        // Items are replaced, not appended to the ones already shown.
        mHomeTopModuleAdapter.replaceItems(data);
        setTopAttachInfo(info.attachRecommendList);
        mTvModuleTitle.setText(TextUtils.isEmpty(info.moduleName) ? "" : info.moduleName);
        // A new listener is set on each call, so a click always uses the info from the latest
        // call.
        mIvModuleMore.setOnClickListener(new ModuleMoreClickListener(this, info));
    }

    public static class ModuleMoreClickListener implements View.OnClickListener {

        /**
         * Static description of the onClick execution. It is created once in the static
         * initializer and shared by every listener instance.
         */
        public static JoinPoint.StaticPart clickJoinPoint = null;
        /**
         * Cached MediaPlayApply annotation of onClick, filled by reflection on the first click and
         * reused afterwards.
         */
        public static Annotation mediaPlayAnnotation;
        public final HomeTopModuleLayout layout;
        public final HomeItemInfo.RecommendListInfo info;

        static {
            initJoinPointFactory();
        }

        public ModuleMoreClickListener(HomeTopModuleLayout layout, HomeItemInfo.RecommendListInfo info) {
            this.layout = layout;
            this.info = info;
        }

        public static void initJoinPointFactory() {
            // Builds the static part from the file name, this class and the signature of
            // onClick(View v) returning void.
            Factory factory = new Factory("HomeTopModuleLayout.java", ModuleMoreClickListener.class);
            clickJoinPoint = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.view.HomeTopModuleLayout$ModuleMoreClickListener", "android.view.View",
                            "v", "", "void"), 80);
        }

        /**
         * Holds the actual click behaviour and is reached only through AjcClosure1.run. It calls
         * JumpManager.jumpByType with the layout's context, type 23, the info's entity id as a
         * string and the module name.
         */
        public static final void jumpOnClick(ModuleMoreClickListener listener, View v, JoinPoint joinPoint) {
            JumpManager.jumpByType(listener.layout.getContext(), 23, String.valueOf(listener.info.entityId), listener.info.moduleName);
        }

        @Override
        @MediaPlayApply("btn_default_click_voice.mp3")
        public void onClick(View v) {
            try {
                // A fresh join point is made per click from the shared static part, with this
                // listener as both this and target and the clicked view as the argument.
                JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
                MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
                // Order matters: AjcClosure1.run reads index 0 as the listener, 1 as the view and
                // 2 as the join point.
                Object[] state = {this, v, joinPoint};
                ProceedingJoinPoint proceedingJoinPoint = new AjcClosure1(state).linkClosureAndJoinPoint(69648);
                Annotation annotation = mediaPlayAnnotation;
                // Reflection runs only while the cache is empty. getDeclaredMethod can throw
                // NoSuchMethodException, which the catch below rethrows.
                if (annotation == null) {
                    annotation = ModuleMoreClickListener.class.getDeclaredMethod("onClick", View.class)
                            .getAnnotation(MediaPlayApply.class);
                    mediaPlayAnnotation = annotation;
                }
                // The jump runs only when the aspect proceeds through this join point, which ends
                // in AjcClosure1.run.
                aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
            } catch (Throwable throwable) {
                // Any throwable, checked ones included, leaves onClick unwrapped. rethrow throws
                // by itself and never returns, so the outer throw is never reached.
                throw rethrow(throwable);
            }
        }

        // Rethrows any throwable without declaring it
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // The cast to T is erased at runtime, so the original throwable is thrown unchanged
            // rather than wrapped.
            throw (T) thrown;
        }

        /**
         * Closure that leads from the aspect back to jumpOnClick, holding the state array built in
         * onClick.
         */
        public static class AjcClosure1 extends AroundClosure {
            public AjcClosure1(Object[] state) {
                super(state);
            }

            @Override
            public Object run(Object[] objects) {
                Object[] args = this.state;
                ModuleMoreClickListener.jumpOnClick((ModuleMoreClickListener) args[0], (View) args[1], (JoinPoint) args[2]);
                return null;
            }
        }
    }
}
