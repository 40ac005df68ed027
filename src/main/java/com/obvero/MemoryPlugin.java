package com.obvero;

import android.app.ActivityManager;
import android.content.Context;

import com.unity3d.player.UnityPlayer;

public class MemoryPlugin {
    /**
     * Reads the memory figures from the ActivityManager of the current Unity activity.
     */
    public static ActivityManager.MemoryInfo getMemoryInfo()
    {
        var memoryInfo = new ActivityManager.MemoryInfo();
        var activityManager = (ActivityManager) UnityPlayer.currentActivity.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo;
    }
}
