/*
 * A hold-to-talk button that records a voice clip and reports its length and file path. A long
 * press asks for the microphone permission and, once it is granted, prepares the shared
 * AudioManager. The manager's ready callback reaches the main-thread handler, which shows the
 * dialog, sets the recording flag and starts a worker thread. That thread ticks the elapsed time
 * and posts volume updates. Touch release then sends the clip, cancels it or rejects it as too
 * short. Reaching 60 seconds finishes the clip from the handler instead. reset() returns every
 * flag and the button's look to idle.
 */
package com.lordefen.tx.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.lordefen.tx.APP;
import com.lordefen.tx.R;
import com.lordefen.tx.manager.AudioManager;
import com.lordefen.tx.manager.DialogManager;
import com.lordefen.tx.manager.MediaManager;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

@SuppressLint("AppCompatCustomView")
public class AudioRecorderButton extends Button {
    /**
     * Pixels a finger may move above the top edge or below the bottom edge before release means
     * cancel; sideways there is no such margin.
     */
    private static final int DISTANCE_Y_CANCEL = 100;

    private static final int STATE_NORMAL = 1;
    private static final int STATE_RECORDING = 2; // 正在录音
    private static final int STATE_WENT_TO_CANCEL = 3; // 手指移出，松开即取消

    // 设置当前的状态，默认为1
    private int mCurState = STATE_NORMAL;
    // 表示触发长按之后，有没有准备好录音
    private boolean isReady;
    // 表示触发长按之后，有没有真正的开始录音
    private volatile boolean isRecordeing = false;
    /**
     * Elapsed seconds, written by the worker thread in 0.1 steps and read on the main thread,
     * hence volatile.
     */
    private volatile float audioTime = 0;
    private DialogManager dialogManager;
    private AudioManager audioManager;

    /**
     * Message codes for the handler below; MES_VOICE_CANCEL is the one that refreshes the volume
     * level in the dialog.
     */
    private static final int MES_AUDIO_PREPARED = 1;
    private static final int MES_VOICE_CANCEL = 2;
    private static final int MES_DIALOG_DISMISS = 3;
    private static final int MES_OVER_TIME = 4;

    private Activity activity;
    /**
     * Both click listeners call this without a null check, so setActivity must be called before
     * the user can press the button.
     */
    private RxPermissions rxPermissions;

    private onAudioFinishRecorderListener Listener;

    private onVoiceClickListener onVoiceClickListener;

    public void set0nAudioFinishRecorderListener(AudioRecorderButton.onAudioFinishRecorderListener listener) {
        Listener = listener;
    }

    public void setOnVoiceClickListener(AudioRecorderButton.onVoiceClickListener listener) {
        onVoiceClickListener = listener;
    }

    public AudioRecorderButton(Context context) {
        this(context, null);
    }

    public AudioRecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        dialogManager = new DialogManager(getContext());
        // The recording goes under the app's external cache directory; the ready callback is the
        // only route that starts the recording flag and timer.
        audioManager = AudioManager.getInstance(getContext().getExternalCacheDir() + "/recorder_audio");
        audioManager.setOnAudioStateListener(new AudioManager.AudioStateListener() {
            @Override
            public void wellPrepare() {
                // 录音准备完成，通知主线程更新ui
                handler.sendEmptyMessage(MES_AUDIO_PREPARED);
            }
        });
        // A plain tap stops media playback and notifies the listener once the permission request
        // returns, whatever its result.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                rxPermissions.request(Manifest.permission.RECORD_AUDIO)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) throws Exception {
                                MediaManager.closeMedia();
                                if (onVoiceClickListener != null) {
                                    onVoiceClickListener.onVoiceClick();
                                }
                            }
                        });
            }
        });
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The permission is read synchronously here, and recording starts only if both
                // this check and the request result are granted.
                final int permission = ActivityCompat.checkSelfPermission(APP.context, Manifest.permission.RECORD_AUDIO);

                rxPermissions.request(Manifest.permission.RECORD_AUDIO)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) throws Exception {
                                MediaManager.closeMedia();
                                if (onVoiceClickListener != null) {
                                    onVoiceClickListener.onVoiceClick();
                                }
                                if (granted && permission == PackageManager.PERMISSION_GRANTED) {
                                    isReady = true;
                                    audioManager.prepareAudio();
                                }
                            }
                        });
                // Returning false leaves the long press unconsumed, so on release the view may
                // also perform the click above.
                return false;
            }
        });
    }

    private Runnable voiceLevelRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs until reset() or the over-time path clears isRecordeing; past 60 s it keeps
            // posting MES_OVER_TIME every 500 ms until that happens.
            while (isRecordeing) {
                try {
                    if (audioTime >= 60) {
                        handler.sendEmptyMessage(MES_OVER_TIME);
                        Thread.sleep(500);
                    } else {
                        Thread.sleep(100);
                        // reset() locks the same object, so an increment cannot land after reset()
                        // has set audioTime back to 0.
                        synchronized (AudioRecorderButton.this) {
                            if (isRecordeing) {
                                audioTime+= 0.1f;
                            }
                        }
                        handler.sendEmptyMessage(MES_VOICE_CANCEL);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Created on the thread that builds the view, so the worker thread's messages are handled on
     * the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MES_AUDIO_PREPARED: // 已经准备好
                    dialogManager.showRecorderDialog();
                    isRecordeing = true;
                    new Thread(voiceLevelRunnable).start();
                    break;
                case MES_VOICE_CANCEL: // 更新音量
                    dialogManager.upDataVoiceLevel(audioManager.getAudioLevel(7));
                    break;
                case MES_DIALOG_DISMISS:
                    dialogManager.dismissDialog();
                    break;
                // Time limit hit while the finger is still down: the clip is sent as if released,
                // and reset() clears isReady so the later release only resets.
                case MES_OVER_TIME:
                    dialogManager.dismissDialog();
                    audioManager.releaseAudio();
                    if (Listener != null) {
                        Listener.onFinish(audioTime, audioManager.getFilePath());
                    }
                    reset();
                    break;
            }
        }
    };


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        // DOWN only changes the button's look; the dialog appears through the handler once the
        // audio is ready.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                changeState(STATE_RECORDING);
                break;
            case MotionEvent.ACTION_MOVE:
                if (isRecordeing) {
                    if (wantToCancel(x, y)) {
                        changeState(STATE_WENT_TO_CANCEL);
                    } else {
                        changeState(STATE_RECORDING);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // No granted long press has happened, for example a short tap, so there is nothing
                // to stop.
                if (!isReady) {
                    reset();
                    return super.onTouchEvent(event);
                }
                // Example: released after 5 ticks, audioTime is 0.5, below 0.6, so the file is
                // cancelled and the too-short dialog closes after 1.3 s.
                if (!isRecordeing || audioTime < 0.6f) {
                    dialogManager.tooShortDialog();
                    audioManager.cancelAudio();
                    handler.sendEmptyMessageDelayed(MES_DIALOG_DISMISS, 1300);
                } else if (mCurState == STATE_RECORDING && audioTime < 60) { // 正常录制结束
                    dialogManager.dismissDialog();
                    audioManager.releaseAudio();
                    if (Listener != null) {
                        Listener.onFinish(audioTime, audioManager.getFilePath());
                    }
                } else if (mCurState == STATE_WENT_TO_CANCEL) { // 如果要取消
                    dialogManager.dismissDialog();
                    audioManager.cancelAudio();
                }
                reset();
                break;
        }
        return super.onTouchEvent(event);
    }

    // 恢复状态及标志位
    private synchronized void reset() {
        isRecordeing = false;
        isReady = false;
        audioTime = 0;
        changeState(STATE_NORMAL);
    }

    // 判断手指是否移出了按钮区域，即是否想要取消
    private boolean wantToCancel(int x, int y) {
        // Example: with a height of 120 and y = 230, y exceeds 120 + 100, so the move counts as
        // cancel; y = -80 does not.
        return x < 0 || x > getWidth() || y < -DISTANCE_Y_CANCEL || y > getHeight() + DISTANCE_Y_CANCEL;
    }

    public void setActivity(Activity activity, RxPermissions rxPermissions) {
        this.activity = activity;
        this.rxPermissions = rxPermissions;
    }

    /**
     * Does nothing if the state is unchanged, so repeated MOVE events do not reapply the
     * background, text or dialog.
     */
    private void changeState(int state) {
        if (mCurState != state) {
            mCurState = state;
            switch (state) {
                case STATE_NORMAL:
                    setBackgroundResource(R.drawable.bt_recorder_normal);
                    setText("按住 说话");
                    break;
                case STATE_RECORDING:
                    setBackgroundResource(R.drawable.bt_recorder);
                    setText("松开 结束");
                    // On ACTION_DOWN recording has not started yet, so the dialog is switched only
                    // when returning from the cancel state.
                    if (isRecordeing) {
                        dialogManager.recordDialog();
                    }
                    break;
                case STATE_WENT_TO_CANCEL:
                    setBackgroundResource(R.drawable.bt_recorder);
                    setText("手指松开 取消发送");
                    dialogManager.wentToCancelDialog();
                    break;
            }
        }
    }

    public interface onAudioFinishRecorderListener {
        void onFinish(float seconds, String filePath);
    }

    public interface onVoiceClickListener { // 录音按钮的点击事件
        void onVoiceClick();
    }

    public void removeListener() {
        audioManager.removeListener();
    }
}
