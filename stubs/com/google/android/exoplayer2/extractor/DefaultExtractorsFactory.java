// Working replacement for ExoPlayer 2's DefaultExtractorsFactory: android.media.MediaPlayer reads
// every container it knows by itself, so this stands for "all the default readers".
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory {
    public DefaultExtractorsFactory() {
    }
}
