// Stand-in for the Unity engine's UnityPlayer (the engine is absent here): it holds the current
// activity and context, and UnitySendMessage prints each message and keeps it to be read back.
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer {
    public static Activity currentActivity;
    public static Context currentContext;

    /** Every message sent so far, each as {gameObject, method, message}. */
    public static final List<String[]> messages = new CopyOnWriteArrayList<>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("UnitySendMessage " + gameObject + "." + method + "(" + message + ")");
        messages.add(new String[] {gameObject, method, message});
    }

    /** The messages that reached one method of one game object, oldest first. */
    public static List<String> messagesTo(String gameObject, String method) {
        List<String> result = new ArrayList<>();
        for (String[] m : messages) {
            if (m[0].equals(gameObject) && m[1].equals(method)) {
                result.add(m[2]);
            }
        }
        return result;
    }
}
