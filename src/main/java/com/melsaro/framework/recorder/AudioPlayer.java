/*
 * Holds at most one MediaPlayer. Play releases the previous one and builds a new one for
 * fileName_, and stop releases it on completion or on failure.
 */
package com.melsaro.framework.recorder;

import android.content.Context;
import android.media.MediaPlayer;

import com.melsaro.framework.util.Log;

/** Plays a recorded voice file. */
public class AudioPlayer {
    static final String TAG = "AudioPlayer";
    private String fileName_;
    private MediaPlayer player_;

    public AudioPlayer(Context context) {
    }

    public void setFileName(String fileName) {
        fileName_ = fileName;
    }

    /** Plays the file set last, stopping what played before. */
    public void Play() {
        // Releasing first means a second Play call cuts off the sound still playing.
        stop();
        try {
            player_ = new MediaPlayer();
            player_.setDataSource(fileName_);
            player_.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stop();
                }
            });
            // prepare is synchronous and blocks the calling thread until the file is ready.
            player_.prepare();
            player_.start();
        } catch (Exception e) {
            Log.e(TAG, "Play failed: " + fileName_ + " " + e);
            stop();
        }
    }

    private void stop() {
        // Setting player_ to null makes later calls do nothing. Completion, failure and the next
        // Play can therefore all call it.
        if (player_ != null) {
            player_.release();
            player_ = null;
        }
    }
}
