/*
 * Resets the main screen when a recorded take finishes playing on its own. It restores the play
 * and record buttons, releases the activity's player and clears its playing flag, then shows a
 * short toast.
 */
package com.studio.ptd.dholak;

import android.media.MediaPlayer;
import android.widget.Toast;

class CompletionListener implements MediaPlayer.OnCompletionListener {

    final MainActivity activity;

    CompletionListener(MainActivity mainActivity)
    {
        activity = mainActivity;
    }

    @Override
    public void onCompletion(MediaPlayer m) {
        activity.playButton.setBackgroundResource(R.drawable.play);
        activity.player.release();
        activity.playing = false;
        activity.recordButton.setEnabled(true);
        activity.recordButton.setBackgroundResource(R.drawable.record);
        Toast.makeText(activity.getApplicationContext(), "Completed play!", Toast.LENGTH_SHORT).show();
    }
}
