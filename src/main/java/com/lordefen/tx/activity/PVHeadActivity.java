/*
 * Shows a zoomable profile picture with an id and name taken from the Intent extras "id", "name"
 * and "head", and tapping the id copies it to the clipboard.
 */
package com.lordefen.tx.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.bumptech.glide.Glide;
import com.lordefen.tx.R;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.utils.ToastUtil;
import com.luck.picture.lib.photoview.PhotoView;

public class PVHeadActivity extends BaseActivity {

    private PhotoView pv_head;
    private TextView tv_number;
    private TextView tv_name;
    private String id;
    private String name;
    private String head;
    private ImageView iv_finish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p_v_head);
        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        head = getIntent().getStringExtra("head");
        LogUtils.e(id + head);
        tv_name = (TextView) findViewById(R.id.tv_name);
        pv_head = (PhotoView) findViewById(R.id.pv_head);
        tv_number = (TextView) findViewById(R.id.tv_number);
        iv_finish = (ImageView) findViewById(R.id.iv_finish);
        iv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager systemService = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies whatever the number view currently shows, which is the layout's text when
                // no id was passed.
                systemService.setText(tv_number.getText());
                // Confirms the copy with a toast at the top of the screen.
                ToastUtil.showTop(PVHeadActivity.this, "已复制");
            }
        });
        // The name is shown only when an id was supplied; otherwise both views keep their layout
        // text.
        if (id != null) {
            tv_number.setText(id);
            tv_name.setText(name);
        }
        // Glide loads the image only for a non-null, non-empty head value, so otherwise the
        // PhotoView keeps its layout default.
        if (head != null && !head.equals("")) {
            Glide.with(this).load(head).into(pv_head);
        }
    }
}
