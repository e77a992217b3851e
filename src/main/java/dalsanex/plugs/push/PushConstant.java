package dalsanex.plugs.push;

/**
 * 推送插件的配置，由 PushImp.init 设置
 */
public class PushConstant {
    /** 点击通知打开的 Activity 类名 */
    public static String pushActivity;
    /** 保存推送开关的 SharedPreferences 名称 */
    public static String sharePreferenceName;
    /** 推送开关的 key */
    public static String pushEnabledKey;
    /** 保存用户 id（别名）的 SharedPreferences 名称 */
    public static String aliasShareName;
    /** 用户 id 的 key */
    public static String aliasKey;
}
