/*
 * Tracks whether any network is connected and, for mobile links, a generation index, in volatile
 * static fields that any thread can read. register attaches the shared receiver for connectivity
 * broadcasts once and refreshes the state at once. Each broadcast refreshes the state again and
 * then asks OfflineLogger to upload stored logs.
 */
package com.zenrevik.analytics.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zenrevik.analytics.log.sender.OfflineLogger;

public class KWNetworkUtil extends BroadcastReceiver {

	volatile public static boolean connected = false;
	volatile public static int networkType;
	public static final String[] NETWORK_TYPE_NAMES = { "UNKNOWN", "2G", "3G",
			"4G" };
	/**
	 * Indexed by mobile subtype; column 0 becomes networkType, an index into NETWORK_TYPE_NAMES,
	 * so subtype 13 gives 3, which is "4G".
	 */
	public final static int[][] NETWORK_TYPE_TABLE = {
			{ 0, 0 }, // NETWORK_TYPE_UNKNOWN
			{ 1, 2 }, // NETWORK_TYPE_GPRS
			{ 1, 1 }, // NETWORK_TYPE_EDGE
			{ 2, 2 }, // NETWORK_TYPE_UMTS
			{ 1, 3 }, // NETWORK_TYPE_CDMA
			{ 2, 3 }, // NETWORK_TYPE_EVDO_0
			{ 2, 3 }, // NETWORK_TYPE_EVDO_A
			{ 0, 0 },
			{ 2, 2 }, // NETWORK_TYPE_HSDPA
			{ 0, 0 },
			{ 0, 0 }, // 10
			{ 0, 0 },
			{ 2, 3 }, // NETWORK_TYPE_EVDO_B
			{ 3, 0 }, // NETWORK_TYPE_LTE
			{ 0, 0 }, // 14
			{ 0, 0 }  // 15
	};
	
	public static void updateNetworkState(Context con) {
		ConnectivityManager cm = (ConnectivityManager) con
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (null == cm) {
			return;
		}
		
		NetworkInfo[] an = null;
		try {
			an = cm.getAllNetworkInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// When the manager or the network list cannot be read, the previous state is kept.
		if (null == an) {
			return;
		}
		
		connected = false;

		// Only the first connected network counts; a non-mobile one sets connected but leaves
		// networkType at its previous value.
		for (NetworkInfo i : an) {
			if (!i.isConnected()) {
				continue;
			}
			connected = true;

			String type = i.getTypeName();
			// only a mobile connection updates the network type
			if (i.getType() == ConnectivityManager.TYPE_MOBILE) {
				int subtype = i.getSubtype();
				if (subtype >= NETWORK_TYPE_TABLE.length) {
					// Subtypes beyond the table are treated as index 2.
					networkType = 2;
				} else {
					String extra = i.getExtraInfo();
					networkType = NETWORK_TYPE_TABLE[subtype][0];
					int oldType = NETWORK_TYPE_TABLE[subtype][1];
					String name = NETWORK_TYPE_NAMES[networkType];
				}
			}
			break;
		}
	}
	
	public static boolean isConnected() {
		return connected;
	}

	public static boolean registered = false;

	public static void register(Context con) {
		if (registered) {
			return;
		}
		IntentFilter netFilter = new IntentFilter();
		netFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		try {
			con.registerReceiver(receiver, netFilter);
			// Set only on success, so a failed registration is tried again on the next call; the
			// state is refreshed either way.
			registered = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		updateNetworkState(con);
	}

	static public KWNetworkUtil receiver = new KWNetworkUtil();

	@Override
	public final void onReceive(Context context, Intent intent) {
		updateNetworkState(context);
		OfflineLogger.uploadAllLogs();
	}
}
