/*
 * Checks the JSON strings that the native data classes return to Unity, each against values
 * planted in Robolectric shadows. The values cover memory, carrier names behind the telephony
 * feature, install times, Play Store reachability, the install referrer callback, install source
 * packages and the Amazon advertising id. Every test runs on the activity that GameTest launched,
 * so plug-ins that reach the activity through UnityPlayer.currentActivity find this one. Numbers
 * and booleans come back as JSON strings, so each is compared as text.
 */
package com.obvero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;

public class DeviceDataTest extends GameTest {
    @Test
    public void deviceDataCarriesTheMemoryThatMemoryPluginRead() throws Exception {
        var memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4_000_000_000L;
        memory.availMem = 1_500_000_000L;
        // The figures are planted on the ActivityManager of the launched activity, which is where
        // MemoryPlugin reads them.
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);

        var json = new JSONObject(NativeDeviceData.getDeviceData());

        assertEquals("4000000000", json.getString("memoryTotal"));
        // memoryAllocated is derived as total minus available: 4,000,000,000 − 1,500,000,000 =
        // 2,500,000,000.
        assertEquals("2500000000", json.getString("memoryAllocated"));
        assertEquals("1500000000", json.getString("memoryFree"));
        assertEquals(String.valueOf(activity.getResources().getDisplayMetrics().widthPixels), json.getString("screenWidth"));
    }

    @Test
    public void carrierDataNeedsTelephony() throws Exception {
        var pm = shadowOf(activity.getPackageManager());
        var tm = shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
        tm.setNetworkOperatorName("Net");
        tm.setSimOperatorName("Sim");
        tm.setDataState(TelephonyManager.DATA_CONNECTED);

        // The same telephony values are read twice, once with the telephony feature on and once
        // with it off, so only the feature flag decides whether carrier data is returned.
        pm.setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        var json = new JSONObject(NativeCarrierData.getCarrierData());
        assertEquals("Net", json.getString("networkOperatorName"));
        assertEquals("Sim", json.getString("simOperatorName"));
        assertEquals(String.valueOf(TelephonyManager.DATA_CONNECTED), json.getString("dataState"));

        pm.setSystemFeature(PackageManager.FEATURE_TELEPHONY, false);
        // With the feature off, getCarrierData returns null instead of a JSON object, even though
        // the TelephonyManager still holds names.
        assertNull(NativeCarrierData.getCarrierData());
    }

    @Test
    public void installDataAndPlayStoreReachability() throws Exception {
        var json = new JSONObject(NativeInstallData.getDeviceInstallData());
        assertTrue(json.has("install_location"));
        // Both install times must match a four-digit year, then two-digit month, day, hour, minute
        // and second, with a space between date and time.
        assertTrue(json.getString("first_install_time").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertTrue(json.getString("last_update_time").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        // Nothing resolves the market intent yet, so can_connect is "false". After a ResolveInfo
        // is registered for that exact intent, it becomes "true".
        assertEquals("{\"can_connect\":\"false\"}", NativeInstallData.getPlayStoreAvailableData());
        var market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.android.vending"));
        var store = new ResolveInfo();
        store.activityInfo = new android.content.pm.ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "Store";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(market, store);
        assertEquals("{\"can_connect\":\"true\"}", NativeInstallData.getPlayStoreAvailableData());
    }

    @Test
    public void installReferrerReachesTheCallback() throws Exception {
        Object[] result = new Object[3];
        InstallReferrerCallback callback = (json, code, failed) -> {
            result[0] = json;
            result[1] = code;
            result[2] = failed;
        };

        // Before any "com.android.vending" package is installed, the callback gets null JSON, code
        // 1 and the failed flag set.
        NativeInstallData.requestReferrerInstallData(callback);
        idle();
        assertNull(result[0]);
        assertEquals(1, result[1]);
        assertEquals(true, result[2]);

        // Once that package is installed, the request succeeds with code 0. The click timestamp of
        // zero seconds comes back formatted as "1970-01-01 00:00:00".
        installPackage("com.android.vending");
        NativeInstallData.requestReferrerInstallData(callback);
        idle();
        var json = new JSONObject((String) result[0]);
        assertEquals("utm_source=google-play&utm_medium=organic", json.getString("install_referrer"));
        assertEquals("1970-01-01 00:00:00", json.getString("referrer_click_timestamp_seconds"));
        assertEquals(false, json.getBoolean("google_play_instant"));
        assertEquals(0, result[1]);
        assertEquals(false, result[2]);
    }

    @Test
    public void installSourceNamesThreePackages() throws Exception {
        // "com.initiator", "com.origin" and "com.android.vending" are set as the initiating,
        // originating and installing packages, and each must come back under its own JSON key.
        shadowOf(activity.getPackageManager()).setInstallSourceInfo(activity.getPackageName(),
                "com.initiator", null, "com.origin", "com.android.vending", null, 0);

        var json = new JSONObject(NativeInstallSourceData.getInstallSourceData());

        assertEquals("com.initiator", json.getString("initiatingPackageName"));
        assertEquals("com.android.vending", json.getString("installingPackageName"));
        assertEquals("com.origin", json.getString("originatingPackageName"));

        // An unknown source is a JSON null, not the text "null".
        shadowOf(activity.getPackageManager()).setInstallSourceInfo(activity.getPackageName(),
                null, null, null, "com.android.vending", null, 0);
        assertTrue(new JSONObject(NativeInstallSourceData.getInstallSourceData()).isNull("initiatingPackageName"));
    }

    @Test
    public void amazonAdIdOnlyOnAmazonWithTrackingAllowed() {
        var resolver = activity.getContentResolver();
        // An advertising id is returned only when the manufacturer is "Amazon" and
        // limit_ad_tracking is 0. Setting it to 1, or switching to another manufacturer with
        // tracking still allowed, gives null.
        Settings.Secure.putString(resolver, "advertising_id", "amz-id");
        Settings.Secure.putInt(resolver, "limit_ad_tracking", 0);
        ShadowBuild.setManufacturer("Amazon");
        assertEquals("amz-id", AmazonAdIdHelper.getAdvertisementId());

        Settings.Secure.putInt(resolver, "limit_ad_tracking", 1);
        assertNull(AmazonAdIdHelper.getAdvertisementId());

        Settings.Secure.putInt(resolver, "limit_ad_tracking", 0);
        ShadowBuild.setManufacturer("Google");
        assertNull(AmazonAdIdHelper.getAdvertisementId());
    }
}
