// Stand-in for the ad SDK's AdListener (the ads SDK is not served here): onAdClosed() tells that
// an ad was closed.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
