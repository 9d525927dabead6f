/*
 * Keep-alive worker service built on hellodaemon's AbsWorkService. The static flag
 * sShouldStopService and the static subscription sDisposable answer the base class's questions
 * about whether to stop and whether work is running. stopService() sets the flag, disposes the
 * subscription and calls cancelJobAlarmSub; startWork does nothing here. Helpers test a response
 * bean's code for 200 and parse a JSON array with fastjson.
 */
package com.lordefen.tx.service;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.lordefen.tx.APP;
import com.lordefen.tx.R;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.xdandroid.hellodaemon.AbsWorkService;

import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.List;

public class AppKeepServer extends AbsWorkService {


    //是否 任务完成, 不再需要服务运行?
    public static boolean sShouldStopService;
    public static Disposable sDisposable;

    /**
     * Static, so it can be called without a service instance; the flag is set first, so
     * shouldStopService returns true from then on.
     */
    public static void stopService() {
        //我们现在不再需要服务运行了, 将标志位置为 true
        sShouldStopService = true;
        //取消对任务的订阅
        if (sDisposable != null) sDisposable.dispose();
        //取消 Job / Alarm / Subscription
        cancelJobAlarmSub();
    }

    @Override
    public Boolean shouldStopService(Intent intent, int flags, int startId) {
        return sShouldStopService;
    }

    @Override
    public void startWork(Intent intent, int flags, int startId) {
    }

    /**
     * True only when the bean's code equals 200; every other code gives false.
     */
    public boolean requestCode(BaseBean requestBean) {
        boolean rb = false;
        int code = requestBean.getCode();
        String msg = requestBean.getMsg();
        if (code == 200) {
            rb = true;
        }
        return rb;
    }

    /**
     * Parses a JSON array string into CallBackBean objects with fastjson.
     */
    public List<CallBackBean> getCallBack(String json) {//json转对象
        return JSON.parseArray(json, CallBackBean.class);
    }

    public boolean callBackCode(CallBackBean.ResultBean callBackBean) {
        boolean rb = false;
        int code = callBackBean.getCode();
        String msg = callBackBean.getMsg();
        if (code == 200) {
            rb = true;
        }
        return rb;
    }

    @Override
    public void stopWork(Intent intent, int flags, int startId) {
        // This calls Context.stopService(Intent), the inherited instance overload, not the static
        // stopService() above, so the flag and sDisposable stay unchanged.
        stopService(intent);
    }

    /**
     * 任务是否正在运行?
     */
    @Override
    public Boolean isWorkRunning(Intent intent, int flags, int startId) {
        // Running means a subscription exists and has not been disposed; after stopService() this
        // returns false.
        return sDisposable != null && !sDisposable.isDisposed();
    }




    @Nullable
    @Override
    public IBinder onBind(Intent intent, Void alwaysNull) {
        // Returning null means clients cannot bind to this service.
        return null;
    }

    @Override
    public void onServiceKilled(Intent rootIntent) {

    }

    /**
     * 播放指定文件
     */
    private void playFromRawFile() {
        try {
            MediaPlayer mMediaPlayer = new MediaPlayer();
            AssetFileDescriptor file = APP.context.getResources()
                    .openRawResourceFd(R.raw.chat_tone);
            try {
                // A raw resource sits inside the APK, so the player needs the descriptor together
                // with its start offset and length.
                mMediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                file.close();
                if (!mMediaPlayer.isPlaying()) {
                    // prepare() blocks until the player is ready; an IOException from it or from
                    // setDataSource is dropped without a log.
                    mMediaPlayer.prepare();
                    mMediaPlayer.start();
                }
            } catch (IOException e) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
