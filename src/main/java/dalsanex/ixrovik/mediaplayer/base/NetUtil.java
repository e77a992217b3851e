/*
 * Reads the active network from ConnectivityManager and judges whether it can be used.
 */
package dalsanex.ixrovik.mediaplayer.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {
	public static NetworkInfo getNetworkInfo(Context context) {
		final ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return manager != null ? manager.getActiveNetworkInfo() : null;
	}

	public static boolean isNetworkAvailable(Context context) {
		final NetworkInfo networkInfo = getNetworkInfo(context);
		// True only when an active network exists and is both connected and available; a missing
		// service or no active network gives false.
		return !(networkInfo == null || !networkInfo.isConnected() || !networkInfo.isAvailable());
	}
}
