/*
 * Builds the home screen's navigation frame: it inflates one layout, shows the baby's avatar, name
 * and age text in a header, and splits a single list of navigation entries by targetType 0, 1 and
 * 2 into three sub-views, each sorted by showOrder. Clicks on the header, age, parent-centre and
 * exit views all reach onClick. The user and parent-centre jumps hand MediaPlayAspect a closure
 * over a static body method plus that method's MediaPlayApply annotation, while the exit click
 * posts its event directly. Play state is delegated to a helper that follows the attach and detach
 * callbacks.
 */
package com.evronia.yayagushi.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evronia.lib.common.utils.CollectionsUtil;
import com.evronia.smallestwidth.ConvertUtils;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.bot.base.event.BotExitAppEvent;
import com.evronia.yayagushi.cfglib.Cfg;
import com.evronia.yayagushi.event.NavigationClickEvent;
import com.evronia.yayagushi.model.account.BabyInfo;
import com.evronia.yayagushi.model.home.NavigationBarInfo;
import com.evronia.yayagushi.pt.JumpUtils;
import com.evronia.yayagushi.utils.AccountHelper;
import com.evronia.yayagushi.utils.UMengChannelUtil;
import com.evronia.yayagushi.utils.Utils;
import com.evronia.yayagushi.view.font.FontRoundTextView;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

public class HomeNavigationLayout extends FrameLayout implements View.OnClickListener, IHomeNewNavigation {

    private RoundDraweeView ivHeader;
    private TextView tvUserName;
    private TextView tvUserAge;
    private ImageView ivUserAgeArrow;
    private RoundDraweeView playView;
    private ImageView ivParentIcon;
    private TextView tvParent;
    private ImageView ivExitAppIcon;
    private TextView tvExitApp;
    private FontRoundTextView readPosition;
    private HomeTopMainNavView mHomeTopMainNavView;
    private HomeTopSecondNavView mHomeTopSecondNavView;
    private HomeBottomSecondNavView mHomeBottomSecondNavView;

    private HomeNavigationPlayStateHelp playStateHelp;
    private static Annotation goParentCenterAnnotation;
    private static Annotation jumpViewAnnotation;
    /**
     * Built once in the static initializer and shared by every instance; each click builds its own
     * JoinPoint from these parts.
     */
    private static JoinPoint.StaticPart goParentCenterJoinPoint = null;
    private static JoinPoint.StaticPart jumpViewJoinPoint = null;

    static {
        // Runs at class load, so both static parts exist before any instance can reach
        // goParentCenter or jumpView.
        initStaticParts();
    }

    public HomeNavigationLayout(@NonNull Context context) {
        super(context);

        // The order matters: initView assigns every view field, and the helper, listeners and user
        // info all read those fields, so moving initView later would give them nulls.
        initView(context);
        initPlayStateHelper();
        setOnClickListener();
        updateUserInfoView();
    }

    private static void initStaticParts() {
        // Each signature lists the intercepted method's name, declaring type, parameter types and
        // names and return type, so the aspect can describe the call it wraps.
        Factory factory = new Factory("HomeNavigationLayout.java", HomeNavigationLayout.class);
        goParentCenterJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "goParentCenter", "com.evronia.yayagushi.view.HomeNavigationLayout", "", "", "",
                "void"), 134);
        jumpViewJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "jumpView", "com.evronia.yayagushi.view.HomeNavigationLayout", "int", "publishType",
                "", "void"), 146);
    }

    /**
     * Returns header age text, or null when no text applies. A negative countdown gives null. A
     * countdown of 1 to 31 days gives the countdown text, e.g. 10 gives "10天后生日"; a countdown of 0
     * falls through to the month checks. Months use integer division, so 30 months gives "2岁啦".
     * Zero months falls back to days, and negative months or days give null.
     */
    private String getAge() {
        long birthDays = Utils.getDaysUntilBirthday();

        if (birthDays >= 0) {
            if (birthDays > 0 && birthDays <= 31) {
                return birthDays + "天后生日";
            }

            long birthMonths = Utils.getBabyAgeInMonths();

            if (birthMonths > 0 && birthMonths < 12) {
                return birthMonths + "个月啦";
            } else if (birthMonths >= 12) {
                return (birthMonths / 12) + "岁啦";
            } else if (birthMonths == 0) {
                long birthDay = Utils.getBabyAgeInDays();
                if (birthDay >= 0) {
                    return birthDay + "天啦";
                }
            }
        }
        return null;
    }

    /**
     * 首页底部导航栏二级页
     */
    private void getHomeBottomSecondNav(ArrayList<NavigationBarInfo.NavBarInfo> infoList) {
        ArrayList<NavigationBarInfo.NavBarInfo> secondNavTypes = getNavTypeList(2, infoList);
        // An empty result skips setNavList, so the bottom view keeps whatever entries it had
        // before.
        if (!CollectionsUtil.isEmpty(secondNavTypes)) {
            // 部分车载渠道去掉 publishType 为 36 的入口
            if (UMengChannelUtil.isCarCustomChannel() || UMengChannelUtil.isCarOemChannel()) {
                // An explicit iterator is used so entries can be removed during traversal without
                // a ConcurrentModificationException; removal only touches the filtered copy, not
                // infoList.
                for (Iterator<NavigationBarInfo.NavBarInfo> iterator = secondNavTypes.iterator(); iterator.hasNext(); ) {
                    NavigationBarInfo.NavBarInfo item = iterator.next();
                    // Null entries are skipped instead of dereferenced.
                    if (item != null && item.publishType == 36) {
                        iterator.remove();
                    }
                }
            }
            sort(secondNavTypes);
            mHomeBottomSecondNavView.setNavList(secondNavTypes, 2);
        }
    }

    /**
     * 首页顶部二级导航栏
     */
    private void getHomeSecondMainNav(ArrayList<NavigationBarInfo.NavBarInfo> infoList) {
        ArrayList<NavigationBarInfo.NavBarInfo> secondNavTypes = getNavTypeList(1, infoList);
        if (!CollectionsUtil.isEmpty(secondNavTypes)) {
            sort(secondNavTypes);
            mHomeTopSecondNavView.setNavList(secondNavTypes);
        }
    }

    /**
     * 首页顶部一级导航栏
     */
    private void getHomeTopMainNav(ArrayList<NavigationBarInfo.NavBarInfo> infoList) {
        ArrayList<NavigationBarInfo.NavBarInfo> topMainNavTypes = getNavTypeList(0, infoList);
        if (!CollectionsUtil.isEmpty(topMainNavTypes)) {
            sort(topMainNavTypes);
            mHomeTopMainNavView.setNavList(topMainNavTypes);
        }
    }

    /**
     * Keeps entries whose targetType equals type, in their original order. Outside the Lionstory
     * brand only targetType counts; under that brand entries with publishType 36 are dropped too.
     * A null infoList throws NullPointerException from the for-each.
     */
    private ArrayList<NavigationBarInfo.NavBarInfo> getNavTypeList(int type, ArrayList<NavigationBarInfo.NavBarInfo> infoList) {
        ArrayList<NavigationBarInfo.NavBarInfo> topMainNavTypes = new ArrayList<>();
        for (NavigationBarInfo.NavBarInfo infoItem : infoList) {
            boolean commonCondition = infoItem.targetType == type;
            boolean brandCondition = Cfg.isLionstoryBrand() && infoItem.publishType != 36; // 该品牌下去掉 publishType 为 36 的入口
            if (commonCondition && (!Cfg.isLionstoryBrand() || brandCondition)) {
                topMainNavTypes.add(infoItem);
            }
        }
        return topMainNavTypes;
    }

    // 由 MediaPlayAspect 环绕执行，实际逻辑在 goParentCenterBody
    @MediaPlayApply({"home_parent_center_voice.mp3", "true"})
    private void goParentCenter() {
        // The aspect receives a closure over goParentCenterBody and decides whether that
        // body runs at all. Any exception it throws is rethrown unchanged.
        try {
            // The layout is passed as both the executing object and the target of the join point.
            JoinPoint joinPoint = Factory.makeJP(goParentCenterJoinPoint, this, this);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            Object[] state = {this, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new AjcClosure1(state).linkClosureAndJoinPoint(69648);
            // On the first call the annotation is read by reflection and cached in the static
            // field, so later calls skip the lookup.
            Annotation annotation = goParentCenterAnnotation;
            if (annotation == null) {
                annotation = HomeNavigationLayout.class.getDeclaredMethod("goParentCenter")
                        .getAnnotation(MediaPlayApply.class);
                goParentCenterAnnotation = annotation;
            }
            // The annotation carries the sound file name and the flag the aspect plays with.
            aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Public and static so the closure can call it with the layout taken from its state array;
     * isRapidClick debounces repeated taps before the event is posted.
     */
    public static final void goParentCenterBody(HomeNavigationLayout layout, JoinPoint joinPoint) {
        if (!Utils.isRapidClick()) {
            EventBus.getDefault().post(new NavigationClickEvent(2));
        }
    }

    private void initPlayStateHelper() {
        // Needs playView, so it must run after initView.
        playStateHelp = new HomeNavigationPlayStateHelp(playView);
    }

    private void initView(Context context) {
        // Because this layout is passed as root, the inflated children are attached to it and the
        // returned view is this layout.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_home_new_nav, this);
        ivHeader = view.findViewById(R.id.iv_header);
        tvUserName = view.findViewById(R.id.tv_user_name);
        tvUserAge = view.findViewById(R.id.tv_user_age);
        ivUserAgeArrow = view.findViewById(R.id.iv_user_age_arrow);
        playView = view.findViewById(R.id.play_view);
        ivParentIcon = view.findViewById(R.id.iv_parent_center_icon);
        tvParent = view.findViewById(R.id.tv_parent_center);
        ivExitAppIcon = view.findViewById(R.id.iv_exit_app_icon);
        tvExitApp = view.findViewById(R.id.tv_exit_app);
        readPosition = view.findViewById(R.id.tv_read_position);
        mHomeTopMainNavView = view.findViewById(R.id.view_top_main_nav);
        mHomeTopSecondNavView = view.findViewById(R.id.view_top_second_nav);
        mHomeBottomSecondNavView = view.findViewById(R.id.view_bottom_second_nav);

        if (UMengChannelUtil.isCarChannel()) {
            // The cast assumes the header's parent is a ConstraintLayout; any other parent throws
            // ClassCastException. Car channels get a 20dp top margin converted to pixels.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) ivHeader.getLayoutParams();
            params.topMargin = ConvertUtils.dp2px(MainApplication.getInstance(), 20f);
            ivHeader.setLayoutParams(params);
        }
        if (UMengChannelUtil.isXiaoDuChannel()) {
            // Only the XiaoDu channel shows the exit controls; elsewhere they keep the visibility
            // set in the layout.
            ivExitAppIcon.setVisibility(VISIBLE);
            tvExitApp.setVisibility(VISIBLE);
        }
    }

    // 由 MediaPlayAspect 环绕执行，实际逻辑在 jumpViewBody
    @MediaPlayApply({"home_user_center_voice.mp3", "true"})
    private void jumpView(int publishType) {
        try {
            // publishType is boxed so it can travel in the Object arrays used by the join point
            // and the closure.
            JoinPoint joinPoint = Factory.makeJP(jumpViewJoinPoint, this, this, Conversions.intObject(publishType));
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            // The order this, publishType, joinPoint must match the indexes read in
            // AjcClosure3.run.
            Object[] state = {this, Conversions.intObject(publishType), joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new AjcClosure3(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = jumpViewAnnotation;
            if (annotation == null) {
                // int.class must match the parameter type, or getDeclaredMethod throws
                // NoSuchMethodException, which is rethrown from the catch.
                annotation = HomeNavigationLayout.class.getDeclaredMethod("jumpView", int.class)
                        .getAnnotation(MediaPlayApply.class);
                jumpViewAnnotation = annotation;
            }
            aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Builds a jump for publishType and starts it with the layout's context, unless the tap
     * follows another too quickly.
     */
    public static final void jumpViewBody(HomeNavigationLayout layout, int publishType, JoinPoint joinPoint) {
        if (!Utils.isRapidClick()) {
            JumpUtils.getInstance().newParameterValueForType(publishType).start(layout.getContext());
        }
    }

    /**
     * Not wrapped by the aspect, so no sound plays before the exit event is posted.
     */
    private void postExitAppEvent(){
        if (!Utils.isRapidClick()) {
            EventBus.getDefault().post(new BotExitAppEvent());
        }
    }

    private void setBabyDefaultImage(BabyInfo babyInfo) {
        // A missing baby counts as sex 1; only sex 2 picks the girl placeholder, and any other
        // value gives the boy one.
        int sex = babyInfo == null ? 1 : babyInfo.sex;
        ivHeader.getHierarchy().setPlaceholderImage(
                sex == 2 ? R.drawable.img_girl_avatar : R.drawable.img_boy_avatar);
    }

    /**
     * playView and readPosition get no listener here, so taps on them never reach onClick.
     */
    private void setOnClickListener() {
        ivHeader.setOnClickListener(this);
        tvUserName.setOnClickListener(this);
        tvUserAge.setOnClickListener(this);
        ivParentIcon.setOnClickListener(this);
        tvParent.setOnClickListener(this);
        ivExitAppIcon.setOnClickListener(this);
        tvExitApp.setOnClickListener(this);
    }

    /**
     * Logged out, fixed texts are shown and the arrow is hidden. Logged in, the name falls back to
     * "我的" when there is no baby or its name is empty, and the arrow appears only when getAge
     * yields nothing, next to the "设置年龄" prompt.
     */
    private void setUserInfo() {
        boolean isLogin = AccountHelper.isLogin();
        if (isLogin) {

            BabyInfo babyInfo = AccountHelper.getBaby();

            String userName = "我的";

            if (babyInfo != null && !TextUtils.isEmpty(babyInfo.name)) {
                userName = babyInfo.name;
            }

            tvUserName.setText(userName);

            String userAge = getAge();

            if (!TextUtils.isEmpty(userAge)) {
                ivUserAgeArrow.setVisibility(GONE);
                tvUserAge.setText(userAge);
            } else {
                tvUserAge.setText("设置年龄");
                ivUserAgeArrow.setVisibility(VISIBLE);
            }

        } else {
            tvUserName.setText("我的");
            tvUserAge.setText("未登录");
            ivUserAgeArrow.setVisibility(GONE);
        }
    }

    /**
     * 升序排列
     */
    private void sort(ArrayList<NavigationBarInfo.NavBarInfo> navList) {
        // Sorts in place by ascending showOrder; Collections.sort is stable, so entries with equal
        // showOrder keep the order they had in the filtered list.
        Collections.sort(navList, new Comparator<NavigationBarInfo.NavBarInfo>() {
            @Override
            public int compare(NavigationBarInfo.NavBarInfo o1, NavigationBarInfo.NavBarInfo o2) {
                return o1.showOrder - o2.showOrder;
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The helper's lifecycle mirrors this view's, so attach and detach must stay paired with
        // the super calls.
        playStateHelp.onAttachedToWindow();
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here are ignored.
        switch (v.getId()) {
            case R.id.iv_header:
            case R.id.tv_user_name: {
                jumpView(5);
            }
            break;
            case R.id.tv_user_age:
                // The jump type depends on login state at the moment of the tap, not when the view
                // was built.
                jumpView(AccountHelper.isLogin() ? 13 : 31);
                break;
            case R.id.iv_parent_center_icon:
            case R.id.tv_parent_center:
                goParentCenter();
                break;
            case R.id.iv_exit_app_icon:
            case R.id.tv_exit_app:
                postExitAppEvent();
                break;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        playStateHelp.onDetachedFromWindow();
    }

    public void setHeaderCover() {
        BabyInfo babyInfo = AccountHelper.getBaby();
        // With no baby there is no cover, and setBabyDefaultImage still sets the placeholder
        // matching the baby's sex.
        String cover = babyInfo == null ? "" : babyInfo.cover;

        ivHeader.setImageURI(Utils.parseUriOrEmpty(cover));
        setBabyDefaultImage(babyInfo);
    }

    @Override
    public void showMsgRedPoint(int unReadCount, int msgRedType) {
        // msgRedType is passed straight to setVisibility, so callers must supply a View visibility
        // constant.
        readPosition.setVisibility(msgRedType);
    }

    /**
     * Each filter builds its own list from infoList, so the three calls see the same input and
     * none alters it.
     */
    public void updateHomeNav(ArrayList<NavigationBarInfo.NavBarInfo> infoList) {
        getHomeTopMainNav(infoList);
        getHomeSecondMainNav(infoList);
        getHomeBottomSecondNav(infoList);
    }

    @Override
    public void updatePlayState() {
        playStateHelp.updatePlayState();
    }

    @Override
    public void updateUserInfoView() {
        // Both steps read the current baby from AccountHelper, so calling this after an account
        // change refreshes avatar, name and age together.
        setHeaderCover();
        setUserInfo();
    }

    // 不声明受检异常地重新抛出任意 Throwable
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original Throwable is thrown unchanged; the declared
        // RuntimeException return type only lets callers write throw sneakyThrow(...), and the
        // method never returns.
        throw (T) thrown;
    }

    /**
     * Wraps the arguments of goParentCenter; run ignores its own args parameter and reads the
     * stored state instead.
     */
    public static class AjcClosure1 extends AroundClosure {
        public AjcClosure1(Object[] args) {
            super(args);
        }

        @Override
        public Object run(Object[] args) {
            Object[] state = this.state;
            // The indexes follow the state array built in goParentCenter: the layout, then the join point.
            HomeNavigationLayout.goParentCenterBody((HomeNavigationLayout) state[0], (JoinPoint) state[1]);
            return null;
        }
    }

    public static class AjcClosure3 extends AroundClosure {
        public AjcClosure3(Object[] args) {
            super(args);
        }

        @Override
        public Object run(Object[] args) {
            Object[] state = this.state;
            // Reads the layout, the boxed publishType and the join point by index, unboxing
            // publishType back to int.
            HomeNavigationLayout.jumpViewBody((HomeNavigationLayout) state[0] ,Conversions.intValue(state[1]), (JoinPoint) state[2]);
            return null;
        }
    }
}
