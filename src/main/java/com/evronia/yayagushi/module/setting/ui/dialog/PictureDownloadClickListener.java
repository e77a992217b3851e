/*
 * Handles taps on the download control of a PictureSettingDialogFragment. onClick does no work
 * itself: it wraps the listener and view in an AspectJ join point and an AjcClosure1, and passes
 * them with the MediaPlayApply annotation of onClick to MediaPlayAspect.playApplySound. The
 * download logic in performClick runs when the aspect proceeds that closure. performClick reads
 * the fragment's resource set, detail and activity plus the stored download item, then takes the
 * first matching branch: a toast, removal of the item, or the safe lock dialog.
 */
package com.evronia.yayagushi.module.setting.ui.dialog;

import android.view.View;

import com.evronia.lib.common.utils.NetUtil;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.download.DownloadManager;
import com.evronia.yayagushi.download.db.DownloadDatabaseHelper;
import com.evronia.yayagushi.download.db.DownloadItem;
import com.evronia.yayagushi.download.function.DownloadUtils;
import com.evronia.yayagushi.module.detail.ui.activity.CocosPictureReadingActivity;
import com.evronia.yayagushi.module.detail.ui.activity.ResourceDetailActivity;
import com.evronia.yayagushi.module.setting.ui.fragment.SafeLockFragment;
import com.evronia.yayagushi.utils.AccountHelper;
import com.evronia.yayagushi.utils.DataConvertHelper;
import com.evronia.yayagushi.utils.ResourceUtils;
import com.evronia.yayagushi.utils.ToastUtil;
import com.evronia.yayagushi.utils.UMengChannelUtil;
import com.evronia.yayagushi.utils.Utils;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

/**
 * Download button listener. It cancels a running download, reports a Cocos resource that is
 * already downloaded, or starts the download gated by the safe lock.
 */
public class PictureDownloadClickListener implements View.OnClickListener {
    /**
     * Join point description of onClick, built once by initFactory at class load and shared by all
     * instances; Factory.makeJP pairs it with each tap's target and argument.
     */
    public static JoinPoint.StaticPart staticPart = null;
    public static Annotation annotation;
    /**
     * Source of every value performClick reads; getString and getResources throw on a fragment
     * that is not attached, so a tap must arrive while it is attached.
     */
    public final PictureSettingDialogFragment fragment;

    public static void initFactory() {
        Factory factory = new Factory("PictureSettingDialogFragment.java", PictureDownloadClickListener.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.setting.ui.dialog.PictureDownloadClickListener", "android.view.View", "v", "", "void"), 151);
    }

    static {
        initFactory();
    }

    public PictureDownloadClickListener(PictureSettingDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @MediaPlayApply("btn_default_click_voice.mp3")
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, view);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            Object[] state = {this, view, joinPoint};
            // Linking makes a proceed call on the returned join point invoke AjcClosure1.run,
            // which is the only path from onClick into performClick.
            ProceedingJoinPoint proceedingJoinPoint = new PictureDownloadClickListener.AjcClosure1(state)
                    .linkClosureAndJoinPoint(69648);
            // Reflection runs on the first click only; later clicks reuse the cached annotation.
            Annotation annotation = PictureDownloadClickListener.annotation;
            if (annotation == null) {
                // getDeclaredMethod throws NoSuchMethodException if the signature of onClick
                // changes; that exception reaches the catch below and leaves onClick unwrapped.
                annotation = PictureDownloadClickListener.class.getDeclaredMethod("onClick", View.class)
                        .getAnnotation(MediaPlayApply.class);
                PictureDownloadClickListener.annotation = annotation;
            }
            aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            // Checked throwables from reflection or the aspect leave onClick unwrapped, although
            // onClick declares none.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Branches are tried in order and only the first match runs; the channel and resource checks
     * come before the lookup, so on a blocked channel or an unavailable resource the download
     * store is never read.
     */
    public static final void performClick(PictureDownloadClickListener listener, View view, JoinPoint joinPoint) {
        // On the XiaoDu channel an accessible set cannot be downloaded, so only a toast is shown.
        if (UMengChannelUtil.isXiaoDuChannel() && ResourceUtils.isAccessAllowedForSet(listener.fragment.resourceSet)) {
            ToastUtil.showCustomToast(listener.fragment.getString(R.string.toast_nonsupport_download));
        } else if (!listener.isResourceUnavailable()) {
            // The lookup is keyed on both the mission id built from resourceDetail.id and the
            // current user id, so another user's record for the same resource is not found.
            DownloadItem item = DownloadDatabaseHelper.findItemByMissionAndChapter(DownloadUtils.buildMissionId(listener.fragment.resourceDetail.id), AccountHelper.getUserId());
            // Without a stored record a new item is built from the detail, so item is never null
            // below.
            if (item == null) {
                item = DataConvertHelper.toDownloadItem(listener.fragment.resourceDetail);
            }
            // For status 2 or 1 the tap removes the item; it is started again only when it was a
            // pre-download.
            if (item.getStatus() == 2 || item.getStatus() == 1) {
                DownloadManager.getInstance(listener.fragment.getActivity()).removeItem(item.getMissionId()).subscribe();
                // The flag is cleared before applyDownloadItem receives the item, so the dialog
                // gets it as no longer a pre-download.
                if (item.getIsPreDownload() == 1) {
                    item.setIsPreDownload(0);
                    PictureSettingDialogFragment.applyDownloadItem(listener.fragment, item);
                }
            } else if ((listener.fragment.getActivity() instanceof CocosPictureReadingActivity) && item.getStatus() == 5 && item.getIsPreDownload() != 1) {
                // Reached only in CocosPictureReadingActivity for an item with status 5 that is
                // not a pre-download; in other activities the same item goes on to the safe lock
                // branch.
                ToastUtil.showCustomToast(listener.fragment.getResources().getString(R.string.toast_cocos_res_downloaded));
            } else if (!Utils.isActivityGone(listener.fragment.getActivity())) {
                // Reached only when isActivityGone reports false, since the lock is shown through
                // the activity's fragment manager; outer is what the callback captures.
                final PictureDownloadClickListener outer = listener;
                SafeLockFragment.newInstance(new SafeLockFragment.OnUnLockListeners() {
                           @Override
                           public void onUnLockSuccess() {
                               if (!NetUtil.isNetworkConnected(outer.fragment.getActivity())) {
                                   ToastUtil.showCustomToast(MainApplication.getInstance().getString(R.string.tips_net_error_tips));
                               } else if (PictureSettingDialogFragment.isCopyrightAllowed(outer.fragment)) {
                                   // Reached only with a connection and when isCopyrightAllowed
                                   // returns true; otherwise the unlock ends without a download.
                                   PictureSettingDialogFragment.checkPriceAndDownloadStatic(outer.fragment);
                               }
                           }
                       }
                ).show(listener.fragment.getActivity().getSupportFragmentManager(), SafeLockFragment.class.getCanonicalName());
            }
        }
    }

    /**
     * Shows "找不到资源" and returns true only for an interactive type-1 resource on
     * ResourceDetailActivity whose result status is 10011.
     */
    public final boolean isResourceUnavailable() {
        // The cast to ResourceDetailActivity is evaluated only after the instanceof test passes,
        // because && stops at the first false condition.
        if ((this.fragment.getActivity() instanceof ResourceDetailActivity) && this.fragment.resourceDetail.resourceType == 1 && this.fragment.resourceDetail.isInteration == 1 && ((ResourceDetailActivity) this.fragment.getActivity()).resultStatus == 10011) {
            ToastUtil.showCustomToast("找不到资源");
            return true;
        }
        return false;
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Type inference picks an unchecked T at the call site, so the unchecked cast lets any
        // throwable leave without a throws clause; the method never returns, and its return type
        // only lets callers write throw.
        throw (T) thrown;
    }

    public static class AjcClosure1 extends AroundClosure {
        public AjcClosure1(Object[] args) {
            super(args);
        }

        @Override
        public Object run(Object[] args) {
            // Unpacks the state built in PictureDownloadClickListener.onClick: listener, view, join
            // point, in that order.
            Object[] state = this.state;
            // The state captured in onClick is used, not the args array given to run, so arguments
            // passed to proceed are not seen.
            PictureDownloadClickListener.performClick(((PictureDownloadClickListener) state[0]), ((View) state[1]), (JoinPoint) state[2]);
            return null;
        }
    }
}
