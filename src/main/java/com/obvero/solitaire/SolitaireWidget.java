/*
 * Home screen widget that shows either today's win streak or a prize panel, using values the game
 * writes to shared preferences. onUpdate renders each widget id through updateAppWidget. That
 * method reads the streak and prize timestamps, picks which panel is visible and attaches a tap
 * broadcast. The broadcast comes back through onReceive, which records an open state in the same
 * preferences and then starts the Unity activity.
 */
package com.obvero.solitaire;

import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.imagepicker.CustomUnityPlayerActivity;
import com.safedk.android.utils.Logger;

import java.util.Calendar;
import java.util.Date;

public class SolitaireWidget extends AppWidgetProvider {

    /**
     * Keys shared with the game's preferences; the date keys hold Unix seconds stored as strings.
     */
    public static final String STREAK_COUNTER_KEY = "widget.gamesWonToday";
    public static final String GAME_STREAK_DATE = "widget.gameStreakDate";
    public static final String PRIZE_DATE_KEY = "widget.prizeDate";
    /**
     * Custom broadcast action that marks a widget tap.
     */
    public static final String PRIZE_STATE_ACTION = "android.intent.action.PRIZE_STATE_ACTION";
    /**
     * Written by setOpenWidgetState: 2 when the prize date has passed, 1 otherwise.
     */
    public static final String OPENED_WIDGET_STATE_KEY = "opened_widget_state";

    private static final String APP_PACKAGE_NAME = "com.obvero.solitaire";
    private static final String PREFS_PACKAGE_POSTFIX = ".v2.playerprefs";

    /**
     * The resulting file name is com.obvero.solitaire.v2.playerprefs.
     */
    private SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(APP_PACKAGE_NAME + PREFS_PACKAGE_POSTFIX, Context.MODE_PRIVATE);
    }

    private PendingIntent getPendingSelfIntent(Context context) {
        Intent intent = new Intent(context, getClass());

        intent.setAction(PRIZE_STATE_ACTION);
        // Request code 0 and a fixed action give every widget the same PendingIntent;
        // FLAG_UPDATE_CURRENT only refreshes it.
        final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Log.d("Widget", "Updated action for pending intent");
        return pendingIntent;
    }

    /**
     * Converts a stored seconds string to milliseconds, so "90" becomes 90000; returns the default
     * when the key is absent, and a non-numeric value makes Long.parseLong throw.
     */
    private long getMillisecondsDateFromPrefs(SharedPreferences prefs, String key, long normalizedDefValue) {
        if (prefs.contains(key)) {
            String timestampSeconds = prefs.getString(key, "");
            long timestampMilliseconds = Long.parseLong(timestampSeconds) * 1000;
            return timestampMilliseconds;
        }

        return normalizedDefValue;
    }

    /**
     * Compares calendar fields in the default time zone and returns true if the current year,
     * month or day of month is greater than the streak's. A streak on the 3rd with now the 4th of
     * the same month gives true; the same day gives false.
     */
    private boolean shouldResetStreak(Date streakDate, Date currentDate) {
        Calendar streakCalendar = Calendar.getInstance();
        streakCalendar.setTime(streakDate);

        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.setTime(currentDate);

        return currentCalendar.get(Calendar.YEAR) > streakCalendar.get(Calendar.YEAR)
                || currentCalendar.get(Calendar.MONTH) > streakCalendar.get(Calendar.MONTH)
                || currentCalendar.get(Calendar.DAY_OF_MONTH) > streakCalendar.get(Calendar.DAY_OF_MONTH);
    }

    private void setOpenWidgetState(Context context) {
        SharedPreferences prefs = getPrefs(context);
        Date currentDate = new Date();

        // A missing prize date becomes epoch 0, so the current time is after it and the state is
        // 2.
        final long prizeDateTimestamp = getMillisecondsDateFromPrefs(prefs, PRIZE_DATE_KEY, 0);

        Date prizeDate = new Date(prizeDateTimestamp);

        int openState = 0;
        if (currentDate.after(prizeDate)) {
            openState = 2;
        } else {
            openState = 1;
        }

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(OPENED_WIDGET_STATE_KEY, openState);
        editor.apply();
        Log.d("Widget", "Set open state as from widget: " + openState);
    }

    private void openSolitaire(Context context) {
        // Starts from the application context, which needs FLAG_ACTIVITY_NEW_TASK because it is
        // not an activity.
        Application app = (Application) context.getApplicationContext();
        Intent solitaireIntent = new Intent(app, CustomUnityPlayerActivity.class);
        solitaireIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        safedk_Context_startActivity(app, solitaireIntent);
    }

    /**
     * Records the open state before launching; any exception is caught and only logged.
     */
    private void onWidgetClicked(Context context) {
        try {
            setOpenWidgetState(context);
            openSolitaire(context);
        } catch (Exception e) {
            Log.d("Widget", e.getMessage());
        }
    }

    private void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int awi) {
        Log.d("Widget", "Update widget with id: " + awi);
        SharedPreferences prefs = getPrefs(context);

        final long prefsGameStreakTimestamp = getMillisecondsDateFromPrefs(prefs, GAME_STREAK_DATE, 0);
        Log.d("Widget", "Streak stamp: " + prefsGameStreakTimestamp);

        final long prefsPrizeTimestamp = getMillisecondsDateFromPrefs(prefs, PRIZE_DATE_KEY, 0);
        Log.d("Widget", "Prize stamp: " + prefsPrizeTimestamp);

        Date streakDate = new Date(prefsGameStreakTimestamp);
        Date currentDate = new Date();
        Date prizeDate = new Date(prefsPrizeTimestamp);

        // With no stored streak date the epoch is used, so a new day is found and the counter
        // shows 0.
        boolean foundNewDay = shouldResetStreak(streakDate, currentDate);
        boolean foundPrizeDay = currentDate.after(prizeDate);

        int streakCounter = prefs.getInt(STREAK_COUNTER_KEY, 0);
        Log.d("Widget", "Streak: " + streakCounter);

        // The reset only affects the displayed value; the stored counter is not rewritten here.
        if (foundNewDay) {
            streakCounter = 0;
        }

        // Construct the RemoteViews object
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.solitaire_widget);

        // Exactly one of the two panels is visible: the prize panel once its date has passed, the
        // streak panel otherwise.
        views.setViewVisibility(R.id.prize_state, foundPrizeDay ? View.VISIBLE : View.INVISIBLE);
        views.setViewVisibility(R.id.streak_state, foundPrizeDay ? View.INVISIBLE : View.VISIBLE);
        views.setTextViewText(R.id.streak_counter, String.valueOf(streakCounter));
        // Tapping the container sends PRIZE_STATE_ACTION back to this provider.
        views.setOnClickPendingIntent(R.id.container, getPendingSelfIntent(context));

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(awi, views);
        Log.d("Widget", "Updated app widget");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The superclass handles the standard widget broadcasts, such as updates, before the
        // custom action is checked.
        super.onReceive(context, intent);
        final String action = intent.getAction();
        if (PRIZE_STATE_ACTION.equals(action)) {
            onWidgetClicked(context);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        for (int awi : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, awi);
        }
    }

    /**
     * Logs the call, ignores a null intent, then starts the activity.
     */
    public static void safedk_Context_startActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
