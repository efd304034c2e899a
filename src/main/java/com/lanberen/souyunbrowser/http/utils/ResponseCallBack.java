package com.lanberen.souyunbrowser.http.utils;

/**
 * Answer of one {@link HttpUtil} call, delivered on the main thread after the call returns.
 */
public interface ResponseCallBack {

    /** The response body (the JSON envelope {ret, msg, data}). */
    void onSuccess(String body);

    /** Why no body came back (no connection, HTTP error). */
    void onFailure(String text);
}
