/*
 * Contract for the SDK class that BotSdkHelper creates by reflection, so an implementation needs a
 * public no-argument constructor; BotSdkHelper calls init right after creating it.
 */
package com.evronia.yayagushi.bot.base;

import android.content.Context;

import androidx.annotation.NonNull;

public interface IBotSdkService {
    void init(@NonNull Context context, boolean isDebug, @NonNull String appId, String appKey);

    void release();

    boolean isVipUser();

    void reportEvent(int type, long unlockType, int isPrivilege, String value);

    void reportSubEvent(int type, long unlockType, int isPrivilege, String value);
}
