/*
 * Shows the resources for one publish value, fetched through LabelPresenter, under a header with a
 * title and a description. createContentView binds the views, then builds the back-button helper
 * and the presenter. loadData requests resources, and the presenter calls showResourceList, which
 * refreshes the header only when the list is replaced. A tap on the back icon runs finishActivity.
 * That method does not finish directly: it wraps the finish in an AspectJ closure and passes it,
 * with the method's MediaPlayApply annotation, to MediaPlayAspect.playApplySound. The static
 * join-point data it relies on is built once when the class loads.
 */
package com.evronia.yayagushi.module.label.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.base.BaseRecyclerAdapter;
import com.evronia.yayagushi.base.BaseRecyclerFragment;
import com.evronia.yayagushi.model.filter.FilterResInfo;
import com.evronia.yayagushi.module.home.ui.decoration.HomeModuleMoreDecoration;
import com.evronia.yayagushi.module.label.mvp.contract.LabelContract;
import com.evronia.yayagushi.module.label.mvp.model.LabelDataModel;
import com.evronia.yayagushi.module.label.mvp.presenter.LabelPresenter;
import com.evronia.yayagushi.module.label.ui.adapter.LabelAdapter;
import com.evronia.yayagushi.utils.CommonBackButtonHelper;
import com.evronia.yayagushi.view.font.FontTextView;

import java.lang.annotation.Annotation;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class LabelFragment extends BaseRecyclerFragment<FilterResInfo.ResourceList> implements LabelContract.View {
    /**
     * Static description of the finishActivity execution join point, created by initStaticParts
     * and read on every back tap.
     */
    public static JoinPoint.StaticPart finishJoinPoint = null;
    /**
     * Cached MediaPlayApply annotation of finishActivity; it is looked up by reflection on the
     * first tap and reused after that.
     */
    public static Annotation finishAnnotation;

    public View rootView;

    public FrameLayout containerLayout;
    public FontTextView titleTextView;
    public FontTextView descTextView;

    public CommonBackButtonHelper backButtonHelper; // 返回按钮帮助类
    public LabelPresenter presenter;
    /**
     * Taken from the publish_value argument, or an empty string when there are no arguments; sent
     * with each loadResources request.
     */
    public String publishValue;

    static {
        initStaticParts();
    }

    // finishActivity 的原始逻辑，由切面闭包回调执行
    public static final void doFinishActivity(LabelFragment fragment, JoinPoint point) {
        // getActivity returns null once the fragment is detached, and in that case nothing is
        // finished.
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }

    public static LabelFragment newInstance(String publishValue, String title) {
        LabelFragment fragment = new LabelFragment();
        Bundle bundle = new Bundle();
        bundle.putString("publish_value", publishValue);
        bundle.putString("title", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Called once from the static block, so finishJoinPoint is set before any instance exists.
     */
    public static void initStaticParts() {
        Factory factory = new Factory("LabelFragment.java", LabelFragment.class);
        finishJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "finishActivity",
                        "com.evronia.yayagushi.module.label.ui.fragment.LabelFragment", "",
                        "", "", "void"), 109);
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        rootView = inflater.inflate(R.layout.label_fragment, container, false);
        initViews2();
        initBackButton();
        initPresenter();
        return rootView;
    }

    @Override
    public void loadData(int mode) {
        // Unlike the home fragments, the request code here stays 256 for every mode; presenter is
        // null until createContentView has run.
        presenter.loadResources(mode, 256, publishValue, "0", "7", 1);
    }

    public final void initBackButton() {
        CommonBackButtonHelper.Builder builder = new CommonBackButtonHelper.Builder();
        builder.setRecyclerView(recyclerView);
        builder.setView(containerLayout);
        backButtonHelper = builder.build();
    }

    public final void initPresenter() {
        // Reads only publish_value back. The header title shown later comes from showResourceList.
        publishValue = getArguments() != null ? getArguments().getString("publish_value") : "";
        presenter = new LabelPresenter(new LabelDataModel(), this);
    }

    public final void initViews2() {
        containerLayout = rootView.findViewById(R.id.fl_container);
        recyclerView = rootView.findViewById(R.id.recycler_list);
        titleTextView = rootView.findViewById(R.id.tv_title);
        descTextView = rootView.findViewById(R.id.tv_desc);
        // Needs rootView already inflated. The lambda calls finishActivity, so the close goes
        // through the sound aspect rather than straight to finish.
        rootView.findViewById(R.id.iv_back).setOnClickListener(v -> finishActivity());
    }

    // 通过点击音效切面执行关闭页面
    @MediaPlayApply("btn_default_click_voice.mp3")
    private void finishActivity() {
        try {
            // Builds the runtime join point for this call from the static part, with this fragment
            // as both the executing object and the target.
            JoinPoint point = Factory.makeJP(finishJoinPoint, this, this);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            // The closure state holds this fragment at index 0 and the join point at index 1;
            // AjcClosure1.run unpacks them in that order.
            Object[] state = {this, point};
            ProceedingJoinPoint proceedingPoint = new AjcClosure1(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = finishAnnotation;
            // On the first tap the annotation is fetched by reflection and stored in the static
            // field; later taps skip the lookup.
            if (annotation == null) {
                annotation = LabelFragment.class.getDeclaredMethod("finishActivity").getAnnotation(MediaPlayApply.class);
                finishAnnotation = annotation;
            }
            // Around-advice semantics: the finish runs only if the aspect proceeds on
            // proceedingPoint, which invokes the closure's run.
            aspect.playApplySound(proceedingPoint, (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            // Any Throwable, checked or not, is rethrown unchanged through sneakyThrow.
            throw sneakyThrow(throwable);
        }
    }

    public final void updateHeader(String desc, String title) {
        // A null or empty desc falls back to the yaya_recommend string; a null or empty title
        // leaves the current title text in place.
        descTextView.setText(TextUtils.isEmpty(desc) ? getResources().getString(R.string.yaya_recommend) : desc);
        if (!TextUtils.isEmpty(title)) {
            titleTextView.setText(title);
        }
    }

    @Override
    public void showResourceList(List<FilterResInfo.ResourceList> list, String desc, String title, int load) {
        // load 2 appends without touching the header; any other value updates the header first and
        // then replaces the list.
        if (load == 2) {
            adapter.addItems(list);
        } else {
            updateHeader(desc, title);
            adapter.replaceItems(list);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null checks cover a fragment destroyed before createContentView created the
        // presenter and helper.
        if (presenter != null) {
            presenter.release();
        }
        if (backButtonHelper != null) {
            backButtonHelper.release();
        }
    }

    @Override
    public View getStateView() {
        return rootView.findViewById(R.id.refresh_layout);
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        return new HomeModuleMoreDecoration();
    }

    @Override
    public BaseRecyclerAdapter<FilterResInfo.ResourceList> createAdapter() {
        return new LabelAdapter();
    }

    /**
     * The cast to T is erased at runtime, so the original Throwable is thrown as is, while the
     * declared return type lets callers write throw sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Closure handed to the aspect. Its state array must match the one built in finishActivity:
     * the fragment first, then the join point.
     */
    public static class AjcClosure1 extends AroundClosure {
        public AjcClosure1(Object[] args) {
            super(args);
        }

        @Override
        public Object run(Object[] args) {
            Object[] state = this.state;
            LabelFragment.doFinishActivity((LabelFragment) state[0], (JoinPoint) state[1]);
            return null;
        }
    }
}
