/*
 * Shows a confirm dialog for removing a third-party account binding, with texts and action chosen
 * by unbindType. When unbindType is 0, confirming runs unbindWx. On success, unbindWx shows a
 * toast, posts UnBindWxEvent and dismisses the dialog. Any other value makes confirming open the
 * bind-phone dialog as a child, and a later BindPhoneSuccessEvent dismisses this dialog while its
 * activity remains. Each button's click is wrapped as an AspectJ join point and passed to
 * MediaPlayAspect.playApplySound, and the real action runs from a closure when that join point
 * proceeds.
 */
package com.evronia.yayagushi.module.account.ui.dialog;

import android.view.View;
import android.widget.TextView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.base.dialog.BaseDialogFragment;
import com.evronia.yayagushi.event.BindPhoneSuccessEvent;
import com.evronia.yayagushi.event.UnBindWxEvent;
import com.evronia.yayagushi.model.DataResult;
import com.evronia.yayagushi.server.ServerFactory;
import com.evronia.yayagushi.utils.DialogFragmentManager;
import com.evronia.yayagushi.utils.ToastUtil;
import com.evronia.yayagushi.utils.Utils;
import com.evronia.yayagushi.view.font.FontTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UnBindThirdDialogFragment extends BaseDialogFragment {

    /**
     * Set through newInstance: 0 picks the first remind and button strings and the unbindWx
     * action, and every other value picks the second strings and the bind-phone dialog.
     */
    public int unbindType;

    /**
     * These static helpers let the nested listener classes read the field and start the request
     * through the fragment reference they hold.
     */
    public static int getUnbindType(UnBindThirdDialogFragment fragment) {
        return fragment.unbindType;
    }

    public static void startUnbindWx(UnBindThirdDialogFragment fragment) {
        fragment.unbindWx();
    }

    @Override
    public void initContentView(View view) {
        // Both views are cast to FontTextView, so the layout must give these ids that type, or a
        // ClassCastException is thrown here.
        TextView contentTv = (FontTextView) view.findViewById(R.id.content_tv);
        TextView unbindTv = (FontTextView) view.findViewById(R.id.unbind_tv);
        // The same unbindType test picks both strings, so the message and the button label always
        // match the branch handleClick will take.
        contentTv.setText(getString(unbindType == 0 ? R.string.account_unbind_third_remind_1 : R.string.account_unbind_third_remind_2));
        unbindTv.setText(getString(unbindType == 0 ? R.string.account_unbind_third_bt_1 : R.string.account_unbind_third_bt_2));
        view.findViewById(R.id.cancel_tv).setOnClickListener(new CancelButtonClickListener(this));

        // The listener keeps this fragment and reads unbindType when clicked, not when the
        // listener is set up.
        unbindTv.setOnClickListener(new ConfirmButtonClickListener(this));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.account_dlg_bind_third;
    }


    /**
     * Returns true as this dialog's event bus flag; onBindPhoneEvent can only receive events while
     * the fragment is registered on the bus.
     */
    @Override
    public boolean userEventBus() {
        return true;
    }

    /**
     * Delivered on the main thread, this closes the dialog after a bind-phone success, skipping
     * dismiss once the host activity is gone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindPhoneEvent(BindPhoneSuccessEvent event) {
        if (!Utils.isActivityGone(getActivity())) {
            dismiss();
        }
    }

    /**
     * Touches outside do not cancel the dialog, so it is closed by a button or by the bind-phone
     * event.
     */
    @Override
    public boolean cancelTouchOutSide() {
        return false;
    }

    /**
     * 解绑微信
     */
    public final void unbindWx() {
        // Sends the request with fixed arguments and handles the reply on the main thread. A value
        // in onNext shows a success toast, posts UnBindWxEvent on the default bus and dismisses.
        // An error shows a failure toast and leaves the dialog open, so the user can try again.
        ServerFactory.getUserServer().rateResource(1, 3, "", "")
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<DataResult>() {
                    @Override
                    public void onNext(DataResult dataResult) {
                        ToastUtil.showImageToast(getString(R.string.account_unbind_wx_succeed), R.drawable.icon_successful_popup);
                        EventBus.getDefault().post(new UnBindWxEvent());
                        dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showErrorImageToast(e, getString(R.string.account_unbind_wx_failed), R.drawable.icon_failure_popup);
                    }

                    // Nothing happens on completion; all success handling is in onNext.
                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sets unbindType before the view is built, so initContentView reads the chosen value.
     */
    public static UnBindThirdDialogFragment newInstance(int unbindType) {
        UnBindThirdDialogFragment fragment = new UnBindThirdDialogFragment();
        fragment.unbindType = unbindType;
        return fragment;
    }

    /**
     * The cancel listener does not dismiss directly; its onClick builds a join point and hands it
     * to MediaPlayAspect, whose closure then calls dismissDialog.
     */
    public static class CancelButtonClickListener implements View.OnClickListener {
        /**
         * The join point description is built once in the static initializer and reused on every
         * click.
         */
        public static /* synthetic */ JoinPoint.StaticPart onClickStaticPart = null;
        /**
         * Caches the MediaPlayApply annotation, which is looked up by reflection on the first
         * click only.
         */
        public static /* synthetic */ Annotation onClickAnnotation = null;
        public final /* synthetic */ UnBindThirdDialogFragment fragment;

        public CancelButtonClickListener(UnBindThirdDialogFragment unBindThirdDialogFragment) {
            this.fragment = unBindThirdDialogFragment;
        }

        static {
            initJoinPoints();
        }

        public static /* synthetic */ void initJoinPoints() {
            Factory factory = new Factory("UnBindThirdDialogFragment.java", CancelButtonClickListener.class);
            onClickStaticPart = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.account.ui.dialog.UnBindThirdDialogFragment$CancelButtonClickListener", "android.view.View", "v", "", "void"), 59);
        }

        /**
         * Real click body, run through AjcClosure1: it closes the owning fragment.
         */
        public static final void dismissDialog(CancelButtonClickListener listener, View view, JoinPoint joinPoint) {
            listener.fragment.dismiss();
        }

        @Override
        @MediaPlayApply("btn_default_click_voice.mp3")
        public void onClick(View v) {
            try {
                JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
                MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
                Object[] state = {this, v, joinPoint};
                // The state order (listener, view, join point) must match the casts in
                // AjcClosure1.run, or the closure throws ClassCastException.
                ProceedingJoinPoint proceedingJoinPoint = new AjcClosure1(state).linkClosureAndJoinPoint(69648);
                Annotation annotation = onClickAnnotation;
                // A lazy lookup; two first clicks at once would both do the reflection, but they
                // store the same annotation.
                if (annotation == null) {
                    annotation = CancelButtonClickListener.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
                    onClickAnnotation = annotation;
                }
                // The aspect receives the join point and the annotation with its sound file name;
                // dismissDialog runs only if the aspect proceeds the join point.
                aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
            } catch (Throwable throwable) {
                // Any throwable from the reflection or the advice, checked or not, leaves onClick
                // unchanged.
                throw rethrow(throwable);
            }
        }

        // Rethrows any throwable unchecked, so the advice's checked exceptions pass through onClick
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        /**
         * Runs when the join point proceeds: it unpacks the saved state, calls dismissDialog and
         * returns null because onClick is void.
         */
        public static class AjcClosure1 extends AroundClosure {
            public AjcClosure1(Object[] args) {
                super(args);
            }

            @Override
            public Object run(Object[] args) {
                Object[] state = this.state;
                CancelButtonClickListener.dismissDialog((CancelButtonClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
                return null;
            }
        }
    }

    /**
     * The confirm listener is wired like the cancel one, with handleClick as the real click body.
     */
    public static class ConfirmButtonClickListener implements View.OnClickListener {
        public static /* synthetic */ JoinPoint.StaticPart onClickStaticPart = null;
        public static /* synthetic */ Annotation onClickAnnotation = null;
        public final /* synthetic */ UnBindThirdDialogFragment fragment;

        public ConfirmButtonClickListener(UnBindThirdDialogFragment unBindThirdDialogFragment) {
            this.fragment = unBindThirdDialogFragment;
        }

        static {
            initJoinPoints();
        }

        public static /* synthetic */ void initJoinPoints() {
            Factory factory = new Factory("UnBindThirdDialogFragment.java", ConfirmButtonClickListener.class);
            onClickStaticPart = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.account.ui.dialog.UnBindThirdDialogFragment$ConfirmButtonClickListener", "android.view.View", "v", "", "void"), 66);
        }

        /**
         * With unbindType 0, this starts the unbind request. Any other value opens the bind-phone
         * dialog in this fragment's child manager, and its success event is then handled by
         * onBindPhoneEvent.
         */
        public static final void handleClick(ConfirmButtonClickListener listener, View view, JoinPoint joinPoint) {
            if (UnBindThirdDialogFragment.getUnbindType(listener.fragment) == 0) {
                UnBindThirdDialogFragment.startUnbindWx(listener.fragment);
            } else {
                DialogFragmentManager.showBindPhoneDialog(listener.fragment.getChildFragmentManager());
            }
        }

        @Override
        @MediaPlayApply("btn_default_click_voice.mp3")
        public void onClick(View v) {
            try {
                JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
                MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
                Object[] state = {this, v, joinPoint};
                // The state order must match the casts in AjcClosure1.run below.
                ProceedingJoinPoint proceedingJoinPoint = new AjcClosure1(state).linkClosureAndJoinPoint(69648);
                Annotation annotation = onClickAnnotation;
                if (annotation == null) {
                    annotation = ConfirmButtonClickListener.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
                    onClickAnnotation = annotation;
                }
                // handleClick runs only if the aspect proceeds the join point.
                aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }

        // Rethrows any throwable unchecked, so the advice's checked exceptions pass through onClick
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        /**
         * Unpacks the saved listener, view and join point and calls handleClick, returning null
         * for the void onClick.
         */
        public static class AjcClosure1 extends AroundClosure {
            public AjcClosure1(Object[] args) {
                super(args);
            }

            @Override
            public Object run(Object[] args) {
                Object[] state = this.state;
                ConfirmButtonClickListener.handleClick((ConfirmButtonClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
                return null;
            }
        }
    }
}
