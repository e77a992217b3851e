/*
 * Lets the user pick baby interests from up to six label views filled from a serialized
 * BabyInterestInfo intent extra, then stores the choice as JSON in preferences and posts it to the
 * server. onCreate binds the views, setupLabels chooses which labels to show and may pre-select
 * some, and setLabelClickListeners wires clicks only for the slots that were filled. The labels
 * list and selectedInterests are shared state: each toggle adds or removes entries for the label
 * at that slot position. When opened from the child-editing screen, a back button is shown and
 * confirm returns RESULT_OK; otherwise confirm jumps onward and the system back press is ignored.
 */
package com.evronia.yayagushi.module.baby.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.evronia.lib.common.utils.CollectionsUtil;
import com.evronia.lib.common.utils.LogUtil;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.base.BaseActivity;
import com.evronia.yayagushi.event.UpdateInterestEvent;
import com.evronia.yayagushi.model.baby.BabyAgeInterInfo.BabyInterestInfo;
import com.evronia.yayagushi.model.baby.BabyAgeInterInfo.BabyInterestInfo.BabyLabelInfo;
import com.evronia.yayagushi.model.baby.BabyInterestEditInfo;
import com.evronia.yayagushi.model.baby.BabyInterestEditInfo.BabyInterestEditList;
import com.evronia.yayagushi.module.account.ui.activity.EditChildInfoActivity;
import com.evronia.yayagushi.pt.JumpUtils;
import com.evronia.yayagushi.server.ServerFactory;
import com.evronia.yayagushi.utils.AccountHelper;
import com.evronia.yayagushi.utils.PreferencesUtil;
import com.evronia.yayagushi.utils.ToastUtil;
import com.evronia.yayagushi.view.BabyInterestLabelView;
import com.evronia.yayagushi.view.BtnPressShapeLayout;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import ixrovik.dalsanex.netwrapper.gson.TrycatchGson;

/**
 * 宝宝兴趣设置
 */
public class BabyInterestActivity extends BaseActivity implements View.OnClickListener {
    public boolean fromEditChild;
    /**
     * Fixed six slots; labelCount is capped at this length, so slot indexes 0 to labelCount-1 are
     * always valid.
     */
    public BabyInterestLabelView[] labelViews = new BabyInterestLabelView[6];
    public ImageView backButton;
    /**
     * Number of slots actually filled; stays 0 when the extra is missing or its list is empty, so
     * no label gets text or a click listener.
     */
    public int labelCount;
    public List<BabyLabelInfo> labels;
    /**
     * Holds one entry per toggle-on, matched back to labels by id when toggled off.
     */
    public List<BabyInterestEditList> selectedInterests = new ArrayList<>();
    public BtnPressShapeLayout confirmButton;

    @Override
    public String getPageName() {
        return "内容偏好设置_宝宝兴趣设置页";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_baby_interest_setting);
        // Order matters: setupLabels uses the views bound here, and setLabelClickListeners relies
        // on the labelCount that setupLabels sets.
        initView();
        setupLabels();
        setLabelClickListeners();
    }

    public final void initView() {
        this.backButton = (ImageView) findViewById(R.id.iv_back);
        this.confirmButton = (BtnPressShapeLayout) findViewById(R.id.tv_enter);
        labelViews[0] = (BabyInterestLabelView) findViewById(R.id.fl_first);
        labelViews[1] = (BabyInterestLabelView) findViewById(R.id.fl_second);
        labelViews[2] = (BabyInterestLabelView) findViewById(R.id.fl_three);
        labelViews[3] = (BabyInterestLabelView) findViewById(R.id.fl_four);
        labelViews[4] = (BabyInterestLabelView) findViewById(R.id.fl_five);
        labelViews[5] = (BabyInterestLabelView) findViewById(R.id.fl_six);
        confirmButton.setOnBtnClickListener(new BtnPressShapeLayout.OnBtnClickListener() {
            @Override
            public void onBtnClick() {
                enterHome();
            }
        });
    }

    public final void setupLabels() {
        // True only when the caller passed EditChildInfoActivity's canonical name under this extra
        // key.
        fromEditChild = TextUtils.equals(EditChildInfoActivity.class.getCanonicalName(), getIntent().getStringExtra(BabyAgeActivity.extraFromCanonicalName));
        BabyInterestInfo babyInterestInfo = (BabyInterestInfo) getIntent().getSerializableExtra("babyInterestInfo");
        if (babyInterestInfo != null && !CollectionsUtil.isEmpty(babyInterestInfo.labelList)) {
            // For example, 9 labels give labelCount 6, and 4 labels give labelCount 4.
            labelCount = Math.min(labelViews.length, babyInterestInfo.labelList.size());
            labels = new ArrayList<>(labelCount);
            if (fromEditChild) {
                List<BabyLabelInfo> selectedLabels = new LinkedList<>();
                List<BabyLabelInfo> unselectedLabels = new LinkedList<>();
                for (BabyLabelInfo info : babyInterestInfo.labelList) {
                    // Labels with isSelected equal to 0 are the ones placed first and pre-selected
                    // below; any other value goes to the second group.
                    if (info.isSelected == 0) {
                        unselectedLabels.add(info);
                    } else {
                        selectedLabels.add(info);
                    }
                }
                labels.addAll(unselectedLabels);
                // Fills the remaining slots from the other group by showOrder. For example, with
                // labelCount 6, 2 flag-0 labels and 5 others, both flag-0 labels plus the first 4
                // others are taken. If flag-0 labels outnumber the slots, all are kept and only
                // the first labelCount after sorting are shown.
                if (unselectedLabels.size() < labelCount) {
                    sortByShowOrder(selectedLabels);
                    labels.addAll(selectedLabels.subList(0, labelCount - unselectedLabels.size()));
                }
                // The combined list is re-sorted so slots appear in showOrder regardless of group.
                sortByShowOrder(labels);
            } else {
                // Sorts the extra's own list in place before taking the first labelCount entries.
                sortByShowOrder(babyInterestInfo.labelList);
                if (babyInterestInfo.labelList.size() > labelCount) {
                    labels.addAll(babyInterestInfo.labelList.subList(0, labelCount));
                } else {
                    labels.addAll(babyInterestInfo.labelList);
                }
            }
            for (int i = 0; i < labelCount; i++) {
                BabyLabelInfo labelInfo = labels.get(i);
                labelViews[i].setLabelText(labelInfo.name);
                // Pre-selection goes through the same toggle, so these labels are also added to
                // selectedInterests and the confirm button style is updated.
                if (fromEditChild && labelInfo.isSelected == 0) {
                    babyInterestSelected(i);
                }
            }
        }
        if (fromEditChild) {
            confirmButton.setText(getResources().getString(R.string.confirm));
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(this);
        }
    }

    /**
     * 给标签设置监听
     */
    public final void setLabelClickListeners() {
        for (int i = 0; i < labelCount; i++) {
            labelViews[i].setOnLabelClickListener(i, new BabyInterestLabelView.LabelClickListener() {
                @Override
                public void onLabelClick(int position) {
                    babyInterestSelected(position);
                }
            });
        }
    }

    /***
     * 切换标签选中状态
     * @param position
     */
    @MediaPlayApply("btn_default_click_voice.mp3")
    private void babyInterestSelected(int position) {
        // The view's own selected state decides the direction of the toggle, so calling this twice
        // on a slot restores it.
        if (labelViews[position].isSelected()) {
            labelViews[position].setSelected(false);
            labelViews[position].showCollectImage(View.INVISIBLE);
            if (!CollectionsUtil.isEmpty(selectedInterests)) {
                for (int i = 0; i < selectedInterests.size(); i++) {
                    BabyInterestEditList interestEdit = selectedInterests.get(i);
                    // Removes every entry with this label's id; the i-- keeps the loop from
                    // skipping the element that shifts into the removed index.
                    if (interestEdit.id == labels.get(position).id) {
                        selectedInterests.remove(interestEdit);
                        i--;
                    }
                }
            }
        } else {
            labelViews[position].setSelected(true);
            labelViews[position].showCollectImage(View.VISIBLE);
            selectedInterests.add(new BabyInterestEditList(labels.get(position).id, labels.get(position).type));
        }
        // Confirm looks active only while at least one interest is selected; it stays clickable
        // either way, and enterHome does the actual check.
        if (!CollectionsUtil.isEmpty(selectedInterests)) {
            confirmButton.setBackgroundResource(R.drawable.btn_next_age);
            confirmButton.setTextColor(getResources().getColor(R.color.color_824A4A));
        } else {
            confirmButton.setBackgroundResource(R.drawable.btn_enter_gray_age);
            confirmButton.setTextColor(getResources().getColor(R.color.color_888888));
        }
    }

    /**
     * 进入主页
     */
    @MediaPlayApply("btn_default_click_voice.mp3")
    private void enterHome() {
        // With nothing selected, only a toast is shown and the page stays open.
        if (!CollectionsUtil.isEmpty(selectedInterests)) {
            BabyInterestEditInfo interestEditInfo = new BabyInterestEditInfo();
            interestEditInfo.interestList = selectedInterests;
            // Falls back to 0 when the caller did not supply an age label id.
            interestEditInfo.ageLabelId = getIntent().getLongExtra("ageLabelId", 0L);
            String editString = new TrycatchGson().toJson(interestEditInfo);
            LogUtil.log(6, "jdoe.interest", editString);
            // The JSON is saved locally before the server request is started, so the local copy
            // does not depend on the request outcome.
            PreferencesUtil.getInstance(MainApplication.getInstance()).putString2("pref_baby_interest_selected", editString);
            postInterests(editString);
            // From the edit screen, listeners are notified through EventBus, and the selection
            // count is saved before returning RESULT_OK to the caller.
            if (fromEditChild) {
                EventBus.getDefault().post(new UpdateInterestEvent());
                AccountHelper.saveInt("selected_interest_num", selectedInterests.size());
                setResult(RESULT_OK);
            } else {
                JumpUtils.getInstance().newParameterValueForType(1).start(this);
            }
            finish();
        } else {
            ToastUtil.showCustomToast("请选择兴趣爱好");
        }
    }

    public final void postInterests(String interests) {
        // The request runs on the io scheduler and is subscribed with no observer, so its result
        // and any error are not handled here.
        ServerFactory.getCommonServer().fetchResult(interests).subscribeOn(Schedulers.io()).subscribe();
    }

    public final void sortByShowOrder(List<BabyLabelInfo> originData) {
        Collections.sort(originData, new Comparator<BabyLabelInfo>() {
            @Override
            public int compare(BabyLabelInfo o1, BabyLabelInfo o2) {
                // Ascending by showOrder, using subtraction of the two values; equal orders keep
                // their relative position because Collections.sort is stable.
                return o1.showOrder - o2.showOrder;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Outside the edit flow the back press is swallowed, so the user can leave only through
        // confirm.
        if (fromEditChild) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back icon registers this listener, and only in the edit flow.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

}
