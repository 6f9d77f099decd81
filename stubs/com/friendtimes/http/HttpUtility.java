/*
 * Both execute overloads end in one enqueue; the shorter one sends no headers, a non-2xx status
 * reaches the three-argument onError, and a network or body-read failure reaches the two-argument
 * one.
 */
package com.friendtimes.http;

import com.friendtimes.http.callback.StringCallback;
import com.friendtimes.http.config.HttpMethod;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the maker's HTTP library: sends the params as a form through OkHttp and answers
 * the callback from OkHttp's thread.
 */
public final class HttpUtility {

    private static final HttpUtility INSTANCE = new HttpUtility();

    private final OkHttpClient client = new OkHttpClient();

    private HttpUtility() {
    }

    public static HttpUtility getInstance() {
        return INSTANCE;
    }

    public void execute(HttpMethod method, String url, Map<String, ?> params, StringCallback callback) {
        execute(method, url, params, Collections.emptyMap(), callback);
    }

    /** A null value is sent as "". */
    public void execute(HttpMethod method, String url, Map<String, ?> params, Map<String, String> headers,
                        StringCallback callback) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            params.forEach((key, value) -> form.add(key, value == null ? "" : String.valueOf(value)));
        }
        Request.Builder request = new Request.Builder().url(url).method(method.name(), form.build());
        headers.forEach(request::addHeader);
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onError(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    String body = r.body().string();
                    if (r.isSuccessful()) {
                        callback.onResponse(body);
                    } else {
                        callback.onError(call, r, new IOException("HTTP " + r.code()));
                    }
                } catch (IOException e) {
                    callback.onError(call, e);
                }
            }
        });
    }
}
