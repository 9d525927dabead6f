/*
 * Shows one shop order and lets the buyer act on it: pay the order or a supplement by Alipay,
 * WeChat or wallet balance with a pay password, confirm receipt, ask for a refund, view logistics,
 * copy the order number, contact the shop, or hand a delete request back to the caller. onCreate
 * binds views and click listeners, parses a starting GoodOrderModel from the "data" extra and
 * registers on EventBus. Each onResume then asks the server for the order by order_on, replaces
 * model and redraws the screen. Every server call sends a one-element ApiName list, serialised
 * with fastjson, URL-encoded and RC4-encrypted into the "param" field next to a "sign", and then
 * walks the returned callback list. The isWeChatPay flag links callWeChat to the later
 * EventWeChatCall event.
 */
package com.lordefen.tx.activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.reflect.TypeToken;
import com.lordefen.tx.APP;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.Dialog.CustomDialog;
import com.lordefen.tx.R;
import com.lordefen.tx.adapter.OrderGoodDetailAdapter;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.AppMessage;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.GoodDetailsModel;
import com.lordefen.tx.bean.GoodOrderModel;
import com.lordefen.tx.bean.LogisticsMessageModel;
import com.lordefen.tx.bean.WeChatPayBean;
import com.lordefen.tx.utils.DateUtils;
import com.lordefen.tx.utils.Loger;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.StringUtils;
import com.lordefen.tx.utils.ToastUtil;
import com.lordefen.tx.utils.ToolUtil;
import com.lordefen.tx.view.PayPwdEditText;
import com.lordefen.tx.websocket.IMChatShopCustomerActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The activity is its own click listener, so every view registered in setListener reaches onClick
 * and is told apart there by view id.
 */
public class GoodOrderInfoActivity extends BaseActivity implements View.OnClickListener {
    private ImageView title_left_imageview;
    private TextView title_middle_textview;
    private TextView status_textview;
    private TextView refund_textview;
    private LinearLayout tip_view;
    private TextView tab_textview;
    private TextView time_textview;
    private TextView tip_textview;
    private ImageView logo_imageview;
    private TextView shop_name_textview;
    private ListView listView;

    private TextView remark_textview;
    private TextView freight_textview;
    private LinearLayout difference_view;
    private TextView difference_textview;
    private TextView payment_textview;
    private TextView confirm_textview;
    private TextView evaluate_textview;
    private TextView delete_textview;
    private TextView sum_textview;
    private TextView address_textview;
    private TextView order_no_textview;
    private TextView order_time_textview;
    private LinearLayout paytime_view;
    private TextView paytime_textview;
    private LinearLayout remark_view;
    private TextView difference_content_textview;
    /**
     * The order on screen. initData first fills it from the launching intent, and each successful
     * orderInfo response replaces it. Actions taken before the first response therefore use the
     * intent's copy, and every request and jump method below expects it to be set.
     */
    private GoodOrderModel model;
    /**
     * Set to true just before a request goes to WeChat, and cleared on the next AppMessage.
     * Payment results posted on EventBus are only acted on while this screen is waiting for one.
     */
    private boolean isWeChatPay = false;
    private LinearLayout customer_view;
    private TextView no_copy_textview;
    /**
     * The pay-password sheet is kept in a field so that the finish listener and the close button,
     * both created inside showEditPayPwdDialog, can dismiss it.
     */
    private Dialog walletDialog;
    /**
     * This main-thread handler is passed to OrderGoodDetailAdapter in orderInfo. A message with
     * what 4 opens the goods detail page for the order.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == 4) {
                jumpGoodsDetails();
            }
        }
    };
    /**
     * The supplement-payment button. It is visible only when order_refund is 0 and order_status is
     * 1, and it opens the same pay-method sheet as payment_textview.
     */
    private TextView makeup_textview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_orderinfo);
        // mContext is the inherited context field that the requests, dialogs and intents here use,
        // so it must be set before any of them run.
        mContext = this;
        // The order matters. Views are bound first because setListener and initData use them, and
        // initData must fill model before onResume's orderInfo reads model.getOrder_on().
        findViewById();
        setListener();
        initData();
    }

    private void jumpGoodsDetails() {
        // model is null only when Gson got no usable "data" extra; in that case the tap does
        // nothing.
        if (model != null) {
            Intent intent = new Intent(mContext, GoodDetailsActivity.class);
            // The "class" extra tells GoodDetailsActivity which screen opened it. goods_id is read
            // from model, not from the handler message.
            intent.putExtra("class", "GoodOrderInfoActivity");
            intent.putExtra("goods_id", model.getGoods_id());
            startActivity(intent);
        }
    }


    /**
     * 跳转IM
     */
    private void jumpIM(String u_id) {
        // Opens the chat with the shop. u_id is the shop account looked up by getGoodDetails,
        // while the name, shop id and logo come from the order model. The empty-string prefixes
        // turn shop id and logo into strings, so a null logo becomes the text "null".
        Intent intent = new Intent(mContext, IMChatShopCustomerActivity.class);
        intent.putExtra("to_id", u_id);
        intent.putExtra("name", model.getShop_name());
        intent.putExtra("shop_id", "" + model.getShop_id());
        intent.putExtra("tohead", "" + model.getShop_logo());
        startActivity(intent);
    }

    /**
     * 获取商品详情
     */
    private void getGoodDetails() {
        // The chat needs the shop's user id, which is taken from the goods record. This method
        // therefore asks goods/info for the order's goods_id first, and opens the chat only from a
        // good answer.
        List<ApiName> apiNameList = new ArrayList<>();
        Map<String, String> params = new HashMap<>();
        params.put("goods_id", String.valueOf(model.getGoods_id()));
        apiNameList.add(new ApiName("goods/info", params));
        // The envelope shared by every call here: the ApiName list becomes a JSON array, is
        // URL-encoded, then RC4-encrypted into "param", with a sign from ToolUtil beside it.
        // Changing the order of these steps changes what the server receives.
        String pushDate = JSON.toJSON(apiNameList).toString();
        PostRequest<BaseBean> request = OkGo.<BaseBean>post("https://api.shop.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(mContext))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(pushDate)));
        request.execute(new DialogCallback<BaseBean>(this) {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                BaseBean baseBean = response.body();
                // requestCode checks the outer response, and getCallBack turns its data into a
                // list of results that callBackCode checks one by one. Only results that pass lead
                // to the chat; a failed result is dropped without a message.
                if (requestCode(baseBean)) {
                    List<CallBackBean> callBackList = getCallBack(baseBean.getData());
                    for (CallBackBean callBackBean : callBackList) {
                        CallBackBean.ResultBean result = callBackBean.getResult();
                        if (callBackCode(result)) {
                            // This local model shadows the order field, and only its shop_u_id is
                            // used.
                            GoodDetailsModel model = gson.fromJson(result.getData(), new TypeToken<GoodDetailsModel>() {
                            }.getType());
                            jumpIM(model.getShop_u_id());
                        }
                    }
                }
            }


            @Override
            public void onError(Response<BaseBean> response) {
                super.onError(response);
                // A transport or parse failure shows a generic error toast and logs the message;
                // nothing is retried.
                ToastUtil.showError();
                Loger.e("onError", response.message());
            }
        });
    }

    /**
     * Binds every view field to the layout. This must run before setListener and before any
     * request callback, since they use these fields without checks. The copy button is kept in
     * no_copy_textview but has the id copy_textview, which is the id onClick switches on.
     */
    private void findViewById() {
        title_left_imageview = findViewById(R.id.title_left_imageview);
        title_middle_textview = findViewById(R.id.title_middle_textview);
        status_textview = findViewById(R.id.status_textview);
        refund_textview = findViewById(R.id.refund_textview);
        tip_view = findViewById(R.id.tip_view);
        tab_textview = findViewById(R.id.tab_textview);
        time_textview = findViewById(R.id.time_textview);
        tip_textview = findViewById(R.id.tip_textview);
        logo_imageview = findViewById(R.id.logo_imageview);
        shop_name_textview = findViewById(R.id.shop_name_textview);
        listView = findViewById(R.id.listView);
        remark_view = findViewById(R.id.remark_view);
        remark_textview = findViewById(R.id.remark_textview);
        freight_textview = findViewById(R.id.freight_textview);
        difference_view = findViewById(R.id.difference_view);
        difference_content_textview = findViewById(R.id.difference_content_textview);
        difference_textview = findViewById(R.id.difference_textview);
        payment_textview = findViewById(R.id.payment_textview);
        makeup_textview = findViewById(R.id.makeup_textview);
        confirm_textview = findViewById(R.id.confirm_textview);
        evaluate_textview = findViewById(R.id.evaluate_textview);
        delete_textview = findViewById(R.id.delete_textview);
        sum_textview = findViewById(R.id.sum_textview);
        address_textview = findViewById(R.id.address_textview);
        order_no_textview = findViewById(R.id.order_no_textview);
        order_time_textview = findViewById(R.id.order_time_textview);
        paytime_view = findViewById(R.id.paytime_view);
        paytime_textview = findViewById(R.id.paytime_textview);
        customer_view = findViewById(R.id.customer_view);
        no_copy_textview = findViewById(R.id.copy_textview);
        customer_view = findViewById(R.id.customer_view);
    }

    /**
     * Every view here routes to onClick, so a new clickable view needs both a listener here and a
     * case there.
     */
    private void setListener() {
        title_left_imageview.setOnClickListener(this);
        tip_view.setOnClickListener(this);
        refund_textview.setOnClickListener(this);
        payment_textview.setOnClickListener(this);
        makeup_textview.setOnClickListener(this);
        confirm_textview.setOnClickListener(this);
        evaluate_textview.setOnClickListener(this);
        delete_textview.setOnClickListener(this);
        no_copy_textview.setOnClickListener(this);
        customer_view.setOnClickListener(this);
    }

    /**
     * The title is fixed. The order comes from the "data" JSON extra and is only a starting copy
     * until orderInfo replaces it.
     */
    private void initData() {
        title_middle_textview.setText("订单详情");
        title_middle_textview.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));
        model = gson.fromJson(getIntent().getStringExtra("data"), new TypeToken<GoodOrderModel>() {
        }.getType());
        // This registration pairs with the unregister in onDestroy, so EventWeChatCall can receive
        // events from creation to destruction.
        EventBus.getDefault().register(this);
    }

    /**
     * Copies value to the clipboard as plain text under the label shown. It always shows the
     * order-number success toast, so it suits only order numbers.
     */
    public void putTextIntoClip(Context context, String value) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("no text copy", value));
        ToastUtil.showToast("订单号复制成功!");
    }

    /**
     * Dispatches by view id. Both pay buttons open the same pay-method sheet. Confirm receipt and
     * delete ask first through CustomDialog and act only on the positive button.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.title_left_imageview://返回
                finish();
                break;
            case R.id.tip_view://物流信息
                intent = new Intent(mContext, LogisticsMessageActivity.class);
                // The logistics and refund screens get the whole current model as JSON under
                // "model", so they see whatever orderInfo last loaded.
                intent.putExtra("model", gson.toJson(model));
                startActivity(intent);
                break;
            case R.id.refund_textview://申请退款
                intent = new Intent(mContext, RefundActivity.class);
                intent.putExtra("model", gson.toJson(model));
                startActivity(intent);
                break;
            case R.id.confirm_textview://确认收货
                final CustomDialog customDialog = new CustomDialog(mContext);
                customDialog.builder().setTitle("确认收货").setMsg("是否确认收货！")
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Posts goods/orderedit. On success orderInfo reloads the order,
                                // so the label and buttons are redrawn from the server's answer.
                                editOrdersStatus();
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
                break;
            case R.id.payment_textview://去支付
            // Paying the order and paying a supplement share one path: the same sheet, then the
            // same orderPay request keyed only by order_on and pay type.
            case R.id.makeup_textview://补差价
                initBottomDialog();
                break;
            case R.id.copy_textview://复制订单号
                // Copies whatever the order number view shows, which orderInfo sets from order_on.
                // Before the first response it is the layout's own text.
                String order_no = order_no_textview.getText().toString();
                putTextIntoClip(getApplicationContext(), order_no);
                break;
            case R.id.customer_view://联系客服
                // Contacting the shop starts a network lookup first; the chat opens only if
                // goods/info succeeds.
                getGoodDetails();
                break;
            case R.id.delete_textview://删除订单
                final CustomDialog deletexitDialog = new CustomDialog(mContext);
                deletexitDialog.builder().setTitle("删除订单").setMsg("是否确认删除订单！")
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleExit();
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
                break;
        }
    }

    /**
     * 删除订单
     */
    private void deleExit() {
        // Sends no server request. It returns result code 101 with flag "delect" to the activity
        // that started this one, then closes. If that activity did not use startActivityForResult,
        // Android drops the result.
        setResult(101, new Intent().putExtra("flag", "delect"));
        finish();
    }

    /**
     * 接收微信支付回调
     */
    @Subscribe
    public void EventWeChatCall(AppMessage message) {
        // Runs for every AppMessage posted on the default bus. The flag limits handling to a
        // payment this screen started, and a null message is skipped.
        if (message != null && isWeChatPay) {
            // The flag is cleared before the text is checked. Any AppMessage after a WeChat
            // request ends the wait, even one with other text.
            isWeChatPay = false;
            // Exact text match. Success opens the success page with order_on and closes this
            // screen. Failure only shows a toast and leaves the order screen open for a retry, and
            // any other text does nothing.
            if (message.getMessage().equals("微信支付成功")) {
                ToastUtil.imgToast(mContext, R.mipmap.ic_prompt_success, "支付成功");
                Intent intent = new Intent(mContext, GoodsOrderSusseceActivity.class);
                intent.putExtra("orderid", model.getOrder_on());
                startActivity(intent);
                finish();
            } else if (message.getMessage().equals("微信支付失败")) {
                ToastUtil.imgToast(mContext, R.mipmap.ic_prompt_error, "支付失败");
            }
        }
    }

    /**
     * 选择支付方式
     */
    public void initBottomDialog() {
        // Builds a new bottom sheet on each call and stores it in the inherited bottomDialog
        // field. Each option cancels the sheet, then calls orderPay with the type string that
        // orderPay's switch expects: aliPay, wechatPay or balance.
        bottomDialog = new Dialog(mContext, R.style.BottomDialog);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_pay, null);
        final TextView close_textview = contentView.findViewById(R.id.close_textview);
        LinearLayout wechat_view = contentView.findViewById(R.id.wechat_view);
        LinearLayout balance_view = contentView.findViewById(R.id.balance_view);
        LinearLayout alpay_view = contentView.findViewById(R.id.alpay_view);
        bottomDialog.setContentView(contentView);
        // The root view's layout params exist only after setContentView. The width is forced to
        // the full screen width so the sheet spans edge to edge.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        // Tapping outside the sheet closes it without paying, just like the close text.
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.show();
        alpay_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.cancel();
                orderPay("aliPay");
            }
        });
        wechat_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.cancel();
                orderPay("wechatPay");
            }
        });
        balance_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.cancel();
                orderPay("balance");
            }
        });
        close_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.cancel();
            }
        });
    }


    /**
     * 订单详情请求
     */
    private void orderInfo() {
        // Loads the order by order_on and redraws the whole screen. It is called from onResume and
        // after a confirmed receipt, so it runs again whenever the user comes back from a page
        // opened here.
        List<ApiName> apiNameList = new ArrayList<>();
        Map<String, String> params = new HashMap<>();
        params.put("order_on", model.getOrder_on());
        apiNameList.add(new ApiName("goods/orderinfo", params));
        String pushDate = JSON.toJSON(apiNameList).toString();
        PostRequest<BaseBean> request = OkGo.<BaseBean>post("https://api.shop.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(mContext))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(pushDate)));
        request.execute(new DialogCallback<BaseBean>(this) {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                BaseBean baseBean = response.body();
                Loger.e("orderInfo", gson.toJson(baseBean));
                if (requestCode(baseBean)) {
                    List<CallBackBean> callBackList = getCallBack(baseBean.getData());
                    for (CallBackBean callBackBean : callBackList) {
                        CallBackBean.ResultBean result = callBackBean.getResult();
                        if (callBackCode(result)) {
                            // This replaces the field, so later actions and intents use the
                            // server's copy of the order.
                            model = gson.fromJson(result.getData(), new TypeToken<GoodOrderModel>() {
                            }.getType());
                            // getKd100() must not be null. When it has entries, the last one fills
                            // the tip bar; with three entries, index 2 is shown. When it is empty,
                            // the tip bar is hidden.
                            if (model.getKd100().size() > 0) {
                                LogisticsMessageModel logisticsMessageModel = model.getKd100().get(model.getKd100().size() - 1);
                                tip_view.setVisibility(View.VISIBLE);
                                tip_textview.setText(logisticsMessageModel.getContext());
                                // Maps the status text to a label. Any other status leaves
                                // tab_textview as it was, while the context and time still update.
                                switch (logisticsMessageModel.getStatus()) {
                                    case "揽收":
                                        tab_textview.setText("已揽件");
                                        break;
                                    case "在途":
                                        tab_textview.setText("运输中");
                                        break;
                                    case "派件":
                                        tab_textview.setText("派件中");
                                        break;
                                    case "签收":
                                        tab_textview.setText("已签收");
                                        break;
                                }
                                time_textview.setText(logisticsMessageModel.getTime());
                            } else {
                                tip_view.setVisibility(View.GONE);
                            }
                            // The shop logo is loaded through Glide with its AUTOMATIC disk cache,
                            // and the shop name is set beside it.
                            Glide.with(mContext).load(model.getShop_logo()).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(logo_imageview);
                            shop_name_textview.setText(model.getShop_name());
                            // Refund state wins over order status: order_status picks the label
                            // and buttons only when order_refund is 0. Each listed case sets all
                            // six action buttons, so a reload hides stale ones. An unlisted value
                            // leaves the label and buttons as they were.
                            if (model.getOrder_refund() == 0) {
                                //订单状态（0：待付款，1：待补差价，2：待发货，3：待收货，4、5：交易完成，6：交易关闭）
                                switch (model.getOrder_status()) {
                                    // An unpaid order can only be paid; refund and every other
                                    // action stay hidden.
                                    case 0://待付款
                                        status_textview.setText("待付款");
                                        refund_textview.setVisibility(View.GONE);
                                        payment_textview.setVisibility(View.VISIBLE);
                                        makeup_textview.setVisibility(View.GONE);
                                        confirm_textview.setVisibility(View.GONE);
                                        evaluate_textview.setVisibility(View.GONE);
                                        delete_textview.setVisibility(View.GONE);
                                        break;
                                    // A supplement is due: makeup_textview opens the same pay
                                    // sheet as payment, and a refund can still be requested.
                                    case 1://待补差价
                                        status_textview.setText("待补差价");
                                        refund_textview.setVisibility(View.VISIBLE);
                                        payment_textview.setVisibility(View.GONE);
                                        makeup_textview.setVisibility(View.VISIBLE);
                                        confirm_textview.setVisibility(View.GONE);
                                        evaluate_textview.setVisibility(View.GONE);
                                        delete_textview.setVisibility(View.GONE);
                                        break;
                                    case 2://待发货
                                        status_textview.setText("待发货");
                                        refund_textview.setVisibility(View.VISIBLE);
                                        payment_textview.setVisibility(View.GONE);
                                        makeup_textview.setVisibility(View.GONE);
                                        confirm_textview.setVisibility(View.GONE);
                                        evaluate_textview.setVisibility(View.GONE);
                                        delete_textview.setVisibility(View.GONE);
                                        break;
                                    // Awaiting delivery: confirming receipt and requesting a
                                    // refund are the two actions offered.
                                    case 3://待收货
                                        status_textview.setText("待收货");
                                        refund_textview.setVisibility(View.VISIBLE);
                                        payment_textview.setVisibility(View.GONE);
                                        makeup_textview.setVisibility(View.GONE);
                                        confirm_textview.setVisibility(View.VISIBLE);
                                        evaluate_textview.setVisibility(View.GONE);
                                        delete_textview.setVisibility(View.GONE);
                                        break;
                                    // Statuses 4 and 5 render the same. Completed orders, like
                                    // closed ones (6), offer only delete.
                                    case 4://交易完成
                                        status_textview.setText("交易完成");
                                        refund_textview.setVisibility(View.GONE);
                                        payment_textview.setVisibility(View.GONE);
                                        makeup_textview.setVisibility(View.GONE);
                                        confirm_textview.setVisibility(View.GONE);
                                        evaluate_textview.setVisibility(View.GONE);
                                        delete_textview.setVisibility(View.VISIBLE);
                                        break;
                                    case 5://交易完成
                                        status_textview.setText("交易完成");
                                        refund_textview.setVisibility(View.GONE);
                                        payment_textview.setVisibility(View.GONE);
                                        makeup_textview.setVisibility(View.GONE);
                                        confirm_textview.setVisibility(View.GONE);
                                        evaluate_textview.setVisibility(View.GONE);
                                        delete_textview.setVisibility(View.VISIBLE);
                                        break;
                                    case 6://交易关闭
                                        status_textview.setText("交易关闭");
                                        refund_textview.setVisibility(View.GONE);
                                        payment_textview.setVisibility(View.GONE);
                                        makeup_textview.setVisibility(View.GONE);
                                        confirm_textview.setVisibility(View.GONE);
                                        evaluate_textview.setVisibility(View.GONE);
                                        delete_textview.setVisibility(View.VISIBLE);
                                        break;
                                }
                            } else {
                                // Refund states 1 and 2 hide every action, while 3 and 4 both read
                                // as refunded and allow delete. State 5 sets every button except
                                // refund_textview, which keeps the visibility the layout or the
                                // last render gave it. Any other non-zero value changes nothing.
                                switch (model.getOrder_refund()) {
                                    case 1://1:申请中
                                        status_textview.setText("申请中");
                                        refund_textview.setVisibility(View.GONE);
                                        payment_textview.setVisibility(View.GONE);
                                        makeup_textview.setVisibility(View.GONE);
                                        confirm_textview.setVisibility(View.GONE);
                                        evaluate_textview.setVisibility(View.GONE);
                                        delete_textview.setVisibility(View.GONE);
                                        break;
                                    case 2://2:待退款
                                        status_textview.setText("待退款");
                                        refund_textview.setVisibility(View.GONE);
                                        payment_textview.setVisibility(View.GONE);
                                        makeup_textview.setVisibility(View.GONE);
                                        confirm_textview.setVisibility(View.GONE);
                                        evaluate_textview.setVisibility(View.GONE);
                                        delete_textview.setVisibility(View.GONE);
                                        break;
                                    case 3://3:已退款
                                        status_textview.setText("已退款");
                                        refund_textview.setVisibility(View.GONE);
                                        payment_textview.setVisibility(View.GONE);
                                        makeup_textview.setVisibility(View.GONE);
                                        confirm_textview.setVisibility(View.GONE);
                                        evaluate_textview.setVisibility(View.GONE);
                                        delete_textview.setVisibility(View.VISIBLE);
                                        break;
                                    case 4://4:已退款
                                        status_textview.setText("已退款");
                                        refund_textview.setVisibility(View.GONE);
                                        payment_textview.setVisibility(View.GONE);
                                        makeup_textview.setVisibility(View.GONE);
                                        confirm_textview.setVisibility(View.GONE);
                                        evaluate_textview.setVisibility(View.GONE);
                                        delete_textview.setVisibility(View.VISIBLE);
                                        break;
                                    case 5://5:已拒绝
                                        status_textview.setText("已拒绝");
                                        payment_textview.setVisibility(View.GONE);
                                        makeup_textview.setVisibility(View.GONE);
                                        confirm_textview.setVisibility(View.GONE);
                                        evaluate_textview.setVisibility(View.GONE);
                                        delete_textview.setVisibility(View.GONE);
                                        break;
                                }
                            }
                            // The supplement row shows only for a non-zero order_supplement, but
                            // its reason and amount are written either way.
                            if (model.getOrder_supplement() == 0) {
                                difference_view.setVisibility(View.GONE);
                            } else {
                                difference_view.setVisibility(View.VISIBLE);
                            }
                            difference_content_textview.setText(model.getOrder_supplement_reason());
                            difference_textview.setText("" + model.getOrder_supplement());
                            freight_textview.setText("" + model.getOrder_freight());
                            // The shown total adds supplement and freight to order_total, e.g. 2.5
                            // + 10.0 + 100.0 gives 112.5. It is printed with Java's default double
                            // text, so 100 + 0 + 0 shows as "100.0".
                            double order_total = model.getOrder_supplement() + model.getOrder_freight() + model.getOrder_total();
                            sum_textview.setText("" + order_total);
                            // The remark row is hidden when StringUtils.isEmpty says the remarks
                            // are empty; the text is set either way.
                            if (StringUtils.isEmpty(model.getOrder_remarks())) {
                                remark_view.setVisibility(View.GONE);
                            } else {
                                remark_view.setVisibility(View.VISIBLE);
                            }
                            remark_textview.setText(model.getOrder_remarks());
                            // Contact, phone and address are joined with single spaces, and a null
                            // part prints as "null".
                            address_textview.setText(model.getOrder_contacts() + " " + model.getOrder_phone() + " " + model.getOrder_address());
                            order_no_textview.setText(model.getOrder_on());
                            order_time_textview.setText(model.getOrder_ctime());
                            // Empty or "0" pay time hides the row. Otherwise the text is parsed
                            // with Long.valueOf and formatted by DateUtils as yyyy-MM-dd HH:mm; a
                            // non-numeric value would throw NumberFormatException here.
                            if (StringUtils.isEmpty(model.getOrder_pay_time())) {
                                paytime_view.setVisibility(View.GONE);
                            } else {
                                if (model.getOrder_pay_time().equals("0")) {
                                    paytime_view.setVisibility(View.GONE);
                                } else {
                                    paytime_view.setVisibility(View.VISIBLE);
                                    paytime_textview.setText(DateUtils.getLongToString(Long.valueOf(model.getOrder_pay_time()), "yyyy-MM-dd HH:mm"));
                                }
                            }
                            // Each load creates a new adapter over the sku list. It gets the
                            // shared handler, whose what 4 message opens goods details.
                            OrderGoodDetailAdapter orderGoodDetailAdapter = new OrderGoodDetailAdapter(mContext, handler, model.getSku_list());
                            listView.setAdapter(orderGoodDetailAdapter);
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
     * 订单支付请求
     */
    private void orderPay(String order_pay_type) {
        // Asks the server to prepare payment of order_on by the chosen type. On success, the
        // result data goes to the matching path: WeChat prepay fields, getAlipayData, or JSON with
        // order_on for the password sheet.
        List<ApiName> apiNameList = new ArrayList<>();
        Map<String, String> params = new HashMap<>();
        params.put("order_pay_type", order_pay_type);
        params.put("order_on", model.getOrder_on());
        apiNameList.add(new ApiName("goods/orderpay", params));
        String pushDate = JSON.toJSON(apiNameList).toString();
        PostRequest<BaseBean> request = OkGo.<BaseBean>post("https://api.shop.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(mContext))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(pushDate)));
        request.execute(new DialogCallback<BaseBean>(this) {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                BaseBean baseBean = response.body();
                Loger.e("orderPay", gson.toJson(baseBean));
                if (requestCode(baseBean)) {
                    List<CallBackBean> callBackList = getCallBack(baseBean.getData());
                    for (CallBackBean callBackBean : callBackList) {
                        CallBackBean.ResultBean result = callBackBean.getResult();
                        if (callBackCode(result)) {
                            // An unknown type string does nothing. These strings must match the
                            // ones initBottomDialog passes.
                            switch (order_pay_type) {
                                case "wechatPay":
                                    callWeChat(result.getData());
                                    break;
                                case "aliPay":
                                    callAlipay(result.getData());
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
     * 确认收货
     */
    private void editOrdersStatus() {
        // The confirm-receipt request carries only order_on.
        List<ApiName> apiNameList = new ArrayList<>();
        Map<String, String> params = new HashMap<>();
        params.put("order_on", model.getOrder_on());
        apiNameList.add(new ApiName("goods/orderedit", params));
        String pushDate = JSON.toJSON(apiNameList).toString();
        PostRequest<BaseBean> request = OkGo.<BaseBean>post("https://api.shop.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(mContext))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(pushDate)));
        request.execute(new DialogCallback<BaseBean>(this) {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                BaseBean baseBean = response.body();
                Loger.e("editOrdersStatus", gson.toJson(baseBean));
                if (requestCode(baseBean)) {
                    List<CallBackBean> callBackList = getCallBack(baseBean.getData());
                    for (CallBackBean callBackBean : callBackList) {
                        CallBackBean.ResultBean result = callBackBean.getResult();
                        if (callBackCode(result)) {
                            ToastUtil.showToast("操作成功！");
                            // The order is reloaded after the success toast, so the screen moves
                            // on to whatever status the server now reports.
                            orderInfo();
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
     * 调起微信
     */
    private void callWeChat(String data) {
        // Parses the server's prepay fields into a WeChat PayReq. The fixed package value
        // "Sign=WXPay" is the one WeChat's app payment uses.
        WeChatPayBean weChatPayBean = JSON.parseObject(data, WeChatPayBean.class);
        // When APP.wxApi is null, only a generic error toast is shown and isWeChatPay stays false.
        if (APP.wxApi != null) {
            PayReq request = new PayReq();
            request.appId = "YOUR_WECHAT_APP_ID";
            request.partnerId = weChatPayBean.getPartnerid();
            request.prepayId = weChatPayBean.getPrepayid();
            request.packageValue = "Sign=WXPay";
            request.nonceStr = weChatPayBean.getNoncestr();
            request.timeStamp = weChatPayBean.getTimestamp();
            request.sign = weChatPayBean.getSign();
            // The flag is set just before sending, so the next AppMessage that EventWeChatCall
            // receives is taken as this payment's answer.
            isWeChatPay = true;
            APP.wxApi.sendReq(request);
        } else {
            ToastUtil.showError();
        }
    }

    /**
     * 调起支付宝
     */
    private void callAlipay(String data) {
        // The order string passed to payV2 is whatever getAlipayData returns for the server data.
        final String orderInfo = getAlipayData(data);   // 订单信息
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread. The result map is
        // posted to handler with what 100 to get back onto the main thread.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(GoodOrderInfoActivity.this);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = 100;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 展示输入支付密码弹窗
     */
    private void showEditPayPwdDialog(String data) {
        // Builds a new password sheet on each call and keeps it in walletDialog.
        View view = getLayoutInflater().inflate(R.layout.dialog_et_paypwd, null);
        walletDialog = new Dialog(this, R.style.walletFrameWindowStyle);
        walletDialog.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The window is set to bottom gravity, full width and wrap height. These values are
        // applied through onWindowAttributesChanged before show().
        WindowManager.LayoutParams params = walletDialog.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        walletDialog.onWindowAttributesChanged(params);
        // Touches outside do not close the sheet, so only the close icon or a finished entry
        // dismisses it.
        walletDialog.setCanceledOnTouchOutside(false);
        TextView forget_textview = view.findViewById(R.id.forget_textview);
        forget_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 设置支付密码
                startActivity(SettingPaymentPasswordActivity.class);
            }
        });
        ImageView close_imageview = view.findViewById(R.id.close_imageview);
        final PayPwdEditText ppet = view.findViewById(R.id.dialog_ppet);
        ppet.initStyle(R.drawable.edit_num_bg, 6, 0.33f, R.color.lightgray, R.color.rdb_bg, 30);
        // When the password entry reports completion, the keyboard is hidden and the sheet
        // dismissed before paying. order_on is read from the data JSON that orderpay returned, not
        // from model.
        ppet.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
            @Override
            public void onFinish(String str) {
                // 隐藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(ppet.getWindowToken(), 0);
                walletDialog.dismiss();
                JSONObject jsonObject = JSON.parseObject(data);
                upPayType(str, jsonObject.getString("order_on"));
            }
        });
        close_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                walletDialog.dismiss();
            }
        });
        // Focus is requested 100 ms later through a new main-thread handler. By then
        // walletDialog.show() below has run and the field's window exists.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ppet.setFocus();
            }
        }, 100);
        walletDialog.show();
    }

    /**
     * 余额支付
     */
    private void upPayType(String pay_pass, String order_on) {
        // Pays from wallet balance, sending the entered password with order_on inside the
        // encrypted envelope.
        List<ApiName> apiNameList = new ArrayList<>();
        Map<String, String> params = new HashMap<>();
        params.put("order_on", order_on);
        params.put("u_pay_passwd", pay_pass);
        Loger.e("upPayType", order_on);
        apiNameList.add(new ApiName("goods/paybalance", params));
        String pushData = JSON.toJSON(apiNameList).toString();
        PostRequest<BaseBean> request = OkGo.<BaseBean>post("https://api.shop.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(pushData)));
        request.execute(new DialogCallback<BaseBean>(this) {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                BaseBean baseBean = response.body();
                Loger.e("upPayType", baseBean);
                if (requestCode(baseBean)) {
                    List<CallBackBean> callBackList = getCallBack(baseBean.getData());
                    for (CallBackBean callBackBean : callBackList) {
                        CallBackBean.ResultBean result = callBackBean.getResult();
                        // On success the success page opens with the model's order_on, and
                        // finish() closes this screen.
                        if (callBackCode(result)) {
                            ToastUtil.imgToast(mContext, R.mipmap.ic_prompt_success, "支付成功");
                            Intent intent = new Intent(mContext, GoodsOrderSusseceActivity.class);
                            intent.putExtra("orderid", model.getOrder_on());
                            startActivity(intent);
                            finish();
                        } else {
                            // Failure codes 205 (no pay password set), 206 (balance too low) and
                            // 207 (wrong password) each get a toast. Any other failing code shows
                            // nothing.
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
                // Unlike the other requests here, a failure only shows the generic error toast and
                // logs nothing.
                super.onError(response);
                ToastUtil.showError();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including the first one after onCreate, so the screen reflects
        // changes made on pages opened from here.
        orderInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering matches the register in initData; without it the bus would keep a
        // reference to this destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
