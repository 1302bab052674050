package com.ss.android.common.applog;

import android.content.Context;

/**
 * Stand-in for the ad conversion SDK's config builder (an ad service is not rebuilt): it keeps
 * what it is given for {@link TeaConfig}.
 */
public class TeaConfigBuilder {

    private final TeaConfig config = new TeaConfig();

    public static TeaConfigBuilder create(Context context) {
        return new TeaConfigBuilder();
    }

    public TeaConfigBuilder setAppName(String appName) {
        config.appName = appName;
        return this;
    }

    public TeaConfigBuilder setChannel(String channel) {
        config.channel = channel;
        return this;
    }

    public TeaConfigBuilder setAid(int aid) {
        config.aid = aid;
        return this;
    }

    public TeaConfig createTeaConfig() {
        return config;
    }
}
