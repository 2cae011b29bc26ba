package com.appsflyer;

public class WmXwoBB_brawl_2 {
    @sbxo8ls_brawl.elviBex_2("")
    public String id;

    @sbxo8ls_brawl.elviBex_2("")
    public String orderId;
}
