/*
 * Turns a screen request into a ParameterValue and hands it to JumpUtils, which resolves the
 * target activity and starts it. Most methods either pick a numeric page type, which JumpUtils
 * maps to an activity class, or set an explicit target class. They then attach extras under string
 * keys for the target screen. jumpByType is the dispatcher for a type plus a raw string value and
 * title, and it parses the value into the id or key each branch needs. Several paths check
 * AccountHelper.isLogin first and open login for a result instead. No method keeps state between
 * calls.
 */
package com.evronia.yayagushi.pt;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import dalsanex.ixrovik.mediaplayer.base.MediaPlayerActionState;

import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.bot.base.BotSdkHelper;
import com.evronia.yayagushi.mediaplayer.TimingEndActivity;
import com.evronia.yayagushi.model.resource.ResourceDetailSet;
import com.evronia.yayagushi.module.account.ui.activity.LoginActivity;
import com.evronia.yayagushi.module.detail.ui.activity.RecommendResourceActivity;
import com.evronia.yayagushi.module.detail.ui.activity.ResourceCompleteActivity;
import com.evronia.yayagushi.module.detail.ui.fragment.BaseResourceDetailFragment;
import com.evronia.yayagushi.module.setting.ui.activity.SafeLockActivity;
import com.evronia.yayagushi.module.subject.ui.fragment.CourseListFragment;
import com.evronia.yayagushi.module.usercenter.ui.activity.UserVipActivity;
import com.evronia.yayagushi.utils.AccountHelper;
import com.evronia.yayagushi.utils.UMengChannelUtil;
import com.evronia.yayagushi.utils.Utils;

public class JumpManager {

    /**
     * 跳转儿童锁
     */
    public static void jumpToSafeLockTab(Context fragmentActivity, int publish_type) {
        // Built with no page type, so JumpUtils launches SafeLockActivity by class and
        // publish_type must be added by hand. curr_index picks the tab from the type: 14 gives 0,
        // 15 gives 1, and any other value, such as 16, gives 2.
        JumpUtils.getInstance()
                .newParameterValue()
                .setTargetClass(SafeLockActivity.class)
                .putInt2("publish_type", publish_type)
                .putInt2("curr_index", publish_type == 14 ? 0
                        : publish_type == 15 ? 1
                        : 2)
                .setAnimations(R.anim.dialog_custom_in_anim, R.anim.dialog_custom_out_anim)
                .startForResult(fragmentActivity, 10009);
    }

    public static void jumpOrLogin(Context fragmentActivity, int publish_type) {
        // Opens the page for publish_type only when an account is signed in. Otherwise it opens
        // login for a result with curr_index 0 and request code 10009, passing the same type on to
        // the login screen.
        if (AccountHelper.isLogin()) {
            JumpUtils.getInstance()
                    .newParameterValueForType(publish_type)
                    .start(fragmentActivity);
        } else {
            JumpManager.jumpToLoginForResult(fragmentActivity, publish_type, 0, 10009);
        }
    }

    /**
     * 跳转定时结束音频
     */
    public static void jumpToTimingEnd(Context fragmentActivity) {
        JumpUtils.getInstance().newParameterValue()
                .setTargetClass(TimingEndActivity.class)
                .start(fragmentActivity);
    }

    public static void jumpToUserPage(Context fragmentActivity, String id, int jumpType) {
        // The type selects the activity and is written again as publish_type, the same value the
        // constructor already stored; the id goes under user_id.
        JumpUtils.getInstance().newParameterValueForType(jumpType)
                .putInt2("publish_type", jumpType)
                .putString("user_id", id)
                .start(fragmentActivity);
    }

    public static void jumpToResourceDetail(Context context, long resourceId) {
        // Plain detail jump: the full variant with the auto-player flag off.
        jumpToResourceDetailFull(context, resourceId, false);
    }

    public static void jumpToResourceDetailFull(Context context, long resourceId, boolean fullScreenPlayer) {
        // Type 24 maps to ResourceDetailActivity in the JumpUtils table. The flag is stored under
        // the fragment's auto-player key, and the panel animations apply only when the context is
        // an Activity.
        JumpUtils.getInstance().newParameterValueForType(24)
                .putLong("id", resourceId)
                .putBoolean(BaseResourceDetailFragment.EXTRA_AUTO_PLAYER, fullScreenPlayer)
                .setAnimations(R.anim.act_panel_in_anim, R.anim.act_panel_out_anim)
                .start(context);
    }

    public static void jumpToResourceDownload(Context context, long resourceId, boolean showDownload) {
        // Same target and animations as the detail jump, but with a showDownload flag instead of
        // the auto-player flag.
        JumpUtils.getInstance().newParameterValueForType(24)
                .putLong("id", resourceId)
                .putBoolean("showDownload", showDownload)
                .setAnimations(R.anim.act_panel_in_anim, R.anim.act_panel_out_anim)
                .start(context);
    }

    public static void jumpToVideo(Context baseActivity, long resourceId, int videoChapter) {
        // The video wrappers all end in startVideoActivity, filling options they do not take with
        // seek 0, chapter 0 and false flags.
        startVideoActivity(baseActivity, resourceId, false, 0L, videoChapter, false, false);
    }

    public static void jumpToVideoWithOptions(Context baseActivity, long resourceId, int videoChapter, boolean fromDown, boolean fullScreen) {
        startVideoActivity(baseActivity, resourceId, fullScreen, 0L, videoChapter, fromDown, false);
    }

    public static void jumpToVideoPlay(Context baseActivity, long resourceId, boolean fullScreen) {
        startVideoActivity(baseActivity, resourceId, fullScreen, 0L, 0, false, false);
    }

    public static void jumpToVideoSeek(Context baseActivity, long resourceId, boolean fullScreen, long seekToTime, int videoChapter) {
        startVideoActivity(baseActivity, resourceId, fullScreen, seekToTime, videoChapter, false, false);
    }

    public static void startVideoActivity(Context baseActivity, long resourceId, boolean fullScreen, long seekToTime, int videoChapter, boolean fromDown, boolean needShowDialog) {
        // Sends the player's close action as a broadcast before launching, so any receiver
        // registered for that action runs ahead of the new page.
        Intent intent = new Intent(MediaPlayerActionState.ACTION_CLOSE);
        baseActivity.sendBroadcast(intent);

        // Type 38 maps to VideoActivity. video_chapter is stored zero-based: a chapter of 3
        // becomes 2, 1 becomes 0, and 0 or a negative value passes through unchanged, so both 1
        // and 0 end up as 0.
        ParameterValue value = JumpUtils.getInstance().newParameterValueForType(38)
                .putLong("id", resourceId)
                .putBoolean("need_full_screen", fullScreen)
                .putBoolean("need_show_dialog", needShowDialog)
                .putLong("video_seek_to", seekToTime)
                .putInt2("video_chapter", videoChapter > 0 ? videoChapter - 1 : videoChapter)
                .putBoolean("video_from_down", fromDown);
        value.start(baseActivity);
    }

    public static void jumpToVideoWithDialog(Context baseActivity, long resourceId, boolean fullScreen, boolean needShowDialog) {
        startVideoActivity(baseActivity, resourceId, fullScreen, 0L, 0, false, needShowDialog);
    }

    public static void jumpToLogin(Context baseActivity) {
        // Explicit LoginActivity target with publish_type 31, the type the table also maps to
        // LoginActivity, started without a result.
        JumpUtils.getInstance().newParameterValue()
                .putInt2("publish_type", 31)
                .setTargetClass(LoginActivity.class)
                .start(baseActivity);
    }

    public static void jumpToLoginForResult(Context baseActivity, int jumpType, int loginTypePosition, int requestCode) {
        // The jump type passes through as publish_type and loginTypePosition as curr_index.
        // requestCode reaches startActivityForResult only when it is positive and the context is
        // an Activity.
        JumpUtils.getInstance().newParameterValue()
                .setTargetClass(LoginActivity.class)
                .putInt2("publish_type", jumpType)
                .putInt2("curr_index", loginTypePosition)
                .startForResult(baseActivity, requestCode);
    }

    /**
     * Routes a type, with its raw string value and title, to the matching jump; types the switch
     * does not list do nothing. Any exception thrown while parsing or launching is printed and
     * swallowed, so the caller cannot tell that a jump failed.
     */
    public static void jumpByType(Context baseActivity, int jumpType, String value, String title) {
        // Shared by the 24, 37 and 38 branches; it stays 0 when value is empty or not an integer
        // string.
        long id = 0;
        try {
            switch (jumpType) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 18:
                case 31:
                case 35:
                case 40:
                    // These types need no extras beyond publish_type, which the type constructor
                    // already sets.
                    JumpUtils.getInstance().newParameterValueForType(jumpType).start(baseActivity);
                    break;
                case 7:
                    jumpOrLogin(baseActivity, jumpType);
                    break;
                case 8:
                case 17:
                    // Targets SafeLockActivity by class with no page type, so the table entry for
                    // the type is bypassed. Unlike types 9 to 13 there is no login check, and the
                    // result returns under request code 20003.
                    ParameterValue parameterValue = JumpUtils.getInstance().newParameterValue()
                            .setTargetClass(SafeLockActivity.class)
                            .putInt2("publish_type", jumpType)
                            .setAnimations(R.anim.dialog_custom_in_anim, R.anim.dialog_custom_out_anim);
                    parameterValue.startForResult(baseActivity, 20003);
                    break;
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                    // Types 9 to 13 show the safe lock only when signed in and login otherwise,
                    // both under request code 10009.
                    jumpToSafeLockOrLogin(baseActivity, jumpType);
                    break;
                case 14:
                case 15:
                case 16:
                    jumpToSafeLockTab(baseActivity, jumpType);
                    break;
                case 19:
                    jumpToLabel(baseActivity, value, title);
                    break;
                case 20:
                    jumpToLabelWithId(baseActivity, value, title);
                    break;
                case 21:
                case 22:
                case 39:
                    // These pages receive the raw value under publish_value rather than a parsed
                    // id.
                    ParameterValue parameterValuetmp = JumpUtils.getInstance().newParameterValueForType(jumpType);
                    parameterValuetmp.putString("publish_value", value);
                    parameterValuetmp.putString("title", title);
                    parameterValuetmp.start(baseActivity);
                    break;
                case 23:
                    jumpToRank(baseActivity, jumpType, value, title);
                    break;
                case 24:
                    // For example "1024" gives id 1024, while "abc" leaves id at 0; if parseInt
                    // still throws, the catch below ends the jump.
                    if (!TextUtils.isEmpty(value) && Utils.isIntegerString(value)) {
                        id = Integer.parseInt(value);
                    }
                    ParameterValue parameterValue1 = JumpUtils.getInstance().newParameterValueForType(jumpType);
                    parameterValue1.putLong("id", id);
                    parameterValue1.setAnimations(R.anim.act_panel_in_anim, R.anim.act_panel_out_anim);
                    parameterValue1.start(baseActivity);
                    break;
                case 25:
                case 32:
                case 33:
                    // Started from the application context rather than baseActivity, so
                    // launchActivity adds FLAG_ACTIVITY_NEW_TASK and applies no animation.
                    jumpToUserPage(MainApplication.getInstance(), value, jumpType);
                    break;
                case 26:
                case 28:
                    jumpToWebView(baseActivity, jumpType, value, title);
                    break;
                case 27:
                case 29:
                    // Types 27 and 29 skip the page table and hand value to the system as a URI to
                    // view.
                    openBrowser(value);
                    break;
                case 34:
                    // 调起XiaoDuBot
                    if (UMengChannelUtil.isXiaoDuChannel()) {
                        // When the channel check matches, the bot helper is released and no page
                        // opens; otherwise type 34 opens its mapped page.
                        BotSdkHelper.getInstance().release();
                    } else {
                        JumpUtils.getInstance().newParameterValueForType(jumpType).start(baseActivity);
                    }
                    break;
                case 37:
                case 38:
                    // Same parsing as type 24, but without the panel animations.
                    if (!TextUtils.isEmpty(value) && Utils.isIntegerString(value)) {
                        id = Integer.parseInt(value);
                    }
                    ParameterValue parameterValue2 = JumpUtils.getInstance().newParameterValueForType(jumpType);
                    parameterValue2.putLong("id", id);
                    parameterValue2.start(baseActivity);
                    break;
                case 36:
                    jumpToInviteFriend(baseActivity);
                    break;
                case 41:
                    jumpToCourseList(baseActivity, value, title);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void jumpToVip(Context baseActivity, boolean jumpVideoPlay, long videoId) {
        // Opens UserVipActivity by class, passing the video flag under from_video and the video id
        // under id.
        JumpUtils.getInstance().newParameterValue()
                .setTargetClass(UserVipActivity.class)
                .putBoolean("from_video", jumpVideoPlay)
                .putLong("id", videoId)
                .start(baseActivity);
    }

    public static void jumpToResourceByCurriculum(Context baseActivity, ResourceDetailSet resourceDetailSet) {

        // The set and its detail are dereferenced without checks, so both must be non-null.
        // isCurriculum equal to 1 opens through ResourceCompleteActivity.launch; any other value
        // opens RecommendResourceActivity by class with the resource id.
        if (resourceDetailSet.getResourceDetail().isCurriculum == 1) {
            ResourceCompleteActivity.launch(baseActivity, resourceDetailSet.getResourceDetail().id);
        } else {
            JumpUtils.getInstance().newParameterValue()
                    .putLong("id", resourceDetailSet.getResourceDetail().id)
                    .setTargetClass(RecommendResourceActivity.class)
                    .start(baseActivity);
        }
    }

    public static void jumpToSafeLockForResult(Context context, int requestCode) {
        // Opens the lock screen with no publish_type or curr_index extras; the caller chooses the
        // request code.
        JumpUtils.getInstance().newParameterValue()
                .setTargetClass(SafeLockActivity.class)
                .setAnimations(R.anim.dialog_custom_in_anim, R.anim.dialog_custom_out_anim)
                .startForResult(context, requestCode);
    }

    public static void jumpToWebView(Context baseActivity, int publish_type, String value, String title) {
        // The default web view jump shows the share button.
        jumpToWebViewWithShare(baseActivity, publish_type, value, title, true);
    }

    public static void jumpToWebViewWithShare(Context baseActivity, int publish_type, String url, String title, boolean needShare) {
        // publish_type selects the page from the table; for example 26 and 28 both map to
        // WebViewActivity. url, title and need_share_btn go to that page.
        JumpUtils.getInstance().newParameterValueForType(publish_type)
                .putString("url", url)
                .putString("title", title)
                .putBoolean("need_share_btn", needShare)
                .start(baseActivity);
    }

    public static void openBrowser(String url) {
        // Whichever app the system resolves for ACTION_VIEW on this URI opens it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Started from the application context, so a new task is needed to launch from outside an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MainApplication.getInstance().startActivity(intent);
    }

    public static void jumpToCourseList(Context context, String id, String title) {
        long subjectId = 0;
        try {
            // Unlike the other parsers there is no integer-string check: "12" gives 12, while a
            // null, empty or non-numeric id throws, and subjectId stays 0.
            subjectId = Long.parseLong(id);
        } catch (Exception e) {
            // 解析失败时保持为 0
        }

        // Type 41 maps to CourseListActivity; the keys are the list fragment's own constants.
        JumpUtils.getInstance().newParameterValueForType(41)
                .putLong(CourseListFragment.SUBJECT_ID_EXTRA, subjectId)
                .putString(CourseListFragment.SUBJECT_NAME_EXTRA, title)
                .start(context);
    }

    /**
     * 邀请好友
     */
    public static void jumpToInviteFriend(Context baseActivity) {
        // Type 36 maps to WebViewActivity; the invite page loads from a fixed address with a
        // localized title and no share button.
        JumpUtils.getInstance().newParameterValueForType(36)
                .putString("url", "https://m.kidstory.example/app/invite?navbar=0")
                .putString("title", MainApplication.getInstance().getResources().getString(R.string.parent_account_invite_friend))
                .putBoolean("need_share_btn", false)//不显示分享按钮
                .start(baseActivity);
    }

    public static void jumpToLabel(Context baseActivity, String value, String title) {
        // -1 marks a missing or non-numeric label type: "7" gives 7, while "" or "abc" gives -1.
        int labelTypeId = -1;
        if (!TextUtils.isEmpty(value) && Utils.isIntegerString(value)) {
            labelTypeId = Integer.parseInt(value);
        }

        // Always type 19, which the table maps to LabelCategoryActivity.
        JumpUtils.getInstance().newParameterValueForType(19)
                .putString("title", title)
                .putInt2("labelTypeId", labelTypeId)
                .start(baseActivity);
    }

    public static void jumpToLabelWithId(Context baseActivity, String value, String title) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        // value must be two parts joined by an underscore. "3_12" gives label type 3 and id 12,
        // and "_12" gives -1 and 12. "3", "3_" (split drops the trailing empty part) and "1_2_3"
        // all return without opening anything.
        String[] values = value.split("_");
        if (values.length != 2) {
            return;
        }
        String valueTypedId = values[0];
        String valueId = values[1];

        // Either part that is empty or not an integer stays -1 and is still sent.
        int typedId = -1;
        int id = -1;
        if (!TextUtils.isEmpty(valueTypedId) && Utils.isIntegerString(valueTypedId)) {
            typedId = Integer.parseInt(valueTypedId);
        }
        if (!TextUtils.isEmpty(valueId) && Utils.isIntegerString(valueId)) {
            id = Integer.parseInt(valueId);
        }

        // Opens the same type-19 page as jumpToLabel, adding the item id.
        JumpUtils.getInstance().newParameterValueForType(19)
                .putString("title", title)
                .putInt2("labelTypeId", typedId)
                .putInt2("id", id)
                .start(baseActivity);
    }

    public static void jumpToRank(Context baseActivity, int jumpType, String value, String title) {
        // rankId stays 0 when value is empty or non-numeric; "5" gives rank 5.
        long rankId = 0;
        if (!TextUtils.isEmpty(value) && Utils.isIntegerString(value)) {
            rankId = Integer.parseInt(value);
        }
        // The caller's type picks the page; from jumpByType this is 23, which shares RankActivity
        // with type 4.
        ParameterValue parameterValue = JumpUtils.getInstance().newParameterValueForType(jumpType);
        parameterValue.putLong("rank_id", rankId);
        parameterValue.putString("rank_name", title);
        parameterValue.start(baseActivity);
    }

    public static void jumpToSafeLockOrLogin(Context baseActivity, int jummpType) {
        // Signed in, this opens the lock at tab 0; signed out, it opens login. Both use request
        // code 10009, so either returns its result under the same code.
        if (AccountHelper.isLogin()) {
            //跳转儿童锁
            JumpUtils.getInstance()
                    .newParameterValue()
                    .setTargetClass(SafeLockActivity.class)
                    .putInt2("publish_type", jummpType)
                    .putInt2("curr_index", 0)
                    .setAnimations(R.anim.dialog_custom_in_anim, R.anim.dialog_custom_out_anim)
                    .startForResult(baseActivity, 10009);
        } else {
            jumpToLoginForResult(baseActivity, jummpType, 0, 10009);
        }
    }
}
