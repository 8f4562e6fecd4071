/*
 * Asks the owning activity to load a fresh interstitial whenever the shown one is closed.
 */
package com.studio.ptd.dholak;

import com.google.android.gms.ads.AdListener;

class AdCloseListener extends AdListener {

    final MainActivity activity;

    AdCloseListener(MainActivity mainActivity)
    {
        activity = mainActivity;
    }

    @Override
    public void onAdClosed() {
        activity.requestAd();
    }
}
