/*
 * Pairs a subscription id with its expiry time as a long.
 */
package com.appsflyer;

public class SubscriptionExpiry {
    @annotations.SerializedName("")
    public String id;

    @annotations.SerializedName("")
    public long expireTime;
}
