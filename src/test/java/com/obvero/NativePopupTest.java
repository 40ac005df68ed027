/*
 * Checks that NativePopup.ShowPopup shows an alert dialog with the given title and message.
 * Pressing OK or Cancel must send one UnitySendMessage to "NativePopupAndroidCallback", naming
 * OnOkAction or OnCancelAction. An empty cancel text must leave only the OK button visible.
 */
package com.obvero;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class NativePopupTest extends GameTest {
    /**
     * Idles before reading the latest dialog, so dialog work posted to the main looper has
     * finished first.
     */
    private static AlertDialog show(String cancel) {
        NativePopup.ShowPopup("T", "M", "OK", cancel);
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void buttonsAnswerUnity() {
        var dialog = show("Cancel");
        assertEquals("T", shadowOf(dialog).getTitle().toString());
        assertEquals("M", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, UnityPlayer.messagesTo("NativePopupAndroidCallback", "OnOkAction").size());

        // A second dialog is opened for the cancel press. Messages are counted per method, so one
        // OnCancelAction also shows the earlier OK press sent no cancel message.
        show("Cancel").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(1, UnityPlayer.messagesTo("NativePopupAndroidCallback", "OnCancelAction").size());
    }

    @Test
    public void emptyCancelTextShowsOkAlone() {
        var dialog = show("");
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }
}
