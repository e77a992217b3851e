package dalsanex.ixrovik.push_base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * 推送接口，由推送插件实现
 */
public interface Push {

    /**
     * @param pushActivity        the activity a notification click opens
     * @param sharePreferenceName preferences that hold the push switch
     * @param key                 key of the push switch
     * @param aliaseShareName     preferences that hold the user id bound as alias
     * @param aliaseKey           key of the user id
     */
    void init(Application application, String pushActivity, String sharePreferenceName, String key, String aliaseShareName, String aliaseKey);

    /**
     * 开启推送，失败时提示
     */
    void openPush(Context context);

    /**
     * 关闭推送，失败时提示
     */
    void closePush(Context context);

    /**
     * 每个 Activity 启动时调用，统计应用启动
     */
    void onAppStart(Activity activity);
}
