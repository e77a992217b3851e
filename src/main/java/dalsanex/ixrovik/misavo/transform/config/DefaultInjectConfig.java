/*
 * Builds, once at class load, a default rewrite table that maps privacy-sensitive Android and JDK
 * calls and static field reads onto static wrapper methods in a set of monitor classes, together
 * with a blacklist of those monitor classes. Each rule starts as a string map (src, srcParam,
 * strategy, dst, dstParam) and is parsed by StubConfigParser. It is then filed under the
 * ClassInjectStrategy for its parsed class name, and a miss in findClassStrategy creates and
 * appends that entry. Every added rule also passes its destination class to addClassToBlackList.
 * The static block fixes the order: blacklist seed, field rules, method rules, then
 * MethodStubRecorder.record on the finished list.
 */
package dalsanex.ixrovik.misavo.transform.config;

import dalsanex.ixrovik.misavo.transform.ClassInjectStrategy;
import dalsanex.ixrovik.misavo.transform.FieldInjectStrategy;
import dalsanex.ixrovik.misavo.transform.MethodInjectStrategy;
import dalsanex.ixrovik.misavo.transform.QMLog;
import dalsanex.ixrovik.misavo.transform.QMethodExtensions;
import dalsanex.ixrovik.misavo.transform.StubConfigParser;
import dalsanex.ixrovik.misavo.transform.methoddelete.MethodStubRecorder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import android.text.TextUtils;

/**
 * All state is static, so there is one shared table per loaded class, and every public method
 * mutates it in place. Calling an init method again appends its rules a second time; it never
 * resets anything, because only the static block clears the lists.
 */
public class DefaultInjectConfig {
    /**
     * Log tag passed as the first argument of every QMLog call in this class.
     */
    private static final String tag = "DefaultInjectConfig";

    /**
     * 默认的类注入配置
     */
    public static final List<ClassInjectStrategy> classStrategies = new ArrayList<>();

    /**
     * 默认的类黑名单
     */
    public static List<String> blackList = new ArrayList<>();

    static {
        // Runs once at class initialisation. Java guarantees this happens before any outside call
        // to the public static methods below, so such callers always see the seeded tables.
        QMLog.log(tag, "default config begin");
        // initBlackList depends on blackList being empty at this point, because it later edits
        // index 0 on the assumption that this slot holds its own first name.
        blackList.clear();
        classStrategies.clear();
        // Must run before the two strategy passes. Those passes append destination class names
        // through addClassToBlackList, and initBlackList's edit of index 0 assumes its own first
        // entry still sits at that index.
        initBlackList();// 初始化黑名单
        // Field rules go in before method rules. If the parser gives the same class name for a
        // field rule and a later method rule (Build.MODEL and Build.getSerial share an owner in
        // src), the ClassInjectStrategy is created here and the method rule is appended to that
        // same object.
        initFieldStrategies();// 初始化各个隐私信息的变量替换策略
        // Adds every method replacement. An entry for which the parser returns null is dropped
        // inside addMethodStrategy without a log line from this class.
        initMethodStrategies();// 初始化各个隐私信息的函数替换策略
        // Called only after both passes, so it receives the complete list. It gets the live
        // classStrategies object itself, not a copy made here.
        MethodStubRecorder.record(classStrategies);
        // The size logged is the number of ClassInjectStrategy entries, one per distinct class
        // name, not the number of individual field or method rules. The blacklist is printed
        // through the list's toString, in the form [a, b, c].
        QMLog.logJoined(tag, "default class config size=", String.valueOf(classStrategies.size()), "，black list=", String.valueOf(blackList));
    }

    /**
     * 将给定的类名加入到黑名单当中。
     *
     * @param className 类的完整路径
     */
    public static void addClassToBlackList(String className) {
        //将类名中的 / 替换为 .
        if (!TextUtils.isEmpty(className) && className.contains("/")) {
            // replaceAll takes a regular expression, but '/' has no special meaning in one, so
            // every slash becomes a dot: 'x/y/Monitor' turns into 'x.y.Monitor'. A null or empty
            // name skips this step, and a null name can still reach the add below, because
            // contains(null) is false on a list holding no null.
            className = className.replaceAll("/", ".");
        }

        //开启时，如果不存在，那么就添加到黑名单列表
        if (QMethodExtensions.blackListEnabled && !blackList.contains(className)) {
            // A name is appended only while QMethodExtensions.blackListEnabled is true. When the
            // flag is false, destination classes from the strategy passes are not recorded, but
            // the eleven seeded names stay. contains compares whole strings exactly, so two names
            // that differ by even one trailing character count as different entries.
            blackList.add(className);
            // Logged only when a name was actually appended, so repeated calls with an already
            // listed class produce no further log lines.
            QMLog.log(tag, "========= checkToAddClassToBlackList: " + className);
        }
    }

    /**
     * 根据类名，查找它的替换策略。
     *
     * @param className 类全称
     * @return ClassInjectStrategy
     */
    public static ClassInjectStrategy findClassStrategy(String className) {
        // Linear scan in insertion order. Each add call below makes one pass over classStrategies
        // before deciding whether to create an entry. Null slots are skipped instead of being
        // dereferenced.
        for (ClassInjectStrategy classStrategy : classStrategies) {
            // Matching uses equals on the stored name, so the argument must agree exactly, dots
            // included. For a stored non-null name, a null argument never matches, because
            // equals(null) is false, and the scan ends in the null return.
            if (classStrategy != null && classStrategy.className.equals(className)) {
                // Returns the first match. addFieldStrategy and addMethodStrategy create an entry
                // only after a miss here, so they never produce two entries with the same name.
                return classStrategy;
            }
        }
        // A null result is the signal that makes addFieldStrategy and addMethodStrategy create a
        // new ClassInjectStrategy and append it to classStrategies.
        return null;
    }

    /**
     * 初始化黑名单，加入各个监控类。
     */
    public static void initBlackList() {
        // Seeds the list with eleven monitor class names written with dots. That is the same form
        // addClassToBlackList produces after its slash conversion, so for every entry left
        // unchanged below, a later add of the same name is stopped by its contains check.
        blackList.add("dalsanex.ixrovik.qmethod.pandoraex.monitor.LocationMonitor");
        blackList.add("dalsanex.ixrovik.qmethod.pandoraex.monitor.ClipboardMonitor");
        blackList.add("dalsanex.ixrovik.qmethod.pandoraex.monitor.NetworkMonitor");
        blackList.add("dalsanex.ixrovik.qmethod.pandoraex.monitor.AudioMonitor");
        blackList.add("dalsanex.ixrovik.qmethod.pandoraex.monitor.CameraMonitor");
        blackList.add("dalsanex.ixrovik.qmethod.pandoraex.monitor.PermissionMonitor");
        blackList.add("dalsanex.ixrovik.qmethod.pandoraex.monitor.ContactsMonitor");
        blackList.add("dalsanex.ixrovik.qmethod.pandoraex.monitor.DeviceInfoMonitor");
        blackList.add("dalsanex.ixrovik.qmethod.pandoraex.monitor.SensorMonitor");
        blackList.add("dalsanex.ixrovik.qmethod.pandoraex.monitor.InstalledAppListMonitor");
        // Order matters only for the first name, because the next step edits the list by position
        // rather than by value.
        blackList.add("dalsanex.ixrovik.qmethod.pandoraex.monitor.SmsMonitor");

        // 第一个条目末尾追加 *
        String qmmdClass = blackList.get(0);
        // Appends '*' to whatever name sits at index 0: on first initialisation
        // '...monitor.LocationMonitor' becomes '...monitor.LocationMonitor*'. A second call to
        // initBlackList appends eleven more names, and index 0 then gains another star, ending in
        // 'LocationMonitor**'.
        qmmdClass += "*";
        // set replaces the element in place, so the list size and the order of the other names are
        // unchanged.
        blackList.set(0, qmmdClass);
    }

    /**
     * 初始化各个隐私信息的函数替换策略。
     */
    public static void initMethodStrategies() {
        // Each method rule is a fresh map with five keys. src is the dotted owner class followed
        // by the method name; srcParam and dstParam are JVM method descriptors; strategy names the
        // action; dst is the static wrapper. For an instance method, dstParam gains the receiver
        // as its first parameter: '()V' on ClipboardManager becomes
        // '(Landroid/content/ClipboardManager;)V', so the receiver at the call site can be handed
        // over as an ordinary argument.
        HashMap<String, Object> methodStrategy1 = new HashMap<>();
        methodStrategy1.put("src", "android.content.ClipboardManager.clearPrimaryClip");
        methodStrategy1.put("srcParam", "()V");
        // Every method rule in this method sets strategy to REPLACE; no other value appears in
        // this class.
        methodStrategy1.put("strategy", "REPLACE");
        methodStrategy1.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.ClipboardMonitor.clearPrimaryClip");
        methodStrategy1.put("dstParam", "(Landroid/content/ClipboardManager;)V");
        addMethodStrategy(methodStrategy1);

        HashMap<String, Object> methodStrategy2 = new HashMap<>();
        // The return type carries over unchanged. The ClipDescription result in srcParam reappears
        // after the added ClipboardManager parameter, so the wrapper returns the type the call
        // site expects.
        methodStrategy2.put("src", "android.content.ClipboardManager.getPrimaryClipDescription");
        methodStrategy2.put("srcParam", "()Landroid/content/ClipDescription;");
        methodStrategy2.put("strategy", "REPLACE");
        methodStrategy2.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.ClipboardMonitor.getPrimaryClipDescription");
        methodStrategy2.put("dstParam", "(Landroid/content/ClipboardManager;)Landroid/content/ClipDescription;");
        addMethodStrategy(methodStrategy2);
        HashMap<String, Object> methodStrategy3 = new HashMap<>();
        methodStrategy3.put("src", "android.content.ClipboardManager.getPrimaryClip");
        methodStrategy3.put("srcParam", "()Landroid/content/ClipData;");
        methodStrategy3.put("strategy", "REPLACE");
        methodStrategy3.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.ClipboardMonitor.getPrimaryClip");
        methodStrategy3.put("dstParam", "(Landroid/content/ClipboardManager;)Landroid/content/ClipData;");
        addMethodStrategy(methodStrategy3);
        HashMap<String, Object> methodStrategy4 = new HashMap<>();
        // Object types use the L...; form with slashes, as in Ljava/lang/CharSequence;, while src
        // uses dots. Each key keeps its own notation, and the two forms are never mixed within one
        // value.
        methodStrategy4.put("src", "android.content.ClipboardManager.getText");
        methodStrategy4.put("srcParam", "()Ljava/lang/CharSequence;");
        methodStrategy4.put("strategy", "REPLACE");
        methodStrategy4.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.ClipboardMonitor.getText");
        methodStrategy4.put("dstParam", "(Landroid/content/ClipboardManager;)Ljava/lang/CharSequence;");
        addMethodStrategy(methodStrategy4);

        HashMap<String, Object> methodStrategy5 = new HashMap<>();
        methodStrategy5.put("src", "android.content.ClipboardManager.hasPrimaryClip");
        // 'Z' is the descriptor for boolean, so hasPrimaryClip and hasText both keep a boolean
        // result once the receiver is added.
        methodStrategy5.put("srcParam", "()Z");
        methodStrategy5.put("strategy", "REPLACE");
        methodStrategy5.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.ClipboardMonitor.hasPrimaryClip");
        methodStrategy5.put("dstParam", "(Landroid/content/ClipboardManager;)Z");
        addMethodStrategy(methodStrategy5);

        HashMap<String, Object> methodStrategy6 = new HashMap<>();
        methodStrategy6.put("src", "android.content.ClipboardManager.hasText");
        methodStrategy6.put("srcParam", "()Z");
        methodStrategy6.put("strategy", "REPLACE");
        methodStrategy6.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.ClipboardMonitor.hasText");
        methodStrategy6.put("dstParam", "(Landroid/content/ClipboardManager;)Z");
        addMethodStrategy(methodStrategy6);
        HashMap<String, Object> methodStrategy7 = new HashMap<>();
        methodStrategy7.put("src", "android.content.ClipboardManager.setPrimaryClip");
        // With arguments present, the receiver goes first and the call's own arguments follow in
        // their order: (ClipData)V becomes (ClipboardManager, ClipData)V in dstParam.
        methodStrategy7.put("srcParam", "(Landroid/content/ClipData;)V");
        methodStrategy7.put("strategy", "REPLACE");
        methodStrategy7.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.ClipboardMonitor.setPrimaryClip");
        methodStrategy7.put("dstParam", "(Landroid/content/ClipboardManager;Landroid/content/ClipData;)V");
        addMethodStrategy(methodStrategy7);
        HashMap<String, Object> methodStrategy8 = new HashMap<>();
        methodStrategy8.put("src", "android.content.ClipboardManager.setText");
        methodStrategy8.put("srcParam", "(Ljava/lang/CharSequence;)V");
        methodStrategy8.put("strategy", "REPLACE");
        methodStrategy8.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.ClipboardMonitor.setText");
        methodStrategy8.put("dstParam", "(Landroid/content/ClipboardManager;Ljava/lang/CharSequence;)V");
        addMethodStrategy(methodStrategy8);
        HashMap<String, Object> methodStrategy9 = new HashMap<>();
        methodStrategy9.put("src", "android.content.ClipboardManager.addPrimaryClipChangedListener");
        // Nested types are written with '$', as in their binary names
        // (ClipboardManager$OnPrimaryClipChangedListener). The same convention is used where a
        // nested class is the owner in src, as with Settings$Secure below.
        methodStrategy9.put("srcParam", "(Landroid/content/ClipboardManager$OnPrimaryClipChangedListener;)V");
        methodStrategy9.put("strategy", "REPLACE");
        methodStrategy9.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.ClipboardMonitor.addPrimaryClipChangedListener");
        methodStrategy9.put("dstParam", "(Landroid/content/ClipboardManager;Landroid/content/ClipboardManager$OnPrimaryClipChangedListener;)V");
        addMethodStrategy(methodStrategy9);
        HashMap<String, Object> methodStrategy10 = new HashMap<>();
        methodStrategy10.put("src", "android.content.ClipboardManager.removePrimaryClipChangedListener");
        // The remove rule mirrors the add rule above: same listener type, same receiver-first
        // layout, and its own wrapper name.
        methodStrategy10.put("srcParam", "(Landroid/content/ClipboardManager$OnPrimaryClipChangedListener;)V");
        methodStrategy10.put("strategy", "REPLACE");
        methodStrategy10.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.ClipboardMonitor.removePrimaryClipChangedListener");
        methodStrategy10.put("dstParam", "(Landroid/content/ClipboardManager;Landroid/content/ClipboardManager$OnPrimaryClipChangedListener;)V");
        addMethodStrategy(methodStrategy10);

        HashMap<String, Object> methodStrategy12 = new HashMap<>();
        // Overloads share one src and differ only in srcParam. getDeviceId appears here with '()'
        // and in the next rule with '(I)', and both name the same wrapper with matching extra
        // parameters.
        methodStrategy12.put("src", "android.telephony.TelephonyManager.getDeviceId");
        methodStrategy12.put("srcParam", "()Ljava/lang/String;");
        methodStrategy12.put("strategy", "REPLACE");
        methodStrategy12.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.DeviceInfoMonitor.getDeviceId");
        methodStrategy12.put("dstParam", "(Landroid/telephony/TelephonyManager;)Ljava/lang/String;");
        addMethodStrategy(methodStrategy12);
        HashMap<String, Object> methodStrategy13 = new HashMap<>();
        methodStrategy13.put("src", "android.telephony.TelephonyManager.getDeviceId");
        // 'I' is int. The int argument is passed through after the receiver, giving
        // (TelephonyManager, int) returning String.
        methodStrategy13.put("srcParam", "(I)Ljava/lang/String;");
        methodStrategy13.put("strategy", "REPLACE");
        methodStrategy13.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.DeviceInfoMonitor.getDeviceId");
        methodStrategy13.put("dstParam", "(Landroid/telephony/TelephonyManager;I)Ljava/lang/String;");
        addMethodStrategy(methodStrategy13);
        HashMap<String, Object> methodStrategy14 = new HashMap<>();
        // getImei follows the same two-overload pattern as getDeviceId: one form with no arguments
        // and one with an int, each with its own rule.
        methodStrategy14.put("src", "android.telephony.TelephonyManager.getImei");
        methodStrategy14.put("srcParam", "()Ljava/lang/String;");
        methodStrategy14.put("strategy", "REPLACE");
        methodStrategy14.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.DeviceInfoMonitor.getImei");
        methodStrategy14.put("dstParam", "(Landroid/telephony/TelephonyManager;)Ljava/lang/String;");
        addMethodStrategy(methodStrategy14);
        HashMap<String, Object> methodStrategy15 = new HashMap<>();
        methodStrategy15.put("src", "android.telephony.TelephonyManager.getImei");
        methodStrategy15.put("srcParam", "(I)Ljava/lang/String;");
        methodStrategy15.put("strategy", "REPLACE");
        methodStrategy15.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.DeviceInfoMonitor.getImei");
        methodStrategy15.put("dstParam", "(Landroid/telephony/TelephonyManager;I)Ljava/lang/String;");
        addMethodStrategy(methodStrategy15);
        HashMap<String, Object> methodStrategy16 = new HashMap<>();
        methodStrategy16.put("src", "android.telephony.TelephonyManager.getLine1Number");
        methodStrategy16.put("srcParam", "()Ljava/lang/String;");
        methodStrategy16.put("strategy", "REPLACE");
        methodStrategy16.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.DeviceInfoMonitor.getLine1Number");
        methodStrategy16.put("dstParam", "(Landroid/telephony/TelephonyManager;)Ljava/lang/String;");
        addMethodStrategy(methodStrategy16);
        HashMap<String, Object> methodStrategy17 = new HashMap<>();
        methodStrategy17.put("src", "android.telephony.TelephonyManager.getSimSerialNumber");
        methodStrategy17.put("srcParam", "()Ljava/lang/String;");
        methodStrategy17.put("strategy", "REPLACE");
        methodStrategy17.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.DeviceInfoMonitor.getSimSerialNumber");
        methodStrategy17.put("dstParam", "(Landroid/telephony/TelephonyManager;)Ljava/lang/String;");
        addMethodStrategy(methodStrategy17);

        HashMap<String, Object> methodStrategy18 = new HashMap<>();
        // TelephonyManager getters that return a String without arguments all take the shape
        // '(Landroid/telephony/TelephonyManager;)Ljava/lang/String;' in dstParam.
        methodStrategy18.put("src", "android.telephony.TelephonyManager.getSubscriberId");
        methodStrategy18.put("srcParam", "()Ljava/lang/String;");
        methodStrategy18.put("strategy", "REPLACE");
        methodStrategy18.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.DeviceInfoMonitor.getSubscriberId");
        methodStrategy18.put("dstParam", "(Landroid/telephony/TelephonyManager;)Ljava/lang/String;");
        addMethodStrategy(methodStrategy18);
        HashMap<String, Object> methodStrategy19 = new HashMap<>();
        // A static source method. Its descriptor already begins with ContentResolver, and dstParam
        // is identical to srcParam, because there is no receiver to prepend.
        methodStrategy19.put("src", "android.provider.Settings$Secure.getString");
        methodStrategy19.put("srcParam", "(Landroid/content/ContentResolver;Ljava/lang/String;)Ljava/lang/String;");
        methodStrategy19.put("strategy", "REPLACE");
        methodStrategy19.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.DeviceInfoMonitor.getString");
        methodStrategy19.put("dstParam", "(Landroid/content/ContentResolver;Ljava/lang/String;)Ljava/lang/String;");
        // Called before addMethodStrategy so that the optional specialReplace list is already in
        // the map when it is parsed. Calling it after the add call would insert the key only once
        // parsing has already happened.
        addMiPushSpecialReplace(methodStrategy19);
        addMethodStrategy(methodStrategy19);
        HashMap<String, Object> methodStrategy20 = new HashMap<>();
        methodStrategy20.put("src", "android.provider.Settings$Secure.getLong");
        // 'J' is long. The wrapper keeps the same static shape as the getString rule above:
        // ContentResolver and String in, long out.
        methodStrategy20.put("srcParam", "(Landroid/content/ContentResolver;Ljava/lang/String;)J");
        methodStrategy20.put("strategy", "REPLACE");
        methodStrategy20.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.DeviceInfoMonitor.getLong");
        methodStrategy20.put("dstParam", "(Landroid/content/ContentResolver;Ljava/lang/String;)J");
        addMethodStrategy(methodStrategy20);
        HashMap<String, Object> methodStrategy21 = new HashMap<>();
        methodStrategy21.put("src", "android.telephony.TelephonyManager.getSimOperator");
        methodStrategy21.put("srcParam", "()Ljava/lang/String;");
        methodStrategy21.put("strategy", "REPLACE");
        methodStrategy21.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.DeviceInfoMonitor.getSimOperator");
        methodStrategy21.put("dstParam", "(Landroid/telephony/TelephonyManager;)Ljava/lang/String;");
        addMethodStrategy(methodStrategy21);

        HashMap<String, Object> methodStrategy22 = new HashMap<>();
        // getMeid again comes in a no-argument and an int form, each mapped to the same wrapper
        // name with the receiver prepended.
        methodStrategy22.put("src", "android.telephony.TelephonyManager.getMeid");
        methodStrategy22.put("srcParam", "()Ljava/lang/String;");
        methodStrategy22.put("strategy", "REPLACE");
        methodStrategy22.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.DeviceInfoMonitor.getMeid");
        methodStrategy22.put("dstParam", "(Landroid/telephony/TelephonyManager;)Ljava/lang/String;");
        addMethodStrategy(methodStrategy22);
        HashMap<String, Object> methodStrategy23 = new HashMap<>();
        methodStrategy23.put("src", "android.telephony.TelephonyManager.getMeid");
        methodStrategy23.put("srcParam", "(I)Ljava/lang/String;");
        methodStrategy23.put("strategy", "REPLACE");
        methodStrategy23.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.DeviceInfoMonitor.getMeid");
        methodStrategy23.put("dstParam", "(Landroid/telephony/TelephonyManager;I)Ljava/lang/String;");
        addMethodStrategy(methodStrategy23);

        HashMap<String, Object> methodStrategy24 = new HashMap<>();
        // Build.getSerial is static, so the wrapper takes no receiver and both descriptors are
        // '()Ljava/lang/String;'. Its dst differs from the rule for the Build.SERIAL field, which
        // goes to getSerialByField.
        methodStrategy24.put("src", "android.os.Build.getSerial");
        methodStrategy24.put("srcParam", "()Ljava/lang/String;");
        methodStrategy24.put("strategy", "REPLACE");
        methodStrategy24.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.DeviceInfoMonitor.getSerialByMethod");
        methodStrategy24.put("dstParam", "()Ljava/lang/String;");
        addMethodStrategy(methodStrategy24);

        HashMap<String, Object> methodStrategy25 = new HashMap<>();
        // Same wrapper and descriptors as the Settings$Secure rule; only the owner class in src
        // differs, so one getString wrapper serves both settings classes.
        methodStrategy25.put("src", "android.provider.Settings$System.getString");
        methodStrategy25.put("srcParam", "(Landroid/content/ContentResolver;Ljava/lang/String;)Ljava/lang/String;");
        methodStrategy25.put("strategy", "REPLACE");
        methodStrategy25.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.DeviceInfoMonitor.getString");
        methodStrategy25.put("dstParam", "(Landroid/content/ContentResolver;Ljava/lang/String;)Ljava/lang/String;");
        // The second and last use of addMiPushSpecialReplace in this class; it is placed before
        // the add call for the same reason as above.
        addMiPushSpecialReplace(methodStrategy25);
        addMethodStrategy(methodStrategy25);

        HashMap<String, Object> methodStrategy26 = new HashMap<>();
        methodStrategy26.put("src", "android.telephony.TelephonyManager.getUiccCardsInfo");
        // Generic type arguments are erased in descriptors, so a List of any element type is
        // written simply as Ljava/util/List;.
        methodStrategy26.put("srcParam", "()Ljava/util/List;");
        methodStrategy26.put("strategy", "REPLACE");
        methodStrategy26.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.DeviceInfoMonitor.getUiccCardsInfo");
        methodStrategy26.put("dstParam", "(Landroid/telephony/TelephonyManager;)Ljava/util/List;");
        addMethodStrategy(methodStrategy26);

        HashMap<String, Object> methodStrategy27 = new HashMap<>();
        // This WifiManager call goes to the location wrapper class, not the network one. The dst
        // class is chosen per rule and does not follow from the src class.
        methodStrategy27.put("src", "android.net.wifi.WifiManager.getConnectionInfo");
        methodStrategy27.put("srcParam", "()Landroid/net/wifi/WifiInfo;");
        methodStrategy27.put("strategy", "REPLACE");
        methodStrategy27.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.LocationMonitor.getConnectionInfo");
        methodStrategy27.put("dstParam", "(Landroid/net/wifi/WifiManager;)Landroid/net/wifi/WifiInfo;");
        addMethodStrategy(methodStrategy27);

        HashMap<String, Object> methodStrategy28 = new HashMap<>();
        methodStrategy28.put("src", "android.telephony.TelephonyManager.getCellLocation");
        methodStrategy28.put("srcParam", "()Landroid/telephony/CellLocation;");
        methodStrategy28.put("strategy", "REPLACE");
        methodStrategy28.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.LocationMonitor.getCellLocation");
        methodStrategy28.put("dstParam", "(Landroid/telephony/TelephonyManager;)Landroid/telephony/CellLocation;");
        addMethodStrategy(methodStrategy28);
        HashMap<String, Object> methodStrategy29 = new HashMap<>();
        methodStrategy29.put("src", "android.telephony.TelephonyManager.getAllCellInfo");
        methodStrategy29.put("srcParam", "()Ljava/util/List;");
        methodStrategy29.put("strategy", "REPLACE");
        methodStrategy29.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.LocationMonitor.getAllCellInfo");
        methodStrategy29.put("dstParam", "(Landroid/telephony/TelephonyManager;)Ljava/util/List;");
        addMethodStrategy(methodStrategy29);
        HashMap<String, Object> methodStrategy30 = new HashMap<>();
        methodStrategy30.put("src", "android.telephony.TelephonyManager.requestCellInfoUpdate");
        // Several arguments, none prepended twice: Executor and the nested
        // TelephonyManager$CellInfoCallback follow the TelephonyManager receiver in the same order
        // as in srcParam.
        methodStrategy30.put("srcParam", "(Ljava/util/concurrent/Executor;Landroid/telephony/TelephonyManager$CellInfoCallback;)V");
        methodStrategy30.put("strategy", "REPLACE");
        methodStrategy30.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.LocationMonitor.requestCellInfoUpdate");
        methodStrategy30.put("dstParam", "(Landroid/telephony/TelephonyManager;Ljava/util/concurrent/Executor;Landroid/telephony/TelephonyManager$CellInfoCallback;)V");
        addMethodStrategy(methodStrategy30);
        HashMap<String, Object> methodStrategy31 = new HashMap<>();
        methodStrategy31.put("src", "android.telephony.TelephonyManager.requestNetworkScan");
        // The callback type belongs to TelephonyScanManager, not to the owner TelephonyManager.
        // Each descriptor entry names its own type's binary name, whatever class owns the method.
        methodStrategy31.put("srcParam", "(Landroid/telephony/NetworkScanRequest;Ljava/util/concurrent/Executor;Landroid/telephony/TelephonyScanManager$NetworkScanCallback;)Landroid/telephony/NetworkScan;");
        methodStrategy31.put("strategy", "REPLACE");
        methodStrategy31.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.LocationMonitor.requestNetworkScan");
        methodStrategy31.put("dstParam", "(Landroid/telephony/TelephonyManager;Landroid/telephony/NetworkScanRequest;Ljava/util/concurrent/Executor;Landroid/telephony/TelephonyScanManager$NetworkScanCallback;)Landroid/telephony/NetworkScan;");
        addMethodStrategy(methodStrategy31);
        HashMap<String, Object> methodStrategy32 = new HashMap<>();
        methodStrategy32.put("src", "android.telephony.TelephonyManager.getServiceState");
        methodStrategy32.put("srcParam", "()Landroid/telephony/ServiceState;");
        methodStrategy32.put("strategy", "REPLACE");
        methodStrategy32.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.LocationMonitor.getServiceState");
        methodStrategy32.put("dstParam", "(Landroid/telephony/TelephonyManager;)Landroid/telephony/ServiceState;");
        addMethodStrategy(methodStrategy32);
        HashMap<String, Object> methodStrategy33 = new HashMap<>();
        methodStrategy33.put("src", "android.telephony.TelephonyManager.listen");
        // (PhoneStateListener, int) plus the receiver gives three parameters in dstParam, with the
        // int last, as in the source call.
        methodStrategy33.put("srcParam", "(Landroid/telephony/PhoneStateListener;I)V");
        methodStrategy33.put("strategy", "REPLACE");
        methodStrategy33.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.LocationMonitor.listen");
        methodStrategy33.put("dstParam", "(Landroid/telephony/TelephonyManager;Landroid/telephony/PhoneStateListener;I)V");
        addMethodStrategy(methodStrategy33);
        HashMap<String, Object> methodStrategy34 = new HashMap<>();
        methodStrategy34.put("src", "android.location.LocationManager.requestLocationUpdates");
        // Primitive codes sit inline with no separators.
        // '(Ljava/lang/String;JFLandroid/location/LocationListener;)V' reads as String, long,
        // float, LocationListener, returning void. Five overloads of requestLocationUpdates
        // follow, all pointing at one wrapper name.
        methodStrategy34.put("srcParam", "(Ljava/lang/String;JFLandroid/location/LocationListener;)V");
        methodStrategy34.put("strategy", "REPLACE");
        methodStrategy34.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.LocationMonitor.requestLocationUpdates");
        methodStrategy34.put("dstParam", "(Landroid/location/LocationManager;Ljava/lang/String;JFLandroid/location/LocationListener;)V");
        addMethodStrategy(methodStrategy34);
        HashMap<String, Object> methodStrategy35 = new HashMap<>();
        methodStrategy35.put("src", "android.location.LocationManager.requestLocationUpdates");
        methodStrategy35.put("srcParam", "(Ljava/lang/String;JFLandroid/location/LocationListener;Landroid/os/Looper;)V");
        methodStrategy35.put("strategy", "REPLACE");
        methodStrategy35.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.LocationMonitor.requestLocationUpdates");
        methodStrategy35.put("dstParam", "(Landroid/location/LocationManager;Ljava/lang/String;JFLandroid/location/LocationListener;Landroid/os/Looper;)V");
        addMethodStrategy(methodStrategy35);
        HashMap<String, Object> methodStrategy36 = new HashMap<>();
        methodStrategy36.put("src", "android.location.LocationManager.requestLocationUpdates");
        // This overload starts with 'JF' and uses a Criteria in place of the provider String; the
        // receiver is still prepended ahead of the long.
        methodStrategy36.put("srcParam", "(JFLandroid/location/Criteria;Landroid/location/LocationListener;Landroid/os/Looper;)V");
        methodStrategy36.put("strategy", "REPLACE");
        methodStrategy36.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.LocationMonitor.requestLocationUpdates");
        methodStrategy36.put("dstParam", "(Landroid/location/LocationManager;JFLandroid/location/Criteria;Landroid/location/LocationListener;Landroid/os/Looper;)V");
        addMethodStrategy(methodStrategy36);
        HashMap<String, Object> methodStrategy37 = new HashMap<>();
        methodStrategy37.put("src", "android.location.LocationManager.requestLocationUpdates");
        // PendingIntent overloads take the place of the listener forms; their dstParam keeps the
        // PendingIntent in the same position.
        methodStrategy37.put("srcParam", "(Ljava/lang/String;JFLandroid/app/PendingIntent;)V");
        methodStrategy37.put("strategy", "REPLACE");
        methodStrategy37.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.LocationMonitor.requestLocationUpdates");
        methodStrategy37.put("dstParam", "(Landroid/location/LocationManager;Ljava/lang/String;JFLandroid/app/PendingIntent;)V");
        addMethodStrategy(methodStrategy37);
        HashMap<String, Object> methodStrategy38 = new HashMap<>();
        methodStrategy38.put("src", "android.location.LocationManager.requestLocationUpdates");
        methodStrategy38.put("srcParam", "(JFLandroid/location/Criteria;Landroid/app/PendingIntent;)V");
        methodStrategy38.put("strategy", "REPLACE");
        methodStrategy38.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.LocationMonitor.requestLocationUpdates");
        methodStrategy38.put("dstParam", "(Landroid/location/LocationManager;JFLandroid/location/Criteria;Landroid/app/PendingIntent;)V");
        addMethodStrategy(methodStrategy38);
        HashMap<String, Object> methodStrategy39 = new HashMap<>();
        methodStrategy39.put("src", "android.location.LocationManager.getLastKnownLocation");
        // A String argument and a Location result. Once the LocationManager receiver is added, the
        // wrapper takes two parameters and returns the same type.
        methodStrategy39.put("srcParam", "(Ljava/lang/String;)Landroid/location/Location;");
        methodStrategy39.put("strategy", "REPLACE");
        methodStrategy39.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.LocationMonitor.getLastKnownLocation");
        methodStrategy39.put("dstParam", "(Landroid/location/LocationManager;Ljava/lang/String;)Landroid/location/Location;");
        addMethodStrategy(methodStrategy39);
        HashMap<String, Object> methodStrategy40 = new HashMap<>();
        // Four requestSingleUpdate overloads follow: provider String or Criteria, each paired with
        // either a listener and Looper or a PendingIntent.
        methodStrategy40.put("src", "android.location.LocationManager.requestSingleUpdate");
        methodStrategy40.put("srcParam", "(Ljava/lang/String;Landroid/location/LocationListener;Landroid/os/Looper;)V");
        methodStrategy40.put("strategy", "REPLACE");
        methodStrategy40.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.LocationMonitor.requestSingleUpdate");
        methodStrategy40.put("dstParam", "(Landroid/location/LocationManager;Ljava/lang/String;Landroid/location/LocationListener;Landroid/os/Looper;)V");
        addMethodStrategy(methodStrategy40);
        HashMap<String, Object> methodStrategy41 = new HashMap<>();
        methodStrategy41.put("src", "android.location.LocationManager.requestSingleUpdate");
        methodStrategy41.put("srcParam", "(Landroid/location/Criteria;Landroid/location/LocationListener;Landroid/os/Looper;)V");
        methodStrategy41.put("strategy", "REPLACE");
        methodStrategy41.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.LocationMonitor.requestSingleUpdate");
        methodStrategy41.put("dstParam", "(Landroid/location/LocationManager;Landroid/location/Criteria;Landroid/location/LocationListener;Landroid/os/Looper;)V");
        addMethodStrategy(methodStrategy41);
        HashMap<String, Object> methodStrategy42 = new HashMap<>();
        methodStrategy42.put("src", "android.location.LocationManager.requestSingleUpdate");
        methodStrategy42.put("srcParam", "(Ljava/lang/String;Landroid/app/PendingIntent;)V");
        methodStrategy42.put("strategy", "REPLACE");
        methodStrategy42.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.LocationMonitor.requestSingleUpdate");
        methodStrategy42.put("dstParam", "(Landroid/location/LocationManager;Ljava/lang/String;Landroid/app/PendingIntent;)V");
        addMethodStrategy(methodStrategy42);
        HashMap<String, Object> methodStrategy43 = new HashMap<>();
        methodStrategy43.put("src", "android.location.LocationManager.requestSingleUpdate");
        methodStrategy43.put("srcParam", "(Landroid/location/Criteria;Landroid/app/PendingIntent;)V");
        methodStrategy43.put("strategy", "REPLACE");
        methodStrategy43.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.LocationMonitor.requestSingleUpdate");
        methodStrategy43.put("dstParam", "(Landroid/location/LocationManager;Landroid/location/Criteria;Landroid/app/PendingIntent;)V");
        addMethodStrategy(methodStrategy43);
        HashMap<String, Object> methodStrategy44 = new HashMap<>();
        // A Bluetooth discovery call routed to the location wrapper class, with a boolean result
        // kept as 'Z'.
        methodStrategy44.put("src", "android.bluetooth.BluetoothAdapter.startDiscovery");
        methodStrategy44.put("srcParam", "()Z");
        methodStrategy44.put("strategy", "REPLACE");
        methodStrategy44.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.LocationMonitor.startDiscovery");
        methodStrategy44.put("dstParam", "(Landroid/bluetooth/BluetoothAdapter;)Z");
        addMethodStrategy(methodStrategy44);
        HashMap<String, Object> methodStrategy45 = new HashMap<>();
        methodStrategy45.put("src", "android.bluetooth.BluetoothAdapter.startLeScan");
        methodStrategy45.put("srcParam", "(Landroid/bluetooth/BluetoothAdapter$LeScanCallback;)Z");
        methodStrategy45.put("strategy", "REPLACE");
        methodStrategy45.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.LocationMonitor.startLeScan");
        methodStrategy45.put("dstParam", "(Landroid/bluetooth/BluetoothAdapter;Landroid/bluetooth/BluetoothAdapter$LeScanCallback;)Z");
        addMethodStrategy(methodStrategy45);
        HashMap<String, Object> methodStrategy46 = new HashMap<>();
        methodStrategy46.put("src", "android.bluetooth.BluetoothAdapter.startLeScan");
        // '[' marks an array, so [Ljava/util/UUID; is UUID[]. It comes right after the
        // BluetoothAdapter receiver in dstParam.
        methodStrategy46.put("srcParam", "([Ljava/util/UUID;Landroid/bluetooth/BluetoothAdapter$LeScanCallback;)Z");
        methodStrategy46.put("strategy", "REPLACE");
        methodStrategy46.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.LocationMonitor.startLeScan");
        methodStrategy46.put("dstParam", "(Landroid/bluetooth/BluetoothAdapter;[Ljava/util/UUID;Landroid/bluetooth/BluetoothAdapter$LeScanCallback;)Z");
        addMethodStrategy(methodStrategy46);
        HashMap<String, Object> methodStrategy47 = new HashMap<>();
        // Three startScan overloads on BluetoothLeScanner follow. These are not the same wrapper
        // as WifiManager.startScan further down, which goes to a different monitor class.
        methodStrategy47.put("src", "android.bluetooth.le.BluetoothLeScanner.startScan");
        methodStrategy47.put("srcParam", "(Landroid/bluetooth/le/ScanCallback;)V");
        methodStrategy47.put("strategy", "REPLACE");
        methodStrategy47.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.LocationMonitor.startScan");
        methodStrategy47.put("dstParam", "(Landroid/bluetooth/le/BluetoothLeScanner;Landroid/bluetooth/le/ScanCallback;)V");
        addMethodStrategy(methodStrategy47);
        HashMap<String, Object> methodStrategy48 = new HashMap<>();
        methodStrategy48.put("src", "android.bluetooth.le.BluetoothLeScanner.startScan");
        methodStrategy48.put("srcParam", "(Ljava/util/List;Landroid/bluetooth/le/ScanSettings;Landroid/bluetooth/le/ScanCallback;)V");
        methodStrategy48.put("strategy", "REPLACE");
        methodStrategy48.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.LocationMonitor.startScan");
        methodStrategy48.put("dstParam", "(Landroid/bluetooth/le/BluetoothLeScanner;Ljava/util/List;Landroid/bluetooth/le/ScanSettings;Landroid/bluetooth/le/ScanCallback;)V");
        addMethodStrategy(methodStrategy48);
        HashMap<String, Object> methodStrategy49 = new HashMap<>();
        methodStrategy49.put("src", "android.bluetooth.le.BluetoothLeScanner.startScan");
        // The PendingIntent overload returns int ('I') while the two callback overloads return
        // void, so the wrapper overloads differ in return type as well.
        methodStrategy49.put("srcParam", "(Ljava/util/List;Landroid/bluetooth/le/ScanSettings;Landroid/app/PendingIntent;)I");
        methodStrategy49.put("strategy", "REPLACE");
        methodStrategy49.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.LocationMonitor.startScan");
        methodStrategy49.put("dstParam", "(Landroid/bluetooth/le/BluetoothLeScanner;Ljava/util/List;Landroid/bluetooth/le/ScanSettings;Landroid/app/PendingIntent;)I");
        addMethodStrategy(methodStrategy49);
        HashMap<String, Object> methodStrategy50 = new HashMap<>();
        // Cell identity getters on several classes map onto a few wrapper names. The overload is
        // told apart by the receiver type in dstParam: getCid is used both for GsmCellLocation
        // here and for CellIdentityGsm below.
        methodStrategy50.put("src", "android.telephony.gsm.GsmCellLocation.getCid");
        methodStrategy50.put("srcParam", "()I");
        methodStrategy50.put("strategy", "REPLACE");
        methodStrategy50.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.LocationMonitor.getCid");
        methodStrategy50.put("dstParam", "(Landroid/telephony/gsm/GsmCellLocation;)I");
        addMethodStrategy(methodStrategy50);
        HashMap<String, Object> methodStrategy51 = new HashMap<>();
        methodStrategy51.put("src", "android.telephony.cdma.CdmaCellLocation.getBaseStationId");
        methodStrategy51.put("srcParam", "()I");
        methodStrategy51.put("strategy", "REPLACE");
        methodStrategy51.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.LocationMonitor.getBaseStationId");
        methodStrategy51.put("dstParam", "(Landroid/telephony/cdma/CdmaCellLocation;)I");
        addMethodStrategy(methodStrategy51);
        HashMap<String, Object> methodStrategy52 = new HashMap<>();
        // The source method is spelled getBasestationId on CellIdentityCdma, yet dst uses
        // getBaseStationId, the same wrapper name as for CdmaCellLocation. Only the receiver type
        // separates the two.
        methodStrategy52.put("src", "android.telephony.CellIdentityCdma.getBasestationId");
        methodStrategy52.put("srcParam", "()I");
        methodStrategy52.put("strategy", "REPLACE");
        methodStrategy52.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.LocationMonitor.getBaseStationId");
        methodStrategy52.put("dstParam", "(Landroid/telephony/CellIdentityCdma;)I");
        addMethodStrategy(methodStrategy52);
        HashMap<String, Object> methodStrategy53 = new HashMap<>();
        methodStrategy53.put("src", "android.telephony.CellIdentityGsm.getCid");
        methodStrategy53.put("srcParam", "()I");
        methodStrategy53.put("strategy", "REPLACE");
        methodStrategy53.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.LocationMonitor.getCid");
        methodStrategy53.put("dstParam", "(Landroid/telephony/CellIdentityGsm;)I");
        addMethodStrategy(methodStrategy53);
        HashMap<String, Object> methodStrategy54 = new HashMap<>();
        // The LTE getter getCi and the getCid getters of the WCDMA and TD-SCDMA identities all map
        // to getCellCid, differing only in their receiver type.
        methodStrategy54.put("src", "android.telephony.CellIdentityLte.getCi");
        methodStrategy54.put("srcParam", "()I");
        methodStrategy54.put("strategy", "REPLACE");
        methodStrategy54.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.LocationMonitor.getCellCid");
        methodStrategy54.put("dstParam", "(Landroid/telephony/CellIdentityLte;)I");
        addMethodStrategy(methodStrategy54);
        HashMap<String, Object> methodStrategy55 = new HashMap<>();
        methodStrategy55.put("src", "android.telephony.CellIdentityWcdma.getCid");
        methodStrategy55.put("srcParam", "()I");
        methodStrategy55.put("strategy", "REPLACE");
        methodStrategy55.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.LocationMonitor.getCellCid");
        methodStrategy55.put("dstParam", "(Landroid/telephony/CellIdentityWcdma;)I");
        addMethodStrategy(methodStrategy55);
        HashMap<String, Object> methodStrategy56 = new HashMap<>();
        methodStrategy56.put("src", "android.telephony.CellIdentityTdscdma.getCid");
        methodStrategy56.put("srcParam", "()I");
        methodStrategy56.put("strategy", "REPLACE");
        methodStrategy56.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.LocationMonitor.getCellCid");
        methodStrategy56.put("dstParam", "(Landroid/telephony/CellIdentityTdscdma;)I");
        addMethodStrategy(methodStrategy56);
        HashMap<String, Object> methodStrategy57 = new HashMap<>();
        methodStrategy57.put("src", "android.location.LocationManager.removeUpdates");
        // Two removeUpdates overloads, one taking a PendingIntent and one taking a
        // LocationListener. Both keep void and gain the LocationManager receiver.
        methodStrategy57.put("srcParam", "(Landroid/app/PendingIntent;)V");
        methodStrategy57.put("strategy", "REPLACE");
        methodStrategy57.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.LocationMonitor.removeUpdates");
        methodStrategy57.put("dstParam", "(Landroid/location/LocationManager;Landroid/app/PendingIntent;)V");
        addMethodStrategy(methodStrategy57);
        HashMap<String, Object> methodStrategy58 = new HashMap<>();
        methodStrategy58.put("src", "android.location.LocationManager.removeUpdates");
        methodStrategy58.put("srcParam", "(Landroid/location/LocationListener;)V");
        methodStrategy58.put("strategy", "REPLACE");
        methodStrategy58.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.LocationMonitor.removeUpdates");
        methodStrategy58.put("dstParam", "(Landroid/location/LocationManager;Landroid/location/LocationListener;)V");
        addMethodStrategy(methodStrategy58);

        HashMap<String, Object> methodStrategy59 = new HashMap<>();
        // Three LocationProvider capability checks follow, each a no-argument boolean turned into
        // a one-argument wrapper.
        methodStrategy59.put("src", "android.location.LocationProvider.requiresNetwork");
        methodStrategy59.put("srcParam", "()Z");
        methodStrategy59.put("strategy", "REPLACE");
        methodStrategy59.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.LocationMonitor.requiresNetwork");
        methodStrategy59.put("dstParam", "(Landroid/location/LocationProvider;)Z");
        addMethodStrategy(methodStrategy59);
        HashMap<String, Object> methodStrategy60 = new HashMap<>();
        methodStrategy60.put("src", "android.location.LocationProvider.requiresSatellite");
        methodStrategy60.put("srcParam", "()Z");
        methodStrategy60.put("strategy", "REPLACE");
        methodStrategy60.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.LocationMonitor.requiresSatellite");
        methodStrategy60.put("dstParam", "(Landroid/location/LocationProvider;)Z");
        addMethodStrategy(methodStrategy60);
        HashMap<String, Object> methodStrategy61 = new HashMap<>();
        methodStrategy61.put("src", "android.location.LocationProvider.requiresCell");
        methodStrategy61.put("srcParam", "()Z");
        methodStrategy61.put("strategy", "REPLACE");
        methodStrategy61.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.LocationMonitor.requiresCell");
        methodStrategy61.put("dstParam", "(Landroid/location/LocationProvider;)Z");
        addMethodStrategy(methodStrategy61);
        HashMap<String, Object> methodStrategy62 = new HashMap<>();
        methodStrategy62.put("src", "android.location.Location.getAccuracy");
        // 'F' is float. The accuracy value keeps its primitive type, and the Location receiver
        // becomes the only parameter.
        methodStrategy62.put("srcParam", "()F");
        methodStrategy62.put("strategy", "REPLACE");
        methodStrategy62.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.LocationMonitor.getAccuracy");
        methodStrategy62.put("dstParam", "(Landroid/location/Location;)F");
        addMethodStrategy(methodStrategy62);
        HashMap<String, Object> methodStrategy63 = new HashMap<>();
        methodStrategy63.put("src", "android.location.LocationManager.addGpsStatusListener");
        methodStrategy63.put("srcParam", "(Landroid/location/GpsStatus$Listener;)Z");
        methodStrategy63.put("strategy", "REPLACE");
        methodStrategy63.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.LocationMonitor.addGpsStatusListener");
        methodStrategy63.put("dstParam", "(Landroid/location/LocationManager;Landroid/location/GpsStatus$Listener;)Z");
        addMethodStrategy(methodStrategy63);

        HashMap<String, Object> methodStrategy64 = new HashMap<>();
        // From here on, network identifiers go to the network wrapper class: MAC address,
        // interfaces, SSID and BSSID, scans and network types.
        methodStrategy64.put("src", "android.net.wifi.WifiInfo.getMacAddress");
        methodStrategy64.put("srcParam", "()Ljava/lang/String;");
        methodStrategy64.put("strategy", "REPLACE");
        methodStrategy64.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.NetworkMonitor.getMacAddress");
        methodStrategy64.put("dstParam", "(Landroid/net/wifi/WifiInfo;)Ljava/lang/String;");
        addMethodStrategy(methodStrategy64);
        HashMap<String, Object> methodStrategy65 = new HashMap<>();
        // A static JDK method rather than an Android one. The rule format is the same, and with no
        // receiver the two descriptors match.
        methodStrategy65.put("src", "java.net.NetworkInterface.getNetworkInterfaces");
        methodStrategy65.put("srcParam", "()Ljava/util/Enumeration;");
        methodStrategy65.put("strategy", "REPLACE");
        methodStrategy65.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.NetworkMonitor.getNetworkInterfaces");
        methodStrategy65.put("dstParam", "()Ljava/util/Enumeration;");
        addMethodStrategy(methodStrategy65);
        HashMap<String, Object> methodStrategy66 = new HashMap<>();
        methodStrategy66.put("src", "java.net.NetworkInterface.getHardwareAddress");
        // '[B' is byte[]. getHardwareAddress is an instance method, so its wrapper gains the
        // NetworkInterface receiver while the array result stays as it is.
        methodStrategy66.put("srcParam", "()[B");
        methodStrategy66.put("strategy", "REPLACE");
        methodStrategy66.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.NetworkMonitor.getHardwareAddress");
        methodStrategy66.put("dstParam", "(Ljava/net/NetworkInterface;)[B");
        addMethodStrategy(methodStrategy66);

        HashMap<String, Object> methodStrategy67 = new HashMap<>();
        methodStrategy67.put("src", "android.net.wifi.WifiInfo.getSSID");
        methodStrategy67.put("srcParam", "()Ljava/lang/String;");
        methodStrategy67.put("strategy", "REPLACE");
        methodStrategy67.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.NetworkMonitor.getSSID");
        methodStrategy67.put("dstParam", "(Landroid/net/wifi/WifiInfo;)Ljava/lang/String;");
        addMethodStrategy(methodStrategy67);
        HashMap<String, Object> methodStrategy68 = new HashMap<>();
        methodStrategy68.put("src", "android.net.wifi.WifiInfo.getBSSID");
        methodStrategy68.put("srcParam", "()Ljava/lang/String;");
        methodStrategy68.put("strategy", "REPLACE");
        methodStrategy68.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.NetworkMonitor.getBSSID");
        methodStrategy68.put("dstParam", "(Landroid/net/wifi/WifiInfo;)Ljava/lang/String;");
        addMethodStrategy(methodStrategy68);
        HashMap<String, Object> methodStrategy69 = new HashMap<>();
        // A second startScan, this time on WifiManager. It maps to a wrapper with the same name in
        // the network class, so two source methods named startScan end in different classes.
        methodStrategy69.put("src", "android.net.wifi.WifiManager.startScan");
        methodStrategy69.put("srcParam", "()Z");
        methodStrategy69.put("strategy", "REPLACE");
        methodStrategy69.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.NetworkMonitor.startScan");
        methodStrategy69.put("dstParam", "(Landroid/net/wifi/WifiManager;)Z");
        addMethodStrategy(methodStrategy69);
        HashMap<String, Object> methodStrategy70 = new HashMap<>();
        methodStrategy70.put("src", "android.net.wifi.WifiManager.getScanResults");
        methodStrategy70.put("srcParam", "()Ljava/util/List;");
        methodStrategy70.put("strategy", "REPLACE");
        methodStrategy70.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.NetworkMonitor.getScanResults");
        methodStrategy70.put("dstParam", "(Landroid/net/wifi/WifiManager;)Ljava/util/List;");
        addMethodStrategy(methodStrategy70);

        HashMap<String, Object> methodStrategy71 = new HashMap<>();
        methodStrategy71.put("src", "android.bluetooth.BluetoothAdapter.getAddress");
        methodStrategy71.put("srcParam", "()Ljava/lang/String;");
        methodStrategy71.put("strategy", "REPLACE");
        methodStrategy71.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.NetworkMonitor.getAddress");
        methodStrategy71.put("dstParam", "(Landroid/bluetooth/BluetoothAdapter;)Ljava/lang/String;");
        addMethodStrategy(methodStrategy71);
        HashMap<String, Object> methodStrategy72 = new HashMap<>();
        methodStrategy72.put("src", "android.telephony.TelephonyManager.getNetworkType");
        methodStrategy72.put("srcParam", "()I");
        methodStrategy72.put("strategy", "REPLACE");
        methodStrategy72.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.NetworkMonitor.getNetworkType");
        methodStrategy72.put("dstParam", "(Landroid/telephony/TelephonyManager;)I");
        addMethodStrategy(methodStrategy72);
        HashMap<String, Object> methodStrategy73 = new HashMap<>();
        methodStrategy73.put("src", "android.telephony.TelephonyManager.getDataNetworkType");
        methodStrategy73.put("srcParam", "()I");
        methodStrategy73.put("strategy", "REPLACE");
        methodStrategy73.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.NetworkMonitor.getDataNetworkType");
        methodStrategy73.put("dstParam", "(Landroid/telephony/TelephonyManager;)I");
        addMethodStrategy(methodStrategy73);
        HashMap<String, Object> methodStrategy74 = new HashMap<>();
        // NetworkInfo getters (type, subtype and type name) are instance calls on NetworkInfo,
        // which becomes the wrapper's first parameter.
        methodStrategy74.put("src", "android.net.NetworkInfo.getType");
        methodStrategy74.put("srcParam", "()I");
        methodStrategy74.put("strategy", "REPLACE");
        methodStrategy74.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.NetworkMonitor.getType");
        methodStrategy74.put("dstParam", "(Landroid/net/NetworkInfo;)I");
        addMethodStrategy(methodStrategy74);
        HashMap<String, Object> methodStrategy75 = new HashMap<>();
        methodStrategy75.put("src", "android.net.NetworkInfo.getSubtype");
        methodStrategy75.put("srcParam", "()I");
        methodStrategy75.put("strategy", "REPLACE");
        methodStrategy75.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.NetworkMonitor.getSubtype");
        methodStrategy75.put("dstParam", "(Landroid/net/NetworkInfo;)I");
        addMethodStrategy(methodStrategy75);
        HashMap<String, Object> methodStrategy76 = new HashMap<>();
        methodStrategy76.put("src", "android.net.NetworkInfo.getTypeName");
        methodStrategy76.put("srcParam", "()Ljava/lang/String;");
        methodStrategy76.put("strategy", "REPLACE");
        methodStrategy76.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.NetworkMonitor.getTypeName");
        methodStrategy76.put("dstParam", "(Landroid/net/NetworkInfo;)Ljava/lang/String;");
        addMethodStrategy(methodStrategy76);

        HashMap<String, Object> methodStrategy77 = new HashMap<>();
        methodStrategy77.put("src", "android.net.NetworkCapabilities.hasTransport");
        // '(I)Z' takes an int and returns boolean. With the NetworkCapabilities receiver
        // prepended, the wrapper receives the int as its second parameter.
        methodStrategy77.put("srcParam", "(I)Z");
        methodStrategy77.put("strategy", "REPLACE");
        methodStrategy77.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.NetworkMonitor.hasTransport");
        methodStrategy77.put("dstParam", "(Landroid/net/NetworkCapabilities;I)Z");
        addMethodStrategy(methodStrategy77);
        HashMap<String, Object> methodStrategy78 = new HashMap<>();
        methodStrategy78.put("src", "android.net.wifi.WifiManager.getConfiguredNetworks");
        methodStrategy78.put("srcParam", "()Ljava/util/List;");
        methodStrategy78.put("strategy", "REPLACE");
        // dst is spelled getConfigureNetworks while src is getConfiguredNetworks. The dst string
        // is what names the wrapper, so it must match that wrapper's name exactly.
        methodStrategy78.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.NetworkMonitor.getConfigureNetworks");
        methodStrategy78.put("dstParam", "(Landroid/net/wifi/WifiManager;)Ljava/util/List;");
        addMethodStrategy(methodStrategy78);

        HashMap<String, Object> methodStrategy79 = new HashMap<>();
        methodStrategy79.put("src", "android.app.Activity.requestPermissions");
        // '[Ljava/lang/String;I' is a String[] followed by an int, and the Activity receiver goes
        // in front of both in dstParam.
        methodStrategy79.put("srcParam", "([Ljava/lang/String;I)V");
        methodStrategy79.put("strategy", "REPLACE");
        methodStrategy79.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.PermissionMonitor.requestPermissions");
        methodStrategy79.put("dstParam", "(Landroid/app/Activity;[Ljava/lang/String;I)V");
        addMethodStrategy(methodStrategy79);

        HashMap<String, Object> methodStrategy80 = new HashMap<>();
        methodStrategy80.put("src", "android.content.ContentResolver.query");
        // Three query overloads follow: the five-argument form, the same form plus
        // CancellationSignal, and the Bundle form. Each gets its own rule with its own full
        // descriptor, all mapped to one wrapper name.
        methodStrategy80.put("srcParam", "(Landroid/net/Uri;[Ljava/lang/String;Ljava/lang/String;[Ljava/lang/String;Ljava/lang/String;)Landroid/database/Cursor;");
        methodStrategy80.put("strategy", "REPLACE");
        methodStrategy80.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.ContactsMonitor.query");
        methodStrategy80.put("dstParam", "(Landroid/content/ContentResolver;Landroid/net/Uri;[Ljava/lang/String;Ljava/lang/String;[Ljava/lang/String;Ljava/lang/String;)Landroid/database/Cursor;");
        addMethodStrategy(methodStrategy80);
        HashMap<String, Object> methodStrategy81 = new HashMap<>();
        methodStrategy81.put("src", "android.content.ContentResolver.query");
        methodStrategy81.put("srcParam", "(Landroid/net/Uri;[Ljava/lang/String;Ljava/lang/String;[Ljava/lang/String;Ljava/lang/String;Landroid/os/CancellationSignal;)Landroid/database/Cursor;");
        methodStrategy81.put("strategy", "REPLACE");
        methodStrategy81.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.ContactsMonitor.query");
        methodStrategy81.put("dstParam", "(Landroid/content/ContentResolver;Landroid/net/Uri;[Ljava/lang/String;Ljava/lang/String;[Ljava/lang/String;Ljava/lang/String;Landroid/os/CancellationSignal;)Landroid/database/Cursor;");
        addMethodStrategy(methodStrategy81);

        HashMap<String, Object> methodStrategy82 = new HashMap<>();
        methodStrategy82.put("src", "android.content.ContentResolver.query");
        methodStrategy82.put("srcParam", "(Landroid/net/Uri;[Ljava/lang/String;Landroid/os/Bundle;Landroid/os/CancellationSignal;)Landroid/database/Cursor;");
        methodStrategy82.put("strategy", "REPLACE");
        methodStrategy82.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.ContactsMonitor.query");
        methodStrategy82.put("dstParam", "(Landroid/content/ContentResolver;Landroid/net/Uri;[Ljava/lang/String;Landroid/os/Bundle;Landroid/os/CancellationSignal;)Landroid/database/Cursor;");
        addMethodStrategy(methodStrategy82);

        HashMap<String, Object> methodStrategy83 = new HashMap<>();
        // Package queries take an int flags argument and return an erased List. The PackageManager
        // receiver is prepended, as in the other instance rules.
        methodStrategy83.put("src", "android.content.pm.PackageManager.getInstalledPackages");
        methodStrategy83.put("srcParam", "(I)Ljava/util/List;");
        methodStrategy83.put("strategy", "REPLACE");
        methodStrategy83.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.InstalledAppListMonitor.getInstalledPackages");
        methodStrategy83.put("dstParam", "(Landroid/content/pm/PackageManager;I)Ljava/util/List;");
        addMethodStrategy(methodStrategy83);

        HashMap<String, Object> methodStrategy84 = new HashMap<>();
        methodStrategy84.put("src", "android.content.pm.PackageManager.getInstalledApplications");
        methodStrategy84.put("srcParam", "(I)Ljava/util/List;");
        methodStrategy84.put("strategy", "REPLACE");
        methodStrategy84.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.InstalledAppListMonitor.getInstalledApplications");
        methodStrategy84.put("dstParam", "(Landroid/content/pm/PackageManager;I)Ljava/util/List;");
        addMethodStrategy(methodStrategy84);

        HashMap<String, Object> methodStrategy85 = new HashMap<>();
        methodStrategy85.put("src", "android.content.pm.PackageManager.queryIntentActivities");
        methodStrategy85.put("srcParam", "(Landroid/content/Intent;I)Ljava/util/List;");
        methodStrategy85.put("strategy", "REPLACE");
        methodStrategy85.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.InstalledAppListMonitor.queryIntentActivities");
        methodStrategy85.put("dstParam", "(Landroid/content/pm/PackageManager;Landroid/content/Intent;I)Ljava/util/List;");
        addMethodStrategy(methodStrategy85);
        HashMap<String, Object> methodStrategy86 = new HashMap<>();
        // A String package name in, an Intent out; the wrapper keeps that shape with
        // PackageManager in front.
        methodStrategy86.put("src", "android.content.pm.PackageManager.getLaunchIntentForPackage");
        methodStrategy86.put("srcParam", "(Ljava/lang/String;)Landroid/content/Intent;");
        methodStrategy86.put("strategy", "REPLACE");
        methodStrategy86.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.InstalledAppListMonitor.getLaunchIntentForPackage");
        methodStrategy86.put("dstParam", "(Landroid/content/pm/PackageManager;Ljava/lang/String;)Landroid/content/Intent;");
        addMethodStrategy(methodStrategy86);

        HashMap<String, Object> methodStrategy87 = new HashMap<>();
        methodStrategy87.put("src", "android.hardware.camera2.CameraManager.openCamera");
        // Two openCamera overloads, one ending with a Handler and one taking an Executor before
        // the callback. The parameter order in each dstParam copies its own srcParam.
        methodStrategy87.put("srcParam", "(Ljava/lang/String;Landroid/hardware/camera2/CameraDevice$StateCallback;Landroid/os/Handler;)V");
        methodStrategy87.put("strategy", "REPLACE");
        methodStrategy87.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.CameraMonitor.openCamera");
        methodStrategy87.put("dstParam", "(Landroid/hardware/camera2/CameraManager;Ljava/lang/String;Landroid/hardware/camera2/CameraDevice$StateCallback;Landroid/os/Handler;)V");
        addMethodStrategy(methodStrategy87);
        HashMap<String, Object> methodStrategy88 = new HashMap<>();
        methodStrategy88.put("src", "android.hardware.camera2.CameraManager.openCamera");
        methodStrategy88.put("srcParam", "(Ljava/lang/String;Ljava/util/concurrent/Executor;Landroid/hardware/camera2/CameraDevice$StateCallback;)V");
        methodStrategy88.put("strategy", "REPLACE");
        methodStrategy88.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.CameraMonitor.openCamera");
        methodStrategy88.put("dstParam", "(Landroid/hardware/camera2/CameraManager;Ljava/lang/String;Ljava/util/concurrent/Executor;Landroid/hardware/camera2/CameraDevice$StateCallback;)V");
        addMethodStrategy(methodStrategy88);
        HashMap<String, Object> methodStrategy89 = new HashMap<>();
        // Camera.open is static, so both overloads, '()' and '(I)', keep identical descriptors on
        // both sides.
        methodStrategy89.put("src", "android.hardware.Camera.open");
        methodStrategy89.put("srcParam", "()Landroid/hardware/Camera;");
        methodStrategy89.put("strategy", "REPLACE");
        methodStrategy89.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.CameraMonitor.open");
        methodStrategy89.put("dstParam", "()Landroid/hardware/Camera;");
        addMethodStrategy(methodStrategy89);
        HashMap<String, Object> methodStrategy90 = new HashMap<>();
        methodStrategy90.put("src", "android.hardware.Camera.open");
        methodStrategy90.put("srcParam", "(I)Landroid/hardware/Camera;");
        methodStrategy90.put("strategy", "REPLACE");
        methodStrategy90.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.CameraMonitor.open");
        methodStrategy90.put("dstParam", "(I)Landroid/hardware/Camera;");
        addMethodStrategy(methodStrategy90);

        HashMap<String, Object> methodStrategy91 = new HashMap<>();
        // MediaRecorder calls are split across two wrapper classes: setVideoSource goes to the
        // camera class, while start and setAudioSource go to the audio class.
        methodStrategy91.put("src", "android.media.MediaRecorder.setVideoSource");
        methodStrategy91.put("srcParam", "(I)V");
        methodStrategy91.put("strategy", "REPLACE");
        methodStrategy91.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.CameraMonitor.setVideoSource");
        methodStrategy91.put("dstParam", "(Landroid/media/MediaRecorder;I)V");
        addMethodStrategy(methodStrategy91);
        HashMap<String, Object> methodStrategy92 = new HashMap<>();
        methodStrategy92.put("src", "android.hardware.Camera.takePicture");
        // Two takePicture overloads, with three and four callbacks. The nested
        // Camera$ShutterCallback and Camera$PictureCallback types appear as binary names after the
        // Camera receiver.
        methodStrategy92.put("srcParam", "(Landroid/hardware/Camera$ShutterCallback;Landroid/hardware/Camera$PictureCallback;Landroid/hardware/Camera$PictureCallback;)V");
        methodStrategy92.put("strategy", "REPLACE");
        methodStrategy92.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.CameraMonitor.takePicture");
        methodStrategy92.put("dstParam", "(Landroid/hardware/Camera;Landroid/hardware/Camera$ShutterCallback;Landroid/hardware/Camera$PictureCallback;Landroid/hardware/Camera$PictureCallback;)V");
        addMethodStrategy(methodStrategy92);
        HashMap<String, Object> methodStrategy93 = new HashMap<>();
        methodStrategy93.put("src", "android.hardware.Camera.takePicture");
        methodStrategy93.put("srcParam", "(Landroid/hardware/Camera$ShutterCallback;Landroid/hardware/Camera$PictureCallback;Landroid/hardware/Camera$PictureCallback;Landroid/hardware/Camera$PictureCallback;)V");
        methodStrategy93.put("strategy", "REPLACE");
        methodStrategy93.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.CameraMonitor.takePicture");
        methodStrategy93.put("dstParam", "(Landroid/hardware/Camera;Landroid/hardware/Camera$ShutterCallback;Landroid/hardware/Camera$PictureCallback;Landroid/hardware/Camera$PictureCallback;Landroid/hardware/Camera$PictureCallback;)V");
        addMethodStrategy(methodStrategy93);

        HashMap<String, Object> methodStrategy94 = new HashMap<>();
        methodStrategy94.put("src", "android.media.MediaRecorder.start");
        methodStrategy94.put("srcParam", "()V");
        methodStrategy94.put("strategy", "REPLACE");
        methodStrategy94.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.AudioMonitor.start");
        methodStrategy94.put("dstParam", "(Landroid/media/MediaRecorder;)V");
        addMethodStrategy(methodStrategy94);

        HashMap<String, Object> methodStrategy95 = new HashMap<>();
        // Two startRecording overloads: no arguments, and one taking a MediaSyncEvent. Both map to
        // the same wrapper name with AudioRecord prepended.
        methodStrategy95.put("src", "android.media.AudioRecord.startRecording");
        methodStrategy95.put("srcParam", "()V");
        methodStrategy95.put("strategy", "REPLACE");
        methodStrategy95.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.AudioMonitor.startRecording");
        methodStrategy95.put("dstParam", "(Landroid/media/AudioRecord;)V");
        addMethodStrategy(methodStrategy95);

        HashMap<String, Object> methodStrategy96 = new HashMap<>();
        methodStrategy96.put("src", "android.media.AudioRecord.startRecording");
        methodStrategy96.put("srcParam", "(Landroid/media/MediaSyncEvent;)V");
        methodStrategy96.put("strategy", "REPLACE");
        methodStrategy96.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.AudioMonitor.startRecording");
        methodStrategy96.put("dstParam", "(Landroid/media/AudioRecord;Landroid/media/MediaSyncEvent;)V");
        addMethodStrategy(methodStrategy96);

        HashMap<String, Object> methodStrategy97 = new HashMap<>();
        methodStrategy97.put("src", "android.media.MediaRecorder.setAudioSource");
        methodStrategy97.put("srcParam", "(I)V");
        methodStrategy97.put("strategy", "REPLACE");
        methodStrategy97.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.AudioMonitor.setAudioSource");
        methodStrategy97.put("dstParam", "(Landroid/media/MediaRecorder;I)V");
        addMethodStrategy(methodStrategy97);

        HashMap<String, Object> methodStrategy98 = new HashMap<>();
        methodStrategy98.put("src", "android.telephony.SmsManager.sendTextMessage");
        // Three String arguments then two PendingIntents. The second overload below adds a
        // trailing 'J', a long, and gets a separate rule.
        methodStrategy98.put("srcParam", "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Landroid/app/PendingIntent;Landroid/app/PendingIntent;)V");
        methodStrategy98.put("strategy", "REPLACE");
        methodStrategy98.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.SmsMonitor.sendTextMessage");
        methodStrategy98.put("dstParam", "(Landroid/telephony/SmsManager;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Landroid/app/PendingIntent;Landroid/app/PendingIntent;)V");
        addMethodStrategy(methodStrategy98);

        HashMap<String, Object> methodStrategy99 = new HashMap<>();
        methodStrategy99.put("src", "android.telephony.SmsManager.sendTextMessage");
        methodStrategy99.put("srcParam", "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Landroid/app/PendingIntent;Landroid/app/PendingIntent;J)V");
        methodStrategy99.put("strategy", "REPLACE");
        methodStrategy99.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.SmsMonitor.sendTextMessage");
        methodStrategy99.put("dstParam", "(Landroid/telephony/SmsManager;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Landroid/app/PendingIntent;Landroid/app/PendingIntent;J)V");
        addMethodStrategy(methodStrategy99);

        // The map from the SMS rule is reused instead of a new one. Each put overwrites the value
        // under its key, and all five keys are rewritten, so after these puts the map describes
        // only the SensorManager.getSensors rule.
        methodStrategy99.put("src", "android.hardware.SensorManager.getSensors");
        methodStrategy99.put("srcParam", "()I");
        methodStrategy99.put("strategy", "REPLACE");
        methodStrategy99.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.SensorMonitor.getSensors");
        methodStrategy99.put("dstParam", "(Landroid/hardware/SensorManager;)I");
        // The same map object is passed a second time. The SMS rule was parsed during the earlier
        // call, before these overwrites took place.
        addMethodStrategy(methodStrategy99);
        HashMap<String, Object> methodStrategy100 = new HashMap<>();
        methodStrategy100.put("src", "android.hardware.SensorManager.getSensorList");
        // Sensor list lookups take an int sensor type and return an erased List; the SensorManager
        // receiver is prepended.
        methodStrategy100.put("srcParam", "(I)Ljava/util/List;");
        methodStrategy100.put("strategy", "REPLACE");
        methodStrategy100.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.SensorMonitor.getSensorList");
        methodStrategy100.put("dstParam", "(Landroid/hardware/SensorManager;I)Ljava/util/List;");
        addMethodStrategy(methodStrategy100);
        HashMap<String, Object> methodStrategy101 = new HashMap<>();
        methodStrategy101.put("src", "android.hardware.SensorManager.getDynamicSensorList");
        methodStrategy101.put("srcParam", "(I)Ljava/util/List;");
        methodStrategy101.put("strategy", "REPLACE");
        methodStrategy101.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.SensorMonitor.getDynamicSensorList");
        methodStrategy101.put("dstParam", "(Landroid/hardware/SensorManager;I)Ljava/util/List;");
        addMethodStrategy(methodStrategy101);
        HashMap<String, Object> methodStrategy102 = new HashMap<>();
        methodStrategy102.put("src", "android.hardware.SensorManager.getDefaultSensor");
        methodStrategy102.put("srcParam", "(I)Landroid/hardware/Sensor;");
        methodStrategy102.put("strategy", "REPLACE");
        methodStrategy102.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.SensorMonitor.getDefaultSensor");
        methodStrategy102.put("dstParam", "(Landroid/hardware/SensorManager;I)Landroid/hardware/Sensor;");
        addMethodStrategy(methodStrategy102);
        HashMap<String, Object> methodStrategy103 = new HashMap<>();
        methodStrategy103.put("src", "android.hardware.SensorManager.getDefaultSensor");
        // 'IZ' reads as int then boolean. This is the second getDefaultSensor overload, told apart
        // from the int-only one by srcParam.
        methodStrategy103.put("srcParam", "(IZ)Landroid/hardware/Sensor;");
        methodStrategy103.put("strategy", "REPLACE");
        methodStrategy103.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.SensorMonitor.getDefaultSensor");
        methodStrategy103.put("dstParam", "(Landroid/hardware/SensorManager;IZ)Landroid/hardware/Sensor;");
        addMethodStrategy(methodStrategy103);

        HashMap<String, Object> methodStrategy104 = new HashMap<>();
        methodStrategy104.put("src", "android.hardware.SensorManager.registerListener");
        // Five registerListener overloads follow. Two use the SensorListener type and three use
        // SensorEventListener, and all go to one wrapper name with the SensorManager receiver
        // first.
        methodStrategy104.put("srcParam", "(Landroid/hardware/SensorListener;I)Z");
        methodStrategy104.put("strategy", "REPLACE");
        methodStrategy104.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.SensorMonitor.registerListener");
        methodStrategy104.put("dstParam", "(Landroid/hardware/SensorManager;Landroid/hardware/SensorListener;I)Z");
        addMethodStrategy(methodStrategy104);
        HashMap<String, Object> methodStrategy105 = new HashMap<>();
        methodStrategy105.put("src", "android.hardware.SensorManager.registerListener");
        methodStrategy105.put("srcParam", "(Landroid/hardware/SensorListener;II)Z");
        methodStrategy105.put("strategy", "REPLACE");
        methodStrategy105.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.SensorMonitor.registerListener");
        methodStrategy105.put("dstParam", "(Landroid/hardware/SensorManager;Landroid/hardware/SensorListener;II)Z");
        addMethodStrategy(methodStrategy105);

        HashMap<String, Object> methodStrategy106 = new HashMap<>();
        methodStrategy106.put("src", "android.hardware.SensorManager.registerListener");
        methodStrategy106.put("srcParam", "(Landroid/hardware/SensorEventListener;Landroid/hardware/Sensor;I)Z");
        methodStrategy106.put("strategy", "REPLACE");
        methodStrategy106.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.SensorMonitor.registerListener");
        methodStrategy106.put("dstParam", "(Landroid/hardware/SensorManager;Landroid/hardware/SensorEventListener;Landroid/hardware/Sensor;I)Z");
        addMethodStrategy(methodStrategy106);
        HashMap<String, Object> methodStrategy107 = new HashMap<>();
        methodStrategy107.put("src", "android.hardware.SensorManager.registerListener");
        methodStrategy107.put("srcParam", "(Landroid/hardware/SensorEventListener;Landroid/hardware/Sensor;II)Z");
        methodStrategy107.put("strategy", "REPLACE");
        methodStrategy107.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.SensorMonitor.registerListener");
        methodStrategy107.put("dstParam", "(Landroid/hardware/SensorManager;Landroid/hardware/SensorEventListener;Landroid/hardware/Sensor;II)Z");
        addMethodStrategy(methodStrategy107);
        HashMap<String, Object> methodStrategy108 = new HashMap<>();
        methodStrategy108.put("src", "android.hardware.SensorManager.registerListener");
        methodStrategy108.put("srcParam", "(Landroid/hardware/SensorEventListener;Landroid/hardware/Sensor;ILandroid/os/Handler;)Z");
        methodStrategy108.put("strategy", "REPLACE");
        methodStrategy108.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.SensorMonitor.registerListener");
        methodStrategy108.put("dstParam", "(Landroid/hardware/SensorManager;Landroid/hardware/SensorEventListener;Landroid/hardware/Sensor;ILandroid/os/Handler;)Z");
        addMethodStrategy(methodStrategy108);
        HashMap<String, Object> methodStrategy109 = new HashMap<>();
        methodStrategy109.put("src", "android.hardware.SensorManager.registerListener");
        // 'IILandroid/os/Handler;' reads as int, int, Handler, following the listener and Sensor
        // arguments.
        methodStrategy109.put("srcParam", "(Landroid/hardware/SensorEventListener;Landroid/hardware/Sensor;IILandroid/os/Handler;)Z");
        methodStrategy109.put("strategy", "REPLACE");
        methodStrategy109.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.SensorMonitor.registerListener");
        methodStrategy109.put("dstParam", "(Landroid/hardware/SensorManager;Landroid/hardware/SensorEventListener;Landroid/hardware/Sensor;IILandroid/os/Handler;)Z");
        addMethodStrategy(methodStrategy109);

        HashMap<String, Object> methodStrategy111 = new HashMap<>();
        // Two listener-style argument types in a row: a TriggerEventListener and a Sensor,
        // returning boolean.
        methodStrategy111.put("src", "android.hardware.SensorManager.requestTriggerSensor");
        methodStrategy111.put("srcParam", "(Landroid/hardware/TriggerEventListener;Landroid/hardware/Sensor;)Z");
        methodStrategy111.put("strategy", "REPLACE");
        methodStrategy111.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.SensorMonitor.requestTriggerSensor");
        methodStrategy111.put("dstParam", "(Landroid/hardware/SensorManager;Landroid/hardware/TriggerEventListener;Landroid/hardware/Sensor;)Z");
        addMethodStrategy(methodStrategy111);
        HashMap<String, Object> methodStrategy112 = new HashMap<>();
        // Two registerDynamicSensorCallback overloads, with and without a Handler, using the
        // nested SensorManager$DynamicSensorCallback type.
        methodStrategy112.put("src", "android.hardware.SensorManager.registerDynamicSensorCallback");
        methodStrategy112.put("srcParam", "(Landroid/hardware/SensorManager$DynamicSensorCallback;)V");
        methodStrategy112.put("strategy", "REPLACE");
        methodStrategy112.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.SensorMonitor.registerDynamicSensorCallback");
        methodStrategy112.put("dstParam", "(Landroid/hardware/SensorManager;Landroid/hardware/SensorManager$DynamicSensorCallback;)V");
        addMethodStrategy(methodStrategy112);
        HashMap<String, Object> methodStrategy113 = new HashMap<>();
        methodStrategy113.put("src", "android.hardware.SensorManager.registerDynamicSensorCallback");
        methodStrategy113.put("srcParam", "(Landroid/hardware/SensorManager$DynamicSensorCallback;Landroid/os/Handler;)V");
        methodStrategy113.put("strategy", "REPLACE");
        methodStrategy113.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.SensorMonitor.registerDynamicSensorCallback");
        methodStrategy113.put("dstParam", "(Landroid/hardware/SensorManager;Landroid/hardware/SensorManager$DynamicSensorCallback;Landroid/os/Handler;)V");
        addMethodStrategy(methodStrategy113);
    }

    /**
     * 初始化各个隐私信息的变量替换策略。
     */
    public static void initFieldStrategies() {
        // Field rules have no strategy key, and these maps hold only String values. srcParam is
        // the field's type descriptor, not a method descriptor, and dstParam is a no-argument
        // getter whose return type equals it. For example, Build.MODEL, typed Ljava/lang/String;,
        // is paired with DeviceInfoMonitor.getModel and ()Ljava/lang/String;.
        HashMap<String, String> fieldStrategy2 = new HashMap<>();
        fieldStrategy2.put("src", "android.os.Build.MODEL");
        fieldStrategy2.put("srcParam", "Ljava/lang/String;");
        fieldStrategy2.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.DeviceInfoMonitor.getModel");
        fieldStrategy2.put("dstParam", "()Ljava/lang/String;");
        addFieldStrategy(fieldStrategy2);
        HashMap<String, String> fieldStrategy3 = new HashMap<>();
        // The SERIAL field gets its own getter, getSerialByField, separate from getSerialByMethod
        // used for the Build.getSerial rule.
        fieldStrategy3.put("src", "android.os.Build.SERIAL");
        fieldStrategy3.put("srcParam", "Ljava/lang/String;");
        fieldStrategy3.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.DeviceInfoMonitor.getSerialByField");
        fieldStrategy3.put("dstParam", "()Ljava/lang/String;");
        addFieldStrategy(fieldStrategy3);
    }

    /**
     * 为隐私信息添加变量替换策略
     *
     * @param args 参数键值对
     */
    public static void addFieldStrategy(HashMap<String, String> args) {
        // There is no null check on the parser result here, unlike in addMethodStrategy. A null
        // return throws NullPointerException at strategy.className, before any class entry is
        // created or any name blacklisted.
        FieldInjectStrategy strategy = StubConfigParser.parseFieldStrategy(args);
        // Looks up the parsed owner class, so every field rule for the same class collects on one
        // ClassInjectStrategy.
        ClassInjectStrategy classInjectStrategy = findClassStrategy(strategy.className);
        if (classInjectStrategy == null) {
            classInjectStrategy = new ClassInjectStrategy();
            classInjectStrategy.className = strategy.className;
            // New entries are appended, so classStrategies keeps class names in the order they are
            // first seen across both passes.
            classStrategies.add(classInjectStrategy);
        }
        // Blacklisting happens before the rule is stored, whether or not the class entry is new.
        // Repeats are filtered inside addClassToBlackList, and nothing is added while its flag is
        // off.
        addClassToBlackList(strategy.dstClassName);
        // Appended with no duplicate check, so the same rule added twice is stored twice.
        classInjectStrategy.fieldStrategies.add(strategy);
    }

    /**
     * 为隐私信息添加函数替换策略
     *
     * @param args 参数键值对
     */
    public static void addMethodStrategy(HashMap<String, Object> args) {
        // The method map is typed HashMap<String, Object> because addMiPushSpecialReplace may put
        // a List under specialReplace alongside the String values.
        MethodInjectStrategy strategy = StubConfigParser.parseMethodStrategy(args);
        if (strategy == null) {
            // A null parse result is tolerated: the rule is skipped, with no class entry created
            // and no destination class blacklisted.
            return;
        }
        // Same grouping as on the field path. A class that already has field rules receives its
        // method rules on that same entry.
        ClassInjectStrategy classInjectStrategy = findClassStrategy(strategy.className);
        if (classInjectStrategy == null) {
            classInjectStrategy = new ClassInjectStrategy();
            classInjectStrategy.className = strategy.className;
            classStrategies.add(classInjectStrategy);
        }
        // Runs for every rule that parsed successfully, so each monitor class named in a dst is
        // offered to the blacklist many times. Only the first offer can append it.
        addClassToBlackList(strategy.dstClassName);
        // Overloads with the same src end up in this one list as separate items, each carrying its
        // own descriptor.
        classInjectStrategy.methodStrategies.add(strategy);
    }

    /**
     * 为小米推送添加替换策略
     *
     * @param methodStrategy 已有的策略
     */
    public static void addMiPushSpecialReplace(HashMap<String, Object> methodStrategy) {
        // Runs only when the flag is set. Otherwise the map gets no specialReplace key and the
        // rule is parsed like any other.
        if (QMethodExtensions.miPushSpecialReplaceEnabled) {
            // A String-only map: src holds a package prefix, type is PACKAGE, and dst names
            // another DeviceInfoMonitor method, different from the rule's own getString wrapper.
            HashMap<String, String> specialReplace = new HashMap<>();
            specialReplace.put("src", "com.xiaomi.push");
            specialReplace.put("type", "PACKAGE");
            specialReplace.put("dst", "dalsanex.ixrovik.qmethod.pandoraex.monitor.DeviceInfoMonitor.getStringForMiPush");

            // The single map is wrapped in a List, so the key holds a list of maps, which leaves
            // room for more than one special case per rule.
            List<HashMap<String, String>> specialReplaceList = new ArrayList<>();
            specialReplaceList.add(specialReplace);

            // put overwrites, so calling this twice on one map still leaves a single one-element
            // list, not two entries. The caller's map is changed in place, and nothing is
            // returned.
            methodStrategy.put("specialReplace", specialReplaceList);
        }
    }
}
