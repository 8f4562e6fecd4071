/*
 * Backs the Rate App button of the dialog in RateAppHelper.rateFromMenu, so confirming opens this
 * app's store page; the context is kept only to reach rateApp later.
 */
package com.studio.ptd.dholak.helpers;

import android.content.Context;
import android.content.DialogInterface;

// Dialog button listener that hands its context to RateAppHelper
final class RateClickListener implements DialogInterface.OnClickListener
{
    final Context context;

    RateClickListener(Context context)
    {
        this.context = context;
    }

    /**
     * Every button given this listener calls RateAppHelper.rateApp with the context supplied at
     * construction.
     */
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        RateAppHelper.rateApp(context);
    }
}
