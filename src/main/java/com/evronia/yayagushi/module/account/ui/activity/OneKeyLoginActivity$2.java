package com.evronia.yayagushi.module.account.ui.activity;

import android.view.View;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.utils.MainCfg;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click listener for the first agreement span. It plays the click sound through MediaPlayAspect,
 * then opens the user protocol page.
 */
public class OneKeyLoginActivity$2
  implements View.OnClickListener
{
  public static JoinPoint.StaticPart joinPointStatic = null;
  public static Annotation clickAnnotation;
  public final OneKeyLoginActivity activity;

  static
  {
    initJoinPoint();
  }

  public OneKeyLoginActivity$2(OneKeyLoginActivity activity)
  {
    this.activity = activity;
  }

  public static void initJoinPoint()
  {
    Factory factory = new Factory("OneKeyLoginActivity.java", OneKeyLoginActivity$2.class);
    // The signature must describe the public onClick(View) below, and "1" is the public modifier
    // bit.
    joinPointStatic = factory.makeSJP("method-execution",
        factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.account.ui.activity.OneKeyLoginActivity$2",
        "android.view.View", "view", "", "void"), 157);
  }

  @Override
  @MediaPlayApply("btn_default_click_voice.mp3")
  public void onClick(View view) {
    try {
      // The view becomes the join point argument and is packed after this, so the closure can
      // unpack by index. The annotation is cached after the first reflective lookup.
      JoinPoint joinPoint = Factory.makeJP(joinPointStatic, this, this, view);
      MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
      Object[] args = { this, view, joinPoint };
      ProceedingJoinPoint proceedingPoint = new OneKeyLoginActivity$2$HandleProtocolClickClosure(args).linkClosureAndJoinPoint(69648);
      Annotation annotation = clickAnnotation;
      if (annotation == null) {
        annotation = OneKeyLoginActivity$2.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
        clickAnnotation = annotation;
      }
      aspect.playApplySound(proceedingPoint, (MediaPlayApply)annotation);
    } catch (Throwable throwable) {
      throw sneakyRethrow(throwable);
    }
  }

  public static final void handleProtocolClick(OneKeyLoginActivity$2 listener, View view, JoinPoint point)
  {
    OneKeyLoginActivity activity = listener.activity;
    activity.jumpToPage(MainCfg.userAgreementUrl, listener.activity.getString(R.string.user_login_protocol));
  }

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
