/*
 * Shows a Material light alert dialog on the UI thread. It reports button presses to the Unity
 * object named by gameObjectName as OnOkAction or OnCancelAction messages with an empty argument.
 */
package com.obvero;

import android.app.AlertDialog;
import android.view.ContextThemeWrapper;

import com.unity3d.player.UnityPlayer;

public class NativePopup {
	static String gameObjectName = "NativePopupAndroidCallback";

	private static AlertDialog.Builder CreateDialog(String title, String message, String okTxt)
	{
		var alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(UnityPlayer.currentActivity, android.R.style.Theme_Material_Light_Dialog));
		alertDialogBuilder.setTitle(title);
		alertDialogBuilder.setMessage(message);
		alertDialogBuilder
			.setPositiveButton(okTxt, (dialog, id) -> UnityPlayer.UnitySendMessage(gameObjectName, "OnOkAction",""));
		return alertDialogBuilder;
	}

	public static void ShowPopup(String title, String message, String okTxt, String cancelTxt)
	{
		// Android views must be created and shown on the UI thread, so the dialog is posted there
		// whatever thread calls ShowPopup.
		UnityPlayer.currentActivity.runOnUiThread(() -> {
			var dialogBuilder = CreateDialog(title, message, okTxt);
			// A null or empty cancel label leaves the dialog with only the OK button.
			if (cancelTxt != null && !cancelTxt.isEmpty()) {
				dialogBuilder.setNegativeButton(cancelTxt, (dialog, which) -> UnityPlayer.UnitySendMessage(gameObjectName, "OnCancelAction",""));
			}
			dialogBuilder.show();
		});
	}
}
