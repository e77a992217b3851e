/*
 * Routes each monitored system call through a rule chosen from the registered configs.
 * initWithBuilder sets the shared static collaborators, updateConfig adds or replaces configs, and
 * setEnable(true) must be called before any rule or report takes effect. invoke asks findRule for
 * the rule, reports it, then returns the banned value, a remembered first result from memoryCache,
 * or a fresh system result. All state is static and shared by every caller and thread.
 */
package dalsanex.ixrovik.qmethod.pandoraex.api;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 隐私调用监控：monitor 包中的类代替系统 API 被调用，由这里按配置的规则决定调用系统 API、
 * 返回第一次的结果，或者不调用；每次调用可以报告给 {@link IReporter}。
 */
public class PandoraEx {

    private static final String TAG = "PandoraEx";

    private static Context context;
    private static ILogger logger;
    private static IReporter reporter;
    private static IAppStateManager appStateManager;
    private static boolean collectStack;
    private static boolean reportEnabled;
    private static Rule defaultRule = Constant.DefaultConfig.DEFAULT_CONFIG;
    /**
     * Starts false, so until setEnable(true) every call goes straight to the system with no rule
     * lookup or report; volatile so every thread sees a change.
     */
    private static volatile boolean enabled;
    /**
     * Copy-on-write, so findRule can iterate while updateConfig removes and adds entries, without
     * a ConcurrentModificationException.
     */
    private static final List<Config> configs = new CopyOnWriteArrayList<>();
    /**
     * Holds the results of memory-strategy calls, null results included, and is guarded by
     * synchronizing on the map itself.
     */
    private static final Map<String, Object> memoryCache = new HashMap<>();

    public static class Builder {
        private final Context context;
        private ILogger logger;
        private IReporter reporter;
        private IAppStateManager appStateManager;
        private boolean collectStack;
        private boolean reportEnabled;
        private Rule defaultRule = Constant.DefaultConfig.DEFAULT_CONFIG;

        public Builder(Context context) {
            // Only the application context is kept, so the static field never holds an Activity.
            this.context = context.getApplicationContext();
        }

        public Builder logger(ILogger logger) {
            this.logger = logger;
            return this;
        }

        public Builder reporter(IReporter reporter) {
            this.reporter = reporter;
            return this;
        }

        public Builder appStateManager(IAppStateManager appStateManager) {
            this.appStateManager = appStateManager;
            return this;
        }

        /**
         * Whether a report carries the stack of the monitored call.
         */
        public Builder collectStack(boolean collectStack) {
            this.collectStack = collectStack;
            return this;
        }

        /**
         * Whether each monitored call is reported to the reporter.
         */
        public Builder reportEnabled(boolean reportEnabled) {
            this.reportEnabled = reportEnabled;
            return this;
        }

        /**
         * The rule for calls that no config covers.
         */
        public Builder defaultConfig(Rule rule) {
            this.defaultRule = rule;
            return this;
        }
    }

    public static synchronized void initWithBuilder(Builder builder) {
        context = builder.context;
        logger = builder.logger;
        reporter = builder.reporter;
        appStateManager = builder.appStateManager;
        collectStack = builder.collectStack;
        reportEnabled = builder.reportEnabled;
        defaultRule = builder.defaultRule != null ? builder.defaultRule : Constant.DefaultConfig.DEFAULT_CONFIG;
        logD("init");
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Adds the config, replacing one for the same module and system API.
     */
    public static void updateConfig(Config config) {
        // The loop walks a snapshot, so removing inside it is allowed; a config is replaced only
        // when both module and system API match, with null equal to null.
        for (Config old : configs) {
            if (equals(old.module, config.module) && equals(old.systemApi, config.systemApi)) {
                configs.remove(old);
            }
        }
        configs.add(config);
        logD("update " + config);
    }

    /**
     * Turns the rules on or off; while off every monitored call goes to the system API.
     */
    public static void setEnable(boolean enable) {
        enabled = enable;
        logD("enable=" + enable);
    }

    /**
     * Runs a monitored call: the system call (the callable) or the answer its rule gives.
     *
     * @param module    e.g. "appinfo"
     * @param systemApi e.g. "PM#G_IN_APPS"
     * @param cacheKey  what tells apart the calls of the API whose results are kept (the
     *                  arguments); null when there is nothing to tell apart
     * @param banned    what a banned call returns
     */
    @SuppressWarnings("unchecked")
    public static <T> T invoke(String module, String systemApi, Object[] cacheKey, Callable<T> call, T banned) {
        if (!enabled) {
            return callSystem(call);
        }
        Rule rule = findRule(module, systemApi);
        // The report comes before the strategy runs, so banned and remembered calls are reported
        // too.
        report(module, systemApi, rule);
        if (Constant.STRATEGY_BAN.equals(rule.strategy)) {
            return banned;
        }
        if (Constant.STRATEGY_MEMORY.equals(rule.strategy)) {
            // For example, flags 0 under appinfo and PM#G_IN_PKGS give "appinfo#PM#G_IN_PKGS[0]";
            // a null cacheKey gives "appinfo#PM#G_IN_PKGS", one entry for every call of the API.
            String key = module + "#" + systemApi + (cacheKey != null ? Arrays.deepToString(cacheKey) : "");
            synchronized (memoryCache) {
                // containsKey is used rather than a null check, so a remembered null result is
                // returned instead of calling the system again.
                if (memoryCache.containsKey(key)) {
                    return (T) memoryCache.get(key);
                }
            }
            // The system call runs outside the lock, so other threads' cache lookups are not held
            // up by it.
            T result = callSystem(call);
            synchronized (memoryCache) {
                memoryCache.put(key, result);
            }
            return result;
        }
        return callSystem(call);
    }

    /**
     * The system calls monitored throw no checked exception; one that does is rethrown
     * unchecked.
     */
    private static <T> T callSystem(Callable<T> call) {
        try {
            return call.call();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The first rule whose scene holds, of the config of the API, else of the module; else the
     * default rule.
     */
    private static Rule findRule(String module, String systemApi) {
        // The module-wide config is remembered while the loop looks for an API config, because an
        // API config with a matching rule wins wherever it stands in the list.
        Config moduleConfig = null;
        for (Config config : configs) {
            if (!equals(config.module, module)) {
                continue;
            }
            if (config.systemApi == null) {
                moduleConfig = config;
            } else if (config.systemApi.equals(systemApi)) {
                Rule rule = matchingRule(config);
                // An API config whose rules all fail their scene test does not end the search; the
                // module config and then the default rule are tried.
                if (rule != null) {
                    return rule;
                }
            }
        }
        // Example: a module config for appinfo holds back/ban, and an API config for PM#G_IN_PKGS
        // holds normal/memory. PM#G_IN_PKGS gets memory. PM#G_LAU_INT_FOR_PKG gets ban in the
        // background and the default rule in the foreground.
        if (moduleConfig != null) {
            Rule rule = matchingRule(moduleConfig);
            if (rule != null) {
                return rule;
            }
        }
        return defaultRule;
    }

    /**
     * Walks the rules in order and returns the first whose scene holds now, or null if none does.
     */
    private static Rule matchingRule(Config config) {
        for (Rule rule : config.rules) {
            if (Constant.SCENE_NORMAL.equals(rule.scene)) {
                return rule;
            }
            // A back rule needs an app state manager; with none set, the rule is skipped as if the
            // app were in the foreground.
            if (Constant.SCENE_BACK.equals(rule.scene) && appStateManager != null && !appStateManager.isAppOnForeground()) {
                return rule;
            }
        }
        return null;
    }

    private static void report(String module, String systemApi, Rule rule) {
        if (!reportEnabled || reporter == null) {
            return;
        }
        // The Throwable is made here, so the stack text starts with report and invoke, above the
        // monitor method and its caller.
        String stack = collectStack ? Log.getStackTraceString(new Throwable()) : null;
        reporter.report(new ReportStrategy(module, systemApi, rule.scene, rule.strategy, stack));
    }

    private static void logD(String msg) {
        if (logger != null) {
            logger.d(TAG, msg);
        }
    }

    private static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
