/*
 * Loads an anchor's home page by zipping two model streams, the anchor's profile and one page of
 * the anchor's resources, into a single list of typed AnchorHomeData items for the view. The
 * loadType argument drives the whole flow: first loads show a loading overlay and can end in empty
 * or error overlays, while load-more requests drop the profile header and report the end of the
 * list with a toast. The arguments of the last call are kept in fields so the overlay retry
 * buttons can repeat the request. Subscriptions are registered with the base presenter, and
 * release() also releases the overlay service.
 */
package com.evronia.yayagushi.module.anthor.mvp.presenter;

import android.view.View;

import com.zensaria.lib.arms.mvp.BasePresenter;
import com.evronia.lib.common.utils.CollectionsUtil;
import com.evronia.lib.common.utils.NetUtil;
import com.evronia.lib.common.view.uistate.UiStateService;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.model.account.UserDetail;
import com.evronia.yayagushi.model.anthor.AnchorHome;
import com.evronia.yayagushi.model.anthor.AnchorHomeData;
import com.evronia.yayagushi.module.anthor.mvp.contract.AnchorHomeContract;
import com.evronia.yayagushi.module.anthor.mvp.model.IAnchorHomeDataModel;
import com.evronia.yayagushi.utils.ToastUtil;
import com.evronia.yayagushi.view.stateview.EmptyPicView;
import com.evronia.yayagushi.view.stateview.ErrorView;
import com.evronia.yayagushi.view.stateview.LoadingView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

public class AnchorHomePresenter extends BasePresenter<IAnchorHomeDataModel, AnchorHomeContract.View> {

    /**
     * Built once in the constructor; it wraps the view's state container and switches between the
     * content and the loading, empty and error overlays.
     */
    private UiStateService stateService;
    /**
     * Together with pageIndex and userId, holds the arguments of the most recent loadHomeData
     * call, used only by the overlay retry handlers.
     */
    private int sortType;
    private int pageIndex;
    private String userId;

    public AnchorHomePresenter(IAnchorHomeDataModel model, AnchorHomeContract.View rootView) {
        super(model, rootView);
        // The view must already have its state view available when the presenter is constructed.
        initStateView(rootView.getStateView());
    }

    @Override
    public void release() {
        super.release();
        if (stateService != null) {
            stateService.release();
        }
    }

    // loadType 0: first load with loading/error states, 2: load more
    public void loadHomeData(final String userId, final int pageIndex, final int sortType, final int pageSize, final int loadType) {
        // Stored before any request starts, so a retry tapped on an overlay repeats this exact
        // request.
        this.userId = userId;
        this.sortType = sortType;
        this.pageIndex = pageIndex;

        //获取主播信息
        Observable<UserDetail> detailObservable = model.fetchUserDetail(userId).map(new Function<UserDetail, UserDetail>() {
            @Override
            public UserDetail apply(UserDetail userDetail) throws Exception {
                // On load more, the real profile is replaced by an empty UserDetail instead of
                // null because RxJava 2 does not allow a mapper to return null; the zip step then
                // skips the header for loadType 2.
                if (loadType==2){
                    return new UserDetail();
                }else{
                    return userDetail;
                }
            }
        });
        //获取主播作品
        Observable<List<AnchorHome.ResourceList>> announcerObservable = model.fetchAnchorHome(272, pageIndex, userId, pageSize, sortType)
                .map(new Function<AnchorHome, List<AnchorHome.ResourceList>>() {
                    @Override
                    public List<AnchorHome.ResourceList> apply(AnchorHome anchorHome) throws Exception {
                        return anchorHome.resourceList;
                    }
                });
        // This chain sets no scheduler itself, so the overlay changes go through the OnMainThread
        // variants of the state service.
        DisposableObserver<List<AnchorHomeData>> observer = new DisposableObserver<List<AnchorHomeData>>() {
            @Override
            public void onNext(List<AnchorHomeData> anchorHomeDatas) {
                // Clears any loading overlay before the result is shown or another state is
                // chosen.
                stateService.restoreContentOnMainThread();
                if (loadType == 2) {
                    // Example: a load more that returns no resources produces only the type 4
                    // placeholder with a null resource, so the end-of-list toast appears and
                    // nothing is appended.
                    if (CollectionsUtil.isEmpty(anchorHomeDatas) || anchorHomeDatas.get(0).resource == null) {
                        ToastUtil.showCustomToast("到底啦");
                    } else {
                        getHomeView().showAnchorHomeData(anchorHomeDatas, loadType);
                    }
                } else {
                    if (!CollectionsUtil.isEmpty(anchorHomeDatas)) {
                        // Both view getters return the same view field.
                        getAnchorView().showAnchorHomeData(anchorHomeDatas, loadType);
                    } else {
                        stateService.showStateOnMainThread("empty");
                    }
                }


            }

            @Override
            public void onError(Throwable e) {
                stateService.restoreContentOnMainThread();
                // Only a first load replaces the content with the error overlay; other load types
                // keep the list on screen and show a toast only when the network is unavailable,
                // otherwise failing silently.
                if (loadType == 0) {
                    stateService.showStateOnMainThread("error");
                } else {
                    if (!NetUtil.isNetworkAvailable(MainApplication.getInstance())) {
                        ToastUtil.showCustomToast(MainApplication.getInstance().getResources().getString(R.string.tips_net_error));
                    }
                }
            }

            @Override
            public void onComplete() {

            }
        };
        // Zip waits for one emission from each stream and pairs them; an error from either stream
        // goes to onError.
        Observable.zip(announcerObservable, detailObservable, new BiFunction<List<AnchorHome.ResourceList>, UserDetail, List<AnchorHomeData>>() {
            @Override
            public List<AnchorHomeData> apply(List<AnchorHome.ResourceList> resourceLists, UserDetail userDetail) throws Exception {

                List<AnchorHomeData> datas = new ArrayList<>();
                // header item with the anchor's details
                if (userDetail != null && loadType!=2) {
                    datas.add(new AnchorHomeData(3, pageIndex, null, userDetail));
                }
                if (!CollectionsUtil.isEmpty(resourceLists)) {
                    for (AnchorHome.ResourceList resourceList : resourceLists) {
                        // Each resource item carries its own resourceType as the list item type,
                        // along with the page it came from.
                        datas.add(new AnchorHomeData(resourceList.resourceType, pageIndex, resourceList, null));
                    }
                }
                // placeholder item when the anchor has no resources
                if (userDetail!=null &&CollectionsUtil.isEmpty(resourceLists)){
                    datas.add(new AnchorHomeData(4, pageIndex, null, userDetail));
                }
                return datas;
            }
        }).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                // Only first loads show the loading overlay; refreshes and load more keep the
                // current content visible.
                if (loadType == 0) {
                    stateService.showStateOnMainThread("loading");
                }
            }
        }).subscribeWith(observer);
        // Registers the observer so the base presenter can dispose it on release.
        addDisposable(observer);
    }

    private AnchorHomeContract.View getHomeView() {
        return view;
    }

    private AnchorHomeContract.View getAnchorView() {
        return view;
    }

    /**
     * Wraps the given content view with three overlays; the empty and error retry buttons both
     * reload with the stored user, page and sort, a page size of 20 and loadType 0.
     */
    private void initStateView(View baseContent) {
        UiStateService.Builder builder = new UiStateService.Builder();
        builder.addState("loading", new LoadingView());
        builder.addState("empty", new EmptyPicView(baseContent.getContext().getResources().getString(R.string.tip_cannot_find_content),
                baseContent.getContext().getResources().getString(R.string.tip_try_see_other), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadHomeData(userId, pageIndex, sortType, 20, 0);
            }
        }));
        builder.addState("error", new ErrorView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadHomeData(userId, pageIndex, sortType, 20, 0);
            }
        }));
        stateService = builder.build();
        // Wrap must come after build, because the overlays attach to the content view's container.
        stateService.wrap(baseContent);
    }
}
