/*
 * Gives the string values that Rule fields hold and that PandoraEx compares with equals; a scene
 * outside these never matches, and a strategy outside these is handled like the normal one.
 */
package dalsanex.ixrovik.qmethod.pandoraex.api;

/**
 * Names of the scenes and strategies of a {@link Rule}.
 */
public class Constant {
    /** The rule applies whatever the app state. */
    public static final String SCENE_NORMAL = "normal";
    /** The rule applies while the app is in the background. */
    public static final String SCENE_BACK = "back";

    /** The system API is called. */
    public static final String STRATEGY_NORMAL = "normal";
    /** The system API is called once; later calls get that first result. */
    public static final String STRATEGY_MEMORY = "memory";
    /** The system API is not called; the caller gets an empty result. */
    public static final String STRATEGY_BAN = "ban";

    /**
     * Its rule also stands in when PandoraEx.Builder is given a null default rule.
     */
    public static class DefaultConfig {
        /**
         * The rule for a call that no config covers: call the system API.
         */
        public static final Rule DEFAULT_CONFIG = new Rule.Builder().scene(SCENE_NORMAL).strategy(STRATEGY_NORMAL).build();
    }
}
