package com.imagepicker;

import android.content.Intent;

/**
 * Receives the results that CustomUnityPlayerActivity gets; plug-ins and Unity proxies implement
 * it and register through addActivityResultListener.
 */
public interface ActivityResultListener {
	void onActivityResult(int requestCode, int resultCode, Intent data);
}
