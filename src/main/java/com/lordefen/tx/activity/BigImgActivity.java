/*
 * Displays one image in a ZZoomImageView, loading it from the URL passed in the "a" string extra;
 * the URL is also written to the debug log under the CrashHandlerUtil tag.
 */
package com.lordefen.tx.activity;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.lordefen.tx.R;
import com.lordefen.tx.view.ZZoomImageView;

public class BigImgActivity extends AppCompatActivity {
    private ZZoomImageView zz_iv_tupian;

    private String imageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_img);
        imageUrl = getIntent().getStringExtra("a");

        zz_iv_tupian = findViewById(R.id.zz_iv_tupian);
        Log.d("CrashHandlerUtil", "onCreate: " + imageUrl);
        zz_iv_tupian.setImageURL(imageUrl);
    }
}
