package com.applovin.mediation;

/** Stand-in for AppLovin MAX's reward (see MaxAd): what the user earned by watching. */
public class MaxReward {
}
