/*
 * A search title bar that runs in one of two modes, picked by whether its context is a
 * SearchActivity. In search mode the box is editable and has clear, voice and search buttons.
 * Elsewhere the box is read-only, taps open the search page, and rank and course buttons are
 * shown. The constructor calls initData, initView and setListeners in that order, because
 * setListeners needs the found views and the course flag. The host gets results through
 * OnSearchClickListener: onSearch(1) when the text is emptied, onSearch(2) after a keyword is
 * stored, and onVolumeClick for voice input.
 */
package com.evronia.yayagushi.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evronia.lib.common.utils.NetUtil;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.aop.annotation.PermissonApply;
import com.evronia.yayagushi.cfglib.Cfg;
import com.evronia.yayagushi.db.entity.SearchItem;
import com.evronia.yayagushi.db.helper.SearchItemDatabaseHelper;
import com.evronia.yayagushi.module.search.event.SearchItemUpdateEvent;
import com.evronia.yayagushi.module.search.ui.activity.SearchActivity;
import com.evronia.yayagushi.pt.JumpManager;
import com.evronia.yayagushi.pt.JumpUtils;
import com.evronia.yayagushi.pt.ParameterValue;
import com.evronia.yayagushi.utils.CustomParamHelper;
import com.evronia.yayagushi.utils.MainCfg;
import com.evronia.yayagushi.utils.ToastUtil;
import com.evronia.yayagushi.utils.UMengChannelUtil;
import com.evronia.yayagushi.utils.Utils;
import com.evronia.yayagushi.view.font.FontEditText;
import com.evronia.yayagushi.view.font.FontTextView;

import org.greenrobot.eventbus.EventBus;

public class SearchTitleBar extends FrameLayout implements View.OnClickListener, TextWatcher {

    private ImageView ivClear;
    private FontEditText etSearchTxt;
    private FontTextView tvSearch;
    private View mRankIv;
    private View mCourseSystem;
    private OnSearchClickListener onSearchClickListener;
    private ImageView mBackIv;
    private ImageView mIvVoiceSearch;
    private View mSearchBtnView;
    /**
     * Computed once in initData; only read in the non-search branch of setListeners.
     */
    private boolean isShowCourseSystem;

    public SearchTitleBar(@NonNull Context context) {
        this(context, null);
    }

    public SearchTitleBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors delegate here, so every instance runs the same three setup steps
     * in order.
     */
    public SearchTitleBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData();
        initView();
        setListeners();
    }

    /**
     * For the lion-story brand the flag is false when the pref is null or "0" and true for any
     * other value, such as "1"; every other brand gets true.
     */
    private void initData() {
        String isShowCourseSystemVal = CustomParamHelper.getInstance(MainApplication.getInstance()).getPref("lion_story_show_course_system");

        if (Cfg.isLionstoryBrand()) {
            isShowCourseSystem = !(isShowCourseSystemVal == null || isShowCourseSystemVal.equals("0"));
        } else {
            isShowCourseSystem = true;
        }
    }

    private void initView() {
        // Passing this as the parent attaches the inflated layout directly under the bar, so the
        // lookups below search the bar's own subtree.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.search_frg_home_title, this);
        ivClear = root.findViewById(R.id.iv_clear);
        etSearchTxt = root.findViewById(R.id.et_search_txt);
        tvSearch = root.findViewById(R.id.tv_search);
        mRankIv = root.findViewById(R.id.iv_rank);
        mCourseSystem = root.findViewById(R.id.iv_course_system);
        mBackIv = root.findViewById(R.id.iv_back);
        mSearchBtnView = root.findViewById(R.id.view_search_btn);
        mIvVoiceSearch = root.findViewById(R.id.iv_voice_search);
    }

    private void setListeners() {
        mBackIv.setOnClickListener(this);
        // This type check is the only mode switch; all later click and text handling depends on
        // which listeners it registers here.
        if (getContext() instanceof SearchActivity) {
            mRankIv.setVisibility(View.INVISIBLE);
            mCourseSystem.setVisibility(View.INVISIBLE);
            mIvVoiceSearch.setVisibility(View.VISIBLE);

            ivClear.setOnClickListener(this);
            tvSearch.setOnClickListener(this);
            mIvVoiceSearch.setOnClickListener(this);
            etSearchTxt.addTextChangedListener(this);
            etSearchTxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Both the search and next keys submit, and returning true consumes every
                    // editor action, including ones that do not search.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_NEXT) {
                        Utils.toggleSoftInput(SearchTitleBar.this.getContext(), false, v);
                        search();
                    }
                    return true;
                }
            });
            etSearchTxt.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    etSearchTxt.setCursorVisible(true);
                    etSearchTxt.setHint("");
                }
            });
            // The initial state has focus, no hint and a disabled search button; onTextChanged
            // enables the button once text appears.
            etSearchTxt.requestFocus();
            etSearchTxt.setCursorVisible(true);
            etSearchTxt.setHint("");
            tvSearch.setClickable(false);
            tvSearch.setBackgroundResource(R.drawable.btn_search_find_unable);

        } else {
            mRankIv.setVisibility(View.VISIBLE);
            mIvVoiceSearch.setVisibility(View.INVISIBLE);
            // The course icon shows only when the flag is set and the channel is neither vehicle
            // nor car.
            mCourseSystem.setVisibility(isShowCourseSystem && !(UMengChannelUtil.isVehicleChannel() || UMengChannelUtil.isCarChannel()) ? View.VISIBLE : View.INVISIBLE);
            mSearchBtnView.setVisibility(View.VISIBLE);

            // The box cannot take input here, and mSearchBtnView gets the click instead, opening
            // the search page through jump type 3.
            etSearchTxt.setFocusable(false);
            etSearchTxt.setEnabled(false);
            etSearchTxt.setClickable(false);
            mSearchBtnView.setOnClickListener(this);
            mRankIv.setOnClickListener(this);
            mCourseSystem.setOnClickListener(this);
        }
    }

    public FontEditText getSearchEditText() {
        return etSearchTxt;
    }

    @Override
    public void onClick(View v) {
        // Only ids whose listeners were registered in the current mode can reach this switch.
        switch (v.getId()) {
            case R.id.iv_back:
                finishActivity();
                break;
            case R.id.iv_clear:
                // Clearing passes true to toggleSoftInput, while both search paths pass false.
                // setText("") also triggers onTextChanged, which reports onSearch(1) as well, so
                // the listener can receive it twice.
                Utils.toggleSoftInput(SearchTitleBar.this.getContext(), true, etSearchTxt);
                etSearchTxt.setText("");
                etSearchTxt.setHint(getResources().getString(R.string.search_input_txt));
                if (onSearchClickListener != null) {
                    onSearchClickListener.onSearch(1);
                }
                break;
            case R.id.iv_voice_search:
                startRecord();
                break;
            case R.id.tv_search:
                Utils.toggleSoftInput(this.getContext(), false, etSearchTxt);
                search();
                break;
            case R.id.iv_rank:
                rankJump();
                break;
            case R.id.iv_course_system:
                courseJump();
                break;
            case R.id.view_search_btn:
                JumpUtils.getInstance().newParameterValueForType(3).start(getContext());
                break;
        }
    }

    /**
     * The annotation carries a sound file name and a "true" flag for the media-play aspect.
     */
    @MediaPlayApply({"filter_course_voice.mp3", "true"})
    private void courseJump() {
        JumpManager.jumpToWebViewWithShare(getContext(), 26, MainCfg.guideUrl, "", false);
    }

    @MediaPlayApply({"filter_rank_voice.mp3", "true"})
    private void rankJump() {
        ParameterValue parameterValue = JumpUtils.getInstance().newParameterValueForType(4);
        parameterValue.setAnimations(R.anim.act_panel_in_anim, R.anim.act_panel_out_anim);
        parameterValue.start(getContext());
    }

    /**
     * The permission annotation requests audio recording. When the network is down, the method
     * shows a toast and stops. Otherwise it clears the box, whose watcher reports onSearch(1)
     * first, then calls onVolumeClick. Without a listener it does nothing.
     */
    @PermissonApply(Manifest.permission.RECORD_AUDIO)
    private void startRecord() {
        if (!NetUtil.isNetworkAvailable(MainApplication.getInstance())) {
            ToastUtil.showCustomToast(getResources().getString(R.string.tips_net_error_tips));
            return;
        }
        if (onSearchClickListener != null) {
            etSearchTxt.setText("");
            onSearchClickListener.onVolumeClick();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Any non-empty text shows the clear icon and enables search. Empty text hides the icon,
     * disables search and reports onSearch(1), so deleting the last character resets the results
     * just as the clear button does.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!TextUtils.isEmpty(s.toString())) {
            ivClear.setVisibility(View.VISIBLE);
            tvSearch.setClickable(true);
            tvSearch.setBackgroundResource(R.drawable.btn_search_find);
        } else {
            ivClear.setVisibility(View.GONE);
            tvSearch.setClickable(false);
            tvSearch.setBackgroundResource(R.drawable.btn_search_find_unable);
            if (onSearchClickListener != null) {
                onSearchClickListener.onSearch(1);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public String getKeyWord() {
        return etSearchTxt.getText().toString();
    }

    /**
     * Null or empty content is ignored. Otherwise the text is set, the cursor moves to its end,
     * and the watcher enables the search button.
     */
    public void setInputText(String content) {
        if (!TextUtils.isEmpty(content)) {
            etSearchTxt.setText(content);
            etSearchTxt.setSelection(content.length());
            Utils.toggleSoftInput(SearchTitleBar.this.getContext(), false, etSearchTxt);
        }
    }

    /**
     * An empty keyword does nothing, and with no listener nothing is stored either. Otherwise the
     * keyword is saved with the current time, onSearch(2) fires, and a SearchItemUpdateEvent is
     * posted so subscribers can reload the history.
     */
    @MediaPlayApply("btn_default_click_voice.mp3")
    public void search() {
        String keyWord = etSearchTxt.getText().toString();
        if (!TextUtils.isEmpty(keyWord)) {
            if (onSearchClickListener != null) {
                SearchItemDatabaseHelper.replaceSearchItem(new SearchItem(keyWord, System.currentTimeMillis()));
                onSearchClickListener.onSearch(2);
                EventBus.getDefault().post(new SearchItemUpdateEvent());
            }
        }
    }

    public void setOnSearchClickListener(OnSearchClickListener listener) {
        this.onSearchClickListener = listener;
    }

    /**
     * The context must be an Activity, or the cast throws ClassCastException.
     */
    @MediaPlayApply("btn_default_click_voice.mp3")
    private void finishActivity() {
        ((Activity) getContext()).finish();
    }

    /**
     * Action codes passed to onSearch: 1 means the text became empty or was cleared, 2 means a
     * keyword was submitted.
     */
    public interface OnSearchClickListener {
        void onVolumeClick();

        void onSearch(int action);
    }
}
