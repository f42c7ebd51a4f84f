// Stand-in for RxEasyHttp's com.zhouyou.http.exception.ApiException (the library has no served version):
// the one error type every request reports; code is the server's error code, else the HTTP status, else a local code.
package com.zhouyou.http.exception;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

public class ApiException extends Exception {
    private final int code;
    private String displayMessage;

    public ApiException(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
        this.displayMessage = throwable.getMessage();
    }

    public int getCode() {
        return code;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

    public void setDisplayMessage(String displayMessage) {
        this.displayMessage = displayMessage;
    }

    @Override
    public String getMessage() {
        return displayMessage;
    }

    public static ApiException handleException(Throwable e) {
        if (e instanceof ApiException) {
            return (ApiException) e;
        }
        int code = ERROR.UNKNOWN;
        if (e instanceof SocketTimeoutException) {
            code = ERROR.TIMEOUT_ERROR;
        } else if (e instanceof SSLException) {
            code = ERROR.SSL_ERROR;
        } else if (e instanceof UnknownHostException || e instanceof ConnectException || e instanceof IOException) {
            code = ERROR.NETWORD_ERROR;
        } else if (e instanceof com.google.gson.JsonParseException) {
            code = ERROR.PARSE_ERROR;
        }
        return new ApiException(e, code);
    }

    /** Local error codes (the library's values). */
    public static final class ERROR {
        public static final int UNKNOWN = 1000;
        public static final int PARSE_ERROR = 1001;
        public static final int NETWORD_ERROR = 1002;
        public static final int HTTP_ERROR = 1003;
        public static final int SSL_ERROR = 1005;
        public static final int TIMEOUT_ERROR = 1006;
    }
}
