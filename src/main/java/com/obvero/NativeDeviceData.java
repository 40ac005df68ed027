/*
 * Collects memory figures from MemoryPlugin, display metrics from the application resources, and
 * Build identifiers. It joins them into one flat JSON object whose values are all quoted strings.
 */
package com.obvero;

import android.app.ActivityManager;
import android.os.Build;
import android.util.DisplayMetrics;

import com.unity3d.player.UnityPlayer;

public class NativeDeviceData {

    // ===== Build JSON strings =====
    private static String buildDeviceDataJson(ActivityManager.MemoryInfo memInfo, DisplayMetrics metrics)
    {
        long memoryTotal = memInfo.totalMem;
        // Allocated memory is derived as total minus available; for example, 4,000,000,000 total
        // and 1,500,000,000 available gives 2,500,000,000.
        long memoryAllocated = memoryTotal - memInfo.availMem;
        long memoryFree = memInfo.availMem;

        // Callers see these defaults on devices older than the version check below allows.
        String buildSKU = "unknown";
        String buildODMSKU = "unknown";

        // Introduced in API level 31.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
        {
            buildODMSKU = Build.ODM_SKU;
            buildSKU = Build.SKU;
        }

        // Every number, including a float density such as 2.75, is emitted as a quoted string, so
        // readers must parse each one.
        return "{" +
                "\"memoryTotal\":\"" + memoryTotal + "\"," +
                "\"memoryAllocated\":\"" + memoryAllocated + "\"," +
                "\"memoryFree\":\"" + memoryFree + "\"," +

                "\"screenWidth\":\"" + metrics.widthPixels + "\"," +
                "\"screenHeight\":\"" + metrics.heightPixels + "\"," +
                "\"screenDensityDPI\":\"" + metrics.densityDpi + "\"," +
                "\"screenDensity\":\"" + metrics.density + "\"," +

                "\"buildDevice\":\"" + Build.DEVICE + "\"," +
                "\"buildModel\":\"" + Build.MODEL + "\"," +
                "\"buildProduct\":\"" + Build.PRODUCT + "\"," +
                "\"buildSKU\":\"" + buildSKU + "\"," +
                "\"buildODMSKU\":\"" + buildODMSKU + "\"," +

                "\"buildManufacturer\":\"" + Build.MANUFACTURER + "\"" +
                "}";
    }

    // ===== API to retrieve device data =====
    public static String getDeviceData()
    {
        // Only totalMem and availMem of the returned MemoryInfo are read.
        var memoryInfo = MemoryPlugin.getMemoryInfo();
        var metrics = UnityPlayer.currentActivity.getApplicationContext().getResources().getDisplayMetrics();

        return buildDeviceDataJson(memoryInfo, metrics);
    }
}
