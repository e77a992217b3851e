/*
 * One-method hook a player asks before starting playback on its own.
 */
package dalsanex.ixrovik.mediaplayer.core;

/**
 * Decides whether playback may start by itself (e.g. the next item when one ends).
 */
public interface AutoPlayer {
    boolean canAutoPlay();
}
