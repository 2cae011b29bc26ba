/*
 * Defines a fixed set of public string constants, each computed by StringDecoder.decode when the
 * class first loads, for other code to use as names for stored values.
 */
package com.appsflyer;

import decoder.StringDecoder;

/**
 * Every field is static final, so each decode call runs once at class initialization and later
 * reads return the cached string without decoding again.
 */
public class StorageKeys {

    public static final String urlsWeightKey = StringDecoder.decode(new byte[]{}, "");

    public static final String idfaKey = StringDecoder.decode(new byte[]{}, "");

    public static final String fileConfKey = StringDecoder.decode(new byte[]{}, "");


    public static final String iapConsumedOrderSetKey = StringDecoder.decode(new byte[]{}, "");

    public static final String gameSettingsFileKey = StringDecoder.decode(new byte[]{}, "");

    public static final String msgIapVerifyTokenKey = StringDecoder.decode(new byte[]{}, "");

    public static final String msgIapVerifyTokenMm2Key = StringDecoder.decode(new byte[]{}, "");

    public static final String userStuffTurnKey = StringDecoder.decode(new byte[]{}, "");

    public static final String emptyKey = StringDecoder.decode(new byte[]{}, "");

    public static final String ipCountryKey = StringDecoder.decode(new byte[]{}, "");

    public static final String mm2FileConfKey = StringDecoder.decode(new byte[]{}, "");

    public static final String firstLauncherKey = StringDecoder.decode(new byte[]{}, "");

    public static final String appLaunchTimeKey = StringDecoder.decode(new byte[]{}, "");

    public static final String installReferrerKey = StringDecoder.decode(new byte[]{}, "");

    public static final String appSdkConfigKey = StringDecoder.decode(new byte[]{}, "");

}
