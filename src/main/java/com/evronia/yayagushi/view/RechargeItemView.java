/*
 * Builds a row of tappable recharge-amount tiles from a list of StrategyItem values and tracks
 * which tile is selected. The list comes either from setPriceList or, when that list is empty,
 * from a database read off the main thread, with a built-in list of seven amounts as a fallback.
 * Either path picks the starting index from a cached preference. addTextView then inflates one
 * tile per item and sets its margins from the usable width computed in init. Tapping a tile calls
 * setCurrItem, which updates the selected state and copies the tile's label text into
 * mSelectAmount for getSelectAmount.
 */
package com.evronia.yayagushi.view;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evronia.lib.common.utils.CollectionsUtil;
import com.evronia.lib.common.utils.DeviceInfoUtil;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.db.entity.StrategyItem;
import com.evronia.yayagushi.db.helper.StrategyDatabaseHelper;
import com.evronia.yayagushi.utils.CustomParamHelper;
import com.evronia.yayagushi.utils.PreferencesUtil;
import com.evronia.yayagushi.view.font.FontTextView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class RechargeItemView extends LinearLayout {

    /**
     * Minimum gap between tiles in pixels, read from dimen_9 in the three-argument constructor;
     * computed gaps smaller than this are raised to it.
     */
    private final int DEFAULT_ITEM_SPACE;
    private int mItemSpace;
    private int mItemWidth;
    private int mItemHeight;
    private int mDisplayWidth;
    /**
     * Index of the selected tile; it stays 1 (the second tile) when no list entry matches the
     * cached amount in getDefaultIndex.
     */
    private int mSelectIndex = 1;
    /**
     * Text of the selected tile's tv_original label as set by setCurrItem; it is "30" until a tile
     * is chosen, and again if reading the label throws.
     */
    private String mSelectAmount = "30";
    private List<StrategyItem> mPayPriceList;

    public RechargeItemView(@NonNull Context context) {
        this(context, null);
        init(context);
    }

    public RechargeItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        init(context);
    }

    public RechargeItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Assigned before init runs, because init copies it into mItemSpace.
        DEFAULT_ITEM_SPACE = getResources().getDimensionPixelSize(R.dimen.dimen_9);
        init(context);
    }

    private void init(Context context) {
        setHorizontalGravity(Gravity.NO_GRAVITY);
        PreferencesUtil instance = PreferencesUtil.getInstance(context);
        // A cached width below 1, including the -1 default for a missing key, falls back to the
        // live screen width.
        int displayWidth = instance.getInt("pref_key_display_width", -1);
        if (displayWidth < 1) {
            displayWidth = DeviceInfoUtil.getScreenWidth(context);
        }

        Resources resources = context.getResources();
        int pH = resources.getDimensionPixelSize(R.dimen.dimen_40);
        // The usable width for tiles is the display width minus the dimen_40 padding; for example
        // 1080 - 80 = 1000 px.
        mDisplayWidth = displayWidth - pH;
        mItemWidth = resources.getDimensionPixelSize(R.dimen.dimen_78);
        mItemHeight = resources.getDimensionPixelSize(R.dimen.dimen_58);
        mItemSpace = DEFAULT_ITEM_SPACE;
    }

    /**
     * Selects the index of the first item whose incDecValue equals the cached
     * "recharge_money_value" preference. With no list, an empty list or no match, mSelectIndex is
     * left unchanged.
     */
    private void getDefaultIndex() {
        String cacheSelectAmount =
                CustomParamHelper.getInstance(MainApplication.getInstance()).getPref("recharge_money_value");
        if (mPayPriceList != null && mPayPriceList.size() > 0) {
            for (int i = 0; i < mPayPriceList.size(); i++) {
                String amount = mPayPriceList.get(i).incDecValue;
                if (TextUtils.equals(amount, cacheSelectAmount)) {
                    mSelectIndex = i;
                    return;
                }
            }
        }
    }

    /**
     * Appends one inflated payment_item_layout tile per item without clearing old children, so a
     * rebuild must call removeAllViews first, as initView does. mPayPriceList must be non-null.
     * The gap is computed before the loop because getLayoutParams reads mItemSpace for lists
     * longer than two.
     */
    private void addTextView() {
        int size = mPayPriceList.size();
        updateItemSpace(size);
        for (int i = 0; i < size; i++) {
            View contentView = LayoutInflater.
                    from(getContext()).inflate(R.layout.payment_item_layout, this, false);
            FontTextView tv_unit = contentView.findViewById(R.id.tv_unit);
            FontTextView tv_original = contentView.findViewById(R.id.tv_original);
            // The tile and both text views start selected only at mSelectIndex, so the first
            // highlight matches the index chosen by getDefaultIndex.
            contentView.setSelected(i == mSelectIndex);
            tv_unit.setSelected(i == mSelectIndex);
            tv_original.setSelected(i == mSelectIndex);
            tv_original.setText(getTextValue(i));
            contentView.setLayoutParams(getLayoutParams(i, size, contentView));
            // Effectively final copy of the loop index, captured by the click listener.
            int index = i;
            contentView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrItem(index);
                }
            });
            addView(contentView);
        }
    }

    /**
     * Formats account_choose_rechage_amount with the item's incDecValue, or with "1" when no list
     * is set; when a list exists, i must be a valid index.
     */
    public String getTextValue(int i) {
        String value = "1";
        if (mPayPriceList != null) {
            StrategyItem item = mPayPriceList.get(i);
            value = item.incDecValue;
            return getResources().getString(R.string.account_choose_rechage_amount, value);
        }
        return getResources().getString(R.string.account_choose_rechage_amount, value);
    }

    /**
     * Reuses the inflated tile's params when present, forces the fixed tile size, and sets margins
     * according to the item count.
     */
    private LayoutParams getLayoutParams(int i, int size, View childAt) {
        LayoutParams params = (LayoutParams) childAt.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }

        params.width = mItemWidth;
        params.height = mItemHeight;
        if (size == 1) {
            // A single tile is centred: with a usable width of 1000 and a tile width of 200,
            // leftMargin is (1000 - 200) / 2 = 400.
            params.leftMargin = (int) ((mDisplayWidth - mItemWidth) / 2f);
        } else if (size == 2) {
            if (i == 0) {
                // Two tiles split the leftover width into three equal gaps: (1000 - 400) / 3 =
                // 200. These go to the first tile's left and right margins, so the tiles start at
                // 200 and 600 and the second tile has no margins. The gap is also stored in
                // mItemSpace.
                int pSpace = (int) ((mDisplayWidth - mItemWidth * 2) / 3f);
                mItemSpace = pSpace;
                params.leftMargin = pSpace;
                params.rightMargin = pSpace;
            }
        } else {
            if (i < size - 1) {
                // With three or more tiles, every tile but the last gets the gap from
                // updateItemSpace as its right margin.
                params.rightMargin = mItemSpace;
            }
        }

        return params;
    }

    /**
     * For more than two tiles, spreads the leftover width evenly over the gaps: 7 tiles of 120 in
     * 1000 px give (1000 - 840) / 6 = 26.67, truncated to 26. Any result below DEFAULT_ITEM_SPACE,
     * including a negative gap when the tiles are wider than the space, is raised to that minimum.
     */
    private void updateItemSpace(int size) {
        if (size > 2) {
            float pItemSpace = (mDisplayWidth - mItemWidth * size) / (float) (size - 1);
            mItemSpace = (int) pItemSpace;
        }

        if (mItemSpace < DEFAULT_ITEM_SPACE) {
            mItemSpace = DEFAULT_ITEM_SPACE;
        }
    }

    public String getSelectAmount() {
        return mSelectAmount;
    }

    /**
     * A non-empty list rebuilds the tiles synchronously; otherwise the asynchronous load starts
     * and adds the tiles later.
     */
    private void initView() {
        if (!CollectionsUtil.isEmpty(mPayPriceList)) {
            removeAllViews();
            addTextView();
        } else {
            //初始化默认数据
            setStrategyPriceList();
        }
        // Runs at once, so after the asynchronous branch the new tiles are not present yet; they
        // get their selected state from addTextView instead.
        setCurrItem(mSelectIndex);
    }

    /**
     * Marks only the child at pos as selected; ViewGroup.setSelected passes the state down to the
     * tile's text views. A pos outside the child range selects nothing and leaves mSelectAmount
     * unchanged.
     */
    private void setCurrItem(int pos) {
        try {
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childView = getChildAt(i);
                childView.setSelected(pos == i);
                if (pos == i) {
                    mSelectAmount = ((FontTextView) childView.findViewById(R.id.tv_original)).getText().toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            mSelectAmount = "30";
        }
    }

    /**
     * Reads the "android_coin" strategy list on an IO thread and handles the result on the main
     * thread, where the tiles are built.
     */
    private void setStrategyPriceList() {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) {
                mPayPriceList = StrategyDatabaseHelper.getStrategyList("android_coin");
                emitter.onNext(mPayPriceList);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Object>() {
                    @Override
                    public void onNext(Object value) {
                        // Picks the default index before the tiles are built, so that addTextView
                        // highlights it.
                        getDefaultIndex();
                        if (!CollectionsUtil.isEmpty(mPayPriceList)) {
                            addTextView();
                        } else {
                            // An empty database result is replaced with the built-in amounts.
                            mPayPriceList = getLocalPriceList();
                            addTextView();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Stores the given list and rebuilds the tiles; passing null or an empty list triggers the
     * database load instead.
     */
    public void setPriceList(List<StrategyItem> mPayPriceList) {
        this.mPayPriceList = mPayPriceList;
        getDefaultIndex();
        initView();
    }

    /**
     * Built-in amounts from "10" to "300"; with no cached match, index 1 selects "30".
     */
    private List<StrategyItem> getLocalPriceList() {
        List<StrategyItem> mPayPriceList = new ArrayList<>();
        mPayPriceList.add(new StrategyItem("10"));
        mPayPriceList.add(new StrategyItem("30"));
        mPayPriceList.add(new StrategyItem("50"));
        mPayPriceList.add(new StrategyItem("100"));
        mPayPriceList.add(new StrategyItem("150"));
        mPayPriceList.add(new StrategyItem("200"));
        mPayPriceList.add(new StrategyItem("300"));
        return mPayPriceList;
    }
}
