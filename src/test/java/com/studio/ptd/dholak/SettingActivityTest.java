/*
 * Checks that SettingActivity shows and saves the per-pad notes MainActivity plays. openSettings
 * presses effects on a running MainActivity, pauses it as leaving the screen would, and builds
 * SettingActivity from the intent it started. Spinner n (1-16) maps to spinnerIdsFirst for 1-8 and
 * spinnerIdsSecond for 9-16, and DholakPreferences key_node_n links the spinner to the board; for
 * example, key_node_2 sets spinner 2.
 */
package com.studio.ptd.dholak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.studio.ptd.dholak.playboard.BoardLayout;
import com.studio.ptd.dholak.settings.NodeTables;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Kept as a controller so tests can pause and resume MainActivity around the settings screen.
     */
    private final ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();

    private ActivityController<SettingActivity> openSettings() {
        main.get().effectsButton.performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        main.pause();
        return Robolectric.buildActivity(SettingActivity.class, intent).setup();
    }

    private Spinner spinner(SettingActivity settings, int number) {
        // For example, number 12 reads spinnerIdsSecond[3].
        return settings.findViewById(number <= 8 ? NodeTables.spinnerIdsFirst[number - 1]
                : NodeTables.spinnerIdsSecond[number - 9]);
    }

    @Test
    public void spinnersShowStoredNotesAndUpSavesThemForTheBoard() {
        // Stored before the settings open, so spinner 2 must start at index 7 (G4) while the
        // others show their defaults.
        main.get().getSharedPreferences("DholakPreferences", 0).edit().putInt("key_node_2", 7).apply();
        SettingActivity settings = openSettings().get();
        assertTrue((settings.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals("G4", spinner(settings, 2).getSelectedItem());
        for (int i = 0; i < 8; i++) {
            if (i != 1) {
                assertEquals(NodeTables.pattern[i], spinner(settings, i + 1).getSelectedItemPosition());
            }
            assertEquals(NodeTables.altPattern[i], spinner(settings, i + 9).getSelectedItemPosition());
        }
        assertEquals("F#5", spinner(settings, 16).getSelectedItem());

        // Choosing index 11 (B5) on spinner 16 and pressing up finishes the screen; the resumed
        // board must then show B5 on pad 15 and play note_b5.
        spinner(settings, 16).setSelection(11);
        assertTrue(shadowOf(settings).clickMenuItem(android.R.id.home));
        assertTrue(settings.isFinishing());
        main.resume();
        assertEquals("B5", ((TextView) main.get().findViewById(R.id.tvNote16)).getText().toString());
        BoardLayout board = main.get().findViewById(R.id.boardLayout);
        // A single pointer at the bottom-right pixel hits pad 15.
        board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, board.getWidth() - 1,
                board.getHeight() - 1, 0));
        SoundPool soundPool = ReflectionHelpers.getField(main.get(), "soundPool");
        assertTrue(shadowOf(soundPool).wasResourcePlayed(R.raw.note_b5));
    }

    @Test
    public void leavingWithBackSavesTheChange() {
        ActivityController<SettingActivity> settings = openSettings();
        spinner(settings.get(), 1).setSelection(3);
        settings.get().onBackPressed();
        settings.pause();
        // The value is read after pause, so back followed by pause has stored index 3 by then.
        assertEquals(3, main.get().getSharedPreferences("DholakPreferences", 0).getInt("key_node_1", -1));
    }
}
