/*
 * Shows a horizontal list of baby age options, lets the user pick one, and passes the choice on to
 * BabyInterestActivity. The age data either arrives as a BabyAgeInterInfo extra or is fetched from
 * ServerFactory's common server through AgeInfoObserver. AgeInfoObserver either binds the result
 * or inflates an error view with a retry button. The caller's canonical class name, kept in
 * fromName, changes the flow: for EditChildInfoActivity the skip button is hidden, back returns
 * RESULT_CANCELED, and the next page is started for a result. Each click listener hands its click
 * to MediaPlayAspect's playApplySound with the annotated sound file and a join point whose closure
 * runs that listener's real body.
 */
package com.evronia.yayagushi.module.baby.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.lib.common.utils.NetUtil;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.base.BaseActivity;
import com.evronia.yayagushi.cfglib.Cfg;
import com.evronia.yayagushi.model.baby.BabyAgeInterInfo;
import com.evronia.yayagushi.module.account.ui.activity.EditChildInfoActivity;
import com.evronia.yayagushi.module.baby.ui.adapter.BabyAgeAdapter;
import com.evronia.yayagushi.module.baby.ui.decoration.BabyAgeDecoration;
import com.evronia.yayagushi.pt.JumpUtils;
import com.evronia.yayagushi.server.ServerFactory;
import com.evronia.yayagushi.utils.PreferencesUtil;
import com.evronia.yayagushi.utils.ToastUtil;
import com.evronia.yayagushi.view.BtnPressShapeLayout;
import com.evronia.yayagushi.view.font.FontTextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class BabyAgeActivity extends BaseActivity {
    /**
     * Intent extra key for the caller's canonical class name, prefixed with the package name from
     * Cfg; handleIntent reads it and NextClickListener forwards it to BabyInterestActivity.
     */
    public static final String extraFromCanonicalName = Cfg.getPackageName() + ".EXTRA_FROM_CANONICAL_NAME";
    public static final String extraBabyAgeInterInfo = Cfg.getPackageName() + ".EXTRA_BABY_AGE_INTER_INFO";
    /**
     * Holds the displayed age items and the selected position; NextClickListener reads both to
     * decide what to send to the next page.
     */
    public BabyAgeAdapter ageAdapter;
    public String fromName;
    public FrameLayout contentLayout;
    /**
     * Stays null until the first load error inflates errorStub; later errors reuse this view
     * instead of inflating again.
     */
    public View errorView;
    public ViewStub errorStub;
    public TextView errorTipsView;
    public TextView errorRemarkView;
    /**
     * The latest load subscription, kept so onDestroy can dispose it; each call to loadAgeInfo
     * overwrites it.
     */
    public DisposableObserver<BabyAgeInterInfo> loadObserver;
    public FontTextView jumpView;//跳过
    public ImageView backView;//返回
    public FontTextView introView;//年龄对应的详情介绍
    public FontTextView titleView;//年龄

    // Accessors used by the listener and observer classes
    public static void callSelectAgeItem(BabyAgeActivity activity, int position) {
        activity.selectAgeItem(position);
    }

    public static BabyAgeAdapter getAgeAdapter(BabyAgeActivity activity) {
        return activity.ageAdapter;
    }

    public static TextView getErrorRemarkView(BabyAgeActivity activity) {
        return activity.errorRemarkView;
    }

    public static TextView setErrorRemarkView(BabyAgeActivity activity, TextView errorRemarkView) {
        activity.errorRemarkView = errorRemarkView;
        return errorRemarkView;
    }

    public static void retryLoadAgeInfo(BabyAgeActivity activity) {
        activity.loadAgeInfo();
    }

    public static String getFromName(BabyAgeActivity activity) {
        return activity.fromName;
    }

    public static void dismissLoadingOnNext(BabyAgeActivity activity) {
        activity.dismissLoading();
    }

    public static void callBindInterestList(BabyAgeActivity activity, BabyAgeInterInfo babyAgeInterInfo) {
        activity.bindInterestList(babyAgeInterInfo);
    }

    public static void dismissLoadingOnError(BabyAgeActivity activity) {
        activity.dismissLoading();
    }

    public static FrameLayout getContentLayout(BabyAgeActivity activity) {
        return activity.contentLayout;
    }

    public static View getErrorView(BabyAgeActivity activity) {
        return activity.errorView;
    }

    public static View setErrorView(BabyAgeActivity activity, View errorView) {
        activity.errorView = errorView;
        return errorView;
    }

    public static ViewStub getErrorStub(BabyAgeActivity activity) {
        return activity.errorStub;
    }

    public static TextView getErrorTipsView(BabyAgeActivity activity) {
        return activity.errorTipsView;
    }

    public static TextView setErrorTipsView(BabyAgeActivity activity, TextView errorTipsView) {
        activity.errorTipsView = errorTipsView;
        return errorTipsView;
    }

    @Override
    public String getPageName() {
        return "内容偏好设置_宝宝年龄设置页";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView resolves every view with
        // findViewById.
        setContentView(R.layout.act_baby_age_setting);
        initView();
        // Runs after initView because the branches here touch jumpView, backView and ageAdapter,
        // which initView creates.
        handleIntent();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public final void handleIntent() {
        // fromName is null when the extra is absent; TextUtils.equals accepts null, so a null
        // caller simply falls through to the other branches.
        fromName = getIntent().getStringExtra(extraFromCanonicalName);
        Serializable serializableExtra = getIntent().getSerializableExtra(extraBabyAgeInterInfo);
        // A caller of EditChildInfoActivity always reloads from the server, even if an info extra
        // was also passed. INVISIBLE hides the skip button but keeps its layout space.
        if (TextUtils.equals(EditChildInfoActivity.class.getCanonicalName(), fromName)) {
            jumpView.setVisibility(View.INVISIBLE);
            backView.setVisibility(View.VISIBLE);
            loadAgeInfo();
        } else if (serializableExtra instanceof BabyAgeInterInfo) {
            // A passed BabyAgeInterInfo is bound directly with no network request and no loading
            // dialog.
            bindInterestList((BabyAgeInterInfo) serializableExtra);
        } else {
            loadAgeInfo();
        }
    }

    public final void loadAgeInfo() {
        // AgeInfoObserver dismisses this loading dialog in onNext or in onError.
        showLoading("加载中...");
        // The request is subscribed on the IO scheduler and delivered on the main thread, so the
        // observer can touch views directly.
        Observable<BabyAgeInterInfo> observable = ServerFactory.getCommonServer().getBabyAgeInfo().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        AgeInfoObserver observer = new AgeInfoObserver(this);
        observable.subscribe(observer);
        loadObserver = observer;
    }

    public final void bindInterestList(BabyAgeInterInfo babyAgeInterInfo) {
        // Makes the content visible again, undoing the INVISIBLE set by showErrorView after an
        // earlier failure.
        contentLayout.setVisibility(View.VISIBLE);
        List<BabyAgeInterInfo.BabyInterestInfo> items = babyAgeInterInfo.interestList;
        // A null or empty list leaves the adapter and the selection unchanged.
        if (items != null && items.size() > 0) {
            // Sorts the list held by babyAgeInterInfo in place, in ascending showOrder.
            Collections.sort(items, new Comparator<BabyAgeInterInfo.BabyInterestInfo>() {
                @Override
                public int compare(BabyAgeInterInfo.BabyInterestInfo o1, BabyAgeInterInfo.BabyInterestInfo o2) {
                    return o1.showOrder - o2.showOrder;
                }
            });
            // Keeps at most four items. For example, six items with showOrder 1 to 6 are cut to
            // those with orders 1 to 4. subList returns a view backed by the sorted list.
            if (items.size() > 4)
                items = items.subList(0, 4);
            ageAdapter.replaceItems(items);
            // The selection defaults to position 0 and moves to the first item whose isSelected
            // equals 0. For example, isSelected values [1, 0, 0] select position 1, and [1, 1]
            // stay at 0.
            int selectPos = 0;
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).isSelected == 0) {
                    selectPos = i;
                    break;
                }
            }
            // Called only after replaceItems, since selectAgeItem reads the item at this position
            // from the adapter.
            selectAgeItem(selectPos);
        }
    }

    public final void initView() {
        RecyclerView recyclerView = findViewById(R.id.recycler_age_list);
        BtnPressShapeLayout nextBtn = findViewById(R.id.tv_next);
        contentLayout = findViewById(R.id.fl_content);
        errorStub = findViewById(R.id.vs_error);
        jumpView = findViewById(R.id.tv_jump);
        backView = findViewById(R.id.iv_back);
        introView = findViewById(R.id.tv_intro);
        titleView = findViewById(R.id.tv_title);
        // A horizontal, non-reversed list; BabyAgeDecoration supplies the item spacing.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.addItemDecoration(new BabyAgeDecoration());
        // Tapping an item updates the highlight and the title and intro texts through
        // selectAgeItem.
        ageAdapter = new BabyAgeAdapter(new BabyAgeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                selectAgeItem(position);
            }
        });
        recyclerView.setAdapter(ageAdapter);
        jumpView.setOnClickListener(new SkipClickListener(this));
        nextBtn.setOnBtnClickListener(new NextClickListener(this));
        /**
         * 返回键
         */
        backView.setOnClickListener(new BackClickListener(this));
        // Stores true under pref_baby_age_setting each time the page builds its views, whether or
        // not the user finishes the flow.
        PreferencesUtil.getInstance(MainApplication.getInstance()).putBoolean2("pref_baby_age_setting", true);
    }

    public final void selectAgeItem(int position) {
        // The position must index an item already in the adapter, or getItems().get throws
        // IndexOutOfBoundsException.
        ageAdapter.setSelectedPosition(position);
        BabyAgeInterInfo.BabyInterestInfo babyInterestInfo = ageAdapter.getItems().get(position);
        titleView.setText(babyInterestInfo.descriptionTitle);
        introView.setText(babyInterestInfo.descriptionContent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 4000 is the one BabyAgeActivity.NextClickListener uses when opened from
        // EditChildInfoActivity. A successful result is passed back and this page closes.
        if ((resultCode == RESULT_OK) && (requestCode == 4000)) {
            // Passes the success from the next page back to this page's caller before closing.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // When the caller is not EditChildInfoActivity, super is not called, so the back key does
        // nothing; the page is then left through skip or next.
        if (TextUtils.equals(EditChildInfoActivity.class.getCanonicalName(), fromName)) {
            setResult(RESULT_CANCELED);
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing the DisposableObserver cancels the pending request, so no callback reaches a
        // destroyed activity.
        if (loadObserver != null)
            loadObserver.dispose();
    }

    /**
     * Handles the skip button; it holds the activity it acts on.
     */
    public static class SkipClickListener implements View.OnClickListener {
        public final BabyAgeActivity activity;

        public SkipClickListener(BabyAgeActivity activity) {
            this.activity = activity;
        }

        @Override
        @MediaPlayApply("btn_default_click_voice.mp3")
        public void onClick(View view) {
            try {
                // Builds the runtime join point from the static part prepared in initStaticParts,
                // with this listener as both this and target and the clicked view as argument.
                JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
                MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
                Object[] state = new Object[] { this, view, joinPoint };
                // The closure's state array order is listener, view, join point; AjcClosure1.run
                // reads these same indices, so reordering breaks its casts.
                ProceedingJoinPoint thisJoinPoint = new AjcClosure1(state).linkClosureAndJoinPoint(69648);
                Annotation annotation = onClickAnnotation;
                if (annotation == null) {
                    // The annotation is read by reflection on the first click only and cached in
                    // the static onClickAnnotation.
                    annotation = SkipClickListener.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
                    onClickAnnotation = annotation;
                }
                // The aspect receives the closure-linked join point; proceeding through it reaches
                // onClickBody.
                aspect.playApplySound(thisJoinPoint, (MediaPlayApply) annotation);
            } catch (Throwable throwable) {
                // sneakyThrow rethrows any throwable, including checked ones such as
                // NoSuchMethodException, unwrapped, because the generic cast is erased at runtime.
                throw sneakyThrow(throwable);
            }
        }

        public static void initStaticParts() {
            Factory factory = new Factory("BabyAgeActivity.java", SkipClickListener.class);
            // Describes the execution of onClick(View) as a static join point; the static
            // initializer builds it before any click can use it.
            onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.baby.ui.activity.BabyAgeActivity$SkipClickListener", "android.view.View", "v", "", "void"), 105);
        }

        /**
         * The real skip action: starts whatever JumpUtils returns from newParameterValueForType(1)
         * from this activity, then finishes this page.
         */
        public static final void onClickBody(SkipClickListener listener,
                                      View view,
                                      JoinPoint thiz) { JumpUtils.getInstance().newParameterValueForType(1).start(listener.activity);
            listener.activity.finish(); }
        public static JoinPoint.StaticPart onClickStaticPart;
        public static Annotation onClickAnnotation;

        static {
            initStaticParts();
        }

        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        public static class AjcClosure1 extends AroundClosure {
            public AjcClosure1(Object[] args) {
                super(args);
            }

            @Override
            public Object run(Object[] args) {
                Object[] state = this.state;
                JoinPoint thisJoinPoint_ = (JoinPoint) state[2];
                // Unpacks the state array in the order onClick built it and runs the skip body;
                // the return value is unused because the body returns void.
                SkipClickListener.onClickBody((SkipClickListener) state[0], (View) state[1], thisJoinPoint_);
                return null;
            }
        }
    }

    /**
     * Handles the next button; it follows the same aspect routing as SkipClickListener.
     */
    public static class NextClickListener implements BtnPressShapeLayout.OnBtnClickListener {
        public final BabyAgeActivity activity;

        public NextClickListener(BabyAgeActivity activity) {
            this.activity = activity;
        }

        @Override
        @MediaPlayApply("btn_default_click_voice.mp3")
        public void onBtnClick() {
            try {
                JoinPoint joinPoint = Factory.makeJP(onBtnClickStaticPart, this, this);
                MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
                // This state array has no view, so the join point sits at index 1, which is where
                // AjcClosure1.run reads it.
                Object[] state = new Object[] { this, joinPoint };
                ProceedingJoinPoint thisJoinPoint = new AjcClosure1(state).linkClosureAndJoinPoint(69648);
                Annotation annotation = onBtnClickAnnotation;
                if (annotation == null) {
                    // The annotation is fetched by reflection on the first click only and cached in
                    // onBtnClickAnnotation.
                    annotation = NextClickListener.class.getDeclaredMethod("onBtnClick").getAnnotation(MediaPlayApply.class);
                    onBtnClickAnnotation = annotation;
                }
                aspect.playApplySound(thisJoinPoint, (MediaPlayApply) annotation);
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        public static void initStaticParts() {
            Factory factory = new Factory("BabyAgeActivity.java", NextClickListener.class);
            // Static join point for onBtnClick, which takes no arguments, so the parameter type
            // and name slots are empty strings.
            onBtnClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onBtnClick", "com.evronia.yayagushi.module.baby.ui.activity.BabyAgeActivity$NextClickListener", "", "", "", "void"), 113);
        }

        public static final void onBtnClickBody(NextClickListener listener, JoinPoint thiz) {
            Intent intent = new Intent(listener.activity, BabyInterestActivity.class);
            // Needs at least one bound item; the adapter's selected position indexes its item
            // list.
            int selectedPos = BabyAgeActivity.getAgeAdapter(listener.activity).getSelectedPosition();
            BabyAgeInterInfo.BabyInterestInfo babyInterestInfo = BabyAgeActivity.getAgeAdapter(listener.activity).getItems().get(selectedPos);
            intent.putExtra(BabyAgeActivity.extraFromCanonicalName, BabyAgeActivity.getFromName(listener.activity));
            // Sends the whole selected item and also its ageLabelId as a separate extra.
            intent.putExtra("babyInterestInfo", babyInterestInfo);
            intent.putExtra("ageLabelId", babyInterestInfo.ageLabelId);
            // When opened from EditChildInfoActivity, the next page is started for a result with
            // request code 4000 and this page stays open; onActivityResult closes it on RESULT_OK.
            // Any other caller gets a plain start followed by finish.
            if (TextUtils.equals(EditChildInfoActivity.class.getCanonicalName(), BabyAgeActivity.getFromName(listener.activity))) {
                listener.activity.startActivityForResult(intent, 4000);
                return;
            }
            listener.activity.startActivity(intent);
            listener.activity.finish();
        }

        public static JoinPoint.StaticPart onBtnClickStaticPart;

        public static Annotation onBtnClickAnnotation;

        static {
            initStaticParts();
        }

        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        public static class AjcClosure1 extends AroundClosure {
            public AjcClosure1(Object[] args) {
                super(args);
            }

            @Override
            public Object run(Object[] args) {
                Object[] state = this.state;
                JoinPoint thisJoinPoint_ = (JoinPoint) state[1];
                NextClickListener.onBtnClickBody((NextClickListener) state[0], thisJoinPoint_);
                return null;
            }
        }
    }

    /**
     * Handles the back icon; it follows the same aspect routing as the other listeners.
     */
    public static class BackClickListener implements View.OnClickListener {
        public final BabyAgeActivity activity;

        public BackClickListener(BabyAgeActivity activity) {
            this.activity = activity;
        }

        @Override
        @MediaPlayApply("btn_default_click_voice.mp3")
        public void onClick(View view) {
            try {
                JoinPoint joinPoint = Factory.makeJP(clickPoint, this, this, view);
                MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
                Object[] state = new Object[] { this, view, joinPoint };
                // The state order is listener, view, join point, which matches the indices
                // AjcClosure1.run reads.
                ProceedingJoinPoint thisJoinPoint = new AjcClosure1(state).linkClosureAndJoinPoint(69648);
                Annotation annotation = mediaPlayAnnotation;
                if (annotation == null) {
                    annotation = BackClickListener.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
                    mediaPlayAnnotation = annotation;
                }
                aspect.playApplySound(thisJoinPoint, (MediaPlayApply) annotation);
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        public static void initJoinPoint() {
            Factory factory = new Factory("BabyAgeActivity.java", BackClickListener.class);
            clickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.baby.ui.activity.BabyAgeActivity$BackClickListener", "android.view.View", "v", "", "void"), 131);
        }

        public static final void onClickBody(BackClickListener listener, View view, JoinPoint thiz) {
            // A result code of 0 equals Activity.RESULT_CANCELED. This finishes the page whatever
            // the caller, unlike onBackPressed.
            listener.activity.setResult(0);
            listener.activity.finish();
        }

        public static JoinPoint.StaticPart clickPoint;

        public static Annotation mediaPlayAnnotation;
        static {
            initJoinPoint();
        }

        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        public static class AjcClosure1 extends AroundClosure {
            public AjcClosure1(Object[] args) {
                super(args);
            }

            @Override
            public Object run(Object[] args) {
                Object[] state = this.state;
                JoinPoint thisJoinPoint_ = (JoinPoint) state[2];
                BackClickListener.onClickBody((BackClickListener) state[0],
                        (View) state[1],
                        thisJoinPoint_);
                return null;
            }
        }
    }

    /**
     * Receives the age info request on the main thread and either binds the data or shows the
     * error view; it holds the activity it updates.
     */
    public static class AgeInfoObserver extends DisposableObserver<BabyAgeInterInfo> {
        public final BabyAgeActivity activity;

        public AgeInfoObserver(BabyAgeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onNext(BabyAgeInterInfo babyAgeInterInfo) {
            // The loading dialog is dismissed before binding, so an exception thrown while binding
            // still leaves no dialog up.
            BabyAgeActivity.dismissLoadingOnNext(this.activity);
            BabyAgeActivity.callBindInterestList(this.activity, babyAgeInterInfo);
        }

        @Override
        public void onError(Throwable e) {
            BabyAgeActivity.dismissLoadingOnError(this.activity);
            // The same error view serves both server failures and offline failures; showErrorView
            // picks the wording.
            showErrorView();
        }

        /**
         * Nothing happens on completion, because onNext already did the binding.
         */
        @Override
        public void onComplete() {
        }

        public final void showErrorView() {
            // INVISIBLE hides the content but keeps its space while the error view is shown.
            BabyAgeActivity.getContentLayout(this.activity).setVisibility(View.INVISIBLE);
            // A ViewStub can be inflated only once, and a second inflate throws
            // IllegalStateException, so later errors only make the stored view visible again.
            if (BabyAgeActivity.getErrorView(this.activity) == null) {
                BabyAgeActivity.setErrorView(this.activity, BabyAgeActivity.getErrorStub(this.activity).inflate());
                BabyAgeActivity.setErrorTipsView(this.activity, (TextView) BabyAgeActivity.getErrorView(this.activity).findViewById(R.id.error_tips_tv));
                BabyAgeActivity.setErrorRemarkView(this.activity, (TextView) BabyAgeActivity.getErrorView(this.activity).findViewById(R.id.error_remark_tv));
                // Sets the tips text to opaque white; this is done once, at inflation.
                BabyAgeActivity.getErrorTipsView(this.activity).setTextColor(Color.parseColor("#ffffffff"));
                // The retry listener is attached only at inflation, and that one listener serves
                // every later error.
                BabyAgeActivity.getErrorView(this.activity).findViewById(R.id.error_retry_tv).setOnClickListener(new RetryClickListener(this));
            } else {
                BabyAgeActivity.getErrorView(this.activity).setVisibility(View.VISIBLE);
            }
            // With a network connection, the general error texts are shown. Without one, a toast
            // appears and the offline texts are used instead.
            if (NetUtil.isNetworkAvailable(MainApplication.getInstance())) {
                BabyAgeActivity.getErrorTipsView(this.activity).setText(R.string.tips_error);
                BabyAgeActivity.getErrorRemarkView(this.activity).setText(R.string.tips_error_remark);
                return;
            }
            ToastUtil.showCustomToast(MainApplication.getInstance().getResources().getString(R.string.tips_net_error_tips));
            BabyAgeActivity.getErrorTipsView(this.activity).setText(R.string.tips_net_error);
            BabyAgeActivity.getErrorRemarkView(this.activity).setText(R.string.tips_net_error_remark);
        }

        /**
         * The retry button on the error view; it reaches the activity through its parent observer.
         */
        public static class RetryClickListener implements View.OnClickListener {
            public final AgeInfoObserver parent;

            public RetryClickListener(AgeInfoObserver parent) {
                this.parent = parent;
            }

            @Override
            @MediaPlayApply("btn_default_click_voice.mp3")
            public void onClick(View view) {
                try {
                    JoinPoint joinPoint = Factory.makeJP(clickPoint, this, this, view);
                    MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
                    Object[] state = new Object[] { this, view, joinPoint };
                    // The state order is listener, view, join point, which matches the indices
                    // this class's AjcClosure1.run reads.
                    ProceedingJoinPoint thisJoinPoint = new AjcClosure1(state).linkClosureAndJoinPoint(69648);
                    Annotation annotation = mediaPlayAnnotation;
                    if (annotation == null) {
                        // The annotation is looked up by reflection once and then cached in the
                        // static mediaPlayAnnotation.
                        annotation = RetryClickListener.class.getDeclaredMethod("onClick", View.class)
                                .getAnnotation(MediaPlayApply.class);
                        mediaPlayAnnotation = annotation;
                    }
                    aspect.playApplySound(thisJoinPoint, (MediaPlayApply) annotation);
                } catch (Throwable throwable) {
                    throw sneakyThrow(throwable);
                }
            }

            public static void initJoinPoint() {
                Factory factory = new Factory("BabyAgeActivity.java", RetryClickListener.class);
                clickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.baby.ui.activity.BabyAgeActivity$AgeInfoObserver$RetryClickListener", "android.view.View", "v", "", "void"), 191);
            }

            public static final void onClickBody(RetryClickListener listener,
                                          View view,
                                          JoinPoint thiz) {
                // Hides the error view, then loadAgeInfo shows the loading dialog and subscribes
                // again. A later success makes the content visible; another failure brings the
                // error view back.
                BabyAgeActivity.getErrorView(listener.parent.activity).setVisibility(View.INVISIBLE);
                BabyAgeActivity.retryLoadAgeInfo(listener.parent.activity);
            }

            public static JoinPoint.StaticPart clickPoint;

            public static Annotation mediaPlayAnnotation;
            static {
                initJoinPoint();
            }

            private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }

            public static class AjcClosure1 extends AroundClosure {
                public AjcClosure1(Object[] args) {
                    super(args);
                }

                @Override
                public Object run(Object[] args) {
                    Object[] state = this.state;
                    JoinPoint thisJoinPoint_ = (JoinPoint) state[2];
                    // Unpacks the state in the order onClick built it and runs the retry body.
                    RetryClickListener.onClickBody((RetryClickListener) state[0],
                            (View) state[1],
                            thisJoinPoint_);
                    return null;
                }
            }
        }
    }
}
