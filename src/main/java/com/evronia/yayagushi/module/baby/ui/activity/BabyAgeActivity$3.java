package com.evronia.yayagushi.module.baby.ui.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.model.baby.BabyAgeInterInfo;
import com.evronia.yayagushi.module.account.ui.activity.EditChildInfoActivity;
import com.evronia.yayagushi.view.BtnPressShapeLayout;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Next button listener, wrapped by MediaPlayAspect like the other buttons so the click sound plays
 * before onBtnClickBody.
 */
public class BabyAgeActivity$3 implements BtnPressShapeLayout.OnBtnClickListener {
    public final BabyAgeActivity activity;

    public BabyAgeActivity$3(BabyAgeActivity activity) {
        this.activity = activity;
    }

    @Override
    @MediaPlayApply("btn_default_click_voice.mp3")
    public void onBtnClick() {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            Object[] state = new Object[] { this, joinPoint };
            ProceedingJoinPoint thisJoinPoint = new BabyAgeActivity$3$AjcClosure1(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = ajc$anno$0;
            if (annotation == null) {
                // The annotation is fetched by reflection on the first click only and cached in
                // ajc$anno$0.
                annotation = BabyAgeActivity$3.class.getDeclaredMethod("onBtnClick").getAnnotation(MediaPlayApply.class);
                ajc$anno$0 = annotation;
            }
            aspect.playApplySound(thisJoinPoint, (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            // Rethrows any throwable from the aspect unchanged.
            throw sneakyThrow(throwable);
        }
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("BabyAgeActivity.java", BabyAgeActivity$3.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onBtnClick", "com.evronia.yayagushi.module.baby.ui.activity.BabyAgeActivity$3", "", "", "", "void"), 113);
    }

    /**
     * Needs loaded items: with an empty adapter, get(selectedPos) throws. The opener name is
     * forwarded so BabyInterestActivity sees the same origin. When opened from
     * EditChildInfoActivity, this page stays open and waits for request 4000, which
     * onActivityResult relays. Otherwise it starts the next page and closes itself.
     */
    public static final void onBtnClickBody(BabyAgeActivity$3 ajc$this, JoinPoint thiz) {
        Intent intent = new Intent(ajc$this.activity, BabyInterestActivity.class);
        int selectedPos = BabyAgeActivity.getAgeAdapter(ajc$this.activity).getSelectedPosition();
        BabyAgeInterInfo.BabyInterestInfo babyInterestInfo = ((BabyAgeInterInfo.BabyInterestInfo) BabyAgeActivity.getAgeAdapter(ajc$this.activity).getItems().get(selectedPos));
        intent.putExtra(BabyAgeActivity.extraFromCanonicalName, BabyAgeActivity.getFromName(ajc$this.activity));
        intent.putExtra("babyInterestInfo", babyInterestInfo);
        intent.putExtra("ageLabelId", babyInterestInfo.ageLabelId);
        if (TextUtils.equals(EditChildInfoActivity.class.getCanonicalName(), BabyAgeActivity.getFromName(ajc$this.activity))) {
            ajc$this.activity.startActivityForResult(intent, 4000);
            return;
        }
        ajc$this.activity.startActivity(intent);
        ajc$this.activity.finish();
    }

    public static JoinPoint.StaticPart ajc$tjp_0;

    public static Annotation ajc$anno$0;

    static {
        ajc$preClinit();
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
