/*
 * Routes clicks in the marketing popup menu to the more-apps, rate and share helpers, passing the
 * activity along. Each matched item returns true to mark the click handled; any other item returns
 * false so the menu can handle it further.
 */
package com.studio.ptd.dholak;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.studio.ptd.dholak.helpers.MoreAppHelper;
import com.studio.ptd.dholak.helpers.RateAppHelper;
import com.studio.ptd.dholak.helpers.ShareAppHelper;

class MenuItemListener implements PopupMenu.OnMenuItemClickListener{

    final MainActivity activity;

    MenuItemListener(MainActivity mainActivity)
    {
        activity = mainActivity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.itemMoreApp){
            MoreAppHelper.showMoreApps(activity);
            return true;
        }

        if (item.getItemId() == R.id.itemRateApp){
            RateAppHelper.rateFromMenu(activity);
            return true;
        }

        if (item.getItemId() == R.id.itemShareApp){
            ShareAppHelper.shareApp(activity);
            return true;
        }

        return false;
    }
}
