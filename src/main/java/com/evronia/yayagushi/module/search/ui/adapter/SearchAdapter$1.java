package com.evronia.yayagushi.module.search.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.model.search.SearchAnthorInfo;
import com.evronia.yayagushi.module.anthor.ui.activity.AnchorMoreActivity;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click on the header's more button. onClick passes the click to MediaPlayAspect.playApplySound
 * with the MediaPlayApply sound file, and the navigation itself lives in onClickBody.
 */
public class SearchAdapter$1 implements View.OnClickListener {
    public static JoinPoint.StaticPart onClickStaticPart = null;
    public static Annotation onClickAnnotation;
    public final SearchAdapter adapter;
    public final RecyclerView.ViewHolder holder;
    public final int position;

    static {
        createJoinPoints();
    }

    public SearchAdapter$1(final SearchAdapter adapter, final RecyclerView.ViewHolder viewHolder, final int n) {
        this.adapter = adapter;
        this.holder = viewHolder;
        this.position = n;
    }

    /**
     * Runs once from the static initializer, so onClickStaticPart is set before any onClick builds
     * a join point.
     */
    public static void createJoinPoints() {
        final Factory factory = new Factory("SearchAdapter.java", (Class) SearchAdapter$1.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.search.ui.adapter.SearchAdapter$1", "android.view.View", "v", "", "void"), 140);
    }

    public static final void onClickBody(final SearchAdapter$1 listener, final View view, final JoinPoint joinPoint) {
        // Starts the activity only from an Activity context, because the intent carries no
        // new-task flag.
        if (listener.holder.itemView.getContext() instanceof Activity) {
            final Context context = listener.holder.itemView.getContext();
            final Intent intent = new Intent(context, (Class) AnchorMoreActivity.class);
            intent.putExtra("keyword", ((SearchAnthorInfo) SearchAdapter.itemsOf(listener.adapter).get(listener.position)).keyword);
            context.startActivity(intent);
        }
    }

    @MediaPlayApply("btn_default_click_voice.mp3")
    @Override
    public void onClick(final View view) {
        try {
            // The closure state order is this, view, join point, and
            // SearchAdapter$1$AjcClosure1.run reads the same indices.
            final SearchAdapter$1$AjcClosure1 closure = new SearchAdapter$1$AjcClosure1(new Object[] { this, view, Factory.makeJP(SearchAdapter$1.onClickStaticPart, (Object) this, (Object) this, (Object) view) });
            final MediaPlayAspect aspectOf = MediaPlayAspect.aspectOf();
            final ProceedingJoinPoint linkClosureAndJoinPoint = closure.linkClosureAndJoinPoint(69648);
            Annotation annotation;
            // The annotation is looked up by reflection once and cached. The name "onClick" and
            // the View parameter must match the method, or getDeclaredMethod throws and the error
            // is rethrown unchecked.
            if ((annotation = SearchAdapter$1.onClickAnnotation) == null) {
                annotation = SearchAdapter$1.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
                SearchAdapter$1.onClickAnnotation = annotation;
            }
            aspectOf.playApplySound(linkClosureAndJoinPoint, (MediaPlayApply) annotation);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // 不经声明地重新抛出受检异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
