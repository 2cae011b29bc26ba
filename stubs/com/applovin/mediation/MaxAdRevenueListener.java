package com.applovin.mediation;

/** Stand-in for AppLovin MAX's revenue listener (see MaxAd). */
public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
