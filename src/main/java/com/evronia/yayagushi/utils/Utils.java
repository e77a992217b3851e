/*
 * Static helpers used across the app: screen metrics and per-channel screen-width overrides, file
 * hashing and bitmap encoding and saving, number and time formatting, baby-age arithmetic from the
 * account's birthday, download and pricing checks backed by local database helpers, user-agent
 * assembly, and device-info encryption. Most methods depend only on their arguments, the clock,
 * Cfg values, preferences or database rows, and can be called in any order. Two pieces of static
 * state link calls: lastClickTime, which checkRapidClick reads and advances to debounce taps, and
 * the input-method fields, which fixInputMethodLeak reads and updates. The screen adapters change
 * the configuration of the context's Resources in place and store the adapted values in
 * preferences, so every later resource lookup through that context sees the change.
 */
package com.evronia.yayagushi.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.core.content.FileProvider;

import dalsanex.ixrovik.lib.udid.fixq.imp.DeviceInfoFixManagerImp;
import dalsanex.ixrovik.lib.udid.fixq.info.DeviceInfo;
import dalsanex.ixrovik.lib.udid.fixq.utils.DeviceInfoLogger;
import dalsanex.ixrovik.lib.udid.fixq.utils.RsaUtils;
import dalsanex.ixrovik.qmethod.pandoraex.monitor.ContactsMonitor;
import dalsanex.ixrovik.qmethod.pandoraex.monitor.DeviceInfoMonitor;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zensaria.lib.arms.utils.RSAUtil;
import com.evronia.lib.common.utils.Base64;
import com.evronia.lib.common.utils.BrandUtil;
import com.evronia.lib.common.utils.DeviceInfoUtil;
import com.evronia.lib.common.utils.LogUtil;
import com.evronia.lib.common.utils.StringUtil;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.BaseActivity;
import com.evronia.yayagushi.bot.base.BotSdkHelper;
import com.evronia.yayagushi.cfglib.Cfg;
import com.evronia.yayagushi.db.entity.DownloadPictureItem;
import com.evronia.yayagushi.db.entity.EntityPriceTable;
import com.evronia.yayagushi.db.entity.StrategyItem;
import com.evronia.yayagushi.db.helper.DownloadPictureDatabaseHelper;
import com.evronia.yayagushi.db.helper.EntityPriceDatabaseHelper;
import com.evronia.yayagushi.db.helper.StrategyDatabaseHelper;
import com.evronia.yayagushi.download.db.DownloadDatabaseHelper;
import com.evronia.yayagushi.download.db.DownloadItem;
import com.evronia.yayagushi.download.function.DownloadUtils;
import com.evronia.yayagushi.model.account.BabyInfo;
import com.evronia.yayagushi.model.resource.ChapterItem;
import com.evronia.yayagushi.module.payment.PriceInfoHelper;
import com.evronia.yayagushi.utils.huiben.HbDownloadHelper;
import com.evronia.yayagushi.utils.listener.OnEditTextChangeListener;
import com.qiniu.android.dns.util.Hex;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;
import java.util.TimeZone;

import ixrovik.dalsanex.netwrapper.gson.TrycatchGson;

public class Utils {

    /**
     * Wall-clock millis of the last click that checkRapidClick accepted. It starts at 0, so the
     * first check passes for any interval below the current epoch time. The field is public and
     * unsynchronized, so every caller of isRapidClick and checkRapidClick shares this one value.
     */
    public static long lastClickTime;

    /**
     * Gate for fixInputMethodLeak. It starts true, and that method clears it on
     * Build.VERSION_CODES.P and later, so every later call returns at once.
     */
    public static boolean isInputLeakFixEnable = true;

    /**
     * 以本地时间凌晨5点为分界，按指定小时数计算当前所处的时间段序号
     * @param hours 每个时间段的小时数
     * @return 时间段序号，hours 不大于0时返回0
     */
    public static long getTimePeriodIndex(float hours) {
        // Moves epoch millis back 5 hours (18000000 ms) and adds the zone's raw offset, so periods
        // roll over at 05:00 local standard time; the raw offset ignores daylight saving. For
        // example, hours = 24 gives one index per local day starting at 05:00, and hours = 12
        // gives period boundaries at 05:00 and 17:00. The float quotient is truncated toward zero
        // by the long cast.
        if (hours > 0) {
            return (long) ((System.currentTimeMillis() - 18000000L + TimeZone.getDefault().getRawOffset())
                    / (hours * 60 * 60 * 1000));
        }
        // A zero or negative period length has no meaningful index, so 0 is returned instead of
        // dividing.
        return 0;
    }

    public static String getSecurityKey() {
        // A stored strategy row named SecurityDKey overrides Cfg.secretPayload. Its incDecValue is
        // returned as is, even when it is null or empty; the fallback is used only when the row
        // itself is absent.
        StrategyItem item = StrategyDatabaseHelper.getStrategy("SecurityDKey");
        if (item != null) {
            return item.incDecValue;
        }
        return Cfg.secretPayload;
    }

    public static String getScreenResolution(Context act){

        // Width comes first, so a display 1080 px wide and 2340 px tall gives "1080x2340". The
        // metrics follow the current orientation, so rotating the screen swaps the two numbers.
        DisplayMetrics dm = act.getResources().getDisplayMetrics();

        StringBuilder result = new StringBuilder();

        result.append(dm.widthPixels)
                .append("x")
                .append(dm.heightPixels);
        return result.toString();
    }


    /**
     * 返回屏幕高度
     * @param ctx
     * @return
     */
    public static int getScreenHeight(Context ctx) {
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * 返回屏幕宽度
     * @param ctx
     * @return
     */
    public static int getScreenWidth(Context ctx) {
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * 获取文件的摘要信息
     * @return
     */
    public static String getFileMd5(File file) {
        // Streams the file through an 8 KB buffer into an MD5 digest, so a large file is never
        // held in memory at once. The 16-byte digest is hex-encoded with Hex.encodeHex into a
        // 32-character string.
        FileInputStream fis = null;
        try {
            MessageDigest digest= MessageDigest.getInstance("MD5");
            fis = new FileInputStream(file);
            int length=-1;
            byte[] buffer = new byte[8192];
            while ((length = fis.read(buffer))!=-1) {
                digest.update(buffer, 0, length);
            }
            return new String(Hex.encodeHex(digest.digest()));
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            // The stream is closed on both the success path and the failure path; an error while
            // closing is only printed.
            if(fis!=null){
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return null;
    }

    /**
     * 解析索引区间字符串
     * @param indexStr
     * @return
     */
    public static ArrayList<String> parseIndexRanges(String indexStr){
        // Null or empty input gives an empty list, never null.
        ArrayList<String> arrayList = new ArrayList<>();
        if(TextUtils.isEmpty(indexStr)){
            return arrayList;
        }

        int start;
        int end;
        //例如12,23,24-35,44,78-86
        if(indexStr.contains(",")){
            // Example: "12,24-26,30" yields ["12","24","25","26","30"]. Single entries are copied
            // as text without checking that they are numbers; only the ends of a range are parsed.
            String[] indexStrArrays = indexStr.split(",");
            for (int i = 0; i < indexStrArrays.length; i++) {
                String strTemp = indexStrArrays[i];
                if(strTemp.contains("-")){
                    String[] arry = strTemp.split("-");
                    // Only the first and last parts of the split count, so "3-5-9" spans 3 to 9. A
                    // reversed range such as "9-3" adds nothing, and a non-numeric or empty end,
                    // as in "-5", throws NumberFormatException to the caller.
                    start = Integer.parseInt(arry[0]);
                    end = Integer.parseInt(arry[arry.length - 1]);
                    for (int j = start; j <= end; j++) {
                        arrayList.add(String.valueOf(j));
                    }
                }else{
                    arrayList.add(strTemp);
                }
            }
        }else{
            //例如30-56
            if(indexStr.contains("-")){
                // Same expansion without commas: "30-33" yields 30, 31, 32 and 33. Text without a
                // dash is returned as a one-element list.
                String[] arry = indexStr.split("-");
                start = Integer.parseInt(arry[0]);
                end = Integer.parseInt(arry[arry.length - 1]);
                for (int j = start; j <= end; j++) {
                    arrayList.add(String.valueOf(j));
                }
            }else{
                arrayList.add(indexStr);
            }
        }
        return arrayList;
    }

    /***
     *   获取deviceId
     **/
    public static String getDeviceId(Context context) {
        // Prefers the IMEI, Base64-encoded, and then the Lrid value unchanged. When both are empty
        // the result is an empty string, not null. getDeviceInfo() must return non-null here,
        // because its result is used without a check.
        DeviceInfo deviceInfo = DeviceInfoFixManagerImp.getInstance().getDeviceInfo();
        if (!TextUtils.isEmpty(deviceInfo.getImei())) {
            return Base64.encodeString(deviceInfo.getImei());
        } else if (!TextUtils.isEmpty(deviceInfo.getLrid())) {
            return deviceInfo.getLrid();
        }
        return "";
    }

    /**
     * 获取应用tag
     */
    public static String getAppTag() {
        // The tag is one of two fixed values chosen by Cfg's brand check. buildUserAgent appends
        // it as the last field.
        return Cfg.isLionstoryBrand() ? "yystory_yunbu" : "yystory";
    }

    /**
     * 根据URL获取Uri  uri为null时,获取空uri
     * @param uri
     * @return
     */
    public static Uri parseUriOrEmpty(String uri) {
        // Null or empty input gives Uri.EMPTY instead of null, so a caller such as setAvatarImage
        // can hand the result straight to a view.
        return TextUtils.isEmpty(uri) ? Uri.EMPTY : Uri.parse(uri);
    }

    /**
     * 获取SD卡可使用空间
     */
    public static long getAvailableSdcardSize() {
        try {
            // Returns 0 when external storage is not mounted or StatFs fails, so callers such as
            // isSdcardSpaceEnough treat unknown space as no space.
            if (android.os.Environment.MEDIA_MOUNTED
                    .equals(android.os.Environment.getExternalStorageState())) {// 如果SD卡存在
                File sdcardDir = android.os.Environment//获得根目录
                        .getExternalStorageDirectory();
                StatFs sf = new StatFs(sdcardDir.getPath());//将一个路径传递给StatFs类的构造函数，就可以获取到包含设备上SD卡中文件系统的相关信息。
                long bSize = sf.getBlockSize();//获得单个存储空间的大小
                long bCount = sf.getAvailableBlocks();//可用的存储块数量
                // Both values are held as long before multiplying, so results above 2 GB don't
                // overflow int. For example, 4096-byte blocks times 262144 free blocks gives
                // 1073741824 bytes (1 GB).
                return bSize * bCount;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 从Id获取字符串
     * @param resId
     * @return
     */
    public static String getStringById(int resId) {
        // Resolves through the application instance, so no Activity is needed.
        return MainApplication.getInstance().getString(resId);
    }

    public static String formatDuration(long timeDiff) {
        // Chooses the largest unit that has at least one whole unit, then rounds to the nearest.
        // So 5400000 ms (90 minutes) gives "2小时", 36 hours gives "2天", and 3590000 ms (59.8
        // minutes) gives "60分钟". Anything under one second, including negative input, is "刚刚".
        if (timeDiff / 86400000d >= 1) { //天
            return (Math.round(timeDiff / 86400000d)) + "天";
        } else if (timeDiff / 3600000d >= 1) { //时
            return (Math.round(timeDiff / 3600000d)) + "小时";
        } else if (timeDiff / 60000d >= 1) { //分
            return (Math.round(timeDiff / 60000d)) + "分钟";
        } else if (timeDiff / 1000d >= 1) { //秒
            return (Math.round(timeDiff / 1000d) + "秒");
        } else { //刚刚(毫秒)
            return "刚刚";
        }
    }

    /**
     * 得到文件URI Android 7.0 使用FileProvider代替
     * @param context
     * @param filePath
     * @return
     */
    public static Uri getFileUri(Activity context, String filePath) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context,
                context.getApplicationInfo().processName + ".fileprovider",
                new File(filePath));
        } else {
            return Uri.fromFile(new File(filePath));
        }
    }

    /**
     * 获取图片缓存在本地的文件名
     * @return
     */
    public static String generateImageFileName() {
        // The name is built from the millisecond clock, so two calls in the same millisecond
        // return the same path. Cfg.picDir must end with a separator, because nothing is inserted
        // between it and the timestamp.
        return Cfg.picDir + System.currentTimeMillis() + ".png";
    }

    /**
     * 判断安卓版本号是否是高版本
     */
    public static boolean isLateAndroidVersion() {
        try {
            // Reads the AndroidVersion strategy row, which must have exactly two comma-separated
            // parts with an integer second part. A missing row, any other shape, or any exception
            // gives false. Examples: "x,2111" gives true, "x,2110" gives false, and "2111" with
            // one part gives false.
            final StrategyItem item = StrategyDatabaseHelper.getStrategy("AndroidVersion");
            if (item == null) {
                return false;
            }
            final String value = item.incDecValue;
            if (TextUtils.isEmpty(value)) {
                return false;
            } else {
                final String[] valueArray = value.split(",");
                if (valueArray.length == 2) {
                    final String valueCode = valueArray[1];
                    if (TextUtils.isEmpty(valueCode)) {
                        return false;
                    } else {
                        if (!isIntegerString(valueCode)) {
                            return false;
                        } else {
                            return Integer.parseInt(valueCode) > 2110;
                        }
                    }
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Null counts as gone. From API 17 on, isDestroyed() decides. Earlier, a BaseActivity reports
     * its own destroyed flag, and any other Activity falls back to isFinishing(), which is already
     * true once finish starts.
     */
    public static boolean isActivityGone(Activity activity) {
        if (activity == null) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= 17) {
            return activity.isDestroyed();
        } else {
            if (activity instanceof BaseActivity) {
                return ((BaseActivity) activity).isActivityDestroyed();
            } else {
                return activity.isFinishing();
            }
        }
    }

    // 500毫秒内连续点击不相应
    public static boolean isRapidClick() {
        // Shares lastClickTime with every other caller, so a quick tap on one button also blocks a
        // tap on another.
        return checkRapidClick(500);
    }

    /**
     * 检测点击过快的函数
     * @param intervalMillis 点击的时间间隔下限，即每次点击的间隔小于该数值不会相应
     * @return
     */
    public static boolean checkRapidClick(long intervalMillis) {
        // Only accepted clicks move lastClickTime, so taps inside the window don't extend it. With
        // 500 ms and an accepted tap at 1000, a tap at 1400 is rapid and one at 1501 is accepted.
        // A gap of exactly intervalMillis still counts as rapid. If the wall clock moves
        // backwards, the gap is negative and clicks stay rapid until the clock passes the stored
        // time plus the interval.
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD > intervalMillis) {
            lastClickTime = time;
            return false;
        }
        return true;
    }

    public static boolean isGifIntent(Context context, Intent data) {
        // data must be non-null. Only the ending of the file path decides the result. A Uri with
        // an authority gets its path from the DATA column of a resolver query made through
        // ContactsMonitor.query; any other Uri uses its own path.
        Uri uri = data.getData();
        String path = null;
        if (uri != null) {
            if (!TextUtils.isEmpty(uri.getAuthority())) {
                Cursor cursor = null;
                try {
                    cursor = ContactsMonitor.query(context.getContentResolver(),
                            uri, new String[]{MediaStore.Images.Media.DATA},
                            null, null, null);
                    if (cursor != null) {
                        // An empty cursor or a missing column throws inside the try. That leaves
                        // path null, so the method returns false.
                        cursor.moveToFirst();
                        path = cursor.getString(cursor
                                .getColumnIndex(MediaStore.Images.Media.DATA));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } else {
                path = uri.getPath();
            }
        }
        // True only for a non-null path that ends in lowercase ".gif", so a path ending in ".GIF"
        // gives false.
        return !(path == null || !path.endsWith(".gif"));
    }

    /**
     * 判断是否是华为渠道
     * @return
     */
    public static boolean isHuaweiQqChannel() {
        return BrandUtil.isHuaweiOrHonor() && isQqAppCenter("ya_huawei");
    }

    /**
     * lastTime is compared as a day-of-year number from 1 to 366, not as a timestamp, and -1 means
     * "never recorded", which gives false. Only the day number is compared, so day 45 of an
     * earlier year matches day 45 of this year.
     */
    public static boolean isNotToday(long lastTime) {
        Calendar calendar = Calendar.getInstance();
        int date = calendar.get(Calendar.DAY_OF_YEAR);
        return lastTime != -1 && lastTime != date;
    }

    /**
     * Accepts anything Double.parseDouble does, including surrounding whitespace, "NaN",
     * "Infinity" and "1e3". Only NumberFormatException is caught, so a null argument throws
     * NullPointerException.
     */
    public static boolean isNumeric(String str) {
        try {
            Double.parseDouble(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Accepts an optional sign and decimal digits within the long range. "9223372036854775808"
     * gives false, and null also gives false, because Long.parseLong(null) throws
     * NumberFormatException.
     */
    public static boolean isLongNumber(String str) {
        try {
            Long.parseLong(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 适配奥迪手机
     * 通过调整不同的 smallestScreenWidthDp 来控制不同的窗口宽度
     * 从而让手机 APP 的代码检测到不同的屏幕尺寸,触发不同的布局,让 APP 操作更方便
     * @param context
     */
    public static void adaptAudiScreenWidth(Context context) {
        // Audi适配逻辑
        if (UMengChannelUtil.isCarAudiChannel()) {
            // Runs only for one car channel. The current configuration object is edited in place
            // further down.
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            Configuration configuration = context.getResources().getConfiguration();
            //已保存的值小于0时根据当前宽度计算  否则直接使用保存的值
            int globalAdaptScreenWidthDp = PreferencesUtil.getInstance(context).getInt("pref_key_audi_smallest_screen_width_dp", -1);
            //需要适配为 新的globalSmallestScreenWidthDp 值
            int newScreenWidthDp;

            // A width saved by an earlier call (0 or more) wins over recomputing; -1 means nothing
            // is saved. Without this check, a second call in the same process would read the
            // already lowered smallestScreenWidthDp and step it down again.
            if (globalAdaptScreenWidthDp >= 0) {
                newScreenWidthDp = globalAdaptScreenWidthDp;
            } else {
                //根据当前屏幕宽度计算 应适配为 新的globalSmallestScreenWidthDp
                int originalScreenWidthDp = configuration.smallestScreenWidthDp;
                // Each range maps to the next smaller step of the table. For example, an original
                // 800 dp becomes 768 and 1400 dp becomes 1280; anything under 360 becomes 240.
                if(originalScreenWidthDp >= 1365){
                    newScreenWidthDp = 1280;
                }else if (originalScreenWidthDp >= 1280) {
                    newScreenWidthDp = 1024;
                } else if (originalScreenWidthDp >= 1024) {
                    newScreenWidthDp = 960;
                } else if (originalScreenWidthDp >= 960) {
                    newScreenWidthDp = 820;
                } else if (originalScreenWidthDp >= 820) {
                    newScreenWidthDp = 800;
                } else if (originalScreenWidthDp >= 800) {
                    newScreenWidthDp = 768;
                } else if (originalScreenWidthDp >= 768) {
                    newScreenWidthDp = 752;
                } else if (originalScreenWidthDp >= 752) {
                    newScreenWidthDp = 720;
                } else if (originalScreenWidthDp >= 720) {
                    newScreenWidthDp = 662;
                } else if (originalScreenWidthDp >= 662) {
                    newScreenWidthDp = 640;
                } else if (originalScreenWidthDp >= 640) {
                    newScreenWidthDp = 600;
                } else if (originalScreenWidthDp >= 600) {
                    newScreenWidthDp = 533;
                } else if (originalScreenWidthDp >= 533) {
                    newScreenWidthDp = 480;
                } else if (originalScreenWidthDp >= 480) {
                    newScreenWidthDp = 432;
                } else if (originalScreenWidthDp >= 432) {
                    newScreenWidthDp = 400;
                } else if (originalScreenWidthDp >= 400) {
                    newScreenWidthDp = 360;
                } else if (originalScreenWidthDp >= 360) {
                    newScreenWidthDp = 320;
                } else {
                    newScreenWidthDp = 240;
                }
            }

            // The configuration is changed only when the width differs. updateConfiguration then
            // applies it, so later layout and dimension lookups through this context use the new
            // smallest width.
            if (newScreenWidthDp != configuration.smallestScreenWidthDp) {
                LogUtil.logDebug("=====adapterAudiDevice====" + configuration.smallestScreenWidthDp + "====" + newScreenWidthDp);
                //重新配置新的configuration
                configuration.smallestScreenWidthDp = newScreenWidthDp;
                //更新配置
                context.getResources().updateConfiguration(configuration, displayMetrics);
                //记录适配后的 globalSmallestScreenWidthDp 值
                PreferencesUtil.getInstance(context).putInt3("pref_key_audi_smallest_screen_width_dp", newScreenWidthDp);
                // Resolved after updateConfiguration, so any smallest-width variant of dimen_416
                // that matches the new value applies. The pixel size is stored for later reads.
                int width = context.getResources().getDimensionPixelSize(R.dimen.dimen_416);
                PreferencesUtil.getInstance(context).putInt3("pref_key_byd_slide_dialog_width", width);
            }
        }
    }

    /**
     * 判断是否是数字字符串
     * @param string
     * @return
     */
    public static boolean isIntegerString(String string) {
        // Accepts an optional sign and decimal digits within the int range. Null, empty text,
        // "1.0" and values above 2147483647 give false.
        try {
            Integer.parseInt(string);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static void adaptBydNewDevice(Context context) {
        if (context == null) {
            return;
        }

        if (UMengChannelUtil.isCarBydChannel()) {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            Configuration configuration = context.getResources().getConfiguration();
            LogUtil.logDebug("=====adapterBydNewDevice=========configuration.smallestScreenWidthDp==" + configuration.smallestScreenWidthDp);
            // Matches one exact display: 990 px tall with a smallest width of 720 dp, which is
            // lowered to 640 dp. A repeat call in the same process then sees 640 and changes
            // nothing.
            if (displayMetrics.heightPixels == 990 && configuration.smallestScreenWidthDp == 720) {
                configuration.smallestScreenWidthDp = 640;
                context.getResources().updateConfiguration(configuration, displayMetrics);
                int width = context.getResources().getDimensionPixelSize(R.dimen.dimen_416);
                PreferencesUtil.getInstance(context).putInt3("pref_key_byd_slide_dialog_width", width);
            }
        }

    }

    /**
     * Masks out the size bits of screenLayout. LARGE and XLARGE count as large; SMALL, NORMAL and
     * UNDEFINED don't.
     */
    public static boolean isLargeScreen(Context context) {
        int screenLayout = context.getResources().getConfiguration().screenLayout
            & Configuration.SCREENLAYOUT_SIZE_MASK;
        return screenLayout >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 适配BYD手机
     * 通过调整不同的 smallestScreenWidthDp 来控制不同的窗口宽度
     * 从而让手机 APP 的代码检测到不同的屏幕尺寸,触发不同的布局,让 APP 操作更方便
     * @param context
     */
    public static void adaptBydScreenWidth(Context context) {
        // Gated by a channel check. Forces smallestScreenWidthDp to exactly 600 and stores
        // dimen_416 resolved under it. When the width is already 600, nothing is updated or
        // stored, so repeat calls are harmless.
        if (UMengChannelUtil.isCarPorscheChannel()) {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            Configuration configuration = context.getResources().getConfiguration();
            if (configuration.smallestScreenWidthDp != 600) {
                configuration.smallestScreenWidthDp = 600;
                context.getResources().updateConfiguration(configuration, displayMetrics);
                int width = context.getResources().getDimensionPixelSize(R.dimen.dimen_416);
                PreferencesUtil.getInstance(context).putInt3("pref_key_byd_slide_dialog_width", width);
            }
        }
    }

    /**
     * 判断字符串是否包含控制字符或非ASCII字符
     * @param str 待检查的字符串
     * @return 包含时返回true
     */
    public static boolean hasControlCharacter(String str) {
        // Null gives false. Any char at or below 31, or at or above 127, counts: tabs, newlines,
        // DEL and every non-ASCII character, such as Chinese text, all give true. buildUserAgent
        // relies on this to replace such fields with "unknown".
        if (str == null) {
            return false;
        }
        int n = str.length();
        for (int i = 0; i < n; ++i) {
            int ch = str.charAt(i);
            // 只要有一个不可打印字符就返回true
            if (ch <= 31 || ch >= 127) {
                return true;
            }
        }
        return false;
    }

    /**
     * The view becomes the last child of the android.R.id.content frame, which holds the layout
     * set by setContentView. A null view or a missing root is ignored. The view must not already
     * have a parent, or addView throws IllegalStateException.
     */
    public static void addViewToContent(Activity activity, View view) {
        ViewGroup root = activity.findViewById(android.R.id.content);
        if (view != null && root != null) {
            root.addView(view);
        }
    }

    /**
     * 是否展示VIP过期提示弹框
     * @param entityId 资源ID
     * @param item 章节
     * @param canRead true 判断章节是否可读 false 判断章节是否可下载
     * @return
     */
    public static boolean shouldShowVipPastDialog(long entityId, ChapterItem item, boolean canRead) {
        // Returns false early in three cases: the first_show_vip_past_dialog preference is off,
        // one channel reports a VIP user, or no price row exists for entityId. This method only
        // reads the preference and never writes it.
        PreferencesUtil pre = PreferencesUtil.getInstance(MainApplication.getInstance());
        if (!pre.getBooleanOr("first_show_vip_past_dialog", true)) {
            return false;
        }
        if (UMengChannelUtil.isXiaoDuChannel() && BotSdkHelper.getInstance().isVipUser()) {
            // VIP会员不弹窗
            return false;
        }
        EntityPriceTable entityPriceTable = EntityPriceDatabaseHelper.getPrice(entityId);
        if (entityPriceTable == null) {
            return false;
        }
        PriceInfoHelper priceInfoHelper = new PriceInfoHelper(DataConvertHelper.toPriceInfo(entityPriceTable));
        // Past those checks, the result is true only when not everything is bought and the chapter
        // fails the chosen test: readable when canRead is true, downloadable otherwise. item must
        // be non-null on this path.
        return !priceInfoHelper.isAllBought() && !(canRead ? item.canRead() : item.canDown());
    }

    /**
     * 将 Base64 字符串信息转成 Bitmap
     * @param str Bitmap的Base64描述信息
     * @return Bitmap图片
     */
    public static Bitmap decodeBase64Bitmap(String str) {
        // Expects a data-URI style string and decodes only the part after the first comma, so a
        // "data:image/png;base64," prefix is dropped. Input with no comma, or with the comma at
        // index 0, gives null. BitmapFactory also returns null for bytes it cannot decode.
        if (str != null) {
            int start = str.indexOf(",");
            if (str.length() > 0 && start > 0) {
                String base64Str = str.substring(start + 1);
                byte[] decodeByte =  Base64.decode(base64Str.getBytes());
                return BitmapFactory.decodeByteArray(decodeByte, 0, decodeByte.length);
            }
        }
        return null;
    }

    /**
     * 绑定按钮状态和输入框监听
     * @param btn 按钮
     * @param listener 按钮状态监听
     * @param args 输入框
     */
    public static void bindButtonToTextInputs(final View btn, final OnEditTextChangeListener listener, final EditText... args) {
        // The button starts disabled, and only these watchers enable it again. Text already
        // present in the fields before binding therefore has no effect until the next edit.
        btn.setEnabled(false);
        for (final EditText textInputs : args) {
            // One watcher per field. Each one re-checks every field on any change, so the button
            // is enabled only while all fields are non-empty.
            textInputs.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    boolean isEmpty = false;
                    //多个输入框非空判断
                    for (EditText editText : args) {
                        if (editText.getText().toString().length() <= 0) {
                            isEmpty = true;
                            break;
                        }
                    }
                    // The editable length test repeats the loop's check for the field just edited.
                    // The listener receives the same value that was set on the button.
                    btn.setEnabled(!isEmpty && editable.length() > 0);
                    if (listener != null) {
                        listener.onInputChanged(!isEmpty && editable.length() > 0);
                    }
                }
            });
        }
    }

    /**
     * 时间段判定
     * @param time 需要判定的时间
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @return 时间是否落在这段区间内
     */
    public static boolean isBetween(Date time, Date startTime, Date endTime) {
        // Both ends are exclusive, so a time equal to startTime or endTime is outside. A null
        // argument throws from setTime.
        Calendar date = Calendar.getInstance();
        date.setTime(time);
        Calendar after = Calendar.getInstance();
        after.setTime(startTime);
        Calendar before = Calendar.getInstance();
        before.setTime(endTime);
        return date.after(after) && date.before(before);
    }

    /**
     * 字符串转double未抛出异常处理
     * @param str 数字字符串
     * @return 转换的double值 如果转换异常，则返回0.00
     */
    public static double parseDoubleSafe(String str) {
        // Null, empty and unparsable text all give 0.0, so callers cannot tell a real zero from
        // bad input.
        if (!TextUtils.isEmpty(str)) {
            try {
                return Double.parseDouble(str);
            } catch (NumberFormatException e){
                return 0.00;
            }
        }
        return 0.00;
    }

    /**
     * Bitmap图片转成 Base64 字符串
     * @param bitmap 图片
     * @return Base64位字符串描述
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        // Returns null for a null bitmap or on any failure.
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                // JPEG at quality 100 drops any alpha channel, so transparent areas do not
                // survive. Closing a ByteArrayOutputStream has no effect, so toByteArray still
                // works after close.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                baos.flush();
                baos.close();
                byte[] bitmapBytes = baos.toByteArray();
                result = new String(Base64.encode(bitmapBytes));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Input that StringUtil deems empty, or any parse failure, gives defaultValue; a parse failure
     * is also printed.
     */
    public static int parseIntOrDefault(String intStr, int defaultValue) {
        if (!StringUtil.isEmptyOrNull(intStr)) {
            try {
                return Integer.parseInt(intStr);
            } catch (Exception e) {
                e.printStackTrace();
                return defaultValue;
            }
        } else {
            return defaultValue;
        }
    }

    /**
     * 判断章节是否下载完毕
     * @return
     */
    public static boolean isChapterDownloaded(long resId, int resType, ChapterItem chapterItem) {
        // resType 1 checks the picture-download table and a file in HbDownloadHelper's audio
        // folder named by the encrypted chapter id. Every other type looks up the mission row for
        // this resource, chapter and current user. In both cases a row with a payType other than 0
        // counts as not downloaded, and the file must still exist on disk. chapterItem must be
        // non-null.
        if (resType == 1) {
            DownloadPictureItem item = DownloadPictureDatabaseHelper.getPicture(chapterItem.id);
            if (item == null || item.getPayType() != 0) {
                return false;
            }
            String downPath = HbDownloadHelper.getAudioDir(resId) + HbDownloadHelper.encryptId(chapterItem.id);

            return new File(downPath).exists();
        } else {
            DownloadItem downloadItem = DownloadDatabaseHelper.findItemByMissionAndChapter(DownloadUtils.buildMissionId(resId, chapterItem.id), AccountHelper.getUserId());
            if (downloadItem == null || downloadItem.getPayType() != 0) {
                return false;
            }
            return DownloadUtils.getDownloadFile(downloadItem).exists();
        }
    }

    /**
     * Long 类型转换 未抛出异常
     * @param longValue 长整型数据
     * @return long型数据
     */
    public static long parseLongSafe(String longValue) {
        // Null, empty or unparsable text gives 0; out-of-range values also throw
        // NumberFormatException and so also give 0.
        if (!TextUtils.isEmpty(longValue)) {
            try {
                return Long.parseLong(longValue);
            } catch (NumberFormatException e){
                return 0L;
            }
        }
        return 0L;
    }

    /**
     * 判断是否是QQ的APP市场
     * @return
     */
    public static boolean isQqAppCenter(String channelCode) {
        // Exact, case-sensitive match against one fixed channel code. TextUtils.equals makes a
        // null argument give false instead of throwing.
        return TextUtils.equals("ya_qq_appcenter", channelCode);
    }

    /**
     * 完成秘钥获取
     */
    public static String getEncryptedKey() {
        // Passes Cfg.keyMaterial and getSecurityKey()'s result, which a strategy row can override,
        // to RSAUtil.decrypt and returns whatever that call returns.
        return RSAUtil.decrypt(Cfg.keyMaterial, Utils.getSecurityKey());
    }

    /**
     * The image cache folder, made if it is missing.
     */
    public static String getImageCacheDir() {
        // mkdirs also creates missing parent folders. Its boolean result is ignored, both when the
        // folder already exists and when creation fails, so the path is returned either way.
        File dir = new File(Cfg.imageCacheDir);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * Saves the bitmap as a new PNG file in the folder, compressed as saveBitmapCompressed does.
     */
    public static Uri saveBitmap(Bitmap bitmap, int maxSizeKb, String dir) {
        // The file name is the current millis, so two saves into one folder in the same
        // millisecond target the same file.
        return saveBitmapCompressed(bitmap, maxSizeKb, new File(dir, System.currentTimeMillis() + ".png").getAbsolutePath());
    }

    /**
     * Takes ownership of the bitmap, which is recycled before return. The returned Uri is null on
     * failure.
     */
    public static Uri saveBitmapCompressed(Bitmap bitmap, int maxSizeKb, String destFile) {
        ByteArrayOutputStream output = null;
        FileOutputStream fos = null;
        try {
            output = new ByteArrayOutputStream();
            int quality = 100;
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
            byte[] bytes = output.toByteArray();
            // The size test uses integer KB, so with maxSizeKb 200 up to 205823 bytes pass (201 ×
            // 1024 is the first failing size). Quality drops by 10 per pass and stops at 0, so
            // there are at most ten extra passes.
            while (bytes.length / 1024 > maxSizeKb && quality > 0) {
                output.reset();
                quality -= 10;
                bitmap.compress(Bitmap.CompressFormat.PNG, quality, output);
                bytes = output.toByteArray();
            }
            // Writes the last buffer and overwrites any existing destFile. The Uri is parsed from
            // the plain path, so it has no file scheme.
            fos = new FileOutputStream(destFile);
            fos.write(output.toByteArray());

            fos.flush();
            return Uri.parse(destFile);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }

                if (output != null) {
                    output.close();
                }

                // Runs on every outcome, so callers must not draw or reuse the bitmap after this
                // call.
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Counterpart of addViewToContent. Removing a view that is not a child of the content frame
     * does nothing.
     */
    public static void removeViewFromContent(Activity activity, View view) {
        ViewGroup root = activity.findViewById(android.R.id.content);
        if (view != null && root != null) {
            root.removeView(view);
        }
    }

    /**
     * Hashes the string's bytes in the platform default charset, which is UTF-8 on Android. A
     * NoSuchAlgorithmException is passed on to the caller.
     */
    public static String sha1Hex(String str) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("SHA-1");
        byte[] b = str.getBytes();
        md.update(b, 0, b.length);
        byte[] sha1 = md.digest();
        //convert to the hexadecimal numbers system
        StringBuilder sb = new StringBuilder(sha1.length * 2);
        for (int i = 0; i < sha1.length; i++) {
            int k = sha1[i] & 0xff;
            // Pads bytes 0 to 15 with a leading zero, so 0x0a becomes "0a" rather than "a" and the
            // result is always 40 hex characters.
            if (k <= 15) {
                sb.append('0');
            }
            sb.append(Integer.toHexString(k));
        }
        return sb.toString().toLowerCase();
    }

    /**
     * replaceAll takes a regex, but "/" has no special meaning in one, so every slash is dropped.
     * A null value throws; sanitizeString guards against that.
     */
    public static String removeSlashes(String value) {
        return value.replaceAll("/", "");
    }

    /**
     * 判断是否含有非法字符, 即 0x1-0x8、0xB-0xC、0xE-0x1F、0xD800-0xDFFF、0xFFFE-0xFFFF
     * @param s
     * @return
     */
    public static boolean hasInvalidCharacter(String s) {
        // s must be non-null. Checks UTF-16 code units one at a time against isValidXmlChar, so
        // each surrogate half is judged alone and any character outside the Basic Multilingual
        // Plane, such as an emoji, makes this true.
        int n = s.length();
        for (int i = 0; i < n; i++) {
            char ch = s.charAt(i);
            // 只要有一个非法字符就返回true
            if (!isValidXmlChar(ch)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断sd卡是否有足够的空间
     * @return 是否剩余空间大于100M 是 true 否 false
     */
    public static boolean isSdcardSpaceEnough() {
        // Requires strictly more than 104857600 bytes. The 0 returned for unmounted storage or an
        // error reads as "not enough".
        return getAvailableSdcardSize() > 100 * 1024 * 1024;
    }

    /**
     * 将设备信息序列化为json并RSA加密
     * @param deviceInfo
     * @return
     */
    public static String encryptDeviceInfo(DeviceInfo deviceInfo){
        // Null device info gives an empty string. Otherwise the object is turned into JSON with
        // TrycatchGson and encrypted by RsaUtils.encrypt with the embedded key string.
        if (deviceInfo == null) {
            return "";
        }
        String jsonMate;
        String deviceInfoServerStr;
        try {
            jsonMate = new TrycatchGson().toJson(deviceInfo);
            deviceInfoServerStr = RsaUtils.encrypt("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCkJ3EyNj6A6qrKRpgmide13FUdphn0PI+Xor9PjvzORTsAdUHRsxoBm6pYRBe1MegQpHvxccfbwWYKIx9KyAcjIb6a1LArVODNj8KpBvXDINXjyF7Rm6eft2kVsVXIvVMTbNf4+WMbyl+zk64mPl5lq/D2+DQS+WZ/5ns1NdWTBQIDAQAB", jsonMate);
            // A null encryption result is only logged, not treated as an error, so the method can
            // return null as well as an empty string.
            if (deviceInfoServerStr == null) {
                LogUtil.print(3, "jdoe.covertDeviceInfoToServerStr", "加密后为null");
            }
            return RsaUtils.encrypt("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCkJ3EyNj6A6qrKRpgmide13FUdphn0PI+Xor9PjvzORTsAdUHRsxoBm6pYRBe1MegQpHvxccfbwWYKIx9KyAcjIb6a1LArVODNj8KpBvXDINXjyF7Rm6eft2kVsVXIvVMTbNf4+WMbyl+zk64mPl5lq/D2+DQS+WZ/5ns1NdWTBQIDAQAB", jsonMate);
        } catch (Exception e) {
            // Any exception from serialization or encryption is logged through DeviceInfoLogger
            // and turned into an empty string.
            e.printStackTrace();
            DeviceInfoLogger.log(DeviceInfoFixManagerImp.TAG, "device null mate json解析异常");
            return "";
        }
    }

    /**
     * Only the placeholder is set. Code 1 uses img_mom_avatar, 3 or 5 use img_grandmother_avatar,
     * 4 or 6 use img_grandfather_avatar, and every other code, including 0 and 2, uses
     * img_father_avatar.
     */
    public static void setDefaultAvatar(int relationStr, GenericDraweeHierarchy hierarchy) {
        if (relationStr == 1) {
            hierarchy.setPlaceholderImage(R.drawable.img_mom_avatar);
        } else if (relationStr == 3 || relationStr == 5) {
            hierarchy.setPlaceholderImage(R.drawable.img_grandmother_avatar);
        } else if (relationStr == 4 || relationStr == 6) {
            hierarchy.setPlaceholderImage(R.drawable.img_grandfather_avatar);
        } else {
            hierarchy.setPlaceholderImage(R.drawable.img_father_avatar);
        }
    }

    // UserAgent 各字段以"/"分隔 不要破坏分隔符"/"个数
    public static String buildUserAgent(Context context) {
        // Builds nine slash-separated fields in this order: OS name joined to its version, "app",
        // manufacturer, model, channel, the fixed client number 1, platform name, app version, and
        // the app tag. For example: "Android12/app/Maker/X1/ch/1/plat/2.1.1/yystory". Each field
        // goes through sanitizeString, so a slash inside a value cannot add a field.
        StringBuilder sb = new StringBuilder();
        // 操作系统 Android 6.1 Windows 10
        sb.append(sanitizeString("Android"));
        String osVersion = sanitizeString(Build.VERSION.RELEASE);
        // The OS version, manufacturer and model each become "unknown" when hasControlCharacter
        // flags them, so these three fields are ASCII-only.
        if (hasControlCharacter(osVersion)) {
            osVersion = "unknown";
        }
        sb.append(osVersion).append("/");
        // app名称(app/pc/iphone/Android)
        sb.append(sanitizeString("app")).append("/");
        //app厂商 华为/小米
        String manufacturer = sanitizeString(Build.MANUFACTURER);
        if (hasControlCharacter(manufacturer)) {
            manufacturer = "unknown";
        }
        // trim runs only after the control check, so a value with surrounding spaces passes and
        // loses them here. An empty value stays empty and leaves two adjacent slashes.
        sb.append(!StringUtil.isEmptyOrNull(manufacturer) ? manufacturer.trim() : manufacturer).append("/");
        // 设备型号 p40 iphone
        String model = sanitizeString(DeviceInfoMonitor.getModel());
        if (hasControlCharacter(model)) {
            model = "unknown";
        }
        sb.append(!StringUtil.isEmptyOrNull(model) ? model.trim() : model).append("/");
        // 渠道号
        String rawChannelCode = UMengChannelUtil.getChannel(context, "ya_qq_appcenter");
        // The channel value is only stripped of slashes; it is not checked with
        // hasControlCharacter like the device fields.
        sb.append(sanitizeString(rawChannelCode)).append("/");
        // 客户端版本号 纯数字
        sb.append(sanitizeString(String.valueOf(1))).append("/");
        // 系统 比如 ios 或者android
        sb.append(sanitizeString(DeviceInfoUtil.getPlatformName(context))).append("/");
        // 应用版本号
        sb.append(sanitizeString("2.1.1")).append("/");
        // app的tag名称
        sb.append(sanitizeString(Utils.getAppTag()));
        return sb.toString();
    }

    /**
     * Null becomes an empty string, and the result never contains "/".
     */
    public static String sanitizeString(String str) {
        return removeSlashes(str != null ? str : "");
    }

    /**
     * 头像加载
     * @param simpleDraweeView 加载图片控件
     * @param entityCoverUrl 头像地址
     * @param relationStr 亲属关系
     */
    public static void setAvatarImage(SimpleDraweeView simpleDraweeView, String entityCoverUrl, int relationStr) {
        //加载头像 读取身份信息 默认头像
        GenericDraweeHierarchy hierarchy = simpleDraweeView.getHierarchy();
        // With a URL, only the image URI is set and the placeholder is left as it was. Without
        // one, only the relation placeholder is chosen.
        if (!TextUtils.isEmpty(entityCoverUrl)) {
            simpleDraweeView.setImageURI(Utils.parseUriOrEmpty(entityCoverUrl));
        } else {
            Utils.setDefaultAvatar(relationStr, hierarchy);
        }
    }

    /**
     * 系统剪裁压缩
     * @param activity Activity
     * @param uri 原图片路径
     * @param requestCode 请求码
     * @param outputPath 输出路径
     */
    public static void cropImage(Activity activity, Uri uri, int requestCode, String outputPath) {
        // Asks for a square 1:1 crop scaled to 150 × 150 px, written as PNG to outputPath rather
        // than returned in the result Intent. A failure to start, such as no app handling the
        // action, is only printed, so onActivityResult may never be called.
        try {
            Intent intent = new Intent("com.android.camera.action.CROP");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Grants the receiving app read access to the input Uri, which a content Uri such
                // as one from getFileUri needs.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("scale", true);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 150);
            intent.putExtra("outputY", 150);
            intent.putExtra("scale", true);
            intent.putExtra("output", Uri.fromFile(new File(outputPath)));
            intent.putExtra("return-data", false);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
            intent.putExtra("noFaceDetection", true);
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Showing first requests focus on the view, since showSoftInput works on the focused view.
     * Hiding uses the view's window token, which is null while the view is detached; nothing is
     * hidden then.
     */
    public static void toggleSoftInput(Context context, boolean isActive, View editTextView) {
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            if (isActive) {
                editTextView.requestFocus();
                inputManager.showSoftInput(editTextView, 0);
            } else {
                inputManager.hideSoftInputFromWindow(editTextView.getWindowToken(), 0);
            }
        }
    }

    /**
     * pattern is a DecimalFormat pattern, and an invalid one throws IllegalArgumentException.
     * roundingMode decides the dropped digits: 1.25 with "0.0" gives "1.3" under HALF_UP and "1.2"
     * under HALF_EVEN. Symbols follow the default locale, so a comma may appear instead of a
     * point.
     */
    public static String formatDouble(double value, RoundingMode roundingMode, String pattern) {
        DecimalFormat df = new DecimalFormat(pattern);
        df.setRoundingMode(roundingMode);
        return df.format(value);
    }

    public static String formatTimestamp(String timestamp) {
        // timestamp must be epoch milliseconds as text; anything else, including null, makes
        // Long.valueOf throw NumberFormatException. The fixed Locale affects only formatting
        // symbols, while the time zone is the device default.
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CANADA);
        long lcc_time = Long.valueOf(timestamp);
        return sdr.format(new Date(lcc_time));
    }

    /**
     * Same as formatDouble, but the float is widened to double first, so its binary error can
     * show. For example, 0.1f with "0.000000000" under HALF_UP gives "0.100000001".
     */
    public static String formatFloat(float value, RoundingMode roundingMode, String pattern) {
        DecimalFormat df = new DecimalFormat(pattern);
        df.setRoundingMode(roundingMode);
        return df.format(value);
    }

    /**
     * Only values strictly between 0 and 86400000 (one day) are formatted; zero, negatives and a
     * full day or more give "00:00:00". Millis are rounded to whole seconds first, so 3599600 ms
     * becomes 3600 s and prints "01:00:00", and 86399600 ms prints "24:00:00".
     */
    public static String formatMillisToTime(int millis) {
        if (0 < millis && millis < 86400000) {
            int secondsRounded = Math.round(millis / 1000f);
            int seconds = secondsRounded % 60;
            int minutes = ((secondsRounded / 60) % 60);
            int hours = secondsRounded / 3600;
            StringBuilder formatBuilder = new StringBuilder();
            Formatter formatter = null;
            try {
                // The default locale can swap in non-Latin digits for %d in locales that use them.
                formatter = new Formatter(formatBuilder, Locale.getDefault());
                return formatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
            } finally {
                if (formatter != null) {
                    try {
                        formatter.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            return  "00:00:00";
        }
    }

    /**
     * Decodes the whole image at full size with no sampling. A missing target gives null, and
     * BitmapFactory also returns null for unreadable data. Other exceptions, such as a
     * SecurityException for an inaccessible Uri, reach the caller.
     */
    public static Bitmap decodeBitmapFromUri(Context context, Uri uri) {
        try{
            //先通过getContentResolver方法获得一个ContentResolver实例，
            //调用openInputStream(Uri)方法 获得uri关联的数据流stream
            //把上一步获得的输出流作为参数传入decodeStream()方法，
            //即可赋值一个Bitmap对象。
            return BitmapFactory.decodeStream(context.getContentResolver().openInputStream(uri));
        }catch (FileNotFoundException e){
            return null;
        }
    }

    /**
     * 去应用市场
     */
    public static void gotoMarket() {
        // One manufacturer, matched case-insensitively on Build.MANUFACTURER, gets its own market
        // scheme; every other device gets the generic market scheme. Both carry
        // Cfg.getPackageName() as the details id.
        try {
            Uri mCustomMarketUri;
            //对某些手机由于定制了market需要单独处理
            if ("vivo".equalsIgnoreCase(Build.MANUFACTURER))
            {
                // 检测到是vivo手机
                mCustomMarketUri = Uri.parse("vivoMarket://details?id=" + Cfg.getPackageName());
            }
            else
            {
                mCustomMarketUri = Uri.parse("market://details?id=" + Cfg.getPackageName());
            }

            Intent marketIntent = new Intent(Intent.ACTION_VIEW, mCustomMarketUri);
            // FLAG_ACTIVITY_NEW_TASK is needed because the intent is started from the application
            // context, not from an Activity.
            marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MainApplication.getInstance().startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showCustomToast(MainApplication.getInstance().getString(R.string.tips_no_market));
            return;
        }
    }

    /**
     * 获取宝宝年龄（天）
     * @return long
     */
    public static long getBabyAgeInDays() {
        // -1 means there is no baby, no birthday, or a birthday that cannot be parsed. The age is
        // counted in whole days from day-of-year numbers. Born on day 300 of a 365-day year, with
        // today on day 10 of the next year: 365 + 10 - 300 = 75. A birthday later in the current
        // year gives a negative result.
        long age = -1;
        try {
            BabyInfo babyInfo = AccountHelper.getBaby();
            if (babyInfo == null) {
                return -1;
            }
            String birthday = babyInfo.birthday;
            if (TextUtils.isEmpty(birthday)) {
                return age;
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Calendar currentCal = Calendar.getInstance();
            Calendar birthdayCal = Calendar.getInstance();
            birthdayCal.setTime(sdf.parse(birthday));

            int currentDayOfYear = currentCal.get(Calendar.DAY_OF_YEAR);
            int birthdayDayOfYear = birthdayCal.get(Calendar.DAY_OF_YEAR);
            int currentYear = currentCal.get(Calendar.YEAR);
            int birthdayYear = birthdayCal.get(Calendar.YEAR);
            if (currentYear == birthdayYear) {
                age = currentDayOfYear - birthdayDayOfYear;
            } else {
                int daySum = 0;
                for (int i = birthdayYear; i < currentYear; i ++) {
                    // Gregorian leap rule: divisible by 4 but not by 100, or divisible by 400. A
                    // century year therefore adds 366 days only when it is divisible by 400.
                    if ((i % 4 == 0 && i % 100 != 0) || i % 400 == 0) {
                        daySum += 366;
                    } else {
                        daySum += 365;
                    }
                }
                age = daySum + currentDayOfYear - birthdayDayOfYear;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return age;
    }

    /**
     * 存储空间是否充足
     * @return
     */
    @SuppressWarnings("deprecation")
    public static boolean isDataStorageEnough() {
        // Checks the internal data partition, not external storage. Strictly more than 10485760
        // bytes (10 MB) counts as enough, and any StatFs failure gives false. The deprecated
        // getters are held as long before multiplying, as in getAvailableSdcardSize.
        try {
            File root = Environment.getDataDirectory();
            StatFs sf = new StatFs(root.getPath());
            long blockSize = sf.getBlockSize();
            long availCount = sf.getAvailableBlocks();
            long availSize = blockSize * availCount;

            //当前存储空间大于10M
            return !(availSize <= 10 * 1024 * 1024);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     *
     * 获取年龄 自然月
     * @return
     */
    public static long getBabyAgeInMonths() {
        // Counts whole calendar months and subtracts one when today's day of month is before the
        // birth day. With birth month index 3 and day 20, and today month index 5 and day 5 of the
        // same year: 5 - 3 - 1 = 1. Missing data or an unparsable birthday gives -1.
        try {
            BabyInfo babyInfo = AccountHelper.getBaby();
            if (babyInfo == null) {
                return -1;
            }
            String birthday = babyInfo.birthday;
            if (TextUtils.isEmpty(birthday)) {
                return -1;
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Calendar currentCal = Calendar.getInstance();
            Calendar birthdayCal = Calendar.getInstance();
            birthdayCal.setTime(sdf.parse(birthday));

            int currentYear = currentCal.get(Calendar.YEAR);
            int birthdayYear = birthdayCal.get(Calendar.YEAR);
            int currentMonth = currentCal.get(Calendar.MONTH);
            int birthdayMonth = birthdayCal.get(Calendar.MONTH);
            int day = currentCal.get(Calendar.DATE) < birthdayCal.get(
                    Calendar.DATE)
                    ? -1 : 0;
            // Across years, birth month index 11 and current month index 0 of the next year, with
            // the day not earlier, give 12 - 11 + 0 = 1. A birth month later in the current year,
            // or a future birth year, falls through to -1. The birth month itself before the birth
            // day also gives 0 - 1 = -1.
            if (currentYear == birthdayYear && currentMonth >= birthdayMonth) { // 同年
                return currentMonth - birthdayMonth + day;
            } else if (currentYear > birthdayYear) { // 跨年
                return (currentYear - birthdayYear) * 12 - birthdayMonth + currentMonth + day;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Both the current time and the bounds are parsed from "HH:mm" text, so every Date falls on
     * the formatter's base day and only the time of day matters. Night means strictly between
     * 00:00 and 07:00, or strictly between 19:59 and 23:59, because isBetween excludes both ends.
     */
    public static boolean isNightTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
        Date now = null;
        Date beginTimeDawn = null, endTimeDawn = null;
        Date beginTimeEvening = null, endTimeEvening = null;
        try {
            now = dateFormat.parse(dateFormat.format(new Date()));
            beginTimeDawn = dateFormat.parse("00:00");
            endTimeDawn = dateFormat.parse("07:00");
            beginTimeEvening = dateFormat.parse("19:59");
            endTimeEvening = dateFormat.parse("23:59");
        } catch (Exception e) {
            e.printStackTrace();
        }

        boolean effectiveTimeDawn = isBetween(now, beginTimeDawn, endTimeDawn);
        boolean effectiveTimeEvening = isBetween(now, beginTimeEvening, endTimeEvening);

        return effectiveTimeDawn || effectiveTimeEvening;
    }

    /**
     * 获取距离宝宝下次生日的天数
     * @return long
     */
    public static long getDaysUntilBirthday() {
        // Returns -1 when there is no baby, no birthday, or an unparsable birthday.
        long age = -1;
        try {
            BabyInfo babyInfo = AccountHelper.getBaby();
            if (babyInfo == null) {
                return -1;
            }
            String birthday = babyInfo.birthday;
            if (TextUtils.isEmpty(birthday)) {
                return age;
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Calendar currentCal = Calendar.getInstance();
            Calendar birthdayCal = Calendar.getInstance();
            birthdayCal.setTime(sdf.parse(birthday));


            int currentDayOfYear = currentCal.get(Calendar.DAY_OF_YEAR);
            birthdayCal.set(Calendar.YEAR, currentCal.get(Calendar.YEAR));
            int birthdayDayOfYear = birthdayCal.get(Calendar.DAY_OF_YEAR);

            // The birthday is first moved into the current year. If it has already passed, the
            // count wraps using this year's length: today day 360 of a 365-day year with the
            // birthday on day 5 gives 365 - 360 + 5 = 10. A birthday today gives 0.
            if (birthdayDayOfYear < currentDayOfYear) {
                age = currentCal.getActualMaximum(Calendar.DAY_OF_YEAR) - currentDayOfYear + birthdayDayOfYear;
            } else {
                age = birthdayDayOfYear - currentDayOfYear;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return age;
    }

    /**
     * 收听时长的显示单位：1 秒（不足1分钟），2 分钟（不足1小时），3 小时
     */
    public static int getTimeUnitType(long seconds) {
        // Each boundary belongs to the larger unit: 59 gives 1, 60 gives 2, and 3600 gives 3.
        // Negative input gives 1.
        if (seconds < 60) {
            return 1;
        } else if (seconds < 60 * 60) {
            return 2;
        }
        return 3;
    }

    /**
     * 收听报告的统计区间：时间所在月的1日到当天，如 "2020.05.01-2020.05.18"
     */
    public static String getListenBetween(long time) {
        // The end date is formatted before the calendar moves to day 1 of the same month, using
        // the default time zone. On the first day of a month both halves are equal.
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        String end = format.format(calendar.getTime());
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return format.format(calendar.getTime()) + "-" + end;
    }

    /**
     * 没有报告数据时按当前时间显示统计区间
     */
    public static String getDefaultListenBetween() {
        return getListenBetween(System.currentTimeMillis());
    }

    /**
     * 格式化时间
     * 54 ————>  "00:54"
     * 560————>  "09:20"
     */
    public static String formatSeconds(long timeSeconds) {
        // Minutes never roll into hours, so 3725 seconds gives "62:05". Minutes below 10 get a
        // leading zero; 10 and above print as plain numbers.
        int minutes = (int) (timeSeconds / 60);
        int seconds = (int) (timeSeconds % 60);

        String timeStr = (minutes > 10) ? String.valueOf(minutes) : String.format("%02d", minutes);
        timeStr = timeStr + ":" + String.format("%02d", seconds);

        return timeStr;
    }

    /**
     * 返回数字的,去掉小数点后的零<br/>
     *      eg:4.00->4<br/>
     *      4.12->4.12<br/>
     * @param number
     * @return
     */
    public static String formatNumber(double number) {
        // A whole value is printed through a long cast, so 4.0 gives "4". Any other value uses
        // Double.toString, so 4.10 gives "4.1", and very small or very large values use E
        // notation, such as "1.0E-5".
        String priceStr;
        if (Math.round(number) - number == 0) {
            priceStr = String.valueOf((long) number);
        } else {
            priceStr = String.valueOf(number);
        }

        return priceStr;
    }

    /**
     * 根据屏幕宽度设置density
     * @param context
     */
    public static void setDensityByWidth (Context context){
        // The width is measured in units of 640 px, and the ratio must strictly exceed each
        // threshold. So exactly 1920 px (ratio 3.0) gets 480, not 640, and 1080 px (ratio 1.6875)
        // gets 320. The DisplayMetrics object returned by Resources is changed in place.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float radio = (dm.widthPixels)/640f;
        if (radio - 3.0f > 0)//1920
            dm.densityDpi = 640;
        else if (radio - 2.0f > 0)//1280
            dm.densityDpi = 480;
        else if (radio - 1.5f > 0)//960
            dm.densityDpi = 320;
        else if (radio - 1.0f > 0)//640
            dm.densityDpi = 240;
        else//320
            dm.densityDpi = 160;
    }

    /**
     * Uses an absolute tolerance of 1e-6. From 16 upward, the gap between neighbouring floats is
     * larger than that, so only identical values compare equal there. A NaN argument always gives
     * false.
     */
    public static boolean isFloatEqual(float f1, float f2) {
        return Math.abs(f1 - f2) < 0.000001f;//预期要小于6位小数
    }

    /**
     * Holds one reflected InputMethodManager field across calls. The first successful lookup in
     * fixInputMethodLeak sets it.
     */
    public static Field inputMethodFieldCache ;

    /**
     * 修复ContentView leak的问题
     * @param context
     */
    public static void fixInputMethodLeak(Context context) {
        // Writes null into named InputMethodManager fields through reflection, so the views they
        // point to are no longer held there. On Build.VERSION_CODES.P and later the method
        // switches itself off for good through isInputLeakFixEnable.
        if(!isInputLeakFixEnable) {
            return;
        }

        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm == null){
            return;
        }

        //9.0及以上版本不再处理
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            isInputLeakFixEnable = false;
            return;
        }

        // Names are tried in order. A name the platform class lacks makes getDeclaredField throw,
        // and the empty catch below skips it silently.
        String[] names = new String[] {"mLastSrvView", "mCurRootView", "mServedView", "mNextServedView"};
        for (String name : names) {
            try {
                if (inputMethodFieldCache == null) {
                    inputMethodFieldCache = imm.getClass().getDeclaredField(name);
                }

                if (inputMethodFieldCache == null) {
                    isInputLeakFixEnable = false;
                }

                if(inputMethodFieldCache!= null){
                    // setAccessible lets the write bypass Java access checks on the field; the
                    // null is written on the imm instance obtained above.
                    inputMethodFieldCache.setAccessible(true);
                    inputMethodFieldCache.set(imm, null);
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Uses binary megabytes with one decimal place in the default locale, so 1572864 bytes gives
     * "1.5M". Some locales print a comma instead of the point.
     */
    public static String formatMegabytes(long bytes) {
        float mb =  (float)bytes / 1024 /1024 ;
        return String.format("%.1f", mb) + "M";
    }

    /**
     * Only codes 0, 1, 2 and 13 have their own text; any other code, such as 3, reads as a failed
     * transaction.
     */
    public static String getPayStatusText(int payStatus) {
        switch (payStatus) {
            case 0: return "等待支付";
            case 1: return "支付成功";
            case 2: return "交易关闭";
            case 13:return "已退款";
        }
        return "交易失败";
    }

    /**
     * Returns a color resource id, not a color value, so callers must resolve it. Statuses 0 and 1
     * get color_e78e6b; all others get color_cccccc.
     */
    public static int getColorByStatus(int status) {
        if (status == 1 || status == 0) {
            return R.color.color_e78e6b;
        }
        return R.color.color_cccccc;
    }

    /**
     * Accepts 0x0, tab, LF, CR, 0x20 to 0xD7FF and 0xE000 to 0xFFFD. Surrogate halves 0xD800 to
     * 0xDFFF, 0xFFFE, 0xFFFF, and controls below 0x20 other than those four are all rejected.
     */
    public static boolean isValidXmlChar(char ch) {
        return (ch == 0x0) || (ch == 0x9) || (ch == 0xA) || (ch == 0xD)
                || ((ch >= 0x20) && (ch <= 0xD7FF))
                || ((ch >= 0xE000) && (ch <= 0xFFFD))
                || ((ch >= 0x10000) && (ch <= 0x10FFFF));
    }
}
