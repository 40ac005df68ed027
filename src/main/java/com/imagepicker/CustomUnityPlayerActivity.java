package com.imagepicker;

import android.content.Intent;
import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Extension of unity's UnityPlayerActivity that adds the ability
 * to register many activity result listeners
 * 
 * @see com.unity3d.player.UnityPlayerActivity
 * 
 */
public class CustomUnityPlayerActivity extends UnityPlayerActivity {

	private static CustomUnityPlayerActivity instance = null;
	/**
	 * Returns null until onCreate has run, and again once the activity is destroyed.
	 */
	public static CustomUnityPlayerActivity getInstance(){
		return instance;
	}
	
	/**
	 * Copy-on-write set, so listeners may add or remove themselves while a result is being
	 * dispatched; registering the same listener twice keeps one entry.
	 */
	private final CopyOnWriteArraySet<ActivityResultListener> mActivityResultListeners = new CopyOnWriteArraySet<>();

	public void addActivityResultListener(ActivityResultListener l) {
		mActivityResultListeners.add(l);
	}

	public void removeActivityResultListener(ActivityResultListener l) {
		mActivityResultListeners.remove(l);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		for (ActivityResultListener l : mActivityResultListeners) {
			l.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so getInstance already works during the base activity's
		// startup.
		instance = this;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		// A recreated activity may already have replaced the instance.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}
