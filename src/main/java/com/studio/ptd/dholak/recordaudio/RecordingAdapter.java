/*
 * Supplies list rows for recordings, showing each name and a stop icon for the selected, playing
 * row or a play icon otherwise. The activity flips the selected flags and calls
 * notifyDataSetChanged, and each redraw reads the flags again here.
 */
package com.studio.ptd.dholak.recordaudio;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.studio.ptd.dholak.R;

import java.util.ArrayList;

public class RecordingAdapter extends ArrayAdapter<Recording> {
    Activity activity = null;
    ArrayList<Recording> recordings = null;
    boolean playing = false;
    int layoutResId;

    public RecordingAdapter(Activity activity, int resource, ArrayList<Recording> recordings)
    {
        super(activity, resource, recordings);
        this.activity = activity;
        this.recordings = recordings;
        this.layoutResId = resource;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        // Inflates a fresh row on every call without using convertView, so each row is built from
        // the current flag.
        View layout = activity.getLayoutInflater().inflate(layoutResId, null);

        // With an empty list or a negative position, the row is returned unfilled.
        if(recordings.size() > 0 && pos >= 0) {
            TextView tv = layout.findViewById(R.id.tvAudioName);
            Recording recording = this.recordings.get(pos);
            tv.setText(recording.getName());
            ImageView iv = layout.findViewById(R.id.imgPlay);
            if (recording.isSelected()) {
                iv.setBackgroundResource(R.drawable.stop);
            } else {
                iv.setBackgroundResource(R.drawable.play);
            }
        }

        return layout;
    }
}
