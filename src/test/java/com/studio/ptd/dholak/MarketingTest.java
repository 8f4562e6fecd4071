/*
 * Drives the marketing menu, the back-key rating dialog and the ads of MainActivity under
 * Robolectric. Started intents and dialogs are read back from shadows, and each startedUri call
 * consumes the next started intent, so checks must follow the order of the clicks. The ads classes
 * used here log each step under the tag Ads, and adLogs counts those lines to tell how many ads
 * were loaded and shown.
 */
package com.studio.ptd.dholak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.PopupMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class MarketingTest {

    /**
     * The store-app link for this package, which RateAppHelper.rateApp tries first.
     */
    private static final String STORE_PAGE = "market://details?id=com.studio.ptd.dholak";

    private final MainActivity activity = Robolectric.setupActivity(MainActivity.class);

    /**
     * Clicks the marketing button, then calls the popup's item listener directly with the chosen
     * item.
     */
    private void chooseFromMenu(int itemId) {
        activity.marketingButton.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(shadowOf(popup).isShowing());
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
    }

    /**
     * After the click the main looper is idled, so the queued dismissal runs before isShowing is
     * checked.
     */
    private void clickDialogButton(int which) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    private String startedUri() {
        // Pops the next started intent; it throws a NullPointerException when nothing was started.
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    private int adLogs(String word) {
        // Log lines add up over a test, so counts include everything since start-up.
        return (int) ShadowLog.getLogsForTag("Ads").stream().filter(item -> item.msg.contains(word)).count();
    }

    @Test
    public void marketingMenuOpensMoreAppsRatesAndShares() {
        chooseFromMenu(R.id.itemMoreApp);
        assertEquals("market://developer?id=PTD+Studio", startedUri());

        chooseFromMenu(R.id.itemRateApp);
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        // Cancel starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        chooseFromMenu(R.id.itemRateApp);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(STORE_PAGE, startedUri());

        chooseFromMenu(R.id.itemShareApp);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.studio.ptd.dholak"));
    }

    @Test
    public void backAsksForARatingUntilTheAppIsRated() {
        // The first back press shows the rating dialog instead of finishing. Rate stores
        // key_rated_app as true and opens the store page, so the next back press finishes at once.
        activity.onBackPressed();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertFalse(activity.isFinishing());
        assertTrue(activity.getSharedPreferences("DholakPreferences", 0).getBoolean("key_rated_app", false));
        assertEquals(STORE_PAGE, startedUri());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noThanksClosesTheDialogAndTheApp() {
        activity.onBackPressed();
        // No thanks finishes the app without storing key_rated_app.
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
        assertFalse(activity.getSharedPreferences("DholakPreferences", 0).getBoolean("key_rated_app", false));
    }

    @Test
    public void bannerLoadsAndTheSettingsButtonShowsAboutOneInterstitialInThree() {
        // Start-up loads one banner and one interstitial.
        assertEquals(1, adLogs("banner loaded"));
        assertEquals(1, adLogs("interstitial YOUR_AD_UNIT_ID loaded"));
        // Each of the thirty presses starts SettingActivity; an interstitial shows on only some of
        // them, so the shown count must be strictly between 0 and 30.
        for (int i = 0; i < 30; i++) {
            activity.effectsButton.performClick();
            assertEquals(SettingActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        int shown = adLogs("shown");
        assertTrue("shown " + shown, shown > 0 && shown < 30);
        // Each close loads the next one.
        assertEquals(1 + shown, adLogs("interstitial YOUR_AD_UNIT_ID loaded"));
    }
}
