package com.evronia.yayagushi.module.account.ui.activity;

import android.view.View;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Listener for the second agreement span. It opens the operator agreement page after the click
 * sound.
 */
public class OneKeyLoginActivity$3
  implements View.OnClickListener
{
  public static JoinPoint.StaticPart joinPointStatic = null;
  public static Annotation clickAnnotation;
  public final OneKeyLoginActivity activity;

  static
  {
    initJoinPoint();
  }

  public OneKeyLoginActivity$3(OneKeyLoginActivity activity)
  {
    this.activity = activity;
  }

  public static void initJoinPoint()
  {
    Factory factory = new Factory("OneKeyLoginActivity.java", OneKeyLoginActivity$3.class);
    // The signature must describe the public onClick(View) below, and "1" is the public modifier
    // bit.
    joinPointStatic = factory.makeSJP("method-execution",
        factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.account.ui.activity.OneKeyLoginActivity$3",
        "android.view.View", "view", "", "void"), 164);
  }

  @Override
  @MediaPlayApply("btn_default_click_voice.mp3")
  public void onClick(View view) {
    try {
      // The view is packed after this so the closure can unpack by index. The annotation is cached
      // after the first reflective lookup.
      JoinPoint joinPoint = Factory.makeJP(joinPointStatic, this, this, view);
      MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
      Object[] args = { this, view, joinPoint };
      ProceedingJoinPoint proceedingPoint = new OneKeyLoginActivity$3$HandleAgreementClickClosure(args).linkClosureAndJoinPoint(69648);
      Annotation annotation = clickAnnotation;
      if (annotation == null) {
        annotation = OneKeyLoginActivity$3.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
        clickAnnotation = annotation;
      }
      aspect.playApplySound(proceedingPoint, (MediaPlayApply)annotation);
    } catch (Throwable throwable) {
      throw sneakyRethrow(throwable);
    }
  }

  public static final void handleAgreementClick(OneKeyLoginActivity$3 listener, View view, JoinPoint point)
  {
    OneKeyLoginActivity activity = listener.activity;
    String url;
    // The URL and the title both follow the isTelecom flag set in setAgreement, so the page and
    // its heading match.
    if (OneKeyLoginActivity.isTelecom(listener.activity)) {
      url = "https://m.storyapp.example/third/agreement/telecom";
    }
    else {
      url = "https://m.storyapp.example/third/agreement/mobile";
    }
    String title;
    if (OneKeyLoginActivity.isTelecom(listener.activity)) {
      title = listener.activity.getString(R.string.user_agreement_tellcom_one_key_login_desc);
    }
    else {
      title = listener.activity.getString(R.string.user_agreement_cmcc_one_key_login_desc);
    }
    activity.jumpToPage(url, title);
  }

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
