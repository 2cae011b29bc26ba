/*
 * Shares one Gson instance, built once with default settings, across all callers.
 */
package com.appsflyer;

import com.google.gson.Gson;

public class GsonProvider {

    private static final Gson GSON = new Gson();

    public static Gson gson() {
        return GSON;
    }
}
