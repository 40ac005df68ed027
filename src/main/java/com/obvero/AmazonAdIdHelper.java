/*
 * Reads the advertising id from the secure system settings, but only on devices whose manufacturer
 * is Amazon. It returns null on other makers, when ad tracking is limited, and when any lookup
 * throws.
 */
package com.obvero;

import android.content.ContentResolver;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class AmazonAdIdHelper {
	static String LogTag = "Unity";

	public static String getAdvertisementId() {
		try {
			if (!AmazonAdIdHelper.isAmazonManufacturer()) {
				return null;
			}

			final ContentResolver ctx = UnityPlayer.currentActivity.getContentResolver();
			String advertId;
			// Settings.Secure.getInt without a default throws SettingNotFoundException if the
			// setting is absent, and the catch below turns that into null.
			if (0 != Settings.Secure.getInt(ctx, "limit_ad_tracking")) {
				Log.w(LogTag, "[TDSSDK] User tracking for ads is not allowed");
				advertId = null;
			} else {
				advertId = Settings.Secure.getString(ctx, "advertising_id");
			}

			Log.i(LogTag, String.format("[TDSSDK] Advertising Id = %s", advertId));
			return advertId;
		}
		catch (Exception e) {
			Log.e(LogTag, "[TDSSDK] Exception when trying to get AdId, e: " + e);
		}
		return null;
	}

	public static boolean isAmazonManufacturer() {
		return android.os.Build.MANUFACTURER.toLowerCase().equals("amazon");
	}
}
