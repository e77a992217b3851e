/*
 * Asked at each test of a back-scene rule; with none set, such rules never match.
 */
package dalsanex.ixrovik.qmethod.pandoraex.api;

/**
 * Tells PandoraEx whether the app is in the foreground; rules of scene
 * {@link Constant#SCENE_BACK} apply only while it is not.
 */
public interface IAppStateManager {
    boolean isAppOnForeground();
}
