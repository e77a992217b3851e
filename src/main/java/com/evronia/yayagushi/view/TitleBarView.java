/*
 * Builds a title bar from lat_title_bar with a title, a back button, a close button and a
 * right-side row that callers fill with icons, text buttons, custom views or a play-state view.
 * The constructor reads styled attributes into fields. initView then inflates the layout and, when
 * the default-title flag is set, adds a search icon and possibly a play-state view. Back and close
 * clicks go to private methods that hand MediaPlayAspect a closure and their @MediaPlayApply
 * annotation. When the closure runs, its static body either calls the OnBackClickListener or
 * finishes the hosting Activity.
 */
package com.evronia.yayagushi.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.pt.JumpUtils;
import com.evronia.yayagushi.view.font.FontTextView;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

/**
 * 标题栏组件
 */
public class TitleBarView extends FrameLayout {

    /**
     * Replaces the default back behaviour: once a listener is set, a back click calls onBackClick
     * and this view does not finish the Activity.
     */
    public interface OnBackClickListener {
        void onBackClick();
    }

    /**
     * Static descriptor of closeClickFinish, built once in the static block and used to make a
     * fresh join point on every close click.
     */
    private static JoinPoint.StaticPart closeClickJoinPoint = null;
    private static Annotation closeClickAnnotation;

    /**
     * Same descriptor and annotation-cache pair as above, for finishActivity.
     */
    private static JoinPoint.StaticPart finishActivityJoinPoint = null;
    private static Annotation finishActivityAnnotation;

    static {
        // Runs before any instance exists, so both descriptors are set before a click can reach
        // closeClickFinish or finishActivity.
        Factory factory = new Factory("TitleBarView.java", TitleBarView.class);
        closeClickJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("2", "closeClickFinish", "com.evronia.yayagushi.view.TitleBarView", "", "", "", "void"), 194);
        finishActivityJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("2", "finishActivity", "com.evronia.yayagushi.view.TitleBarView", "", "", "", "void"), 199);
    }

    /**
     * Filled from styled attributes in the constructor; it must be read before initView, which
     * sets the title text and checks isDefaultTitle.
     */
    private String title;
    private boolean isDefaultTitle;
    /**
     * Defaults to true when the attribute is absent, so the default actions contain only the
     * search icon unless play is turned on.
     */
    private boolean isHidePlay;
    private boolean isHideBackground;

    private ImageView mIvClose;
    private ImageView mIvBack;
    private FontTextView mTvTitle;
    /**
     * Null until addPlayStateView runs; updatePlayStateView checks for that.
     */
    private PlayStateView mPlayStateView;

    /**
     * Holds the right-side actions in the order they are added; getLayoutParams reads its child
     * count to choose the left margin.
     */
    private LinearLayout rightContentLayout;

    /**
     * Optional; while it is null, finishActivityBody finishes the Activity instead.
     */
    private OnBackClickListener mOnBackClickListener;

    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            closeClickFinish();
        }
    };

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishActivity();
        }
    };

    private View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Bound only to the search icon that addDefualtAction creates.
            JumpUtils.getInstance().newParameterValueForType(3).start(getContext());
        }
    };

    public TitleBarView(@NonNull Context context) {
        this(context, null);
    }

    public TitleBarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TitleBarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Each value falls back when its attribute is absent: the title to null, the default-title
        // and background flags to false, and the hide-play flag to true.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TitleBarView);
        if (typedArray != null) {
            title = typedArray.getString(3);
            isDefaultTitle = typedArray.getBoolean(1, false);
            isHidePlay = typedArray.getBoolean(2, true);
            isHideBackground = typedArray.getBoolean(0, false);
            // Must come after the last read, because a recycled array can no longer be used.
            typedArray.recycle();
        }
        initView();
    }

    private void addDefualtAction() {
        // Search is added before the play-state view, so it sits to the left of it.
        rightContentLayout.addView(createImageView(R.drawable.button_search_nevbar, searchClickListener));
        if (!isHidePlay) {
            addPlayStateView();
        }
    }

    /**
     * Sizes the icon against the row's current child count, so it must be added to
     * rightContentLayout before the next one is created, or both get the same margin.
     */
    private View createImageView(int resid, View.OnClickListener listener) {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(resid);
        imageView.setOnClickListener(listener);
        imageView.setLayoutParams(getLayoutParams(imageView));
        return imageView;
    }

    private View createTextView(String value, View.OnClickListener listener) {
        // Gets white text and the same dimen_42 square and margin rule as the icons.
        TextView textView = new CircleTextView(getContext());
        textView.setText(value);
        textView.setOnClickListener(listener);
        textView.setTextColor(getResources().getColor(R.color.color_ffffff));
        textView.setLayoutParams(getLayoutParams(textView));
        return textView;
    }

    /**
     * Keeps the view's LinearLayout params, or creates wrap_content ones for a new view that has
     * none, then overrides margin and size. Example: the first action in an empty row gets
     * leftMargin 0, and the second and later ones get dimen_24, so the gap sits only between
     * items. Width and height are both forced to dimen_42, so wrap_content never applies.
     */
    private LinearLayout.LayoutParams getLayoutParams(View view) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        if (layoutParams == null) layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        if (rightContentLayout.getChildCount() == 0) {
            layoutParams.leftMargin = 0;
        } else {
            layoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.dimen_24);
        }

        layoutParams.width = getResources().getDimensionPixelSize(R.dimen.dimen_42);
        layoutParams.height = getResources().getDimensionPixelSize(R.dimen.dimen_42);
        return layoutParams;
    }

    private void initView() {
        // Inflates with this as root and attaches the result, so the returned view is this bar and
        // the lookups below search its new children.
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.lat_title_bar, this);
        mTvTitle = layout.findViewById(R.id.tv_title);
        mTvTitle.setText(title);

        mIvBack = layout.findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(backClickListener);

        mIvClose = layout.findViewById(R.id.iv_close);
        mIvClose.setOnClickListener(closeClickListener);

        // Assigned before addDefualtAction, which adds views into it.
        rightContentLayout = layout.findViewById(R.id.ll_right_layout);

        if (isDefaultTitle) {
            addDefualtAction();
        }
    }

    /**
     * Works like the two-argument form but also sets a content description; returning this lets
     * calls be chained.
     */
    public TitleBarView addActionView(String desc, int resid, View.OnClickListener listener) {
        View imageView = createImageView(resid, listener);
        imageView.setContentDescription(desc);
        rightContentLayout.addView(imageView);
        return this;
    }

    public TitleBarView addActionView(int resid, View.OnClickListener listener) {
        rightContentLayout.addView(createImageView(resid, listener));
        return this;
    }

    /**
     * Adds the view as given, without the size or margin rules of getLayoutParams. A null view is
     * ignored, and the method cannot be chained.
     */
    public void addCustomActionView(View customView, View.OnClickListener listener) {
        if (customView != null) {
            customView.setOnClickListener(listener);
            rightContentLayout.addView(customView);
        }
    }

    /**
     * Adds a CircleTextView that shows desc as text in place of an icon.
     */
    public TitleBarView addActionView(String desc, View.OnClickListener listener) {
        rightContentLayout.addView(createTextView(desc, listener));
        return this;
    }

    /**
     * Each call creates and adds a new view and replaces mPlayStateView, so updatePlayStateView
     * reaches only the last one. This view gets no params from getLayoutParams.
     */
    public TitleBarView addPlayStateView() {
        mPlayStateView = new PlayStateView(getContext());
        mPlayStateView.setImageStyle(1);
        rightContentLayout.addView(mPlayStateView);
        return this;
    }

    public void setBackIcon(@DrawableRes int resid){
        mIvBack.setImageResource(resid);
    }

    public void setCloseVisibility(int visibility){
        mIvClose.setVisibility(visibility);
    }

    public void setOnBackClickListener(OnBackClickListener l){
        this.mOnBackClickListener = l;
    }

    /**
     * Changes only the text view; the title field read from the attributes keeps its old value.
     */
    public void setTitle(String title) {
        if (mTvTitle != null) {
            mTvTitle.setText(title);
        }
    }

    // Runs the body through MediaPlayAspect together with this method's @MediaPlayApply annotation
    @MediaPlayApply("btn_default_click_voice.mp3")
    private void closeClickFinish() {
        // Passes MediaPlayAspect a closure whose original body is closeClickFinishBody,
        // together with this method's @MediaPlayApply.
        try {
            // Builds a new join point on each click from the static descriptor, with this as both
            // this and target.
            JoinPoint joinPoint = Factory.makeJP(closeClickJoinPoint, this, this);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            ProceedingJoinPoint pjp = new AjcClosure1(new Object[]{this, joinPoint}).linkClosureAndJoinPoint(69648);
            Annotation annotation = closeClickAnnotation;
            // Reads the annotation by reflection on the first click only and keeps it in the
            // static field for later clicks.
            if (annotation == null) {
                annotation = TitleBarView.class.getDeclaredMethod("closeClickFinish").getAnnotation(MediaPlayApply.class);
                closeClickAnnotation = annotation;
            }
            // The Activity finishes only if playApplySound proceeds the join point.
            aspect.playApplySound(pjp, (MediaPlayApply) annotation);
        } catch (Throwable t) {
            // Exceptions from the reflection lookup or the aspect, checked ones included,
            // propagate unwrapped.
            throw rethrow(t);
        }
    }

    /**
     * Casts the context to Activity, so the bar must live in an Activity; the join point is not
     * used.
     */
    public static final void closeClickFinishBody(TitleBarView view, JoinPoint joinPoint) {
        ((Activity) view.getContext()).finish();
    }

    // Runs the body through MediaPlayAspect together with this method's @MediaPlayApply annotation
    @MediaPlayApply("btn_default_click_voice.mp3")
    private void finishActivity() {
        try {
            // Follows the same steps as closeClickFinish, with AjcClosure3 and finishActivityBody
            // as the body.
            JoinPoint joinPoint = Factory.makeJP(finishActivityJoinPoint, this, this);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            ProceedingJoinPoint pjp = new AjcClosure3(new Object[]{this, joinPoint}).linkClosureAndJoinPoint(69648);
            Annotation annotation = finishActivityAnnotation;
            if (annotation == null) {
                annotation = TitleBarView.class.getDeclaredMethod("finishActivity").getAnnotation(MediaPlayApply.class);
                finishActivityAnnotation = annotation;
            }
            aspect.playApplySound(pjp, (MediaPlayApply) annotation);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public static final void finishActivityBody(TitleBarView view, JoinPoint joinPoint) {
        // A registered listener takes over completely; without one, the hosting Activity finishes,
        // which again requires an Activity context.
        OnBackClickListener mOnBackClickListener = view.mOnBackClickListener;
        if (mOnBackClickListener != null) {
            mOnBackClickListener.onBackClick();
        }else {
            ((Activity) view.getContext()).finish();
        }
    }

    /**
     * Does nothing if addPlayStateView was never called.
     */
    public void updatePlayStateView() {
        if (null != mPlayStateView) {
            mPlayStateView.updatePlayState();
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to the erased T lets any Throwable, checked or not, leave without a
        // throws clause. The RuntimeException return type exists only so callers can write throw
        // rethrow(t).
        throw (T) thrown;
    }

    /**
     * Closure the aspect calls to run closeClickFinishBody; run ignores its args and uses the
     * state passed to the constructor.
     */
    public static class AjcClosure1 extends AroundClosure {
        public AjcClosure1(Object[] args) {
            super(args);
        }

        @Override
        public Object run(Object[] args) {
            Object[] state = this.state;
            // The indexes follow the state array built in closeClickFinish: the view, then the join point.
            TitleBarView.closeClickFinishBody((TitleBarView) state[0], (JoinPoint) state[1]);
            // Returns null because the body is void.
            return null;
        }
    }

    /**
     * Works like AjcClosure1 but runs finishActivityBody.
     */
    public static class AjcClosure3 extends AroundClosure {
        public AjcClosure3(Object[] args) {
            super(args);
        }

        @Override
        public Object run(Object[] args) {
            Object[] state = this.state;
            // The indexes follow the state array built in finishActivity: the view, then the join point.
            TitleBarView.finishActivityBody((TitleBarView) state[0], (JoinPoint) state[1]);
            return null;
        }
    }
}
