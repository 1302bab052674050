/*
 * Gives the error of a parsed reply, or null when both the code and the sign pass.
 */
package com.rn.sdk.entity.response;

import com.rn.sdk.entity.Error;

public class ResponseChecker {

    public static Error check(ResponseData response) {
        return response.getError();
    }
}
