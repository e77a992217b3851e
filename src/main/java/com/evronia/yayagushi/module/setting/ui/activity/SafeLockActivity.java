/*
 * Gates an action behind a multiplication check: two random numbers are shown, and the user must
 * tap the two digits of their product, in order, on a 0–9 grid. A correct first digit is shown and
 * stored, and a correct second digit returns RESULT_OK and closes the dialog. A wrong digit goes
 * through a woven method whose MediaPlayAspect advice runs a closure that shakes an error icon.
 * When the shake ends, a listener hides the icon and draws a new question; after a wrong second
 * digit it also clears both inputs. While a shake runs, the animating flag drops taps.
 */
package com.evronia.yayagushi.module.setting.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.base.BaseDialogActivity;

import java.lang.annotation.Annotation;
import java.util.Random;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

/**
 * <p> 安全锁 </p>
 */
public class SafeLockActivity extends BaseDialogActivity {
    /**
     * Static join-point descriptions for the two error methods, built once by initJoinPoints in
     * the static initializer. The annotation fields start null; each is filled by reflection on
     * the first call of its method and then reused.
     */
    public static JoinPoint.StaticPart secondErrorVoicePart = null;
    public static Annotation secondErrorVoiceAnnotation;
    public static JoinPoint.StaticPart oneErrorVoicePart = null;
    public static Annotation oneErrorVoiceAnnotation;

    /**
     * The two digits of the current product, tens first; every generateQuestion call replaces
     * them.
     */
    public int[] answer;
    /**
     * Digits entered so far. userInput[0] == 0 means the first digit is still pending. This works
     * because answer[0] is the tens digit of a product of at least 10, so it is never 0.
     */
    public int[] userInput = new int[2];
    /**
     * Set by shakeView and cleared by the shake-end listeners. onNumberSelected ignores taps in
     * between, so no tap is judged against a question that is about to be replaced.
     */
    public boolean animating;

    public TextView numOneText, numTwoText, resultOneText, resultTwoText;
    public ImageView iconOne, iconTwo;

    static {
        initJoinPoints();
    }

    @Override
    public String getPageName() {
        return "安全锁";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_act_safe_lock);
        // A touch outside finishes the dialog without setResult, so the caller gets the default
        // canceled result.
        setFinishOnTouchOutside(true);
        initView();
    }

    public final void initView() {
        numOneText = findViewById(R.id.num_one_tv);
        numTwoText = findViewById(R.id.num_two_tv);
        iconOne = findViewById(R.id.icon_one_iv);
        iconTwo = findViewById(R.id.icon_two_iv);
        resultOneText = findViewById(R.id.result_one_tv);
        resultTwoText = findViewById(R.id.result_two_tv);
        // Runs after every view field is assigned, since generateQuestion writes to numOneText and
        // numTwoText.
        setupRecycler();
        generateQuestion();
    }

    public final void setupRecycler() {
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            // Read once, when the decoration is created.
            public int topSpacing = getResources().getDimensionPixelSize(R.dimen.dimen_15);

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // With five columns, adapter positions 5 to 9 form the second row; only they get
                // the top gap, so the first row stays flush with the grid's top.
                if (parent.getChildAdapterPosition(view) > 4) {
                    outRect.top = topSpacing;
                }
            }
        });
        // All cells share one NumberClickListener, whose woven onClick reaches onNumberSelected
        // through the aspect.
        recyclerView.setAdapter(new NumAdapter(this, new NumberClickListener(this)));
    }

    public final void onNumberSelected(View v) {
        if (animating) {
            return;
        }
        // The tag is the cell's adapter position, set in onBindViewHolder, so it equals the digit
        // printed on the cell (0 to 9).
        int tag = (int) v.getTag();
        // First tap of a round is compared with the tens digit. For example, 7 × 6 = 42 gives
        // answer {4, 2}: tapping 4 stores and shows it, and any other digit triggers the
        // first-digit error.
        if (userInput[0] == 0) {
            if (tag == answer[0]) {
                resultOneText.setText(String.valueOf(tag));
                userInput[0] = tag;
            } else {
                OneErrorVoice();
            }
        } else {
            // A match on the second digit completes the check, and the launching intent is handed
            // back as result data.
            if (tag == answer[1]) {
                resultTwoText.setText(String.valueOf(tag));
                userInput[1] = tag;
                // 设置成功
                setResult(RESULT_OK, getIntent());
                finish();
            } else {
                // The stored first digit stays in place until SecondDigitShakeEndListener resets
                // both inputs.
                secondErrorVoice();
            }
        }
    }

    /**
     * Called on start and after each wrong answer. The ranges of the two random methods keep the
     * product between 10 and 64, so splitDigits always yields exactly two digits.
     */
    public final void generateQuestion() {
        int numOne = randomFirstNumber();
        int numTwo = randomSecondNumber(numOne);
        answer = splitDigits(numOne * numTwo);
        numOneText.setText(String.valueOf(numOne));
        numTwoText.setText(String.valueOf(numTwo));
    }


    /**
     * Returns 2 to 8, since nextInt(7) gives 0 to 6.
     */
    public final int randomFirstNumber() {
        Random random = new Random();
        return random.nextInt(7) + 2;
    }

    /**
     * Picks the second factor so that the product has two digits. For num below 5, the lower bound
     * rises to 7 - num: num 2 gives 5..8 (products 10 to 16), num 3 gives 4..8 (12 to 24), and num
     * 4 gives 3..8 (12 to 32). For num 5 to 8 the range is 2..8, whose smallest product is 5 × 2 =
     * 10. nextInt(9 - start) + start always ends at 8.
     */
    public final int randomSecondNumber(int num) {
        int start;
        if (num < 5) {
            start = 7 - num;
        } else {
            start = 2;
        }
        Random random = new Random();
        return random.nextInt(9 - start) + start;
    }

    /**
     * Splits the decimal text of number into a two-slot array, tens first; 42 gives {4, 2}.
     * generateQuestion only passes two-digit products, so both slots are filled.
     */
    public final int[] splitDigits(int number) {
        int[] digits = new int[2];
        char[] charArray = String.valueOf(number).toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            try {
                digits[i] = Integer.parseInt(String.valueOf(charArray[i]));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return digits;
    }

    /**
     * Rotates the view back and forth by 15 degrees, switching direction every tenth of the 500
     * ms, and ends at 0 so the view is left unrotated. Both callers pass listeners that clear
     * animating in onAnimationEnd.
     */
    public final void shakeView(View view, Animator.AnimatorListener listener) {
        animating = true;
        Keyframe k0 = Keyframe.ofFloat(0.0F, 0.0F);
        Keyframe k1 = Keyframe.ofFloat(0.1F, -15.0F);
        Keyframe k2 = Keyframe.ofFloat(0.2F, 15.0F);
        Keyframe k3 = Keyframe.ofFloat(0.3F, -15.0F);
        Keyframe k4 = Keyframe.ofFloat(0.4F, 15.0F);
        Keyframe k5 = Keyframe.ofFloat(0.5F, -15.0F);
        Keyframe k6 = Keyframe.ofFloat(0.6F, 15.0F);
        Keyframe k7 = Keyframe.ofFloat(0.7F, -15.0F);
        Keyframe k8 = Keyframe.ofFloat(0.8F, 15.0F);
        Keyframe k9 = Keyframe.ofFloat(0.9F, -15.0F);
        Keyframe k10 = Keyframe.ofFloat(1.0F, 0.0F);
        PropertyValuesHolder pvhRotation =
                PropertyValuesHolder.ofKeyframe("rotation", k0, k1, k2, k3, k4, k5, k6, k7, k8, k9, k10);
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(view, pvhRotation).setDuration(500);
        anim.addListener(listener);
        anim.start();
    }

    // Woven around-advice: the aspect plays the annotated sound and runs showFirstIcon.
    @MediaPlayApply(value = "safe_lock_wrong_voice.mp3")
    private void OneErrorVoice() {
        try {
            JoinPoint joinPoint = Factory.makeJP(oneErrorVoicePart, this, this);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            Object[] state = {this, joinPoint};
            // The state order {this, joinPoint} must match the indices
            // AjcClosure3.run reads.
            ProceedingJoinPoint proceedingJoinPoint = new AjcClosure3(state).linkClosureAndJoinPoint(69648);
            // Reflection runs only on the first call; the found annotation is kept in the static
            // field for later calls.
            Annotation annotation = oneErrorVoiceAnnotation;
            if (annotation == null) {
                annotation = SafeLockActivity.class.getDeclaredMethod("OneErrorVoice").getAnnotation(MediaPlayApply.class);
                oneErrorVoiceAnnotation = annotation;
            }
            aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            // Any throwable, checked or not, escapes unchanged and unwrapped.
            throw sneakyThrow(throwable);
        }
    }

    // Woven around-advice: the aspect plays the annotated sound and runs showSecondIcon.
    @MediaPlayApply(value = "safe_lock_wrong_voice.mp3")
    private void secondErrorVoice() {
        try {
            JoinPoint joinPoint = Factory.makeJP(secondErrorVoicePart, this, this);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            Object[] state = {this, joinPoint};
            // The state order must match the indices AjcClosure1.run reads.
            ProceedingJoinPoint proceedingJoinPoint = new AjcClosure1(state).linkClosureAndJoinPoint(69648);
            // Same first-call reflection cache as in OneErrorVoice, but under this method's own
            // static field.
            Annotation annotation = secondErrorVoiceAnnotation;
            if (annotation == null) {
                annotation = SafeLockActivity.class.getDeclaredMethod("secondErrorVoice").getAnnotation(MediaPlayApply.class);
                secondErrorVoiceAnnotation = annotation;
            }
            aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * The aspect runs this after a wrong first digit. When the shake ends, FirstDigitShakeEndListener
     * hides the icon again and replaces the question.
     */
    public static final void showFirstIcon(SafeLockActivity activity, JoinPoint joinPoint) {
        activity.iconOne.setVisibility(View.VISIBLE);
        // shakeView sets animating, so further taps are dropped until the listener clears it.
        activity.shakeView(activity.iconOne, new FirstDigitShakeEndListener(activity));
    }

    /**
     * The aspect runs this after a wrong second digit. When the shake ends, SecondDigitShakeEndListener
     * resets all input.
     */
    public static final void showSecondIcon(SafeLockActivity activity, JoinPoint joinPoint) {
        activity.iconTwo.setVisibility(View.VISIBLE);
        activity.shakeView(activity.iconTwo, new SecondDigitShakeEndListener(activity));
    }

    /**
     * Static bridges that the nested static classes use to reach the activity's members through
     * the reference they hold.
     */
    public static void selectNumber(SafeLockActivity activity, View view) {
        activity.onNumberSelected(view);
    }

    public static ImageView getIconTwo(SafeLockActivity activity) {
        return activity.iconTwo;
    }

    /**
     * Returns the value it stored.
     */
    public static boolean setAnimating(SafeLockActivity activity, boolean animating) {
        activity.animating = animating;
        return animating;
    }

    public static void regenerateQuestion(SafeLockActivity activity) {
        activity.generateQuestion();
    }

    public static TextView getResultOneText(SafeLockActivity activity) {
        return activity.resultOneText;
    }

    public static TextView getResultTwoText(SafeLockActivity activity) {
        return activity.resultTwoText;
    }

    public static int[] getUserInput(SafeLockActivity activity) {
        return activity.userInput;
    }

    public static ImageView getIconOne(SafeLockActivity activity) {
        return activity.iconOne;
    }

    public static void initJoinPoints() {
        // Runs once at class load and describes the two private error methods. Each makeJP call
        // then pairs one of these parts with the current instance.
        Factory factory = new Factory("SafeLockActivity.java", SafeLockActivity.class);
        secondErrorVoicePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "secondErrorVoice",
                "com.evronia.yayagushi.module.setting.ui.activity.SafeLockActivity", "", "", "", "void"), 124);
        oneErrorVoicePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "OneErrorVoice", "com.evronia.yayagushi.module.setting.ui.activity.SafeLockActivity",
                "", "", "", "void"), 142);
    }

    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish so the dialog's custom enter and exit animations replace
        // the default transition.
        this.overridePendingTransition(R.anim.dialog_custom_in_anim, R.anim.dialog_custom_out_anim);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type parameter is unchecked and erased, so the original throwable is
        // thrown as is. The RuntimeException return type lets callers write throw sneakyThrow(...)
        // so that the branch ends for the compiler.
        throw (T) thrown;
    }

    /**
     * One cell per digit; the adapter position is both the digit shown and the view tag.
     */
    public class NumAdapter extends RecyclerView.Adapter<NumAdapter.NumViewHolder> {
        public Context context;
        public View.OnClickListener clickListener;

        public NumAdapter(Context context, View.OnClickListener listener) {
            this.context = context;
            this.clickListener = listener;
        }

        @Override
        public void onBindViewHolder(@NonNull NumViewHolder holder, int position) {
            holder.numText.setText(String.valueOf(position));
            // Stored as an Integer; onNumberSelected unboxes it with an int cast.
            holder.itemView.setTag(position);
            // With a null listener the cells are shown but do nothing when tapped.
            if (clickListener != null) {
                holder.itemView.setOnClickListener(clickListener);
            }
        }

        @NonNull
        @Override
        public NumViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new NumViewHolder(LayoutInflater.from(context).inflate(R.layout.setting_item_num, parent, false));
        }

        @Override
        public int getItemCount() {
            // Fixed at ten cells, digits 0 to 9.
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
     * Click listener for the digit cells. Its woven onClick hands control to MediaPlayAspect,
     * which reaches dispatchClick through AjcClosure1; dispatchClick forwards the tapped view to
     * onNumberSelected.
     */
    public static class NumberClickListener implements View.OnClickListener {
        public static JoinPoint.StaticPart onClickPart = null;
        public static Annotation onClickAnnotation;
        public final SafeLockActivity activity;

        static {
            initJoinPoint();
        }

        public NumberClickListener(SafeLockActivity arg) {
            this.activity = arg;
        }

        /**
         * Runs once from the static initializer and describes onClick(View). makeJP adds this
         * listener and the clicked view at each call.
         */
        public static void initJoinPoint() {
            Factory factory = new Factory("SafeLockActivity.java", NumberClickListener.class);
            onClickPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.setting.ui.activity.SafeLockActivity$NumberClickListener", "android.view.View", "view", "", "void"), 93);
        }

        public static final void dispatchClick(NumberClickListener inst, View targetView, JoinPoint jp) {
            SafeLockActivity.selectNumber(inst.activity, targetView);
        }

        // Woven around-advice: the aspect plays the click sound and runs dispatchClick.
        @Override
        @MediaPlayApply(value = "btn_default_click_voice.mp3")
        public void onClick(View view) {
            try {
                JoinPoint jp = Factory.makeJP(onClickPart, this, this, view);
                MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
                Object[] state = {this, view, jp};
                // The state order must match the indices NumberClickListener.AjcClosure1.run reads.
                ProceedingJoinPoint joinPoint = new NumberClickListener.AjcClosure1(state).linkClosureAndJoinPoint(69648);
                // On the first click the annotation is found by reflection on onClick(View); every
                // later click reuses it.
                Annotation anno = onClickAnnotation;
                if (anno == null) {
                    anno = NumberClickListener.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
                    onClickAnnotation = anno;
                }
                aspect.playApplySound(joinPoint, (MediaPlayApply) anno);
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        // Rethrows any throwable without declaring it.
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        public static class AjcClosure1 extends AroundClosure {
            public AjcClosure1(Object[] args) {
                super(args);
            }

            @Override
            public Object run(Object[] args) {
                // Reads the captured state, not the args parameter: slot 0 is the listener, slot 1
                // the view and slot 2 the join point.
                Object[] methodArgs = this.state;
                NumberClickListener.dispatchClick((NumberClickListener)methodArgs[0], (View)methodArgs[1], (JoinPoint)methodArgs[2]);
                return null;
            }
        }
    }

    /**
     * Runs when the wrong-second-digit shake ends. It hides the icon, re-enables taps, draws a new
     * question, and clears both shown digits and both stored inputs.
     */
    public static class SecondDigitShakeEndListener extends AnimatorListenerAdapter {
        public final SafeLockActivity activity;

        public SecondDigitShakeEndListener(SafeLockActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            super.onAnimationEnd(animator);
            SafeLockActivity.getIconTwo(activity).setVisibility(View.GONE);
            SafeLockActivity.setAnimating(activity, false);
            SafeLockActivity.regenerateQuestion(activity);
            SafeLockActivity.getResultOneText(activity).setText("");
            SafeLockActivity.getResultTwoText(activity).setText("");
            // Resetting userInput[0] to 0 sends the next tap back to the first-digit branch.
            SafeLockActivity.getUserInput(activity)[0] = 0;
            SafeLockActivity.getUserInput(activity)[1] = 0;
        }
    }

    /**
     * Runs when the wrong-first-digit shake ends. A wrong first digit never sets userInput[0], so
     * only the question is redrawn and the icon hidden.
     */
    public static class FirstDigitShakeEndListener extends AnimatorListenerAdapter {
        public final SafeLockActivity activity;

        public FirstDigitShakeEndListener(SafeLockActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            super.onAnimationEnd(animator);
            SafeLockActivity.setAnimating(activity, false);
            SafeLockActivity.regenerateQuestion(activity);
            SafeLockActivity.getIconOne(activity).setVisibility(View.GONE);
        }
    }

    /**
     * Closure for secondErrorVoice: slot 0 of its state is the activity and slot 1 the join point,
     * as built there.
     */
    public static class AjcClosure1 extends AroundClosure {
        public AjcClosure1(Object[] args) {
            super(args);
        }

        @Override
        public Object run(Object[] args) {
            Object[] methodArgs = this.state;
            SafeLockActivity.showSecondIcon((SafeLockActivity)methodArgs[0], (JoinPoint)methodArgs[1]);
            return null;
        }
    }

    /**
     * Closure for OneErrorVoice, with the same state layout: the activity, then the join point.
     */
    public static class AjcClosure3 extends AroundClosure {
        public AjcClosure3(Object[] args) {
            super(args);
        }

        @Override
        public Object run(Object[] args) {
            Object[] methodArgs = this.state;
            SafeLockActivity.showFirstIcon((SafeLockActivity)methodArgs[0], (JoinPoint)methodArgs[1]);
            return null;
        }
    }
}
