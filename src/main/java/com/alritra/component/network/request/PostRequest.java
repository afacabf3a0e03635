/*
 * Built with an OkHttpClient and a URL and given a body by upJson, then excute enqueues one call
 * and reports through SimpleResponse. Without upJson the body is the empty JSON object. A URL that
 * OkHttp rejects fails at once on the caller's thread with code -1; network failures also give -1;
 * HTTP errors and unreadable bodies carry the HTTP status; a result code other than 0 carries that
 * code and the result's info.
 */
package com.alritra.component.network.request;

import com.alritra.component.network.exception.ApiException;
import com.alritra.component.network.response.SimpleResponse;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * An asynchronous JSON POST. The server answers in the envelope {"result":{"code":0,...}}:
 * onSuccess gets the result object's text when code is 0, onError gets anything else. Answers
 * arrive on OkHttp's thread, never on the caller's looper.
 */
public class PostRequest {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private final OkHttpClient client;
    private final String url;
    private String json = "{}";

    public PostRequest(OkHttpClient client, String url) {
        this.client = client;
        this.url = url;
    }

    public PostRequest upJson(String json) {
        this.json = json;
        return this;
    }

    public void excute(final SimpleResponse<String> response) {
        Request request;
        try {
            // Request.Builder.url throws IllegalArgumentException for a malformed URL; catching it
            // turns that into onError instead of an exception thrown to the caller.
            request = new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build();
        } catch (IllegalArgumentException e) {
            response.onError(new ApiException(-1, "Bad url: " + url));
            return;
        }
        // enqueue runs the call on OkHttp's dispatcher, and both callbacks run on its threads.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // getMessage may be null; String.valueOf turns that into the text "null".
                response.onError(new ApiException(-1, String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response httpResponse) {
                ApiException error;
                try {
                    // The body can be read only once; it is read here and the response closed in
                    // finally, whichever branch runs.
                    String body = httpResponse.body() == null ? "" : httpResponse.body().string();
                    // A body that isn't a JSON object throws and lands in the catch, with the HTTP
                    // status as code.
                    JSONObject result = new JSONObject(body).optJSONObject("result");
                    // A non-2xx status or a missing result object fails with the HTTP status and
                    // the raw body as message.
                    if (!httpResponse.isSuccessful() || result == null) {
                        error = new ApiException(httpResponse.code(), body);
                    } else if (result.optInt("code", -1) != 0) {
                        error = new ApiException(result.optInt("code", -1), result.optString("info"));
                    } else {
                        // onSuccess runs inside the try: if it throws, the catch wraps that in an
                        // ApiException and onError follows it.
                        response.onSuccess(result.toString());
                        return;
                    }
                } catch (Exception e) {
                    error = new ApiException(httpResponse.code(), String.valueOf(e.getMessage()));
                } finally {
                    httpResponse.close();
                }
                // Reached by every branch except success, after the response is closed.
                response.onError(error);
            }
        });
    }
}
