// Stand-in for the ad SDK's AdListener (the ads SDK is not served here): a() tells that an ad
// was closed.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void a() {
    }
}
