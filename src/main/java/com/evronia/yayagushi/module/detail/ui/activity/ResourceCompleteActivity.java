/*
 * Shows a completion page for a resource with up to three numbered sections filled from the detail
 * set's curriculum score: knowledge text, a five-axis radar of intelligence scores, and a parent
 * suggestion. launch starts it with the id as an extra; onCreate creates the ResourceCompleteHelp
 * before bindData, which needs it to fetch the detail set, then reports the page view and lets the
 * helper start audio. Clicks on the again, back and share buttons go through onClick, which passes
 * dispatchClick inside an AjcClosure1 to MediaPlayAspect with the MediaPlayApply annotation.
 * Lifecycle callbacks and activity results are forwarded to the helper.
 */
package com.evronia.yayagushi.module.detail.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.base.BaseActivity;
import com.evronia.yayagushi.model.resource.ResourceDetailSet;
import com.evronia.yayagushi.model.share.Ability;
import com.evronia.yayagushi.model.share.ShareInfo;
import com.evronia.yayagushi.module.detail.ui.ResourceCompleteHelp;
import com.evronia.yayagushi.utils.ToastUtil;
import com.evronia.yayagushi.utils.Utils;
import com.evronia.yayagushi.view.radar.RadarData;
import com.evronia.yayagushi.view.radar.RadarView;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class ResourceCompleteActivity extends BaseActivity implements View.OnClickListener,
        ResourceCompleteHelp.ShareCallback {

    /**
     * Set by the static initializer before any instance exists; onClick builds each join point
     * from it.
     */
    public static JoinPoint.StaticPart onClickStaticPart = null;
    /**
     * Filled on the first click by a reflective lookup of onClick's MediaPlayApply annotation and
     * reused afterward.
     */
    public static Annotation onClickAnnotation;

    /**
     * Taken from the "id" extra in bindData; stays 0 if bindData finishes early.
     */
    public long resourceId;
    public ResourceDetailSet resourceDetailSet;
    public ResourceCompleteHelp completeHelper;

    public Group itemNum1Group;
    public Group itemNum2Group;
    public Group itemNum3Group;

    public TextView itemNum1Text;
    public TextView itemNum2Text;
    public TextView itemNum3Text;

    public TextView itemNum1Title;
    public TextView itemNum2Title;
    public TextView itemNum3Title;

    public TextView itemNum1Content;
    public TextView itemNum2Content;

    public RadarView radarView;

    static {
        initStaticParts();
    }

    public static void initStaticParts() {
        Factory factory = new Factory("ResourceCompleteActivity.java", ResourceCompleteActivity.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.detail.ui.activity.ResourceCompleteActivity",
                        "android.view.View", "v", "", "void"), 155);
    }

    // Click handling body, invoked through the aspect's around closure
    public static final void dispatchClick(ResourceCompleteActivity activity, View view, JoinPoint joinPoint) {
        // Each button has its own case with a break; any other id falls to default and does
        // nothing.
        switch (view.getId()) {
            case R.id.btn_again:
                activity.onAgainClick();
                break;
            case R.id.btn_back:
                activity.onBackPressed();
                break;
            case R.id.btn_share:
                activity.completeHelper.share();
                break;
            default:
                break;
        }
    }

    public static void launch(Context context, long id) {
        Intent intent = new Intent(context, ResourceCompleteActivity.class);
        intent.putExtra("id", id);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an activity, such as an application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resource_complete);
        completeHelper = new ResourceCompleteHelp(this, this);
        // initView runs first because bindData writes into the section views and the radar.
        initView();
        bindData();
        reportPageView();
        completeHelper.init();
        // Runs after bindData so the helper receives the extra's id; when bindData finished early
        // it gets 0.
        completeHelper.setResourceId(resourceId);
        completeHelper.initAndPlayAudio();
    }

    public final void bindData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            // finish only schedules closing, so onCreate still goes on to reportPageView and the
            // helper calls after this return.
            finish();
            return;
        }
        if (!bundle.containsKey("id")) {
            finish();
            return;
        }

        resourceId = bundle.getLong("id");
        resourceDetailSet = completeHelper.getResourceDetailSet(resourceId);
        completeHelper.setResourceDetailSet(resourceDetailSet);

        // With no detail set or no curriculum score, all three sections keep what the layout
        // defines, since no group is hidden.
        if (resourceDetailSet == null) {
            return;
        }
        if (resourceDetailSet.getCurriculumScore() == null) {
            return;
        }
        ShareInfo shareInfo = resourceDetailSet.getCurriculumScore();

        // Sections are numbered in the order knowledge, intelligence, parent suggestion, counting
        // only those shown; e.g. empty knowledge, six abilities and a suggestion give the
        // intelligence section "1" and the suggestion "2".
        int validNum = 1;
        if (!TextUtils.isEmpty(shareInfo.knowledge)) {
            itemNum1Text.setText(String.valueOf(validNum));
            itemNum1Title.setText(R.string.resource_complete_knowledge);
            itemNum1Content.setText(shareInfo.knowledge);
            validNum++;
        } else {
            itemNum1Group.setVisibility(View.GONE);
        }

        ArrayList<Ability> abilities = null;
        if (shareInfo.abilityObj != null) {
            abilities = shareInfo.abilityObj.intelligence;
        }
        // The radar needs at least five abilities; with four or fewer the section is hidden, and
        // beyond five only the first five are drawn.
        if (abilities != null && abilities.size() >= 5) {
            itemNum3Text.setText(String.valueOf(validNum));
            itemNum3Title.setText(R.string.resource_complete_intelligence);
            List<RadarData> radarDataList = new ArrayList<>();
            for (int i = 0; i < 5; i++) {
                Ability ability = abilities.get(i);
                // Each axis takes the ability key as its label and its score string parsed by
                // Utils.parseDoubleSafe.
                radarDataList.add(new RadarData(ability.key, Utils.parseDoubleSafe(ability.score)));
            }
            radarView.setDataList(radarDataList);
            validNum++;
        } else {
            itemNum3Group.setVisibility(View.GONE);
        }

        // validNum is not incremented here because no section is numbered after the suggestion.
        if (!TextUtils.isEmpty(shareInfo.parentSuggest)) {
            itemNum2Text.setText(String.valueOf(validNum));
            itemNum2Title.setText(R.string.resource_complete_outlook);
            itemNum2Content.setText(shareInfo.parentSuggest);
        } else {
            itemNum2Group.setVisibility(View.GONE);
        }
    }

    public final void reportPageView() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        // Sends the page event only when the id extra is present, the same checks bindData makes.
        if (!bundle.containsKey("id")) {
            return;
        }
        long id = bundle.getLong("id");
        trackEvent("c3", id);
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
        itemNum1Group = findViewById(R.id.item_num1_group);
        itemNum2Group = findViewById(R.id.item_num2_group);
        itemNum3Group = findViewById(R.id.item_num3_group);

        itemNum1Text = findViewById(R.id.item_num1);
        itemNum2Text = findViewById(R.id.item_num2);
        itemNum3Text = findViewById(R.id.item_num3);

        itemNum1Title = findViewById(R.id.item_num1_title);
        itemNum2Title = findViewById(R.id.item_num2_title);
        itemNum3Title = findViewById(R.id.item_num3_title);

        itemNum1Content = findViewById(R.id.item_num1_content);
        itemNum2Content = findViewById(R.id.item_num2_content);

        radarView = findViewById(R.id.radar_view);
        // Scores on the radar are plotted against a maximum of 100.
        radarView.setMaxValue(100f);

        findViewById(R.id.btn_share).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_again).setOnClickListener(this);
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
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            Object[] state = {this, view, joinPoint};
            // The state array order this, view, joinPoint is what AjcClosure1.run casts back
            // before calling dispatchClick.
            ProceedingJoinPoint proceedingJoinPoint = new AjcClosure1(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = onClickAnnotation;
            // Only the first click pays for the reflective lookup; the result is cached in the
            // static field.
            if (annotation == null) {
                annotation = ResourceCompleteActivity.class.getDeclaredMethod("onClick", View.class)
                        .getAnnotation(MediaPlayApply.class);
                onClickAnnotation = annotation;
            }
            // Whether dispatchClick runs is up to the aspect proceeding the closure; the
            // annotation carries the click sound's file name.
            aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            // Checked throwables, such as one from getDeclaredMethod, propagate unwrapped through
            // rethrow, which never returns normally.
            throw rethrow(throwable);
        }
    }

    public final void onAgainClick() {
        // Replay needs the loaded detail; otherwise the click is ignored and the page stays.
        if (null == resourceDetailSet || null == resourceDetailSet.getResourceDetail()) {
            return;
        }
        boolean isInteraction = resourceDetailSet.getResourceDetail().isInteration == 1;
        // Passes the id from the extras, with the interactive flag true only when the detail's
        // value is 1.
        completeHelper.playAgain(isInteraction, resourceId);
        // Closes this page one second after the replay starts, posting to the looper of the
        // clicking thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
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
        // The class holds no subscription of its own, so only the helper needs cleanup.
        completeHelper.onDestroy();
    }

    @Override
    public String getPageName() {
        return "课程体系绘本读完页";
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static class AjcClosure1 extends AroundClosure {

        public AjcClosure1(Object[] args) {
            super(args);
        }

        @Override
        public Object run(Object[] args) {
            Object[] state = this.state;

            // Ignores the args argument and reads the state captured at construction.
            ResourceCompleteActivity.dispatchClick((ResourceCompleteActivity) state[0], (View) state[1], (JoinPoint) state[2]);
            return null;
        }

    }
}
