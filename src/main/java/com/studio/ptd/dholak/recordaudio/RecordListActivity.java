/*
 * Lists the .3gp recordings in a Dholak folder under the public Music directory and plays one at a
 * time with a MediaPlayer. playingIndex and player are shared with ItemClickListener and
 * CompletionListener, with -1 meaning nothing is playing. Each Recording's selected flag tracks
 * the playing row, and the adapter is told to redraw after changes so the row icons follow.
 */
package com.studio.ptd.dholak.recordaudio;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.studio.ptd.dholak.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class RecordListActivity extends AppCompatActivity {
    /**
     * Rows of the list, built from files in the same order, so adapter positions index this list.
     */
    ArrayList<Recording> recordings = new ArrayList<>();
    ArrayList<File> files = null;
    ListView listView;
    TextView directoryLabel;
    MediaPlayer player;
    RecordingAdapter adapter = null;
    int playingIndex = -1;

    // bind all view elements to class members
    private void bindViews() {
        listView = findViewById(R.id.lvAudioRecord);
        directoryLabel = findViewById(R.id.tvDirectory);
    }

    final void play(int index) {
        String path = recordings.get(index).getPath();

        // Any earlier player reference is dropped here, so callers stop the previous item before
        // playing.
        player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.prepare();
        } catch(IOException e) {
            Toast.makeText(getApplicationContext(), "Unexpected exception: " + e.toString(), Toast.LENGTH_SHORT).show();
            // The caller has already marked this row selected, so stop clears that and releases
            // the failed player.
            stop(index);
            return;
        }
        player.start();
        // Set only after a successful start, so a failed prepare leaves playingIndex at -1.
        playingIndex = index;
        player.setOnCompletionListener(new CompletionListener(this, index));
    }

    /**
     * index must be the playing item, or the one that failed to play. Its selection is cleared
     * and the player released.
     */
    final void stop(int index) {
        Recording recording = recordings.get(index);
        recording.setSelected(false);
        playingIndex = -1;
        releasePlayer();
    }

    private void releasePlayer() {
        // Nulling the field makes repeated calls harmless.
        if(player != null) {
            player.release();
            player = null;
        }
    }

    public static ArrayList<File> listRecordings() {
        if(getAudioStorageDir() == null) {
            return null;
        }

        ArrayList<File> fileList = new ArrayList<File>();
        // listFiles returns null when the path is not a readable directory, and that case is
        // reported as null, like a missing folder.
        File[] allFiles = getAudioStorageDir().listFiles();
        if(allFiles == null) {
            return null;
        }

        // Walks backward, so matches come out in reverse of listFiles order; the suffix check is
        // case-sensitive.
        for(int i = allFiles.length - 1; i >=0; i--) {
            if(allFiles[i].getName().endsWith(".3gp")) {
                fileList.add(allFiles[i]);
            }
        }

        return fileList;
    }

    public static File getAudioStorageDir() {
        File path = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_MUSIC), "Dholak");
        // Creates the folder on first use; null means it could not be created.
        if (!path.exists()) {
            if (!path.mkdirs()) {
                Log.d("DholakFull", "getAudioStorageDir: Fail to create directory!");
                path = null;
            }
        }
        return path;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_list);

        bindViews();

        try {
            // getSupportActionBar returns null when the theme has no action bar, and the up arrow
            // is then skipped.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch(NullPointerException e) {
            Log.e("DholakFull", e.toString());
        }

        files = listRecordings();
        // Returning here leaves adapter null and sets no click listener, so the list stays empty.
        if(files == null) {
            Toast.makeText(this, "Unable to open record folder", Toast.LENGTH_LONG).show();
            return;
        }
        directoryLabel.setText(getAudioStorageDir().getPath());
        for (File eachFile : files) {
            recordings.add(new Recording(eachFile.getName(), eachFile.getPath()));
        }

        adapter = new RecordingAdapter(this, R.layout.audio_item_layout, recordings);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickListener(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Releasing on pause stops audio once the screen leaves the foreground, and the playing row
     * shows play again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(playingIndex != -1) {
            stop(playingIndex);
            adapter.notifyDataSetChanged();
        }
        releasePlayer();
    }
}
