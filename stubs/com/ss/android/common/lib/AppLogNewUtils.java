package com.ss.android.common.lib;

import com.ss.android.common.applog.TeaAgent;

import org.json.JSONObject;

/**
 * Stand-in for the ad conversion SDK's custom event call (an ad service is not rebuilt): records
 * each call with TeaAgent.
 */
public class AppLogNewUtils {

    public static void onEventV3(String eventName, JSONObject params) {
        TeaAgent.record("onEventV3 " + eventName + "," + params);
    }
}
