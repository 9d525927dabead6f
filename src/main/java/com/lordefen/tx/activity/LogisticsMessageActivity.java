/*
 * Shows the tracking entries of an order passed in by the caller, with no way to change them.
 * onCreate binds the views, then initData parses the model extra with the inherited gson, hands
 * its getKd100 list to LogisticsMessageAdapter and shows either the list or an empty-state
 * message. Pull to refresh and load more are both switched off. The only listener closes the
 * screen when the title's left image is tapped.
 */
package com.lordefen.tx.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.reflect.TypeToken;
import com.lordefen.tx.R;
import com.lordefen.tx.adapter.LogisticsMessageAdapter;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.GoodOrderModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class LogisticsMessageActivity extends BaseActivity implements View.OnClickListener {

    private ImageView title_left_imageview;
    private TextView title_middle_textview;
    private SmartRefreshLayout refreshLayout;
    private ListView listview;
    private LinearLayout error_view;
    private TextView error_textview;
    private GoodOrderModel model;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listview);
        // mContext is inherited and has to be set before initData, which uses it for the
        // background colour and the adapter.
        mContext = this;
        findViewById();
        initData();
        setListener();
    }

    private void findViewById() {
        title_left_imageview = (ImageView) findViewById(R.id.title_left_imageview);
        title_middle_textview = (TextView) findViewById(R.id.title_middle_textview);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        listview = (ListView) findViewById(R.id.listview);
        error_view = (LinearLayout) findViewById(R.id.error_view);
        error_textview = (TextView) findViewById(R.id.error_textview);
    }

    private void initData() {
        title_middle_textview.setText("物流信息");

        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));

        String model_str = getIntent().getStringExtra("model");
        // The caller must pass the order as JSON under the model extra, because the parsed object
        // and its getKd100 list are used directly.
        model = gson.fromJson(model_str, new TypeToken<GoodOrderModel>() {
        }.getType());
        LogisticsMessageAdapter adapter = new LogisticsMessageAdapter(mContext, model.getKd100());
        listview.setAdapter(adapter);

        // An empty list hides the ListView and shows the error view with a no-data message
        // instead.
        if (model.getKd100().size() > 0) {
            listview.setVisibility(View.VISIBLE);
            error_view.setVisibility(View.GONE);
        } else {
            listview.setVisibility(View.GONE);
            error_view.setVisibility(View.VISIBLE);
            error_textview.setText("暂无物流信息");
        }
    }

    private void setListener() {
        title_left_imageview.setOnClickListener(this);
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
