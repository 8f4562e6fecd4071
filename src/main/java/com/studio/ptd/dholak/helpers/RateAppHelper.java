package com.studio.ptd.dholak.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens this app's page in the store, or asks first when the user came from the menu.
 */
public final class RateAppHelper {

    /**
     * Ends with a slash, so paths such as details?id=... can be appended directly.
     */
    static final String WEB_STORE = "https://play.google.com/store/apps/";

    /**
     * Opens market://PATH in the store app, or the store's web page when no store app handles it.
     */
    static void openStore(Context context, String path) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + path)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(WEB_STORE + path)));
        }
    }

    public static void rateApp(Context context) {
        openStore(context, "details?id=" + context.getPackageName());
    }

    // The back-key dialog has already asked, so the store page opens at once.
    public static void rateFromDialog(Activity activity) {
        rateApp(activity);
    }

    public static void rateFromMenu(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Rate This App")
                .setMessage("Do you want to rate app?")
                .setPositiveButton("Rate App", new RateClickListener(activity))
                .setNegativeButton("Cancel", new CancelClickListener())
                .show();
    }
}
