/*
 * Shows one zoomable image from the "urlImage" extra, or from "localImage" when that is absent. A
 * long press offers to save the same image through ImageUtils unless the caller passed isSave as
 * false.
 */
package com.lordefen.tx.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lordefen.tx.R;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.utils.ImageUtils;
import com.luck.picture.lib.photoview.PhotoView;

public class PhotoViewActivity extends BaseActivity {
    private String urlImage;
    private String localImage;
    private PhotoView photoView;
    /**
     * Defaults to true, so a caller must pass false explicitly to turn saving off.
     */
    private boolean isSave = true;
    private ImageView iv_finish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);

        photoView = (PhotoView) findViewById(R.id.photoView);
        iv_finish = (ImageView) findViewById(R.id.iv_finish);
        iv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        urlImage = getIntent().getStringExtra("urlImage");
        localImage = getIntent().getStringExtra("localImage");
        isSave = getIntent().getBooleanExtra("isSave", true);
        //显示图片
        if (urlImage != null) {
            Glide.with(this).load(urlImage).into(photoView);
        } else if (localImage != null) {
            Glide.with(this).load(localImage).into(photoView);
        }
        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (isSave) {
                    // Saves the same source that was displayed, using the same preference order as
                    // the loading above.
                    ImageUtils.saveUrl2BitmapDialog(urlImage != null ? urlImage : localImage, PhotoViewActivity.this);
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }
}
