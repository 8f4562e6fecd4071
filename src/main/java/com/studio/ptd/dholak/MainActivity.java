/*
 * Runs the main drum screen: it wires sixteen pad views and a SoundPool into BoardLayout, records
 * the microphone to a timestamped .3gp file, plays the latest take back, and shows banner and
 * interstitial ads. onCreate finds the views, builds the pool and loads sounds. onResume reloads
 * the preferences and hands the fresh sound ids, labels and views to the board, so choices made in
 * SettingActivity apply on return. The recording, playing and locked flags decide which buttons
 * are enabled, and onClick's branches and enableControls keep them in step. onPause releases any
 * open recorder or player.
 */
package com.studio.ptd.dholak;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.studio.ptd.dholak.settings.NodeTables;
import com.studio.ptd.dholak.playboard.BoardLayout;
import com.studio.ptd.dholak.recordaudio.RecordListActivity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

public class MainActivity extends Activity implements View.OnClickListener {

    /**
     * Display names for the sixteen pads, the first eight from data_spinner_1 and the last eight
     * from data_spinner_2; allocated by initViews and filled by loadSounds.
     */
    private String[] labels;
    private int musicKey;
    private int animationKey;
    private BoardLayout boardLayout;
    private SoundPool soundPool;
    /**
     * SoundPool ids in pad order, rebuilt by loadSounds; a pad whose note has no resource adds no
     * entry.
     */
    private ArrayList<Integer> soundIds = new ArrayList<>();

    private InterstitialAd interstitialAd;

    /**
     * Passed to requestPermissions in onClick and matched in onRequestPermissionsResult; one
     * request covers both storage and audio.
     */
    final static int WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE = 29;
    private boolean permissionGranted = false;

    //RECORDING
    private MediaRecorder recorder = null;
    boolean recording = false;
    /**
     * Shared with CompletionListener, which clears playing and releases player when a take ends by
     * itself.
     */
    boolean playing = false;
    MediaPlayer player = null;
    /**
     * Path of the latest take. It is set before prepare, reset to null by cancelRecording when a
     * recording fails, and enableControls enables play only while it is non-null.
     */
    String outputPath = null;

    ImageButton recordButton;
    ImageButton myRecordButton;
    ImageButton playButton;
    ImageButton lockButton;
    ImageButton effectsButton;
    ImageButton marketingButton;

    private TextView[] textViews;
    private ImageView[] imageViews;

    /**
     * When true, every control but lock is disabled, and onResume leaves the buttons as they are.
     */
    boolean locked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        MobileAds.initialize(this, getString(R.string.app_id_ads));

        initButtons();
        initSoundPool();

        // Must follow initButtons and initSoundPool, because loadSounds writes into the labels
        // array made by initViews and loads into soundPool.
        loadPreferences();

        AdView adView = findViewById(R.id.adView);
        AdRequest.Builder builder = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID");

        adView.loadAd(builder.build());

        // No take exists yet, and enableControls in onResume keeps play off while outputPath is
        // null.
        playButton.setEnabled(false);

        recordButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        myRecordButton.setOnClickListener(this);
        lockButton.setOnClickListener(this);
        effectsButton.setOnClickListener(this);
        marketingButton.setOnClickListener(this);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
        requestAd();

        // AdCloseListener calls requestAd after each close, so a new interstitial starts loading
        // for the next show.
        interstitialAd.setAdListener(new AdCloseListener(this));
    }

    /**
     * Starts loading an interstitial; the isLoaded check in onClick stops it from being shown
     * before loading finishes.
     */
    final void requestAd()
    {
        AdRequest.Builder builder = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID");
        interstitialAd.loadAd(builder.build());
    }

    @Override protected void onResume() {
        super.onResume();

        if (!locked) {
            playButton.setBackgroundResource(R.drawable.play);
            recordButton.setBackgroundResource(R.drawable.record);
            recordButton.setEnabled(true);
            enableControls();
        }

        // Reloaded on every resume so that pad choices saved by SettingActivity take effect;
        // loadSounds unloads the previous samples first.
        loadPreferences();

        // The board gets the rebuilt id list and labels after each reload, through chained
        // setters.
        boardLayout.setSoundIds(soundIds)
                .setSoundPool(soundPool)
                .setTextViews(textViews)
                .setNoteTexts(labels)
                .setImageViews(imageViews);
    }

    @Override
    protected void onPause(){
        super.onPause();

        // Leaving the screen stops playback or recording; the release helpers also reset the
        // playing and recording flags.
        if(player != null) {
            releasePlayer();
        }

        if(recorder != null) {
            releaseRecorder();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        permissionGranted = false;

        switch (requestCode) {
            case WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    Log.d("HangDrum", "Permission Granted");
                    permissionGranted = true;
                } else {
                    Log.d("HangDrum", "Permission Failed");
                    Toast.makeText(getApplicationContext(),
                            "You must allow permission write external storage to your mobile device to use this function!", Toast.LENGTH_SHORT).show();
                    permissionGranted = false;
                }
                return;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == recordButton) {
            // Starts as granted, so devices below API 23, where permissions are granted at
            // install, skip the runtime check.
            int permissionCheck = PackageManager.PERMISSION_GRANTED;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String storagePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                String audioPermission = Manifest.permission.RECORD_AUDIO;
                permissionCheck = ContextCompat.checkSelfPermission(this,
                        storagePermission);
                // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum stays 0 only
                // when both are granted; for example, granted storage plus denied audio gives -1.
                permissionCheck += ContextCompat.checkSelfPermission(this,
                        audioPermission);

                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{storagePermission, audioPermission},
                            WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE);

                    // requestPermissions returns before the user answers, so this reads the
                    // previous result. On a first ask it is false and the click ends; once both
                    // are granted, a later click passes the check above.
                    if (!permissionGranted){
                        return;
                    }
                }
            }

            if(!recording) {
                // While recording, only record (now showing stop) and lock stay usable.
                playButton.setEnabled(false);
                playButton.setBackgroundResource(R.drawable.play_disable);
                myRecordButton.setEnabled(false);
                myRecordButton.setBackgroundResource(R.drawable.my_record_disable);
                recordButton.setBackgroundResource(R.drawable.stop_record);
                effectsButton.setEnabled(false);
                effectsButton.setBackgroundResource(R.drawable.setting_disable);
                marketingButton.setEnabled(false);
                marketingButton.setBackgroundResource(R.drawable.marketing_disable);

                // MediaRecorder requires source, format and encoder to be set in this order before
                // the output file and prepare.
                recorder = new MediaRecorder();
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

                outputPath = createRecordingPath();

                // Null means the Music/Dholak folder could not be created; the recorder is
                // released and the controls are restored with no take.
                if (outputPath == null){
                    Toast.makeText(getApplicationContext(), "Fail to create saving folder!", Toast.LENGTH_SHORT).show();
                    cancelRecording();
                    return;
                }

                recorder.setOutputFile(outputPath);

                try {
                    recorder.prepare();
                    recorder.start();
                    recording = true;
                    Toast.makeText(getApplicationContext(), "Start recording", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    Toast.makeText(getApplicationContext(), "Unexpected exception: " + e.toString(), Toast.LENGTH_SHORT).show();
                }catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Unexpected exception: " + e.toString(), Toast.LENGTH_SHORT).show();
                }

                // recording is set only after start returns, so an exception from prepare or start
                // lands here, and the recorder is released and the take forgotten.
                if (!recording) {
                    cancelRecording();
                }
            } else {
                recordButton.setBackgroundResource(R.drawable.record);
                playButton.setBackgroundResource(R.drawable.play);
                // outputPath holds the take just made, so play is turned on too.
                enableControls();

                // Stops and frees the recorder and clears recording; the buttons were already
                // restored above.
                releaseRecorder();
                Toast.makeText(getApplicationContext(), "Stop recording", Toast.LENGTH_SHORT).show();
            }
            return;
        }

        if (v == myRecordButton){
            Intent intent = new Intent(this, RecordListActivity.class);
            startActivity(intent);
            return;
        }

        if (v == playButton) {
            if (!playing){
                recordButton.setEnabled(false);
                recordButton.setBackgroundResource(R.drawable.record_disable);
                playButton.setBackgroundResource(R.drawable.stop);

                // A new player is built for each play from outputPath, the latest take.
                player = new MediaPlayer();
                try {
                    player.setDataSource(outputPath);
                    player.prepare();
                } catch (IOException e) {
                    Toast.makeText(getApplicationContext(), "Unexpected exception: " + e.toString(), Toast.LENGTH_SHORT).show();
                    recordButton.setEnabled(true);
                    recordButton.setBackgroundResource(R.drawable.record);
                    playButton.setBackgroundResource(R.drawable.play);
                    releasePlayer();
                    return;
                }

                player.start();
                playing = true;

                // Attached after start; CompletionListener restores the buttons and releases the
                // player when the take ends.
                player.setOnCompletionListener(new CompletionListener(this));
            } else {
                recordButton.setEnabled(true);
                playButton.setBackgroundResource(R.drawable.play);
                // A manual stop releases the player and clears playing, so the next click starts a
                // new one.
                releasePlayer();
                Toast.makeText(getApplicationContext(), "Stop playing!", Toast.LENGTH_SHORT).show();
            }
        }

        if (v == lockButton) {
            // Locking first releases any active player or recorder, then disables every other
            // control. Unlocking restores them through enableControls, which turns play back on
            // only if a take exists.
            if (!locked) {
                locked = true;
                lockButton.setBackgroundResource(R.drawable.unlock);

                if (player!=null) {
                    releasePlayer();
                }

                if(recorder != null) {
                    releaseRecorder();
                }

                playButton.setBackgroundResource(R.drawable.play_disable);
                recordButton.setBackgroundResource(R.drawable.record_disable);
                myRecordButton.setEnabled(false);
                myRecordButton.setBackgroundResource(R.drawable.my_record_disable);
                recordButton.setEnabled(false);
                playButton.setEnabled(false);
                effectsButton.setEnabled(false);
                effectsButton.setBackgroundResource(R.drawable.setting_disable);
                marketingButton.setEnabled(false);
                marketingButton.setBackgroundResource(R.drawable.marketing_disable);
            } else {
                locked = false;
                lockButton.setBackgroundResource(R.drawable.lock);
                recordButton.setEnabled(true);
                recordButton.setBackgroundResource(R.drawable.record);
                playButton.setBackgroundResource(R.drawable.play);
                enableControls();
            }

            return;
        }

        // nextInt(3) + 1 yields 1, 2 or 3, and only 3 leaves remainder 0. The interstitial
        // therefore shows on one click in three, and only when the interstitialAd.isLoaded() check
        // also passes.
        if (v == effectsButton){
            Intent intent = new Intent(this, SettingActivity.class);
            startActivity(intent);

            // Show the interstitial on about one in three visits
            if ((new Random().nextInt(3) + 1) % 3 == 0 && interstitialAd.isLoaded()){
                interstitialAd.show();
            }

            return;
        }

        if (v == marketingButton){
            // The popup is anchored to the clicked button, and MenuItemListener handles the chosen
            // item.
            PopupMenu popupMenu = new PopupMenu(this, v);
            MenuInflater inflater = popupMenu.getMenuInflater();
            inflater.inflate(R.menu.main_menu, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(new MenuItemListener(this));
            popupMenu.show();
            return;
        }
    }

    /**
     * Uses recorder directly, so onPause and the lock branch call it only when recorder is
     * non-null.
     */
    private void releaseRecorder() {
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop throws when no data was captured yet, e.g. right after start
        }
        recorder.release();
        recorder = null;
        recording = false;
    }

    /**
     * Releases a recorder that never started, forgets its take and gives the controls back; play
     * stays off, since no take is left to play.
     */
    private void cancelRecording() {
        recorder.release();
        recorder = null;
        outputPath = null;
        recordButton.setBackgroundResource(R.drawable.record);
        enableControls();
    }

    /**
     * Gives back my-recordings, settings and marketing, and play when a take exists.
     */
    private void enableControls() {
        myRecordButton.setEnabled(true);
        myRecordButton.setBackgroundResource(R.drawable.my_record);
        effectsButton.setEnabled(true);
        effectsButton.setBackgroundResource(R.drawable.setting);
        marketingButton.setEnabled(true);
        marketingButton.setBackgroundResource(R.drawable.marketing);
        playButton.setEnabled(outputPath != null);
    }

    /**
     * Callers check player for null first; clearing playing lets the next play click build a new
     * player.
     */
    private void releasePlayer() {
        playing = false;
        player.release();
        player = null;
    }

    /**
     * Builds a file path inside a Dholak folder under the public Music directory, creating the
     * folder if it is missing. It returns null only when the folder is absent and mkdirs fails.
     */
    public String createRecordingPath(){
        File file = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_MUSIC), "Dholak");
        if (!file.exists() && !file.mkdirs()) {
            Log.d("DholakFull", "getAudioStorageDir: Fail to create directory!");
            return null;
        }

        // The name has second resolution, following yyyyMMdd_HHmmss, and becomes
        // DHOLAK_<timestamp>.3gp.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

        return file.getAbsolutePath() + "/" + "DHOLAK" + "_" + timeStamp + ".3gp";
    }

    /**
     * The volume keys then adjust the music stream the pool plays on; up to 16 samples can sound
     * at once.
     */
    public void initSoundPool(){
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        soundPool = new SoundPool(16, AudioManager.STREAM_MUSIC, 0);
    }

    /**
     * initViews runs last here, so onCreate gets both the buttons and the pad views from one call.
     */
    public void initButtons(){
        recordButton = findViewById(R.id.btnRecord);
        myRecordButton = findViewById(R.id.btnMyRecord);
        playButton = findViewById(R.id.btnPlay);
        lockButton = findViewById(R.id.btnLock);
        effectsButton = findViewById(R.id.btnEffects);
        marketingButton = findViewById(R.id.btnMarketing);

        initViews();
    }

    /**
     * Back shows the rate dialog until key_rated_app is true. RateDialogListener stores that flag,
     * after which back behaves normally. No Thanks finishes the activity without storing anything,
     * so the dialog appears again on the next visit.
     */
    @Override
    public void onBackPressed() {
        SharedPreferences preferences = getSharedPreferences("DholakPreferences", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        boolean check = preferences.getBoolean("key_rated_app", false);

        if (!check) {
            final ContextThemeWrapper theme = new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(theme);

            alertDialogBuilder.setTitle("Rate This App");
            alertDialogBuilder
                    .setMessage("We will update app monthly include improve app quality, add new features. \nDo you want to rate app?");

            alertDialogBuilder.setPositiveButton("Rate App",
                    new RateDialogListener(this, editor));

            alertDialogBuilder.setNegativeButton("No Thanks",
                    new CancelDialogListener(this));

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Looks up the sixteen pad text and image views inside boardLayout using the id tables in
     * NodeTables; labels is only allocated here and is filled by loadSounds.
     */
    private void initViews() {
        boardLayout = findViewById(R.id.boardLayout);
        textViews = new TextView[16];
        imageViews = new ImageView[16];
        for(int i = 0; i < 16; i++) {
            textViews[i] = boardLayout.findViewById(NodeTables.noteTextIds[i]);
            imageViews[i] = boardLayout.findViewById(NodeTables.noteImageIds[i]);
        }

        labels = new String[16];
    }

    private void loadSounds(int _musicKey, SharedPreferences prefs) {
        int noteId, soundResId, i;

        TypedArray listFirstSpinner = getResources().obtainTypedArray(R.array.data_spinner_1);
        TypedArray listSecondSpinner = getResources().obtainTypedArray(R.array.data_spinner_2);

        // Unloaded and cleared so that reloading on each resume neither keeps old samples in the
        // pool nor appends duplicates.
        for (int soundId : soundIds) {
            soundPool.unload(soundId);
        }
        soundIds.clear();

        TypedArray notes = getResources().obtainTypedArray(R.array.notes);

        // Pads 0-7: the stored position, or pattern[i] by default, picks the label in
        // data_spinner_1 and the sample at the same index of notes.
        for(i = 0; i < 8; i++) {
            String key =  NodeTables.keyNames[i];
            noteId = prefs.getInt(key, NodeTables.pattern[i]);
            labels[i] = listFirstSpinner.getString(noteId);
            soundResId = notes.getResourceId(noteId, -1);
            // -1 is the fallback when the notes entry has no resource; such a pad gets no sound
            // id.
            if(soundResId != -1) {
                // SoundPool.load returns an id right away and decodes the sample in the background
                // with priority 1.
                soundIds.add(soundPool.load(getApplicationContext(), soundResId, 1));
            }
        }

        // Pads 8-15 use keyNames[8..15] and altPattern, and their samples sit 12 entries further
        // into notes. For example, stored position 3 loads notes[15] while the label is
        // data_spinner_2[3].
        for(i = 0; i < 8; i++) {
            String key =  NodeTables.keyNames[8 + i];
            noteId = prefs.getInt(key, NodeTables.altPattern[i]);
            labels[i + 8] = listSecondSpinner.getString(noteId);
            soundResId = notes.getResourceId(noteId + 12, -1);
            if(soundResId != -1) {
                soundIds.add(soundPool.load(getApplicationContext(), soundResId, 1));
            }
        }

        // TypedArrays are recycled once read, as the API requires.
        notes.recycle();
        listFirstSpinner.recycle();
        listSecondSpinner.recycle();
    }

    /**
     * Reads DholakPreferences, the same file SettingActivity writes, then reloads every pad sound
     * and label.
     */
    public void loadPreferences() {
        // restore preferences
        SharedPreferences settings = getSharedPreferences("DholakPreferences", MODE_PRIVATE);

        animationKey = settings.getInt("tam_animationKey", 5);
        musicKey = settings.getInt("tambourine_musicKey", 1);

        loadSounds(musicKey, settings);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
