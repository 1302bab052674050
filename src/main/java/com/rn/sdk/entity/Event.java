package com.rn.sdk.entity;

import com.rn.sdk.util.UUIDUtil;

/**
 * A tracked event waiting for upload: the encoded request body and the uuid that keys its row.
 */
public class Event {

    private String uuid;
    private String request;

    public Event(String request) {
        this(UUIDUtil.generateUUID(), request);
    }

    public Event(String uuid, String request) {
        this.uuid = uuid;
        this.request = request;
    }

    public String getUuid() {
        return uuid;
    }

    public String getRequest() {
        return request;
    }

}
