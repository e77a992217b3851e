/*
 * Builds one configurable row of the app settings screen: a title, tips text, a switch and a
 * cache-clear area, each shown or hidden by XML attributes. Construction inflates
 * setting_app_item, applies those flags and starts an asynchronous cache-size calculation, whose
 * formatted result lands in the cache label on the main thread. The owner calls one of the setX
 * methods to load the switch state from a preference key. It then reacts through
 * OnButtonClickListener for switch clicks, or through a checked-change listener. The pending
 * calculation is disposed when the view leaves the window.
 */
package com.evronia.yayagushi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kyleduo.switchbutton.SwitchButton;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.download.db.DownloadDatabaseHelper;
import com.evronia.yayagushi.download.db.DownloadItem;
import com.evronia.yayagushi.utils.DataCleanManager;
import com.evronia.yayagushi.utils.PreferencesUtil;
import com.evronia.yayagushi.view.font.FontTextView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 功能：自定义设置APP管理
 */
public class AppSettingView extends FrameLayout implements View.OnClickListener {
    private SwitchButton mIvSwitch;
    private FontTextView mTvCache;

    // 自定义属性
    private String mTitle;
    private String mTips;
    /**
     * The hide flags come from attributes. By default the switch, title and tips show, and the
     * three cache parts are hidden.
     */
    private boolean mHideSwitch;
    private boolean mHideTitle;
    private boolean mHideTips;
    private boolean mHideCache;
    private boolean mHideCacheSize;
    private boolean mHideCacheIcon;

    /**
     * Called from onClick when the switch is clicked. While it is null, onClick does nothing.
     */
    private OnButtonClickListener mOnButtonClickListener;
    /**
     * Kept so onDetachedFromWindow can dispose the cache-size subscription. Each getCacheSize call
     * replaces it.
     */
    private DisposableObserver<String> disposableObserver;

    public AppSettingView(@NonNull Context context) {
        this(context, null);
    }

    public AppSettingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppSettingView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by index into the AppSettingView styleable array, so the indices
        // must follow that array's order.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AppSettingView);
        if (ta != null) {
            mTitle = ta.getString(7);
            mTips = ta.getString(6);
            mHideSwitch = ta.getBoolean(3, false);
            mHideTitle = ta.getBoolean(5, false);
            mHideTips = ta.getBoolean(4, false);
            // The three cache parts default to true, meaning hidden, when the attribute is absent.
            mHideCache = ta.getBoolean(0, true);
            mHideCacheSize = ta.getBoolean(2, true);
            mHideCacheIcon = ta.getBoolean(1, true);
            ta.recycle();
        }
        initView();
    }

    private void initView() {
        // With attachToRoot true, the returned view is this row, so the lookups search the whole
        // inflated layout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.setting_app_item, this, true);
        mIvSwitch = view.findViewById(R.id.iv_switch);
        mTvCache = view.findViewById(R.id.tv_cache_size);
        // This view handles the switch's clicks itself and forwards them to mOnButtonClickListener
        // in onClick.
        mIvSwitch.setOnClickListener(this);
        FontTextView mTvTitle = view.findViewById(R.id.tv_netplay);
        FontTextView mTvTips = view.findViewById(R.id.tv_netplay_tips);

        mTvTitle.setText(mTitle);
        mTvTips.setText(mTips);
        mIvSwitch.setVisibility(mHideSwitch ? GONE : VISIBLE);
        // Looking up by id again returns the same views as mTvTitle and mTvTips.
        view.findViewById(R.id.tv_netplay).setVisibility(mHideTitle ? GONE : VISIBLE);
        view.findViewById(R.id.tv_netplay_tips).setVisibility(mHideTips ? GONE : VISIBLE);

        view.findViewById(R.id.tv_clear_cache).setVisibility(mHideCache ? GONE : VISIBLE);
        mTvCache.setVisibility(mHideCacheSize ? GONE : VISIBLE);
        view.findViewById(R.id.iv_cache_icon).setVisibility(mHideCacheIcon ? GONE : VISIBLE);

        // The cache size starts loading as soon as the row is built, even when the cache label is
        // hidden.
        getCacheSize();
    }

    /**
     * Adds the DataCleanManager cache total to the download size of every non-null download item
     * for all users, then formats the sum once. The work runs on the io scheduler and the label
     * updates on the main thread. The empty onError leaves the label as it was.
     */
    public void getCacheSize() {
        Observable<String> flowable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<String> emitter) throws Exception {
                long cacheSize = DataCleanManager.getTotalCacheSize(MainApplication.getInstance());
                List<DownloadItem> itemList = DownloadDatabaseHelper.loadItemsAllUsers();
                // A null or empty list adds nothing, so only the cache total is formatted.
                if (itemList != null && itemList.size() > 0) {
                    for (DownloadItem item : itemList) {
                        if(item != null){
                            cacheSize += item.getDownloadSize();
                        }
                    }
                }
                // The emitter sends one onNext and no onComplete, so the observer stays subscribed
                // until dispose is called in onDetachedFromWindow.
                emitter.onNext(DataCleanManager.formatSize(cacheSize));
            }
        });

        // subscribeOn moves the file and database work off the main thread. observeOn brings the
        // result back so setText runs on the UI thread.
        flowable = flowable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        disposableObserver = new DisposableObserver<String>() {

            @Override
            public void onNext(String s) {
                mTvCache.setText(s);
            }

            @Override
            public void onError(Throwable t) {
            }

            @Override
            public void onComplete() {
            }
        };
        // Subscribing is what starts the calculation.
        flowable.subscribe(disposableObserver);
    }

    @Override
    public void onClick(View view) {
        // Only the switch registers this view as its click listener, so it is the only id handled.
        switch (view.getId()) {
            case R.id.iv_switch:
                if (mOnButtonClickListener != null) {
                    mOnButtonClickListener.onClick();
                }
                break;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (disposableObserver != null) {
            disposableObserver.dispose();
        }
    }

    public void setAllowPlayVoice() {
        // Reads one boolean preference, true when unset, and copies it to the switch. The sibling
        // setters below do the same with their own keys.
        boolean flag = PreferencesUtil.getInstance(MainApplication.getInstance()).getBooleanOr("user_allow_play_media_voice", true);
        mIvSwitch.setChecked(flag);
    }

    public void setCache() {
        // Clears only the label text. No size is recalculated.
        mTvCache.setText("");
    }

    public void setClearInterestStatus() {
        String interestSelectedName = PreferencesUtil.getInstance(MainApplication.getInstance()).getString("pref_baby_interest_selected", "");
        // The switch is checked when a non-empty interest name is stored. An absent or empty value
        // unchecks it.
        mIvSwitch.setChecked(!TextUtils.isEmpty(interestSelectedName));
    }

    public void setDownloadCheck() {
        boolean isDownloadCheck = PreferencesUtil.getInstance(MainApplication.getInstance()).getBooleanOr("user_no_wifi_download", true);
        mIvSwitch.setChecked(isDownloadCheck);
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.mOnButtonClickListener = onButtonClickListener;
    }

    /**
     * A checked-change listener is separate from OnButtonClickListener, which gets only click
     * events.
     */
    public void setOnCheckOnClickListener(CompoundButton.OnCheckedChangeListener listener) {
        mIvSwitch.setOnCheckedChangeListener(listener);
    }

    public void setPlayCheck() {
        boolean isPlayCheck = PreferencesUtil.getInstance(MainApplication.getInstance()).getBooleanOr("user_no_wifi_play", true);
        mIvSwitch.setChecked(isPlayCheck);
    }

    public void setPushCheck() {
        boolean isPushCheck = PreferencesUtil.getInstance(MainApplication.getInstance()).getBooleanOr("app_message_push_setting", true);
        mIvSwitch.setChecked(isPushCheck);
    }

    public interface OnButtonClickListener {
        void onClick();
    }
}
