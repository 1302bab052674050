/*
 * Reports this device to the server once and records success locally. activate checks a stored
 * flag and, if it is not set, sends the request on a new thread. The flag is saved only when the
 * reply passes the code and sign check, so a failed attempt is retried on a later activate call.
 */
package com.rn.sdk.handler;

import android.content.Context;

import com.rn.sdk.entity.Error;
import com.rn.sdk.entity.NetworkResponse;
import com.rn.sdk.entity.request.ActivateRequestData;
import com.rn.sdk.entity.response.ActivateResponseData;
import com.rn.sdk.entity.response.ResponseChecker;
import com.rn.sdk.util.ActivateFlagUtil;
import com.rn.sdk.util.Logger;
import com.rn.sdk.util.NetworkUtil;

public class ActivateFlagHandler {

    /**
     * Volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile ActivateFlagHandler SINGLETON = null;

    private Context mCtx;

    private ActivateFlagHandler(Context ctx) {
        mCtx = ctx;
    }

    /**
     * Only the context from the first call is kept; later contexts are ignored.
     */
    public static ActivateFlagHandler getInstance(Context ctx) {

        if (SINGLETON == null) {
            synchronized (ActivateFlagHandler.class) {
                if (SINGLETON == null) {
                    SINGLETON = new ActivateFlagHandler(ctx);
                }
            }
        }
        return SINGLETON;
    }

    /**
     * Each call made while the flag is unset starts its own thread.
     */
    public void activate() {
        if (ActivateFlagUtil.isActivated(mCtx)) {
            Logger.d("device was already activated");
        } else {
            Logger.d("device is not activated");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    work();
                }
            }).start();
        }
    }

    protected void work() {
        ActivateRequestData activateRequestData = new ActivateRequestData(mCtx);
        NetworkResponse response = NetworkUtil.doRequest(activateRequestData);
        handleResponse(response);
    }

    /**
     * Success needs both a successful HTTP result and a reply with no error, meaning a success
     * code and a matching sign.
     */
    private void handleResponse(NetworkResponse response) {
        boolean result = false;

        if (response.isSuccess()) {
            ActivateResponseData activateResponseData = new ActivateResponseData(response.getResponse());
            Error error = ResponseChecker.check(activateResponseData);

            if (error == null) {
                result = true;
            } else {
                result = false;
            }
        }

        if (result) {
            // Once saved, later activate calls skip the request.
            ActivateFlagUtil.saveFlag(mCtx);
            Logger.d("device activate successfully");
        } else {
            Logger.d("device activate failed");
        }
    }
}
