/*
 * Sorts clicks into single or double callbacks by the time since the previous click, measured
 * against timeInterval, which is 500 ms unless the constructor sets it.
 */
package com.lordefen.tx.custom;

import android.view.View;

/**
 * 防快速点击的Listener，在不影响点击的情况下，做到防抖动的效果
 */
public abstract class CustomClickListener implements View.OnClickListener {
    //上一次点击的时间
    private  long mLastClickTime;
    private long timeInterval = 500L;

    public CustomClickListener() {
    }

    public CustomClickListener(long timeInterval) {
        this.timeInterval = timeInterval;
    }

    @Override
    public void onClick(View view) {
        long nowTime = System.currentTimeMillis();
        if(nowTime-mLastClickTime>timeInterval){
            onSingleClick(view);
        }else{
            onDoubleClick(view);
        }
        // Updated on every click, double ones included. With the default, clicks at 0, 300 and 700
        // ms give single, double, double.
        mLastClickTime = nowTime;

    }

    /**
     * 否则是双次点击回调的接口
     * @param view
     */
    protected abstract void onDoubleClick(View view);

    /**
     * 是否为单次点击的回调接口
     */
    protected abstract void onSingleClick(View view);
}
