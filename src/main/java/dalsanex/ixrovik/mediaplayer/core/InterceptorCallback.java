/*
 * Reports whether an item was accepted or rejected, or gives an error message.
 */
package dalsanex.ixrovik.mediaplayer.core;

import dalsanex.ixrovik.mediaplayer.base.MusicItem;

public interface InterceptorCallback {
	void onAccepted(MusicItem item);

	void onRejected(MusicItem item);

	void onError(String errorMessage);
}
