package com.appsflyer.netopt.netopt.listener;

/** Stand-in (see NetOptCtrl): told when the network optimisation turns on or off. */
public interface NetOptListener {
    void onEnable(boolean enabled);
}
