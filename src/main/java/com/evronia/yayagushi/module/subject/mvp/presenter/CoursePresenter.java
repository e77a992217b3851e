/*
 * Presents the course screen through three requests: course levels, the course list, and
 * cursor-paged resources. Each request first records ids in shared fields, then subscribes and
 * moves the wrapped content view between loading, empty and error overlays, which are built once
 * in the constructor. Paging keeps its position in cursor and blocks overlapping requests with
 * loadingMore. The recorded subjectId and levelId let the empty and error views retry
 * loadCourseList with the same ids.
 */
package com.evronia.yayagushi.module.subject.mvp.presenter;

import android.text.TextUtils;
import android.view.View;

import com.zensaria.lib.arms.mvp.BasePresenter;
import com.evronia.lib.common.view.uistate.UiStateService;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.model.subject.CourseLevelData;
import com.evronia.yayagushi.model.subject.CourseResourceData;
import com.evronia.yayagushi.model.subject.SubjectBaseData;
import com.evronia.yayagushi.module.subject.mvp.contract.CourseContract;
import com.evronia.yayagushi.utils.ToastUtil;
import com.evronia.yayagushi.view.stateview.EmptyPicView;
import com.evronia.yayagushi.view.stateview.ErrorView;
import com.evronia.yayagushi.view.stateview.LoadingView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

public class CoursePresenter extends BasePresenter<CourseContract.ICourseModel, CourseContract.ICourseView> {
    /**
     * Ids of the last request: subjectId receives the resourceId argument and levelId receives the
     * subjectId argument, matching the order in which the retry in initStateService passes them
     * back to loadCourseList.
     */
    public long subjectId, levelId;

    public CoursePresenter(CourseContract.ICourseModel model, CourseContract.ICourseView rootView) {
        super(model, rootView);
        initStateService(rootView.getStateView());
    }

    @Override
    public void release() {
        super.release();
        if (uiState != null) {
            uiState.release();
        }
    }

    public UiStateService uiState;

    /**
     * Same flow as CourseLevelListPresenter.loadLevels; it records subjectId, but the retry
     * handlers here call loadCourseList, not this method.
     */
    public void loadLevels(final long subjectId, final int sort) {
        this.subjectId = subjectId;
        DisposableObserver<CourseLevelData> disposableObserver = model.loadLevels(subjectId, sort)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        uiState.showStateOnMainThread("loading");
                    }
                })
                .subscribeWith(new DisposableObserver<CourseLevelData>() {
                    @Override
                    public void onNext(CourseLevelData levelData) {
                        uiState.restoreContentOnMainThread();
                        if (levelData != null) {
                            view.showLevels(levelData);
                        } else {
                            uiState.showStateOnMainThread("empty");
                            view.showLevelsEmpty();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        uiState.restoreContentOnMainThread();
                        uiState.showStateOnMainThread("error");
                        view.showLevelsEmpty();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        addDisposable(disposableObserver);
    }


    /**
     * 记录 分页相关数据
     */
    public String cursor = "";
    /**
     * True from the start of a request until onNext or onError, so a loadResources call made in
     * between returns at once.
     */
    public boolean loadingMore;

    /**
     * loadType 0 is a first load with the loading overlay, and 2 is a load-more that keeps the
     * current list when a page is empty or fails. Any other value reloads from the start without
     * an overlay.
     */
    public void loadResources(final long resourceId, final long subjectId, final long catalogId, final int sort,  final int loadType) {
        if (loadingMore) {
            return;
        }
        // Every load except a load-more starts over from an empty cursor, which also clears the
        // end-of-list marker.
        if (loadType != 2) {
            cursor = "";
        }
        // Only a load-more can reach this check, since the other types have just cleared the
        // cursor; "-10000" marks that the last page was already seen, so a toast replaces the
        // request.
        if (TextUtils.equals(cursor, "-10000")) {
            ToastUtil.showCustomToast("到底啦");
            return;
        }

        // Recorded for the empty and error retry, which calls loadCourseList with these two
        // fields.
        this.subjectId = resourceId;
        this.levelId = subjectId;
        // Set only after the early returns, once a request will actually be made.
        loadingMore = true;
        // 20 follows the cursor and the caller's sort follows 20, filling the model's sort and
        // order positions; the size checks below treat 20 items as a full page.
        DisposableObserver<CourseResourceData> disposableObserver = model.loadResources(resourceId, subjectId, catalogId, cursor, 20, sort)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Only a first load covers the content with the loading overlay; load-more
                        // and refresh keep the current list visible.
                        if (loadType == 0) {
                            uiState.showStateOnMainThread("loading");
                        }
                    }
                })
                .subscribeWith(new DisposableObserver<CourseResourceData>() {
                    @Override
                    public void onNext(CourseResourceData resourceData) {
                        // Released here and in onError, the two paths in this observer that end a
                        // request.
                        loadingMore = false;
                        uiState.restoreContentOnMainThread();
                        if (resourceData != null && resourceData.resourceList != null
                                && resourceData.resourceList.size() > 0) {
                            List<CourseResourceData.ResourceListBean> resourceList = resourceData.resourceList;
                            // A short page is the last one: for example, 13 items are shown and
                            // the cursor becomes "-10000", so the next load-more only shows the
                            // toast.
                            if (resourceList.size() < 20) {
                                cursor = "-10000";
                                view.showResources(loadType, resourceData.attachColumn, resourceList);
                                return;
                            } else {
                                // A full page moves the cursor to the last item's referId: a page
                                // ending at referId 587 makes the next load-more send "587".
                                int lastIndex = resourceList.size() - 1;
                                String checkCursor = String.valueOf(resourceList.get(lastIndex).referId);
                                if (!TextUtils.equals(cursor, checkCursor)) {
                                    cursor = checkCursor;
                                    view.showResources(loadType, resourceData.attachColumn, resourceList);
                                    return;
                                } else {
                                    cursor = "-10000";
                                }
                            }
                        }

                        // Reached for a null, empty or repeated page; a load-more leaves the
                        // existing list untouched, while other loads show the empty overlay.
                        if (loadType != 2) {
                            view.showResourcesEmpty();
                            uiState.showStateOnMainThread("empty");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingMore = false;
                        uiState.restoreContentOnMainThread();
                        // A failed load-more only releases the guard and leaves the cursor
                        // unchanged, so the same page can be requested again.
                        if (loadType != 2) {
                            view.showResourcesEmpty();
                            uiState.showStateOnMainThread("error");
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        addDisposable(disposableObserver);
    }

    public void loadCourseList(final long resourceId, final long subjectId, final int loadType, final int sort) {
        this.subjectId = resourceId;
        this.levelId = subjectId;
        DisposableObserver<SubjectBaseData> disposableObserver = model.loadCourseList(resourceId, subjectId, sort)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (loadType == 0) {
                            uiState.showStateOnMainThread("loading");
                        }

                    }
                })
                .subscribeWith(new DisposableObserver<SubjectBaseData>() {
                    @Override
                    public void onNext(SubjectBaseData subjectBaseData) {
                        uiState.restoreContentOnMainThread();
                        // A non-null courseList counts as content even with no items; only a null
                        // result or a null list is treated as empty.
                        if (subjectBaseData != null && subjectBaseData.courseList != null) {
                            view.showCourseList(loadType, subjectBaseData);
                        } else {
                            if (loadType != 2) {
                                view.showCourseListEmpty();
                                uiState.showStateOnMainThread("empty");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        uiState.restoreContentOnMainThread();
                        // As with resources, loadType 2 suppresses the empty and error overlays.
                        if (loadType != 2) {
                            view.showCourseListEmpty();
                            uiState.showStateOnMainThread("error");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        addDisposable(disposableObserver);
    }


    /**
     * Runs from the constructor. Both retry handlers reload the course list as a first load
     * (loadType 0) with sort 272, using the ids stored by the last loadResources or loadCourseList
     * call.
     */
    public final void initStateService(View contentView) {
        UiStateService.Builder builder = new UiStateService.Builder();
        builder.addState("loading", new LoadingView())
                .addState("empty", new EmptyPicView(
                        contentView.getContext().getResources().getString(R.string.tip_cannot_find_content),
                        contentView.getContext().getResources().getString(R.string.tip_try_see_other), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadCourseList(subjectId, levelId, 0, 272);
                    }
                }))
                .addState("error", new ErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadCourseList(subjectId, levelId, 0, 272);
                    }
                }));
        uiState = builder.build();
        uiState.wrap(contentView);
    }
}
