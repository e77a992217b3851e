/*
 * Builds ExoPlayer media sources from play URIs and sets up the networking they load through. The
 * constructor registers this object as a listener on the given player, builds one data source
 * factory, and calls initSslContext. That factory combines the bandwidth meter shared through
 * MediaPlayerService with an HTTP factory whose user agent is the settings tag.
 * createConcatenatedSource turns each URI into an extractor source through createMediaSource.
 * releasePlayer sets the player field to null, so subclass code must check it before use.
 */
package dalsanex.ixrovik.mediaplayer.exo;

import android.app.Service;
import android.net.Uri;
import android.os.Handler;

import dalsanex.ixrovik.mediaplayer.MediaPlayerSetting;
import dalsanex.ixrovik.mediaplayer.base.AbstractPlayerController;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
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

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public abstract class ExoPlayerController extends AbstractPlayerController implements Player.EventListener {

	public ExoPlayer player;
	/**
	 * Built once in the constructor and reused by every media source created here.
	 */
	public final DataSource.Factory dataSourceFactory;
	public final Handler handler2;
	public final EventLogger eventLogger;

	public ExoPlayerController(Service context, ExoPlayer player, EventLogger eventLogger) {
		super(context);
		this.player = player;
		// The no-argument Handler binds to the looper of the constructing thread, and
		// ExtractorMediaSource delivers eventLogger callbacks through it.
		this.handler2 = new Handler();
		this.dataSourceFactory = createDataSourceFactory();
		this.eventLogger = eventLogger;

		this.player.addListener(this);
		// initSslContext replaces the default socket factory for every HttpsURLConnection in the
		// process, not only for this player.
		initSslContext();
	}

	@Override
	public void releasePlayer() {
		super.releasePlayer();
		this.player = null;
	}

	public DataSource.Factory createDataSourceFactory() {
		DefaultBandwidthMeter bandwidthMeterA = MediaPlayerService.bandwidthMeter;
		return new DefaultDataSourceFactory(MediaPlayerSetting.peekInstance().getApplication(),
				bandwidthMeterA, createHttpDataSourceFactory(bandwidthMeterA));
	}

	public HttpDataSource.Factory createHttpDataSourceFactory(DefaultBandwidthMeter bandwidthMeterA) {
		return new DefaultHttpDataSourceFactory(MediaPlayerSetting.peekInstance().getTag(), bandwidthMeterA);
	}

	public MediaSource createMediaSource(Uri uri) {
		int type;
		String lastPathSegment = uri.getLastPathSegment();
		if(lastPathSegment == null){
			type = C.TYPE_OTHER;
		}else{
			// inferContentType goes by the extension: "song.mp3" gives TYPE_OTHER, while ".m3u8"
			// (HLS) or ".mpd" (DASH) reach the default branch and throw.
			type = Util.inferContentType(lastPathSegment);
		}
		switch (type){
			case C.TYPE_OTHER:
				ExtractorMediaSource.Factory factory = new ExtractorMediaSource.Factory(dataSourceFactory);
				// A failed load is retried at least twice before the error reaches the player.
				factory.setMinLoadableRetryCount(2);
				factory.setExtractorsFactory(new DefaultExtractorsFactory());
				// 1024*1024 bytes is 1 MiB, so loading pauses after each MiB read to check whether
				// it should continue.
				factory.setContinueLoadingCheckIntervalBytes(1024*1024);
				return factory.createMediaSource(uri, handler2, eventLogger);
			default:
				throw new IllegalStateException("Unsupported type: " + type);
		}
	}

	public final TrustManager[] createTrustManagers() {
		return new TrustManager[]{new X509TrustManager() {
			@Override
			public void checkServerTrusted(X509Certificate[] chain, String authType)
					throws CertificateException {
					if (chain != null && chain.length > 0) {
						// validate against the platform's default trust store
						try {
							TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
							// Passing a null KeyStore makes the factory use the platform's default
							// trusted certificates.
							factory.init((KeyStore) null);
							for (TrustManager manager : factory.getTrustManagers()) {
								if (manager instanceof X509TrustManager) {
									((X509TrustManager) manager).checkServerTrusted(chain, authType);
									// The first X509TrustManager found decides the result, and its
									// CertificateException propagates unchanged.
									return;
								}
							}
						} catch (CertificateException e) {
							throw e;
						} catch (GeneralSecurityException e) {
							// Errors such as NoSuchAlgorithmException or KeyStoreException are
							// wrapped so the method keeps its declared exception type.
							throw new CertificateException(e);
						}
						throw new CertificateException("No default X509TrustManager");
					}
			}

			@Override
			public void checkClientTrusted(X509Certificate[] chain, String authType)
					throws CertificateException {
			}

			@Override
			public X509Certificate[] getAcceptedIssuers() {
				return new X509Certificate[0];
			}
		}};
	}

	public MediaSource createConcatenatedSource(Uri[] uris) {
			MediaSource[] mediaSources = new MediaSource[uris.length];
			for (int i = 0; i < uris.length; i++) {
				mediaSources[i] = createMediaSource(uris[i]);
			}
			// A single URI returns its source unwrapped, so the player sees a plain source rather
			// than a one-element concatenation.
			return mediaSources.length == 1 ? mediaSources[0]
					: new ConcatenatingMediaSource(mediaSources);
	}

    public final void initSslContext() {
		TrustManager[] trustManagers;
		try {
			trustManagers = createTrustManagers();
			SSLContext sslContext = SSLContext.getInstance("TLS");
			sslContext.init(null, trustManagers, new SecureRandom());
			HttpsURLConnection.setDefaultSSLSocketFactory(sslContext
					.getSocketFactory());
		} catch (Exception e) {
			// On failure the exception is only printed, and the previous default socket factory
			// stays in place.
			e.printStackTrace();
		}
	}
}
