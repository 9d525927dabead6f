/*
 * Shows the order-placed confirmation: the close icon and back text finish the screen, while the
 * details text opens GoodOrderInfoActivityNew for the order id received in the intent. The "kill"
 * extra is passed on only when it equals "kill".
 */
package com.lordefen.tx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordefen.tx.R;
import com.lordefen.tx.base.BaseActivity;

/**
 * 下单成功的Activity
 */
public class GoodsOrderSusseceActivity extends BaseActivity implements View.OnClickListener {
	private ImageView title_left_imageview;// 退出键
	private TextView back_textview;// 返回
	private TextView to_order_textview;// 查看详情
	private String orderId;
	private String isKill;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_order_sussece);
		orderId=getIntent().getStringExtra("orderid");
		isKill=getIntent().getStringExtra("kill");
		// mContext is set before the listeners, so the details Intent below has a context to start
		// from.
		mContext = this;
		findViewById();
		setListener();
		initData();
	}

	private void findViewById() {
		title_left_imageview = (ImageView) findViewById(R.id.title_left_imageview);
		back_textview = (TextView) findViewById(R.id.back_textview);
		to_order_textview = (TextView) findViewById(R.id.to_order_textview);
	}

	private void setListener() {
		title_left_imageview.setOnClickListener(this);
		back_textview.setOnClickListener(this);
		to_order_textview.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The close icon and the back text share this branch and both close the screen.
		case R.id.title_left_imageview:
		case R.id.back_textview:
			this.finish();
			break;
		case R.id.to_order_textview:
			Intent intent = new Intent(mContext,
					GoodOrderInfoActivityNew.class);
			intent.putExtra("orderid",orderId);

			// isEmpty runs first so equals is never called on a null extra; any other value sends
			// no kill flag.
			if (!TextUtils.isEmpty(isKill) && isKill.equals("kill")) {
				intent.putExtra("kill", "kill");
			}
			startActivity(intent);
			break;
		}

	}

	private void initData() {
	}

}
