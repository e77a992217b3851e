/*
 * Shows the user-center home screen: a header with the listening report and an empty hint, then a
 * one-column list of listen records with an edit mode. loadPage, login events and update events
 * ask ListenReportPresenter for data, which comes back through showReport and updateRecords.
 * Tapping delete goes through jumpToSafe, whose MediaPlayAspect advice may proceed into
 * startSafeLock to open SafeLockActivity, and a successful result turns on edit mode. Deleting one
 * record marks it in the database on an IO thread, reloads the recent records and rebuilds the
 * list on the main thread.
 */
package com.evronia.yayagushi.module.usercenter.ui.fragment;

import android.content.Intent;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evronia.widget.horzontalrefresh.ui.HorizontalSmoothRefreshLayout;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.base.BaseRecyclerAdapter;
import com.evronia.yayagushi.base.BaseRecyclerFragment;
import com.evronia.yayagushi.db.helper.ListenRecordDatabaseHelper;
import com.evronia.yayagushi.db.entity.ListenRecord;
import com.evronia.yayagushi.event.LoginSuccessEvent;
import com.evronia.yayagushi.event.UpdateListenRecordListEvent;
import com.evronia.yayagushi.event.UsercenterEditModelEvent;
import com.evronia.yayagushi.model.account.BabyInfo;
import com.evronia.yayagushi.model.usercenter.ListenReportInfo;
import com.evronia.yayagushi.module.common.HeaderDelDecoration;
import com.evronia.yayagushi.module.setting.ui.activity.SafeLockActivity;
import com.evronia.yayagushi.module.usercenter.mvp.contract.ListenReportContract;
import com.evronia.yayagushi.module.usercenter.mvp.model.ListenReportDataModel;
import com.evronia.yayagushi.module.usercenter.mvp.presenter.ListenReportPresenter;
import com.evronia.yayagushi.module.usercenter.ui.adapter.UserCenterAdapter;
import com.evronia.yayagushi.utils.AccountHelper;
import com.evronia.yayagushi.view.EditTitleView;
import com.evronia.yayagushi.view.UserCenterResult;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.lang.annotation.Annotation;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的-首页
 */

public class UserCenterFragment extends BaseRecyclerFragment<ListenRecord> implements ListenReportContract.View, UserCenterAdapter.OnDeleteClickListener {
    /**
     * Describes the execution of jumpToSafe for the join points it builds; the static block fills
     * it before any call.
     */
    private static JoinPoint.StaticPart jumpToSafeStaticPart = null;
    // cached @MediaPlayApply annotation of jumpToSafe
    private static Annotation jumpToSafeAnnotation;
    private View rootView;
    private EditTitleView titleView;
    private ListenReportPresenter presenter;
    private UserCenterResult headerView;
    // 数据库检测过程订阅对象，用于取消订阅
    private DisposableObserver<List<ListenRecord>> recordObserver;

    static {
        initStaticParts();
    }

    /**
     * Builds the static part from jumpToSafe's name, declaring class, int parameter and void
     * return.
     */
    private static void initStaticParts() {
        Factory factory = new Factory("UserCenterFragment.java", UserCenterFragment.class);
        jumpToSafeStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "jumpToSafe", "com.evronia.yayagushi.module.usercenter.ui.fragment.UserCenterFragment",
                "int", "type", "", "void"), 119);
    }

    @Override
    protected void loadPage(int paramInt) {
        // The report is fetched only for a logged-in user; records are loaded either way, with the
        // page index and 20.
        if (AccountHelper.isLogin()) {
            presenter.getListenReport();
        }
        presenter.loadRecords(paramInt, 20);
    }

    @Override
    protected BaseRecyclerAdapter<ListenRecord> createAdapter() {
        // Passes headerView, which only initViews assigns, and registers this fragment to receive
        // onDeleteClick.
        UserCenterAdapter adapter = new UserCenterAdapter(headerView);
        adapter.setOnDeleteClickListener(this);
        return adapter;
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new HeaderDelDecoration();
    }

    @Override
    protected int getSpanCount(int paramInt) {
        return 1;
    }

    @Override
    protected View createView(LayoutInflater paramLayoutInflater, @Nullable ViewGroup paramViewGroup) {
        rootView = paramLayoutInflater.inflate(R.layout.usercenter_frg_home, paramViewGroup, false);
        // initViews needs rootView set first, since it looks up the title and refresh views inside
        // it.
        initViews(paramViewGroup);
        return rootView;
    }

    private void initViews(ViewGroup paramViewGroup) {

        headerView = (UserCenterResult) LayoutInflater.from(getActivity()).inflate(R.layout.usercenter_header, paramViewGroup, false);
        titleView = (EditTitleView) rootView.findViewById(R.id.edit_title_view);
        titleView.setDeleteImg(View.INVISIBLE);
        // The first flag sets the adapter's edit mode; leaving edit mode with the second flag set
        // calls jumpToSafe(0), which opens no screen because startSafeLock returns early for 0.
        titleView.setOnEdidModelListener(new EditTitleView.OnEdidModelListener() {
            @Override
            public void onEditModel(boolean paramBoolean1, boolean paramBoolean2) {
                ((UserCenterAdapter)adapter).setEditMode(paramBoolean1);
                if ((!paramBoolean1) && (paramBoolean2)) {
                    jumpToSafe(0);
                }
            }
        });
        BabyInfo babyInfo = AccountHelper.getBaby();
        // Falls back to the mine string when no baby is stored; the login handler repeats this
        // rule.
        titleView.setTitle((babyInfo == null) ? getString(R.string.usercenter_mine) : babyInfo.name);
        refreshLayout = (HorizontalSmoothRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        refreshLayout.setDisableRefresh(true);

        presenter = new ListenReportPresenter(new ListenReportDataModel(),this);

        titleView.setOnDeleteListener(new EditTitleView.OnDeleteListener() {
            @Override
            public void OnDelete() {
                // Any nonzero type, such as this 1, makes startSafeLock open SafeLockActivity.
                jumpToSafe(1);
            }
        });
    }

    // body of jumpToSafe, run by the aspect's closure
    static final void startSafeLock(UserCenterFragment fragment, int paramInt, JoinPoint joinPoint) {
        // Type 0 returns without opening a screen; any other value starts SafeLockActivity, whose
        // result arrives in onActivityResult under request code 10004.
        if (paramInt == 0) {
            return;
        }
        fragment.startActivityForResult(new Intent(fragment.getActivity(), SafeLockActivity.class), 10004);
    }

    @MediaPlayApply(value = "click3.mp3")
    private void jumpToSafe(int paramInt) {
        try {
            // Builds the join point from the static part, with this fragment as both this and
            // target and the boxed type as its argument.
            JoinPoint joinPoint = Factory.makeJP(jumpToSafeStaticPart, this, this, Conversions.intObject(paramInt));
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            // run reads this array by index, 0 fragment, 1 boxed type, 2 join point, so the order
            // must match it.
            Object[] state = {this, Conversions.intObject(paramInt), joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new UserCenterFragment$AjcClosure1(state).linkClosureAndJoinPoint(69648);
            // Looks the annotation up by reflection on the first call and caches it in the static
            // field; later calls reuse it.
            Annotation annotation = jumpToSafeAnnotation;
            if (annotation == null) {
                annotation = UserCenterFragment.class.getDeclaredMethod("jumpToSafe", int.class)
                        .getAnnotation(MediaPlayApply.class);
                jumpToSafeAnnotation = annotation;
            }
            // startSafeLock runs only if the advice proceeds on this join point.
            aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            // Lets a checked exception from the advice leave this method without a throws clause.
            throw rethrow(throwable);
        }
    }

    @Override
    public void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent) {
        super.onActivityResult(paramInt1, paramInt2, paramIntent);
        // -1 is Activity.RESULT_OK, so only a successful result for request 10004 turns on edit
        // mode.
        if ((paramInt1 == 10004) && (paramInt2 == -1)) {
            titleView.showEditModel();
        }
    }

    @Override
    protected int getColumnCount() {
        return 1;
    }

    @Override
    public void showReport(ListenReportInfo paramListenReportInfo) {
        headerView.setReportData(paramListenReportInfo);
    }

    @Override
    public void updateRecords(List<ListenRecord> paramList, int paramInt) {
        // A non-empty list is appended when paramInt is 2 and replaces the items otherwise; an
        // empty list clears the items and shows the empty hint unless paramInt is 2, in which case
        // the current items stay.
        if ((paramList != null) && (paramList.size() > 0)) {
            if (paramInt == 2) {
                adapter.addItems(paramList);
            } else {
                adapter.replaceItems(paramList);
            }
            titleView.setDeleteImg(View.VISIBLE);
            headerView.setEmptyListen(View.GONE);
        } else if (paramInt != 2) {
            adapter.clearItems();
            headerView.setEmptyListen(View.VISIBLE);
        }
        // Load-more is disabled after every response, whatever the list size.
        refreshLayout.setDisablePerformLoadMore(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginSuccessEvent paramLoginSuccessEvent) {
        BabyInfo babyInfo = AccountHelper.getBaby();
        titleView.setTitle((babyInfo == null) ? getResources().getString(R.string.usercenter_mine) : babyInfo.name);
        headerView.initLoginView();

        // After login both the report and the records for index 0 are reloaded, even though
        // loadPage skipped the report while logged out.
        presenter.getListenReport();
        presenter.loadRecords(0, 20);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateListenRecordListEvent event) {
        // Reloads records with index 1 only; the report is not fetched again.
        presenter.loadRecords(1, 20);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditModelCancel(UsercenterEditModelEvent event) {
        ((UserCenterAdapter)adapter).setEditMode(false);
        // The adapter always leaves edit mode, while the event's editMode flag is passed on to the
        // title view.
        titleView.cancelEditModel(event.editMode);
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public void onDeleteClick(final int position, final long id, int type) {
        // The observer is kept in recordObserver so onDestroy can dispose it; each later delete
        // overwrites the field.
        recordObserver = Observable.create(new ObservableOnSubscribe<List<ListenRecord>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ListenRecord>> e) throws Exception {
                // 删除
                ListenRecordDatabaseHelper.updateRecordState(id, 2);
                // Emits the whole recent list after the update rather than removing one item, so
                // the adapter is rebuilt from the database.
                e.onNext(ListenRecordDatabaseHelper.getRecentRecords());
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<List<ListenRecord>>() {

                    @Override
                    public void onNext(List<ListenRecord> value) {
                        handleRecords(value);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleRecords(List<ListenRecord> records) {
                        // 异步任务加载听过的
                        adapter.replaceItems(records);
                        // Delete icon and empty hint follow the new list: a null or empty list
                        // hides the icon and shows the hint.
                        titleView.setDeleteImg((records != null && records.size() > 0) ? View.VISIBLE : View.INVISIBLE);
                        headerView.setEmptyListen((records != null && records.size() > 0) ? View.GONE : View.VISIBLE);
                        List<ListenRecord> append = adapter.getItems();
                        // When the rebuilt list holds no items, edit mode is cancelled through the
                        // title view.
                        if (append != null && append.size() == 0) {
                            titleView.cancelEditModel(true);
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing keeps a pending delete result from reaching handleRecords after the fragment
        // is destroyed.
        if(recordObserver != null){
            recordObserver.dispose();
        }
    }

    /**
     * The unchecked cast to T lets any Throwable, checked ones included, be thrown without being
     * declared; the RuntimeException return type only lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
