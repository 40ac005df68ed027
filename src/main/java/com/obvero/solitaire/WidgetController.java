/*
 * Static entry points that use the Unity player's current activity or context to enable, pin and
 * refresh the SolitaireWidget provider. Refreshes go through UpdateWidgets, which broadcasts
 * ACTION_APPWIDGET_UPDATE with the given ids so the provider's onUpdate redraws them.
 */
package com.obvero.solitaire;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class WidgetController {

    /**
     * An explicit broadcast to the provider class; the id array tells it which widgets to redraw.
     */
    private static void UpdateWidgets(Activity activity, int[] ids) {
        Intent intent = new Intent(activity, SolitaireWidget.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        activity.getApplicationContext().sendBroadcast(intent);
    }

    public static void SetWidgetEnabled(boolean enable) {
        Log.d("Widget", "Set widget enabled: " + enable);

        Context context = UnityPlayer.currentContext;
        PackageManager pm = context.getPackageManager();
        ComponentName componentName = new ComponentName(context, SolitaireWidget.class);

        if (enable) {
            // Toggles the provider's manifest component; DONT_KILL_APP keeps the running app alive
            // during the change.
            pm.setComponentEnabledSetting(componentName, pm.COMPONENT_ENABLED_STATE_ENABLED, pm.DONT_KILL_APP);
        } else {
            pm.setComponentEnabledSetting(componentName, pm.COMPONENT_ENABLED_STATE_DISABLED, pm.DONT_KILL_APP);
        }
    }

    public static void AddWidgetToScreen() {
        // Pinning needs API 26 (O) or later; on older versions the call just returns.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        final Activity app = UnityPlayer.currentActivity;
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(app);

        if (!appWidgetManager.isRequestPinAppWidgetSupported()) {
            Log.d("Widget", "Request to pin app widget is not available!");
            return;
        }

        ComponentName myProvider = new ComponentName(SolitaireWidget.class.getPackage().getName(),
                SolitaireWidget.class.getName());

        int[] widgetIds = appWidgetManager.getAppWidgetIds(myProvider);

        // If any widget of this provider is already placed, those are refreshed instead of asking
        // to pin another.
        if (widgetIds.length > 0) {
            Log.d("Widget", "Update all available widgets instead of requesting pin new one");
            UpdateWidgets(app, widgetIds);
            return;
        }

        Log.d("Widget", "Requested pin app widget");
        // No extras or result callback are passed, so the app is not told whether the user
        // accepted the pin.
        appWidgetManager.requestPinAppWidget(myProvider, null, null);
    }

    public static void ForceUpdateWidget() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        final Activity app = UnityPlayer.currentActivity;
        // Sends an update for every widget of this provider that is currently placed.
        AppWidgetManager appWidgetManager = app.getSystemService(AppWidgetManager.class);

        ComponentName myProvider = new ComponentName(SolitaireWidget.class.getPackage().getName(),
                SolitaireWidget.class.getName());

        UpdateWidgets(app, appWidgetManager.getAppWidgetIds(myProvider));
    }

}
