/*
 * Handles the search action added to LabelDetailFragment's title bar. onClick never navigates
 * itself. It packs the call into a SearchClickListener$AjcClosure1 and passes it, together with
 * the method's MediaPlayApply annotation, to MediaPlayAspect.playApplySound. Only the closure's
 * run reaches jumpToSearch. The static join-point part is built once in the static initializer,
 * and the annotation is looked up by reflection on first use, then cached.
 */
package com.evronia.yayagushi.module.label.ui.fragment;

import android.view.View;

import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.pt.JumpUtils;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SearchClickListener implements View.OnClickListener {

    final LabelDetailFragment fragment;
    SearchClickListener(LabelDetailFragment fragment) {
        this.fragment = fragment;
    }


    @MediaPlayApply(value = "click3.mp3")
    @Override
    public void onClick(View v) {
        try {
            // Combines the static part built in initJoinPoints with this listener and the clicked
            // view.
            JoinPoint point = Factory.makeJP(joinPoint, this, this, v);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            // The array order must match the indices read in the closure's run: listener, then
            // view, then join point.
            ProceedingJoinPoint proceedingPoint = new SearchClickListener$AjcClosure1(new Object[]{this, v, point}).linkClosureAndJoinPoint(69648);
            aspect.playApplySound(proceedingPoint, (MediaPlayApply) getAnnotation("onClick", View.class));
        } catch (Throwable throwable) {
            // The helper's return type lets the call be written as a throw, but it always throws
            // the original throwable itself.
            throw rethrow(throwable);
        }
    }

    /**
     * Opens the search page via JumpUtils with type 3, started from the fragment's host activity.
     */
    static final void jumpToSearch(SearchClickListener listener, View view, JoinPoint jp) {
        JumpUtils.getInstance().newParameterValueForType(3).start(listener.fragment.getActivity());
    }

    private static Annotation mediaPlayAnnotation;

    /**
     * The first call finds onClick(View) by reflection and stores its MediaPlayApply annotation;
     * later calls reuse the cached value.
     */
    private static Annotation getAnnotation(String methodName, Class parameterType) throws NoSuchMethodException {
        Annotation anno = mediaPlayAnnotation;
        if (null == anno) {
            anno = SearchClickListener.class.getDeclaredMethod(methodName, parameterType).getAnnotation(MediaPlayApply.class);
            mediaPlayAnnotation = anno;
        }
        return anno;
    }

    // Rethrows any throwable, checked ones included, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static JoinPoint.StaticPart joinPoint;


    static {
        // The static initializer sets joinPoint before any onClick can read it.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        // Describes the execution of a public void onClick(View v) method, which is the form the
        // aspect receives.
        Factory factory = new Factory("LabelDetailFragment.java", SearchClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.label.ui.fragment.LabelDetailFragment$1", "android.view.View", "v", "", "void"), 90);
    }
}
