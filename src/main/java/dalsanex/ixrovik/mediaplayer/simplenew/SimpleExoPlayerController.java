/*
 * ExoPlayer-backed base controller that turns URIs into media sources and listens to its own
 * player. The constructor builds the data source factory once, using the service's shared
 * bandwidth meter and the user agent from SimpleMediaPlayerSetting, and registers itself as a
 * player event listener. createMediaSource accepts only progressive streams, and
 * createConcatenatedSource builds one source per URI. release drops the player reference after the
 * base class has released focus and receivers.
 */
package dalsanex.ixrovik.mediaplayer.simplenew;

import android.app.Service;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import dalsanex.ixrovik.mediaplayer.exo.EventLogger;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;

public abstract class SimpleExoPlayerController extends SimpleAbstractPlayerController implements ExoPlayer.EventListener {
    public ExoPlayer player;
    public DataSource.Factory dataSourceFactory;
    public EventLogger eventLogger;
    public Handler handler;

    public SimpleExoPlayerController(Service service, ExoPlayer player, EventLogger eventLogger) {
        super(service);

        this.player = player;
        // Created on the constructing thread, and used as the callback handler for events from the
        // extractor sources.
        this.handler = new Handler();
        // true makes both the upstream and the HTTP factories report transfers to
        // SimpleMediaPlayerService.bandwidthMeter.
        this.dataSourceFactory = createDataSourceFactory(true);
        this.eventLogger = eventLogger;
        this.player.addListener(this);
    }

    @Override
    public void release() {
        super.release();
        // Later calls that touch player will throw once this runs.
        this.player = null;
    }

    public DataSource.Factory createDataSourceFactory(boolean useBandwidthMeter) {
        DefaultBandwidthMeter bandwidthMeter = useBandwidthMeter ?
                SimpleMediaPlayerService.bandwidthMeter : null;
        return new DefaultDataSourceFactory(SimpleMediaPlayerSetting
                .getInstance().getApplication(), bandwidthMeter,
                createHttpDataSourceFactory(bandwidthMeter));
    }

    public HttpDataSource.Factory createHttpDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        return new DefaultHttpDataSourceFactory(SimpleMediaPlayerSetting
                .getInstance().getUserAgent(), bandwidthMeter);
    }

    public MediaSource createMediaSource(Uri uri, String extension) {
        String lastPathSegment = uri.getLastPathSegment();
        // The explicit extension wins when present, with a dot prefixed. For example, extension
        // "mp3" infers from ".mp3" and gives TYPE_OTHER, while a last segment of "list.m3u8" gives
        // TYPE_HLS. A URI with no path segment counts as TYPE_OTHER.
        int type = lastPathSegment == null ? C.TYPE_OTHER : Util.inferContentType(
                TextUtils.isEmpty(extension) ? lastPathSegment : ("." + extension));
        switch (type) {
            case C.TYPE_OTHER:
                return new ExtractorMediaSource(uri, dataSourceFactory, new DefaultExtractorsFactory(),
                        handler, eventLogger);
            default:
                // DASH, HLS and SmoothStreaming URIs end up here.
                throw new IllegalStateException("Unsupported type: " + type);
        }
    }

    public MediaSource createConcatenatedSource(Uri[] uris) {
        MediaSource[] mediaSources = new MediaSource[uris.length];
        for (int i = 0; i < uris.length; i++) {
            mediaSources[i] = createMediaSource(uris[i], null);
        }
        // A single URI is returned unwrapped. An empty array yields a concatenation of zero
        // sources, and an unsupported URI throws before any source is returned.
        return mediaSources.length == 1 ? mediaSources[0] : new ConcatenatingMediaSource(mediaSources);
    }
}
