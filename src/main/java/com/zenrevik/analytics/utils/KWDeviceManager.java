/*
 * Produces lasting device and Android identifiers, caching each in a static field and in shared
 * preferences. getAndroidId tries memory, then the stored value, then the system setting, and
 * replaces an empty or rejected value with a hash of build properties. getDeviceId tries memory
 * and the stored value, then builds that hash. Because the hash includes the current androidId
 * field, calling getAndroidId before getDeviceId changes the device id that is built and stored.
 */
package com.zenrevik.analytics.utils;

import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.zenrevik.analytics.KWAnalytics;

public final class KWDeviceManager {
	private static final String FAKE_MAC_ADDRESS_W      = "00:00:00:00:00:00";
	private static final String FAKE_MAC_ADDRESS_WiFI   = "02:00:00:00:00:00";
	private static final String FAKE_IMEI_01            = "012345678912345";
	private static final String FAKE_IMEI_11            = "111111111111111";	
	private static final String FAKE_ANDROID_ID         = "9774d56d682e549c";
	private static final String MAGIC_ZEROS             = "0000000000000000";	
	private static final String FAKE_IMEI_0000          = "00000000";	
	private static final String FAKE_IMEI_000000        = "000000000000000"; // 15 zeros

	public static String deviceId = null;
	public static String androidId = null;
	
	public static String validOrBuildId(String id) {
		boolean valid = true;

		// An empty id, one of the fixed rejected values, or "Unknown" in any case counts as
		// invalid; only "Unknown" and the Android id constant are compared ignoring case.
		if (TextUtils.isEmpty(id) ||
            FAKE_IMEI_01.equals(id) ||
            FAKE_IMEI_11.equals(id) ||
            FAKE_IMEI_0000.equals(id)   || 
            FAKE_IMEI_000000.equals(id) ||
            MAGIC_ZEROS.equals(id)      ||
            FAKE_MAC_ADDRESS_W.equals(id) ||
            FAKE_MAC_ADDRESS_WiFI.equals(id) ||
            "Unknown".equalsIgnoreCase(id) ||
            FAKE_ANDROID_ID.equalsIgnoreCase(id)) {
            	
			valid = false;
		}
		
		return valid ? id : buildDeviceId();
	}	

	
	/**
	 * The hash includes the Android id read so far (not getAndroidId(), which calls back here
	 * when the system id is invalid), so it changes if that id changes.
	 */
	public static String buildDeviceId() {
		StringBuilder buf = new StringBuilder();
		// A null androidId is appended as the text "null", so a hash built before getAndroidId
		// differs from one built after it.
		buf.append(androidId);
		buf.append(Build.SERIAL);
		buf.append(Build.FINGERPRINT);
		buf.append(Build.HARDWARE);
		buf.append(Build.BOARD);
		buf.append(Build.BRAND);
		buf.append(Build.DEVICE);
		buf.append(Build.HOST);
		buf.append(Build.MANUFACTURER);
		buf.append(Build.MODEL);
		buf.append(Build.PRODUCT);
		return KWMD5.md5(buf.toString());
	}
	
	public static String getAndroidId() {
		if (!TextUtils.isEmpty(androidId)) {
			return androidId;
		}
		androidId = KWPreferencesUtils.getString3(KWAnalytics.getAppContext(), "key_android_id");
		if (!TextUtils.isEmpty(androidId)) {
			return androidId;
		}		
		try {
			// If this read throws, androidId still holds the empty stored value, and
			// validOrBuildId then replaces it with a hash.
			androidId = Settings.System.getString(KWAnalytics.getAppContext().getContentResolver(), Settings.System.ANDROID_ID);
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		androidId = validOrBuildId(androidId);
		KWPreferencesUtils.putString(KWAnalytics.getAppContext(), "key_android_id", androidId);
		
		return androidId;
	}
	
	public static String getDeviceId() {
		if (!TextUtils.isEmpty(deviceId)) {
			return deviceId;
		}		
		deviceId = KWPreferencesUtils.getString3(KWAnalytics.getAppContext(), "key_device_id");
		if (!TextUtils.isEmpty(deviceId)) {
			return deviceId;
		}
	
		try {	
			deviceId = buildDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// If buildDeviceId threw, the empty value read from preferences is what gets stored and
		// returned.
		KWPreferencesUtils.putString(KWAnalytics.getAppContext(), "key_device_id", deviceId);
		
		return deviceId;
	}

}
