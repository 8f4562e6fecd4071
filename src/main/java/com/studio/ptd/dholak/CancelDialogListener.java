/*
 * Handles the negative button of the back-press rate dialog: it cancels the dialog and then
 * finishes the activity.
 */
package com.studio.ptd.dholak;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    CancelDialogListener(MainActivity mainActivity)
    {
        activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        activity.finish();
    }
}
