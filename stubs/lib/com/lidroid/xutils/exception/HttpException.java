package com.lidroid.xutils.exception;

import java.io.IOException;

/**
 * Stand-in (see HttpUtils): a failed request.
 */
public class HttpException extends IOException {
    public HttpException(String message) {
        super(message);
    }
}
