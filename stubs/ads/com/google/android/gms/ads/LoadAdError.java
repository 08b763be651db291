/*
 * Stand-in for the Google Mobile Ads SDK class of the same name: it serves no ads. Only the
 * members the app calls exist.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    /** The message of every load failure of the stand-in. */
    public static final String NO_AD = "No ad: stand-in SDK";

    public LoadAdError(String message) {
        super(message);
    }
}
