/*
 * Drives each login flow for the login view. Every login method builds an RxJava chain that runs a
 * login request, usually follows it with getUserDetail, shows loading on subscribe and delivers
 * results on the Android main thread. A successful login posts a LoginSuccessEvent on the default
 * EventBus and then calls handleLoginSuccess; every failure goes through showLoginFailure, which
 * hides loading and turns the throwable into an error code and message. loginWithAuthToken instead
 * ends with an auth ticket passed to showAuthTicket. Each observer is handed to addDisposable
 * after subscribing.
 */
package com.evronia.yayagushi.module.account.mvp.presenter;

import com.zensaria.lib.arms.mvp.BasePresenter;
import com.evronia.lib.common.utils.NetUtil;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.cfglib.Cfg;
import com.evronia.yayagushi.event.LoginSuccessEvent;
import com.evronia.yayagushi.model.account.UserDetail;
import com.evronia.yayagushi.model.account.UserInfo;
import com.evronia.yayagushi.module.account.mvp.contract.LoginContract;
import com.evronia.yayagushi.module.account.mvp.model.IUserDataModel;
import com.evronia.yayagushi.server.ServerFactory;
import com.evronia.yayagushi.server.error.RxThrowableException;
import com.evronia.yayagushi.social.auth.model.AuthBaseToken;
import com.evronia.yayagushi.social.auth.model.AuthTicketInfo;
import com.evronia.yayagushi.social.constant.Authorize;
import com.evronia.yayagushi.task.ErrorCodeHelper;
import com.evronia.yayagushi.utils.Utils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class LoginPresenter extends BasePresenter<IUserDataModel, LoginContract.View> {

  public LoginPresenter(IUserDataModel dataModel, LoginContract.View view) {
    super(dataModel, view);
  }

  /**
   * 密码登录
   */
  public void loginWithPassword(String userName, String psw) {
    Observable<UserDetail> observable = model.loginByPassword(userName, psw)
        .doOnNext(new Consumer<UserInfo>() {
          @Override
          public void accept(UserInfo userInfo) throws Exception {
            // Only a non-null result with registerFlag 1 triggers clearUserCache; whatever that
            // call returns is not used here.
            if (userInfo != null && userInfo.registerFlag == 1) {
              ServerFactory.getUserServer().clearUserCache(userInfo.userId);
            }
          }
        })
        .flatMap(new Function<UserInfo, ObservableSource<UserDetail>>() {
          @Override
          public ObservableSource<UserDetail> apply(UserInfo userInfo) throws Exception {
            // The UserInfo from login is dropped; the detail comes from a separate getUserDetail
            // request, so a failure there fails the whole login.
            return ServerFactory.getUserServer().getUserDetail();
          }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe(new Consumer<Disposable>() {
          @Override
          public void accept(Disposable disposable) throws Exception {
            // This doOnSubscribe follows observeOn with no later subscribeOn, so it runs on
            // whichever thread calls loginWithPassword, before the io work starts.
            view.showLoading(true);
          }
        });

    final DisposableObserver disposableObserver = new DisposableObserver<UserDetail>() {
      @Override
      public void onNext(UserDetail userDetail) {

        // The event is posted before the view is told, so EventBus subscribers react ahead of
        // showLoginSuccess; password logins report type 0.
        EventBus.getDefault().post(new LoginSuccessEvent());
        handleLoginSuccess(userDetail, 0);
      }

      @Override
      public void onComplete() {

      }

      @Override
      public void onError(Throwable e) {
        // showLoginFailure also hides the loading indicator, so no separate showLoading(false) is
        // needed here.
        showLoginFailure(e);
      }
    };

    observable.subscribeWith(disposableObserver);
    addDisposable(disposableObserver);
  }

  /**
   * 获取第三方授权票据
   */
  public void loginWithAuthToken() {
    // The license key is passed as the code argument with the app id from Cfg; the returned
    // token's access token is then exchanged for an auth ticket.
    Observable<AuthTicketInfo> observable = model.requestAuthBaseToken(Cfg.getWechatAppId(), Cfg.getLicenseKey())
        .flatMap(new Function<AuthBaseToken, ObservableSource<AuthTicketInfo>>() {
          @Override
          public ObservableSource<AuthTicketInfo> apply(AuthBaseToken accessToken) throws Exception {
            return ServerFactory.getUserServer().getAuthTicket(accessToken.getAccessToken());
          }
        })
        .subscribeOn(Schedulers.io())
        .doOnSubscribe(new Consumer<Disposable>() {
          // The first subscribeOn(io) is nearest the source, so the network calls run on io; the
          // later subscribeOn(mainThread) moves subscription, and with it this loading callback,
          // onto the main thread.
          @Override
          public void accept(Disposable disposable) throws Exception {
            view.showLoading(true);
          }
        })
        .subscribeOn(AndroidSchedulers.mainThread())
        .observeOn(AndroidSchedulers.mainThread());

    final DisposableObserver disposableObserver = new DisposableObserver<AuthTicketInfo>() {
      @Override
      public void onNext(AuthTicketInfo authTicketInfo) {

        // Loading is turned off only here or in onError; onComplete does nothing.
        view.showLoading(false);
        view.showAuthTicket(authTicketInfo);
      }

      @Override
      public void onComplete() {

      }

      @Override
      public void onError(Throwable e) {

        showLoginFailure(e);
      }
    };

    observable.subscribeWith(disposableObserver);
    addDisposable(disposableObserver);
  }

  /**
   * 票据
   */
  public void loginWithTicket(String openId, String ticket, final int loginType) {
    // This flow calls the user server directly instead of the model, passing openId, ticket and
    // loginType to loginBySms.
    Observable<UserDetail> observable = ServerFactory.getUserServer().loginBySms(openId, ticket, loginType)
        .flatMap(new Function<UserInfo, ObservableSource<UserDetail>>() {
          @Override
          public ObservableSource<UserDetail> apply(UserInfo userInfo) throws Exception {
            return ServerFactory.getUserServer().getUserDetail();
          }
        })
        .subscribeOn(Schedulers.io())
        .doOnSubscribe(new Consumer<Disposable>() {
          // Same subscribeOn arrangement as loginWithAuthToken: network on io, this loading
          // callback on the main thread.
          @Override
          public void accept(Disposable disposable) throws Exception {
            view.showLoading(true);
          }
        })
        .subscribeOn(AndroidSchedulers.mainThread())
        .observeOn(AndroidSchedulers.mainThread());

    DisposableObserver disposableObserver = new DisposableObserver<UserDetail>() {
      @Override
      public void onNext(UserDetail userDetail) {

        EventBus.getDefault().post(new LoginSuccessEvent());
        // loginType is final so the anonymous observer can capture it; this is the only flow that
        // forwards the caller's type instead of 0.
        handleLoginSuccess(userDetail, loginType);
      }

      @Override
      public void onError(Throwable e) {

        showLoginFailure(e);
      }

      @Override
      public void onComplete() {

      }
    };

    observable.subscribeWith(disposableObserver);
    addDisposable(disposableObserver);
  }

  /**
   * 验证码登录
   */
  public void loginWithCode(String phone, String code) {
    // Code login goes through model.loginByCode, then getUserDetail; as in password login, loading
    // is shown on the calling thread because doOnSubscribe follows observeOn.
    Observable<UserDetail> observable = model.loginByCode(phone, code)
        .flatMap(new Function<UserInfo, ObservableSource<UserDetail>>() {
          @Override
          public ObservableSource<UserDetail> apply(UserInfo userInfo) throws Exception {
            return ServerFactory.getUserServer().getUserDetail();
          }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe(new Consumer<Disposable>() {
          @Override
          public void accept(Disposable disposable) throws Exception {
            view.showLoading(true);
          }
        });

    final DisposableObserver disposableObserver = new DisposableObserver<UserDetail>() {
      @Override
      public void onNext(UserDetail userDetail) {

        EventBus.getDefault().post(new LoginSuccessEvent());
        handleLoginSuccess(userDetail, 0);
      }

      @Override
      public void onComplete() {

      }

      @Override
      public void onError(Throwable e) {

        showLoginFailure(e);
      }
    };

    observable.subscribeWith(disposableObserver);
    addDisposable(disposableObserver);
  }

  /**
   * 使用第三方授权获取的code换取到token后登录
   */
  public void loginWithThirdParty(String code) {
    // Three requests run in sequence: the code is exchanged for a token using the app id from
    // Authorize and the license key from Cfg, the token's openId and access token log in through
    // loginBySms with type 3, then the user detail is fetched; a failing step skips the rest and
    // reaches onError.
    Observable<UserDetail> observable = model.fetchThirdPartyToken(Authorize.wechatAppId,
        Cfg.getLicenseKey(), code)
        .flatMap(new Function<AuthBaseToken, ObservableSource<UserInfo>>() {
          @Override
          public ObservableSource<UserInfo> apply(AuthBaseToken baseToken) throws Exception {
            return ServerFactory.getUserServer().loginBySms(baseToken.getOpenId(), baseToken.getAccessToken(), 3);
          }
        })
        .flatMap(new Function<UserInfo, ObservableSource<UserDetail>>() {
          @Override
          public ObservableSource<UserDetail> apply(UserInfo userInfo) throws Exception {
            return ServerFactory.getUserServer().getUserDetail();
          }
        })
        .subscribeOn(Schedulers.io())
        .doOnSubscribe(new Consumer<Disposable>() {
          @Override
          public void accept(Disposable disposable) throws Exception {
            view.showLoading(true);
          }
        })
        .subscribeOn(AndroidSchedulers.mainThread())
        .observeOn(AndroidSchedulers.mainThread());

    final DisposableObserver disposableObserver = new DisposableObserver<UserDetail>() {
      @Override
      public void onNext(UserDetail userDetail) {

        EventBus.getDefault().post(new LoginSuccessEvent());
        // Although loginBySms was called with type 3, the view is told type 0.
        handleLoginSuccess(userDetail, 0);
      }

      @Override
      public void onComplete() {

      }

      @Override
      public void onError(Throwable e) {

        showLoginFailure(e);
      }
    };

    observable.subscribeWith(disposableObserver);
    addDisposable(disposableObserver);
  }

  /**
   * Hides loading, then reports the failure. An RxThrowableException supplies its status as the
   * code and ErrorCodeHelper's message for that status, with the generic login-failed text as
   * fallback. Any other throwable gets code -1, with the login-failed text when the network is
   * connected and the network-error tip when not; for example, a plain RuntimeException while
   * offline yields (-1, network-error tip).
   */
  public final void showLoginFailure(Throwable e) {
    view.showLoading(false);

    if (e instanceof RxThrowableException) {
      RxThrowableException exception = (RxThrowableException) e;
      String msg = ErrorCodeHelper.getInstance().getErrorMessage(exception.getStatus(),
          Utils.getStringById(R.string.error_tips_login_faild));
      view.showLoginError(exception.getStatus(), msg);
    } else if (NetUtil.isNetworkConnected(MainApplication.getInstance())) {
      view.showLoginError(-1, Utils.getStringById(R.string.error_tips_login_faild));
    } else {
      view.showLoginError(-1, Utils.getStringById(R.string.tips_net_error_tips));
    }
  }

  /**
   * Common success ending for the user-detail flows: loading is switched off before
   * showLoginSuccess runs.
   */
  public final void handleLoginSuccess(UserDetail userDetail, int loginType) {

    view.showLoading(false);
    view.showLoginSuccess(userDetail, loginType);
  }

}
