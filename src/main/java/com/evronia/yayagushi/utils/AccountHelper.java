/*
 * Stores and reads the signed-in account in the private SharedPreferences file yaya_account,
 * reached through MainApplication's context. The save methods write user, baby, wallet,
 * linked-account and membership fields with apply(), so each call commits its own batch
 * asynchronously. The get methods rebuild model objects from the same keys with fixed defaults.
 * saveUserDetail fans one detail object out to the save methods, isLogin treats a non-empty stored
 * account as signed in, and logout clears the file and related caches.
 */
package com.evronia.yayagushi.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.db.helper.EntityPriceDatabaseHelper;
import com.evronia.yayagushi.db.helper.ListenRecordDatabaseHelper;
import com.evronia.yayagushi.event.UpdateListenRecordListEvent;
import com.evronia.yayagushi.model.account.BabyInfo;
import com.evronia.yayagushi.model.account.ThirdInfo;
import com.evronia.yayagushi.model.account.UserDetail;
import com.evronia.yayagushi.model.account.UserInfo;
import com.evronia.yayagushi.server.SyncRecentDataHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class AccountHelper
{
    /**
     * Every key in this class lives in this one file, so clearing it in logout wipes all of them
     * at once.
     */
    private static final String pref_name= "yaya_account";

    public static class UserKey
    {

    }
    public static class BabyKey
    {

    }

    public static class PayKey
    {

    }

    public static class MemberKey
    {

    }

    public static String getPreferencesName()
    {
        return pref_name;
    }

    /**
     * Looked up on each call; Android returns the same cached SharedPreferences instance per name
     * within a process.
     */
    public static SharedPreferences getPreferences()
    {
        return MainApplication.getInstance().getSharedPreferences(getPreferencesName(),
                Context.MODE_PRIVATE);
    }

    /**
     * value is the default returned when key is absent.
     */
    public static String getStringValue(String key, String value)
    {
        return getPreferences().getString(key, value);
    }

    public static void setToken(String token)
    {
        getPreferences().edit().putString("token", token).apply();
    }

    public static void setPhone(String phone)
    {
        getPreferences().edit().putString("user_phone", phone).apply();
    }

    /**
     * Absent keys take defaults: 0 for ids, empty strings, sex 1 and familyRole 0. The location
     * fields come from saveLocation and user_third_wx from saveThirdInfo.
     */
    public static UserInfo getUserInfo()
    {
        UserInfo user=new UserInfo();
        SharedPreferences preference=getPreferences();
        user.userId=preference.getLong("user_id", 0);
        user.nickName=preference.getString("user_name", "");
        user.account=preference.getString("user_account", "");
        user.phone=preference.getString("user_phone", "");
        user.cover=preference.getString("user_cover", "");
        user.sex=preference.getInt("user_sex", 1);
        user.birthday=preference.getString("user_birthday", "");
        user.areaIds=preference.getString("user_areaids", "");
        user.areaName=preference.getString("user_areaname", "");
        user.proName=preference.getString("user_proname", "");
        user.countryName=preference.getString("user_countryname", "");
        user.description=preference.getString("user_description", "");
        user.familyRole=preference.getInt("user_familyRole", 0);
        user.wxName=preference.getString("user_third_wx", "");
        user.userFlag=preference.getLong("user_flag", 0);
        user.encryptUserId = preference.getString("encrypt_user_id", "");
        user.selectedInterestNum=preference.getInt("selected_interest_num", 0);
        return user;
    }

    /**
     * Only entries with thirdType 3 are written, as that entry's nickname, and if several match,
     * the last one wins. A null array leaves preferences untouched.
     */
    public static void saveThirdInfo(ThirdInfo[] infos)
    {
        if(infos==null)
            return;
        SharedPreferences.Editor editor=getPreferences().edit();
        for(ThirdInfo info:infos)
        {
            if(info.thirdType == 3)
                editor.putString("user_third_wx", info.nickName);
        }
        editor.apply();
    }

    /**
     * The location keys are rewritten with their current stored values rather than from user, so
     * only saveLocation changes them. user_third_wx is not touched here.
     */
    public static void saveUserInfo(UserInfo user)
    {
        if(user==null)return;
        SharedPreferences.Editor editor=getPreferences().edit();
        editor.putLong("user_id", user.userId);
        editor.putString("user_account", user.account);
        editor.putString("user_phone", user.phone);
        editor.putString("user_name", user.nickName);
        editor.putString("user_cover", user.cover);
        editor.putInt("user_sex", user.sex);
        editor.putString("user_birthday", user.birthday);
        editor.putString("user_areaids", user.areaIds);
        editor.putString("user_proname", getPreferences().getString("user_proname", ""));
        editor.putString("user_areaname", getPreferences().getString("user_areaname", ""));
        editor.putString("user_countryname", getPreferences().getString("user_countryname", ""));
        editor.putLong("user_flag", user.userFlag);
        editor.putString("user_description", user.description);
        editor.putInt("user_familyRole", user.familyRole);
        editor.putString("encrypt_user_id", user.encryptUserId);
        editor.putInt("selected_interest_num", user.selectedInterestNum);
        editor.apply();
    }

    public static String getToken()
    {
        SharedPreferences preference=getPreferences();
        return preference.getString("token", "");
    }

    public static long getUserId()
    {
        SharedPreferences preference=getPreferences();
        return preference.getLong("user_id", 0);
    }

    public static String getAccount()
    {
        return getAccount(false);
    }

    /**
     * isThirdLogin does not change the result; both overloads return the stored user_account, or
     * an empty string.
     */
    public static String getAccount(boolean isThirdLogin)
    {
        return getStringValue("user_account", "");
    }

    /**
     * proCode goes to user_proname and areaCode to user_areaname, the keys that getUserInfo reads
     * into proName and areaName.
     */
    public static void saveLocation(String proCode, String areaCode, String countryName)
    {
        SharedPreferences.Editor editor=getPreferences().edit();
        editor.putString("user_proname", proCode);
        editor.putString("user_areaname", areaCode);
        editor.putString("user_countryname", countryName);
        editor.apply();
    }

    /**
     * memberType defaults to -1 when no membership has been saved. isVip2 judges membership from
     * this rebuilt object.
     */
    public static UserDetail.Member getMember()
    {
        UserDetail.Member member=new UserDetail.Member();
        SharedPreferences preference=getPreferences();
        member.memberType=preference.getInt("memberType", -1);
        member.expireTime=preference.getLong("expire_Time", 0);
        member.serverTime=preference.getLong("server_Time", 0);
        member.subscribeStatus=preference.getInt("subscribe_status", 0);
        return member;
    }

    /**
     * Runs on the RxJava io scheduler. It clears local listen records when clearData is set, then
     * syncs recent data, then posts UpdateListenRecordListEvent after startSync returns so
     * subscribers can reload.
     */
    public static void syncListenRecords(final boolean clearData)
    {
        Observable.create(new ObservableOnSubscribe<Void>()
        {
            @Override
            public void subscribe(ObservableEmitter<Void> e) throws Exception
            {
                if(clearData){
                    ListenRecordDatabaseHelper.clearRecords();
                }
                SyncRecentDataHelper.startSync();
                EventBus.getDefault().post(new UpdateListenRecordListEvent());
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Keeps the rest of the account. isLogin still reads true, because it checks user_account and
     * not the token.
     */
    public static void clearToken()
    {
        getPreferences().edit().putString("token", "").apply();
    }

    public static void logout()
    {
        // Read before clear() wipes it, because it is needed afterwards to choose which download
        // data to delete.
        long userId=getUserId();
        // Removes every key in yaya_account, so isLogin becomes false and getBaby returns null.
        getPreferences().edit().clear().apply();
        // This flag lives in the general preferences file, so it is reset separately.
        PreferencesUtil.getInstance(MainApplication.getInstance())
                .putString2("pref_baby_interest_selected", "");
        EntityPriceDatabaseHelper.clearPrices();
        DataCleanManager.cleanDownloadData(userId);
    }

    /**
     * Set when a login has just finished, so pages opened before it know to reload account data.
     */
    public static volatile boolean loginStateChanged;

    /**
     * The field is volatile, so a value written on one thread is seen by the next read on any
     * other thread.
     */
    public static void setLoginStateChanged(boolean changed)
    {
        loginStateChanged = changed;
    }

    /**
     * Signed in means a non-empty user_account; the token is not checked.
     */
    public static boolean isLogin()
    {
        SharedPreferences preference=getPreferences();
        return !TextUtils.isEmpty(preference.getString("user_account", ""));
    }

    public static void saveInt(String key, int value)
    {
        getPreferences().edit().putInt(key, value).apply();
    }

    /**
     * Each save call commits separately. Wallet fields are written only when wallet is present,
     * and the save methods skip a null user, baby, bind list or member.
     */
    public static void saveUserDetail(UserDetail obj)
    {
        saveUserInfo(obj.user);
        saveBabyInfo(obj.baby);
        if(obj.wallet!=null)
        {
            savePayInfo(obj.wallet.balance, obj.wallet.lastPayType);
        }
        saveThirdInfo(obj.thirdBindList);
        saveMember(obj.member);
    }

    public static void saveBabyInfo(BabyInfo baby)
    {
        if(baby==null)return;
        SharedPreferences.Editor editor=getPreferences().edit();
        editor.putLong("baby_id", baby.id);
        editor.putString("baby_name", baby.name);
        editor.putString("baby_cover", baby.cover);
        editor.putInt("baby_sex", baby.sex);
        editor.putString("baby_birthday", baby.birthday);
        editor.apply();
    }

    public static BabyInfo getBaby()
    {
        SharedPreferences preference=getPreferences();
        // A baby_id that is 0 or absent means no baby was saved, so null is returned rather than
        // an empty object.
        if(preference.getLong("baby_id", 0) == 0)return null;
        BabyInfo info=new BabyInfo();
        info.id=preference.getLong("baby_id", 0);
        info.name=preference.getString("baby_name", "");
        info.cover=preference.getString("baby_cover", "");
        info.sex=preference.getInt("baby_sex", 0);
        info.birthday=preference.getString("baby_birthday", "");
        return info;
    }

    public static void saveCoin(long coin)
    {
        SharedPreferences.Editor editor=getPreferences().edit();
        editor.putLong("coin", coin);
        editor.apply();
    }

    /**
     * Reads the balance saved by saveCoin or savePayInfo, or 0 if none.
     */
    public static long getCoin()
    {
        SharedPreferences preference=getPreferences();
        UserDetail.PayInfo payInfo=new UserDetail.PayInfo();
        payInfo.balance=preference.getLong("coin", 0);
        return payInfo.balance;
    }

    /**
     * The coin balance and last pay type go in one commit, so they are saved together.
     */
    public static void savePayInfo(long coin, int payType)
    {
        SharedPreferences.Editor editor=getPreferences().edit();
        editor.putLong("coin", coin);
        editor.putInt("lastPayType", payType);
        editor.apply();
    }

    public static void saveLastPayType(int payType)
    {
        SharedPreferences.Editor editor=getPreferences().edit();
        editor.putInt("lastPayType", payType);
        editor.apply();
    }

    public static String getReferId()
    {
        SharedPreferences preference=getPreferences();
        return preference.getString("refer_id", "");
    }

    public static void saveReferId(String referId)
    {
        getPreferences().edit().putString("refer_id", referId).apply();
    }

    public static String getEncryptUserId()
    {
        SharedPreferences preference=getPreferences();
        return preference.getString("encrypt_user_id", "");
    }

    public static int getLastPayType()
    {
        SharedPreferences preference=getPreferences();
        UserDetail.PayInfo payInfo=new UserDetail.PayInfo();
        // Defaults to 71 when no pay type has been saved.
        payInfo.lastPayType=preference.getInt("lastPayType", 71);
        return payInfo.lastPayType;
    }

    public static void saveMember(UserDetail.Member member)
    {
        if(member==null)return;
        // A member that counts as VIP also sets first_show_vip_past_dialog in the general
        // preferences. A non-VIP member leaves that flag as it was.
        if(member.isVip())
        {
            PreferencesUtil.getInstance(MainApplication.getInstance())
                    .putBoolean2("first_show_vip_past_dialog", true);
        }
        SharedPreferences.Editor editor=getPreferences().edit();
        editor.putInt("memberType", member.memberType);
        editor.putLong("expire_Time", member.expireTime);
        editor.putLong("server_Time", member.serverTime);
        editor.putInt("subscribe_status", member.subscribeStatus);
        editor.apply();
    }

    public static boolean isVip2()
    {
        return getMember().isVip();
    }

    public static String getThirdWxName()
    {
        SharedPreferences preference=getPreferences();
        return preference.getString("user_third_wx", "");
    }
}
