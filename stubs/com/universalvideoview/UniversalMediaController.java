// Stand-in for UniversalVideoView's UniversalMediaController (com.universalvideoview, not served):
// a bar with play/pause and full-screen buttons over the UniversalVideoView it is given.
package com.universalvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

/**
 * This stub shows only the two buttons and stays visible, while the library's controller also has
 * a seek bar and play time and hides itself after a timeout.
 */
public class UniversalMediaController extends FrameLayout {

    private UniversalVideoView mPlayer;
    private final ImageButton mPauseButton;
    private final ImageButton mScaleButton;
    private boolean mFullscreen;

    public UniversalMediaController(Context context) {
        this(context, null);
    }

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        mPauseButton = new ImageButton(context);
        mPauseButton.setBackgroundColor(0);
        mPauseButton.setImageResource(android.R.drawable.ic_media_play);
        mPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayer == null) return;
                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                } else {
                    mPlayer.start();
                }
            }
        });
        mScaleButton = new ImageButton(context);
        mScaleButton.setBackgroundColor(0);
        mScaleButton.setImageResource(android.R.drawable.ic_menu_crop);
        mScaleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayer != null) mPlayer.setFullscreen(!mFullscreen);
            }
        });
        bar.addView(mPauseButton);
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(mScaleButton);
        bar.setBackgroundColor(0x80000000);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    void setMediaPlayer(UniversalVideoView player) {
        mPlayer = player;
        updatePausePlay();
    }

    void updatePausePlay() {
        mPauseButton.setImageResource(mPlayer != null && mPlayer.isPlaying()
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    void setFullscreen(boolean fullscreen) {
        mFullscreen = fullscreen;
    }
}
