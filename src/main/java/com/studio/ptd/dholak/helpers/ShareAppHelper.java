/*
 * Puts the web store link for this package (ending details?id=com.studio.ptd.dholak) into a
 * plain-text send intent, and lets the user pick the receiving app from a chooser.
 */
package com.studio.ptd.dholak.helpers;

import android.app.Activity;
import android.content.Intent;

/**
 * Shares the app's store link as plain text through a chooser.
 */
public final class ShareAppHelper {

    public static void shareApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT,
                RateAppHelper.WEB_STORE + "details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, "Share app"));
    }
}
