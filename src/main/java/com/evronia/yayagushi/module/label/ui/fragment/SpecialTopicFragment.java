/*
 * Shows one special topic: a header with title, description, colors and cover image, above a paged
 * list of the topic's resources. createContentView binds the views and builds the presenter, and
 * loadData then forwards each page number and the publish value from the arguments to that
 * presenter. The presenter answers through showSpecialTopic, which either appends a page or
 * rebinds the header, replaces the list and schedules a prompt tone one second later. The back
 * button finishes the host activity by way of the media play aspect, and onDestroy releases the
 * presenter, cancels a pending tone and stops any sound.
 */
package com.evronia.yayagushi.module.label.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.base.BaseRecyclerAdapter;
import com.evronia.yayagushi.base.BaseRecyclerFragment;
import com.evronia.yayagushi.model.label.SpecialTopicInfo;
import com.evronia.yayagushi.module.label.mvp.contract.SpecialTopicContract;
import com.evronia.yayagushi.module.label.mvp.model.SpecialTopicDataModel;
import com.evronia.yayagushi.module.label.mvp.presenter.SpecialTopicPresenter;
import com.evronia.yayagushi.module.label.ui.adapter.SpecialTopicAdapter;
import com.evronia.yayagushi.module.label.ui.decoration.SpecialTopicDecoration;
import com.evronia.yayagushi.utils.CoverUtils;
import com.evronia.yayagushi.utils.FrescoUtils;
import com.evronia.yayagushi.utils.SoundPoolManager;
import com.evronia.yayagushi.utils.Utils;
import com.evronia.yayagushi.view.CircleTextView;
import com.evronia.yayagushi.view.RoundDraweeView;
import com.evronia.yayagushi.view.font.FontTextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.annotation.Annotation;
import java.util.concurrent.TimeUnit;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class SpecialTopicFragment extends BaseRecyclerFragment<SpecialTopicInfo.SpecialTopicResource> implements SpecialTopicContract.View {

    /**
     * Set once by initStaticParts during class initialization; finishActivity reads it on every back
     * press.
     */
    public static JoinPoint.StaticPart finishActivityStaticPart = null;
    // Cached @MediaPlayApply of finishActivity, looked up on first use
    public static Annotation finishActivityAnnotation;

    public RoundDraweeView ipImageView;
    public FontTextView titleView;
    public FontTextView contentView;
    public ConstraintLayout containerLayout;
    public CircleTextView buttonBgView;

    /**
     * Created in initPresenter; loadData dereferences it, so loading must not start before
     * createContentView has run.
     */
    public SpecialTopicPresenter presenter;
    public View rootView11;


    /**
     * Null or empty when the arguments lack it; loadData still passes it through, while
     * scheduleSoundPlay skips the tone in that case and otherwise parses it to a long for the
     * tone.
     */
    public String publishValue;
    /**
     * Pending one-shot timer for the tone, kept so a later full load or onDestroy can cancel it.
     */
    public Disposable countdownSubscription;

    static {
        // Runs before any instance exists, so finishActivity always finds the static join point
        // part already set.
        initStaticParts();
    }

    public static SpecialTopicFragment newInstance(Bundle bundle) {
        SpecialTopicFragment fragment = new SpecialTopicFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        rootView11 = inflater.inflate(R.layout.special_topic_fragment, container, false);
        // bindViews runs first because it assigns recyclerView and containerLayout, which the list
        // and the state view rely on; initPresenter needs only the arguments.
        bindViews();
        initPresenter();
        return rootView11;
    }

    @Override
    public void loadData(int curPage) {
        // Every page, the first and the later ones, carries the same publish value; the reply
        // arrives in showSpecialTopic.
        presenter.loadTopic(curPage, publishValue, 20);
    }

    public final void initPresenter() {
        // Bundle.getString yields null when the key is missing, so the empty string appears only
        // when there are no arguments at all.
        publishValue = getArguments() == null ? "" : getArguments().getString("publish_value");
        presenter = new SpecialTopicPresenter(new SpecialTopicDataModel(), this);
    }

    public final void bindViews() {
        RoundDraweeView btnBackView = rootView11.findViewById(R.id.iv_back);
        ipImageView = rootView11.findViewById(R.id.iv_ip_image);
        titleView = rootView11.findViewById(R.id.tv_title);
        contentView = rootView11.findViewById(R.id.tv_content);

        containerLayout = rootView11.findViewById(R.id.fl_container);
        buttonBgView = rootView11.findViewById(R.id.tv_btn_bg);
        recyclerView = rootView11.findViewById(R.id.recycler_list);

        btnBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
    }

    public final void scheduleSoundPlay() {
        // TextUtils.isEmpty treats null as empty, so both a missing and an empty publish value
        // skip the tone.
        if (!TextUtils.isEmpty(publishValue)) {
            // Cancels an earlier timer, so two full loads within one second produce a single tone
            // rather than two.
            if (countdownSubscription != null) {
                countdownSubscription.dispose();
            }
            // timer emits one value after 1000 ms and then completes; the tone is started on the
            // main thread.
            countdownSubscription = Observable.timer(1000, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            SoundPoolManager.getInstance().playPromptTone(Utils.parseLongSafe(publishValue), 12);
                        }
                    });
        }
    }

    public final void bindTopicInfo(SpecialTopicInfo item) {
        try {
            titleView.setText(item.topicName);
            contentView.setText(item.description);
            // The setters run in order inside one try, so a failure stops the later ones:
            // "#3A7BD5" parses, an empty value falls back to the resource color, but an
            // unparseable string makes Color.parseColor throw, leaving title and description set
            // while button color and cover image are skipped.
            containerLayout.setBackgroundColor(TextUtils.isEmpty(item.backgroundColor) ? getResources().getColor(R.color.color_topic_bg_color) : Color.parseColor(item.backgroundColor));
            // An empty buttonColor leaves the button with whatever color it already had, including
            // one set by an earlier call.
            if (!TextUtils.isEmpty(item.buttonColor)) {
                buttonBgView.setColor(item.buttonColor);
            }

            FrescoUtils.loadImageUrlSimple(ipImageView, CoverUtils.getCoverUrl(item.backgroundCover));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showSpecialTopic(SpecialTopicInfo info, int type) {
        // Type 2 appends the page and leaves the header alone; any other type is handled as a full
        // load.
        if (type == 2) {
            adapter.addItems(info.topicResourceList);
        } else {
            bindTopicInfo(info);
            adapter.replaceItems(info.topicResourceList);
            // Runs after a full load only, not for appended pages.
            scheduleSoundPlay();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is null when the view was never created.
        if (presenter != null) {
            presenter.release();
        }
        // Disposing keeps a tone that is still waiting on the timer from playing after the
        // fragment is gone.
        if (countdownSubscription != null) {
            countdownSubscription.dispose();
        }
        SoundPoolManager.getInstance().stopSound();
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        return new SpecialTopicDecoration();
    }

    @Override
    public BaseRecyclerAdapter<SpecialTopicInfo.SpecialTopicResource> createAdapter() {
        return new SpecialTopicAdapter();
    }

    @Override
    public View getStateView() {
        return containerLayout;
    }

    /**
     * Body of the back action, reached only when the aspect proceeds through AjcClosure1; nothing
     * happens when the fragment is no longer attached to an activity.
     */
    public static final void doFinishActivity(SpecialTopicFragment fragment, JoinPoint joinPoint) {
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }

    public static void initStaticParts() {
        // Builds the static description of finishActivity's execution once; every call reuses it
        // when making its own join point.
        Factory factory = new Factory("SpecialTopicFragment.java", SpecialTopicFragment.class);
        finishActivityStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "finishActivity",
                        "com.evronia.yayagushi.module.label.ui.fragment.SpecialTopicFragment", "", "", "", "void"), 110);
    }

    // Runs doFinishActivity through the media play aspect, which plays the click sound
    @MediaPlayApply("btn_default_click_voice.mp3")
    private void finishActivity() {
        try {
            // A fresh join point per call, with this fragment as both the executing object and the
            // target.
            JoinPoint joinPoint = Factory.makeJP(finishActivityStaticPart, this, this);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            // AjcClosure1.run reads the fragment from index 0 and the join point from index 1, so
            // this order must stay as it is.
            Object[] state = {this, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new AjcClosure1(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = finishActivityAnnotation;
            // The reflective lookup happens on the first call only; later calls reuse the cached
            // annotation.
            if (annotation == null) {
                annotation = SpecialTopicFragment.class.getDeclaredMethod("finishActivity").getAnnotation(MediaPlayApply.class);
                finishActivityAnnotation = annotation;
            }
            // Whether the activity finishes depends on playApplySound proceeding through the
            // closure, which calls doFinishActivity.
            aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            // Rethrows whatever the aspect or the closure throws, unchanged and without wrapping
            // checked exceptions.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so any throwable, checked or not, passes through;
        // the RuntimeException return type only lets callers write throw before the call, since
        // nothing is ever returned.
        throw (T) thrown;
    }

    /**
     * Closure the aspect runs in order to proceed; it carries the state array built in
     * finishActivity and passes its two entries to doFinishActivity.
     */
    public static class AjcClosure1 extends AroundClosure {
        public AjcClosure1(Object[] objects) {
            super(objects);
        }

        @Override
        public Object run(Object[] args) {
            Object[] state = this.state;
            SpecialTopicFragment.doFinishActivity((SpecialTopicFragment) state[0], (JoinPoint) state[1]);
            // Returns null because finishActivity returns nothing.
            return null;
        }
    }
}
