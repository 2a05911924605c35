package com.jz.jzlive.common.http.exception;

/**
 * A reply whose code is not SUCCESS, with the server's code and message.
 */
public class ServerException extends RuntimeException {
    /**
     * Callers can branch on code; msg is also the exception message.
     */
    public int code;
    public String msg;

    public ServerException(int code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }
}
