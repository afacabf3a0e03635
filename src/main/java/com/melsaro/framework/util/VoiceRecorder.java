/*
 * Records, stops and replays voice clips through one shared instance, relaying the results back to
 * native game code. setContext must be called first: it builds the recorder, the player and a
 * listener that forwards elapsed time, volume, errors and encoded audio to FrameworkHelper on the
 * GL thread. Start, stop and play are posted to the UI thread, while file paths and names are set
 * on the caller's thread. The context must be a Cocos2dxActivity, because every method casts it.
 */
package com.melsaro.framework.util;

import android.content.Context;

import com.melsaro.framework.recorder.AudioPlayer;
import com.melsaro.framework.recorder.RecorderListener;
import com.melsaro.framework.recorder.RecorderManager;
import com.melsaro.main.FrameworkHelper;

import org.cocos2dx.lib.Cocos2dxActivity;

public class VoiceRecorder {
    static final String TAG = "VoiceRecorder";
    /**
     * Built eagerly when the class loads; the private constructor keeps this the only instance.
     */
    static VoiceRecorder instance_ = new VoiceRecorder();
    /**
     * These statics are shared by every call and are replaced on each setContext call.
     */
    private static RecorderManager sRecorder = null;
    private static AudioPlayer sRecorderPlayer = null;
    private Context context_ = null;
    private static RecorderListener audioListener = null;

    private VoiceRecorder() {
    }

    public static VoiceRecorder getInstance() {
        return instance_;
    }

    public void setContext(Context context) {
        context_ = context;
        sRecorder = new RecorderManager(context_);
        sRecorderPlayer = new AudioPlayer(context_);
        // Throws ClassCastException here if the context is not a Cocos2dxActivity.
        final Cocos2dxActivity activity = (Cocos2dxActivity) (context_);
        audioListener = new RecorderListener() {

            @Override
            public void onTimePassed(final int time) {
                Log.i("FrameworkHelper", "current passed time:" + time);
                activity.runOnGLThread(new Runnable() {

                    @Override
                    public void run() {
                        FrameworkHelper.recorderTimePassed(time);
                    }
                });
            }

            @Override
            public void onVolumeChanged(final int newAmplitude) {
                Log.i("FrameworkHelper", "current 振幅:" + newAmplitude);
                activity.runOnGLThread(new Runnable() {

                    @Override
                    public void run() {
                        FrameworkHelper.recorderVolumeChanged(newAmplitude);
                    }
                });

            }

            @Override
            public void onError(final int err) {
                Log.i("FrameworkHelper", "出现错误:" + err);
                activity.runOnGLThread(new Runnable() {

                    @Override
                    public void run() {
                        FrameworkHelper.recorderError(err);
                    }
                });
            }

            @Override
            public void onEncodedAudio(final String msg) {
                Log.i("FrameworkHelper", "开始发送逻辑，数据如下:" + msg);

                // The name is read on the callback's thread before posting, so the GL task sends
                // the name current when the encoded audio arrived.
                final String fileName = sRecorder.getSavedAudioFileName();
                Log.i("filename", ":" + fileName);

                activity.runOnGLThread(new Runnable() {

                    @Override
                    public void run() {
                        // getBytes uses the platform default charset to turn the encoded text into
                        // bytes.
                        FrameworkHelper.recorderSendAudio(msg.getBytes(), fileName);
                    }
                });
            }
        };
    }

    public String startRecordAudio() {
        final Cocos2dxActivity context = (Cocos2dxActivity) context_;
        // The path is chosen synchronously and returned at once, before recording actually starts
        // on the UI thread.
        String filePath = sRecorder.initRecordFilepath();
        context.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                sRecorder.startRecord(audioListener);
            }
        });
        return filePath;
    }

    public void stopRecorder() {
        final Cocos2dxActivity context = (Cocos2dxActivity) context_;
        context.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The same listener is passed on stop, so the final callbacks still reach the GL
                // thread.
                sRecorder.stopRecorder(audioListener);
            }
        });
    }

    public void playRecordedAudio(String fileName) {
        final Cocos2dxActivity context = (Cocos2dxActivity) context_;
        // The name is set before Play is posted, so the UI-thread task plays this file.
        sRecorderPlayer.setFileName(fileName);
        context.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                sRecorderPlayer.Play();
            }
        });
    }

    public void playRecordedAudioFromData(String data) {
        Log.e("fuck", "fuck, play data :" + data);
        final Cocos2dxActivity context = (Cocos2dxActivity) context_;
        // The data is first written to the recorder's saved file, and the player is then pointed
        // at that file name.
        sRecorder.saveRecordFile(data);
        sRecorderPlayer.setFileName(sRecorder.getSavedAudioFileName());
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sRecorderPlayer.Play();
            }
        });

    }
}
