/*
 * Shows the downloaded chapters of one resource, picked by the id in the launch extras, and lets
 * the user play, download more or delete them. onCreate relies on the base class to build the
 * list, then wires the icons, wraps the list with an empty state, reads the extras and loads rows
 * from the download database. Deleting first needs the SafeLockActivity screen to return success,
 * which enters edit mode. Each delete then passes through the PermissonAspect around advice before
 * deleteItem calls DownloadManager.updateItem and removes the row. Tapping a row asks for storage
 * read permission and then opens either the video route or a JumpUtils page.
 */
package com.evronia.yayagushi.module.usercenter.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import dalsanex.ixrovik.mediaplayer.MediaPlayerUtils;
import dalsanex.ixrovik.mediaplayer.base.MusicItem;
import dalsanex.ixrovik.mediaplayer.core.PlayerController;

import com.evronia.lib.common.view.uistate.UiStateService;
import com.evronia.permissionlib.Permission;
import com.evronia.permissionlib.PermissionCallback;
import com.evronia.permissionlib.PermissionsUtil;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.PermissonAspect;
import com.evronia.yayagushi.aop.annotation.PermissonApply;
import com.evronia.yayagushi.base.BaseRecyclerAdapter;
import com.evronia.yayagushi.db.entity.ListenRecord;
import com.evronia.yayagushi.db.helper.ListenRecordDatabaseHelper;
import com.evronia.yayagushi.download.DownloadManager;
import com.evronia.yayagushi.download.db.DownloadDatabaseHelper;
import com.evronia.yayagushi.download.db.DownloadItem;
import com.evronia.yayagushi.event.DownloadCountChangeEvent;
import com.evronia.yayagushi.model.resource.ResourceChapterItem;
import com.evronia.yayagushi.module.setting.ui.activity.SafeLockActivity;
import com.evronia.yayagushi.module.usercenter.ui.adapter.DownloadItemDetailAdapter;
import com.evronia.yayagushi.pt.JumpManager;
import com.evronia.yayagushi.pt.JumpUtils;
import com.evronia.yayagushi.pt.ParameterValue;
import com.evronia.yayagushi.utils.AccountHelper;
import com.evronia.yayagushi.utils.ToastUtil;
import com.evronia.yayagushi.view.stateview.EmptyView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;

import java.lang.annotation.Annotation;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

public class DownloadItemDetailActivity extends BaseDownloadItemActivity<DownloadItem>
        implements DownloadItemDetailAdapter.OnItemDeleteListener {

    /**
     * Built once by the static block and reused for the join point made on each onItemDeleted
     * call.
     */
    public static JoinPoint.StaticPart onItemDeletedStaticPart = null;
    /**
     * Caches the PermissonApply annotation of onItemDeleted; it stays null until the first delete
     * performs the reflective lookup.
     */
    public static Annotation onItemDeletedAnnotation;

    public long entityId;
    public int resourceType;

    public UiStateService uiStateService;
    public DisposableObserver<List<DownloadItem>> dataObserver;

    static {
        initJoinPoints();
    }

    public static void initJoinPoints() {
        // The signature strings must keep matching onItemDeleted's declaration; the other
        // arguments are passed through as given.
        Factory factory = new Factory("DownloadItemDetailActivity.java", DownloadItemDetailActivity.class);
        onItemDeletedStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemDeleted",
                        "com.evronia.yayagushi.module.usercenter.ui.activity.DownloadItemDetailActivity",
                        "com.evronia.yayagushi.download.db.DownloadItem:int", "downloadItem:pos", "", "void"), 203);
    }

    public static final void deleteItem(final DownloadItemDetailActivity activity, final DownloadItem downloadItem, final int pos, JoinPoint joinPoint) {
        // The row, the count event and the play queue are touched only when the Observable from
        // updateItem emits; pos is the adapter position captured when delete was tapped.
        DownloadManager.getInstance(activity).updateItem(downloadItem.getMissionId(), true)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        activity.adapter.removeItemAt(pos);
                        // Tells EventBus subscribers that this missionId changed, with a count of
                        // 1.
                        EventBus.getDefault().post(new DownloadCountChangeEvent(downloadItem.getMissionId(), 1));
                        // Drops the deleted chapter from the player queue only if it is the item
                        // now playing.
                        activity.removePlayingItem(downloadItem.getChapterId());
                    }
                });
    }

    @Override
    public BaseRecyclerAdapter<DownloadItem> createAdapter() {
        DownloadItemDetailAdapter adapter = new DownloadItemDetailAdapter();
        // This activity receives both the delete and the click callbacks from the adapter.
        adapter.setItemDeleteListener(this);
        return adapter;
    }

    private void initDetailView() {
        setFirstIcon(R.drawable.icon_download_more_nevbar);
        setSecondIcon(R.drawable.icon_delete_download_nevbar);

        this.findViewById(R.id.first_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // resourceType is filled later by loadExtras, but it is read only when the icon is
                // tapped, by which time it is set.
                if (resourceType == 2) {
                    JumpManager.jumpToVideoWithDialog(DownloadItemDetailActivity.this, entityId, false, true);
                } else {
                    JumpManager.jumpToResourceDownload(DownloadItemDetailActivity.this, entityId, true);
                }
            }
        });
        // Edit mode is not entered directly: the lock screen opens with request code 10006, and
        // onActivityResult enters edit mode only when that screen returns RESULT_OK.
        this.findViewById(R.id.second_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到密码页
                startActivityForResult(new Intent(DownloadItemDetailActivity.this, SafeLockActivity.class), 10006);
            }
        });
        this.findViewById(R.id.cofirm_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitEditMode();
            }
        });

        UiStateService.Builder builder = new UiStateService.Builder();
        // The empty view's click listener does nothing, so the empty state offers no action.
        builder.addState("empty", new EmptyView(getString(R.string.download_empty_tips), getString(R.string.download_empty_remark), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }));
        uiStateService = builder.build();
        // Wrapping must be done before loadDownloadItems, which may show the empty state right
        // away.
        uiStateService.wrap(this.recyclerView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other request code, or a lock screen closed without success, leaves edit mode off.
        if (requestCode == 10006 && resultCode == RESULT_OK) {
            enterEditMode();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the base onCreate builds the views and adapter, initDetailView wraps the
        // list before loadExtras starts loading, and trackEvent runs last so it sees the entityId
        // from the extras.
        initDetailView();
        loadExtras();

        trackEvent("h4", entityId);
    }

    public final void loadExtras() {
        // Without extras, entityId and resourceType stay 0 and the title is empty; loading still
        // runs, with entityId 0.
        String resourceName = "";
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            this.entityId = bundle.getLong("id", 0);
            resourceName = bundle.getString("name", "");
            resourceType = bundle.getInt("resource_type", 0);
        }

        this.titleView.setText(resourceName);
        loadDownloadItems();
    }

    public final void loadDownloadItems() {
        // No scheduler is set, so the database query and onNext run synchronously on the thread
        // that calls subscribeWith; the emitter never calls onComplete.
        Observable<List<DownloadItem>> observable = Observable.create(new ObservableOnSubscribe<List<DownloadItem>>() {
            @Override
            public void subscribe(ObservableEmitter<List<DownloadItem>> emitter) throws Exception {
                List<DownloadItem> mDownloadItemList = DownloadDatabaseHelper.loadItemsByEntityAndChapter(entityId, AccountHelper.getUserId());
                emitter.onNext(mDownloadItemList);
            }
        });
        DisposableObserver<List<DownloadItem>> disposableObserver = new DisposableObserver<List<DownloadItem>>() {
            @Override
            public void onNext(List<DownloadItem> downloadItems) {
                // An empty result shows the empty state instead of rows; a non-empty one is
                // appended to the adapter.
                if (downloadItems.isEmpty()) {
                    uiStateService.showStateOnMainThread("empty");
                } else {
                    adapter.addItems(downloadItems);
                }
            }

            @Override
            public void onError(Throwable e) {
                // A query that throws ends in the same empty state as an empty result.
                uiStateService.showStateOnMainThread("empty");
            }

            @Override
            public void onComplete() {
            }
        };
        observable.subscribeWith(disposableObserver);
        // Kept so onDestroy can dispose it.
        dataObserver = disposableObserver;
    }

    public final void enterEditMode() {
        ((DownloadItemDetailAdapter) adapter).setEditMode(true);
        // In edit mode the action icons hide and only the confirm icon shows; exitEditMode
        // reverses this.
        actionGroup.setVisibility(View.GONE);
        confirmView.setVisibility(View.VISIBLE);
    }

    public final void exitEditMode() {
        ((DownloadItemDetailAdapter) adapter).setEditMode(false);
        actionGroup.setVisibility(View.VISIBLE);
        confirmView.setVisibility(View.GONE);
        // If deletes in edit mode emptied the list, leaving edit mode switches to the empty state.
        if (adapter != null && adapter.getItems() != null && adapter.getItems().isEmpty()) {
            uiStateService.showStateOnMainThread("empty");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != dataObserver) {
            dataObserver.dispose();
        }
    }

    /**
     * 交给PermissonAspect处理：先检查注解中的权限，再执行deleteItem
     */
    @Override
    @PermissonApply({"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"})
    public void onItemDeleted(final DownloadItem downloadItem, final int pos) {
        try {
            // The join point records this activity as both this and target, with pos boxed as its
            // second argument.
            JoinPoint joinPoint = Factory.makeJP(onItemDeletedStaticPart, this, this, downloadItem, Conversions.intObject(pos));
            PermissonAspect aspect = PermissonAspect.aspectOf();
            // The order of entries must match the indices DeleteItemClosure.run reads.
            Object[] state = {this, downloadItem, Conversions.intObject(pos), joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new DeleteItemClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = onItemDeletedAnnotation;
            // The reflective lookup runs only on the first call; later calls reuse the cached
            // annotation.
            if (annotation == null) {
                annotation = DownloadItemDetailActivity.class.getDeclaredMethod("onItemDeleted", DownloadItem.class, int.class)
                        .getAnnotation(PermissonApply.class);
                onItemDeletedAnnotation = annotation;
            }
            // Whether deleteItem runs is left to aroundRequestPermission; proceeding the join
            // point calls DeleteItemClosure.run, which calls deleteItem.
            aspect.aroundRequestPermission(proceedingJoinPoint, (PermissonApply) annotation);
        } catch (Throwable throwable) {
            // Any Throwable, checked or not, is rethrown unchanged and unwrapped.
            throw sneakyThrow(throwable);
        }
    }

    public final void removePlayingItem(long audioId) {
        PlayerController playerControl = MediaPlayerUtils.getInstance().getPlayerController();
        // Nothing is removed when there is no controller or no current item.
        if (playerControl == null || playerControl.getCurrentItem() == null) {
            return;
        }
        MusicItem musicItem = playerControl.getCurrentItem();
        ResourceChapterItem resourceChapterItem = (ResourceChapterItem) musicItem.getData();
        // Both the parent resource id and the chapter id must match; every other item in the queue
        // is left in place.
        if (resourceChapterItem.parentId == entityId && resourceChapterItem.chapterItem.id == audioId) {
            playerControl.getQueue().remove(musicItem);
        }
    }

    @Override
    public void onItemClick(final DownloadItem downloadItem, int pos) {
        // The permission request wraps the whole navigation; if it is denied, only a toast is
        // shown.
        PermissionsUtil.getInstance().requestPermissions(this, new PermissionCallback() {
            @Override
            public void onPermissionResult(Permission permission) {
                if (permission.granted) {
                    // A resource flag of 2 goes to the video route, passing whether a listen
                    // record exists for this entityId; any other value opens JumpUtils page type
                    // 24 with the item's entity id, chapter id and section.
                    if (downloadItem.getResourceFlag() == 2) {
                        //判断是否在听列表中
                        ListenRecord listenRecord = ListenRecordDatabaseHelper.getRecordById(entityId);
                        JumpManager.jumpToVideoWithOptions(DownloadItemDetailActivity.this, entityId, downloadItem.getSection(), true, listenRecord != null);
                    } else {
                        ParameterValue parameterValue = JumpUtils.getInstance().newParameterValueForType(24);
                        parameterValue.putLong("id", downloadItem.getEntityId());
                        parameterValue.putLong("audioId", downloadItem.getChapterId());
                        parameterValue.putInt2("section", downloadItem.getSection());
                        parameterValue.setAnimations(R.anim.act_panel_in_anim, R.anim.act_panel_out_anim);
                        parameterValue.start(DownloadItemDetailActivity.this);
                    }
                } else {
                    ToastUtil.showCustomToast(MainApplication.getInstance().getResources().getString(R.string.permission_not_grant));
                }
            }
        }, "android.permission.READ_EXTERNAL_STORAGE");
    }

    @Override
    public String getPageName() {
        return "已下载章节列表页";
    }

    // 原样抛出受检异常，无需声明
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so it never fails at runtime; at the call site T
        // is inferred as an unchecked type, so checked exceptions pass without a throws clause.
        // The method always throws and never returns.
        throw (T) thrown;
    }
}
