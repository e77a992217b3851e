/*
 * Opens a picture book in PictureReadingActivity, first deciding whether local data is enough or a
 * ProgressDialogFragment must prepare it. openBookSection checks the download table: a downloaded
 * book goes through openCachedBook, which needs the detail record and a first chapter row;
 * otherwise checkNetworkAllowsPlay must pass before openBookWithProgress runs.
 * openBookWithProgress reads the detail record, compares the first chapter's version with the
 * current refresh period and checks for downloaded pictures to choose mode 0, 1 or 2; mode 0 jumps
 * straight in and the others show the dialog. The Rx chains set no schedulers, so database reads
 * and the jump run on the calling thread.
 */
package com.evronia.yayagushi.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;

import com.evronia.lib.common.utils.NetUtil;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.db.BaseAppData;
import com.evronia.yayagushi.db.entity.DownloadPictureItem;
import com.evronia.yayagushi.db.entity.EntityChapterTable;
import com.evronia.yayagushi.db.entity.EntityDetailTable;
import com.evronia.yayagushi.mediaplayer.WifiTipActivity;
import com.evronia.yayagushi.model.resource.HBPlayerParams;
import com.evronia.yayagushi.model.resource.ResourceDetailSet;
import com.evronia.yayagushi.module.detail.ui.activity.PictureReadingActivity;
import com.evronia.yayagushi.module.detail.ui.dialog.ProgressDialogFragment;
import com.evronia.yayagushi.pt.JumpUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

public class HuiBenJumpHelper {

    /**
     * Sends the book id, section index, record flag and auto-play flag to PictureReadingActivity
     * under the keys "id", "section", "need_record" and "needPlayer".
     */
    public static void jumpToSection(Context context, long id, int sectionIndex, boolean recordBrowser, boolean autoPlay) {
        JumpUtils.getInstance ()
                .newParameterValue ()
                .putLong ("id", id)
                .putInt2 ("section", sectionIndex)
                .putBoolean ("need_record", recordBrowser)
                .putBoolean ("needPlayer", autoPlay)
                .setTargetClass (PictureReadingActivity.class)
                .start (context);
    }

    public static void jumpToPictureReading(Context context, long id, boolean recordBrowser, boolean autoPlay) {
        // Section 0 opens the book at its first section.
        jumpToSection (context, id, 0, recordBrowser, autoPlay);
    }


    public static void openBookSection(FragmentActivity activity, final long id,
                                       final int section, final boolean needRecord,
                                       final boolean autoPlay) {

        // A download record keyed by the id as a string marks the book as downloaded; such books
        // skip the network check.
        boolean downloaded = BaseAppData
                .getInstance (MainApplication.getInstance ())
                .getDownloadDao ()
                .findItemByMissionId (String.valueOf (id)) != null;

        if (downloaded) {
            openCachedBook (activity, id, section, needRecord, autoPlay);
        } else {
            // On false nothing more happens here, because checkNetworkAllowsPlay has already shown
            // a toast or started WifiTipActivity.
            boolean allow = checkNetworkAllowsPlay (activity, id, section, needRecord, autoPlay);
            if (allow) {
                openBookWithDialog (activity, id, section, needRecord, autoPlay);
            }
        }
    }

    public static void openBookWithProgress(final FragmentActivity activity, final long id, final int section, final boolean needRecord, final boolean autoPlay, final ProgressDialogFragment.OnDismissListener dismissListener) {
        loadResourceDetail (id)
                .map (new Function<ResourceDetailSet, Boolean> () {
                    @Override
                    public Boolean apply(ResourceDetailSet detailSet) {
                        // Fetches chapters for the book with the arguments id, 1 and the detail's
                        // sortType, and only the first row is used.
                        List<EntityChapterTable> table = BaseAppData
                                .getInstance (MainApplication.getInstance ())
                                .getEntityChapterDao ()
                                .getChaptersAscending (
                                        id,
                                        1,
                                        detailSet.getResourceDetail ().sortType
                                );

                        if (table != null && table.size () > 0) {
                            EntityChapterTable chapterTable = table.get (0);
                            int refreshMinutes = Utils.getTimePeriodIndex (getChapterRefreshMinutes ());//章节缓存时间
                            // Chapter data counts as fresh only when the row's stored version
                            // equals the index Utils.getTimePeriodIndex gives for the configured
                            // refresh period.
                            if (chapterTable.getVersion () == refreshMinutes) {
                                return true;
                            }
                        }
                        return false;
                    }
                })
                .map (new Function<Boolean, Integer> () {
                    @Override
                    public Integer apply(Boolean chapterCached) {
                        List<DownloadPictureItem> items = BaseAppData
                                .getInstance (MainApplication.getInstance ())
                                .getDownloadPictureDao ()
                                .getByEntityId (id);

                        // Pictures present with fresh chapters gives 0, pictures present with
                        // stale or missing chapters gives 2, and no picture rows gives 1 whatever
                        // the chapter state.
                        if (items != null && items.size () > 0) { //有下载的图片
                            int flag;
                            if (chapterCached) {
                                flag = 0;
                            } else {
                                flag = 2;
                            }
                            return flag;
                        } else {
                            return 1;
                        }
                    }
                })
                .subscribe (new Consumer<Integer> () {
                    @Override
                    public void accept(Integer integer) {
                        // In mode 0 no dialog is shown, so the dismiss listener is called directly
                        // here after the jump.
                        if (integer == 0) {
                            jumpToSection (activity, id, section, needRecord, autoPlay);
                            if (dismissListener != null) {
                                dismissListener.onDismiss ();
                            }
                        } else {
                            // 弹出progress对话框
                            ProgressDialogFragment fragment = ProgressDialogFragment.newInstance (id, section, integer, needRecord, autoPlay);
                            fragment.setOnDismissListener (dismissListener);
                            fragment.show (activity.getSupportFragmentManager (), "dlg_progress");
                        }
                    }
                }, new Consumer<Throwable> () {
                    @Override
                    public void accept(Throwable throwable) {
                        // 吞掉异常信息
                        ProgressDialogFragment fragment = ProgressDialogFragment.newInstance (id, section, 1, needRecord, autoPlay);
                        fragment.setOnDismissListener (dismissListener);
                        fragment.show (activity.getSupportFragmentManager (), "dlg_progress");
                    }
                });
    }

    public static void openBookFromStart(FragmentActivity activity, long id, boolean needRecord, boolean autoPlay) {
        // Same as openBookSection with section 0.
        openBookSection (activity, id, 0, needRecord, autoPlay);
    }

    private static float getChapterRefreshMinutes() {
        float out = 1.0f; //默认1分钟
        String timeStr = CustomParamHelper.getInstance (MainApplication.getInstance ()).getParam ("chapter_refresh_time");
        try {
            // The parameter is in seconds: "300" gives 5.0 minutes, while a missing, non-numeric,
            // zero or negative value keeps the 1-minute default, since parse failures are caught
            // below.
            long seconds = Long.parseLong (timeStr);
            if (seconds > 0) {
                out = ((float) seconds) / 60.0f;
            }
        } catch (Exception e) {
            e.printStackTrace ();
        }
        return out;
    }

    private static Observable<ResourceDetailSet> loadResourceDetail(final long id) {
        // Emits one ResourceDetailSet converted from the stored detail row, or an error when no
        // row exists; it never signals completion, and the consumers here only use the single
        // value or the error.
        return Observable.create (new ObservableOnSubscribe<ResourceDetailSet> () {
            @Override
            public void subscribe(ObservableEmitter<ResourceDetailSet> emitter) {
                EntityDetailTable record = BaseAppData
                        .getInstance (MainApplication.getInstance ())
                        .getEntityDetailDao ()
                        .getById (id);
                if (record != null) {
                    ResourceDetailSet detail = DataConvertHelper.convertToDetailSet (record);
                    emitter.onNext (detail);
                } else {
                    emitter.onError (new Throwable ());
                }
            }
        });
    }


    private static Observable<Object> checkChapterCached(final long id, final int mode) {
        // Emits a placeholder object when at least one chapter row exists for the given sort mode
        // and an error otherwise; openCachedBook uses only the signal, not the value.
        return Observable.create (
                new ObservableOnSubscribe<Object> () {
                    @Override
                    public void subscribe(ObservableEmitter<Object> emitter) {
                        List<EntityChapterTable> table = BaseAppData
                                .getInstance (MainApplication.getInstance ())
                                .getEntityChapterDao ()
                                .getChaptersAscending (
                                        id,
                                        1,
                                        mode
                                );

                        if (table != null && table.size () > 0) {
                            emitter.onNext (new Object ());
                        } else {
                            emitter.onError (new Throwable ());
                        }
                    }
                }
        );
    }

    /**
     * Returns true only when a network is connected and either Wi-Fi is up or the mobile
     * connection is not connected or not available. On mobile data alone it opens WifiTipActivity
     * and returns false. The book is not opened here in that case.
     */
    private static boolean checkNetworkAllowsPlay(FragmentActivity activity, long id, int section, boolean needRecord, boolean autoPlay) {
        //判断当前的网络
        boolean out = false;
        boolean isNetworkOk = NetUtil.isNetworkConnected (activity);
        if (!isNetworkOk) {
            ToastUtil.showCustomToast (activity.getString (R.string.tips_net_error_tips));
        } else {
            NetworkInfo info = NetUtil.getNetworkInfo (MainApplication.getInstance (), ConnectivityManager.TYPE_MOBILE);
            boolean flowAvailable = NetUtil.isWifiConnected (MainApplication.getInstance ());
            // Play is allowed on Wi-Fi, or when the mobile network has no info, is disconnected or
            // is unavailable; only an active mobile connection without Wi-Fi reaches the else
            // branch.
            if (flowAvailable || info == null || !info.isConnected () || !info.isAvailable ()) {
                out = true;
            } else {
                // The "user_no_wifi_play" preference defaults to true when unset, which selects
                // the branch sending action 0 with HBPlayerParams holding the book id, section and
                // flags.
                boolean tips = PreferencesUtil.getInstance (MainApplication.getInstance ()).getBooleanOr ("user_no_wifi_play", true);
                if (tips) {
                    Intent intent = new Intent (activity, WifiTipActivity.class);
                    Bundle bundle = new Bundle ();
                    bundle.putInt ("action", 0);
                    bundle.putInt ("type", 1);
                    bundle.putSerializable ("params", new HBPlayerParams (id, section, needRecord, autoPlay));
                    intent.putExtras (bundle);
                    activity.startActivity (intent);
                } else {
                    Intent intent = new Intent (activity, WifiTipActivity.class);
                    Bundle bundle = new Bundle ();
                    // This branch sends action 1 and no params, so WifiTipActivity receives no
                    // book details.
                    bundle.putInt ("action", 1);
                    bundle.putInt ("type", 1);
                    intent.putExtras (bundle);
                    activity.startActivity (intent);
                }
            }
        }
        return out;
    }

    private static void openBookWithDialog(FragmentActivity activity, final long id, final int section, final boolean needRecord, final boolean autoPlay) {
        // Passes a null dismiss listener, which openBookWithProgress checks before calling it in
        // mode 0.
        openBookWithProgress (activity, id, section, needRecord, autoPlay, null);
    }

    private static void openCachedBook(final FragmentActivity activity, final long id, final int section, final boolean needRecord, final boolean autoPlay) {
        // Even a downloaded book needs both its detail row and at least one chapter row for the
        // detail's sortType before the reader opens.
        loadResourceDetail (id)
                .flatMap (new Function<ResourceDetailSet, ObservableSource<?>> () {
                    @Override
                    public ObservableSource<?> apply(ResourceDetailSet detailSet) {
                        return checkChapterCached (id, detailSet.getResourceDetail ().sortType);
                    }
                })
                .subscribe (new Consumer<Object> () {
                    @Override
                    public void accept(Object o) {
                        jumpToSection (activity, id, section, needRecord, autoPlay);
                    }
                }, new Consumer<Throwable> () {
                    @Override
                    public void accept(Throwable throwable) {
                        // Missing data sends a downloaded book to the progress dialog path without
                        // the network check that openBookSection applies to books that are not
                        // downloaded.
                        openBookWithDialog (activity, id, section, needRecord, autoPlay);
                    }
                });
    }
}
