/*
 * Drives the account security screen: phone and WeChat binding rows, a logout button and an
 * account-logoff row, redrawn from AccountHelper whenever a binding, login or logout changes.
 * Clicks go through private methods that build AspectJ join points and hand closures to
 * MediaPlayAspect.playApplySound, with bindPhone and bindWx first checked against the login state;
 * each closure's run calls the static method that holds the real action. Network calls run on io
 * threads, deliver on the main thread, and are collected in one CompositeDisposable that
 * onViewCreated creates and onDestroy disposes. Logoff calls the same request twice: type 1 either
 * returns a blocking status or leads to a confirm dialog, then type 2, after a phone code or
 * SafeLockActivity, logs the user out.
 */
package com.evronia.yayagushi.module.setting.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.LoginAspect;
import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.LoginCheck;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.base.BaseFragment;
import com.evronia.yayagushi.cfglib.Cfg;
import com.evronia.yayagushi.db.helper.ListenRecordDatabaseHelper;
import com.evronia.yayagushi.event.BindPhoneSuccessEvent;
import com.evronia.yayagushi.event.LoginSuccessEvent;
import com.evronia.yayagushi.event.UnBindWxEvent;
import com.evronia.yayagushi.event.UpdatePhoneEvent;
import com.evronia.yayagushi.model.DataResult;
import com.evronia.yayagushi.model.account.UserDetail;
import com.evronia.yayagushi.module.account.ui.dialog.PhoneCodeDialogFragment;
import com.evronia.yayagushi.module.setting.ui.activity.SafeLockActivity;
import com.evronia.yayagushi.server.ServerFactory;
import com.evronia.yayagushi.server.SyncRecentDataHelper;
import com.evronia.yayagushi.social.auth.factory.ClientAuthFactory;
import com.evronia.yayagushi.social.auth.model.AuthBaseToken;
import com.evronia.yayagushi.social.auth.model.AuthState;
import com.evronia.yayagushi.social.auth.model.AuthWeChatToken;
import com.evronia.yayagushi.social.constant.Authorize;
import com.evronia.yayagushi.task.ErrorCodeHelper;
import com.evronia.yayagushi.utils.AccountHelper;
import com.evronia.yayagushi.utils.DialogFragmentManager;
import com.evronia.yayagushi.utils.ToastUtil;
import com.evronia.yayagushi.utils.UMengChannelUtil;
import com.evronia.yayagushi.utils.Utils;
import com.evronia.yayagushi.utils.interaction.InteractionSendBroadcastHelper;
import com.evronia.yayagushi.view.AccountBindView;
import com.evronia.yayagushi.view.BtnPressShapeLayout;
import com.evronia.yayagushi.view.dialog.Custom2DialogFragment;
import com.evronia.yayagushi.view.dialog.LoadingDialogFragment;
import com.evronia.yayagushi.view.dialog.LogoffSuccessDialogFragment;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements View.OnClickListener for the phone, WeChat and logoff rows; the logout button uses
 * its own BtnPressShapeLayout callback instead.
 */
public class SecuritySettingFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Row views found in initView; refreshBindings rewrites their state from AccountHelper each
     * time a binding or login changes.
     */
    public AccountBindView phoneBindView;
    public AccountBindView wxBindView;
    public AccountBindView logoffView;

    /**
     * Visible only while AccountHelper.isLogin() is true, as set by refreshBindings.
     */
    public BtnPressShapeLayout logoutButton;

    /**
     * Created in onViewCreated, so bindWxWithCode, loadUserDetail and requestLogoff need that to
     * have run first; after onDestroy disposes it, RxJava's CompositeDisposable disposes anything
     * added at once.
     */
    public CompositeDisposable disposables;

    /**
     * Last dialog shown by showLoading; the reference is kept after dismissal, so dismissLoading
     * may dismiss the same dialog again.
     */
    public LoadingDialogFragment loadingDialog;

    @Nullable
    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates through the activity's LayoutInflater rather than the given one, which may be
        // null by its annotation; attachToRoot is false because the fragment manager adds the
        // returned view.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.setting_frg_security_setting, container, false);
        // initView ends with refreshBindings, so the rows show the stored account state before any
        // request is made.
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        disposables = new CompositeDisposable();
    }

    /**
     * Turns a WeChat authorization code into a binding: authorizeThirdParty exchanges the app id,
     * Cfg.getLicenseKey() and the code for an AuthBaseToken, then flatMap sends its open id and
     * access token through rateResource(0, 3, ...). A failure in either request reaches onError
     * with the bind-failed toast; success marks the row bound and reloads the user details.
     */
    public final void bindWxWithCode(String code) {
        disposables.add((Disposable) ServerFactory.getUserServer().authorizeThirdParty(Authorize.wechatAppId, Cfg.getLicenseKey(), code)
                .flatMap(new Function<AuthBaseToken, ObservableSource<DataResult>>() {
                    @Override
                    public ObservableSource<DataResult> apply(AuthBaseToken baseToken) throws Exception {
                        return ServerFactory.getUserServer().rateResource(0, 3, baseToken.getOpenId(), baseToken.getAccessToken());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<DataResult>() {

                    @Override
                    public void onNext(@NonNull DataResult dataResult) {
                        ToastUtil.showImageToast(Utils.getStringById(R.string.account_bind_wx_succeed), R.drawable.icon_successful_popup);
                        // Updates the row at once instead of waiting for loadUserDetail, which
                        // then redraws every row through refreshBindings.
                        wxBindView.showWxView(true, wxClickListener);
                        loadUserDetail();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        ToastUtil.showErrorImageToast(e, Utils.getStringById(R.string.account_bind_wx_failed), R.drawable.icon_failure_popup);
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    /**
     * Runs SyncRecentDataHelper.startSync and then ListenRecordDatabaseHelper.clearRecords on an
     * io thread and returns at once; the emitter is never signalled, so the observable only moves
     * the work off the caller's thread. Its subscription is not added to disposables, so onDestroy
     * does not cancel it.
     */
    public final void clearLocalData(){
        Observable.create(new ObservableOnSubscribe<Void>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Void> emitter) throws Exception {
                SyncRecentDataHelper.startSync();
                ListenRecordDatabaseHelper.clearRecords();
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * WeChat was unbound elsewhere: the row switches to unbound at once, then details are reloaded
     * to redraw every row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UnBindWxEvent unBindWxEvent) {
        wxBindView.showWxView(false, wxClickListener);
        loadUserDetail();
    }

    /**
     * Only re-reads the stored account state; no request is sent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindPhoneEvent(BindPhoneSuccessEvent event) {
        refreshBindings();
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // disposables is still null if onViewCreated never ran; disposing stops pending bind,
        // detail and logoff observers, so their callbacks no longer touch the views.
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
        // Also closes a loading dialog left open by a logoff request that the dispose above cut
        // off.
        dismissLoading();
    }

    @Override
    public void onClick(View view) {
        // The WeChat row is registered with this listener only when neither UMengChannelUtil
        // channel check is true, so on those builds its case never fires.
        switch (view.getId()) {
            case R.id.bind_phone_view:
                // Only an unbound phone starts the bind flow; clicking a bound phone row does
                // nothing in this handler.
                if (!AccountHelper.getUserInfo().isBindPhone()) {
                    bindPhone();                  }
                break;

            case R.id.bind_wx_view:
               bindWx();
                break;
            case R.id.logoff_account_view:
                // Starts the type 1 logoff request behind the click sound.
                verifyOrLogoff();
                break;
            default:
                break;
        }
    }

    /**
     * Handles UpdatePhoneEvent, despite the method name, by re-reading bindings; the overload
     * taking AuthState is the one that handles WeChat results.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWechatCallback(UpdatePhoneEvent event) {
        refreshBindings();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSucceed(LoginSuccessEvent event) {
        refreshBindings();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the request code showConfirmDialog uses for SafeLockActivity; only RESULT_OK
        // continues to the type 2 logoff, with an empty verify string and no dialog to close. Any
        // other result leaves the account as is.
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            requestLogoff(2, "", null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWechatCallback(AuthState state) {
        if (state.status == 0) {
            bindWxWithCode(((AuthWeChatToken) state.baseToken).getRespCode());
        } else if (state.status == 2) {
            ToastUtil.showCustomToast(getString(R.string.account_bind_wx_cancle));
        } else {
            ToastUtil.showCustomToast(getString(R.string.account_bind_wx_failed));
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Tracks the page only when the fragment becomes visible, not when it is hidden.
        if (isVisibleToUser) {
            trackPage("j6");
        }
    }

    /**
     * Shown after a type 2 logoff succeeds, only while the activity is still around; its single
     * button just closes it.
     */
    public final void showLogoffSuccessDialog() {
        if (!Utils.isActivityGone(getActivity())) {
            new LogoffSuccessDialogFragment.Builder()
                    .setConfirmBt(new LogoffSuccessDialogFragment.OnClickButtonListener() {
                        @Override
                        public void onConfirmClick(LogoffSuccessDialogFragment dialog) {
                            dialog.dismiss();
                        }
                    })
                    .build()
                    .show(getActivity().getSupportFragmentManager(), "logoff_success_dialog");
        }
    }

    /**
     * Asks for a phone code and submits it as a type 2 logoff, passing the dialog so requestLogoff
     * closes it only on success; a blocked or failed answer leaves it open. Nothing happens when
     * detached.
     */
    public final void showPhoneCodeDialog() {
        if (getActivity() != null) {
            DialogFragmentManager.showPhoneCodeDialog(getActivity().getSupportFragmentManager(), new PhoneCodeDialogFragment.LogoffSuccessListener() {
                @Override
                public void onCodeSubmitted(PhoneCodeDialogFragment dialog, String otp) {
                    requestLogoff(2, otp, dialog);
                }
            });
        }
    }

    /**
     * Local logout: starts clearing local records in the background, clears the account, then
     * redraws the rows, which hides the logout button and logoff row because isLogin is now false.
     * It then posts LoginSuccessEvent, sends the login broadcast only while attached to an
     * activity, and finally calls syncListenRecords(true).
     */
    public final void logoutAccount() {
        clearLocalData();
        AccountHelper.logout();
        refreshBindings();
        EventBus.getDefault().post(new LoginSuccessEvent());
        if (getActivity() != null) {
            InteractionSendBroadcastHelper.sendLoginSuccessBroadcast(getActivity(), null);
        }
        AccountHelper.syncListenRecords(true);
    }

    /**
     * Last confirmation before logoff; usePhoneCode picks the second check. Example: a type 1
     * request returns 0 for a user with a bound phone, so this gets true and confirming opens the
     * phone code dialog; without a bound phone, confirming starts SafeLockActivity for result
     * 1001, answered in onActivityResult.
     */
    public final void showConfirmDialog(boolean usePhoneCode) {
        if (!Utils.isActivityGone(getActivity())) {
            new Custom2DialogFragment.Builder()
                    .setTitle(getResources().getString(R.string.coin_pay_notice_title))
                    .setMsg(getResources().getString(R.string.account_logoff_confirm))
                    .setConfirmBt(getResources().getString(R.string.account_logoff_confirm_btn), new Custom2DialogFragment.OnButtonClickListener() {
                        @Override
                        public void onClick(Custom2DialogFragment dialog) {
                            dialog.dismiss();
                            if (usePhoneCode) {
                                showPhoneCodeDialog();
                            } else {
                                startActivityForResult(new Intent(getActivity(), SafeLockActivity.class), 1001);
                            }
                        }
                    })
                    .setCancelBt(getResources().getString(R.string.cancel), new Custom2DialogFragment.OnButtonClickListener() {
                        @Override
                        public void onClick(Custom2DialogFragment dialog) {
                            dialog.dismiss();
                        }
                    })
                    .build()
                    .show(getActivity().getSupportFragmentManager(), "confirm_dialog");
        }
    }

    /**
     * Explains why logoff is blocked, with msg chosen in requestLogoff; both button handlers only
     * close the dialog.
     */
    public final void showLimitDialog(String msg) {
        if (!Utils.isActivityGone(getActivity())) {
            new Custom2DialogFragment.Builder()
                    .setTitle(getResources().getString(R.string.coin_pay_notice_title))
                    .setMsg(msg)
                    .setCancelVisibility(View.GONE) // 不展示取消按钮
                    .setConfirmBt(getResources().getString(R.string.confirm), new Custom2DialogFragment.OnButtonClickListener() {
                        @Override
                        public void onClick(Custom2DialogFragment dialog) {
                            dialog.dismiss();
                        }
                    })
                    .setCancelBt(getResources().getString(R.string.cancel), new Custom2DialogFragment.OnButtonClickListener() {
                        @Override
                        public void onClick(Custom2DialogFragment dialog) {
                            dialog.dismiss();
                        }
                    })
                    .build()
                    .show(getActivity().getSupportFragmentManager(), "limit_dialog");
        }
    }

    /**
     * Does nothing once the activity is gone, leaving loadingDialog pointing at the previous
     * dialog, if any.
     */
    public final void showLoading(String msg) {
        if (!Utils.isActivityGone(getActivity())) {
            loadingDialog = DialogFragmentManager.showLoadingDialog(getActivity().getSupportFragmentManager(), msg);
        }
    }

    public void dismissLoading() {
        // Covers the case where showLoading never created a dialog.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Requests the user details and, on success, redraws the rows with refreshBindings, which
     * reads AccountHelper rather than the returned UserDetail. Errors are ignored, leaving the
     * rows as they were.
     */
    public final void loadUserDetail() {
        disposables.add((Disposable) ServerFactory.getUserServer().getUserDetail()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<UserDetail>() {

                    @Override
                    public void onNext(@NonNull UserDetail userDetail) {
                        refreshBindings();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    /**
     * Rebuilds the rows from AccountHelper's stored user info and sends no request, so it can run
     * any number of times. The WeChat row is touched only when neither channel check is true,
     * matching initView, which hides it otherwise.
     */
    public final void refreshBindings() {
        // Passes both the modify and the unbind listener along with the bound flag.
        phoneBindView.showPhoneView(AccountHelper.getUserInfo().isBindPhone(), phoneClickListener, unbindPhoneClickListener);

        logoutButton.setVisibility(AccountHelper.isLogin() ? View.VISIBLE : View.GONE);
        logoffView.setVisibility(AccountHelper.isLogin() ? View.VISIBLE : View.GONE);

        if(!UMengChannelUtil.isXiaoDuChannel() && !UMengChannelUtil.isCarChannel()){
            wxBindView.showWxView(AccountHelper.getUserInfo().isBindWx(), wxClickListener);
            // A bound WeChat row is disabled, so Android delivers no click from it; an unbound row
            // stays enabled so clicks reach onClick and bindWx.
            wxBindView.setEnabled(!AccountHelper.getUserInfo().isBindWx());
        }
    }

    /**
     * True for exactly four statuses. Example: 121029 returns true and requestLogoff shows
     * coin_account_msg; 0 returns false.
     */
    public final boolean isLogoffBlocked(int status) {
        return status == 121027
                || status == 121028
                || status == 121029
                || status == 121030;
    }

    /**
     * One request serves both logoff steps: type 1 asks whether logoff may go ahead, type 2 with
     * verify (the phone code, or empty after SafeLockActivity) performs it. dialog is the phone
     * code dialog to close on a type 2 success, or null.
     */
    public final void requestLogoff(int type, String verify, PhoneCodeDialogFragment dialog) {
        disposables.add((Disposable) ServerFactory.getResourceServer().getResourceData(type, verify)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Runs when the subscription starts; because it sits after subscribeOn, it
                        // runs on the subscribing thread, here the main thread, rather than on io,
                        // which lets it show a dialog.
                        showLoading(getResources().getString(R.string.loading_text));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<DataResult>() {

                    @Override
                    public void onNext(@NonNull DataResult dataResult) {
                        // Every branch first closes the loading dialog.
                        dismissLoading();
                        int status = dataResult.status;
                        if (isLogoffBlocked(status)) {
                            // Maps the blocking status to its message: 121027 gives
                            // vip_account_msg, 121028 autopay_account_msg, 121029
                            // coin_account_msg, and the remaining 121030 author_account_msg.
                            showLimitDialog(status == 121027
                                    ? getResources().getString(R.string.vip_account_msg)
                                    : status == 121028
                                    ? getResources().getString(R.string.autopay_account_msg)
                                    : status == 121029
                                    ? getResources().getString(R.string.coin_account_msg)
                                    : getResources().getString(R.string.author_account_msg));

                        } else if (status == 0) {
                            // Type 1 success moves on to the confirm dialog, using the phone code
                            // when a phone is bound; any other type is treated as the finished
                            // logoff.
                            if (type == 1) {
                                showConfirmDialog(AccountHelper.getUserInfo().isBindPhone());
                            } else {
                                // Logs out locally before the success dialog appears, so the rows
                                // behind it are already drawn as logged out.
                                logoutAccount();
                                showLogoffSuccessDialog();
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        } else {
                            // Other statuses use ErrorCodeHelper's message for that code, with
                            // account_logoff_error as the fallback.
                            ToastUtil.showCustomToast(ErrorCodeHelper.getInstance().getErrorMessage(status, getResources().getString(R.string.account_logoff_error)));
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A failed request closes loading and shows the generic logoff error; the
                        // phone code dialog, if any, stays open.
                        dismissLoading();
                        ToastUtil.showCustomToast(getResources().getString(R.string.account_logoff_error));
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    /**
     * Looks up the rows and wires their clicks; every other method that touches the row fields
     * relies on this having run.
     */
    public final void initView(View view) {
        phoneBindView = view.findViewById(R.id.bind_phone_view);
        wxBindView = view.findViewById(R.id.bind_wx_view);
        logoffView = view.findViewById(R.id.logoff_account_view);

        phoneBindView.setOnClickListener(this);
        logoffView.setOnClickListener(this);

        logoutButton = view.findViewById(R.id.tv_logout);
        // The logout button goes through loginOut so the click sound wraps the logout.
        logoutButton.setOnBtnClickListener(new BtnPressShapeLayout.OnBtnClickListener() {
            @Override
            public void onBtnClick() {
                loginOut();
            }
        });

        // When either channel check is true the WeChat row is hidden and gets no click listener.
        if(UMengChannelUtil.isXiaoDuChannel() || UMengChannelUtil.isCarChannel()){
            wxBindView.setVisibility(View.GONE);
        }else{
            wxBindView.setOnClickListener(this);
        }
        refreshBindings();
    }

    /**
     * Field initializers run during construction, before onCreateView, so these listeners already
     * exist when initView calls refreshBindings. Each keeps the fragment to reach its child
     * fragment manager.
     */
    public View.OnClickListener phoneClickListener = new PhoneClickListener(this);

    /**
     * Second phone row listener, which opens the modify phone dialog.
     */
    public View.OnClickListener unbindPhoneClickListener = new UnbindPhoneClickListener(this);

    /**
     * Passed with the WeChat row state; opens the unbind dialog.
     */
    public View.OnClickListener wxClickListener = new WxClickListener(this);

    /**
     * Join point descriptions and cached MediaPlayApply annotations for the four wrapped private
     * methods; the StaticPart fields are filled by the static block, the annotations on first use.
     */
    public static JoinPoint.StaticPart verifyOrLogoffStaticPart = null;
    public static Annotation verifyOrLogoffAnnotation;
    public static JoinPoint.StaticPart bindPhoneStaticPart = null;
    public static Annotation bindPhoneAnnotation;
    public static JoinPoint.StaticPart bindWxStaticPart = null;
    public static Annotation bindWxAnnotation;
    public static JoinPoint.StaticPart loginOutStaticPart = null;
    public static Annotation loginOutAnnotation;

    static {
        // Runs when the class loads, so the static parts exist before any instance method passes
        // them to Factory.makeJP.
        initStaticParts();
    }

    /**
     * Each static part describes a method-execution join point for one parameterless void method
     * of this class, which the aspects read to find its signature.
     */
    public static void initStaticParts() {
        Factory factory = new Factory("SecuritySettingFragment.java", SecuritySettingFragment.class);
        verifyOrLogoffStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("2", "verifyOrLogoff", "com.evronia.yayagushi.module.setting.ui.fragment.SecuritySettingFragment", "", "", "", "void"), 151);
        bindPhoneStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("2", "bindPhone", "com.evronia.yayagushi.module.setting.ui.fragment.SecuritySettingFragment", "", "", "", "void"), 316);
        bindWxStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("2", "bindWx", "com.evronia.yayagushi.module.setting.ui.fragment.SecuritySettingFragment", "", "", "", "void"), 322);
        loginOutStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("2", "loginOut", "com.evronia.yayagushi.module.setting.ui.fragment.SecuritySettingFragment", "", "", "", "void"), 327);
    }

    /**
     * Builds the join point, wraps this fragment and it in AjcClosure1, whose run calls
     * performVerifyOrLogoff, and passes that with the method's MediaPlayApply annotation to
     * MediaPlayAspect.playApplySound. The annotation is read by reflection once and cached in
     * verifyOrLogoffAnnotation; any throwable is rethrown unchanged.
     */
    @MediaPlayApply("btn_default_click_voice.mp3")
    private void verifyOrLogoff() {
        try {
            JoinPoint makeJP = Factory.makeJP(verifyOrLogoffStaticPart, this, this);
            MediaPlayAspect aspectOf = MediaPlayAspect.aspectOf();
            Object[] objArr = {this, makeJP};
            ProceedingJoinPoint proceedingJoinPoint = new AjcClosure1(objArr).linkClosureAndJoinPoint(69648);
            Annotation annotation = verifyOrLogoffAnnotation;
            if (annotation == null) {
                annotation = SecuritySettingFragment.class.getDeclaredMethod("verifyOrLogoff").getAnnotation(MediaPlayApply.class);
                verifyOrLogoffAnnotation = annotation;
            }
            aspectOf.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Login is checked before the sound: checkLoginForBindPhone calls jumpToLoginActivity for a
     * logged-out user, otherwise applyBindPhoneMediaPlay runs the sound aspect around
     * performBindPhone. The one join point serves as both the plain and the proceeding join point.
     */
    @MediaPlayApply("btn_default_click_voice.mp3")
    @LoginCheck
    private void bindPhone() {
        JoinPoint makeJP = Factory.makeJP(bindPhoneStaticPart, this, this);
        checkLoginForBindPhone(this, makeJP, LoginAspect.aspectOf(), (ProceedingJoinPoint) makeJP);
    }

    /**
     * Same order as bindPhone, ending in performBindWx.
     */
    @MediaPlayApply("btn_default_click_voice.mp3")
    @LoginCheck
    private void bindWx() {
        JoinPoint makeJP = Factory.makeJP(bindWxStaticPart, this, this);
        checkLoginForBindWx(this, makeJP, LoginAspect.aspectOf(), (ProceedingJoinPoint) makeJP);
    }

    /**
     * Logout button path: AjcClosure11 wraps performLogoutWithToast and goes to MediaPlayAspect
     * with the cached annotation, as in verifyOrLogoff. getDeclaredMethod with an empty Class
     * array is the same lookup as passing no parameter types.
     */
    @MediaPlayApply("btn_default_click_voice.mp3")
    private void loginOut() {
        try {
            JoinPoint makeJP = Factory.makeJP(loginOutStaticPart, this, this);
            MediaPlayAspect aspectOf = MediaPlayAspect.aspectOf();
            Object[] objArr = {this, makeJP};
            ProceedingJoinPoint proceedingJoinPoint = new AjcClosure11(objArr).linkClosureAndJoinPoint(69648);
            Annotation annotation = loginOutAnnotation;
            if (annotation == null) {
                annotation = SecuritySettingFragment.class.getDeclaredMethod("loginOut", new Class[0]).getAnnotation(MediaPlayApply.class);
                loginOutAnnotation = annotation;
            }
            aspectOf.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Starts the logoff check with type 1, no verify string and no dialog.
     */
    public static final void performVerifyOrLogoff(SecuritySettingFragment securitySettingFragment, JoinPoint joinPoint) {
        securitySettingFragment.requestLogoff(1, "", null);
    }

    public static final void performBindPhone(SecuritySettingFragment securitySettingFragment, JoinPoint joinPoint) {
        // Opens the bind phone dialog in the fragment's child fragment manager; joinPoint is
        // unused.
        DialogFragmentManager.showBindPhoneDialog(securitySettingFragment.getChildFragmentManager());
    }

    /**
     * Bridges the login check to the sound aspect for bindPhone, with AjcClosure3 calling
     * performBindPhone; the annotation lookup is cached in bindPhoneAnnotation.
     */
    public static final void applyBindPhoneMediaPlay(SecuritySettingFragment securitySettingFragment, JoinPoint joinPoint) {
        try {
            MediaPlayAspect aspectOf = MediaPlayAspect.aspectOf();
            Object[] objArr = {securitySettingFragment, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new AjcClosure3(objArr).linkClosureAndJoinPoint(69648);
            Annotation annotation = bindPhoneAnnotation;
            if (annotation == null) {
                annotation = SecuritySettingFragment.class.getDeclaredMethod("bindPhone").getAnnotation(MediaPlayApply.class);
                bindPhoneAnnotation = annotation;
            }
            aspectOf.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static final void checkLoginForBindPhone(SecuritySettingFragment securitySettingFragment, JoinPoint joinPoint, LoginAspect loginAspect, ProceedingJoinPoint proceedingJoinPoint) {
        // Reads @LoginCheck from the method in the join point's signature; only when it is present
        // and no user is logged in does it divert to jumpToLoginActivity, skipping both the sound
        // and the dialog. Example: a logged-out user tapping an unbound phone row ends here.
        if (((MethodSignature) proceedingJoinPoint.getSignature()).getMethod().getAnnotation(LoginCheck.class) != null && !AccountHelper.isLogin()) {
            loginAspect.jumpToLoginActivity();
        } else {
            applyBindPhoneMediaPlay(securitySettingFragment, proceedingJoinPoint);
        }
    }

    public static final void performBindWx(SecuritySettingFragment securitySettingFragment, JoinPoint joinPoint) {
        // Builds the auth client for type 1 from the host activity and starts authorization.
        ClientAuthFactory.create(securitySettingFragment.getActivity(), 1).authorize();
    }

    /**
     * Same bridge as applyBindPhoneMediaPlay for bindWx, with AjcClosure7 calling performBindWx
     * and the annotation cached in bindWxAnnotation.
     */
    public static final void applyBindWxMediaPlay(SecuritySettingFragment securitySettingFragment, JoinPoint joinPoint) {
        try {
            MediaPlayAspect aspectOf = MediaPlayAspect.aspectOf();
            Object[] objArr = {securitySettingFragment, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new AjcClosure7(objArr).linkClosureAndJoinPoint(69648);
            Annotation annotation = bindWxAnnotation;
            if (annotation == null) {
                annotation = SecuritySettingFragment.class.getDeclaredMethod("bindWx").getAnnotation(MediaPlayApply.class);
                bindWxAnnotation = annotation;
            }
            aspectOf.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static final void checkLoginForBindWx(SecuritySettingFragment securitySettingFragment, JoinPoint joinPoint, LoginAspect loginAspect, ProceedingJoinPoint proceedingJoinPoint) {
        // Same check as checkLoginForBindPhone, followed by the bindWx sound path.
        if (((MethodSignature) proceedingJoinPoint.getSignature()).getMethod().getAnnotation(LoginCheck.class) != null && !AccountHelper.isLogin()) {
            loginAspect.jumpToLoginActivity();
        } else {
            applyBindWxMediaPlay(securitySettingFragment, proceedingJoinPoint);
        }
    }

    /**
     * Reached through AjcClosure11 from loginOut: shows the logged-out toast, then runs the full
     * local logout.
     */
    public static final void performLogoutWithToast(SecuritySettingFragment securitySettingFragment, JoinPoint joinPoint) {
        ToastUtil.showCustomToast(securitySettingFragment.getResources().getString(R.string.account_had_logout));
        securitySettingFragment.logoutAccount();
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T has no effect at runtime, so the same throwable leaves unchanged; the
        // RuntimeException return type only lets callers write throw rethrow(t).
        throw (T) thrown;
    }

    /**
     * Click listener for the phone row. It opens the modify password dialog with mode 1 and the user's
     * current phone number.
     */
    public static class PhoneClickListener implements View.OnClickListener {
        /**
         * Join point description and cached annotation for onClick, shared by every instance of
         * this listener.
         */
        public static JoinPoint.StaticPart onClickStaticPart = null;
        public static Annotation onClickAnnotation;
        public final SecuritySettingFragment fragment;

        static {
            // Fills onClickStaticPart when the class loads, before any onClick.
            initStaticParts();
        }

        public PhoneClickListener(SecuritySettingFragment securitySettingFragment) {
            this.fragment = securitySettingFragment;


        }

        public static void initStaticParts() {
            Factory factory = new Factory("SecuritySettingFragment.java", PhoneClickListener.class);
            // Unlike the fragment's own join points, this one has a single View parameter named v.
            onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.setting.ui.fragment.SecuritySettingFragment$PhoneClickListener", "android.view.View", "v", "", "void"), 458);
        }

        public static final void showBindPhoneDialog(PhoneClickListener listener, View v, JoinPoint joinPoint) {
            // v and joinPoint are not used; the phone number is read from AccountHelper at click
            // time.
            DialogFragmentManager.showModifyPwdDialog(listener.fragment.getChildFragmentManager(), 1, AccountHelper.getUserInfo().phone, "");
        }

        @Override // android.view.View.OnClickListener
        @MediaPlayApply("btn_default_click_voice.mp3")
        public void onClick(View v) {
            try {
                // The view is passed as the join point argument; the state order of listener,
                // view, join point must match the casts in AjcClosure1.run.
                JoinPoint makeJP = Factory.makeJP(onClickStaticPart, this, this, v);
                MediaPlayAspect aspectOf = MediaPlayAspect.aspectOf();
                Object[] objArr = {this, v, makeJP};
                ProceedingJoinPoint proceedingJoinPoint = new PhoneClickListener.AjcClosure1(objArr).linkClosureAndJoinPoint(69648);
                Annotation annotation = onClickAnnotation;
                if (annotation == null) {
                    annotation = PhoneClickListener.class.getDeclaredMethod("onClick", new Class[]{View.class}).getAnnotation(MediaPlayApply.class);
                    onClickAnnotation = annotation;
                }
                aspectOf.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }

        // Rethrows any throwable without declaring it
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        /**
         * Closure for PhoneClickListener.onClick. Its state holds the listener, the clicked view
         * and the join point, in that order.
         */
        public static class AjcClosure1 extends AroundClosure {
            public AjcClosure1(Object[] args) {
                super(args);
            }

            @Override // org.aspectj.runtime.internal.AroundClosure
            public Object run(Object[] args) {
                Object[] state = this.state;
                // args is ignored; everything comes from the state captured at click time.
                PhoneClickListener.showBindPhoneDialog((PhoneClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
                return null;
            }
        }
    }

    /**
     * Second listener of the phone row: wraps showUnbindPhoneDialog, which opens the modify phone
     * dialog, in the click sound aspect, with the same steps as PhoneClickListener.
     */
    public static class UnbindPhoneClickListener implements View.OnClickListener {
        public static JoinPoint.StaticPart onClickStaticPart = null;
        public static Annotation onClickAnnotation;
        public final SecuritySettingFragment fragment;

        static {
            initStaticParts();
        }

        public UnbindPhoneClickListener(SecuritySettingFragment securitySettingFragment) {
            this.fragment = securitySettingFragment;


        }

        public static void initStaticParts() {
            Factory factory = new Factory("SecuritySettingFragment.java", UnbindPhoneClickListener.class);
            onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.setting.ui.fragment.SecuritySettingFragment$UnbindPhoneClickListener", "android.view.View", "v", "", "void"), 466);
        }

        public static final void showUnbindPhoneDialog(UnbindPhoneClickListener listener, View v, JoinPoint joinPoint) {
            // v and joinPoint are not used.
            DialogFragmentManager.showModifyPhoneDialog(listener.fragment.getChildFragmentManager());
        }

        @Override // android.view.View.OnClickListener
        @MediaPlayApply("btn_default_click_voice.mp3")
        public void onClick(View v) {
            try {
                // The state array order must match the casts in this class's AjcClosure1.run.
                JoinPoint makeJP = Factory.makeJP(onClickStaticPart, this, this, v);
                MediaPlayAspect aspectOf = MediaPlayAspect.aspectOf();
                Object[] objArr = {this, v, makeJP};
                ProceedingJoinPoint proceedingJoinPoint = new UnbindPhoneClickListener.AjcClosure1(objArr).linkClosureAndJoinPoint(69648);
                Annotation annotation = onClickAnnotation;
                if (annotation == null) {
                    annotation = UnbindPhoneClickListener.class.getDeclaredMethod("onClick", new Class[]{View.class}).getAnnotation(MediaPlayApply.class);
                    onClickAnnotation = annotation;
                }
                aspectOf.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }

        // Rethrows any throwable without declaring it
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        /**
         * Closure for UnbindPhoneClickListener.onClick. Its state holds the listener, the clicked view
         * and the join point, in that order.
         */
        public static class AjcClosure1 extends AroundClosure {
            public AjcClosure1(Object[] args) {
                super(args);
            }

            @Override // org.aspectj.runtime.internal.AroundClosure
            public Object run(Object[] args) {
                Object[] state = this.state;
                UnbindPhoneClickListener.showUnbindPhoneDialog((UnbindPhoneClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
                return null;
            }
        }
    }

    /**
     * Listener given to the WeChat row through showWxView: wraps showWxToggleDialog in the click
     * sound aspect, like the other row listeners.
     */
    public static class WxClickListener implements View.OnClickListener {
        public static JoinPoint.StaticPart onClickStaticPart = null;
        public static Annotation onClickAnnotation;
        public final SecuritySettingFragment fragment;

        static {
            initStaticParts();
        }

        public WxClickListener(SecuritySettingFragment securitySettingFragment) {
            this.fragment = securitySettingFragment;


        }

        public static void initStaticParts() {
            Factory factory = new Factory("SecuritySettingFragment.java", WxClickListener.class);
            onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.setting.ui.fragment.SecuritySettingFragment$WxClickListener", "android.view.View", "v", "", "void"), 474);
        }

        public static final void showWxToggleDialog(WxClickListener listener, View v, JoinPoint joinPoint) {
            // The flag is 1 when no phone is bound and 0 when one is; example: a user with only
            // WeChat bound opens the unbind dialog with 1.
            DialogFragmentManager.showUnbindThirdDialog(listener.fragment.getChildFragmentManager(), !AccountHelper.getUserInfo().isBindPhone() ? 1 : 0);
        }

        @Override // android.view.View.OnClickListener
        @MediaPlayApply("btn_default_click_voice.mp3")
        public void onClick(View v) {
            try {
                JoinPoint makeJP = Factory.makeJP(onClickStaticPart, this, this, v);
                MediaPlayAspect aspectOf = MediaPlayAspect.aspectOf();
                Object[] objArr = {this, v, makeJP};
                ProceedingJoinPoint proceedingJoinPoint = new WxClickListener.AjcClosure1(objArr).linkClosureAndJoinPoint(69648);
                Annotation annotation = onClickAnnotation;
                if (annotation == null) {
                    annotation = WxClickListener.class.getDeclaredMethod("onClick", new Class[]{View.class}).getAnnotation(MediaPlayApply.class);
                    onClickAnnotation = annotation;
                }
                aspectOf.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }

        // Rethrows any throwable without declaring it
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        /**
         * Closure for WxClickListener.onClick. Its state holds the listener, the clicked view
         * and the join point, in that order.
         */
        public static class AjcClosure1 extends AroundClosure {
            public AjcClosure1(Object[] args) {
                super(args);
            }

            @Override // org.aspectj.runtime.internal.AroundClosure
            public Object run(Object[] args) {
                Object[] state = this.state;
                WxClickListener.showWxToggleDialog((WxClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
                return null;
            }
        }
    }

    /**
     * Closure for verifyOrLogoff: state holds the fragment and then the join point; run ignores
     * its args and calls performVerifyOrLogoff.
     */
    public static class AjcClosure1 extends AroundClosure {
        public AjcClosure1(Object[] args) {
            super(args);
        }

        @Override // org.aspectj.runtime.internal.AroundClosure
        public Object run(Object[] args) {
            Object[] state = this.state;
            SecuritySettingFragment.performVerifyOrLogoff((SecuritySettingFragment) state[0], (JoinPoint) state[1]);
            return null;
        }
    }

    /**
     * Closure for loginOut, leading to performLogoutWithToast with the same state layout.
     */
    public static class AjcClosure11 extends AroundClosure {
        public AjcClosure11(Object[] args) {
            super(args);
        }

        @Override // org.aspectj.runtime.internal.AroundClosure
        public Object run(Object[] args) {
            Object[] state = this.state;
            SecuritySettingFragment.performLogoutWithToast((SecuritySettingFragment) state[0], (JoinPoint) state[1]);
            return null;
        }
    }

    /**
     * Closure for bindPhone, built in applyBindPhoneMediaPlay once the login check has passed.
     */
    public static class AjcClosure3 extends AroundClosure {
        public AjcClosure3(Object[] args) {
            super(args);
        }

        @Override // org.aspectj.runtime.internal.AroundClosure
        public Object run(Object[] args) {
            Object[] state = this.state;
            SecuritySettingFragment.performBindPhone((SecuritySettingFragment) state[0], (JoinPoint) state[1]);
            return null;
        }
    }

    /**
     * Closure for bindWx, built in applyBindWxMediaPlay; run starts authorization through
     * performBindWx.
     */
    public static class AjcClosure7 extends AroundClosure {
        public AjcClosure7(Object[] args) {
            super(args);
        }

        @Override // org.aspectj.runtime.internal.AroundClosure
        public Object run(Object[] args) {
            Object[] state = this.state;
            SecuritySettingFragment.performBindWx((SecuritySettingFragment) state[0], (JoinPoint) state[1]);
            return null;
        }
    }
}
