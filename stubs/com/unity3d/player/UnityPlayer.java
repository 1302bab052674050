package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Unity's player (the host engine is not rebuilt). It holds the activity Unity would
 * set and, instead of reaching a GameObject, prints each message and keeps it for the example and
 * the tests.
 */
public class UnityPlayer {

    public static Activity currentActivity;

    /** Each message as {object, method, value}, oldest first. */
    public static final List<String[]> messages = new ArrayList<String[]>();

    public static void UnitySendMessage(String gameObject, String method, String value) {
        System.out.println("UnitySendMessage " + gameObject + "." + method + " " + value);
        synchronized (messages) {
            messages.add(new String[] { gameObject, method, value });
        }
    }
}
