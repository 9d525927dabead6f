/*
 * Shows a message-center summary screen with five notice categories (system, order, friend, nearby
 * and goods), each with an unread badge, latest title and relative time. Every time the activity
 * resumes, initData posts a signed, encrypted request for "layim/getSystemMessage". A successful
 * reply is parsed into the shared messageAmountBean field. The code then sends what = 0 to
 * mHandler, which copies that bean into the views that initView looked up in onCreate. Tapping a
 * category row opens its detail activity, and the back area finishes the screen.
 */
package com.lordefen.tx.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lordefen.tx.APP;
import com.lordefen.tx.R;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.MessageAmountBean;
import com.lordefen.tx.utils.FormatCurrentData;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.ToastUtil;
import com.lordefen.tx.utils.ToolUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class MessageAmountActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_title;

    private RelativeLayout rl_finish;
    /**
     * Clickable rows for the categories; onClick maps each row's id to the activity it opens.
     */
    private LinearLayout ll_onekilomiter_notice, ll_shop_notice, ll_customer_notice, ll_video_notice, ll_system_notice, ll_order_notice, ll_friends_notice;
    private TextView tv_system_content, tv_system_time, tv_order_content, tv_order_time, tv_friends_content, tv_friends_time, tv_onekilomiter_content, tv_onekilomiter_time, tv_shop_content, tv_shop_time;
    /**
     * Badge texts holding the unread count, or "99+" when the count is above 99.
     */
    private TextView tv_system_notice_count, tv_order_notice_count, tv_fridens_notice_count, tv_onekilomiter_notice_count, tv_shop_notice_count;
    /**
     * Badge containers; each is hidden when its category's count is zero and shown otherwise.
     */
    private RelativeLayout rl_system_notice_count, rl_order_notice_count, rl_fridens_notice_count, rl_onekilomiter_notice_count, rl_shop_notice_count;
    /**
     * Stays null until the first accepted response; the network callback assigns it just before
     * sending message 0, so the handler never reads it while it is still null.
     */
    private MessageAmountBean messageAmountBean;

    /**
     * Created during activity construction, so it is bound to that thread's looper, and all view
     * updates below happen there rather than inside the network callback.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Each of the five categories goes through the same steps with its own null check,
                // because a category absent from the JSON leaves its getter null.
                case 0:
                    //没有系统通知的时候需要进行判空，否则会崩。
                    if (messageAmountBean.getSystem_notice() != null) {
                        // A zero count hides the whole badge container instead of showing "0".
                        if (messageAmountBean.getSystem_notice().getCount() == 0) {
                            rl_system_notice_count.setVisibility(View.GONE);
                        } else {
                            // Caps the display width: a count of 150 shows "99+", while 42 takes
                            // the else branch and shows "42" (the int is turned into text by
                            // concatenating with "").
                            if (messageAmountBean.getSystem_notice().getCount() > 99) {
                                rl_system_notice_count.setVisibility(View.VISIBLE);
                                tv_system_notice_count.setText("99+");
                            } else {
                                rl_system_notice_count.setVisibility(View.VISIBLE);
                                tv_system_notice_count.setText(messageAmountBean.getSystem_notice().getCount() + "");
                            }
                        }
                        tv_system_content.setText(messageAmountBean.getSystem_notice().getTitle());
                        // A time_format of 0 yields an empty label instead of passing zero to
                        // FormatCurrentData.getTimeRange.
                        tv_system_time.setText(messageAmountBean.getSystem_notice().getTime_format() == 0 ? "" : FormatCurrentData.getTimeRange(messageAmountBean.getSystem_notice().getTime_format()));
                    }
                    // Order notices fill the tv_order_* views and rl_order_notice_count.
                    if (messageAmountBean.getOrder_notice() != null) {
                        if (messageAmountBean.getOrder_notice().getCount() == 0) {
                            rl_order_notice_count.setVisibility(View.GONE);
                        } else {
                            if (messageAmountBean.getOrder_notice().getCount() > 99) {
                                rl_order_notice_count.setVisibility(View.VISIBLE);
                                tv_order_notice_count.setText("99+");
                            } else {
                                rl_order_notice_count.setVisibility(View.VISIBLE);
                                tv_order_notice_count.setText(messageAmountBean.getOrder_notice().getCount() + "");
                            }
                        }
                        tv_order_content.setText(messageAmountBean.getOrder_notice().getTitle());
                        tv_order_time.setText(messageAmountBean.getOrder_notice().getTime_format() == 0 ? "" : FormatCurrentData.getTimeRange(messageAmountBean.getOrder_notice().getTime_format()));

                    }
                    // Friend notices fill the tv_friends_* views and the rl_fridens/tv_fridens
                    // badge, names as declared.
                    if (messageAmountBean.getFriend_notice() != null) {
                        if (messageAmountBean.getFriend_notice().getCount() == 0) {
                            rl_fridens_notice_count.setVisibility(View.GONE);
                        } else {
                            if (messageAmountBean.getFriend_notice().getCount() > 99) {
                                rl_fridens_notice_count.setVisibility(View.VISIBLE);
                                tv_fridens_notice_count.setText("99+");
                            } else {
                                rl_fridens_notice_count.setVisibility(View.VISIBLE);
                                tv_fridens_notice_count.setText(messageAmountBean.getFriend_notice().getCount() + "");
                            }
                        }
                        tv_friends_content.setText(messageAmountBean.getFriend_notice().getTitle());
                        tv_friends_time.setText(messageAmountBean.getFriend_notice().getTime_format() == 0 ? "" : FormatCurrentData.getTimeRange(messageAmountBean.getFriend_notice().getTime_format()));

                    }
                    // Nearby notices are shown in the onekilomiter views.
                    if (messageAmountBean.getNearby_notice() != null) {
                        if (messageAmountBean.getNearby_notice().getCount() == 0) {
                            rl_onekilomiter_notice_count.setVisibility(View.GONE);
                        } else {
                            if (messageAmountBean.getNearby_notice().getCount() > 99) {
                                rl_onekilomiter_notice_count.setVisibility(View.VISIBLE);
                                tv_onekilomiter_notice_count.setText("99+");
                            } else {
                                rl_onekilomiter_notice_count.setVisibility(View.VISIBLE);
                                tv_onekilomiter_notice_count.setText(messageAmountBean.getNearby_notice().getCount() + "");
                            }
                        }
                        tv_onekilomiter_content.setText(messageAmountBean.getNearby_notice().getTitle());
                        tv_onekilomiter_time.setText(messageAmountBean.getNearby_notice().getTime_format() == 0 ? "" : FormatCurrentData.getTimeRange(messageAmountBean.getNearby_notice().getTime_format()));

                    }
                    // Goods notices are shown in the shop views.
                    if (messageAmountBean.getGoods_notice() != null) {
                        if (messageAmountBean.getGoods_notice().getCount() == 0) {
                            rl_shop_notice_count.setVisibility(View.GONE);
                        } else {
                            if (messageAmountBean.getGoods_notice().getCount() > 99) {
                                rl_shop_notice_count.setVisibility(View.VISIBLE);
                                tv_shop_notice_count.setText("99+");
                            } else {
                                rl_shop_notice_count.setVisibility(View.VISIBLE);
                                tv_shop_notice_count.setText(messageAmountBean.getGoods_notice().getCount() + "");
                            }
                        }
                        tv_shop_content.setText(messageAmountBean.getGoods_notice().getTitle());
                        tv_shop_time.setText(messageAmountBean.getGoods_notice().getTime_format() == 0 ? "" : FormatCurrentData.getTimeRange(messageAmountBean.getGoods_notice().getTime_format()));

                    }
                    break;

            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_amount);
        // Runs before onResume calls initData, so every view the handler writes to is already
        // found when the first reply arrives.
        initView();
    }

    /**
     * Looks up each view from activity_message_amount and registers this activity as click
     * listener on the category rows and on rl_finish.
     */
    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("消息");
        ll_system_notice = (LinearLayout) findViewById(R.id.ll_system_notice);
        ll_system_notice.setOnClickListener(this);
        ll_order_notice = (LinearLayout) findViewById(R.id.ll_order_notice);
        ll_order_notice.setOnClickListener(this);
        ll_friends_notice = (LinearLayout) findViewById(R.id.ll_friends_notice);
        ll_friends_notice.setOnClickListener(this);
        rl_finish = (RelativeLayout) findViewById(R.id.rl_finish);
        rl_finish.setOnClickListener(this);

        tv_system_content = (TextView) findViewById(R.id.tv_system_content);
        tv_system_time = (TextView) findViewById(R.id.tv_system_time);
        tv_order_content = (TextView) findViewById(R.id.tv_order_content);
        tv_order_time = (TextView) findViewById(R.id.tv_order_time);
        tv_friends_content = (TextView) findViewById(R.id.tv_friends_content);
        tv_friends_time = (TextView) findViewById(R.id.tv_friends_time);

        rl_system_notice_count = (RelativeLayout) findViewById(R.id.rl_system_notice_count);
        rl_order_notice_count = (RelativeLayout) findViewById(R.id.rl_order_notice_count);
        rl_fridens_notice_count = (RelativeLayout) findViewById(R.id.rl_fridens_notice_count);
        tv_system_notice_count = (TextView) findViewById(R.id.tv_system_notice_count);
        tv_order_notice_count = (TextView) findViewById(R.id.tv_order_notice_count);
        tv_fridens_notice_count = (TextView) findViewById(R.id.tv_fridens_notice_count);

        tv_onekilomiter_content = (TextView) findViewById(R.id.tv_onekilomiter_content);
        tv_onekilomiter_time = (TextView) findViewById(R.id.tv_onekilomiter_time);
        tv_onekilomiter_notice_count = (TextView) findViewById(R.id.tv_onekilomiter_notice_count);
        rl_onekilomiter_notice_count = (RelativeLayout) findViewById(R.id.rl_onekilomiter_notice_count);
        tv_shop_time = (TextView) findViewById(R.id.tv_shop_time);
        tv_shop_content = (TextView) findViewById(R.id.tv_shop_content);
        tv_shop_notice_count = (TextView) findViewById(R.id.tv_shop_notice_count);
        rl_shop_notice_count = (RelativeLayout) findViewById(R.id.rl_shop_notice_count);
        ll_video_notice = (LinearLayout) findViewById(R.id.ll_video_notice);
        ll_video_notice.setOnClickListener(this);
        ll_shop_notice = (LinearLayout) findViewById(R.id.ll_shop_notice);
        ll_shop_notice.setOnClickListener(this);
        ll_onekilomiter_notice = (LinearLayout) findViewById(R.id.ll_onekilomiter_notice);
        ll_onekilomiter_notice.setOnClickListener(this);
        ll_customer_notice = (LinearLayout) findViewById(R.id.ll_customer_notice);
        ll_customer_notice.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; any id without a case falls to default and does
        // nothing.
        switch (v.getId()) {
            case R.id.ll_system_notice:
                startActivity(SystemMessageActivity.class);
                break;
            case R.id.ll_order_notice:
                startActivity(MessageListActivity.class);
                break;
            case R.id.ll_friends_notice:
                startActivity(Message_FriendsListActivity.class);
                break;
            // The title bar's finish area closes this screen and returns to the previous one.
            case R.id.rl_finish:
                finish();
                break;
            case R.id.ll_shop_notice:
                startActivity(ShopCustomerHistoryActivity.class);
                break;
            case R.id.ll_onekilomiter_notice:
                startActivity(OneKilomiterHistoryActivity.class);
                break;
            default:
                break;
        }

    }

    /**
     * Requests the summary from the distribute endpoint and, for each returned result that passes
     * the checks, rebuilds messageAmountBean and triggers a redraw through mHandler.
     */
    public void initData() {

        //组装接口名称
        List<ApiName> list = new ArrayList<>();
        // The request body is a JSON array of ApiName entries; here it names one API with an empty
        // second argument.
        list.add(new ApiName("layim/getSystemMessage", ""));
        String jsonData = JSON.toJSON(list).toString();

        // Sends two form params: "sign", from ToolUtil.getSign, and "param", which is the JSON
        // passed through RSAUtils.toURLEncoded and then RC4Utils.encry_RC4_string.
        OkGo.<String>post("https://service.example/Bus/distribute").params("sign", ToolUtil.getSign(MessageAmountActivity.this)).
                params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(jsonData))).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                BaseBean baseBean = JSON.parseObject(response.body(), BaseBean.class);
                // The outer BaseBean must pass requestCodeFinish before any per-API results are
                // read.
                if (requestCodeFinish(baseBean)) {
                    // getCallBack turns the data payload into one CallBackBean per API result.
                    List<CallBackBean> al_app = getCallBack(baseBean.getData());
                    for (CallBackBean appBean : al_app) {
                        //返回码成功才拿去数据parseData
                        CallBackBean.ResultBean resultBean = appBean.getResult();
                        // Only results accepted by callBackCode are parsed; a rejected result
                        // leaves the previous bean and views unchanged.
                        if (callBackCode(resultBean)) {
                            String parseData = resultBean.getData();
                            messageAmountBean = new MessageAmountBean();
                            // The parsed object replaces the bean that was just created on the
                            // line above, so only the parsed instance is kept.
                            messageAmountBean = JSON.parseObject(parseData, MessageAmountBean.class);
                            // The views are not touched here; message 0 hands the update to
                            // mHandler.
                            mHandler.sendEmptyMessage(0);

                        }
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // A failed request only shows an error toast; the badges and texts keep whatever
                // the last successful reply set.
                ToastUtil.showError();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes the counts every time the screen returns to the front,
        // including after coming back from the detail activities opened in onClick.
        initData();
    }

    @Override
    protected void onPause() {
        // Clearing is lets the polling loop in runnable exit on its next check of the condition.
        super.onPause();
        is = false;
    }

    /**
     * Controls the loop in runnable; it starts true and onPause sets it to false.
     */
    private boolean is = true;

    /**
     * Repeats initData every 5000 ms while is is true, skipping a round when
     * APP.getInstance().getUser_2() is null.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            while (is) {
                try {
                    // An interrupt during the sleep is only printed; the loop goes on as long as
                    // is stays true.
                    Thread.sleep(5000);
                    if (APP.getInstance().getUser_2() != null) {
                        initData();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };
}
