/*
 * Drives one MediaRecorder at a time through startRecord and then stopRecorder. recordPath_ names
 * the file of the next or running recording, and savedPath_ names the last file finished or saved;
 * both stay in this object between calls. The ticker runs on the main looper's Handler, so ticks
 * arrive on the main thread. onError and onEncodedAudio run on the caller's thread.
 */
package com.melsaro.framework.recorder;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;

import com.melsaro.framework.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/**
 * Records voice messages with MediaRecorder into files under the app's files dir ("voice"). While a
 * recording runs, the listener gets the seconds passed and the volume once a second; when it stops,
 * the file's bytes as base64.
 */
public class RecorderManager {
    static final String TAG = "RecorderManager";
    /**
     * Codes passed to onError: 1 when setup or start fails, 2 when stop fails, 3 when the finished
     * file can't be read.
     */
    public static final int ERROR_START = 1;
    public static final int ERROR_STOP = 2;
    public static final int ERROR_READ = 3;

    private final File dir_;
    private final Handler handler_ = new Handler(Looper.getMainLooper());
    private MediaRecorder recorder_;
    private Runnable ticker_;
    private String recordPath_;
    private String savedPath_;

    public RecorderManager(Context context) {
        dir_ = new File(context.getFilesDir(), "voice");
    }

    /** A new, empty file for the next recording; its path. */
    public String initRecordFilepath() {
        recordPath_ = newFile("rec_").getAbsolutePath();
        return recordPath_;
    }

    private File newFile(String prefix) {
        dir_.mkdirs();
        // The name is the prefix, then the current time in milliseconds, then .amr.
        File file = new File(dir_, prefix + System.currentTimeMillis() + ".amr");
        try {
            file.createNewFile();
        } catch (Exception e) {
            Log.e(TAG, "newFile failed: " + e);
        }
        return file;
    }

    public void startRecord(final RecorderListener listener) {
        // A second start while one is running is ignored, and that listener hears nothing.
        if (recorder_ != null) {
            return;
        }
        // A path set by initRecordFilepath, or left behind by a failed stop, is reused; otherwise
        // a new file is made.
        if (recordPath_ == null) {
            initRecordFilepath();
        }
        try {
            recorder_ = new MediaRecorder();
            recorder_.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder_.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder_.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder_.setOutputFile(recordPath_);
            recorder_.prepare();
            recorder_.start();
        } catch (Exception e) {
            Log.e(TAG, "startRecord failed: " + e);
            // release clears the half-built recorder, so a later startRecord isn't blocked by the
            // recorder_ != null check.
            release();
            listener.onError(ERROR_START);
            return;
        }
        // Time counts from just after start, and the first tick comes 1 s later. A tick at 2.4 s
        // reports 2, since the division truncates.
        final long start = SystemClock.elapsedRealtime();
        ticker_ = new Runnable() {
            @Override
            public void run() {
                // release sets recorder_ to null, so a tick that still runs afterwards ends here
                // and doesn't post again.
                if (recorder_ == null) {
                    return;
                }
                listener.onTimePassed((int) ((SystemClock.elapsedRealtime() - start) / 1000));
                // getMaxAmplitude gives the peak since its last call, so each tick reports the
                // loudest sample of the past second.
                listener.onVolumeChanged(recorder_.getMaxAmplitude());
                handler_.postDelayed(this, 1000);
            }
        };
        handler_.postDelayed(ticker_, 1000);
    }

    public void stopRecorder(RecorderListener listener) {
        if (recorder_ == null) {
            return;
        }
        try {
            recorder_.stop();
        } catch (Exception e) {
            Log.e(TAG, "stopRecorder failed: " + e);
            release();
            // recordPath_ is kept on this path, so the next startRecord records into the same file
            // again.
            listener.onError(ERROR_STOP);
            return;
        }
        release();
        // The finished path moves to savedPath_ and recordPath_ is cleared, so the next
        // startRecord gets a new file; the whole file is then read into memory.
        savedPath_ = recordPath_;
        recordPath_ = null;
        try {
            byte[] bytes = Files.readAllBytes(new File(savedPath_).toPath());
            listener.onEncodedAudio(Base64.encodeToString(bytes, Base64.NO_WRAP));
        } catch (Exception e) {
            Log.e(TAG, "read record failed: " + e);
            listener.onError(ERROR_READ);
        }
    }

    private void release() {
        handler_.removeCallbacks(ticker_);
        if (recorder_ != null) {
            recorder_.release();
            recorder_ = null;
        }
    }

    /** The file of the last finished recording, or of the last data saved. */
    public String getSavedAudioFileName() {
        return savedPath_;
    }

    /** Saves a recording that came as base64 (from another player) into a file of its own. */
    public void saveRecordFile(String data) {
        File file = newFile("play_");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // DEFAULT accepts line breaks in the text. savedPath_ changes only when the write
            // succeeds; on failure the empty play_ file stays.
            out.write(Base64.decode(data, Base64.DEFAULT));
            savedPath_ = file.getAbsolutePath();
        } catch (Exception e) {
            Log.e(TAG, "saveRecordFile failed: " + e);
        }
    }
}
