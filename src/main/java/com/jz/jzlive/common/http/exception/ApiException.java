/*
 * Unchecked exception that wraps a cause with a numeric code; the constructor leaves msg null.
 */
package com.jz.jzlive.common.http.exception;

public class ApiException extends RuntimeException {
    public int code;
    public String msg;

    public ApiException(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
    }
}
