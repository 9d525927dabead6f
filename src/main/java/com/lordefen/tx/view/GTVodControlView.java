/*
 * Gives a video-on-demand control bar that keeps the behaviour of the library's VodControlView and
 * changes only the layout it inflates.
 */
package com.lordefen.tx.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import xyz.doikki.videocontroller.component.VodControlView;
import com.lordefen.tx.R;

/**
 * 点播控制器
 */
public class GTVodControlView extends VodControlView {

    public GTVodControlView(@NonNull Context context) {
        super(context);
    }

    public GTVodControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GTVodControlView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returning this resource id is the only difference from VodControlView; the constructors just
     * forward to it.
     */
    @Override
    public int getLayoutId() {
        return R.layout.gtplayer_layout_vod_control_view;
    }
}
