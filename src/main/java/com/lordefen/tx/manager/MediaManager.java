package com.lordefen.tx.manager;

/**
 * Voice-message playback as seen by the recorder: before recording starts, whatever voice
 * message plays (through ExoPlayerManager) is stopped.
 */
public class MediaManager {

    public static void closeMedia() {
        ExoPlayerManager.closeMedia();
    }
}
