/*
 * Main board for picture resources that inflates a cover-and-price layout, shows the cover image,
 * and renders the price area as bought, counting down a limited free period, or labelled VIP or
 * paid. A tap on the price area goes through PriceClickListener, whose onClick hands a closure to
 * MediaPlayAspect to play the click sound and proceed into onClickBody. That body either shows a
 * not-supported toast or asks the base class for the payment dialog. Countdown ticks call
 * updateFreeTime, which turns back to setPrice once less than a second remains.
 */
package com.evronia.yayagushi.module.detail.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.cfglib.Cfg;
import com.evronia.yayagushi.model.payment.PriceInfo;
import com.evronia.yayagushi.utils.ResStrategyHelper;
import com.evronia.yayagushi.utils.ResourceUtils;
import com.evronia.yayagushi.utils.ToastUtil;
import com.evronia.yayagushi.utils.UMengChannelUtil;
import com.evronia.yayagushi.utils.Utils;
import com.evronia.yayagushi.view.font.FontTextView;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class PictureMainBoard extends BaseMainBoard {
    public View rootView;
    public SimpleDraweeView coverView;
    public FontTextView priceText;
    public LinearLayout priceLayout;
    public ImageView priceIcon;
    public View freeTimeIcon;

    public PictureMainBoard(Context context) {
        this(context, null);
    }

    public PictureMainBoard(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Views are looked up before listeners are set, because initListeners uses priceLayout.
     */
    public PictureMainBoard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        initListeners();
    }

    /**
     * Picks between two layouts by the Cfg.logEnabled flag; both must contain every id looked up
     * in initViews.
     */
    @LayoutRes
    private int getLayoutId() {
        if (Cfg.logEnabled) {
            return R.layout.detail_lat_entity_picture_info_by_height;
        } else {
            return R.layout.detail_lat_entity_picture_info;
        }
    }

    public final void initViews(Context context) {
        // With attachToRoot true, inflate returns this board itself, so rootView is the board and
        // the lookups search its new children.
        rootView = LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        coverView = rootView.findViewById(R.id.cover_iv);
        priceText = rootView.findViewById(R.id.price_tv);
        priceLayout = rootView.findViewById(R.id.ll_price_text);
        priceIcon = rootView.findViewById(R.id.price_iv);
        freeTimeIcon = rootView.findViewById(R.id.view_free_time_icon);
    }

    public final void initListeners() {
        priceLayout.setOnClickListener(new PriceClickListener(this));
    }

    @Override
    public void setCover(String s) {
        coverView.setImageURI(Utils.parseUriOrEmpty(s));
    }

    @Override
    public void setPrice(PriceInfo priceInfo) {
        priceLayout.setVisibility(INVISIBLE);
        priceIcon.setVisibility(INVISIBLE);
        if (priceInfo == null) {
            return;
        }
        resourceDetail.strategy = priceInfo.strategy;
        if (priceInfo.priceType == 0) {
            return;
        }
        // A buys value of "all" in any letter case means fully bought; that takes precedence over
        // a free period and stops the ticker.
        boolean isAllBuy = "all".equalsIgnoreCase(priceInfo.buys);
        if (isAllBuy) {
            priceLayout.setVisibility(VISIBLE);
            freeTimeIcon.setVisibility(GONE);
            priceText.setText(R.string.usercenter_had_buy);
            cancelCountdown();
        } else if (ResStrategyHelper.isLimitFree(resourceDetail.strategy) && resourceDetail.freeEndTime > System.currentTimeMillis()) {
            priceLayout.setVisibility(VISIBLE);
            freeTimeIcon.setVisibility(VISIBLE);
            updateFreeTime();
            startCountdown();
            priceIcon.setVisibility(VISIBLE);
            if (ResStrategyHelper.isVipFree(resourceDetail.strategy)) {
                priceIcon.setImageResource(R.drawable.label_vip);
            } else {
                priceIcon.setImageResource(R.drawable.label_pay);
            }
        } else {
            if (ResStrategyHelper.isVipFree(resourceDetail.strategy)) {
                priceIcon.setVisibility(VISIBLE);
                priceIcon.setImageResource(R.drawable.label_vip);
                cancelCountdown();
            } else {
                priceIcon.setVisibility(VISIBLE);
                priceIcon.setImageResource(R.drawable.label_pay);
                cancelCountdown();
            }
        }
    }

    @Override
    public void updateFreeTime() {
        long remainingTime = (resourceDetail.freeEndTime - System.currentTimeMillis()) / 1000;

        // Under one whole second left, setPrice re-renders from the stored priceInfo instead of
        // showing a countdown text.
        if (remainingTime < 1) {
            setPrice(priceInfo);
        } else if (remainingTime < 60) {
            priceText.setText(priceText.getResources().getString(R.string.detail_main_board_free_time_second, remainingTime));
        } else if (remainingTime < 60 * 60) {
            long minutes = remainingTime / 60;
            priceText.setText(priceText.getResources().getString(R.string.detail_main_board_free_time_minute, minutes));
        } else if (remainingTime < 60 * 60 * 24) {
            long hours = remainingTime / (60 * 60);
            priceText.setText(priceText.getResources().getString(R.string.detail_main_board_free_time_hour, hours));
        } else {
            long days = remainingTime / (60 * 60 * 24);
            priceText.setText(priceText.getResources().getString(R.string.detail_main_board_free_time_day, days));
        }
    }

    /**
     * Keeps the board it was created for; its static join-point data and cached annotation
     * describe onClick for the aspect.
     */
    public static class PriceClickListener implements View.OnClickListener {
        public static JoinPoint.StaticPart onClickStaticPart;
        public static Annotation onClickAnnotation;
        public final PictureMainBoard boardView;

        static {
            initStaticParts();
        }

        /**
         * On a download-limited channel where access is already allowed, the tap shows a toast
         * instead of the payment flow; any other tap goes to showPaymentDialogIfNeeded, and the
         * view and joinPoint arguments are not read.
         */
        public static final void onClickBody(PriceClickListener listener, View view, JoinPoint joinPoint) {
            if (UMengChannelUtil.isDownloadLimitedChannel() && ResourceUtils.isAccessAllowed(listener.boardView.resourceDetail, listener.boardView.priceInfo)) {
                ToastUtil.showCustomToast(listener.boardView.getResources().getString(R.string.toast_nonsupport_download));
            } else {
                listener.boardView.showPaymentDialogIfNeeded();
            }
        }

        /**
         * Runs from the static initializer, so onClickStaticPart is set before any click.
         */
        public static void initStaticParts() {
            // Describes this listener's public void onClick(View) method; the aspect receives that
            // description through the join point built in onClick.
            Factory factory = new Factory("PictureMainBoard.java", PriceClickListener.class);
            onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.detail.ui.view.PictureMainBoard$PriceClickListener", "android.view.View", "v", "", "void"), 80);
        }

        public PriceClickListener(PictureMainBoard board) {
            this.boardView = board;
        }

        // The click is routed through MediaPlayAspect, which proceeds into onClickBody via the closure.
        @Override
        @MediaPlayApply("btn_default_click_voice.mp3")
        public void onClick(View view) {
            try {
                MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
                // The closure captures this listener, the view and a join point for this call, so
                // the aspect can proceed into onClickBody.
                ProceedingJoinPoint joinPoint = new PriceClickListener.AjcClosure1(new Object[]{this, view, Factory.makeJP(onClickStaticPart, this, this, view)}).linkClosureAndJoinPoint(69648);
                // The MediaPlayApply annotation is looked up by reflection on the first click and
                // cached in the static field for later clicks.
                Annotation cached = onClickAnnotation;
                Annotation annotation = cached;
                if (cached == null) {
                    annotation = PriceClickListener.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
                    onClickAnnotation = annotation;
                }

                // Whether onClickBody runs is decided inside playApplySound, which receives the
                // closure-backed join point and the sound annotation.
                aspect.playApplySound(joinPoint, (MediaPlayApply) annotation);
            } catch (Throwable throwable) {
                // Exceptions from the aspect or the click body reach the caller as they are, not
                // wrapped.
                throw rethrow(throwable);
            }
        }

        // Rethrows any throwable without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        /**
         * Closure passed to the aspect; its state array holds the listener, the view and the join
         * point in that order, matching the casts in run.
         */
        public static class AjcClosure1 extends AroundClosure {
            public AjcClosure1(Object[] args) {
                super(args);
            }

            // Runs the original click body with the captured listener, view and join point.
            @Override
            public Object run(Object[] args) {
                Object[] state = getState();
                PriceClickListener.onClickBody((PriceClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
                // Returns null because the click body is void.
                return null;
            }
        }
    }
}
