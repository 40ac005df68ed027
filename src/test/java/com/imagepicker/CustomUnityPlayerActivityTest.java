/*
 * Checks how the launched activity keeps track of itself and passes on activity results. After
 * GameTest starts the launcher, the activity must be both getInstance() and
 * UnityPlayer.currentActivity. A listener added twice must still receive a result only once, and a
 * removed listener must receive nothing. Destroying the activity must clear getInstance().
 */
package com.imagepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.obvero.GameTest;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;

public class CustomUnityPlayerActivityTest extends GameTest {
    @Test
    public void launchesAndHandsEachResultToEachListenerOnce() {
        assertSame(activity, CustomUnityPlayerActivity.getInstance());
        assertSame(activity, UnityPlayer.currentActivity);

        // calls[0] adds up the request codes that kept receives and calls[1] counts deliveries to
        // removed. One delivery of request code 7 gives 7, and a doubled one would give 14.
        int[] calls = new int[2];
        ActivityResultListener kept = (requestCode, resultCode, data) -> calls[0] += requestCode;
        ActivityResultListener removed = (requestCode, resultCode, data) -> calls[1]++;
        activity.addActivityResultListener(kept);
        activity.addActivityResultListener(kept);
        activity.addActivityResultListener(removed);
        activity.removeActivityResultListener(removed);

        Intent request = new Intent(Intent.ACTION_PICK);
        activity.startActivityForResult(request, 7);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent());

        assertEquals(7, calls[0]);
        assertEquals(0, calls[1]);

        // Destroy is reached through pause and stop, as the real lifecycle does, before
        // getInstance() is checked for null.
        controller.pause().stop().destroy();
        assertNull(CustomUnityPlayerActivity.getInstance());
    }
}
