package com.appsflyer;

import com.google.gson.Gson;

public class velriTro_2 {

    private static final Gson GSON = new Gson();

    public static Gson Z0kc53r_brawl() {
        return GSON;
    }
}
