package com.friendtimes.http.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Stand-in for the maker's HTTP library's callback: the body of a successful response, or the
 * error of a failed request (call may be null when no call was made).
 */
public abstract class StringCallback {

    public abstract void onResponse(String result);

    /** The request failed before a response came. */
    public void onError(Call call, Exception e) {
    }

    /** The server answered with an error status. */
    public void onError(Call call, Response response, Exception e) {
    }
}
