/*
 * Handles the rate dialog's positive button. It stores key_rated_app as true before opening the
 * rating flow, so onBackPressed stops showing the dialog and lets back leave. apply writes to disk
 * in the background.
 */
package com.studio.ptd.dholak;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.studio.ptd.dholak.helpers.RateAppHelper;

class RateDialogListener implements DialogInterface.OnClickListener {

    final MainActivity activity;
    final SharedPreferences.Editor editor;

    RateDialogListener(MainActivity mainActivity, SharedPreferences.Editor e)
    {
        activity = mainActivity;
        editor = e;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        editor.putBoolean("key_rated_app", true);
        editor.apply();
        RateAppHelper.rateFromDialog(activity);
    }
}
