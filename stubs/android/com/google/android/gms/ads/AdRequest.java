/*
 * Stand-in for the ad service's request (com.google.android.gms.ads.AdRequest), compiled with
 * the app: holds nothing; only new AdRequest.Builder().build() is used.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
