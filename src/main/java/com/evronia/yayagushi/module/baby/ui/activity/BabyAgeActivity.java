package com.evronia.yayagushi.module.baby.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.BaseActivity;
import com.evronia.yayagushi.cfglib.Cfg;
import com.evronia.yayagushi.model.baby.BabyAgeInterInfo;
import com.evronia.yayagushi.module.account.ui.activity.EditChildInfoActivity;
import com.evronia.yayagushi.module.baby.ui.adapter.BabyAgeAdapter;
import com.evronia.yayagushi.module.baby.ui.decoration.BabyAgeDecoration;
import com.evronia.yayagushi.server.ServerFactory;
import com.evronia.yayagushi.utils.PreferencesUtil;
import com.evronia.yayagushi.view.BtnPressShapeLayout;
import com.evronia.yayagushi.view.font.FontTextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Age-selection page. It shows at most four age entries, each with its title and intro text, and
 * passes the chosen entry on to BabyInterestActivity. When opened from EditChildInfoActivity, it
 * reports its result back instead of moving forward.
 */
public class BabyAgeActivity extends BaseActivity {
    /**
     * The intent key holding the canonical class name of the opening page. That name decides how
     * skip, next and back behave.
     */
    public static final String extraFromCanonicalName = Cfg.getPackageName() + ".EXTRA_FROM_CANONICAL_NAME";
    public static final String extraBabyAgeInterInfo = Cfg.getPackageName() + ".EXTRA_BABY_AGE_INTER_INFO";
    public BabyAgeAdapter ageAdapter;
    public String fromName;
    public FrameLayout contentLayout;
    public View errorView;
    public ViewStub errorStub;
    public TextView errorTipsView;
    public TextView errorRemarkView;
    public DisposableObserver<BabyAgeInterInfo> loadObserver;
    public FontTextView jumpView;//跳过
    public ImageView backView;//返回
    public FontTextView introView;//年龄对应的详情介绍
    public FontTextView titleView;//年龄

    // Accessors used by the listener and observer classes
    public static void callSelectAgeItem(BabyAgeActivity activity, int position) {
        activity.selectAgeItem(position);
    }

    public static BabyAgeAdapter getAgeAdapter(BabyAgeActivity activity) {
        return activity.ageAdapter;
    }

    public static TextView getErrorRemarkView(BabyAgeActivity activity) {
        return activity.errorRemarkView;
    }

    public static TextView setErrorRemarkView(BabyAgeActivity activity, TextView errorRemarkView) {
        activity.errorRemarkView = errorRemarkView;
        return errorRemarkView;
    }

    public static void retryLoadAgeInfo(BabyAgeActivity activity) {
        activity.loadAgeInfo();
    }

    public static String getFromName(BabyAgeActivity activity) {
        return activity.fromName;
    }

    public static void dismissLoadingOnNext(BabyAgeActivity activity) {
        activity.dismissLoading();
    }

    public static void callBindInterestList(BabyAgeActivity activity, BabyAgeInterInfo babyAgeInterInfo) {
        activity.bindInterestList(babyAgeInterInfo);
    }

    public static void dismissLoadingOnError(BabyAgeActivity activity) {
        activity.dismissLoading();
    }

    public static FrameLayout getContentLayout(BabyAgeActivity activity) {
        return activity.contentLayout;
    }

    public static View getErrorView(BabyAgeActivity activity) {
        return activity.errorView;
    }

    public static View setErrorView(BabyAgeActivity activity, View errorView) {
        activity.errorView = errorView;
        return errorView;
    }

    public static ViewStub getErrorStub(BabyAgeActivity activity) {
        return activity.errorStub;
    }

    public static TextView getErrorTipsView(BabyAgeActivity activity) {
        return activity.errorTipsView;
    }

    public static TextView setErrorTipsView(BabyAgeActivity activity, TextView errorTipsView) {
        activity.errorTipsView = errorTipsView;
        return errorTipsView;
    }

    @Override
    public String getPageName() {
        return "内容偏好设置_宝宝年龄设置页";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // initView must run before handleIntent, because handleIntent uses jumpView, backView and
        // the adapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_baby_age_setting);
        initView();
        handleIntent();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * When opened from EditChildInfoActivity, skip is hidden, back is shown and the data is always
     * fetched again, even if an extra is present. Otherwise a BabyAgeAgeInterInfo extra is shown
     * without a request, and with no extra the data is fetched.
     */
    public final void handleIntent() {
        fromName = getIntent().getStringExtra(extraFromCanonicalName);
        Serializable serializableExtra = getIntent().getSerializableExtra(extraBabyAgeInterInfo);
        if (TextUtils.equals(EditChildInfoActivity.class.getCanonicalName(), fromName)) {
            jumpView.setVisibility(View.INVISIBLE);
            backView.setVisibility(View.VISIBLE);
            loadAgeInfo();
        } else if (serializableExtra instanceof BabyAgeInterInfo) {
            bindInterestList((BabyAgeInterInfo) serializableExtra);
        } else {
            loadAgeInfo();
        }
    }

    public final void loadAgeInfo() {
        showLoading("加载中...");
        Observable<BabyAgeInterInfo> observable = ServerFactory.getCommonServer().getBabyAgeInfo().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        // The observer is kept so onDestroy can dispose it and drop late results after the page is
        // gone.
        BabyAgeActivity$5 observer = new BabyAgeActivity$5(this);
        observable.subscribe(observer);
        loadObserver = observer;
    }

    /**
     * The list is sorted by ascending showOrder and cut to the first four entries. The first entry
     * with isSelected == 0 is preselected, or index 0 if none has it. For example, orders 3,1,2
     * become 1,2,3. A null or empty list makes the content visible but leaves the adapter, title
     * and intro unchanged.
     */
    public final void bindInterestList(BabyAgeInterInfo babyAgeInterInfo) {
        contentLayout.setVisibility(View.VISIBLE);
        List<BabyAgeInterInfo.BabyInterestInfo> items = babyAgeInterInfo.interestList;
        if (items != null && items.size() > 0) {
            Collections.sort(items, new Comparator<BabyAgeInterInfo.BabyInterestInfo>() {
                @Override
                public int compare(BabyAgeInterInfo.BabyInterestInfo o1, BabyAgeInterInfo.BabyInterestInfo o2) {
                    return o1.showOrder - o2.showOrder;
                }
            });
            if (items.size() > 4)
                items = items.subList(0, 4);
            ageAdapter.replaceItems(items);
            int selectPos = 0;
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).isSelected == 0) {
                    selectPos = i;
                    break;
                }
            }
            selectAgeItem(selectPos);
        }
    }

    public final void initView() {
        RecyclerView recyclerView = findViewById(R.id.recycler_age_list);
        BtnPressShapeLayout nextBtn = findViewById(R.id.tv_next);
        contentLayout = findViewById(R.id.fl_content);
        errorStub = findViewById(R.id.vs_error);
        jumpView = findViewById(R.id.tv_jump);
        backView = findViewById(R.id.iv_back);
        introView = findViewById(R.id.tv_intro);
        titleView = findViewById(R.id.tv_title);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.addItemDecoration(new BabyAgeDecoration());
        ageAdapter = new BabyAgeAdapter(new BabyAgeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                selectAgeItem(position);
            }
        });
        recyclerView.setAdapter(ageAdapter);
        jumpView.setOnClickListener(new BabyAgeActivity$2(this));
        nextBtn.setOnBtnClickListener(new BabyAgeActivity$3(this));
        /**
         * 返回键
         */
        backView.setOnClickListener(new BabyAgeActivity$4(this));
        // The flag is written as true each time the page is created, whether or not an age is
        // chosen.
        PreferencesUtil.getInstance(MainApplication.getInstance()).putBoolean2("pref_baby_age_setting", true);
    }

    /**
     * The position must index the adapter's current items, otherwise get throws. Title and intro
     * always follow the selected entry.
     */
    public final void selectAgeItem(int position) {
        ageAdapter.setSelectedPosition(position);
        BabyAgeInterInfo.BabyInterestInfo babyInterestInfo = ageAdapter.getItems().get(position);
        titleView.setText(babyInterestInfo.descriptionTitle);
        introView.setText(babyInterestInfo.descriptionContent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 4000 is the one BabyAgeActivity$3 uses when opened from
        // EditChildInfoActivity. A successful result is passed back and this page closes.
        if ((resultCode == RESULT_OK) && (requestCode == 4000)) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is consumed with no effect unless the page was opened from EditChildInfoActivity.
        if (TextUtils.equals(EditChildInfoActivity.class.getCanonicalName(), fromName)) {
            setResult(RESULT_CANCELED);
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null check is needed because loadObserver is set only when a request was made. Data
        // passed in through the intent never creates one.
        if (loadObserver != null)
            loadObserver.dispose();
    }
}
