/*
 * Resolves and launches the screen described by a ParameterValue. A static table maps numeric page
 * types to activity class names. A shared singleton first offers each request to any interceptor
 * registered for its page type, and otherwise builds the intent itself. launchActivity takes the
 * class from the table when the type is positive, or from the explicit target class otherwise. It
 * then adds a new-task flag outside an Activity, starts for a result when it can and applies
 * transition animations. The table is filled once when the class loads and is read on each launch.
 */
package com.evronia.yayagushi.pt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;

import com.evronia.yayagushi.module.account.ui.activity.EditChildInfoActivity;
import com.evronia.yayagushi.module.account.ui.activity.EditUserInfoActivity;
import com.evronia.yayagushi.module.account.ui.activity.LoginActivity;
import com.evronia.yayagushi.module.anthor.ui.activity.AnchorHomeActivity;
import com.evronia.yayagushi.module.detail.ui.activity.RecommendResourceActivity;
import com.evronia.yayagushi.module.detail.ui.activity.ResourceDetailActivity;
import com.evronia.yayagushi.module.filter.ui.activity.FilterActivity;
import com.evronia.yayagushi.module.home.ui.activity.HomeActivity;
import com.evronia.yayagushi.module.home.ui.activity.HomeModuleMoreActivity;
import com.evronia.yayagushi.module.label.ui.activity.LabelActivity;
import com.evronia.yayagushi.module.label.ui.activity.LabelCategoryActivity;
import com.evronia.yayagushi.module.label.ui.activity.SpecialTopicActivity;
import com.evronia.yayagushi.module.rank.ui.activity.RankActivity;
import com.evronia.yayagushi.module.search.ui.activity.SearchActivity;
import com.evronia.yayagushi.module.setting.ui.activity.AboutActivity;
import com.evronia.yayagushi.module.setting.ui.activity.SettingTabActivity;
import com.evronia.yayagushi.module.subject.ui.activity.CourseListActivity;
import com.evronia.yayagushi.module.subject.ui.activity.SubjectListActivity;
import com.evronia.yayagushi.module.usercenter.ui.activity.AutoPayManagerActivity;
import com.evronia.yayagushi.module.usercenter.ui.activity.ParentCenterActivity;
import com.evronia.yayagushi.module.usercenter.ui.activity.UserCenterActivity;
import com.evronia.yayagushi.module.usercenter.ui.activity.UserConsumerTabActivity;
import com.evronia.yayagushi.module.usercenter.ui.activity.UserPaymentActivity;
import com.evronia.yayagushi.module.usercenter.ui.activity.UserVipActivity;
import com.evronia.yayagushi.module.video.ui.activity.VideoActivity;
import com.evronia.yayagushi.module.webview.ui.activity.WebViewActivity;
import com.evronia.yayagushi.pt.interceptor.Interceptor;
import com.evronia.yayagushi.pt.interceptor.InterceptorManager;

public class JumpUtils {

    /**
     * Several types share one activity: 4 and 23 both open RankActivity, and 26 to 30 plus 36 open
     * WebViewActivity. ParameterValue's type constructor puts the type under publish_type, so the
     * shared screen receives it. A type with no entry returns null from get.
     */
    public static SparseArray<String> activityNames = new SparseArray<>();
    static {
        activityNames.put(1, HomeActivity.class.getName());
        activityNames.put(3, SearchActivity.class.getName());
        activityNames.put(5, UserCenterActivity.class.getName());
        activityNames.put(24, ResourceDetailActivity.class.getName());
        activityNames.put(4, RankActivity.class.getName());
        activityNames.put(23, RankActivity.class.getName());
        activityNames.put(25, AnchorHomeActivity.class.getName());
        activityNames.put(2, FilterActivity.class.getName());
        activityNames.put(19, LabelCategoryActivity.class.getName());
        activityNames.put(20, LabelCategoryActivity.class.getName());
        activityNames.put(8, ParentCenterActivity.class.getName());
        activityNames.put(12, EditUserInfoActivity.class.getName());
        activityNames.put(13, EditChildInfoActivity.class.getName());
        activityNames.put(14, SettingTabActivity.class.getName());
        activityNames.put(15, SettingTabActivity.class.getName());
        activityNames.put(16, SettingTabActivity.class.getName());
        activityNames.put(9, UserPaymentActivity.class.getName());
        activityNames.put(11, UserConsumerTabActivity.class.getName());
        activityNames.put(10, UserCenterActivity.class.getName());
        activityNames.put(18, AboutActivity.class.getName());
        activityNames.put(6, UserCenterActivity.class.getName());
        activityNames.put(7, UserCenterActivity.class.getName());
        activityNames.put(31, LoginActivity.class.getName());
        activityNames.put(26, WebViewActivity.class.getName());
        activityNames.put(27, WebViewActivity.class.getName());
        activityNames.put(28, WebViewActivity.class.getName());
        activityNames.put(29, WebViewActivity.class.getName());
        activityNames.put(30, WebViewActivity.class.getName());
        activityNames.put(36, WebViewActivity.class.getName());
        activityNames.put(22, SpecialTopicActivity.class.getName());
        activityNames.put(21, LabelActivity.class.getName());
        activityNames.put(32, AnchorHomeActivity.class.getName());
        activityNames.put(33, AnchorHomeActivity.class.getName());
        activityNames.put(34, UserVipActivity.class.getName());
        activityNames.put(35, AutoPayManagerActivity.class.getName());
        activityNames.put(37, RecommendResourceActivity.class.getName());
        activityNames.put(38, VideoActivity.class.getName());
        activityNames.put(39, HomeModuleMoreActivity.class.getName());
        activityNames.put(40, SubjectListActivity.class.getName());
        activityNames.put(41, CourseListActivity.class.getName());
    }

    public static JumpUtils instance;

    static {
        // Created eagerly during static initialization; the class keeps no per-instance state, so
        // all callers share it.
        instance = new JumpUtils();
    }

    public static JumpUtils getInstance() {
        return instance;
    }

    /**
     * 创建一个空parameterValue
     *
     * @return {@link ParameterValue}
     */
    public ParameterValue newParameterValue() {
        return new ParameterValue();
    }

    /**
     * 根据页面类型创建一个ParameterValue
     *
     * @param type 页面类型
     * @return {@link ParameterValue}
     */
    public ParameterValue newParameterValueForType(int type) {
        return new ParameterValue(type);
    }

    /**
     * Called from ParameterValue.startForResult with its extras as options. An interceptor found
     * for the page type receives every argument in place of the direct launch; requests built
     * without a type carry -1 and are looked up under that value.
     */
    public void dispatchWithInterceptor(Context context, ParameterValue parameterValue, int requestCode, Bundle options) {
        Interceptor interceptor = InterceptorManager.getInstance().getInterceptor(parameterValue.getPageType());
        if (interceptor != null) {
            interceptor.intercept(context, parameterValue, requestCode, options);//调用拦截器
        } else {
            launchActivity(context, parameterValue, requestCode, options);//没有拦截器，直接跳转到目标Activity
        }
    }

    public void launchActivity(Context context, ParameterValue parameterValue, int requestCode, Bundle options) {
        // Any exception thrown while building or starting the intent is printed and swallowed, so
        // the call returns without opening a page.
        try {
            Intent intent = new Intent();
            if (options!=null){
                // The same Bundle is copied into the intent's extras and also passed below as the
                // options argument.
                intent.putExtras(options);
            }
            // A positive type wins over any target class. Types 0 and below, including the -1
            // default, fall back to targetClass, which must then be set.
            if (parameterValue.getPageType() > 0) {
                intent.setClassName(context, activityNames.get(parameterValue.getPageType()));
            } else {
                intent.setClass(context, parameterValue.getTargetClass());
            }
            //判断跳转的是否为Activity
            if (!(context instanceof Activity)) {
                // Starting an activity from an application or other non-Activity context requires
                // a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            //需要返回结果时以 startActivityForResult 跳转
            if (requestCode > 0 && context instanceof Activity) {
                // Request code 0 from start(), or any non-Activity context, falls through to a
                // plain start with no result. For example, startForResult with 10009 from the
                // application context becomes a plain start.
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, options);
            } else {
                context.startActivity(intent, options);
            }
            //设置了转场动画且为Activity时应用动画
            if ((parameterValue.getEnterAnim() != 0 || parameterValue.getExitAnim() != 0)
                    && context instanceof Activity) {
                ((Activity) context).overridePendingTransition(parameterValue.getEnterAnim(), parameterValue.getExitAnim());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
