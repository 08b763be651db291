/*
 * Stand-in for the Google Mobile Ads SDK class of the same name: it serves no ads. Only the
 * members the app calls exist.
 */
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
