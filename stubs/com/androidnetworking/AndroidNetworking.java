/*
 * Stand-in for the Fast Android Networking library (com.androidnetworking), which no registry
 * serves: only the calls this app makes. The HTTP work is handed on to OkHttp; see ANRequest.
 */
package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.common.ANRequest;

public class AndroidNetworking {

    /** Nothing to set up: requests work with or without this call. */
    public static void initialize(Context context) {
    }

    public static ANRequest.Builder get(String url) {
        return new ANRequest.Builder(url, false);
    }

    /** A POST whose body parameters are sent as form fields. */
    public static ANRequest.Builder post(String url) {
        return new ANRequest.Builder(url, true);
    }
}
