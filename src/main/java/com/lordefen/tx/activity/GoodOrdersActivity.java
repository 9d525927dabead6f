/*
 * Shows the signed-in user's goods orders in a paged, pull-to-refresh list split into tabs, and
 * starts the per-order actions: viewing details, paying, confirming, deleting and reviewing. Every
 * server call builds a one-item ApiName list and posts it encrypted to the same dispatch endpoint,
 * and each response updates the shared adapter, the page counters or the payment flow. Rows send
 * their actions as Handler messages, and the choice of payment channel then picks Alipay, WeChat
 * or wallet-balance payment. Alipay results come back through the same handler, WeChat results
 * through an EventBus event, and balance payment through a password dialog followed by a second
 * request.
 */
package com.lordefen.tx.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.google.gson.reflect.TypeToken;
import com.lordefen.tx.APP;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.Dialog.CustomDialog;
import com.lordefen.tx.R;
import com.lordefen.tx.adapter.GoodsOrderAdapter;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.AppMessage;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.GoodOrderModel;
import com.lordefen.tx.bean.PayBean;
import com.lordefen.tx.bean.WeChatPayBean;
import com.lordefen.tx.utils.Loger;
import com.lordefen.tx.utils.PayResult;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.ToastUtil;
import com.lordefen.tx.utils.ToolUtil;
import com.lordefen.tx.view.PayPwdEditText;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Screen owning the order tabs, the list adapter and the payment flows; onCreate must register it
 * with EventBus so WeChat payment results reach it.
 */
public class GoodOrdersActivity extends BaseActivity implements View.OnClickListener {

    private ImageView title_left_imageview, title_right_imageview;
    private TextView title_middle_textview;
    /**
     * Tab labels: all, then four status tabs whose click sets type 1 to 4, plus the refund tab
     * (tksh_textview) that switches to the refund list.
     */
    private TextView  all_textview, dfk_textview, dfh_textview, dsh_textview, dpj_textview,tksh_textview,error_textview;
    private SmartRefreshLayout refreshLayout;
    private ListView listview;
    private LinearLayout error_view;
    /**
     * Selected status tab, 0 to 4, sent as the "type" parameter of goods/orderStatus; selecting
     * the refund tab leaves it unchanged.
     */
    private int type = 0;
    /**
     * True while the refund tab is selected; refresh and load-more read it to choose between
     * getRefoundGoodOrders and getGoodOrders.
     */
    private boolean isRebound;

    /**
     * Row position and order saved when a detail screen is opened, so onActivityResult can delete
     * that row if the detail screen asks for it.
     */
    private int recordPositon;
    private GoodsOrderAdapter goodsOrderAdapter;
    /**
     * Backing list handed to the adapter at creation; the adapter's setData, addData, editData and
     * deleteData change it afterwards.
     */
    private List<GoodOrderModel> goodOrderModels;
    /**
     * Current page and the last page reported by the server; page resets to 1 on refresh or tab
     * change, and load-more advances it only while it is below last_page.
     */
    private int page = 1, last_page = 1;
    /**
     * model is the order whose pay button was last tapped, later used to open the success screen
     * after WeChat or balance payment; recordModel is the order opened in the detail screen.
     */
    private GoodOrderModel model, recordModel;
    /**
     * Bottom dialog that holds the payment-password input for balance payment.
     */
    private Dialog walletDialog;
    /**
     * Order number taken from the Alipay pay data, passed to the success screen when the Alipay
     * result is 9000.
     */
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders);
        // Views must exist before listeners and data are set up, so the order is: layout, view
        // lookup, listeners, first load, then EventBus registration.
        mContext = this;
        findViewById();
        setListener();
        initData();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from delivering payment events to, and keeping a reference
        // to, a destroyed screen.
        EventBus.getDefault().unregister(this);
    }

    //初始化View组件
    private void findViewById() {
        // Looks up every view used later; setListener and initData dereference these fields, so
        // this must run first.
        title_left_imageview = findViewById(R.id.title_left_imageview);
        title_middle_textview = findViewById(R.id.title_middle_textview);
        title_right_imageview = findViewById(R.id.title_right_imageview);
        all_textview = findViewById(R.id.all_textview);
        dfk_textview = findViewById(R.id.dfk_textview);
        dfh_textview = findViewById(R.id.dfh_textview);
        dsh_textview = findViewById(R.id.dsh_textview);
        dpj_textview = findViewById(R.id.dpj_textview);
        tksh_textview = findViewById(R.id.tksh_textview);
        refreshLayout = findViewById(R.id.refreshLayout);
        listview = findViewById(R.id.listview);
        error_view = findViewById(R.id.error_view);
        error_textview = findViewById(R.id.error_textview);
    }

    //设置监听
    private void setListener() {
        // The activity itself handles the title buttons and all six tabs in onClick.
        title_left_imageview.setOnClickListener(this);
        title_right_imageview.setOnClickListener(this);
        all_textview.setOnClickListener(this);
        dfk_textview.setOnClickListener(this);
        dfh_textview.setOnClickListener(this);
        dsh_textview.setOnClickListener(this);
        dpj_textview.setOnClickListener(this);
        tksh_textview.setOnClickListener(this);
        // The one listener serves both gestures; each gesture re-requests the list of whichever
        // tab is active.
        refreshLayout.setRefreshHeader(new MaterialHeader(this));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Fetches the next page only when more exist, e.g. page 2 of last_page 3 loads
                // page 3, while on page 3 of 3 a toast says there are no more orders.
                if (page < last_page) {
                    page++;
                    // The active tab decides the endpoint, so paging in the refund tab keeps
                    // calling the refund list.
                    if(isRebound){
                        getRefoundGoodOrders();
                    }else{
                        getGoodOrders(type);
                    }

                } else {
                    ToastUtil.showToast("暂无更多订单！");
                }
                // Ends the footer animation right away rather than when the response arrives; the
                // appended rows appear later in the request callback.
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Page 1 makes the callback replace the adapter data instead of appending it.
                page = 1;
                if(isRebound){
                    getRefoundGoodOrders();
                }else{
                    getGoodOrders(type);
                }
                refreshLayout.finishRefresh();
            }
        });
    }

    //进行数据初始化
    private void initData() {

        // Sets the title text and colour, and the right-hand icon that onClick uses to open the
        // to-be-evaluated screen.
        title_middle_textview.setText("订单查询");
        title_middle_textview.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));
        title_right_imageview.setImageResource(R.mipmap.pingjia_icon);
        goodOrderModels = new ArrayList<>();
        // The adapter gets the handler so each row can post its action messages (what 0 to 3) back
        // to this screen.
        goodsOrderAdapter = new GoodsOrderAdapter(mContext, handler, goodOrderModels);
        listview.setAdapter(goodsOrderAdapter);

        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // Each tab is at least one fifth of the screen width; on a 1080-pixel-wide screen that is
        // 216 pixels per tab.
        int width = outMetrics.widthPixels / 5;
        all_textview.setMinWidth(width);
        dfk_textview.setMinWidth(width);
        dfh_textview.setMinWidth(width);
        dsh_textview.setMinWidth(width);
        dpj_textview.setMinWidth(width);
        tksh_textview.setMinWidth(width);
        // Starts on the all-orders tab (type 0, page 1) and loads its first page.
        isRebound= false;
        getGoodOrders(type);

    }

    /**
     * Receives row actions from the adapter (what 0 to 3, obj a JSON string with "position" and
     * "data") and Alipay results (what 100, obj the result map); it is created on the main thread,
     * so its messages are handled there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Codes 0 to 3 all decode msg.obj into a string map first, and "data" is itself a JSON
            // string that is decoded again into a GoodOrderModel.
            switch (msg.what) {
                case 0:
                    //查看订单详情
                    Map<String, String> int_map0 = gson.fromJson(msg.obj.toString(),
                            new TypeToken<Map<String, String>>() {
                            }.getType());
                    // Saved so that onActivityResult, which receives no row position of its own,
                    // can delete this exact row.
                    recordPositon = Integer.parseInt(int_map0.get("position"));
                    recordModel = gson.fromJson(int_map0.get("data"),
                            new TypeToken<GoodOrderModel>() {
                            }.getType());
                    // Passes the raw JSON of the order, not the decoded model, to the detail
                    // screen; request code 100 marks this start.
                    Intent intent0 = new Intent(mContext,
                            GoodOrderInfoActivity.class);
                    intent0.putExtra("data",int_map0.get("data"));
                    startActivityForResult(intent0, 100);
                    break;
                case 1:
                    //按钮 -- 付款操作
                    Map<String, String> int_map = gson.fromJson(msg.obj.toString(),
                            new TypeToken<Map<String, String>>() {
                            }.getType());
                    // Kept so the status-3 branch can redraw the same row after the server
                    // confirms.
                    final int position = Integer.parseInt(int_map.get("position"));
                    model = gson.fromJson(int_map.get("data"),
                            new TypeToken<GoodOrderModel>() {
                            }.getType());
                    Loger.e("付款", gson.toJson(model));
                    // Status decides the action: 0 and 1 open the payment dialog, 3 sends
                    // goods/orderedit, and 2 and 4 do nothing.
                    int status = model.getOrder_status();
                    switch (status) {
                        case 0:
                            // With status 0 the dialog's buttons call orderPay.
                            initBottomDialog(model);
                            break;
                        case 1:
                            // With status 1 the dialog's buttons call supplementPay, because the
                            // dialog checks for status 0 only.
                            initBottomDialog(model);
                            break;
                        case 2:
                            break;
                        case 3:
                            // Sends goods/orderedit; on success the row's status goes up by one.
                            editOrdersStatus(position, model);
                            break;
                        case 4:
                            break;
                    }
                    break;
                case 2:
                    //删除订单
                    Map<String, String> int_map2 = gson.fromJson(msg.obj.toString(),
                            new TypeToken<Map<String, String>>() {
                            }.getType());
                    // Position and model are final so the confirm button's listener can still use
                    // them when it fires later.
                    final int position2 = Integer.parseInt(int_map2.get("position"));
                    final GoodOrderModel model2 = gson.fromJson(int_map2.get("data"),
                            new TypeToken<GoodOrderModel>() {
                            }.getType());
                    // The order is deleted only after the user confirms; the cancel button's
                    // listener does nothing, and pressing it just dismisses the dialog.
                    new CustomDialog(mContext).builder()
                            .setTitle("删除订单")
                            .setMsg("是否确认删除订单！")
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // 确定按钮
                                    deleteOrder(position2, model2);
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
                    break;
                case 3:
                    //评价
                    Map<String, String> int_map3 = gson.fromJson(msg.obj.toString(),
                            new TypeToken<Map<String, String>>() {
                            }.getType());
                    int position3 = Integer.parseInt(int_map3.get("position"));
                    GoodOrderModel model3 = gson.fromJson(int_map3.get("data"),
                            new TypeToken<GoodOrderModel>() {
                            }.getType());
                    // Opens the review screen without passing the order; the decoded position and
                    // model above are not used.
                    Intent intent = new Intent(mContext, EvaluateReleaseActivity.class);
                    startActivity(intent);
                    break;
                case 4:
                    break;
                case 100:
                    // Posted by callAlipay's background thread with the map returned by payV2.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                            /**
                             对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                             */
                    String resultInfo = payResult.getMemo();
                    String info = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    Loger.e("resultStatus", resultStatus);
                    // Only 9000 counts as success: it shows the success screen for orderId and
                    // closes this list.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.imgToast(mContext, R.mipmap.ic_prompt_success,
                                "支付成功");
                        // orderId was set in callAlipay from the pay data, before the payment
                        // thread started.
                        Intent payintent = new Intent(mContext, GoodsOrderSusseceActivity.class);
                        payintent.putExtra("orderid", orderId);
                        startActivity(payintent);
                        finish();
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtil.imgToast(mContext, R.mipmap.ic_prompt_error,
                                    "正在处理中....");

                        } else if (TextUtils.equals(resultStatus, "5000")) {
                            ToastUtil.imgToast(mContext, R.mipmap.ic_prompt_error,
                                    "请勿重复提交");

                        } else if (TextUtils.equals(resultStatus, "4000")) {
                            ToastUtil.imgToast(mContext, R.mipmap.ic_prompt_error,
                                    "支付失败");

                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            ToastUtil.imgToast(mContext, R.mipmap.ic_prompt_error,
                                    "用户取消");

                        } else if (TextUtils.equals(resultStatus, "6002")) {
                            ToastUtil.imgToast(mContext, R.mipmap.ic_prompt_error,
                                    "网络连接错误");

                        } else if (TextUtils.equals(resultStatus, "6004")) {
                            ToastUtil.imgToast(mContext, R.mipmap.ic_prompt_error,
                                    "支付结果未知,请查询订单列表中订单的支付状态");

                        } else {
                            ToastUtil.imgToast(mContext, R.mipmap.ic_prompt_error,
                                    "code:" + resultStatus + ",其他支付错误,请联系客服或填写意见反馈");

                        }
                    }
                    break;
            }
        }
    };

    /**
     * Builds and shows the bottom payment-channel dialog for one order; each channel button closes
     * the dialog and passes "aliPay", "wechatPay" or "balance" on, and those strings must match
     * the switches in orderPay and supplementPay.
     */
    public void initBottomDialog(final GoodOrderModel model) {
        //初始化Dialog
        bottomDialog = new Dialog(mContext, R.style.BottomDialog);
        // Inflated with a null parent, so the width set below comes from the screen width and not
        // from a container.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_pay, null);

        TextView close_textview = contentView.findViewById(R.id.close_textview);
        LinearLayout wechat_view = contentView.findViewById(R.id.wechat_view);
        LinearLayout balance_view = contentView.findViewById(R.id.balance_view);
        LinearLayout alpay_view = contentView.findViewById(R.id.alpay_view);

        bottomDialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // After setContentView the content view has layout params, which are widened to the full
        // screen width.
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.setCanceledOnTouchOutside(true);
        //dialog出现的动画
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        // Shown before the click listeners are attached; the listeners are still in place before
        // the user can tap anything.
        bottomDialog.show();

        //支付宝点击事件
        alpay_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.cancel();
                // Status 0 starts the normal order payment; every other status that reaches here
                // starts a supplementary payment.
                if (model.getOrder_status() == 0) {
                    orderPay("aliPay", model);
                } else {
                    supplementPay("aliPay", model);
                }
            }
        });
        //微信点击事件
        wechat_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.cancel();
                if (model.getOrder_status() == 0) {
                    orderPay("wechatPay", model);
                } else {
                    supplementPay("wechatPay", model);
                }

            }
        });
        // Balance payment follows the same split and then goes on to the payment-password dialog.
        balance_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.cancel();
                if (model.getOrder_status() == 0) {
                    orderPay("balance", model);
                } else {
                    supplementPay("balance", model);
                }
            }
        });
        //关闭弹窗
        close_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.cancel();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each status tab clears the refund mode, resets paging, highlights only itself in orange
        // and reloads page 1 for its type.
        switch (v.getId()) {
            case R.id.title_left_imageview:
                finish();
                break;
            case R.id.title_right_imageview:
                Intent intent=new Intent(mContext, ToBeEvaluatedActivity.class);
                startActivity(intent);
                break;
            case R.id.all_textview:
                // type 0 asks goods/orderStatus for all orders.
                type=0;
                page = 1;
                isRebound= false;
                all_textview.setTextColor(ContextCompat.getColor(mContext,R.color.orange));
                dfk_textview.setTextColor(ContextCompat.getColor(mContext,R.color.gray));
                dfh_textview.setTextColor(ContextCompat.getColor(mContext,R.color.gray));
                dsh_textview.setTextColor(ContextCompat.getColor(mContext,R.color.gray));
                dpj_textview.setTextColor(ContextCompat.getColor(mContext,R.color.gray));
                tksh_textview.setTextColor(ContextCompat.getColor(mContext,R.color.gray));
                getGoodOrders(type);
                break;
            case R.id.dfk_textview:
                type=1;
                page = 1;
                isRebound= false;
                all_textview.setTextColor(ContextCompat.getColor(mContext,R.color.gray));
                dfk_textview.setTextColor(ContextCompat.getColor(mContext,R.color.orange));
                dfh_textview.setTextColor(ContextCompat.getColor(mContext,R.color.gray));
                dsh_textview.setTextColor(ContextCompat.getColor(mContext,R.color.gray));
                dpj_textview.setTextColor(ContextCompat.getColor(mContext,R.color.gray));
                tksh_textview.setTextColor(ContextCompat.getColor(mContext,R.color.gray));
                getGoodOrders(type);
                break;
            case R.id.dfh_textview:
                type=2;
                page = 1;
                isRebound= false;
                all_textview.setTextColor(ContextCompat.getColor(mContext,R.color.gray));
                dfk_textview.setTextColor(ContextCompat.getColor(mContext,R.color.gray));
                dfh_textview.setTextColor(ContextCompat.getColor(mContext,R.color.orange));
                dsh_textview.setTextColor(ContextCompat.getColor(mContext,R.color.gray));
                dpj_textview.setTextColor(ContextCompat.getColor(mContext,R.color.gray));
                tksh_textview.setTextColor(ContextCompat.getColor(mContext,R.color.gray));
                getGoodOrders(type);
                break;
            case R.id.dsh_textview:
                type=3;
                page = 1;
                isRebound= false;
                all_textview.setTextColor(ContextCompat.getColor(mContext,R.color.gray));
                dfk_textview.setTextColor(ContextCompat.getColor(mContext,R.color.gray));
                dfh_textview.setTextColor(ContextCompat.getColor(mContext,R.color.gray));
                dsh_textview.setTextColor(ContextCompat.getColor(mContext,R.color.orange));
                dpj_textview.setTextColor(ContextCompat.getColor(mContext,R.color.gray));
                tksh_textview.setTextColor(ContextCompat.getColor(mContext,R.color.gray));
                getGoodOrders(type);
                break;
            case R.id.dpj_textview:
                type=4;
                page = 1;
                isRebound= false;
                all_textview.setTextColor(ContextCompat.getColor(mContext,R.color.gray));
                dfk_textview.setTextColor(ContextCompat.getColor(mContext,R.color.gray));
                dfh_textview.setTextColor(ContextCompat.getColor(mContext,R.color.gray));
                dsh_textview.setTextColor(ContextCompat.getColor(mContext,R.color.gray));
                tksh_textview.setTextColor(ContextCompat.getColor(mContext,R.color.gray));
                dpj_textview.setTextColor(ContextCompat.getColor(mContext,R.color.orange));
                getGoodOrders(type);
                break;
            case R.id.tksh_textview:
                // The refund tab keeps the current type and sets isRebound, so refresh and
                // load-more keep using the refund endpoint until a status tab is chosen.
                isRebound= true;
                page = 1;
                all_textview.setTextColor(ContextCompat.getColor(mContext,R.color.gray));
                dfk_textview.setTextColor(ContextCompat.getColor(mContext,R.color.gray));
                dfh_textview.setTextColor(ContextCompat.getColor(mContext,R.color.gray));
                dsh_textview.setTextColor(ContextCompat.getColor(mContext,R.color.gray));
                dpj_textview.setTextColor(ContextCompat.getColor(mContext,R.color.gray));
                tksh_textview.setTextColor(ContextCompat.getColor(mContext,R.color.orange));
                getRefoundGoodOrders();
                break;
        }
    }

    @Subscribe
    public void EventWeChatCall(AppMessage message) {
        // Matches exact message texts for WeChat payment success and failure; any other AppMessage
        // is ignored.
        if (message != null) {
            if ("微信支付成功".equals(message.getMessage())) {
                ToastUtil.imgToast(mContext, R.mipmap.ic_prompt_success,
                        "支付成功");
                // model is the order last sent to payment from a row; with no such order the list
                // is reloaded from page 1 instead.
                if (model != null) {
                    Intent intent = new Intent(mContext, GoodsOrderSusseceActivity.class);
                    intent.putExtra("orderid", model.getOrder_on());
                    startActivity(intent);
                    finish();
                } else {
                    page = 1;
                    getGoodOrders(type);
                }
            } else if ("微信支付失败".equals(message.getMessage())) {

                ToastUtil.imgToast(mContext, R.mipmap.ic_prompt_error,
                        "支付失败");
            }
        }

    }

    private void callWeChat(String bean) {
        // Parses the server's prepay data and fills a WeChat PayReq from it; the result comes back
        // later as an AppMessage to EventWeChatCall.
        WeChatPayBean record = JSON.parseObject(bean, WeChatPayBean.class);
        if (APP.wxApi != null) {
            PayReq request = new PayReq();
            request.appId = "YOUR_WECHAT_APP_ID";
            request.partnerId = record.getPartnerid();
            request.prepayId = record.getPrepayid();
            // Fixed package value required by the WeChat pay request format.
            request.packageValue = "Sign=WXPay";
            request.nonceStr = record.getNoncestr();
            request.timeStamp = record.getTimestamp();
            request.sign = record.getSign();
            // Without an initialised APP.wxApi no request is sent and a generic error toast is
            // shown.
            APP.wxApi.sendReq(request);
        } else {
            ToastUtil.showError();
        }
    }

    private void callAlipay(String bean) {

        // The pay data carries both the order number kept for the success screen and the order
        // string handed to the Alipay SDK.
        final PayBean payBean = JSON.parseObject(bean, PayBean.class);
        orderId = payBean.getOrder_on();
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the payment UI closes, so it runs on a new thread and never
                // on the main thread.
                PayTask alipay = new PayTask(GoodOrdersActivity.this);
                Map<String, String> result = alipay.payV2(payBean.getOrder_pay_on(), true);

                Message msg = new Message();
                msg.what = 100;
                msg.obj = result;
                // Returns the result map to the main thread as what 100, where the status code is
                // read.
                handler.sendMessage(msg);
            }
        };
        // One new thread per payment attempt.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void showEditPayPwdDialog(final String bean) {

        // Builds the bottom dialog for the payment password; when entry finishes, upPayType sends
        // it with the order number read from bean.
        View v = this.getLayoutInflater().inflate(R.layout.dialog_et_paypwd, null);
        walletDialog = new Dialog(this, R.style.walletFrameWindowStyle);
        walletDialog.setContentView(v, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Fills the screen width at the bottom; the new attributes apply through
        // onWindowAttributesChanged.
        WindowManager.LayoutParams lp = walletDialog.getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM; // 此处可以设置dialog显示的位置
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;// 设置宽度 MATCH_PARENT:充满屏幕
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        walletDialog.onWindowAttributesChanged(lp);
        // Tapping outside does not close it; only the close icon or finishing the entry does.
        walletDialog.setCanceledOnTouchOutside(false); // 是否点空白焦点关闭
        //忘记密码
        TextView forget_textview = v.findViewById(R.id.forget_textview);
        // Opens the screen for setting the payment password; the dialog stays open.
        forget_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SettingPaymentPasswordActivity.class);
            }
        });
        ImageView close_imageview = v.findViewById(R.id.close_imageview);
        PayPwdEditText ppet = v.findViewById(R.id.dialog_ppet);
        // Configures the password input's appearance and length before the finish listener is
        // attached.
        ppet.initStyle(R.drawable.edit_num_bg, 6, 0.33f, R.color.lightgray, R.color.rdb_bg, 30);
        ppet.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {

            @Override
            public void onFinish(String str) {
                // Hides the keyboard and closes the dialog before the request, so the entered
                // password is sent only once.
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(ppet.getWindowToken(), 0);
                walletDialog.dismiss();
                // bean is the JSON returned by goods/orderpay or goods/supplementpay, and its
                // "order_on" identifies the order to pay.
                JSONObject object = JSON.parseObject(bean);
                upPayType(str, object.getString("order_on"));
            }
        });
        close_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                walletDialog.dismiss();
            }
        });
        // Posted to the main looper, so setFocus runs after walletDialog.show() below, once the
        // dialog is on screen.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ppet.setFocus();
            }
        }, 100);

        walletDialog.show();

    }


    /**
     * 按类型获取订单列表
     */
    private void getGoodOrders(int mtype) {
        // Requests one page of orders for the given status type; page 1 replaces the list and
        // toggles the empty view, later pages are appended.
        List<ApiName> list = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("type", mtype);
        ApiName apiName = new ApiName("goods/orderStatus", map);
        list.add(apiName);
        // The call list is serialised to JSON, URL-encoded and RC4-encrypted into "param"; "sign"
        // is sent next to it, and every request in this screen is built the same way.
        String param = JSON.toJSON(list).toString();

        // 向服务器请求数据
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(mContext))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(param)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        // Only a response passing requestCode is unpacked; each result inside is
                        // used only if callBackCode accepts it.
                        BaseBean bean = response.body();
                        Loger.e("getGoodOrders", gson.toJson(bean));
                        if (requestCode(bean)) {
                            List<CallBackBean> callbacklist = getCallBack(bean.getData());
                            for (CallBackBean record : callbacklist) {
                                CallBackBean.ResultBean result = record.getResult();
                                if (callBackCode(result)) {
                                    JSONObject dataObject = JSON.parseObject(result.getData());
                                    List<GoodOrderModel> orderlist = gson.fromJson(dataObject.getString("data_list"),
                                            new TypeToken<List<GoodOrderModel>>() {}.getType());
                                    // Refreshed on every response, so load-more stops at the last
                                    // page the server reported most recently.
                                    last_page = dataObject.getInteger("last_page");
                                    // Page 1 means a refresh or tab change, so the old rows are
                                    // replaced and an empty result shows the no-orders view.
                                    if (page == 1) {
                                        //说明刷新过，则先删除数据
                                        goodsOrderAdapter.setData(orderlist);
                                        if(orderlist.size() > 0){
                                            listview.setVisibility(View.VISIBLE);
                                            error_view.setVisibility(View.GONE);
                                        }else{
                                            listview.setVisibility(View.GONE);
                                            error_view.setVisibility(View.VISIBLE);
                                            error_textview.setText("暂无订单信息");
                                        }

                                    } else {
                                        // Later pages are appended and the empty view is left
                                        // unchanged.
                                        goodsOrderAdapter.addData(orderlist);

                                    }
                                }
                            }
                        }

                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        // super keeps the callback's own error handling; a generic toast is shown
                        // on top of it.
                        super.onError(response);
                        ToastUtil.showError();
                        Loger.e("onError", response.message());
                    }
                });
    }


    /**
     * Asks goods/orderpay for pay data for an order in the chosen channel, then starts the
     * matching client flow with the returned data.
     */
    private void orderPay(final String type, final GoodOrderModel model) {
        List<ApiName> list = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("order_pay_type", type);
        map.put("order_on", model.getOrder_on());
        ApiName apiName = new ApiName("goods/orderpay", map);
        list.add(apiName);
        String param = JSON.toJSON(list).toString();


        // 向服务器请求数据
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(mContext))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(param)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean bean = response.body();
                        Loger.e("orderPay", gson.toJson(bean));
                        if (requestCode(bean)) {
                            List<CallBackBean> callbacklist = getCallBack(bean.getData());
                            for (CallBackBean record : callbacklist) {
                                CallBackBean.ResultBean result = record.getResult();
                                if (callBackCode(result)) {
                                    // "aliPay" and "wechatPay" call the SDKs directly, while
                                    // "balance" first asks for the payment password; any other
                                    // channel string does nothing.
                                    switch (type) {
                                        case "aliPay":
                                            callAlipay(result.getData());
                                            break;
                                        case "wechatPay":
                                            callWeChat(result.getData());
                                            break;
                                        case "balance":
                                            showEditPayPwdDialog(result.getData());
                                            break;
                                    }

                                }
                            }
                        }

                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        super.onError(response);
                        ToastUtil.showError();
                        Loger.e("onError", response.message());
                    }
                });
    }

    /**
     * Sends the payment password and order number to goods/paybalance to pay from the wallet
     * balance.
     */
    private void upPayType(String password, String order_on) {
        List<ApiName> list = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("order_on", order_on);
        map.put("u_pay_passwd", password);
        Loger.e("upPayType", order_on);
        ApiName apiName = new ApiName("goods/paybalance", map);
        list.add(apiName);
        String param = JSON.toJSON(list).toString();

        // 向服务器请求数据
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(GoodOrdersActivity.this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(param)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean bean = response.body();
                        Loger.e("upPayType", bean);
                        if (requestCode(bean)) {
                            List<CallBackBean> callbacklist = getCallBack(bean.getData());
                            for (CallBackBean record : callbacklist) {
                                CallBackBean.ResultBean result = record.getResult();
                                if (callBackCode(result)) {
                                    ToastUtil.imgToast(mContext, R.mipmap.ic_prompt_success,
                                            "支付成功");
                                    // Like the WeChat path: with a remembered row order it opens
                                    // the success screen and finishes, otherwise it reloads page 1
                                    // of the current tab.
                                    if (model != null) {
                                        Intent intent = new Intent(mContext, GoodsOrderSusseceActivity.class);
                                        intent.putExtra("orderid", model.getOrder_on());
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        page = 1;
                                        getGoodOrders(type);
                                    }

                                } else {
                                    // Rejected payments are told apart by code: 205 no payment
                                    // password set, 206 balance too low, 207 wrong password; other
                                    // codes show nothing.
                                    if (result.getCode() == 205) {
                                        ToastUtil.showToast("未设置支付密码，请先设置，然后到订单管理页面进行支付！");
                                    } else if (result.getCode() == 206) {
                                        ToastUtil.showToast("余额不足！");
                                    } else if (result.getCode() == 207) {
                                        ToastUtil.showToast("支付密码错误！");
                                    }
                                }
                            }
                        }

                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        super.onError(response);
                        ToastUtil.showError();
                    }
                });
    }

    /**
     * Sends goods/orderedit for a status-3 order and on success updates only that row, without
     * reloading the list.
     */
    private void editOrdersStatus(int position, final GoodOrderModel model) {
        List<ApiName> list = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("order_on", model.getOrder_on());
        ApiName apiName = new ApiName("goods/orderedit", map);
        list.add(apiName);
        String param = JSON.toJSON(list).toString();

        // 向服务器请求数据
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(mContext))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(param)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean bean = response.body();
                        Loger.e("editOrdersStatus", gson.toJson(bean));
                        if (requestCode(bean)) {
                            List<CallBackBean> callbacklist = getCallBack(bean.getData());
                            for (CallBackBean record : callbacklist) {
                                CallBackBean.ResultBean result = record.getResult();
                                if (callBackCode(result)) {
                                    ToastUtil.showToast("操作成功！");

                                    // Status goes up by one on the local copy, e.g. 3 becomes 4,
                                    // so that row no longer offers this action.
                                    model.setOrder_status(model.getOrder_status() + 1);
                                    // Redraws the row at position with the changed model.
                                    goodsOrderAdapter.editData(listview, position, model);
                                }
                            }
                        }

                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        super.onError(response);
                        ToastUtil.showError();
                        Loger.e("onError", response.message());
                    }
                });
    }


    /**
     * Same as orderPay but calls goods/supplementpay, with the channel sent as
     * "order_supplement_pay_type".
     */
    private void supplementPay(final String pay_type, final GoodOrderModel model) {
        List<ApiName> list = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("order_supplement_pay_type", pay_type);
        map.put("order_on", model.getOrder_on());
        ApiName apiName = new ApiName("goods/supplementpay", map);
        list.add(apiName);
        String param = JSON.toJSON(list).toString();

        // 向服务器请求数据
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(mContext))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(param)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean bean = response.body();
                        Loger.e("supplementPay", gson.toJson(bean));
                        if (requestCode(bean)) {
                            List<CallBackBean> callbacklist = getCallBack(bean.getData());
                            for (CallBackBean record : callbacklist) {
                                CallBackBean.ResultBean result = record.getResult();
                                if (callBackCode(result)) {
                                    switch (pay_type) {
                                        case "aliPay":
                                            callAlipay(result.getData());
                                            break;
                                        case "wechatPay":
                                            callWeChat(result.getData());
                                            break;
                                        case "balance":
                                            showEditPayPwdDialog(result.getData());
                                            break;
                                    }
                                }
                            }
                        }

                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        super.onError(response);
                        ToastUtil.showError();
                        Loger.e("onError", response.message());
                    }
                });
    }

    /**
     * Deletes the order on the server and removes the row at position only after success; called
     * from the confirm dialog and from onActivityResult.
     */
    private void deleteOrder(final int position, GoodOrderModel model) {
        List<ApiName> list = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("order_on", model.getOrder_on());
        ApiName apiName = new ApiName("goods/orderdelete", map);
        list.add(apiName);
        String param = JSON.toJSON(list).toString();


        // 向服务器请求数据
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(mContext))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(param)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean bean = response.body();
                        Loger.e("deleteOrder", gson.toJson(bean));
                        if (requestCode(bean)) {
                            List<CallBackBean> callbacklist = getCallBack(bean.getData());
                            for (CallBackBean record : callbacklist) {
                                CallBackBean.ResultBean result = record.getResult();
                                if (callBackCode(result)) {
                                    // The row is removed by its position when the request was
                                    // made, not by order number.
                                    goodsOrderAdapter.deleteData(position);
                                    ToastUtil.showToast("订单已删除！");
                                }
                            }
                        }

                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        super.onError(response);
                        ToastUtil.showError();
                        Loger.e("onError", response.message());
                    }
                });
    }


    /**
     * 获取退款订单列表
     */
    private void getRefoundGoodOrders() {
        // Loads one page of the refund list with the same page and empty-view handling as
        // getGoodOrders.
        List<ApiName> list = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        // The refund endpoint always gets type 0, whatever status tab was active before.
        map.put("type", 0);
        ApiName apiName = new ApiName("goods/orderservice", map);
        list.add(apiName);
        String param = JSON.toJSON(list).toString();

        // 向服务器请求数据
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(mContext))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(param)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean bean = response.body();
                        Loger.e("getGoodOrders", gson.toJson(bean));
                        if (requestCode(bean)) {
                            List<CallBackBean> callbacklist = getCallBack(bean.getData());
                            for (CallBackBean record : callbacklist) {
                                CallBackBean.ResultBean result = record.getResult();
                                if (callBackCode(result)) {
                                    JSONObject dataObject = JSON.parseObject(result.getData());
                                    List<GoodOrderModel> orderlist = gson.fromJson(dataObject.getString("data_list"),
                                            new TypeToken<List<GoodOrderModel>>() {}.getType());
                                    last_page = dataObject.getInteger("last_page");
                                    // Page 1 replaces the rows; later pages are appended.
                                    if (page == 1) {
                                        //说明刷新过，则先删除数据
                                        goodsOrderAdapter.setData(orderlist);
                                        if(orderlist.size() > 0){
                                            listview.setVisibility(View.VISIBLE);
                                            error_view.setVisibility(View.GONE);
                                        }else{
                                            listview.setVisibility(View.GONE);
                                            error_view.setVisibility(View.VISIBLE);
                                            error_textview.setText("暂无订单信息");
                                        }

                                    } else {
                                        goodsOrderAdapter.addData(orderlist);

                                    }
                                }
                            }
                        }

                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        super.onError(response);
                        ToastUtil.showError();
                        Loger.e("onError", response.message());
                    }
                });
    }

    /**
     * Handles results from the detail screen opened with request code 100; only resultCode 101 is
     * acted on.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 101:
                String flag = data.getStringExtra("flag");
                // The "delect" flag makes this screen delete the order saved in recordPositon and
                // recordModel when the detail screen was opened.
                if ("delect".equals(flag)) {
                    deleteOrder(recordPositon, recordModel);
                }
                break;
        }
    }
}
