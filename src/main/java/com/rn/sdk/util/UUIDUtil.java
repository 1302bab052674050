package com.rn.sdk.util;

import java.util.UUID;

public class UUIDUtil {

    /**
     * A random (version 4) UUID in its 36-character form.
     */
    public static String generateUUID() {
        return UUID.randomUUID().toString();
    }
}
