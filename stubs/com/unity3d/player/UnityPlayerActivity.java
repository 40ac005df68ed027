// Stand-in for the Unity engine's UnityPlayerActivity, the activity Unity's exported app launches:
// creating it makes it UnityPlayer's current activity and context. The engine view is not rebuilt.
package com.unity3d.player;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
        UnityPlayer.currentContext = this;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Like Unity's activity: the last intent stays readable through getIntent().
        super.onNewIntent(intent);
        setIntent(intent);
    }
}
