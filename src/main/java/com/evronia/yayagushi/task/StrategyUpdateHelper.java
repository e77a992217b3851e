/*
 * Refreshes the locally stored strategy items from the common server, at most once per configured
 * interval. updateStrategies first asks shouldUpdateStrategy, which compares the current time with
 * the time saved under strategy_update_last_time. It then fetches every item and finds the types
 * whose stored value is missing or has changed. It refetches those types in one request and
 * replaces them type by type, replaces the whole table with the fresh list, and saves the new
 * time. Finally it broadcasts the AndroidVersion value and copies BuyCoinAndroidPayType into
 * preferences.
 */
package com.evronia.yayagushi.task;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evronia.lib.common.utils.CollectionsUtil;
import com.evronia.lib.common.utils.StringUtil;
import com.evronia.yayagushi.cfglib.Cfg;
import com.evronia.yayagushi.db.entity.StrategyItem;
import com.evronia.yayagushi.db.helper.StrategyDatabaseHelper;
import com.evronia.yayagushi.server.ServerFactory;
import com.evronia.yayagushi.utils.CustomParamHelper;
import com.evronia.yayagushi.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class StrategyUpdateHelper
{
    /**
     * Returns true once more than the refresh interval has passed since the last saved update. A
     * missing saved time reads as 0, so the first call is always true.
     */
    public static boolean shouldUpdateStrategy(Context context)
    {
        PreferencesUtil preferences=PreferencesUtil.getInstance(context.getApplicationContext());
        long lastUpdateTime=preferences.getLong("strategy_update_last_time", 0);
        String refreshTimeInterval=CustomParamHelper.getInstance(context).getPref("strategy_refresh_time");
        int interval=0;
        if(!StringUtil.isEmptyOrNull(refreshTimeInterval))
        {
            try
            {
                // The setting is in minutes, so "30" gives 1,800,000 ms. The product is int
                // arithmetic, so "40000" overflows to a negative number and falls to the default
                // below.
                interval=Integer.parseInt(refreshTimeInterval) * 60 * 1000;
            }
            catch(Exception e){e.printStackTrace();}
        }
        // Missing, unparseable, overflowed or under-one-minute values all become 24 hours
        // (86,400,000 ms).
        if(interval< 60 * 1000)interval=24 * 60 * 60 * 1000;
        return System.currentTimeMillis()-lastUpdateTime > interval;
    }

    public static void updateStrategies(Context context)
    {
        if(!shouldUpdateStrategy(context))return;//控制更新策略频率
        List<StrategyItem> latestStrategyItems=ServerFactory.getCommonServer().getAllStrategyItems();
        // An empty or failed fetch returns before the timestamp is saved, so the next call tries
        // again.
        if(CollectionsUtil.isEmpty(latestStrategyItems))return;
        String newVersionInfo=null;
        //根据策略重建状态检测存储策略中是否有变化的策略
        List<Integer> strategiesNeedToModify=new ArrayList<>();
        for(StrategyItem strategyItem:latestStrategyItems)
        {
            if(strategyItem==null)continue;
            if("AndroidVersion".equals(strategyItem.strategyMark))
            {
                // Kept for the broadcast below; it stays null when no item carries this mark.
                newVersionInfo=strategyItem.incDecValue;
            }
            // A mark with no stored row, or whose first stored row has a different incDecValue,
            // flags the item's type for refetching. A type is added once per changed item, so it
            // can appear more than once.
            List<StrategyItem> strategyItems=StrategyDatabaseHelper.getStrategiesByIds(strategyItem.strategyMark);
            if(CollectionsUtil.isEmpty(strategyItems))
            {
                strategiesNeedToModify.add(strategyItem.type);
            }
            else
            {
                StrategyItem strategyItemFromDB=strategyItems.get(0);
                if(strategyItemFromDB!=null && !TextUtils.equals(strategyItemFromDB.incDecValue, strategyItem.incDecValue))
                {
                    strategiesNeedToModify.add(strategyItem.type);
                }
            }
        }
        if(!CollectionsUtil.isEmpty(strategiesNeedToModify))
        {
            // Joins the types with commas, so [3, 5] becomes "3,5". The list is non-empty here, so
            // there is always a trailing comma to remove.
            StringBuilder strategyTypes=new StringBuilder();
            for(Integer strategyType:strategiesNeedToModify)
            {
                strategyTypes.append(strategyType).append(",");
            }
            if(strategyTypes.length()>0)
            {
                strategyTypes.deleteCharAt(strategyTypes.length()-1);
            }
            // One request covers all changed types. If it returns nothing, the per-type
            // replacement is skipped, but the full replace below still runs.
            List<StrategyItem> strategyItemListToModify=ServerFactory.getCommonServer().getStrategyItems(strategyTypes.toString());
            if(!CollectionsUtil.isEmpty(strategyItemListToModify))
            {
                List<StrategyItem> subList=new ArrayList<>();
                for(Integer strategyType:strategiesNeedToModify)
                {
                    for(StrategyItem strategyItemToModify:strategyItemListToModify)
                    {
                        if(strategyItemToModify==null)continue;
                        if(strategyItemToModify.type==strategyType.intValue())
                        {
                            subList.add(strategyItemToModify);
                        }
                    }
                    // Replaces the stored rows of this type with the fetched items of the same
                    // type. Clearing subList gives the next type an empty batch.
                    StrategyDatabaseHelper.replaceStrategiesByType(subList, strategyType);
                    subList.clear();
                }
            }
        }
        // Runs whether or not any type changed, so the table ends up holding the latest full list.
        StrategyDatabaseHelper.replaceAllStrategies(latestStrategyItems);
        // Saved only after the data is written, which restarts the interval that
        // shouldUpdateStrategy checks.
        PreferencesUtil.getInstance(context.getApplicationContext()).putLong2("strategy_update_last_time", System.currentTimeMillis());
        try
        {
            // Sent after every completed update. The extra is null when no AndroidVersion item
            // came back, and a failing send is only logged.
            Intent intent=new Intent(Cfg.versionUpdateAction);
            intent.putExtra("newVersionInfo", newVersionInfo);
            context.sendBroadcast(intent);
        }
        catch(Exception e){e.printStackTrace();}
        // Read back from the database after the replace, so preferences get the freshly stored
        // value. Nothing is written when the mark is absent.
        StrategyItem buyCoinTypeStrategyItem=StrategyDatabaseHelper.getStrategy("BuyCoinAndroidPayType");
        if(buyCoinTypeStrategyItem!=null)
        {
            PreferencesUtil.getInstance(context.getApplicationContext()).putString2("BuyCoinAndroidPayType", buyCoinTypeStrategyItem.incDecValue);
        }
    }
}
