/*
 * Binds small UI markers: type tags on text views, a VIP tag inflated from a ViewStub when content
 * is paid and shouldShowPayTag allows it, and frame animations started on image backgrounds.
 */
package com.evronia.yayagushi.utils;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.evronia.lib.common.utils.BrandUtil;
import com.evronia.lib.common.utils.StringUtil;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;

/**
 * 绑定VIEW的数据工具类
 *
 */
public class ViewUtils {
    /**
     * 设置标签文字和样式：有图、视频
     *
     * @param tv
     * @param type
     */
    public static void setTagByType(TextView tv, int type) {
        // Type 1 shows the picture tag and 2 the video tag; any other value hides the view with
        // INVISIBLE, which keeps its layout space.
        if (tv != null) {
            switch (type) {
                case 1:
                    applyTag(tv, R.string.picture, R.drawable.home_item_picture_tag_bg);
                    break;
                case 2:
                    applyTag(tv, R.string.video, R.drawable.home_item_video_tag_bg);
                    break;
                default:
                    tv.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    }

    /**
     * 渠道控制：不显示付费VIP的标识
     * 目前渠道控制涉及到的有：vivo、oppo、魅族
     * @return
     */
    public static boolean shouldShowPayTag() {
        boolean showTag = true;

        boolean hasVivoPayRef = TextUtils.equals("com.evronia.lib.pay.vivo.VivoSDKService", "");
        // vivo品牌+手机使用vivo支付，需要屏蔽vip标识信息
        if (hasVivoPayRef && BrandUtil.isVivoFamily()) {
            showTag = false;
        }

        boolean hasOppoPayRef = TextUtils.equals("com.evronia.lib.pay.oppo.OppoSDKService", "");
        // oppo品牌+手机使用oppo支付，需要屏蔽vip标识信息
        if (hasOppoPayRef && BrandUtil.isOppoFamily()) {
            showTag = false;
        }

        boolean hasMeizuPayRef = TextUtils.equals("com.evronia.lib.pay.meizu.MeizuSDKService", "");
        // 只需要判断品牌再做处理
        if (hasMeizuPayRef && BrandUtil.isMeizu()) {
            showTag = false;
        }

        // 已登录的VIP用户不显示
        if (showTag && AccountHelper.isLogin()) {
            // Logged-in VIP members see no pay tag; the member lookup is skipped once showTag is
            // already false.
            showTag = !AccountHelper.getMember().isVip();
        }

        return showTag;
    }

    /**
     * 设置标签样式
     *
     * @param tv
     * @param type
     * @param bgColor
     */
    public static void applyTag(TextView tv, @StringRes int type, @DrawableRes int bgColor) {
        // Sets VISIBLE again to undo an earlier INVISIBLE from setTagByType on the same view.
        tv.setVisibility(View.VISIBLE);
        tv.setText(type);
        tv.setBackgroundResource(bgColor);
    }

    /**
     * 设置付费标签样式
     * 仅在收费且需要显示付费标识时显示
     *
     * @param isPaid
     * @param tvVip
     */
    public static void inflateVipTag(boolean isPaid, ViewStub tvVip) {
        // A ViewStub can be inflated only once, because it replaces itself in its parent and a
        // second call throws; run this at most once per stub for paid content.
        if (isPaid && shouldShowPayTag()) {
            TextView tv_vip = (TextView) tvVip.inflate();
            String mVipActivityTag = PreferencesUtil.getInstance(MainApplication.getInstance()).getString("pref_dlg_payment_vip_activity_tag", null);
            // The tag text comes from a saved preference; with none saved, the inflated view stays
            // but is invisible.
            if (StringUtil.isEmptyOrNull(mVipActivityTag)) {
                tv_vip.setVisibility(View.INVISIBLE);
            } else {
                tv_vip.setVisibility(View.VISIBLE);
                tv_vip.setText(mVipActivityTag);
            }
        }
    }

    /**
     * 开启动画
     */
    public static void startAnimationDrawable(ImageView animationImageView) {
        Drawable drawable = animationImageView.getBackground();
        // Only an AnimationDrawable background is started; other backgrounds are ignored, and a
        // running animation is not restarted.
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            if (!animationDrawable.isRunning()) {
                animationDrawable.start();
            }
        }
    }
}
