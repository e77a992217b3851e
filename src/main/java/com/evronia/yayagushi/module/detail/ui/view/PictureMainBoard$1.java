package com.evronia.yayagushi.module.detail.ui.view;

import android.view.View;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.utils.ResourceUtils;
import com.evronia.yayagushi.utils.ToastUtil;
import com.evronia.yayagushi.utils.UMengChannelUtil;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click listener for the price area.
 */
public class PictureMainBoard$1 implements View.OnClickListener {
    public static JoinPoint.StaticPart ajc$tjp_0;
    public static Annotation ajc$anno$0;
    public final PictureMainBoard boardView;

    static {
        ajc$preClinit();
    }

    /**
     * On a download-limited channel, a resource that is already accessible shows a toast; in every
     * other case, the payment dialog is tried.
     */
    public static final void onClickBody(PictureMainBoard$1 listener, View view, JoinPoint joinPoint) {
        if (UMengChannelUtil.isDownloadLimitedChannel() && ResourceUtils.isAccessAllowed(listener.boardView.resourceDetail, listener.boardView.priceInfo)) {
            ToastUtil.showCustomToast(listener.boardView.getResources().getString(R.string.toast_nonsupport_download));
        } else {
            listener.boardView.showPaymentDialogIfNeeded();
        }
    }

    /**
     * Runs from the static initializer, so ajc$tjp_0 is set before any click.
     */
    public static void ajc$preClinit() {
        Factory factory = new Factory("PictureMainBoard.java", PictureMainBoard$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.detail.ui.view.PictureMainBoard$1", "android.view.View", "v", "", "void"), 80);
    }

    public PictureMainBoard$1(PictureMainBoard board) {
        this.boardView = board;
    }

    // The click is routed through MediaPlayAspect, which proceeds into onClickBody via the closure.
    @Override
    @MediaPlayApply("btn_default_click_voice.mp3")
    public void onClick(View view) {
        try {
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            // The array order this, view, join point must match what the closure's run reads.
            ProceedingJoinPoint joinPoint = new PictureMainBoard$1$AjcClosure1(new Object[]{this, view, Factory.makeJP(ajc$tjp_0, this, this, view)}).linkClosureAndJoinPoint(69648);
            Annotation cached = ajc$anno$0;
            Annotation annotation = cached;
            // The annotation is looked up by reflection on the first click and then reused from
            // the static field.
            if (cached == null) {
                annotation = PictureMainBoard$1.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
                ajc$anno$0 = annotation;
            }

            aspect.playApplySound(joinPoint, (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            // Throwables from the aspect, including checked ones, leave unchanged.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so it cannot fail; the original throwable itself
        // is thrown.
        throw (T) thrown;
    }
}
