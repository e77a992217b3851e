/*
 * Hosts a ranking screen. On creation it wires the back button, reads the rank id from the intent
 * and has a RankPresenter load rankings. When showRankings is called as the RankContract view, it
 * drops rankings with fewer than three items and puts a RankDetailFragment into the container. The
 * back button goes through finishActivity, which hands MediaPlayAspect a proceeding join point
 * whose closure calls finishActivityBody, so the sound advice decides when the activity finishes.
 * The join-point static part is built once in the static initializer, the annotation is cached
 * after its first lookup, and the presenter is released in onDestroy.
 */
package com.evronia.yayagushi.module.rank.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.evronia.lib.common.utils.CollectionsUtil;
import com.evronia.lib.common.utils.FragmentUtil;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.base.BaseActivity;
import com.evronia.yayagushi.model.rank.RankInfo;
import com.evronia.yayagushi.module.rank.mvp.contract.RankContract;
import com.evronia.yayagushi.module.rank.mvp.model.RankDataModel;
import com.evronia.yayagushi.module.rank.mvp.presenter.RankPresenter;
import com.evronia.yayagushi.module.rank.ui.fragment.RankDetailFragment;

import java.lang.annotation.Annotation;
import java.util.Iterator;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class RankActivity extends BaseActivity implements RankContract.View, View.OnClickListener {

    /**
     * Set by initJoinPoints from the static initializer before any instance exists, then passed to
     * Factory.makeJP on every back click.
     */
    public static JoinPoint.StaticPart finishActivityPoint = null;
    /**
     * Null until the first back click, when reflection fills it; every later click reuses it.
     */
    public static Annotation finishActivityAnnotation;
    public RankPresenter presenter;
    /**
     * Taken from the "rank_id" intent extra, or 0 when the extra is absent, and handed to
     * RankDetailFragment in showRankings.
     */
    public long rankId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rank_activity);
        // Both calls come after setContentView because initView needs the inflated layout for
        // findViewById.
        initView();
        initData();
        trackPage("d1");
    }

    public final void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    public final void initData() {
        rankId = getIntent().getLongExtra("rank_id", 0);
        presenter = new RankPresenter(new RankDataModel(), this);
        presenter.loadRank(272);
    }

    @Override
    public View getStateView() {
        // The same container that later holds RankDetailFragment is handed to the base class as
        // its state view.
        return findViewById(R.id.fl_container);
    }

    @Override
    public String getPageTitle() {
        return "榜单页";
    }

    @Override
    public void showRankings(List<RankInfo.RankingsList> rankings) {
        // The list is filtered in place, so the fragment gets the same list object with short
        // rankings removed. For example, item lists of sizes 5, 2 and 3 leave only the lists of
        // sizes 5 and 3.
        filterRankings(rankings);
        FragmentUtil.replaceFragment(getSupportFragmentManager(), R.id.fl_container, RankDetailFragment.newInstance(rankId, rankings));
    }

    public final void filterRankings(List<RankInfo.RankingsList> rankings) {
        if (CollectionsUtil.isEmpty(rankings))
            return;
        // Removing through the iterator avoids the ConcurrentModificationException that
        // list.remove inside a for-each loop would throw. The list must support removal, or
        // iterator.remove throws UnsupportedOperationException.
        Iterator<RankInfo.RankingsList> iterator = rankings.iterator();
        while (iterator.hasNext()) {
            RankInfo.RankingsList rankingsList = iterator.next();
            // Keeps only rankings with at least three items. The empty check runs first so that a
            // null itemList never reaches size().
            if (CollectionsUtil.isEmpty(rankingsList.itemList) || rankingsList.itemList.size() < 3) {
                iterator.remove();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finishActivity();
        }
    }

    // Woven by AspectJ: the click sound advice runs around finishActivityBody
    @MediaPlayApply("btn_default_click_voice.mp3")
    private void finishActivity() {
        try {
            // The activity is both this and target here, and the join point carries no arguments.
            JoinPoint joinPoint = Factory.makeJP(finishActivityPoint, this, this);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            // The order of this array must match the indices RankActivity.AjcClosure1 reads: the
            // activity at 0 and the join point at 1.
            Object[] state = {this, joinPoint};
            // The advice runs the real finish by calling proceed on this join point, which reaches
            // AjcClosure1.run and then finishActivityBody. If the advice never proceeds, the
            // activity stays open.
            ProceedingJoinPoint proceedingJoinPoint = new AjcClosure1(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = finishActivityAnnotation;
            if (annotation == null) {
                // getDeclaredMethod is used because finishActivity is private and takes no
                // parameters.
                annotation = RankActivity.class.getDeclaredMethod("finishActivity").getAnnotation(MediaPlayApply.class);
                finishActivityAnnotation = annotation;
            }
            aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            // Rethrows any Throwable from the advice or the reflection lookup unchanged, including
            // checked exceptions, without wrapping it.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void onDestroy() {
        // presenter is null only if onCreate never reached initData.
        super.onDestroy();
        if (presenter != null) {
            presenter.release();
        }
    }

    static {
        // Runs once when the class loads, so finishActivityPoint is ready before any click.
        initJoinPoints();
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("RankActivity.java", RankActivity.class);

        // Describes finishActivity as a method-execution join point with no parameters, no
        // declared exceptions and a void return.
        finishActivityPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("2", "finishActivity",
                "com.evronia.yayagushi.module.rank.ui.activity.RankActivity", "", "", "", "void"), 64);
    }

    /**
     * The joinPoint argument is not used; only finish() is called.
     */
    public static final void finishActivityBody(RankActivity activity, JoinPoint joinPoint) {
        activity.finish();
    }

    /**
     * Because T is erased, the cast does nothing at run time, so a checked Throwable leaves the
     * method as is. The RuntimeException return type lets callers write throw sneakyThrow(...) so
     * the compiler sees the path end.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static class AjcClosure1 extends AroundClosure {
        public AjcClosure1(Object[] args) {
            super(args);
        }

        @Override
        public Object run(Object[] args) {
            Object[] state = this.state;
            // Returns null because finishActivity is void.
            RankActivity.finishActivityBody((RankActivity) state[0], (JoinPoint) state[1]);
            return null;
        }
    }
}
