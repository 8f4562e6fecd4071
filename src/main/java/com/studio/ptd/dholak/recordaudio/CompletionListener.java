/*
 * When a recording plays to its end, this clears its row's selection, marks nothing as playing,
 * releases the finished player and redraws the list so the row shows play.
 */
package com.studio.ptd.dholak.recordaudio;

import android.media.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener {
    final RecordListActivity activity;
    final int index;

    CompletionListener(RecordListActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        activity.recordings.get(index).setSelected(false);
        activity.playingIndex = -1;
        mp.release();
        activity.adapter.notifyDataSetChanged();
    }
}
