/*
 * Shows the user's goods orders in five tabs: all, pending payment, pending shipment, pending
 * receipt and refund. initDatas fills a title list and a fragment list whose entries pair up by
 * index, and initEvent hands both lists to MyViewpaerAdapter and links the TabLayout to the
 * ViewPager. When a result with request code 0 and RESULT_OK comes back, the same lists are
 * refilled in place and the adapter is notified. The top-right icon opens ToBeEvaluatedActivity.
 */
package com.lordefen.tx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lordefen.tx.R;
import com.lordefen.tx.adapter.MyViewpaerAdapter;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.fragment.GoodsOrdersAllFragment;
import com.lordefen.tx.fragment.GoodsOrdersPendReceiveGoodsFragment;
import com.lordefen.tx.fragment.GoodsOrdersPendSendGoodsFragment;
import com.lordefen.tx.fragment.GoodsOrdersPendingPaymentFragment;
import com.lordefen.tx.fragment.GoodsOrdersRefundFragment;

import java.util.ArrayList;
import java.util.List;

public class GoodsOrdersSearchActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager mViewPager;
    private MyViewpaerAdapter myViewpaerAdapter;
    private ImageButton top_back;
    private ImageView title_right_imageview;
    /**
     * Static and public, so every instance of this activity and any other class share one list;
     * initDatas clears it before refilling.
     */
    public static List<String> titles = new ArrayList<>();
    /**
     * Index order must match the fragment order in initDatas: index 1, "待付款", pairs with
     * GoodsOrdersPendingPaymentFragment.
     */
    private final String[] titleNameArray = {"全部", "待付款", "待发货", "待收货", "退款"};
    private List<Fragment> fragments = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_orders_search);
        mContext=this;
        initView();
        // initDatas must come before initEvent, because the adapter is created from the lists it
        // fills.
        initDatas();
        initEvent();
    }

    private void initView() {
        tabLayout= (TabLayout) findViewById(R.id.tablayout);
        mViewPager= (ViewPager) findViewById(R.id.viewpager);
        top_back= (ImageButton) findViewById(R.id.top_back);
        top_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title_right_imageview= (ImageView) findViewById(R.id.title_right_imageview);
        title_right_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, ToBeEvaluatedActivity.class));
            }
        });
    }

    private void initDatas() {
        // Clearing first keeps the lists at five entries; a second call without it would leave ten
        // titles and ten fragments.
        titles.clear();
        fragments.clear();
        for (int i = 0; i < titleNameArray.length; i++) {
            titles.add(titleNameArray[i]);
        }
        fragments.add(new GoodsOrdersAllFragment());
        fragments.add(new GoodsOrdersPendingPaymentFragment());
        fragments.add(new GoodsOrdersPendSendGoodsFragment());
        fragments.add(new GoodsOrdersPendReceiveGoodsFragment());
        fragments.add(new GoodsOrdersRefundFragment());
    }

    private void initEvent() {
        // The adapter is given these two list fields themselves, and refrushData refills the same
        // list objects rather than creating new ones.
        myViewpaerAdapter = new MyViewpaerAdapter(getSupportFragmentManager(), titles, fragments);
        mViewPager.setAdapter(myViewpaerAdapter);
        tabLayout.setupWithViewPager(mViewPager);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //返回后刷新数据
        if (requestCode ==0&&RESULT_OK==resultCode) {
            refrushData();
        }
    }
    private void refrushData() {
        // Rebuilds fresh fragment instances for all five tabs before notifying the adapter.
        initDatas();
        myViewpaerAdapter.notifyDataSetChanged();
    }
    /**
     * 关闭Activity
     *
     */
    public void exitOnclick(View v) {
        finish();
    }
}
