/*
 * Base class for the plug-in tests. Before each test it clears the messages UnityPlayer has
 * recorded, then launches the manifest's launcher activity through a Robolectric controller, so
 * every plug-in call finds a running activity. The helpers then read what the plug-ins produced:
 * UnityPlayer messages for a game object and method, decoded as JSON when they carry an action,
 * and the Robolectric log. Work posted to the main looper runs only when a test idles it, so tests
 * idle or await after asynchronous calls.
 */
package com.obvero;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.imagepicker.CustomUnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** Starts the game's launcher activity the way Unity's app starts, before any plug-in call. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    protected ActivityController<CustomUnityPlayerActivity> controller;
    protected CustomUnityPlayerActivity activity;

    @Before
    public void startGame() throws Exception {
        // messages outlives a single test, so without this clear await and event could match
        // messages left by an earlier test.
        UnityPlayer.messages.clear();
        var app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        var launcher = (Class<CustomUnityPlayerActivity>) Class.forName(launch.getComponent().getClassName());
        controller = Robolectric.buildActivity(launcher, launch).setup();
        activity = controller.get();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until a message reaches gameObject.method, for up to 5 s. */
    protected static List<String> await(String gameObject, String method) throws InterruptedException {
        // The message check comes before each sleep, so a message already present returns at once.
        // After 500 rounds of 10 ms, about 5 s, the list comes back empty and the caller's
        // assertion fails.
        for (int i = 0; i < 500 && UnityPlayer.messagesTo(gameObject, method).isEmpty(); i++) {
            Thread.sleep(10);
            idle();
        }
        return UnityPlayer.messagesTo(gameObject, method);
    }

    /** The last JSON message to gameObject.MessageFromNative with that action, null when none came. */
    protected static JSONObject event(String gameObject, String action) throws JSONException {
        JSONObject found = null;
        // Each match overwrites found, so the last message with that action wins. A message that
        // is not JSON, or has no "action" key, throws JSONException.
        for (String message : UnityPlayer.messagesTo(gameObject, "MessageFromNative")) {
            var json = new JSONObject(message);
            if (json.getString("action").equals(action)) {
                found = json;
            }
        }
        return found;
    }

    protected static String lastLog(String tag) {
        var logs = ShadowLog.getLogsForTag(tag);
        // The newest entry is the last in the list; with no log under that tag this throws instead
        // of returning null.
        return logs.get(logs.size() - 1).msg;
    }

    protected static void installPackage(String packageName) {
        var info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
}
