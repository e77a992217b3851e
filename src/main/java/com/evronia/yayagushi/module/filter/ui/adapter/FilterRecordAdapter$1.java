package com.evronia.yayagushi.module.filter.ui.adapter;

import android.view.View;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

@SuppressWarnings("ALL")
public class FilterRecordAdapter$1 implements View.OnClickListener {

    /**
     * Kept so the click body can reach the adapter's listener and refresh its rows.
     */
    public final FilterRecordAdapter adapter;

    public FilterRecordAdapter$1(FilterRecordAdapter adapter) {
        this.adapter = adapter;
    }

    static {
        // The static join point is built once when the class loads, before any click uses it.
        initJoinPoints();
    }

    public static JoinPoint.StaticPart clickJoinPoint;
    public static Annotation clickAnnotation;


    public static void initJoinPoints(){

        Factory factory = new Factory("FilterRecordAdapter.java", FilterRecordAdapter$1.class);
        clickJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.filter.ui.adapter.FilterRecordAdapter$1", "android.view.View", "v", "", "void"), 51);

    }
    /**
     * Only views tagged with an Integer position act. That position goes out as the type index
     * with item 0 selected.
     */
    public static final void handleClick(FilterRecordAdapter$1 clickImpl, View v, JoinPoint joinPoint) {
        if (clickImpl.adapter.clickListener != null) {
                Object tagObj = v.getTag(R.id.position);
                if (tagObj instanceof Integer) {
                    clickImpl.adapter.clickListener.onItemSelected((Integer) tagObj, 0);
                    clickImpl.adapter.notifyDataSetChanged();
                }
            }
        }
    @MediaPlayApply(value = "btn_default_click_voice.mp3")
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            ProceedingJoinPoint proceedingJoinPoint = new FilterRecordAdapter$1$AjcClosure1
            (new Object[]
                    {
                            this, v, joinPoint
                    }).linkClosureAndJoinPoint(69648);
            // The annotation is found by reflection on the first click, then cached in the static
            // field.
            Annotation clickAnnotation = FilterRecordAdapter$1.clickAnnotation;
            if (clickAnnotation == null) {
                clickAnnotation = FilterRecordAdapter$1.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
                FilterRecordAdapter$1.clickAnnotation = clickAnnotation;
            }
            aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) clickAnnotation);
        } catch (Throwable throwable) {
            // Checked exceptions pass through unchanged because onClick cannot declare them.
            throw sneakyThrow(throwable);
        }

    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
