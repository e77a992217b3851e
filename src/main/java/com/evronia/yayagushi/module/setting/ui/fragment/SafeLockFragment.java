/*
 * A multiplication-check lock dialog: it shows two random factors and asks for the two digits of
 * their product, tapped in order on a ten-key pad. onNumClick compares each tap with targets and
 * fills inputs. A full match calls the listener and dismisses. A wrong digit goes through
 * MediaPlayAspect.playApplySound with an AroundClosure; when the aspect proceeds, an error icon
 * shakes. While it shakes, the animating flag blocks taps. When the shake ends, a listener draws
 * new factors and resets the state that digit needs. AspectJ join-point statics are built once per
 * class in static initializers and reused on every call.
 */
package com.evronia.yayagushi.module.setting.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.smallestwidth.ConvertUtils;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.base.dialog.BaseDialogFragment;
import com.evronia.yayagushi.utils.DialogFragmentManager;

import java.lang.annotation.Annotation;
import java.util.Random;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class SafeLockFragment extends BaseDialogFragment {

    public TextView numOneTv, numTwoTv;
    public ImageView iconOneIv, iconTwoIv;
    public TextView resultOneTv, resultTwoTv;
    /**
     * Set true by startShake and cleared only by the shake-end listeners, so taps are ignored
     * until an error animation finishes.
     */
    public boolean animating;
    public OnUnLockListeners listener;
    /**
     * The two digits of the current product, tens first; replaced on every refreshNumbers call.
     */
    public int[] targets;
    /**
     * Digits entered so far; 0 in slot 0 means the first digit is still pending, which works
     * because the tens digit of the product is never 0.
     */
    public int[] inputs = new int[2];
    /**
     * Static join-point parts and lazily cached annotations, shared by all instances; built once
     * in preClinit.
     */
    public static JoinPoint.StaticPart secondErrorVoicePoint;
    public static Annotation secondErrorVoiceAnnotation;
    public static JoinPoint.StaticPart oneErrorVoicePoint;
    public static Annotation oneErrorVoiceAnnotation;

    static {
        preClinit();
    }

    /**
     * Builds method-execution join-point descriptors for the two error methods, so each call only
     * has to create a dynamic JoinPoint from them.
     */
    public static void preClinit() {
        Factory factory = new Factory("SafeLockFragment.java", SafeLockFragment.class);
        //这个类所有需要绑定到切点的方法信息
        secondErrorVoicePoint = factory.makeSJP(
                JoinPoint.METHOD_EXECUTION,
                factory.makeMethodSig(
                        "2",
                        "secondErrorVoice",
                        "com.evronia.yayagushi.module.setting.ui.fragment.SafeLockFragment",
                        "",
                        "",
                        "",
                        "void"), 143
        );
        oneErrorVoicePoint = factory.makeSJP(
                JoinPoint.METHOD_EXECUTION,
                factory.makeMethodSig(
                        "2",
                        "OneErrorVoice",
                        "com.evronia.yayagushi.module.setting.ui.fragment.SafeLockFragment",
                        "",
                        "",
                        "",
                        "void"), 161
        );
    }

    /**
     * The listener is set before showing, so a successful unlock can report back; null is allowed
     * and just skips the callback.
     */
    public static SafeLockFragment newInstance(OnUnLockListeners listeners) {
        SafeLockFragment lockFragment = new SafeLockFragment();
        lockFragment.setListener(listeners);
        return lockFragment;
    }

    /**
     * Static accessors through which the nested listener classes read and change the fragment's
     * views and state.
     */
    public static TextView getResultOneTv(SafeLockFragment fragment) {
        return fragment.resultOneTv;
    }

    public static TextView getResultTwoTv(SafeLockFragment fragment) {
        return fragment.resultTwoTv;
    }

    public static int[] getInputs(SafeLockFragment fragment) {
        return fragment.inputs;
    }

    public static ImageView getIconOne(SafeLockFragment fragment) {
        return fragment.iconOneIv;
    }

    public static ImageView getIconTwo(SafeLockFragment fragment) {
        return fragment.iconTwoIv;
    }

    /**
     * Returns the value it stores.
     */
    public static boolean setAnimating(SafeLockFragment fragment, boolean animating) {
        fragment.animating = animating;
        return animating;
    }

    public static void refreshNumbers(SafeLockFragment fragment) {
        fragment.refreshNumbers();
    }

    public static void dispatchNumClick(SafeLockFragment fragment, View view) {
        fragment.onNumClick(view);
    }

    /**
     * Dialog width is 366 dp converted to pixels for the current screen.
     */
    @Override
    public int getWidth() {
        return ConvertUtils.dp2px(getActivity(), 366);
    }

    /**
     * Views must be bound before refreshNumbers, because it writes the factors into numOneTv and
     * numTwoTv.
     */
    @Override
    public void initContentView(View view) {
        numOneTv = view.findViewById(R.id.num_one_tv);
        numTwoTv = view.findViewById(R.id.num_two_tv);
        iconOneIv = view.findViewById(R.id.icon_one_iv);
        iconTwoIv = view.findViewById(R.id.icon_two_iv);
        resultOneTv = view.findViewById(R.id.result_one_tv);
        resultTwoTv = view.findViewById(R.id.result_two_tv);
        initNumPad(view);
        refreshNumbers();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.setting_act_safe_lock;
    }

    @Override
    public int getStyle() {
        return R.style.dialog;
    }

    /**
     * Skips showing when DialogFragmentManager reports a dialog with this tag already visible, so
     * a repeated call does not stack a second copy.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        if (!DialogFragmentManager.isDialogVisible(manager, tag)) {
            super.show(manager, tag);
        }
    }

    public void setListener(OnUnLockListeners listener) {
        this.listener = listener;
    }

    public final void initNumPad(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        // Five columns over ten keys give two rows: 0 to 4, then 5 to 9.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            public int spacing = getResources().getDimensionPixelSize(R.dimen.dimen_15);

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Positions 5 to 9 form the second row, so only they get top spacing to separate
                // the rows.
                if (parent.getChildAdapterPosition(view) > 4) {
                    outRect.top = spacing;
                }
            }
        });
        recyclerView.setAdapter(new NumAdapter(getActivity(), new NumberClickListener(this)));
    }

    /**
     * Rocks the view between -15 and +15 degrees every tenth of the 500 ms run, that is every 50
     * ms, and ends at 0. The caller's listener is responsible for clearing animating when the
     * animation ends.
     */
    public final void startShake(View view, Animator.AnimatorListener listener) {
        animating = true;
        PropertyValuesHolder pvh = PropertyValuesHolder.ofKeyframe("rotation",
                Keyframe.ofFloat(0f, 0),
                Keyframe.ofFloat(.1f, -15),
                Keyframe.ofFloat(.2f, 15),
                Keyframe.ofFloat(.3f, -15),
                Keyframe.ofFloat(.4f, 15),
                Keyframe.ofFloat(.5f, -15),
                Keyframe.ofFloat(.6f, 15),
                Keyframe.ofFloat(.7f, -15),
                Keyframe.ofFloat(.8f, 15),
                Keyframe.ofFloat(.9f, -15),
                Keyframe.ofFloat(1f, 0));
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, pvh).setDuration(500);
        objectAnimator.addListener(listener);
        objectAnimator.start();
    }

    public final void onNumClick(View view) {
        if (animating) {
            return;
        }
        // The tag is the Integer position set in NumAdapter.onBindViewHolder, so it equals the
        // key's digit.
        int num = (Integer) view.getTag();
        if (inputs[0] == 0) {
            // Example: 7 × 6 = 42 gives targets {4, 2}. Tapping 4 fills the first slot; tapping
            // anything else goes to the first-digit error.
            if (num == targets[0]) {
                resultOneTv.setText(String.valueOf(num));
                inputs[0] = num;
            } else {
                OneErrorVoice();
            }
        } else {
            // Reached only after a correct first digit; a second digit of 0 is valid here, as in 5
            // × 2 = 10.
            if (num == targets[1]) {
                resultTwoTv.setText(String.valueOf(num));
                inputs[1] = num;
                if (listener != null) {
                    listener.onUnLockSuccess();
                }
                // Dismisses after the callback, so the listener runs while the dialog is still
                // attached.
                dismiss();
            } else {
                secondErrorVoice();
            }
        }
    }

    // Runs the body through the media aspect, which plays the annotated sound.
    @MediaPlayApply("safe_lock_wrong_voice.mp3")
    private void secondErrorVoice() {
        try {
            // The array order {this, joinPoint} must match what AjcClosure1.run casts.
            // showErrorIconTwo runs only if the aspect proceeds the closure.
            JoinPoint joinPoint = Factory.makeJP(secondErrorVoicePoint, this, this);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            ProceedingJoinPoint proceedingJoinPoint = new AjcClosure1(new Object[]{this, joinPoint}).linkClosureAndJoinPoint(69648);
            Annotation annotation = secondErrorVoiceAnnotation;
            // The annotation is read by reflection on the first call only, then kept in the static
            // field.
            if (annotation == null) {
                annotation = SafeLockFragment.class.getDeclaredMethod("secondErrorVoice").getAnnotation(MediaPlayApply.class);
                secondErrorVoiceAnnotation = annotation;
            }
            aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            // Passes any Throwable on unchanged, checked ones included, without wrapping it.
            throw rethrow(throwable);
        }
    }

    /**
     * Second-digit error: shows the second icon and shakes it. SecondDigitShakeEndListener then
     * resets the whole puzzle.
     */
    public static final void showErrorIconTwo(SafeLockFragment fragment, JoinPoint jointPoint) {
        fragment.iconTwoIv.setVisibility(View.VISIBLE);
        fragment.startShake(fragment.iconTwoIv, new SecondDigitShakeEndListener(fragment));
    }

    @MediaPlayApply("safe_lock_wrong_voice.mp3")
    private void OneErrorVoice() {
        try {
            JoinPoint joinPoint = Factory.makeJP(oneErrorVoicePoint, this, this);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            ProceedingJoinPoint proceedingJoinPoint = new AjcClosure3(new Object[]{this, joinPoint}).linkClosureAndJoinPoint(69648);
            Annotation annotation = oneErrorVoiceAnnotation;
            if (annotation == null) {
                annotation = SafeLockFragment.class.getDeclaredMethod("OneErrorVoice").getAnnotation(MediaPlayApply.class);
                oneErrorVoiceAnnotation = annotation;
            }
            aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * First-digit error: shakes the first icon; when the shake ends, new factors are drawn and the
     * icon is hidden.
     */
    public static final void showErrorIconOne(SafeLockFragment fragment, JoinPoint jointPoint) {

        fragment.iconOneIv.setVisibility(View.VISIBLE);
        fragment.startShake(fragment.iconOneIv, new FirstDigitShakeEndListener(fragment));
    }

    /**
     * Example: num1 = 7, num2 = 6 give targets {4, 2}. The factor ranges keep every product
     * between 10 and 64, so it always has exactly two digits.
     */
    public final void refreshNumbers() {
        int num1 = randomCount();
        int num2 = randomSecondCount(num1);
        targets = splitDigits(num1 * num2);
        numOneTv.setText(String.valueOf(num1));
        numTwoTv.setText(String.valueOf(num2));
    }

    public final int randomCount() {
        Random random = new Random();
        // nextInt(7) yields 0 to 6, so the first factor is 2 to 8.
        return random.nextInt(7) + 2;
    }

    /**
     * Picks a lower bound so the product reaches 10. Examples: 2 gives bound 5 (range 5..8,
     * products 10..16); 3 gives 4 (12..24); 4 gives 3 (12..32). From 5 upward the bound is 2, and
     * 5 × 2 = 10.
     */
    public final int randomSecondCount(int number1) {
        int limit;
        if (number1 < 5) {
            limit = 7 - number1;
        } else {
            limit = 2;
        }
        Random random = new Random();
        // nextInt(9 - limit) + limit spans limit to 8 inclusive.
        return random.nextInt(9 - limit) + limit;
    }

    // Splits the two-digit product into its single digits.
    public final int[] splitDigits(int number) {
        // Example: 42 gives {4, 2}. The output holds two slots, which is enough only because every
        // product is two digits.
        int[] out = new int[2];
        char[] ch = String.valueOf(number).toCharArray();
        for (int i = 0; i < ch.length; i++) {
            try {
                out[i] = Integer.parseInt(String.valueOf(ch[i]));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return out;
    }

    /**
     * Generic sneaky throw: T is inferred as an unchecked type, so checked throwables pass through
     * without being declared. The return type lets callers write "throw rethrow(...)".
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    /**
     * Called once, when both digits match.
     */
    public interface OnUnLockListeners {
        void onUnLockSuccess();
    }

    /**
     * Declared as an inner class, so each adapter is tied to its fragment instance.
     */
    public class NumAdapter extends RecyclerView.Adapter<NumAdapter.NumViewHolder> {

        public Context context;
        public View.OnClickListener clickListener;

        public NumAdapter(Context context, View.OnClickListener clickListener) {
            this.context = context;
            this.clickListener = clickListener;
        }

        @NonNull
        @Override
        public NumViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new NumViewHolder(LayoutInflater.from(context).inflate(R.layout.setting_item_num, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull NumViewHolder holder, int position) {
            // The position doubles as the digit shown and as the tag that onNumClick reads back.
            holder.numText.setText(String.valueOf(position));
            holder.itemView.setTag(position);
            if (clickListener != null) {
                holder.itemView.setOnClickListener(clickListener);
            }
        }

        @Override
        public int getItemCount() {
            // Fixed at ten keys, digits 0 to 9.
            return 10;
        }

        public class NumViewHolder extends RecyclerView.ViewHolder {

            public TextView numText;

            public NumViewHolder(@NonNull View itemView) {
                super(itemView);
                numText = itemView.findViewById(R.id.num_tv);
            }
        }
    }

    /**
     * Routes a key tap through MediaPlayAspect with the click-sound annotation. The fragment's
     * onNumClick runs only when the aspect proceeds.
     */
    public static class NumberClickListener implements View.OnClickListener {
        public final SafeLockFragment fragment;
        public static JoinPoint.StaticPart onClickPoint;
        public static Annotation onClickAnnotation;

        static {
            preClinit();
        }

        public static void preClinit() {
            Factory factory = new Factory("SafeLockFragment.java", NumberClickListener.class);
            //这个类所有需要绑定到切点的方法信息
            onClickPoint = factory.makeSJP(
                    JoinPoint.METHOD_EXECUTION,
                    factory.makeMethodSig(
                            "1",
                            "onClick",
                            "com.evronia.yayagushi.module.setting.ui.fragment.SafeLockFragment$NumberClickListener",
                            "android.view.View",
                            "view",
                            "",
                            "void"), 100
            );
        }

        public NumberClickListener(SafeLockFragment safeLockFragment) {
            this.fragment = safeLockFragment;
        }

        /**
         * The real click body, reached through AjcClosure1.run.
         */
        public static final void handleClick(NumberClickListener listener, View view, JoinPoint joinPoint) {
            SafeLockFragment.dispatchNumClick(listener.fragment, view);
        }

        @MediaPlayApply("btn_default_click_voice.mp3")
        @Override
        public void onClick(View v) {
            try {
                // The view is passed as the join-point argument, so the descriptor in preClinit
                // lists a View parameter.
                JoinPoint joinPoint = Factory.makeJP(onClickPoint, this, this, v);
                MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
                // Qualified to pick this class's own AjcClosure1, not the fragment's class of the
                // same name, which runs showErrorIconTwo.
                ProceedingJoinPoint proceedingJoinPoint = new NumberClickListener.AjcClosure1(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648);
                Annotation annotation = onClickAnnotation;
                if (annotation == null) {
                    annotation = NumberClickListener.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
                    onClickAnnotation = annotation;
                }
                aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }

        private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
            throw (T) throwable;
        }

        public static class AjcClosure1 extends AroundClosure {
            public AjcClosure1(Object[] args) {
                super(args);
            }

            @Override
            public Object run(Object[] args) {
                Object[] state = this.state;
                // The state order is {listener, view, joinPoint}, matching the array built in
                // NumberClickListener.onClick. The aspect calls this to perform the actual click.
                NumberClickListener.handleClick(((NumberClickListener) state[0]), (View) state[1], (JoinPoint) state[2]);
                return null;
            }
        }
    }

    /**
     * Runs after the second-digit shake and starts a fresh puzzle: it hides the icon, unblocks
     * taps, draws new factors, and clears both shown digits.
     */
    public static class SecondDigitShakeEndListener extends AnimatorListenerAdapter {
        public final SafeLockFragment fragment;

        public SecondDigitShakeEndListener(SafeLockFragment safeLockFragment) {
            this.fragment = safeLockFragment;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            SafeLockFragment.getIconTwo(fragment).setVisibility(View.GONE);
            SafeLockFragment.setAnimating(fragment, false);
            SafeLockFragment.refreshNumbers(fragment);
            SafeLockFragment.getResultOneTv(fragment).setText("");
            SafeLockFragment.getResultTwoTv(fragment).setText("");
            // Zeroing both slots makes the next tap count as a first digit again.
            SafeLockFragment.getInputs(fragment)[0] = 0;
            SafeLockFragment.getInputs(fragment)[1] = 0;
        }
    }

    /**
     * Needs no clearing of results or inputs, because a first-digit error happens only while
     * nothing has been entered.
     */
    public static class FirstDigitShakeEndListener extends AnimatorListenerAdapter {
        public final SafeLockFragment fragment;

        public FirstDigitShakeEndListener(SafeLockFragment safeLockFragment) {
            this.fragment = safeLockFragment;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            SafeLockFragment.setAnimating(fragment, false);
            // The factors change, so after a first-digit miss the user faces a new puzzle, not a
            // retry of the same one.
            SafeLockFragment.refreshNumbers(fragment);
            SafeLockFragment.getIconOne(fragment).setVisibility(View.GONE);
        }
    }

    /**
     * Closure for secondErrorVoice; the state holds {fragment, joinPoint}.
     */
    public static class AjcClosure1 extends AroundClosure {
        public AjcClosure1(Object[] args) {
            super(args);
        }

        @Override
        public Object run(Object[] args) {
            Object[] state = this.state;
            SafeLockFragment.showErrorIconTwo(((SafeLockFragment) state[0]), (JoinPoint) state[1]);
            return null;
        }
    }

    /**
     * Closure for OneErrorVoice; the state has the same layout and it runs showErrorIconOne.
     */
    public static class AjcClosure3 extends AroundClosure {
        public AjcClosure3(Object[] args) {
            super(args);
        }

        @Override
        public Object run(Object[] args) {
            Object[] state = this.state;
            SafeLockFragment.showErrorIconOne(((SafeLockFragment) state[0]), (JoinPoint) state[1]);
            return null;
        }
    }
}
