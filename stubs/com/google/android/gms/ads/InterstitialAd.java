// Stand-in for the ad SDK's interstitial (no ad service is reached here): loadAd makes an ad
// ready at once, isLoaded() tells whether one is ready, and show() shows it, which with no real
// ad closes at once and tells the listener through onAdClosed(). Each step is logged under the
// tag "Ads".
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        // The ad is ready at once here; the SDK loads it asynchronously.
        loaded = true;
        Log.i("Ads", "interstitial " + adUnitId + " loaded for " + request.testDevice);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        Log.i("Ads", "interstitial " + adUnitId + " shown");
        // Closes at once here, while the SDK calls onAdClosed only when the user dismisses the ad.
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
