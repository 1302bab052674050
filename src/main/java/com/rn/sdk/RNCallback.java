package com.rn.sdk;

/**
 * Result callback of the SDK's public calls. code is one of {@link RNCode} or an error code; data
 * depends on the call.
 */
public interface RNCallback {

    void onCompleted(int code, String msg, Object data);
}
