/*
 * Holds a custom event's key and value as given. toString prints both, e.g. RNEventData
 * [key=level_up, value=7].
 */
package com.rn.sdk.entity;

/**
 * A custom event to track: its key and value.
 */
public class RNEventData {

    private String key;
    private String value;

    public RNEventData(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "RNEventData [key=" + key + ", value=" + value + "]";
    }

}
