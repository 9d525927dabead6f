package com.lordefen.tx.manager;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.lordefen.tx.APP;

/**
 * Plays chat voice messages through one ExoPlayer at a time. Use it from the main thread.
 */
public class ExoPlayerManager {

    private static SimpleExoPlayer player;
    private static boolean pausedByUser;

    /**
     * Stops what plays now and plays the given audio URL; the listener hears the player's state
     * changes and errors.
     */
    public static void playSound(String url, Player.EventListener listener) {
        release();
        player = new SimpleExoPlayer.Builder(APP.getContext()).build();
        if (listener != null) {
            player.addListener(listener);
        }
        player.setMediaItem(MediaItem.fromUri(url));
        player.prepare();
        player.play();
    }

    /**
     * Pauses playback (the screen goes to the background).
     */
    public static void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
            pausedByUser = true;
        }
    }

    /**
     * Continues playback that pause() interrupted.
     */
    public static void resume() {
        if (player != null && pausedByUser) {
            pausedByUser = false;
            player.play();
        }
    }

    /**
     * Stops playback; the player stays until release or the next sound.
     */
    public static void closeMedia() {
        pausedByUser = false;
        if (player != null) {
            player.stop();
        }
    }

    public static void release() {
        pausedByUser = false;
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
