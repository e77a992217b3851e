/*
 * Loads account-settings data for the view: each load method subscribes a DisposableObserver to a
 * model observable and forwards the result to the matching view callback. No schedulers are
 * applied here, so the thread that reaches the view depends on the model's observable. Each
 * observer is handed to addDisposable right after subscribing.
 */
package com.evronia.yayagushi.module.account.mvp.presenter;

import com.zensaria.lib.arms.mvp.BasePresenter;
import com.evronia.yayagushi.model.account.QiniuToken;
import com.evronia.yayagushi.model.account.UserDetail;
import com.evronia.yayagushi.module.account.mvp.contract.AccountSettingContract;
import com.evronia.yayagushi.module.account.mvp.model.IAccountSettingDataModel;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;

/**
 * 账户设置相关Presenter
 */
public class AccountSettingPresenter extends BasePresenter<IAccountSettingDataModel, AccountSettingContract.View> {

  public AccountSettingPresenter(IAccountSettingDataModel dataModel, AccountSettingContract.View view) {
    super(dataModel, view);
  }

  public void loadQiniuToken(int uploadType) {
    Observable<QiniuToken> observable = model.fetchQiniuToken(uploadType);

    DisposableObserver disposableObserver = new DisposableObserver<QiniuToken>() {
      @Override
      public void onNext(@NonNull QiniuToken qiniuToken) {
        view.showQiniuToken(qiniuToken);
      }

      @Override
      public void onError(@NonNull Throwable e) {
        // A failed token fetch is reported as null, so showQiniuToken has to accept null.
        view.showQiniuToken(null);
      }

      @Override
      public void onComplete() {

      }
    };

    observable.subscribeWith(disposableObserver);
    addDisposable(disposableObserver);
  }

  public void loadUserDetail() {
    Observable<UserDetail> observable = model.fetchUserDetail();

    DisposableObserver disposableObserver = new DisposableObserver<UserDetail>() {
      @Override
      public void onNext(UserDetail userDetail) {
        view.showUserDetail(userDetail);
      }

      // Errors are swallowed here; the view gets no callback at all when the detail fetch fails.
      @Override
      public void onError(Throwable e) {
      }

      @Override
      public void onComplete() {

      }
    };

    observable.subscribeWith(disposableObserver);
    addDisposable(disposableObserver);
  }

}
