/*
 * Stand-in for Fast Android Networking's request (see AndroidNetworking). OkHttp runs the call on
 * its own threads; the parsed JSON, or an ANError for a failed call, an HTTP error status or a body
 * that is not the JSON asked for, is delivered on the main thread.
 */
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.function.Consumer;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ANRequest {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Request request;

    private ANRequest(Request request) {
        this.request = request;
    }

    public void getAsJSONArray(final JSONArrayRequestListener listener) {
        execute(body -> {
            JSONArray array = new JSONArray(body);
            return () -> listener.onResponse(array);
        }, listener::onError);
    }

    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        execute(body -> {
            JSONObject object = new JSONObject(body);
            return () -> listener.onResponse(object);
        }, listener::onError);
    }

    /** Parses a body into the listener's call; throws if the body is not that JSON. */
    private interface Parser {
        Runnable parse(String body) throws JSONException;
    }

    private void execute(final Parser parser, final Consumer<ANError> onError) {
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onMain(() -> onError.accept(new ANError("connectionError", e)));
            }

            @Override
            public void onResponse(Call call, Response response) {
                Runnable delivery;
                try (Response r = response) {
                    String body = r.body().string();
                    delivery = r.isSuccessful() ? parser.parse(body)
                            : () -> onError.accept(new ANError("responseFromServerError " + r.code() + ": " + body, null));
                } catch (IOException | JSONException e) {
                    delivery = () -> onError.accept(new ANError("parseError", e));
                }
                onMain(delivery);
            }
        });
    }

    private static void onMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static class Builder {
        private final String url;
        private final boolean post;
        private final FormBody.Builder form = new FormBody.Builder();

        public Builder(String url, boolean post) {
            this.url = url;
            this.post = post;
        }

        /** A null value is sent as an empty field. */
        public Builder addBodyParameter(String key, String value) {
            form.add(key, value == null ? "" : value);
            return this;
        }

        /** Kept for the caller's sake: OkHttp has no request priorities. */
        public Builder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            Request.Builder request = new Request.Builder().url(url);
            if (post) {
                request.post(form.build());
            }
            return new ANRequest(request.build());
        }
    }
}
