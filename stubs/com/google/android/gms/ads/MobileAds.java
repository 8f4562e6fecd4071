// Stand-in for the ad SDK's MobileAds (no ad service is reached here): initialize only logs.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class MobileAds {
    public static void initialize(Context context, String appId) {
        // Only logs here, while the SDK starts its services.
        Log.i("Ads", "initialized " + appId);
    }
}
