/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: why a request failed (an
 * unreachable server or an HTTP status of 300 or more). Written from the app's callers.
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    private static final long serialVersionUID = 1L;

    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
