package com.ss.android.common.applog;

/**
 * Stand-in for the ad conversion SDK's config (an ad service is not rebuilt).
 */
public class TeaConfig {

    String appName;
    String channel;
    int aid;

    @Override
    public String toString() {
        return "appName=" + appName + ",channel=" + channel + ",aid=" + aid;
    }
}
