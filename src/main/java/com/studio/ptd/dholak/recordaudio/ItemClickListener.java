/*
 * Toggles playback from list taps: tapping the playing row stops it, while tapping any other row
 * first stops the current one, then selects and plays the tapped row. The list is redrawn
 * afterward either way.
 */
package com.studio.ptd.dholak.recordaudio;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final RecordListActivity activity;
    ItemClickListener(RecordListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View btn, int position, long id) {
        if(activity.playingIndex == position) {
            activity.stop(position);
        } else {
            if(activity.playingIndex != -1) {
                activity.stop(activity.playingIndex);
            }
            activity.recordings.get(position).setSelected(true);
            activity.play(position);
        }

        activity.adapter.notifyDataSetChanged();
    }
}
