/*
 * Wraps the result of a network call as either a response body or an Error built from a Constants
 * code. Four static factories feed two private constructors, and each constructor sets only one of
 * the two fields.
 */
package com.rn.sdk.entity;

import android.text.TextUtils;

import com.rn.sdk.Constants;

public class NetworkResponse {

    private String response;

    private Error error;

    public static NetworkResponse initSuccessResponse(String response) {
        return new NetworkResponse(response);
    }

    public static NetworkResponse initHttpResponseCodeError(int responseCode) {
        return new NetworkResponse(new Error(Constants.NETWORK_HTTP_RESPONSE_CODE_ERROR, "http response code : " + responseCode));
    }

    public static NetworkResponse initException(String msg) {
        return new NetworkResponse(new Error(Constants.NETWORK_EXCEPTION, msg));
    }

    public static NetworkResponse initNullResponse() {
        return new NetworkResponse(new Error(Constants.NETWORK_RESPONSE_NULL, "network null response"));
    }

    private NetworkResponse(String response) {
        this.response = response;
    }

    private NetworkResponse(Error error) {
        this.error = error;
    }

    public boolean isSuccess() {
        // Success depends only on the body: initSuccessResponse with null or "" gives isSuccess
        // false while getError still returns null.
        return !TextUtils.isEmpty(response);
    }

    public String getResponse() {
        return response;
    }

    public Error getError() {
        return error;
    }

}
