/*
 * Shows the user-centre summary panel: either a login prompt, or a logged-in header with the
 * baby's cover image and a listening report, plus shortcut rows for download, collect and buy.
 * Construction inflates the layout, binds the views and picks the logged-in or logged-out section
 * from AccountHelper. Callers refresh the panel later through initLoginView, setReportData and
 * setEmptyListen. Clicks on the collect row, the buy row and the login text pass through
 * goLoginView, whose LoginCheck path sends a logged-out user to the login screen instead of
 * jumping; the download row jumps directly. Every click this view listens to also posts a
 * UsercenterEditModelEvent(true) on the default EventBus.
 */
package com.evronia.yayagushi.view;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.LoginAspect;
import com.evronia.yayagushi.aop.annotation.LoginCheck;
import com.evronia.yayagushi.event.UsercenterEditModelEvent;
import com.evronia.yayagushi.model.account.BabyInfo;
import com.evronia.yayagushi.model.usercenter.ListenReportInfo;
import com.evronia.yayagushi.pt.JumpUtils;
import com.evronia.yayagushi.utils.AccountHelper;
import com.evronia.yayagushi.utils.Utils;
import com.evronia.yayagushi.view.font.FontTextView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

public class UserCenterResult extends FrameLayout implements View.OnClickListener {

    /**
     * Static description of the goLoginView execution, built once by the static initializer and
     * shared by all instances; goLoginView hands it to Factory.makeJP on every call, so it must be
     * set before the first click.
     */
    private static JoinPoint.StaticPart goLoginViewJoinPoint = null;

    private LinearLayout mLlHadDownload;
    private LinearLayout mLlHadCollect;
    private LinearLayout mLlHadBuy;
    private SimpleDraweeView mIvHeader;
    private FontTextView mTvLogin;
    private FontTextView mTvHourCount;
    private FontTextView mTvListenCount;
    private FontTextView mTvMonthRank;
    private FontTextView mTvBetween;
    private FontTextView mTvHourUnit;
    private RelativeLayout mRlLogin;
    private RelativeLayout mRlUnLogin;
    private LinearLayout mLlEmpty;

    static {
        initJoinPoints();
    }

    /**
     * Describes goLoginView as a method-execution join point with one int parameter and a void
     * result; the modifier string "2" is Java's private bit.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("UserCenterResult.java", UserCenterResult.class);
        goLoginViewJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "goLoginView", "com.evronia.yayagushi.view.UserCenterResult", "int", "index", "",
                "void"), 137);
    }

    public UserCenterResult(@NonNull Context context) {
        this(context, null);
    }

    public UserCenterResult(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so each instance inflates and binds its layout
     * exactly once, before any caller can reach the setters.
     */
    public UserCenterResult(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // The layout is inflated with a null parent and then added, so the root's own XML layout
        // params are dropped and FrameLayout's defaults (match parent in both directions) apply.
        View rootView = View.inflate(getContext(), R.layout.usercenter_left_result, null);
        addView(rootView);
        initView(rootView);
    }

    /**
     * Only the login text and the three shortcut rows get this view as click listener, so onClick
     * sees only those ids. Every lookup must finish before initLoginView runs, because it toggles
     * mRlLogin and mRlUnLogin and sets mIvHeader.
     */
    private void initView(View rootView) {
        mRlUnLogin = (RelativeLayout) rootView.findViewById(R.id.rl_unlogin);
        mTvLogin = (FontTextView) rootView.findViewById(R.id.tv_login);
        mTvLogin.setOnClickListener(this);
        mRlLogin= (RelativeLayout) rootView.findViewById(R.id.rl_login);
        mIvHeader = (SimpleDraweeView) rootView.findViewById(R.id.iv_header);
        mTvBetween = (FontTextView) rootView.findViewById(R.id.tv_listen_between);
        mTvListenCount = (FontTextView) rootView.findViewById(R.id.tv_listen_count);
        mTvHourCount = (FontTextView) rootView.findViewById(R.id.tv_listen_hour_count);
        mTvMonthRank = (FontTextView) rootView.findViewById(R.id.tv_month_rank);
        mTvHourUnit = (FontTextView) rootView.findViewById(R.id.tv_listen_hour_unit);

        mLlHadDownload = (LinearLayout) rootView.findViewById(R.id.ll_had_download);
        mLlHadCollect = (LinearLayout) rootView.findViewById(R.id.ll_had_collect);
        mLlHadBuy = (LinearLayout) rootView.findViewById(R.id.ll_had_buy);
        mLlHadDownload.setOnClickListener(this);
        mLlHadCollect.setOnClickListener(this);
        mLlHadBuy.setOnClickListener(this);
        mLlEmpty = (LinearLayout) rootView.findViewById(R.id.ll_empty);
        initLoginView();
    }

    /**
     * Public so callers can run it again after the account state changes. A logged-in user with no
     * baby info gets sex 1, and so the boy placeholder, plus an empty cover string.
     */
    public void initLoginView() {
        boolean isLogin = AccountHelper.isLogin();
        if (isLogin) {
            showLoginView(true );
            BabyInfo babyInfo = AccountHelper.getBaby();
            defaultPlaceImage(babyInfo == null ? 1 :babyInfo.sex);
            mIvHeader.setImageURI(Utils.parseUriOrEmpty(babyInfo == null ? "" : babyInfo.cover));
        } else {
            showLoginView(false);
        }
    }

    /**
     * Only sex 1 picks the boy placeholder; 0, 2 or any other value falls through to the girl
     * placeholder, which shows while no cover image is loaded.
     */
    private void defaultPlaceImage(int sex) {
        GenericDraweeHierarchy genericDraweeHierarchy = mIvHeader.getHierarchy();
        if (sex == 1) {
            genericDraweeHierarchy.setPlaceholderImage(R.drawable.img_boy_avatar);
        } else {
            genericDraweeHierarchy.setPlaceholderImage(R.drawable.img_girl_avatar);
        }
    }

    /**
     * The two sections are exclusive: one is VISIBLE and the other GONE, so the hidden one takes
     * no space.
     */
    private void showLoginView(boolean login){
        mRlLogin.setVisibility(login ? View.VISIBLE : View.GONE);
        mRlUnLogin.setVisibility(login ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // The download row jumps straight away; the other three go through goLoginView, which may
        // redirect to login instead of jumping.
        switch (v.getId()) {
            case R.id.ll_had_download:
                JumpUtils.getInstance().newParameterValueForType(6).start(getContext());
                break;
            case R.id.ll_had_collect:
                goLoginView(0);
                break;
            case R.id.ll_had_buy:
                goLoginView(1);
                break;
            case R.id.tv_login:
                goLoginView(2);
                break;
            default:
                break;

        }

        // Runs after the switch for every click, including the direct download jump and a login
        // redirect.
        EventBus.getDefault().post(new UsercenterEditModelEvent(true));
    }

    /**
     * goLoginViewAdvice reads this LoginCheck annotation back through the join point's method
     * signature. The position values 0, 1 and 2 stand for the collect row, the buy row and the
     * login text.
     */
    @LoginCheck
    private void goLoginView(int position){
        // The boxed position becomes the join point's single argument. The same object is passed
        // to the advice twice: once as a JoinPoint and once, cast, as a ProceedingJoinPoint.
        JoinPoint joinPoint = Factory.makeJP(goLoginViewJoinPoint, this, this, Conversions.intObject(position));
        goLoginViewAdvice(this, position, joinPoint, LoginAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    // Login check of LoginAspect: runs the jump only when logged in, otherwise hands over to the aspect
    private static final void goLoginViewAdvice(UserCenterResult result, int position, JoinPoint joinPoint,
            LoginAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        // Both the annotation test and the login test must hold for the redirect, and a redirected
        // click jumps nowhere else; a logged-in user reaches the body with the original position.
        if (((MethodSignature) proceedingJoinPoint.getSignature()).getMethod().getAnnotation(LoginCheck.class) != null
                && !AccountHelper.isLogin()) {
            aspect.jumpToLoginActivity();
        } else {
            goLoginViewBody(result, position, proceedingJoinPoint);
        }
    }

    private static final void goLoginViewBody(UserCenterResult result, int position, JoinPoint joinPoint) {
        // Each position maps to one JumpUtils type: 0 to 7, 1 to 10 and 2 to 31. Any other value
        // does nothing.
        switch (position) {
            case 0:
                JumpUtils.getInstance().newParameterValueForType(7).start(result.getContext());
                break;
            case 1:
                JumpUtils.getInstance().newParameterValueForType(10).start(result.getContext());
                break;
            case 2:
                JumpUtils.getInstance().newParameterValueForType(31).start(result.getContext());
                break;
            default:
                break;
        }
    }

    /**
     * Example: playSeconds 5400 with a unit type of 3 shows 1 with the hours label, because time /
     * 60 / 60 is integer division and drops the remaining 30 minutes. Unit type 1 shows the raw
     * seconds, 2 shows whole minutes, and any other type shows hours.
     */
    public void setReportData(ListenReportInfo listenReportInfo) {
        if (listenReportInfo != null) {
            mTvListenCount.setText(String.valueOf(listenReportInfo.listenOverCount));
            long time = listenReportInfo.playSeconds;
            int unitType = Utils.getTimeUnitType(listenReportInfo.playSeconds);
            mTvHourCount.setText(unitType == 1
                    ? String.valueOf(time) : unitType == 2 ? String.valueOf(time / 60) : String.valueOf(time / 60/ 60));
            mTvHourUnit.setText(unitType == 1
                    ? "秒" : unitType == 2 ? "分钟" : "小时");

            String rank;
            // A monthRank of 0 shows the not-ranked placeholder text instead of a number.
            if (listenReportInfo.monthRank == 0) {
                rank = "暂未上榜";
            } else {
                rank = String.valueOf(listenReportInfo.monthRank);
            }
            mTvMonthRank.setText(rank);

            // The test compares the chosen text rather than monthRank, with the same outcome: the
            // placeholder is drawn at 12dp and a numeric rank at 20dp.
            if (TextUtils.equals(rank, "暂未上榜")) {
                mTvMonthRank.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            } else {
                mTvMonthRank.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            }

            mTvBetween.setText(Utils.getListenBetween(listenReportInfo.serverTime));
        } else {
            // With no report, every count shows 0 and the period comes from
            // Utils.getDefaultListenBetween. The unit label and the rank text size keep whatever
            // the last report set.
            mTvListenCount.setText(String.valueOf(0));
            mTvHourCount.setText(String.valueOf(0));
            mTvMonthRank.setText(String.valueOf(0));
            mTvBetween.setText(Utils.getDefaultListenBetween());
        }
    }

    /**
     * Expects a View visibility constant such as View.VISIBLE or View.GONE and applies it as is to
     * the empty-state row.
     */
    public void setEmptyListen(int visiable) {
        mLlEmpty.setVisibility(visiable);
    }
}
