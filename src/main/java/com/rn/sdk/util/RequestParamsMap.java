/*
 * TreeMap of request parameters, kept sorted by key, that silently drops null or empty values.
 */
package com.rn.sdk.util;

import android.text.TextUtils;

import java.util.TreeMap;

public class RequestParamsMap extends TreeMap<String, String> {

    private static final long serialVersionUID = -8614397657819786793L;

    /**
     * A skipped put returns "" instead of the previous value and leaves any existing entry for
     * that key unchanged.
     */
    @Override
    public String put(String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            return super.put(key, value);
        } else {
            return "";
        }
    }
}
