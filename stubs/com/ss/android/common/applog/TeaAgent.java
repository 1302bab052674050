package com.ss.android.common.applog;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad conversion SDK's agent (an ad service is not rebuilt). Every call to it, to
 * EventUtils and to AppLogNewUtils is recorded in {@link #calls} as "method args".
 */
public class TeaAgent {

    public static final List<String> calls = new ArrayList<String>();

    public static void record(String call) {
        System.out.println("ad SDK: " + call);
        synchronized (calls) {
            calls.add(call);
        }
    }

    public static void init(TeaConfig config) {
        record("init " + config);
    }

    public static void setDebug(boolean debug) {
        record("setDebug " + debug);
    }

    public static void onResume(Context context) {
        record("onResume");
    }

    public static void onPause(Context context) {
        record("onPause");
    }

    public static void setUserUniqueID(String userId) {
        record("setUserUniqueID " + userId);
    }
}
