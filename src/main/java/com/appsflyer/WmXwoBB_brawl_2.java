package com.appsflyer;

public class WmXwoBB_brawl_2 {
    @annotations.SerializedName("")
    public String id;

    @annotations.SerializedName("")
    public String orderId;
}
