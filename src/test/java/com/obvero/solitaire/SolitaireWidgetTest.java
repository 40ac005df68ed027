/*
 * Writes prize and streak dates into the game's preferences file and creates a SolitaireWidget
 * through the shadow widget manager. It then checks which state view the widget shows and what a
 * tap records and opens. A second test drives WidgetController: it toggles the receiver component,
 * asks for a pin when no widget exists, and updates the widget by an explicit broadcast when one
 * does.
 */
package com.obvero.solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.imagepicker.CustomUnityPlayerActivity;
import com.obvero.GameTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLog;

public class SolitaireWidgetTest extends GameTest {
    /**
     * The test writes to the same preferences file the widget reads.
     */
    private SharedPreferences prefs() {
        return activity.getSharedPreferences("com.obvero.solitaire.v2.playerprefs", Context.MODE_PRIVATE);
    }

    /**
     * Times are stored as epoch-second strings offset from now, so store(86400, 0, 5) puts the
     * prize one day ahead, the streak date at now and the counter at 5.
     */
    private void store(long prizeInSeconds, long streakInSeconds, int wonToday) {
        long now = System.currentTimeMillis() / 1000;
        prefs().edit().putString(SolitaireWidget.PRIZE_DATE_KEY, String.valueOf(now + prizeInSeconds))
                .putString(SolitaireWidget.GAME_STREAK_DATE, String.valueOf(now + streakInSeconds))
                .putInt(SolitaireWidget.STREAK_COUNTER_KEY, wonToday).commit();
    }

    /**
     * The hidden state view must be INVISIBLE, not GONE.
     */
    private static void assertShows(View widget, int visibleState, int hiddenState, String counter) {
        assertEquals(View.VISIBLE, widget.findViewById(visibleState).getVisibility());
        assertEquals(View.INVISIBLE, widget.findViewById(hiddenState).getVisibility());
        assertEquals(counter, ((TextView) widget.findViewById(R.id.streak_counter)).getText().toString());
    }

    /**
     * Clicks the container, drains the looper, then checks the state saved under
     * OPENED_WIDGET_STATE_KEY and that the game activity was started.
     */
    private void tap(View widget, int expectedState) {
        widget.findViewById(R.id.container).performClick();
        idle();
        assertEquals(expectedState, prefs().getInt(SolitaireWidget.OPENED_WIDGET_STATE_KEY, 0));
        var started = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(CustomUnityPlayerActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void showsTheStreakThenThePrizeAndATapOpensTheGame() {
        // With the prize not yet due and the streak current, the streak state shows 5, and a tap
        // records state 1.
        store(86400, 0, 5);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(activity));
        int id = widgets.createWidget(SolitaireWidget.class, R.layout.solitaire_widget);
        assertShows(widgets.getViewFor(id), R.id.streak_state, R.id.prize_state, "5");
        tap(widgets.getViewFor(id), 1);

        // The prize date has passed and the streak is from two days ago.
        store(-60, -2 * 86400, 5);
        // ForceUpdateWidget redraws the widget from the new preferences once idle lets the update
        // run.
        WidgetController.ForceUpdateWidget();
        idle();
        // The prize is due, so the prize state shows, and the streak counter reads 0 although 5 is
        // stored, because the streak date is two days old; a tap then records state 2.
        assertShows(widgets.getViewFor(id), R.id.prize_state, R.id.streak_state, "0");
        tap(widgets.getViewFor(id), 2);
    }

    @Test
    public void controllerSwitchesPinsAndRefreshes() {
        var component = new ComponentName(activity, SolitaireWidget.class);
        WidgetController.SetWidgetEnabled(false);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, activity.getPackageManager().getComponentEnabledSetting(component));
        WidgetController.SetWidgetEnabled(true);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, activity.getPackageManager().getComponentEnabledSetting(component));

        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(activity));
        // With pinning supported and no widget placed, AddWidgetToScreen requests a pin.
        widgets.setRequestPinAppWidgetSupported(true);
        WidgetController.AddWidgetToScreen();
        assertTrue(logged("Requested pin app widget"));

        // Once a widget exists, the same call updates it instead and logs its id.
        int id = widgets.createWidget(SolitaireWidget.class, R.layout.solitaire_widget);
        ShadowLog.clear();
        WidgetController.AddWidgetToScreen();
        idle();
        assertTrue(logged("Update widget with id: " + id));
        // Addressed to the widget itself: Android 8+ drops implicit broadcasts to manifest receivers.
        var sent = shadowOf(activity.getApplication()).getBroadcastIntents();
        assertEquals(component, sent.get(sent.size() - 1).getComponent());
    }

    /**
     * Exact match against the messages logged under the Widget tag.
     */
    private static boolean logged(String message) {
        return ShadowLog.getLogsForTag("Widget").stream().anyMatch(item -> item.msg.equals(message));
    }
}
