/*
 * Shows three promotion rows and opens a screen for whichever one is tapped. Two rows open
 * GM_AwardBonusActivity with the "com" extra set to "home" or "pickup", and the third opens
 * OrdersListActivity. No network call or shared state is involved. onCreate binds the views before
 * init attaches this activity as each row's click listener.
 */
package com.lordefen.tx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordefen.tx.R;
import com.lordefen.tx.base.BaseActivity;

/**
 * 我的推广主界面
 */
public class MyExtensionActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.rl_main_map)
    public RelativeLayout rl_main_map;
    @BindView(R.id.rl_order_list)
    public RelativeLayout rl_order_list;
    @BindView(R.id.rl_get_freee)
    public RelativeLayout rl_get_freee;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_extension);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        rl_main_map.setOnClickListener(this);
        rl_order_list.setOnClickListener(this);
        rl_get_freee.setOnClickListener(this);
    }

    /**
     * Closes the screen. The public (View) signature is the form a layout android:onClick
     * attribute calls.
     */
    public void exitOnclick(View view) {
        MyExtensionActivity.this.finish();
    }

    @Override
    public void onClick(View v) {
        // Both bonus rows reach the same activity and differ only in the "com" value they pass.
        switch (v.getId()){
            case R.id.rl_main_map://地图推广
                Intent intent = new Intent(this,GM_AwardBonusActivity.class);
                intent.putExtra("com","home");
                startActivity(intent);
                break;
            case R.id.rl_get_freee://获取返现金
                Intent intent1 = new Intent(mContext,GM_AwardBonusActivity.class);
                intent1.putExtra("com","pickup");
                startActivity(intent1);
                break;
            case R.id.rl_order_list://推广订单列表
                Intent intents = new Intent(MyExtensionActivity.this, OrdersListActivity.class);
                startActivity(intents);
                break;
        }
    }
}
