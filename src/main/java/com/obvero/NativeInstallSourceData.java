/*
 * Reports which packages initiated, performed and originated the app's installation, as a JSON
 * object. It uses InstallSourceInfo on API 30 and above and the older installer-name lookup
 * otherwise. Any exception is logged and becomes a null result.
 */
package com.obvero;

import android.content.Context;
import android.content.pm.InstallSourceInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class NativeInstallSourceData
{
    // ===== Implementation =====
    private static void logError(String msg){ Log.e("Unity", "[TDSSDK][InstallData] " + msg); }
    private static void logWarning(String msg){ Log.w("Unity", "[TDSSDK][InstallData] " + msg); }

    // An unknown package name is a JSON null, not the text "null".
    private static String jsonString(String value) { return value == null ? "null" : "\"" + value + "\""; }

    // ===== Build JSON string =====
    private static String buildInstallSourceDataJson(String initiatingPackageName, String installingPackageName, String originatingPackageName) {
        return "{" +
                "\"initiatingPackageName\":" + jsonString(initiatingPackageName) + "," +
                "\"installingPackageName\":" + jsonString(installingPackageName) + "," +
                "\"originatingPackageName\":" + jsonString(originatingPackageName) +
                "}";
    }

    // ===== API to retrieve install source data =====
    public static String getInstallSourceData() {
        try {

            Context context = UnityPlayer.currentActivity;
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();

            // Introduced in API level 30.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // getInstallSourceInfo throws NameNotFoundException for an unknown package, and
                // the outer catch turns that into null.
                InstallSourceInfo info = packageManager.getInstallSourceInfo(packageName);
                // Any of these three names may be null, and jsonString writes a null as JSON null.
                String initiatingPackageName = info.getInitiatingPackageName();
                String installingPackageName = info.getInstallingPackageName();
                String originatingPackageName = info.getOriginatingPackageName();

                return buildInstallSourceDataJson(
                        initiatingPackageName,
                        installingPackageName,
                        originatingPackageName);
            } else {
                // Only the installer is known on this path, so initiating and originating are
                // always null. The result looks like
                // {"initiatingPackageName":null,"installingPackageName":"<name>","originatingPackageName":null}.
                String installerPackageName = packageManager.getInstallerPackageName(packageName);
                return buildInstallSourceDataJson(null, installerPackageName, null);
            }
        } catch (Exception e) {
            logError("Failed to get install source data. Exception: " + e);
            return null;
        }
    }
}
