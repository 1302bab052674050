package com.rn.sdk.entity;

/**
 * An error code with its message, from the network, the server or the SDK itself. Not a
 * Throwable.
 */
public class Error {

    private int code;
    private String msg;

    public Error(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "Error [code=" + code + ", msg=" + msg + "]";
    }

}
