/*
 * RecorderManager's callbacks: time and volume each second while recording, an ERROR_ code on
 * failure, and the encoded file after a stop.
 */
package com.melsaro.framework.recorder;

/** What a recording reports while it runs and when it ends. */
public interface RecorderListener {
    void onTimePassed(int time);

    void onVolumeChanged(int amplitude);

    void onError(int code);

    /** The finished recording, base64. */
    void onEncodedAudio(String msg);
}
