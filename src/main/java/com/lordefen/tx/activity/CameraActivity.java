/*
 * Hosts a full-screen JCameraView for taking a photo or recording a video and returns the outcome
 * to the caller through setResult. A photo is saved as a JPEG and returned with result code 4
 * under "url". A recording returns code 3 with the video path under "url" and a saved JPEG of its
 * first frame under "video_first". The camera view's onResume and onPause follow the activity
 * lifecycle.
 */
package com.lordefen.tx.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.cjt2325.cameralibrary.JCameraView;
import com.cjt2325.cameralibrary.listener.ErrorListener;
import com.cjt2325.cameralibrary.listener.JCameraListener;
import com.lordefen.tx.R;
import com.lordefen.tx.base.BaseActivity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class CameraActivity extends BaseActivity {

    JCameraView jcameraview;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);


        jcameraview = (JCameraView)findViewById(R.id.jcameraview);
        // On KitKat and later both the status and navigation bars are hidden in sticky immersive
        // mode. Older versions only get the fullscreen flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE|
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY|
                    View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        //开启摄像头
        jcameraview.cameraHasOpened();
        //设置拍照质量
        jcameraview.setMediaQuality(2000000);
        // Both error callbacks are empty, so camera or audio-permission errors produce no result
        // and leave the screen open.
        jcameraview.setErrorLisenter(new ErrorListener() {
            @Override
            public void onError() {

            }

            @Override
            public void AudioPermissionError() {

            }
        });


        jcameraview.setJCameraLisenter(new JCameraListener() {
            @Override
            public void captureSuccess(Bitmap bitmap) {
                String url = saveBitmapFile(bitmap);
                Intent intent = new Intent();
                intent.putExtra("url",url);
                // The caller tells a photo (4) from a video (3) by result code, not by the extras
                // present.
                setResult(4,intent);
                finish();
            }

            @Override
            public void recordSuccess(String url, Bitmap firstFrame) {
                // The video path comes from the camera library as is. Only the first-frame bitmap
                // is written by this activity.
                String img = saveBitmapvideo(firstFrame);
                Intent intent = new Intent();
                intent.putExtra("video_first",img);
                intent.putExtra("url",url);
                setResult(3,intent);
                finish();
            }
        });
    }

    /**
     * Forwarding resume and pause lets the camera view reopen and release the camera with the
     * activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        jcameraview.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        jcameraview.onPause();
    }

    /**
     * 图片保存
     */
    public String saveBitmapFile(Bitmap bm) {
        // Files go into a "chat" folder under the app's external cache directory, created on first
        // use. A random UUID name keeps each capture from overwriting an earlier one.
        String rootPath = getExternalCacheDir()+"/chat";
        File file1 =new File(rootPath);
        if (!file1.exists()){
            file1.mkdirs();
        }
        String k = UUID.randomUUID().toString() + ".jpg";
        File f = new File(file1, k);
        String s = f.getAbsolutePath();
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(f));
            // JPEG at quality 100. When writing fails the stack trace is printed and "" is
            // returned, so the caller receives an empty "url" extra.
            bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
            return  s;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 视频首帧图片保存
     */
    public String saveBitmapvideo(Bitmap bm) {
        // Same steps and folder as saveBitmapFile: a UUID-named JPEG at quality 100, with ""
        // returned on IOException.
        String rootPath = getExternalCacheDir()+"/chat";
        File file1 =new File(rootPath);
        if (!file1.exists()){
            file1.mkdirs();
        }

        String k = UUID.randomUUID().toString() + ".jpg";
        File f = new File(file1, k);
        String s = f.getAbsolutePath();
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(f));
            bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
            return  s;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
