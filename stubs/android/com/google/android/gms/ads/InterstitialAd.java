/*
 * Stand-in for the ad service's full-screen ad (com.google.android.gms.ads.InterstitialAd),
 * compiled with the app: no ad ever loads, so isLoaded() is always false.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
