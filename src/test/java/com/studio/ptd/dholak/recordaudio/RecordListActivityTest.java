/*
 * Tests RecordListActivity, opened with the intent that MainActivity starts from its my-recordings
 * button, against files placed in Music/Dholak. take creates an empty file and gives it a length
 * in the media shadow, so a tap can play it and idling the looper can run it to its end. Rows are
 * looked up by file name, and icon inflates a fresh row view to read the play or stop drawable the
 * adapter gives now.
 */
package com.studio.ptd.dholak.recordaudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.studio.ptd.dholak.MainActivity;
import com.studio.ptd.dholak.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RecordListActivityTest {

    /**
     * The same Music/Dholak folder that MainActivity's takes are checked against.
     */
    private final File folder =
            new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "Dholak");

    /** Opens the list from the main screen's my-recordings button. */
    private ActivityController<RecordListActivity> openList() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.btnMyRecord).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(RecordListActivity.class, intent).setup();
    }

    private File take(String name, int duration) throws Exception {
        File file = new File(folder, name);
        assertTrue(file.createNewFile());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()),
                new ShadowMediaPlayer.MediaInfo(duration, 0));
        return file;
    }

    private int row(RecordListActivity list, String name) {
        for (int i = 0; i < list.adapter.getCount(); i++) {
            if (list.adapter.getItem(i).getName().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    private void tap(RecordListActivity list, int row) {
        // Clicks the row with a null view, using the row as both position and id.
        list.listView.performItemClick(null, row, row);
    }

    /** The icon that the row shows now: play or stop. */
    private int icon(RecordListActivity list, int row) {
        ImageView icon = list.adapter.getView(row, null, list.listView).findViewById(R.id.imgPlay);
        return shadowOf(icon.getBackground()).getCreatedFromResId();
    }

    @Test
    public void listsTakesAndPlaysOneAtATime() throws Exception {
        // mkdirs must succeed, so the folder is new for this test.
        assertTrue(folder.mkdirs());
        take("DHOLAK_1.3gp", 1000);
        take("DHOLAK_2.3gp", 5000);
        // Only the two .3gp takes become rows; notes.txt is left out.
        assertTrue(new File(folder, "notes.txt").createNewFile());
        ActivityController<RecordListActivity> controller = openList();
        RecordListActivity list = controller.get();
        assertEquals(folder.getPath(), ((TextView) list.findViewById(R.id.tvDirectory)).getText().toString());
        assertEquals(2, list.adapter.getCount());
        int first = row(list, "DHOLAK_1.3gp");
        int second = row(list, "DHOLAK_2.3gp");
        assertTrue(first >= 0 && second >= 0);

        // The first tap plays and shows stop; a second tap on the same row stops the take and
        // clears player.
        tap(list, first);
        assertTrue(list.player.isPlaying());
        assertEquals(R.drawable.stop, icon(list, first));
        tap(list, first);
        assertNull(list.player);
        assertEquals(R.drawable.play, icon(list, first));

        tap(list, first);
        // Tapping another row while one plays switches over, and the first row shows play again.
        tap(list, second);
        assertEquals(R.drawable.play, icon(list, first));
        assertEquals(R.drawable.stop, icon(list, second));
        // Six seconds passes the 5000 ms take, so completion restores the play icon and sets
        // playingIndex to -1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(R.drawable.play, icon(list, second));
        assertEquals(-1, list.playingIndex);

        tap(list, first);
        // Pausing stops the playback and restores the row's icon.
        controller.pause();
        assertNull(list.player);
        assertEquals(R.drawable.play, icon(list, first));
        assertTrue(shadowOf(list).clickMenuItem(android.R.id.home));
        assertTrue(list.isFinishing());
    }

    @Test
    public void anUnreadableFolderIsReported() throws Exception {
        folder.getParentFile().mkdirs();
        // A plain file named Dholak where the folder should be cannot be listed, so a toast
        // appears and no adapter is set.
        assertTrue(folder.createNewFile());
        RecordListActivity list = openList().get();
        assertEquals("Unable to open record folder", ShadowToast.getTextOfLatestToast());
        assertNull(list.listView.getAdapter());
    }
}
