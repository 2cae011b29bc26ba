package com.appsflyer;

public class EvlDNol_brawl_2 {
    @annotations.SerializedName("")
    public String id;

    @annotations.SerializedName("")
    public long expireTime;
}
