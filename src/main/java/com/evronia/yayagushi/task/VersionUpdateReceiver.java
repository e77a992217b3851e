/*
 * Opens the version-update screen in response to a broadcast carrying a newVersionInfo extra, at
 * most once every 14 days. onReceive posts the work to a Handler. handleNewVersionIntent checks
 * the saved last-shown time and the channel, then takes a name from parseVersionInfo or, failing
 * that, from the stored current version code. showVersionUpdateDialog saves the time and starts
 * VersionUpdateActivity.
 */
package com.evronia.yayagushi.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.module.setting.ui.activity.VersionUpdateActivity;
import com.evronia.yayagushi.utils.PreferencesUtil;
import com.evronia.yayagushi.utils.UMengChannelUtil;
import com.evronia.yayagushi.utils.Utils;

public class VersionUpdateReceiver extends BroadcastReceiver
{
    /**
     * Created along with the receiver, so it posts to the looper of the thread that constructed
     * it.
     */
    public Handler handler=new Handler();

    @Override
    public void onReceive(final Context context, final Intent intent)
    {
        if(intent==null || handler==null)return;
        // The posted Runnable keeps the Intent, and the handling runs after onReceive has
        // returned.
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                Context appContext=context.getApplicationContext();
                handleNewVersionIntent(appContext, intent);
            }
        });
    }

    public final void handleNewVersionIntent(Context context, Intent intent)
    {
        String newVersionInfo=intent.getStringExtra("newVersionInfo");
        long lastPreAndroidVersionDlgShowTime=PreferencesUtil.getInstance(MainApplication.getInstance())
                .getLong("interval_pre_android_version_dlg_show", 0);//之前版本更新弹窗展示的时间
        try
        {
            String[] split=parseVersionInfo(newVersionInfo);
            long currentTime=System.currentTimeMillis();
            // 14 days is 1,209,600,000 ms, which fits in an int. A saved time of 0 makes this
            // check pass on the first run.
            boolean needShowVersionUpdateDlg=currentTime-lastPreAndroidVersionDlgShowTime - 14 * 24 * 60 * 60 * 1000 >=0;
            if(!needShowVersionUpdateDlg)
            {
                return;
            }
            if(UMengChannelUtil.isCarChannel() ||
                    UMengChannelUtil.isXiaoDuChannel())return;//车载和小度渠道不需要进行版本更新提示
            if(split!=null)
            {
                // split[0] is the version name, already known to belong to a code above 2110.
                showVersionUpdateDialog(context, currentTime, split[0]);
            }
            else
            {
                long versionCode=PreferencesUtil.getInstance(MainApplication.getInstance())
                        .getLong("current_android_version_code", 0);
                String versionName=PreferencesUtil.getInstance(MainApplication.getInstance())
                        .getString("current_android_version_name", "");
                // This fallback runs when the broadcast carries no newer version. It shows the
                // screen only if the stored code is exactly 2110, using the stored name.
                if(versionCode>0 && 2110==versionCode)
                {
                    showVersionUpdateDialog(context, currentTime, versionName);
                }
            }
        }
        catch(Exception e){e.printStackTrace();}
    }

    public final void showVersionUpdateDialog(Context context, long currentTime, String versionNameToShow)
    {
        // Saved before launching, so the 14-day window restarts from this moment.
        PreferencesUtil.getInstance(MainApplication.getInstance())
                .putLong2("interval_pre_android_version_dlg_show", currentTime);
        Intent intent=new Intent(context, VersionUpdateActivity.class);
        intent.putExtra("versionName", versionNameToShow);
        // Needed because the context passed in is the application context, not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 解析新版本信息
     * 返回的数组中string[0]为版本名，string[1]为版本号；不是更新的版本时返回null
     */
    public static String[] parseVersionInfo(String newVersionInfo)
    {
        // Expects "name,code". "3.2.0,2200" is returned whole because 2200 > 2110, while
        // "3.1.0,2100", text without a comma, or a non-numeric code all give null. Fields after
        // the second are kept in the array.
        String[] split=null;
        if(!TextUtils.isEmpty(newVersionInfo))
        {
            if(newVersionInfo.contains(","))
            {
                split=newVersionInfo.split(",");
            }
            if(split!=null && split.length>=2 && !TextUtils.isEmpty(split[1]) &&
                    Utils.isIntegerString(split[1]))
            {
                if(Integer.parseInt(split[1])> 2110)return split;
            }
        }
        return null;
    }
}
