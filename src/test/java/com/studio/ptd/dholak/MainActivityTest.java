/*
 * Drives MainActivity under Robolectric: each test gets its own created, started and resumed
 * activity, presses its buttons, sends multi-touch events to the board, and checks sounds through
 * the SoundPool shadow and results through the recorder, the player and toasts. Pads are numbered
 * 0-15 row by row over a 4x4 grid; pads 0-7 take their note from pattern and pads 8-15 from
 * altPattern. The private fields soundPool and recorder are read by reflection, and the other
 * fields are read directly.
 */
package com.studio.ptd.dholak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.studio.ptd.dholak.playboard.BoardLayout;
import com.studio.ptd.dholak.settings.NodeTables;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * setup() runs create, start, post-create, resume and visible, so the board has a size by the
     * time pad() divides it. The controller is kept so tests can pause and resume the activity.
     */
    private final ActivityController<MainActivity> controller =
            Robolectric.buildActivity(MainActivity.class).setup();
    private final MainActivity activity = controller.get();
    /**
     * Field initialisers run in order and JUnit builds a new instance for each test, so activity
     * and board always come from this test's own controller.
     */
    private final BoardLayout board = activity.findViewById(R.id.boardLayout);

    private String caption(int pad) {
        // The pad number (0-15) indexes NodeTables.noteTextIds to find that pad's caption view.
        return ((TextView) activity.findViewById(NodeTables.noteTextIds[pad])).getText().toString();
    }

    /** How often pad (0-15) sounded its default note. */
    private int plays(int pad) {
        TypedArray notes = activity.getResources().obtainTypedArray(R.array.notes);
        // Pads 0-7 use note index pattern[pad]; pads 8-15 use altPattern[pad - 8] + 12, so pad 9,
        // for example, reads notes[altPattern[1] + 12].
        int note = notes.getResourceId(pad < 8 ? NodeTables.pattern[pad] : NodeTables.altPattern[pad - 8] + 12, -1);
        notes.recycle();
        SoundPool soundPool = ReflectionHelpers.getField(activity, "soundPool");
        // Counts every playback of that resource since the activity started, so counts add up over
        // a test.
        return shadowOf(soundPool).getResourcePlaybacks(note).size();
    }

    /** Sends a touch to the board; each point is {pointer id, x, y}, and index picks the acting one. */
    private void touch(int action, int index, float[]... points) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[points.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[points.length];
        for (int i = 0; i < points.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = (int) points[i][0];
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[i][1];
            coords[i].y = points[i][2];
        }
        // The pointer index is shifted into the action bits, so ACTION_POINTER_DOWN with index 1
        // acts on the second array entry. Both times are 0; the trailing arguments are metaState
        // 0, buttonState 0, x and y precision 1, and deviceId, edgeFlags, source and flags 0.
        MotionEvent event = MotionEvent.obtain(0, 0, action | (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                points.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        board.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The centre of pad (0-15) for pointer id. */
    private float[] pad(int id, int pad) {
        // Column is pad % 4 and row is pad / 4; for example, pad 6 on a 400x400 board is column 2,
        // row 1, with its centre at (250, 150).
        return new float[]{id, (pad % 4 + 0.5f) * board.getWidth() / 4, (pad / 4 + 0.5f) * board.getHeight() / 4};
    }

    private static void assertEnabled(boolean enabled, View... controls) {
        for (View control : controls) {
            assertEquals(enabled, control.isEnabled());
        }
    }

    private void record() {
        // Grants both permissions first, so the click starts recording instead of asking for them.
        shadowOf(activity.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        activity.recordButton.performClick();
    }

    @Test
    public void startShowsTheBoardWithDefaultCaptions() {
        String[] first = activity.getResources().getStringArray(R.array.data_spinner_1);
        String[] second = activity.getResources().getStringArray(R.array.data_spinner_2);
        for (int i = 0; i < 8; i++) {
            assertEquals(first[NodeTables.pattern[i]], caption(i));
            assertEquals(second[NodeTables.altPattern[i]], caption(i + 8));
        }
        // Play starts disabled, before any take exists.
        assertFalse(activity.playButton.isEnabled());
    }

    @Test
    public void touchPlaysTheTouchedPad() {
        touch(MotionEvent.ACTION_DOWN, 0, pad(0, 6));
        assertEquals(1, plays(6));
        // Pad 6 is at row 1, column 2; its neighbours 2, 5, 7 and 10 must stay silent.
        assertEquals(0, plays(5) + plays(7) + plays(2) + plays(10));
    }

    @Test
    public void pointsMapToPadsAndEdgesAreClamped() {
        // The bottom-right pixel falls in column 3, row 3, which is pad 15.
        touch(MotionEvent.ACTION_DOWN, 0, new float[]{0, board.getWidth() - 1, board.getHeight() - 1});
        // Lifting frees the pad, so the next press on it sounds again.
        touch(MotionEvent.ACTION_UP, 0, new float[]{0, board.getWidth() - 1, board.getHeight() - 1});
        assertEquals(1, plays(15));
        // Below the board: the row is clamped to the last pad.
        touch(MotionEvent.ACTION_DOWN, 0, new float[]{0, board.getWidth() - 1, board.getHeight() * 2});
        touch(MotionEvent.ACTION_UP, 0, new float[]{0, board.getWidth() - 1, board.getHeight() * 2});
        // y = 2 × height would be row 8; after clamping it is row 3, so pad 15 sounds a second
        // time.
        assertEquals(2, plays(15));
        // Right of the board: nothing sounds.
        touch(MotionEvent.ACTION_DOWN, 0, new float[]{0, board.getWidth() + 1, 1});
        touch(MotionEvent.ACTION_UP, 0, new float[]{0, board.getWidth() + 1, 1});
        // x = width + 1 gives column 4, and row 0 column 4 would compute as index 4 (0 * 4 + 4),
        // which is why pad 4 is checked along with pad 3.
        assertEquals(0, plays(3) + plays(4));
        // A finger sliding off the right edge keeps its pad and wraps onto no other row.
        touch(MotionEvent.ACTION_DOWN, 0, pad(0, 3));
        touch(MotionEvent.ACTION_MOVE, 0, new float[]{0, board.getWidth() + 1, pad(0, 3)[2]});
        // The move lands on the same column 4, row 0, so computed index 4 must not sound.
        assertEquals(0, plays(4));
    }

    @Test
    public void heldPadsSlidesLiftsAndSeveralFingers() {
        touch(MotionEvent.ACTION_DOWN, 0, pad(0, 0));
        // A second finger on the held pad does not sound it again; on another pad it plays that one.
        touch(MotionEvent.ACTION_POINTER_DOWN, 1, pad(0, 0), pad(1, 0));
        touch(MotionEvent.ACTION_POINTER_UP, 1, pad(0, 0), pad(1, 0));
        // Still one playback, because the second finger on pad 0 played nothing.
        assertEquals(1, plays(0));
        // Pointer 1 stays on pad 9 until it is lifted later in the test.
        touch(MotionEvent.ACTION_POINTER_DOWN, 1, pad(0, 0), pad(1, 9));
        assertEquals(1, plays(9));
        // Sliding onto a held pad keeps the finger where it is; onto a free pad plays it.
        touch(MotionEvent.ACTION_MOVE, 0, pad(0, 9), pad(1, 9));
        // The count stays at 1, because pad 9's only playback is pointer 1's press.
        assertEquals(1, plays(9));
        touch(MotionEvent.ACTION_MOVE, 0, pad(0, 1), pad(1, 9));
        assertEquals(1, plays(1));
        // The slide freed pad 0; lifting the second finger frees pad 9.
        touch(MotionEvent.ACTION_POINTER_DOWN, 2, pad(0, 1), pad(1, 9), pad(2, 0));
        // Pointer 2 on the freed pad 0 gives its second playback.
        assertEquals(2, plays(0));
        touch(MotionEvent.ACTION_POINTER_UP, 1, pad(0, 1), pad(1, 9), pad(2, 0));
        // With pointer 1 gone, the array holds ids 0, 2 and 3, so index 2 is the new pointer 3 on
        // the free pad 9, which sounds a second time.
        touch(MotionEvent.ACTION_POINTER_DOWN, 2, pad(0, 1), pad(2, 0), pad(3, 9));
        assertEquals(2, plays(9));
    }

    @Test
    public void recordAsksForPermissionAndShowsARefusal() {
        // No permission has been granted, so the click requests them with this code and recording
        // stays off.
        activity.recordButton.performClick();
        assertEquals(MainActivity.WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE,
                shadowOf(activity).getLastRequestedPermission().requestCode);
        assertFalse(activity.recording);
        // Granting storage but denying the microphone is already enough for the refusal toast.
        activity.onRequestPermissionsResult(MainActivity.WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("You must allow permission"));
        assertFalse(activity.recording);
    }

    @Test
    public void recordRecordsTheMicrophoneUntilClickedAgain() {
        record();
        MediaRecorder recorder = ReflectionHelpers.getField(activity, "recorder");
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).getState());
        assertEquals(MediaRecorder.AudioSource.MIC, shadowOf(recorder).getAudioSource());
        // The message argument shows the real path when the pattern does not match.
        assertTrue(activity.outputPath, activity.outputPath.matches(".*/Music/Dholak/DHOLAK_\\d{8}_\\d{6}\\.3gp"));
        assertEquals("Start recording", ShadowToast.getTextOfLatestToast());
        assertEnabled(false, activity.playButton, activity.myRecordButton, activity.effectsButton,
                activity.marketingButton);
        // The second click stops and releases the recorder, and enables the four buttons again.
        activity.recordButton.performClick();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
        assertEquals("Stop recording", ShadowToast.getTextOfLatestToast());
        assertEnabled(true, activity.playButton, activity.myRecordButton, activity.effectsButton,
                activity.marketingButton);
    }

    @Test
    public void aFolderThatCannotBeMadeReleasesTheRecorderAndGivesTheControlsBack() throws Exception {
        // A link to nowhere: the folder neither exists nor can be made.
        Files.createSymbolicLink(new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_MUSIC), "Dholak").toPath(), Paths.get("missing"));
        // The permissions are granted, so recording goes on to make the folder and fails there.
        record();
        assertEquals("Fail to create saving folder!", ShadowToast.getTextOfLatestToast());
        // The recorder field is null afterwards, and every control except play is enabled again;
        // play stays disabled, as it is at start.
        assertNull(ReflectionHelpers.getField(activity, "recorder"));
        assertEnabled(true, activity.myRecordButton, activity.effectsButton, activity.marketingButton);
        assertFalse(activity.playButton.isEnabled());
    }

    @Test
    public void playPlaysTheLatestTakeStopsAndCompletes() {
        record();
        // Recording and stopping leaves a take at outputPath.
        activity.recordButton.performClick();
        // The media shadow needs information about a data source before it can prepare it; this
        // gives the take a length of 1000 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity.outputPath),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        activity.playButton.performClick();
        assertTrue(activity.player.isPlaying());
        assertFalse(activity.recordButton.isEnabled());
        activity.playButton.performClick();
        assertNull(activity.player);
        assertEquals("Stop playing!", ShadowToast.getTextOfLatestToast());

        // A third click plays again; the player is kept in a local so its state can still be read
        // after completion.
        activity.playButton.performClick();
        MediaPlayer player = activity.player;
        // Idling 2 s passes the 1000 ms length, so completion runs: the player ends in END,
        // playing is false and record is enabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertFalse(activity.playing);
        assertTrue(activity.recordButton.isEnabled());
        assertEquals("Completed play!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lockStopsRecordingAndDisablesEveryOtherControl() {
        record();
        // Locking during a recording stops it and disables all five other buttons; a second click
        // enables them all again, play included.
        activity.lockButton.performClick();
        assertFalse(activity.recording);
        assertEnabled(false, activity.recordButton, activity.playButton, activity.myRecordButton,
                activity.effectsButton, activity.marketingButton);
        activity.lockButton.performClick();
        assertEnabled(true, activity.recordButton, activity.playButton, activity.myRecordButton,
                activity.effectsButton, activity.marketingButton);
    }

    @Test
    public void pauseReleasesTheRecorderAndResumeReloadsTheNotes() {
        record();
        controller.pause();
        assertFalse(activity.recording);
        // key_node_1 holds pad 0's note index. Storing 11 before resume makes pad 0 show B4 and
        // play note_b4, so resume must read the preferences again.
        activity.getSharedPreferences("DholakPreferences", 0).edit().putInt("key_node_1", 11).apply();
        controller.resume();
        assertEnabled(true, activity.recordButton, activity.playButton, activity.myRecordButton,
                activity.effectsButton, activity.marketingButton);
        assertEquals("B4", caption(0));
        touch(MotionEvent.ACTION_DOWN, 0, pad(0, 0));
        SoundPool soundPool = ReflectionHelpers.getField(activity, "soundPool");
        assertTrue(shadowOf(soundPool).wasResourcePlayed(R.raw.note_b4));
    }
}
