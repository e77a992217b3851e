package dalsanex.ixrovik.mediaplayer.core;

/**
 * The playback steps that a player controller carries out once the interceptors have let an
 * item through.
 */
public interface PlayCallback {
    /**
     * Starts playing the current item.
     */
    void onStartPlay();

    /**
     * Makes the current item the one shown, without playing it.
     */
    void onSwitchItem();

    /**
     * Plays the current item again after a failed attempt.
     */
    void onRetryPlay();

    /**
     * Prepares the current item so that it is ready to play.
     */
    void onPrepareItem();
}
