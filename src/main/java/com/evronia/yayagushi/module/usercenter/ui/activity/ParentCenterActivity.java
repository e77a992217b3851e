/*
 * Shows the parent center screen: the parent and baby account cards, coin balance, VIP status and
 * entry rows, all filled from AccountHelper on every resume and again after a LoginSuccessEvent.
 * Taps arrive in onClick, and most of them call a method that builds a JoinPoint, wraps the real
 * body (a static method taking the activity) in an AroundClosure and passes it to
 * MediaPlayAspect.playApplySound with the cached @MediaPlayApply annotation. Account, coin and
 * record taps continue through setClickTypeAndJump and clickJump. There a logged-out user is sent
 * to login, and mClickType keeps the tap so handleClickTypeIfLogin can replay types 3 and 4 once
 * login succeeds. Brand, partner, car and auto builds drop the title-bar contact action and turn
 * the invite row into the customer-service entry.
 */
package com.evronia.yayagushi.module.usercenter.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evronia.lib.common.utils.NetUtil;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.LoginAspect;
import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.LoginCheck;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.base.BaseActivity;
import com.evronia.yayagushi.cfglib.Cfg;
import com.evronia.yayagushi.event.LoginSuccessEvent;
import com.evronia.yayagushi.model.account.BabyInfo;
import com.evronia.yayagushi.model.account.QiniuToken;
import com.evronia.yayagushi.model.account.UserDetail;
import com.evronia.yayagushi.module.account.mvp.contract.AccountSettingContract;
import com.evronia.yayagushi.module.account.mvp.model.AccountSettingDataModel;
import com.evronia.yayagushi.module.account.mvp.presenter.AccountSettingPresenter;
import com.evronia.yayagushi.pt.JumpUtils;
import com.evronia.yayagushi.pt.ParameterValue;
import com.evronia.yayagushi.utils.AccountHelper;
import com.evronia.yayagushi.utils.QYManager;
import com.evronia.yayagushi.utils.ToastUtil;
import com.evronia.yayagushi.utils.UMengChannelUtil;
import com.evronia.yayagushi.utils.Utils;
import com.evronia.yayagushi.view.RoundDraweeView;
import com.evronia.yayagushi.view.TitleBarView;
import com.evronia.yayagushi.view.font.FontTextView;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 家长中心
 */
public class ParentCenterActivity extends BaseActivity implements View.OnClickListener, AccountSettingContract.View {

    // 切面织入所需的连接点与注解缓存
    public static JoinPoint.StaticPart sJumpPtViewPart;
    public static Annotation sJumpPtViewAnnotation;
    public static JoinPoint.StaticPart sInviteFriendPart;
    public static Annotation sInviteFriendAnnotation;
    public static JoinPoint.StaticPart sConnectPart;
    public static Annotation sConnectAnnotation;
    public static JoinPoint.StaticPart sSetClickTypePart;
    public static Annotation sSetClickTypeAnnotation;
    public static JoinPoint.StaticPart sClickJumpPart;

    public View mCoinBg, mConsumRecordBg;
    public View mAboutUsBg, mInviteFriendBg;
    public FontTextView mCoinText, mCoinXiaoduText, mVipStatus;
    public FontTextView mParentUid, mChildNickNameText, mChildBirthText;
    public FontTextView mParentNickNamText, mAppNotice;
    public View mParentAccountView, mChildAccountView; // 家长和婴儿的父布局
    public RoundDraweeView mParentAvatarView; //家长的头像
    public SimpleDraweeView mChildAvatarView; //婴儿的头像
    public FontTextView mParentAccountTv;// 父亲|母亲
    public ImageView mVipIcon, mInviteIcon;
    public FontTextView mInviteText;
    public View mDotNotice, mCoopDotNotice, mCommonSettingBg;
    public AccountSettingPresenter mAccountSettingPresenter;

    /**
     * -1 means no pending tap. setClickTypeAndJump stores 1 to 4 only while logged out, and
     * handleClickTypeIfLogin, jumpToPage, resetState and the invite row set it back to -1.
     */
    public int mClickType = -1;// 点击类型

    static {
        // Runs once when the class loads, so every static part exists before any annotated method
        // passes it to Factory.makeJP.
        initJoinPoints();
    }

    public static void initJoinPoints() {
        // Each makeSJP describes the execution of one method by its modifiers, name, declaring
        // class, parameter types and names, and return type. These strings must match the real
        // method, because the join point's signature is built from them.
        Factory factory = new Factory("ParentCenterActivity.java", ParentCenterActivity.class);
        sJumpPtViewPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "jumpPtView",
                "com.evronia.yayagushi.module.usercenter.ui.activity.ParentCenterActivity", "int", "publishType", "",
                "void"), 359);
        sInviteFriendPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "jumpToInviteFriend",
                "com.evronia.yayagushi.module.usercenter.ui.activity.ParentCenterActivity", "", "", "", "void"), 367);
        sConnectPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "connect", "com.evronia.yayagushi.module.usercenter.ui.activity.ParentCenterActivity",
                "", "", "", "void"), 377);
        sSetClickTypePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setClickType",
                "com.evronia.yayagushi.module.usercenter.ui.activity.ParentCenterActivity", "int", "clickType", "",
                "void"), 386);
        sClickJumpPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "clickJump",
                "com.evronia.yayagushi.module.usercenter.ui.activity.ParentCenterActivity", "int", "clickType", "",
                "void"), 394);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parent_act_home);
        // initView must run first. It fills every view field that the click listeners and
        // refreshUserInfo in onResume depend on.
        initView();
        loadUserDetail();
        trackEvent("j1");
    }

    public final void loadUserDetail() {
        // With no network, no presenter is created. mAccountSettingPresenter then stays null, and
        // onDestroy checks for that before calling release.
        if (NetUtil.isNetworkAvailable(this)) {
            mAccountSettingPresenter = new AccountSettingPresenter(new AccountSettingDataModel(), this);
            // 获取服务器用户信息
            mAccountSettingPresenter.loadUserDetail();
        }
    }

    public final void initView() {
        TitleBarView titleBarView = findViewById(R.id.tv_parent_title);
        mCoinBg = findViewById(R.id.view_coin_bg);
        mConsumRecordBg = findViewById(R.id.view_consum_record_bg);
        mCoinText = findViewById(R.id.tv_coin);
        mCoinXiaoduText = findViewById(R.id.tv_coin_xiaodu);
        mVipStatus = findViewById(R.id.tv_vip_status);
        mParentAccountView = findViewById(R.id.view_parent_account);
        mChildAccountView = findViewById(R.id.view_child_account);
        mParentNickNamText = findViewById(R.id.tv_parent_nickname);
        mParentAvatarView = findViewById(R.id.iv_parent_account);
        mChildAvatarView = findViewById(R.id.iv_child_account);
        mParentUid = findViewById(R.id.tv_parent_uid);
        mChildNickNameText = findViewById(R.id.tv_child_nickname);
        mChildBirthText = findViewById(R.id.tv_child_birth);
        mParentAccountTv = findViewById(R.id.tv_parent_account);
        mVipIcon = findViewById(R.id.iv_vip_icon);
        mInviteText = findViewById(R.id.tv_icon_invite_parent_center);
        mInviteIcon = findViewById(R.id.iv_icon_invite_parent_center);
        mCoopDotNotice = findViewById(R.id.coop_dot_notice);
        mCommonSettingBg = findViewById(R.id.common_setting_bg);
        mAboutUsBg = findViewById(R.id.about_us_bg);
        mInviteFriendBg = findViewById(R.id.invite_friend_bg);
        mAppNotice = findViewById(R.id.tv_app_notice);

        // In these channels the default top and coin groups are hidden and the alternate top group
        // is shown instead. mCoinXiaoduText, which loadParentAccount also fills, sits in that
        // alternate area.
        if (UMengChannelUtil.isPartnerChannel() || UMengChannelUtil.isCarChannel() || UMengChannelUtil.isAutoChannel()) {
            Group groupDefault = findViewById(R.id.group_top_default);
            Group groupDefaultCoin = findViewById(R.id.group_coin_item);
            Group groupXiaodu = findViewById(R.id.group_top_xiaodu);
            groupDefault.setVisibility(View.GONE);
            groupDefaultCoin.setVisibility(View.GONE);
            groupXiaodu.setVisibility(View.VISIBLE);
            findViewById(R.id.tv_vip_status_shape).setVisibility(View.VISIBLE);
        }
        titleBarView.setBackIcon(R.drawable.button_back_nevbar02);
        // Listeners are attached only after every findViewById above, because setupClickListeners
        // dereferences those fields directly.
        setupClickListeners();
        addConnectAction(titleBarView);
        initConnectView();
    }

    public final void addConnectAction(TitleBarView mTitleBarView) {
        // The title-bar action, and so mDotNotice, exists only when shouldShowConnect is false. In
        // the other case mDotNotice stays null, and callers pick mCoopDotNotice by the same test.
        if (!shouldShowConnect()) {
            View action = View.inflate(this, R.layout.parent_act_home_connect, null);
            mDotNotice = action.findViewById(R.id.dot_notice);
            mTitleBarView.addCustomActionView(action, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    connect();
                }
            });
        }
    }

    /**
     * 联系客服
     */
    public static final void resetState(ParentCenterActivity activity, JoinPoint joinPoint) {
        // Body run by the connect closure. It clears any pending click type, opens the service
        // screen, tracks the page and hides the unread dot.
        activity.mClickType = -1;
        QYManager.openService(activity);
        activity.trackPage("j8");
        // 消失红点
        if (activity.shouldShowConnect()) {
            activity.mCoopDotNotice.setVisibility(View.GONE);
        } else {
            activity.mDotNotice.setVisibility(View.GONE);
        }
    }

    @MediaPlayApply("btn_default_click_voice.mp3")
    private void connect() {
        try {
            // The join point carries this activity as both this and target. The state array is
            // packed as {activity, joinPoint}, the order AjcClosure5.run unpacks.
            JoinPoint joinPoint = Factory.makeJP(sConnectPart, this, this);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            Object[] state = {this, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new AjcClosure5(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = sConnectAnnotation;
            // The annotation is looked up by reflection only on the first call and then stored in
            // the static cache. A NoSuchMethodException from getDeclaredMethod is caught below
            // like any other failure.
            if (annotation == null) {
                annotation = ParentCenterActivity.class.getDeclaredMethod("connect").getAnnotation(MediaPlayApply.class);
                sConnectAnnotation = annotation;
            }
            aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            // Whatever the aspect or body throws, checked exceptions included, propagates
            // unchanged. rethrow never returns, and the throw keyword only satisfies the compiler.
            throw rethrow(throwable);
        }
    }

    public final void setupClickListeners() {
        mAboutUsBg.setOnClickListener(ParentCenterActivity.this);
        mVipStatus.setOnClickListener(ParentCenterActivity.this);
        mCommonSettingBg.setOnClickListener(ParentCenterActivity.this);
        mCoinBg.setOnClickListener(ParentCenterActivity.this);
        mConsumRecordBg.setOnClickListener(ParentCenterActivity.this);
        mInviteFriendBg.setOnClickListener(ParentCenterActivity.this);
        mParentAccountView.setOnClickListener(ParentCenterActivity.this);
        mChildAccountView.setOnClickListener(ParentCenterActivity.this);
    }

    public final void initConnectView() {
        // Relabels the invite row as customer service, with a matching content description and
        // icon. onClick routes that row to connect under the same condition.
        if (shouldShowConnect()) {
            String title = getString(R.string.connect_service);
            mInviteText.setContentDescription(title);
            mInviteText.setText(title);
            mInviteIcon.setImageResource(R.drawable.icon_service_parent_center);
        }
    }

    public final boolean shouldShowConnect() {
        return Cfg.isBrandEdition()
                || UMengChannelUtil.isPartnerChannel()
                || UMengChannelUtil.isCarChannel()
                || UMengChannelUtil.isAutoChannel();
    }

    /**
     * 跳转到页面
     * @param type 页面类型
     */
    public static final void jumpToPage(ParentCenterActivity activity, int type, JoinPoint joinPoint) {
        // A rapid repeat tap does nothing, and mClickType is then left as it was.
        if (!Utils.isRapidClick()) {
            activity.mClickType = -1;
            JumpUtils.getInstance().newParameterValueForType(type).start(activity);
        }
    }

    @MediaPlayApply("btn_default_click_voice.mp3")
    private void jumpPtView(int type) {
        try {
            // The int is boxed with Conversions.intObject for both the join point and the closure
            // state. AjcClosure1 unboxes state[1] back into the type passed to jumpToPage.
            JoinPoint joinPoint = Factory.makeJP(sJumpPtViewPart, this, this, Conversions.intObject(type));
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            Object[] state = {this, Conversions.intObject(type), joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new AjcClosure1(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = sJumpPtViewAnnotation;
            if (annotation == null) {
                annotation = ParentCenterActivity.class.getDeclaredMethod("jumpPtView", int.class)
                        .getAnnotation(MediaPlayApply.class);
                sJumpPtViewAnnotation = annotation;
            }
            aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * 跳转分享页面
     */
    public static final void jumpToInviteWeb(ParentCenterActivity activity, JoinPoint joinPoint) {
        // Opens jump type 36 with a fixed invite page URL, the invite title and need_share_btn set
        // to false.
        ParameterValue value = JumpUtils.getInstance().newParameterValueForType(36);
        value.putString("url", "https://m.storyapp.example/app/invite?navbar=0");
        value.putString("title", activity.getResources().getString(R.string.parent_account_invite_friend));
        value.putBoolean("need_share_btn", false);
        value.start(activity);
    }

    @MediaPlayApply("btn_default_click_voice.mp3")
    private void jumpToInviteFriend() {
        try {
            JoinPoint joinPoint = Factory.makeJP(sInviteFriendPart, this, this);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            Object[] state = {this, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new AjcClosure3(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = sInviteFriendAnnotation;
            if (annotation == null) {
                annotation = ParentCenterActivity.class.getDeclaredMethod("jumpToInviteFriend")
                        .getAnnotation(MediaPlayApply.class);
                sInviteFriendAnnotation = annotation;
            }
            aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * 点击跳转
     * @param type 点击类型
     */
    public static final void doClickJump(ParentCenterActivity activity, int type, JoinPoint joinPoint) {
        // Maps click types to jump types: 1 to 12, 2 to 13, 3 to 9 and 4 to 11. Any other value
        // opens nothing.
        if (type == 1) {
            JumpUtils.getInstance().newParameterValueForType(12).start(activity);
        } else if (type == 2) {
            JumpUtils.getInstance().newParameterValueForType(13).start(activity);
        } else if (type == 3) {
            JumpUtils.getInstance().newParameterValueForType(9).start(activity);
        } else if (type == 4) {
            JumpUtils.getInstance().newParameterValueForType(11).start(activity);
        }
    }

    /**
     * 未登录时先去登录，否则执行跳转
     */
    public static final void clickJumpWithLoginCheck(ParentCenterActivity activity, int type, JoinPoint joinPoint,
            LoginAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        // The annotation is read from the intercepted method itself. clickJump carries
        // @LoginCheck, so in practice the branch depends only on AccountHelper.isLogin().
        if (((MethodSignature) proceedingJoinPoint.getSignature()).getMethod().getAnnotation(LoginCheck.class) != null
                && !AccountHelper.isLogin()) {
            aspect.jumpToLoginActivity();
        } else {
            doClickJump(activity, type, proceedingJoinPoint);
        }
    }

    @LoginCheck
    private void clickJump(int type) {
        // Builds the join point and calls the LoginAspect path directly, without a closure. The
        // same join point object is passed both as JoinPoint and, cast, as ProceedingJoinPoint.
        JoinPoint joinPoint = Factory.makeJP(sClickJumpPart, this, this, Conversions.intObject(type));
        clickJumpWithLoginCheck(this, type, joinPoint, LoginAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * 未登录时记录点击类型，再执行跳转
     * @param type 点击类型
     */
    public static final void setClickTypeAndJump(ParentCenterActivity activity, int type, JoinPoint joinPoint) {
        // The type is remembered only when logged out, so a later LoginSuccessEvent can resume it.
        // A logged-in tap jumps at once and leaves mClickType untouched.
        if (!AccountHelper.isLogin()) {
            activity.mClickType = type;
        }
        activity.clickJump(type);
    }

    @MediaPlayApply("btn_default_click_voice.mp3")
    public void setClickType(int type) {
        try {
            JoinPoint joinPoint = Factory.makeJP(sSetClickTypePart, this, this, Conversions.intObject(type));
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            Object[] state = {this, Conversions.intObject(type), joinPoint};
            // State is packed as {activity, boxed type, joinPoint}, the order AjcClosure7.run
            // unpacks before calling setClickTypeAndJump.
            ProceedingJoinPoint proceedingJoinPoint = new AjcClosure7(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = sSetClickTypeAnnotation;
            if (annotation == null) {
                annotation = ParentCenterActivity.class.getDeclaredMethod("setClickType", int.class)
                        .getAnnotation(MediaPlayApply.class);
                sSetClickTypeAnnotation = annotation;
            }
            aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so anything changed in AccountHelper while another screen was on
        // top is redrawn here.
        refreshUserInfo();
    }

    public final void refreshUserInfo() {
        if (AccountHelper.isLogin()) {
            loadUserInfo();
        } else {
            showDefaultUserInfo();
        }
        judgeVipStatus();
        showDotNotice();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginSuccessEvent event) {
        // The cards are refreshed first and the pending tap is replayed after, so the screen
        // already shows the logged-in user when the next page opens.
        refreshUserInfo();
        handleClickTypeIfLogin();
    }

    public final void handleClickTypeIfLogin() {
        // Only coin (3) and record (4) taps are replayed and then cleared. A pending 1 or 2 stays
        // in mClickType until another path resets it.
        if (mClickType == 3) {
            JumpUtils.getInstance().newParameterValueForType(9).start(this);
            mClickType = -1;
        } else if (mClickType == 4) {
            JumpUtils.getInstance().newParameterValueForType(11).start(this);
            mClickType = -1;
        }
    }

    /**
     * 显示用户信息
     */
    public final void loadUserInfo() {
        loadParentAccount();
        // With no baby stored, the card shows the add-baby prompt instead of baby details.
        if (AccountHelper.getBaby() == null) {
            showDefaultBabyInfo();
        } else {
            loadBabyInfo();
        }
    }

    /**
     * 加载家长信息
     */
    public final void loadParentAccount() {
        // The user id is turned into a string by concatenation. For example, userId 1001 fills the
        // format argument with "1001".
        mParentUid.setText(getString(R.string.account_parent_uid, "" + AccountHelper.getUserInfo().userId));
        String nickName = AccountHelper.getUserInfo().nickName;
        long userId = AccountHelper.getUserInfo().userId;
        String sbParent = getResources().getString(R.string.account_listen_friend) + userId;
        // An empty or null nickname falls back to the listen-friend prefix plus the user id, for
        // example that prefix followed by 1001.
        if (TextUtils.isEmpty(nickName)) {
            mParentNickNamText.setText(sbParent);
        } else {
            mParentNickNamText.setText(AccountHelper.getUserInfo().nickName);
        }
        long coinNum = AccountHelper.getCoin();
        // Coins are shown divided by 1000, so 2500 passes 2.5 to Utils.formatNumber. Zero or a
        // negative balance shows fixed literal text instead.
        if (coinNum > 0) {
            mCoinText.setText(getString(R.string.account_lave_coin, Utils.formatNumber(coinNum / 1000.0)));
            mCoinXiaoduText.setText(getString(R.string.account_lave_coin_xiaodu, Utils.formatNumber(coinNum / 1000.0)));
        } else {
            mCoinText.setText("充值");
            mCoinXiaoduText.setText("0元");
        }
        String imgUrl = AccountHelper.getUserInfo().cover;
        mVipIcon.setVisibility(View.VISIBLE);
        // isVip2 sets both the crown icon and the avatar border color below.
        mVipIcon.setImageResource(AccountHelper.isVip2() ? R.drawable.icon_crown : R.drawable.icon_crown_gray);
        mParentAccountTv.setText(AccountHelper.getUserInfo().getFamilyRoleStr());
        mParentAvatarView.setBorderColor(getResources().getColor(AccountHelper.isVip2() ? R.color.color_f9d965 : R.color.color_e8e8e8));
        // Without a cover URL, the default avatar is chosen from familyRole.
        if (!TextUtils.isEmpty(imgUrl)) {
            mParentAvatarView.setImageURI(imgUrl);
        } else {
            Utils.setDefaultAvatar(AccountHelper.getUserInfo().familyRole, mParentAvatarView.getHierarchy());
        }
    }

    /**
     * 宝宝信息
     */
    public final void loadBabyInfo() {
        BabyInfo baby = AccountHelper.getBaby();
        // Each field has its own null default: id 0, sex 1, and an empty name and cover. birth
        // actually holds the baby's name and is shown as the nickname.
        long id = baby == null ? 0 : baby.id;
        int sex = baby == null ? 1 : baby.sex;
        String birth = baby == null ? "" : baby.name;
        String str = baby == null ? "" : baby.cover;

        String sex_tmp = "";
        // Sex 1 and 2 pick a label. Any other value leaves the label empty, and setBirthdayText
        // then shows only the birthday part.
        if (sex == 1) {
            sex_tmp = getString(R.string.account_prince);
        } else if (sex == 2) {
            sex_tmp = getString(R.string.account_princess);
        }
        mChildAvatarView.setImageURI(Utils.parseUriOrEmpty(str));
        // 根据性别设置默认头像
        setChildAvatarByGender(sex);
        setChildNickname(id, birth);
        setBirthdayText(sex_tmp);
    }

    public final void setChildNickname(long id, String birth) {
        if (!TextUtils.isEmpty(birth)) {
            mChildNickNameText.setText(birth);
        } else {
            String sbChild = getString(R.string.account_listen_friend) + id;
            mChildNickNameText.setText(sbChild);
        }
    }

    public final void setChildAvatarByGender(int sex) {
        // Only sex 1 gets the boy placeholder. Every other value, including 0, gets the girl one.
        mChildAvatarView.getHierarchy().setPlaceholderImage(
                sex == 1 ? R.drawable.img_boy_avatar : R.drawable.img_girl_avatar);
    }

    /**
     * 设置默认的宝宝信息
     */
    public final void showDefaultBabyInfo() {
        mChildNickNameText.setText(getResources().getString(R.string.account_add_baby));
        mChildBirthText.setText(getResources().getString(R.string.account_baby_knowledge));
        // Replaces the avatar with the add-avatar drawable. loadBabyInfo later sets a URI and
        // placeholder again when a baby exists.
        mChildAvatarView.setImageResource(R.drawable.button_add_avatar);
    }

    /**
     * 设置默认的用户信息
     */
    public final void showDefaultUserInfo() {
        mCoinText.setText(getResources().getString(R.string.parent_account_recharge));
        mCoinXiaoduText.setText("0元");
        mParentNickNamText.setText(getResources().getString(R.string.account_login_quicky));
        mParentUid.setText(getResources().getString(R.string.account_login_notice_inter));
        mParentAvatarView.setBorderColor(getResources().getColor(R.color.color_ffffff));
        // The cover URI is still set from stored user info, and then setDefaultAvatar with role 0
        // sets the hierarchy's default image.
        mParentAvatarView.setImageURI(AccountHelper.getUserInfo().cover);
        Utils.setDefaultAvatar(0, mParentAvatarView.getHierarchy());
        showDefaultBabyInfo();
        mParentAccountTv.setText(getString(R.string.account_parent_desc));
        mVipIcon.setVisibility(View.GONE);
    }

    public final void setBirthdayText(String sex_tmp) {
        long daysUntilBirthday = Utils.getDaysUntilBirthday();
        // Zero days shows the sex label, a full-width comma and the birthday greeting. A positive
        // count formats the label and day count into account_diff_birth, and a negative count
        // shows the label alone.
        if (daysUntilBirthday == 0) {
            String birthdayText = getResources().getString(R.string.account_happ_birthday);
            mChildBirthText.setText(new StringBuffer().append(sex_tmp).append("，").append(birthdayText).toString());

        } else if (daysUntilBirthday > 0) {
            String pattern = getString(R.string.account_diff_birth, sex_tmp, String.valueOf(Utils.getDaysUntilBirthday()));
            mChildBirthText.setText(pattern);
        } else {
            mChildBirthText.setText(sex_tmp);
        }
    }

    /**
     * 判断vip状态赋予不同的样式
     */
    public final void judgeVipStatus() {
        // The partner channel always shows the recharge label, whether or not the user is logged
        // in.
        if (UMengChannelUtil.isPartnerChannel()) {
            mVipStatus.setText(getResources().getString(R.string.parent_account_recharge));
        } else if (AccountHelper.isLogin()){
            UserDetail.Member member = AccountHelper.getMember();
            // Expiry is checked before isVip, so a member reported as past shows the expired text
            // even if isVip would also be true.
            if (member.isPastVip()){//会员过期
                mVipStatus.setText(getString(R.string.account_vip_past));
            } else if (member.isVip()){
                mVipStatus.setText(getString(R.string.account_vip_renew));
            } else {
                mVipStatus.setText(getString(R.string.account_vip_not_available));
            }
        } else {
            mVipStatus.setText(getString(R.string.account_vip_not_available));
        }
    }

    public final void showDotNotice() {
        // The dot is shown when QYManager reports unread messages and hidden otherwise. The view
        // is chosen by shouldShowConnect, as in addConnectAction.
        setViewVisibleByQY(shouldShowConnect() ? mCoopDotNotice : mDotNotice);
        if (Utils.isLateAndroidVersion()) {
            // The notice is only ever made visible here. Nothing in this class hides it again.
            mAppNotice.setVisibility(View.VISIBLE);
        }
    }

    public final void setViewVisibleByQY(View view) {
        view.setVisibility(QYManager.hasUnreadMessages() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // About, settings and VIP status rows go through jumpPtView with jump types 18, 14 and 34.
        // Account, baby, coin and record rows go through setClickType with click types 1 to 4.
        if (v.getId() == R.id.about_us_bg) {
            jumpPtView(18);
        } else if (v.getId() == R.id.tv_vip_status){
            // In the partner channel, a logged-in user only sees a recharge toast, while a
            // logged-out user is sent to jump type 31.
            if (UMengChannelUtil.isPartnerChannel()) {
                if (AccountHelper.isLogin()) {
                    ToastUtil.showCustomToast(getString(R.string.toast_coin_recharge_prompt));
                } else {
                    JumpUtils.getInstance().newParameterValueForType(31).start(this);
                }
            } else {
                jumpPtView(34);
            }
        }else if (v.getId() == R.id.view_parent_account) {
            setClickType(1);
        }else if (v.getId() == R.id.view_child_account) {
            setClickType(2);
        }else if (v.getId() == R.id.common_setting_bg) {
            jumpPtView(14);
        }else if (v.getId() == R.id.view_coin_bg) {
            setClickType(3);
        }else if (v.getId() == R.id.view_consum_record_bg) {
            setClickType(4);
        } else if (v.getId() == R.id.invite_friend_bg) {
            // The pending click type is cleared first. The row then acts as customer service or
            // invite, matching how initConnectView labeled it.
            mClickType = -1;
            if (shouldShowConnect()) {
                connect();
            } else {
                jumpToInviteFriend();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // release is needed only when loadUserDetail created a presenter, which happens only if
        // the network was available in onCreate.
        if (mAccountSettingPresenter != null) {
            mAccountSettingPresenter.release();
        }
    }

    @Override
    public void showUserDetail(UserDetail userDetail) {
        // Only stores the detail. The cards read it from AccountHelper the next time
        // refreshUserInfo runs.
        AccountHelper.saveUserDetail(userDetail);
    }

    @Override
    public void showQiniuToken(QiniuToken token) {

    }

    @Override
    public String getPageTitle() {
        return "家长中心";
    }

    @Override
    public boolean useEventBus() {
        // Reports that this screen uses the event bus, which the @Subscribe handler onMessageEvent
        // relies on.
        return true;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Runs the jumpPtView body. The args parameter is ignored, and the values come from the state
     * array packed by jumpPtView.
     */
    public static class AjcClosure1 extends AroundClosure {
        public AjcClosure1(Object[] args) {
            super(args);
        }

        @Override
        public Object run(Object[] args) {
            Object[] state = this.state;
            // State order is {activity, boxed type, joinPoint}. Changing the packing in jumpPtView
            // without changing this breaks the casts. The body is void, so run returns null.
            ParentCenterActivity.jumpToPage((ParentCenterActivity) state[0], Conversions.intValue(state[1]), (JoinPoint) state[2]);
            return null;
        }
    }

    /**
     * Runs the jumpToInviteFriend body from state {activity, joinPoint} and opens the invite page
     * through jumpToInviteWeb.
     */
    public static class AjcClosure3 extends AroundClosure {
        public AjcClosure3(Object[] args) {
            super(args);
        }

        @Override
        public Object run(Object[] args) {
            Object[] state = this.state;
            ParentCenterActivity.jumpToInviteWeb((ParentCenterActivity) state[0], (JoinPoint) state[1]);
            return null;
        }
    }

    /**
     * Runs the connect body from state {activity, joinPoint} through resetState.
     */
    public static class AjcClosure5 extends AroundClosure {
        public AjcClosure5(Object[] args) {
            super(args);
        }

        @Override
        public Object run(Object[] args) {
            Object[] state = this.state;
            ParentCenterActivity.resetState((ParentCenterActivity) state[0], (JoinPoint) state[1]);
            return null;
        }
    }

    /**
     * Runs the setClickType body, unboxing state[1] as the click type before calling
     * setClickTypeAndJump.
     */
    public static class AjcClosure7 extends AroundClosure {
        public AjcClosure7(Object[] args) {
            super(args);
        }

        @Override
        public Object run(Object[] args) {
            Object[] state = this.state;
            ParentCenterActivity.setClickTypeAndJump((ParentCenterActivity) state[0], Conversions.intValue(state[1]), (JoinPoint) state[2]);
            return null;
        }
    }

}
