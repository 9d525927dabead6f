/*
 * A process-wide recorder that, on each prepareAudio call, records the microphone into a new
 * uniquely named AMR file and remembers that file's path for getFilePath. While recording,
 * getAudioLevel turns the peak amplitude into a level. releaseAudio stops the recording and keeps
 * the file, while cancelAudio stops it and deletes the file. The listener hears only about a
 * successful start.
 */
package com.lordefen.tx.manager;

import android.media.MediaRecorder;

import java.io.File;
import java.util.UUID;

/**
 * Records voice messages with MediaRecorder into AMR files in one folder.
 */
public class AudioManager {

    private static AudioManager instance;
    private final String dir;
    private MediaRecorder mediaRecorder;
    private String currentFilePath;
    private boolean isPrepared;
    private AudioStateListener listener;

    private AudioManager(String dir) {
        this.dir = dir;
    }

    /**
     * dir is used only by the first call; later calls return the existing instance with its
     * original folder.
     */
    public static synchronized AudioManager getInstance(String dir) {
        if (instance == null) {
            instance = new AudioManager(dir);
        }
        return instance;
    }

    public void setOnAudioStateListener(AudioStateListener listener) {
        this.listener = listener;
    }

    public void removeListener() {
        this.listener = null;
    }

    /**
     * Starts recording into a new file; the listener's wellPrepare() follows once recording runs.
     */
    public void prepareAudio() {
        try {
            // Reset first so getAudioLevel reports 1 until start succeeds.
            isPrepared = false;
            File folder = new File(dir);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            // A random UUID name keeps each recording from overwriting an earlier one.
            File file = new File(folder, UUID.randomUUID().toString() + ".amr");
            currentFilePath = file.getAbsolutePath();
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setOutputFile(currentFilePath);
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // The AMR_NB format and encoder match the .amr file name.
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.prepare();
            mediaRecorder.start();
            isPrepared = true;
            if (listener != null) {
                listener.wellPrepare();
            }
        } catch (Exception e) {
            // On any failure the recorder is released, isPrepared stays false and the listener is
            // not told. currentFilePath still holds the new path.
            e.printStackTrace();
            releaseRecorder();
        }
    }

    /**
     * The current loudness scaled to 1..maxLevel (1 when not recording).
     */
    public int getAudioLevel(int maxLevel) {
        if (isPrepared && mediaRecorder != null) {
            try {
                // getMaxAmplitude gives the peak since the last call, up to 32767, and integer
                // division keeps the result in 1..maxLevel. For example, with maxLevel 7, an
                // amplitude of 16384 gives 3 + 1 = 4 and 32767 gives 6 + 1 = 7.
                return maxLevel * mediaRecorder.getMaxAmplitude() / 32768 + 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 1;
    }

    /**
     * Stops recording and keeps the file.
     */
    public void releaseAudio() {
        // currentFilePath is kept, so getFilePath still returns the finished recording.
        releaseRecorder();
    }

    /**
     * Stops recording and deletes the file.
     */
    public void cancelAudio() {
        releaseRecorder();
        // Clearing the path after deleting the file makes getFilePath return null, and a second
        // cancel skips the delete.
        if (currentFilePath != null) {
            new File(currentFilePath).delete();
            currentFilePath = null;
        }
    }

    private void releaseRecorder() {
        // Cleared first so level queries stop before the recorder is torn down.
        isPrepared = false;
        if (mediaRecorder != null) {
            try {
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                // stop() throws when nothing was recorded yet
                e.printStackTrace();
            }
            // release runs even when stop threw, and nulling the field makes repeated calls do
            // nothing.
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    public String getFilePath() {
        return currentFilePath;
    }

    public interface AudioStateListener {
        void wellPrepare();
    }
}
