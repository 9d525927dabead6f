/*
 * Menu screen for the user's own work-circle content: after its layout is set, it wires three
 * tappable rows, one closing the screen and two opening the list of the user's own posts and the
 * list of the user's own comments.
 */
package com.lordefen.tx.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.lordefen.tx.R;
import com.lordefen.tx.base.BaseActivity;

/**
 * 我的工友圈支持界面
 */
public class MyWorkCircleActivity extends BaseActivity {

    RelativeLayout rlFinish;
    RelativeLayout rlRelease;
    RelativeLayout rlComment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_workcircle);

        iniView();
    }

    /**
     * Each row is looked up and given its listener in one pass, so these ids must stay in
     * activity_my_workcircle, or findViewById returns null and setting the listener fails.
     */
    private void iniView() {
        rlFinish = findViewById(R.id.rl_finish);
        rlFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rlRelease =  findViewById(R.id.rl_release);
        rlRelease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MyWorkerReleaseActivity.class);
            }
        });


        rlComment =  findViewById(R.id.rl_comment);
        rlComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MyWorkCommentActivity.class);
            }
        });
    }
}
