package com.lidroid.xutils.http;

/**
 * Stand-in (see HttpUtils): what a finished request gives back.
 */
public class ResponseInfo<T> {
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
