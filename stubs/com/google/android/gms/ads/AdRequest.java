package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' ad request (the SDK is not served here). */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
