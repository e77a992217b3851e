/*
 * Singleton that loads the push implementation by class name through reflection on first request
 * and hands the same instance out afterwards.
 */
package dalsanex.ixrovik.push_base;

/**
 * 推送入口：推送的实现在插件 dalsanex.plugs.push 中，按类名加载。
 */
public class PushNewHelper {

    public static final String PUSH_CLIENT_CLASS = "dalsanex.plugs.push.PushImp";

    private static volatile PushNewHelper instance;

    private Push pushClient;

    private PushNewHelper() {
    }

    public static PushNewHelper getInstance() {
        if (instance == null) {
            synchronized (PushNewHelper.class) {
                if (instance == null) {
                    instance = new PushNewHelper();
                }
            }
        }
        return instance;
    }

    /**
     * The push plug-in, made on first use.
     */
    public synchronized Push getPushClient() {
        if (pushClient == null) {
            try {
                // Needs a public no-argument constructor; a missing class or any failure to build
                // it becomes IllegalStateException, and the next call tries again because
                // pushClient stays null.
                pushClient = (Push) Class.forName(PUSH_CLIENT_CLASS).newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("push plug-in " + PUSH_CLIENT_CLASS + " not available", e);
            }
        }
        return pushClient;
    }
}
