/*
 * Sends the user to the developer's store listing through the store-app-then-web fallback in
 * RateAppHelper.openStore.
 */
package com.studio.ptd.dholak.helpers;

import android.app.Activity;

/**
 * Opens the store's list of the maker's apps.
 */
public final class MoreAppHelper {

    public static void showMoreApps(Activity activity) {
        RateAppHelper.openStore(activity, "developer?id=PTD+Studio");
    }
}
