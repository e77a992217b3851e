/*
 * Shows the about screen: a version label, rows that open web pages, an app-store entry, and an
 * update notice that appears when a stored strategy value reports a later build. Each click action
 * is a private method annotated with MediaPlayApply that builds a JoinPoint from a static part
 * created once in the static initializer. It packs the activity and that join point into a
 * matching AboutActivty$AjcClosure, then hands the closure and the cached annotation to
 * MediaPlayAspect.playApplySound. The real work sits in the static ...Action methods, which run
 * only when the aspect proceeds through the closure's run method.
 */
package com.evronia.yayagushi.module.setting.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.evronia.lib.common.view.round.RoundLinearLayout;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.base.BaseActivity;
import com.evronia.yayagushi.db.BaseAppData;
import com.evronia.yayagushi.db.entity.StrategyItem;
import com.evronia.yayagushi.pt.JumpUtils;
import com.evronia.yayagushi.utils.ToastUtil;
import com.evronia.yayagushi.utils.Utils;
import com.evronia.yayagushi.view.TitleBarView;
import com.evronia.yayagushi.view.font.FontTextView;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class AboutActivty extends BaseActivity implements View.OnClickListener {
    /**
     * Static parts describing each advised method's execution, built once by initJoinPoints and
     * shared by every instance. Each is paired with an Annotation field that caches that method's
     * MediaPlayApply annotation after its first reflective lookup.
     */
    private static JoinPoint.StaticPart searchJoinPoint = null;
    private static Annotation searchAnnotation;
    private static JoinPoint.StaticPart toastJoinPoint = null;
    private static Annotation toastAnnotation;
    private static JoinPoint.StaticPart serviceJoinPoint = null;
    private static Annotation serviceAnnotation;
    private static JoinPoint.StaticPart businessJoinPoint = null;
    private static Annotation businessAnnotation;
    private static JoinPoint.StaticPart officeJoinPoint = null;
    private static Annotation officeAnnotation;
    private static JoinPoint.StaticPart supportJoinPoint = null;
    private static Annotation supportAnnotation;
    private RoundLinearLayout officeAccountLayout;
    private RoundLinearLayout businessCoopLayout;
    private RoundLinearLayout serviceAgreeLayout;
    private RoundLinearLayout goodSupportLayout;
    private RoundLinearLayout appUpdateLayout;
    private FontTextView noticeText;
    /**
     * Set only by showNoticeIfNeeded. It decides whether the update row opens the store or shows
     * the up-to-date toast.
     */
    private boolean hasNewVersion;

    static {
        // Runs when the class is initialised, so every static part exists before any advised
        // method builds a JoinPoint from it.
        initJoinPoints();
    }

    // Join point parts used by the woven MediaPlayApply advice
    private static void initJoinPoints() {
        // One Factory tied to this class creates all six static parts. Each signature names a
        // method with no parameters and a void return, matching the name the wrapper later passes
        // to getDeclaredMethod.
        Factory factory = new Factory("AboutActivty.java", AboutActivty.class);
        searchJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "jumpToSearch", "com.evronia.yayagushi.module.setting.ui.activity.AboutActivty", "",
                "", "", "void"), 75);
        toastJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "toast", "com.evronia.yayagushi.module.setting.ui.activity.AboutActivty", "", "", "",
                "void"), 124);
        serviceJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "jumpToService", "com.evronia.yayagushi.module.setting.ui.activity.AboutActivty", "",
                "", "", "void"), 129);
        businessJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "jumpToBusiness", "com.evronia.yayagushi.module.setting.ui.activity.AboutActivty", "",
                "", "", "void"), 135);
        officeJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "jumpToOffice", "com.evronia.yayagushi.module.setting.ui.activity.AboutActivty", "",
                "", "", "void"), 141);
        supportJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "supprotApp", "com.evronia.yayagushi.module.setting.ui.activity.AboutActivty", "", "",
                "", "void"), 150);
    }

    @Override
    protected void onCreate(@Nullable Bundle onSavedInstance) {
        super.onCreate(onSavedInstance);
        setContentView(R.layout.setting_act_about);
        initViews();
        trackPage("j7");
    }

    private void initViews() {
        FontTextView version = findViewById(R.id.tv_cur_version);
        // The version label is formatted from a fixed string, not read from the installed package.
        version.setText(getString(R.string.setting_app_version, "1.0.4"));
        officeAccountLayout = findViewById(R.id.ll_office_account);
        businessCoopLayout = findViewById(R.id.ll_business_coop);
        serviceAgreeLayout = findViewById(R.id.ll_service_agree);
        goodSupportLayout = findViewById(R.id.ll_good_support);
        appUpdateLayout = findViewById(R.id.ll_app_update);
        noticeText = findViewById(R.id.tv_notice);
        TitleBarView titleBarView = findViewById(R.id.title_bar);

        officeAccountLayout.setOnClickListener(this);
        businessCoopLayout.setOnClickListener(this);
        serviceAgreeLayout.setOnClickListener(this);
        goodSupportLayout.setOnClickListener(this);
        appUpdateLayout.setOnClickListener(this);
        
        // The title-bar search button goes through the same advised jumpToSearch path as the row
        // clicks.
        titleBarView.addActionView(R.drawable.button_search_nevbar, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToSearch();
            }
        }).addPlayStateView();

        // Called last so noticeText is already bound when the notice may be made visible.
        showNoticeIfNeeded();
    }

    /**
     * Body of jumpToSearch, reached only through AboutActivty$AjcClosure1.run; the JoinPoint
     * argument is not used.
     */
    static final void jumpToSearchAction(AboutActivty activity, JoinPoint point) {
        JumpUtils.getInstance().newParameterValueForType(3).start(activity);
    }

    @MediaPlayApply("click3.mp3")
    private void jumpToSearch() {
        try {
            // The join point's this and target are both the activity.
            JoinPoint point = Factory.makeJP(searchJoinPoint, this, this);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            Object[] state = {this, point};
            // The state array holds {this, point} in the order the closure's run casts them:
            // state[0] as the activity and state[1] as the JoinPoint.
            ProceedingJoinPoint proceedingPoint = new AboutActivty$AjcClosure1(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = searchAnnotation;
            // The first call looks the annotation up by reflection and stores it in the static
            // field, and later calls reuse it.
            if (annotation == null) {
                annotation = AboutActivty.class.getDeclaredMethod("jumpToSearch").getAnnotation(MediaPlayApply.class);
                searchAnnotation = annotation;
            }
            // Whether jumpToSearchAction runs depends on playApplySound proceeding through the
            // closure.
            aspect.playApplySound(proceedingPoint, (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            // Any throwable from the reflection or the advice leaves unchanged through sneakyThrow
            // rather than wrapped.
            throw sneakyThrow(throwable);
        }
    }

    private void showNoticeIfNeeded(){
        // The strategy entry keyed AndroidVersion is read and used directly within initViews, and
        // a missing entry leaves the notice hidden.
        StrategyItem item = BaseAppData.getInstance(MainApplication.getInstance()).getStrategyDao().getOneByKey("AndroidVersion");
        if(item != null){
            String value = item.incDecValue;
            if(!TextUtils.isEmpty(value)){
                // Only the second comma-separated part is read. Example: "3,7" gives two parts and
                // 7 > 5, so the notice shows; "3,5" fails the comparison and "3,7,9" fails the
                // two-part check, so both leave it hidden.
                String[] values = value.split(",");
                if(values.length == 2){
                    String latest = values[1];
                    if(!TextUtils.isEmpty(latest) && Utils.isNumeric(latest)){
                        int latestIndex = Integer.parseInt(latest);
                        if(latestIndex > 5){
                            hasNewVersion = true;
                            noticeText.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_office_account:
                jumpToOffice();
                break;
            case R.id.ll_business_coop:
                jumpToBusiness();
                break;
            case R.id.ll_good_support:
                supprotApp();
                break;
            case R.id.ll_app_update:
                // With no newer build recorded, the update row only shows the up-to-date toast
                // through the advised toast method.
                if(hasNewVersion){
                    supprotApp();
                }else{
                    toast();
                }
                break;
            case R.id.ll_service_agree:
                jumpToService();
                break;
        }
    }

    static final void toastAction(AboutActivty activity, JoinPoint point) {
        // Shows a fixed message saying the current version is already the latest.
        ToastUtil.showCustomToast("当前版本已是最新版本。");
    }

    @MediaPlayApply("click3.mp3")
    private void toast() {
        try {
            JoinPoint point = Factory.makeJP(toastJoinPoint, this, this);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            Object[] state = {this, point};
            ProceedingJoinPoint proceedingPoint = new AboutActivty$AjcClosure3(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = toastAnnotation;
            if (annotation == null) {
                annotation = AboutActivty.class.getDeclaredMethod("toast").getAnnotation(MediaPlayApply.class);
                toastAnnotation = annotation;
            }
            aspect.playApplySound(proceedingPoint, (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    static final void jumpToServiceAction(AboutActivty activity, JoinPoint point) {
        // Opens a web page through JumpUtils with type 26, a title from resources, and the share
        // button turned off.
        JumpUtils.getInstance().newParameterValueForType(26).putString("url", "http://m.storyapp.example/h5/help/agreement_android")
                .putString("title", activity.getResources().getString(R.string.setting_service_agree))
                .putBoolean("need_share_btn", false)
                .start(activity);
    }

    @MediaPlayApply("click3.mp3")
    private void jumpToService() {
        try {
            JoinPoint point = Factory.makeJP(serviceJoinPoint, this, this);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            Object[] state = {this, point};
            // Same wrapper pattern as jumpToSearch, paired with AboutActivty$AjcClosure5 and the
            // serviceAnnotation cache.
            ProceedingJoinPoint proceedingPoint = new AboutActivty$AjcClosure5(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = serviceAnnotation;
            if (annotation == null) {
                annotation = AboutActivty.class.getDeclaredMethod("jumpToService").getAnnotation(MediaPlayApply.class);
                serviceAnnotation = annotation;
            }
            aspect.playApplySound(proceedingPoint, (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    static final void jumpToBusinessAction(AboutActivty activity, JoinPoint point) {
        JumpUtils.getInstance().newParameterValueForType(26).putString("url", "http://m.storyapp.example/h5/help/business")
                .putString("title", activity.getResources().getString(R.string.setting_business_coop))
                .putBoolean("need_share_btn", false)
                .start(activity);
    }

    @MediaPlayApply("click3.mp3")
    private void jumpToBusiness() {
        try {
            JoinPoint point = Factory.makeJP(businessJoinPoint, this, this);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            Object[] state = {this, point};
            // Same wrapper pattern, paired with AboutActivty$AjcClosure7 and the
            // businessAnnotation cache.
            ProceedingJoinPoint proceedingPoint = new AboutActivty$AjcClosure7(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = businessAnnotation;
            if (annotation == null) {
                annotation = AboutActivty.class.getDeclaredMethod("jumpToBusiness").getAnnotation(MediaPlayApply.class);
                businessAnnotation = annotation;
            }
            aspect.playApplySound(proceedingPoint, (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    static final void jumpToOfficeAction(AboutActivty activity, JoinPoint point) {
        // Unlike the service and business pages, this page gets no need_share_btn flag.
        JumpUtils.getInstance().newParameterValueForType(26).putString("url", "http://m.storyapp.example/h5/help/weixin_mp")
                .putString("title", activity.getResources().getString(R.string.setting_office_account))
                .start(activity);
    }

    @MediaPlayApply("click3.mp3")
    private void jumpToOffice() {
        try {
            JoinPoint point = Factory.makeJP(officeJoinPoint, this, this);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            Object[] state = {this, point};
            // Same wrapper pattern, paired with AboutActivty$AjcClosure9 and the officeAnnotation
            // cache.
            ProceedingJoinPoint proceedingPoint = new AboutActivty$AjcClosure9(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = officeAnnotation;
            if (annotation == null) {
                annotation = AboutActivty.class.getDeclaredMethod("jumpToOffice").getAnnotation(MediaPlayApply.class);
                officeAnnotation = annotation;
            }
            aspect.playApplySound(proceedingPoint, (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Body of supprotApp, shared by the support row and, when hasNewVersion is true, by the update
     * row.
     */
    static final void supportAppAction(AboutActivty activity, JoinPoint point) {
        try {
            Uri uri;
            // One manufacturer, matched ignoring case, gets its own store URI scheme; every other
            // device uses the generic market scheme.
            if ("vivo".equalsIgnoreCase(Build.MANUFACTURER)) {
                uri= Uri.parse("vivoMarket://details?id=com.evronia.yayagushi");
            } else {
                uri= Uri.parse("market://details?id=com.evronia.yayagushi");
            }
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            // FLAG_ACTIVITY_NEW_TASK starts the store screen in its own task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            ToastUtil.showCustomToast(activity.getString(R.string.tips_no_market));
        }
    }

    @MediaPlayApply("click3.mp3")
    private void supprotApp() {
        try {
            JoinPoint point = Factory.makeJP(supportJoinPoint, this, this);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            Object[] state = {this, point};
            ProceedingJoinPoint proceedingPoint = new AboutActivty$AjcClosure11(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = supportAnnotation;
            if (annotation == null) {
                // The name supprotApp must match the declared method exactly, or getDeclaredMethod
                // throws NoSuchMethodException, which sneakyThrow passes on.
                annotation = AboutActivty.class.getDeclaredMethod("supprotApp").getAnnotation(MediaPlayApply.class);
                supportAnnotation = annotation;
            }
            aspect.playApplySound(proceedingPoint, (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the throwable leaves unchanged even when it is a checked
        // exception. The RuntimeException return type only lets callers write throw
        // sneakyThrow(...) so their catch block visibly ends there.
        throw (T) thrown;
    }

}
