package com.studio.ptd.dholak.helpers;

import android.content.DialogInterface;

// Dialog button listener that cancels the dialog
final class CancelClickListener implements DialogInterface.OnClickListener
{
    /**
     * Cancel, unlike dismiss, also fires the dialog's cancel listener before closing it.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
