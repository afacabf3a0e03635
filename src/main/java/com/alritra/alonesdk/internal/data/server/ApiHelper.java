/*
 * Builds requests lazily. getString wraps the shared Api in an ApiAdapter, and each Api call
 * defers building its OkHttp request until subscription, then runs it blocking inside
 * fromCallable. One OkHttpClient and one Api instance serve every call through the INS singleton.
 */
package com.alritra.alonesdk.internal.data.server;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import rx.Observable;

/**
 * The SDK's HTTP calls: a form POST or a GET with the parameters in the query, over OkHttp, run
 * through ApiAdapter (common parameters, io thread, answer on the main thread, retries).
 */
public class ApiHelper {
    private static final ApiHelper INS = new ApiHelper();
    /**
     * One client serves all requests, so connections and threads are shared.
     */
    private final OkHttpClient client = new OkHttpClient();
    private final Api api = new Api() {
        @Override
        public Observable<ResponseBody> post(String url, HashMap<String, String> map) {
            // Built when subscribed, so a bad address (no server set yet) reaches onError.
            return Observable.defer(() -> {
                FormBody.Builder form = new FormBody.Builder();
                if (map != null) {
                    for (Map.Entry<String, String> e : map.entrySet()) {
                        // A null value is sent as an empty form field.
                        form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
                    }
                }
                return call(new Request.Builder().url(url).post(form.build()).build());
            });
        }

        @Override
        public Observable<ResponseBody> get(String url, HashMap<String, String> map) {
            return Observable.defer(() -> {
                // HttpUrl.get throws on an address it cannot parse; inside defer, that throw
                // becomes onError.
                HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
                if (map != null) {
                    for (Map.Entry<String, String> e : map.entrySet()) {
                        // Parameters are added after any query already in url.
                        builder.addQueryParameter(e.getKey(), e.getValue());
                    }
                }
                return call(new Request.Builder().url(builder.build()).build());
            });
        }
    };

    public interface Api {
        Observable<ResponseBody> post(String url, HashMap<String, String> map);

        Observable<ResponseBody> get(String url, HashMap<String, String> map);
    }

    public static ApiHelper get() {
        return INS;
    }

    public Api api() {
        return api;
    }

    /** The body of url's answer: POSTed when isPost, else a GET. */
    public Observable<String> getString(String url, HashMap<String, String> params, boolean isPost) {
        // Each call builds a new adapter and passes the params map along as it is.
        ApiAdapter adapter = ApiAdapter.Builder.anApiAdapter().withMap(params).withUrl(url).withApi(api).build();
        return isPost ? adapter.post() : adapter.get();
    }

    private Observable<ResponseBody> call(Request request) {
        return Observable.fromCallable(() -> {
            try {
                // execute blocks the subscribing thread until the answer arrives; the body is
                // passed on unread, to be read and closed downstream.
                return client.newCall(request).execute().body();
            } catch (IOException e) {
                // Subscribers receive the IOException as the cause of a RuntimeException.
                throw new RuntimeException(e);
            }
        });
    }
}
