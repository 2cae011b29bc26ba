package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' error (see AdRequest). */
public class AdError {
    private final String message;

    /**
     * Google Mobile Ads' AdError takes a code, message and domain; this stub keeps only the
     * message.
     */
    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
