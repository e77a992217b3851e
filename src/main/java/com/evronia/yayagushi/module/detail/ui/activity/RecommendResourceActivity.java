/*
 * Shows the page reached after a resource finishes: a top area that is either the resource's
 * comment text or a cover image, a horizontal list of recommended items fetched from the resource
 * server with a count of 12, and back, replay and share buttons. onCreate builds a
 * ResourceCompleteHelp first because loadData reads the detail set through it, then wires the
 * views, loads data, reports the page view and lets the helper start its audio. Clicks go to
 * onClick, which wraps dispatchClick in an AjcClosure1 and hands it to MediaPlayAspect together
 * with the method's MediaPlayApply annotation. Lifecycle callbacks are forwarded to the helper,
 * and onDestroy disposes the recommendation subscription.
 */
package com.evronia.yayagushi.module.detail.ui.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.base.BaseActivity;
import com.evronia.yayagushi.model.resource.ResourceDetailSet;
import com.evronia.yayagushi.model.resource.ResourceItem;
import com.evronia.yayagushi.module.detail.ui.ResourceCompleteHelp;
import com.evronia.yayagushi.module.detail.ui.adapter.RecommResourceAdapter;
import com.evronia.yayagushi.server.ServerFactory;
import com.evronia.yayagushi.utils.ToastUtil;
import com.evronia.yayagushi.utils.UMengChannelUtil;
import com.evronia.yayagushi.utils.Utils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.lang.annotation.Annotation;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class RecommendResourceActivity extends BaseActivity implements View.OnClickListener,
        ResourceCompleteHelp.ShareCallback {
    /**
     * Set once by the static initializer and used for every join point built in onClick, so it
     * exists before the first click.
     */
    public static JoinPoint.StaticPart onClickStaticPart = null;
    /**
     * Cache for onClick's MediaPlayApply annotation; the first click fills it by reflection and
     * later clicks reuse it.
     */
    public static Annotation onClickAnnotation;
    /**
     * Read from the "id" extra in loadData; stays 0 when the intent carries no extras.
     */
    public long resourceId;
    public ResourceDetailSet resourceDetailSet;
    public ResourceCompleteHelp completeHelper;
    public Group bottomGroup;
    public TextView tagText;
    public RecommResourceAdapter adapter;
    /**
     * Kept so onDestroy can dispose the recommendation request.
     */
    public DisposableObserver<List<ResourceItem>> recommendObserver;

    public ImageView topImage;
    public Group topRewardGroup;
    public TextView rewardText;

    static {
        initStaticParts();
    }

    public static void initStaticParts() {
        Factory factory = new Factory("RecommendResourceActivity.java", RecommendResourceActivity.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.detail.ui.activity.RecommendResourceActivity",
                        "android.view.View", "v", "", "void"), 166);
    }

    // Click handling body, invoked through the aspect's around closure
    public static final void dispatchClick(RecommendResourceActivity activity, View view, JoinPoint joinPoint) {
        // Maps the clicked view's id to an action; ids not listed here do nothing.
        switch (view.getId()) {
            case R.id.back_iv:
                activity.finishActivity();
                break;
            case R.id.again_iv:
                activity.onAgainClick();
                break;
            case R.id.share_iv:
                activity.completeHelper.share();
            default:
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_act_recommend_resource);
        // Created before initView and loadData because loadData calls it to look up the detail
        // set.
        completeHelper = new ResourceCompleteHelp(this, this);
        // Views must be bound before loadData, which sets the top area and whose observer fills
        // the adapter created in initView.
        initView();
        loadData();
        reportPageView();
        completeHelper.init();
        // Runs after loadData so the helper receives the id read from the extras rather than 0.
        completeHelper.setResourceId(resourceId);
        completeHelper.initAndPlayAudio();
    }

    public final void loadData() {

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            resourceId = bundle.getLong("id", 0);
            // The detail set comes from the helper; a null result sends the top area to the
            // cover-image branch.
            resourceDetailSet = completeHelper.getResourceDetailSet(resourceId);
            completeHelper.setResourceDetailSet(resourceDetailSet);
            // 点评推荐不存在表示要展示封面，不然要展示推荐语
            if (resourceDetailSet != null
                    && resourceDetailSet.getResourceDetail() != null
                    && !TextUtils.isEmpty(resourceDetailSet.getResourceDetail().comment)) {
                String rewardString = resourceDetailSet.getResourceDetail().comment;
                // Strips line breaks so the comment shows as continuous text, e.g. "a\nb" becomes
                // "ab".
                rewardString = rewardString.replaceAll("\n", "");
                rewardText.setText(rewardString);

                // INVISIBLE rather than GONE keeps the image's space in the layout.
                topImage.setVisibility(View.INVISIBLE);
                topRewardGroup.setVisibility(View.VISIBLE);
            } else {
                topRewardGroup.setVisibility(View.GONE);
                topImage.setVisibility(View.VISIBLE);
            }
        }


        // Sent even without extras, in which case resourceId is 0. Work runs on the io scheduler
        // and results arrive on the main thread, where the callbacks change views.
        Observable<List<ResourceItem>> recommendObservable = ServerFactory.getResourceServer().getResourceItems(resourceId, 12)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        recommendObservable.subscribeWith(recommendObserver = new DisposableObserver<List<ResourceItem>>() {
            @Override
            public void onNext(List<ResourceItem> itemList) {
                // A null or empty result hides the whole bottom group instead of showing an empty
                // list.
                if (null == itemList || itemList.isEmpty()) {
                    bottomGroup.setVisibility(View.GONE);
                    return;
                }
                tagText.setVisibility(View.VISIBLE);
                adapter.replaceItems(itemList);
            }

            @Override
            public void onError(Throwable e) {
                // On failure only the tag label is hidden; the adapter is filled only in onNext,
                // so the list stays empty.
                tagText.setVisibility(View.GONE);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Reads the id again from the extras; with no extras no event is sent.
     */
    public final void reportPageView() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            long id = bundle.getLong("id");
            trackEvent("c3", id);
        }
    }

    public final void finishActivity() {
        finish();
    }

    @Override
    public void showDownloadingTip(String message) {
        ToastUtil.showCustomToast(message);
    }

    @Override
    public void onShareDone() {
        dismissLoading();
    }

    public final void initView() {
        topImage = findViewById(R.id.iv_top_image);
        rewardText = findViewById(R.id.reward_tv);
        topRewardGroup = findViewById(R.id.top_reward_layout);
        ImageView shareIv = findViewById(R.id.share_iv);

        // Both top views start hidden; loadData reveals exactly one of them, but only when the
        // intent has extras.
        topRewardGroup.setVisibility(View.GONE);
        topImage.setVisibility(View.INVISIBLE);

        findViewById(R.id.back_iv).setOnClickListener(this);
        findViewById(R.id.again_iv).setOnClickListener(this);
        // When any of the three channel checks holds, the share button is hidden and gets no
        // listener, so it cannot reach completeHelper.share.
        if (UMengChannelUtil.isShareDisabled() || UMengChannelUtil.isShareForbidden() || UMengChannelUtil.isShareUnsupported()) {
            shareIv.setVisibility(View.GONE);
        } else {
            shareIv.setOnClickListener(this);
        }

        tagText = findViewById(R.id.tag_tv);
        bottomGroup = findViewById(R.id.group_bottom_layout);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        final int spacing = getResources().getDimensionPixelSize(R.dimen.dimen_20);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a left gap of spacing to every item but the first, e.g. positions 0, 1, 2
                // get 0, spacing, spacing, so items are separated without a leading gap; a view
                // with no adapter position (-1) also gets spacing.
                int position = parent.getChildAdapterPosition(view);
                if (position == 0) {
                    outRect.left = 0;
                } else {
                    outRect.left = spacing;
                }
            }
        });
        recyclerView.setAdapter(adapter = new RecommResourceAdapter());
    }

    public void handleBack() {
        onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        completeHelper.onActivityResult(requestCode, resultCode, data);
    }

    @MediaPlayApply("btn_default_click_voice.mp3")
    @Override
    public void onClick(View view) {
        try {
            // The join point records this activity and the clicked view; it goes with them into
            // the state array of an AjcClosure1, whose run calls dispatchClick.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            Object[] state = {this, view, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new AjcClosure1(state).linkClosureAndJoinPoint(69648);
            // Reflection happens only on the first click; later clicks reuse the cached
            // annotation.
            Annotation annotation = onClickAnnotation;
            if (annotation == null) {
                annotation = RecommendResourceActivity.class.getDeclaredMethod("onClick", View.class)
                        .getAnnotation(MediaPlayApply.class);
                onClickAnnotation = annotation;
            }
            // The aspect receives the closure and the annotation whose value names a sound file;
            // dispatchClick runs only when the aspect proceeds the closure.
            aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            // Any throwable, including a checked one from getDeclaredMethod, leaves unwrapped
            // through rethrow, which never returns normally.
            throw rethrow(throwable);
        }
    }

    public final void onAgainClick() {
        // Without a loaded detail the replay button does nothing and the page stays open.
        if (null == resourceDetailSet || null == resourceDetailSet.getResourceDetail()) {
            return;
        }
        // Only a flag value of 1 counts as interactive; 0 or any other value passes false.
        boolean isInteraction = resourceDetailSet.getResourceDetail().isInteration == 1;
        completeHelper.playAgain(isInteraction, resourceDetailSet.getResourceDetail().id);
        // Closes the page one second after starting the replay; the Handler posts to the looper of
        // the calling thread, the main thread for clicks.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finishActivity();
            }
        }, 1000);
    }

    @Override
    public void onStop() {
        super.onStop();
        completeHelper.onStop();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Utils.setDensityByWidth(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        completeHelper.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (recommendObserver != null) {
            // Stops further callbacks from the recommendation request once the page is destroyed.
            recommendObserver.dispose();
        }
        completeHelper.onDestroy();
    }

    @Override
    public String getPageName() {
        return "绘本阅读完后的资源推荐页";
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is erased, so the cast is unchecked and the original throwable propagates without
        // being wrapped.
        throw (T) thrown;
    }

    public static class AjcClosure1 extends AroundClosure {

        public AjcClosure1(Object[] args) {
            super(args);
        }

        @Override
        public Object run(Object[] args) {
            // Uses the state captured in the constructor, not the args parameter; the order this,
            // view, joinPoint matches the array built in onClick.
            Object[] state = this.state;

            RecommendResourceActivity.dispatchClick((RecommendResourceActivity) state[0], (View) state[1], (JoinPoint) state[2]);
            return null;
        }

    }
}
