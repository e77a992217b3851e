/*
 * Drives ExoPlayer through the base controller's lifecycle hooks and maps the player's state
 * callbacks back onto the base class's notifications. Each preparation goes through prepareSource,
 * which builds a source from currentItem's play URL. When the item, URL or player is missing,
 * onStartPlay hands currentItem to playerInterceptor with prepareCallback instead. An HTTP 401
 * clears the URL and asks the interceptor again with retryPlayCallback, and errors without an HTTP
 * response-code cause go to handlePlayError.
 */
package dalsanex.ixrovik.mediaplayer.exo;

import android.app.Service;
import android.net.Uri;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.HttpDataSource;

public class ExoPlayerControllerImpl extends ExoPlayerController {
	/**
	 * Set on STATE_IDLE and cleared on the next STATE_BUFFERING, so updateMediaSession runs once
	 * per fresh preparation.
	 */
	public boolean pendingStart = false;

	public ExoPlayerControllerImpl(Service context, ExoPlayer player, EventLogger eventLogger) {
		super(context, player, eventLogger);
	}

	@Override
	public void onSwitchItem() {
		prepareSource(true, true);
		if (player != null) {
			player.stop();
		}
	}

	@Override
	public void onPrepareItem() {
		if (player != null) {
			// IDLE means no source is prepared, as after stop or an error, so one is built again
			// keeping the position; otherwise resuming is enough.
			if(player.getPlaybackState() == Player.STATE_IDLE) {
				player.setPlayWhenReady(true);
				prepareSource(false, true);
			}else{
				player.setPlayWhenReady(true);
			}
		}
	}

	@Override
	public void setPauseReason(int reason) {
		// Reason 2 pauses the player, reason 1 goes to the interceptor, and any other value does
		// nothing.
		if(reason == 2 && player != null) {
			player.setPlayWhenReady(false);
		}else if(reason == 1){
			playerInterceptor.interceptor(currentItem, prepareCallback);
		}
	}

	@Override
	public void onStartPlay() {
		if (currentItem == null || currentItem.getPlayUrl() == null || player == null) {
			playerInterceptor.interceptor(currentItem, prepareCallback);
		} else {
			prepareSource(true, true);
			player.setPlayWhenReady(true);
		}
	}

	@Override
	public void onRetryPlay() {
		// resetPosition is false, so the retry continues from the current position.
		prepareSource(false, true);
		if (player != null) {
			player.setPlayWhenReady(true);
		}
	}

	@Override
	public void release() {
		if (player != null && player.getPlayWhenReady()) {
			player.setPlayWhenReady(false);
		} else {
			playerInterceptor.interceptor(currentItem, prepareCallback);
		}
	}

	@Override
	public boolean hasNext() {
		// Reports true while the player is still loading even when the base has no next item, and
		// false once the player is released.
		return player != null && (player.isLoading() || super.hasNext());

	}

	@Override
	public void seekTo(long position) {
		if (player != null) {
			player.seekTo(position);
		}
	}

	@Override
	public void setAutoPlay(boolean isTiming) {
		if (player != null) {
			if(isCarDevice()){
				// The position is saved before the seek and stop below change it.
				saveProgress(player.getCurrentPosition(), currentItem);
			}

			player.setPlayWhenReady(false);
			if (isTiming) {
				// Seeking before stop makes the next prepare start from the default position.
				player.seekToDefaultPosition();
			}
			player.stop();
			notifyStopped();
			recordPlayTime();
		}
	}

	@Override
	public long getDuration() {
		long position = super.getDuration();
		if (player != null) {
			// A base value of 0 or less means unknown, so the player's value is taken only if
			// positive, which also rejects C.TIME_UNSET. For example, base 0 and player 180000
			// caches 180000.
			if (position <= 0L) {
				position = player.getDuration();
				if (position > 0L) {
					setCurrentDuration(position);
				}
			}else if(position < player.getDuration()) {
				// A larger player value replaces the cached one, so base 120000 and player 180000
				// becomes 180000.
				position = player.getDuration();
				setCurrentDuration(position);
			}
		}
		return position;
	}

	@Override
	public long getPosition() {
		return player == null ? 0 : player.getBufferedPosition();
	}

	@Override
	public long getBufferedPosition() {
		if (player != null) {
			// Falls back to currentPlayPosition() while the player reports 0 or less, for example
			// before playback has advanced.
			return player.getCurrentPosition() <= 0 ? currentPlayPosition() : player.getCurrentPosition();
		}
		return currentPlayPosition();
	}

	@Override
	public float getSpeed() {
		if (player != null) {
			PlaybackParameters playbackParameters =  player.getPlaybackParameters();
			return playbackParameters == null ? 0.0f : playbackParameters.speed;
		}
		return 0.0f;
	}

	/**
	 * flag1 is passed as ExoPlayer's resetPosition and flag2 as resetState; the source is built
	 * even when the player is null.
	 */
	public void prepareSource(boolean flag1, boolean flag2) {
		MediaSource mediaSource = createConcatenatedSource(new Uri[]{Uri.parse(currentItem.getPlayUrl())});
		if (player != null) {
			player.prepare(mediaSource, flag1, flag2);
		}
	}

	public void invalidateUrl() {
		if (currentItem != null) {
			// Clearing the URL makes the interceptor resolve it again, and retryPlayCallback then
			// drives the retry.
			currentItem.setPlayUrl(null);
			playerInterceptor.interceptor(currentItem, retryPlayCallback);
		}
	}

	@Override
	public boolean isForeground() {
		return player != null && player.getPlaybackState() == Player.STATE_ENDED;
	}

	@Override
	public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

	}

	@Override
	public void onTracksChanged(TrackGroupArray trackGroupArray, TrackSelectionArray trackSelectionArray) {

	}

	@Override
	public void onLoadingChanged(boolean value) {

	}

	@Override
	public void onPlayerStateChanged(boolean playWhenReady, int state) {

		switch (state) {
			case Player.STATE_IDLE:
				// IDLE follows stop or an error, and it marks the next BUFFERING as a fresh start.
				pendingStart = true;
				notifyStopped();
				break;
			case Player.STATE_BUFFERING:
				if (pendingStart) {
					updateMediaSession();
					pendingStart = false;
				}
				notifyPaused();
				break;
			case Player.STATE_READY:
				if (playWhenReady) {
					// start only once the duration is known
					if (getDuration() > 0) {
						startPlayback();
					}
				} else {
					pausePlayback();
				}
				break;
			case Player.STATE_ENDED:
				// Completion records a play, reports stopped and marks the item as fully loaded.
				recordPlayCount();
				notifyStopped();
				setLoadComplete(true);
				break;
		}
	}

	@Override
	public void onRepeatModeChanged(int repeatMode) {

	}

	@Override
	public void onShuffleModeEnabledChanged(boolean value) {

	}

	@Override
	public void onPlayerError(ExoPlaybackException error) {
		if(currentItem != null) {
			timeStatisticsManager.recordError(currentItem, error);
		}

		// Only errors caused by an HTTP response code are inspected here, and of those only 401
		// leads to any action; other codes such as 404 are neither retried nor passed to
		// handlePlayError.
		if(error != null && error.getCause() != null
				&& error.getCause() instanceof HttpDataSource.InvalidResponseCodeException) {
			HttpDataSource.InvalidResponseCodeException responseCodeException = (HttpDataSource.InvalidResponseCodeException)error.getCause();
			// 401: drop the play URL and request it again
			if(responseCodeException.responseCode == 401){
				invalidateUrl();
			}
		}else{
			handlePlayError(error);
		}
	}

	@Override
	public void onPositionDiscontinuity(int reason) {

	}

	@Override
	public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

	}

	@Override
	public void onSeekProcessed() {

	}
}
