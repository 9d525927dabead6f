/*
 * Shows a text page whose title and body come from the launching intent: "title" is a string
 * extra, and "content" is an int extra passed to setText, so it is used as a string resource id.
 * The back arrow in the title bar finishes the activity.
 */
package com.lordefen.tx.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordefen.tx.R;
import com.lordefen.tx.base.BaseActivity;

public class AgreementActivity extends BaseActivity implements View.OnClickListener{
    private TextView content_textview;
    private TextView title_middle_textview;
    private ImageView title_left_imageview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        // This calls the private no-argument findViewById below, which looks up the three views
        // before the listener and the text are set.
        findViewById();
        setListener();
        initData();
    }

    private void findViewById() {
        title_left_imageview = (ImageView) findViewById(R.id.title_left_imageview);
        title_middle_textview = (TextView) findViewById(R.id.title_middle_textview);
        content_textview = (TextView) findViewById(R.id.content_textview);
    }

    private void setListener() {
        title_left_imageview.setOnClickListener(this);
    }

    private void initData() {
        title_middle_textview.setText(getIntent().getStringExtra("title"));
        content_textview.setText(getIntent().getIntExtra("content", 0));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_imageview:
                finish();
                break;

        }
    }
}
