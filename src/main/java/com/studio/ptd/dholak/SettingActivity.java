/*
 * Lets the user choose a sample for each of sixteen pads. Eight spinners draw from data_spinner_1
 * and eight from data_spinner_2, and each selected position is stored under a key from
 * NodeTables.keyNames. onCreate must run initSpinners before loadSettings, because loadSettings
 * sets selections on the spinners it creates. Selections are written back on pause and when home
 * is pressed, and MainActivity reads the same keys on resume to reload its sounds.
 */
package com.studio.ptd.dholak;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.studio.ptd.dholak.settings.NodeTables;

public class SettingActivity extends AppCompatActivity {

    Spinner[] primarySpinners;
    Spinner[] secondarySpinners;

    private void initSpinners() {
        primarySpinners = new Spinner[8];
        secondarySpinners = new Spinner[8];
        int[] spinnerFirstIds = NodeTables.spinnerIdsFirst;
        int[] spinnerSecondIds = NodeTables.spinnerIdsSecond;

        // Spinner i of the first row pairs with keyNames[i], and spinner i of the second row with
        // keyNames[i + 8].
        for (int i = 0; i < 8; i++) {
            primarySpinners[i] = findViewById(spinnerFirstIds[i]);
            secondarySpinners[i] = findViewById(spinnerSecondIds[i]);
        }

        ArrayAdapter<CharSequence> adapterOctave1 = ArrayAdapter.createFromResource(this,
                R.array.data_spinner_1, android.R.layout.simple_spinner_dropdown_item);
        adapterOctave1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // One adapter instance backs all eight spinners of a row, so every spinner in the row
        // offers the same list.
        for (int i = 0; i < 8; i++) {
            primarySpinners[i].setAdapter(adapterOctave1);
        }

        ArrayAdapter<CharSequence> adapterOctave2 = ArrayAdapter.createFromResource(this,
                R.array.data_spinner_2, android.R.layout.simple_spinner_dropdown_item);
        adapterOctave2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        for (int i = 0; i < 8; i++) {
            secondarySpinners[i].setAdapter(adapterOctave2);
        }
    }

    public void loadSettings() {
        SharedPreferences settings = getSharedPreferences("DholakPreferences", MODE_PRIVATE);

        settings.getInt("tambourine_musicKey", 1);

        for (int i = 0; i < 8; i++) {
            String key =  NodeTables.keyNames[i];
            int defaultValue = NodeTables.pattern[i];
            // The stored value is a position in the spinner's list. The defaults come from pattern
            // and altPattern, the same ones MainActivity.loadSounds uses, so both screens agree
            // before anything is saved.
            int value = settings.getInt(key, defaultValue);
            primarySpinners[i].setSelection(value);

            key =  NodeTables.keyNames[i + 8];
            defaultValue = NodeTables.altPattern[i];
            value = settings.getInt(key, defaultValue);
            secondarySpinners[i].setSelection(value);
        }
    }

    public void saveSettings() {
        SharedPreferences settings = getSharedPreferences("DholakPreferences", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        for (int i = 0; i < 8; i++) {
            String key =  NodeTables.keyNames[i];
            // Positions are saved as is; loadSounds uses each one both as the label index and as
            // the index into notes, offset by 12 for the second row.
            editor.putInt(key, primarySpinners[i].getSelectedItemPosition());

            key =  NodeTables.keyNames[i + 8];
            editor.putInt(key, secondarySpinners[i].getSelectedItemPosition());
        }
        editor.putInt("tambourine_musicKey", 0);

        editor.apply();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        initSpinners();

        try {
            // getSupportActionBar returns null when the theme has no action bar; the catch logs
            // this instead of crashing, and the up arrow is then absent.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException e) {
            Log.e("DholakFull", e.toString());
        }

        loadSettings();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // Saves before finishing; onPause runs afterwards and writes the same positions
                // again.
                saveSettings();
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving on every pause also covers leaving by the back button. apply updates the
        // in-memory preferences at once, so MainActivity's onResume sees the new choices.
        saveSettings();
    }
}
