/*
 * Shows one goods order and lets the user act on it. On every onResume it posts the order number
 * to the distribute endpoint and parses the reply into the shared model field. It then fills the
 * views and picks which action buttons are visible from order_refund and order_status. The pay and
 * make-up buttons open a bottom sheet whose choice goes through orderPay to one of three paths:
 * Alipay on a worker thread reporting back through handler message 100, the WeChat SDK whose
 * outcome arrives as an EventBus AppMessage, or a payment-password dialog followed by
 * goods/paybalance. Confirm-receipt and delete go through editOrdersStatus, which then either
 * reloads the order or finishes with result 101. model stays null until the first order response
 * arrives.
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
import android.text.TextUtils;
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
import com.lordefen.tx.bean.PayBean;
import com.lordefen.tx.bean.WeChatPayBean;
import com.lordefen.tx.utils.DateUtils;
import com.lordefen.tx.utils.Loger;
import com.lordefen.tx.utils.PayResult;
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
 * 商品订单详情
 */
public class GoodOrderInfoActivityNew extends BaseActivity implements View.OnClickListener {

    private ImageView title_left_imageview;
    private TextView title_middle_textview;

    private TextView status_textview;   //订单状态
    private TextView refund_textview;   //退款按钮
    private LinearLayout tip_view; //快递监控
    private TextView tab_textview; //物流状态
    /**
     * Shows the time of the newest kd100 logistics entry, filled in orderInfo.
     */
    private TextView time_textview; 
    /**
     * Shows the context text of that same newest logistics entry.
     */
    private TextView tip_textview;

    private ImageView logo_imageview;   //商店头像
    private TextView shop_name_textview;    //店名

    private ListView listView;

    private LinearLayout remark_view;
    private TextView remark_textview;   //备注

    private TextView freight_textview;  //运费
    /**
     * Wrapper row for the price-difference lines; orderInfo hides it when order_supplement is 0
     * and shows it otherwise.
     */
    private LinearLayout difference_view;
    private TextView difference_content_textview;
    private TextView difference_textview;   //补差价
    private TextView payment_textview;  //支付按钮
    private TextView makeup_textview;   //补差价按钮
    private TextView confirm_textview;  //确认收货按钮
    private TextView evaluate_textview; //评价按钮
    private TextView delete_textview;   //删除按钮
    private TextView sum_textview;  //实付款
    private TextView address_textview;  //地址
    private TextView order_no_textview; //订单编号
    private TextView order_time_textview;   //下单时间
    /**
     * Row holding the payment time; hidden when the pay time is empty or the string "0".
     */
    private LinearLayout paytime_view;
    private TextView paytime_textview;
    /**
     * Tapping this row opens ProblemFeedbackActivity through onClick.
     */
    private LinearLayout customer_view;
    /**
     * Bound to R.id.copy_textview, the id onClick switches on to copy the order number.
     */
    private TextView no_copy_textview;
    /**
     * Read from the "orderid" extra and sent as order_on by orderInfo. callAlipay overwrites it
     * with the order_on returned by the pay request. The success screen receives whatever value it
     * holds at that moment.
     */
    private String orderId;
    /**
     * Null until the first orderInfo reply, then replaced on every reload. orderPay,
     * editOrdersStatus, jumpIM and getGoodDetails read it without a null check.
     */
    private GoodOrderModel model; //订单
    /**
     * Set to true just before the WeChat request is sent and cleared by the first AppMessage that
     * arrives afterwards. Events posted while no WeChat payment is pending are therefore ignored.
     */
    private boolean isWeChatPay = false;

    /**
     * Views must be looked up before setListener dereferences them, and initData must read the
     * extras before the order is loaded. The load itself starts in onResume, which the lifecycle
     * runs after onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_orderinfo);
        mContext = this;
        findViewById();
        setListener();
        initData();

    }


    /**
     * Does nothing while model is still null. Otherwise it opens the goods page for this order's
     * goods_id and passes a "class" extra naming the caller.
     */
    private void jumpGoodsDetails(){
        if(model!=null){
            Intent intent = new Intent(mContext, GoodDetailsActivity.class);
            intent.putExtra("class","GoodOrderInfoActivity");
            intent.putExtra("goods_id",model.getGoods_id());
            startActivity(intent);
        }
    }
    /**
     * Created with the no-argument constructor during field initialisation on the main thread, so
     * it handles messages on the UI thread. That lets the Alipay worker thread hand its result
     * back here as what 100. The same handler is passed to OrderGoodDetailAdapter; what 4 opens
     * the goods detail page and what 2 does nothing.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100: //支付宝支付
                    // msg.obj is the Map<String, String> returned by PayTask.payV2 in callAlipay,
                    // so this unchecked cast holds only for messages posted from there.
                    PayResult payResult1 = new PayResult((Map<String, String>) msg.obj);
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult1.getMemo();
                    String resultInfo = payResult1.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult1.getResultStatus();


                    Loger.e("resultStatus", resultStatus);

                    // Only "9000" counts as success. It shows the success toast, opens
                    // GoodsOrderSusseceActivity with orderId, and closes this page. Every other
                    // status only shows a toast and leaves the order page as it is.
                    if (TextUtils.equals(resultStatus, "9000")) {   //成功
                        ToastUtil.imgToast(mContext, R.mipmap.ic_prompt_success, "支付成功");
                        Intent intent = new Intent(mContext, GoodsOrderSusseceActivity.class);
                        intent.putExtra("orderid", orderId);
                        startActivity(intent);
                        finish();
                    } else if (TextUtils.equals(resultStatus, "8000")) { //支付结果确认中
                        ToastUtil.imgToast(mContext, R.mipmap.ic_prompt_error, "正在处理中....");

                    } else if (TextUtils.equals(resultStatus, "5000")) { //重复请求
                        ToastUtil.imgToast(mContext, R.mipmap.ic_prompt_error, "请勿重复提交");

                    } else if (TextUtils.equals(resultStatus, "4000")) {

                        ToastUtil.imgToast(mContext, R.mipmap.ic_prompt_error, "支付失败");
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        ToastUtil.imgToast(mContext, R.mipmap.ic_prompt_error, "用户取消");

                    } else if (TextUtils.equals(resultStatus, "6002")) {
                        ToastUtil.imgToast(mContext, R.mipmap.ic_prompt_error, "网络连接错误");

                    } else if (TextUtils.equals(resultStatus, "6004")) {
                        ToastUtil.imgToast(mContext, R.mipmap.ic_prompt_error, "支付结果未知,请查询订单列表中订单的支付状态");

                    } else {   //其他
                        // Any status not matched above is shown with its raw code, e.g.
                        // "code:1234" followed by the generic error text.
                        ToastUtil.imgToast(mContext, R.mipmap.ic_prompt_error, "code:" + resultStatus + ",其他支付错误,请联系客服或填写意见反馈");
                    }
                    break;
                case 2:

                    break;
                case 4:
                    jumpGoodsDetails();
                    break;
            }
        }
    };


    /**
     * Opens the shop chat for the given user id, taking the shop name, id and logo from model.
     * shop_id and tohead are built with + "", so a null value is sent as the text "null".
     */
    private void jumpIM(String to_id) {
        Intent intent1 = new Intent(mContext, IMChatShopCustomerActivity.class);
        intent1.putExtra("to_id", to_id);
        intent1.putExtra("name", model.getShop_name());
        intent1.putExtra("shop_id", model.getShop_id() + "");
        intent1.putExtra("tohead", model.getShop_logo() + "");
        startActivity(intent1);

    }

    /**
     * Asks goods/goodsconversation about the order's service_k_id. It returns early while model is
     * null and parses each successful entry's data into a JSON object.
     */
    private void getCustomerGroup() {

        if (model == null) return;

        // Every request in this class is a list of ApiName(name, params) entries. getCallBack
        // splits the reply data back into one CallBackBean per entry, and the loops below handle
        // each in turn.
        List<ApiName> list = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("service_id", model.getService_k_id());
        list.add(new ApiName("goods/goodsconversation", map));
        String json = JSON.toJSON(list).toString();
        // The JSON list is URL-encoded and then RC4-encrypted into "param", and ToolUtil adds a
        // "sign" value. All the other requests in this class are built the same way.
        PostRequest<BaseBean> tPostRequest = OkGo.<BaseBean>post("https://api.example/Bus/distribute").
                params("sign", ToolUtil.getSign(mContext))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json)));
        // Success is checked at two levels: requestCode on the whole body, then callBackCode on
        // each entry's result. Failures at either level fall through without a message here. Only
        // transport errors reach onError, which shows a generic toast.
        tPostRequest.execute(new DialogCallback<BaseBean>(this) {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                BaseBean result = response.body();
                Loger.e("getCustomerGroup", gson.toJson(result));
                if (requestCode(result)) {
                    List<CallBackBean> callBackList = getCallBack(result.getData());
                    for (CallBackBean callBackBean : callBackList) {
                        CallBackBean.ResultBean rb = callBackBean.getResult();
                        if (callBackCode(rb)) {

                            JSONObject jsonObject = JSON.parseObject(rb.getData());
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
     * Must run after setContentView and before setListener, which uses every field set here.
     * no_copy_textview comes from R.id.copy_textview, the id onClick matches.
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
     * Every listener is this activity, so all taps go through onClick's switch on the view id. A
     * button with no case there would do nothing when tapped.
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
     * Taken from the "kill" extra. Any non-empty value makes orderInfo call
     * goods/marketingorderinfo instead of goods/orderinfo.
     */
    private String isKill;

    /**
     * Registers this activity with EventBus so EventWeChatCall receives AppMessage events;
     * onDestroy undoes the registration. No request starts here, because onResume loads the order.
     */
    private void initData() {
        title_middle_textview.setText("订单详情");
        title_middle_textview.setTextColor(ContextCompat.getColor(mContext, R.color.title_color));
        orderId = getIntent().getStringExtra("orderid");
        isKill = getIntent().getStringExtra("kill");
        EventBus.getDefault().register(this);


    }

    /**
     * 实现文本复制功能
     * @param context
     * @param  orderNumber 内容
     */
    public void putTextIntoClip(Context context, String orderNumber) {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Stores the text as a plain-text clip labelled "no text copy" and then shows the success
        // toast. The toast appears whatever the text is, even an empty string.
        cmb.setPrimaryClip(ClipData.newPlainText("no text copy", orderNumber));
        ToastUtil.showToast("订单号复制成功!");
    }
    /**
     * Routes every tap registered in setListener. Several cases read model, which is null before
     * the first orderInfo reply arrives.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_imageview:
                finish();
                break;
            case R.id.tip_view:
                // The logistics and refund screens get the whole order serialised by gson. Before
                // the order has loaded, gson turns the null model into the string "null".
                Intent intent1 = new Intent(mContext, LogisticsMessageActivity.class);
                intent1.putExtra("model", gson.toJson(model));
                startActivity(intent1);
                break;
            case R.id.refund_textview:    //退款
                Intent intent2 = new Intent(mContext, RefundActivity.class);
                intent2.putExtra("model", gson.toJson(model));
                startActivity(intent2);
                break;
            // The pay and make-up buttons open the same payment sheet, and orderPay sends an
            // identical goods/orderpay request for either one.
            case R.id.payment_textview: //支付
                initBottomDialog();
                break;
            case R.id.makeup_textview: //补差价
                initBottomDialog();
                break;
            case R.id.confirm_textview: //确认收货
                // On confirm, goods/orderedit is sent. After a successful reply, editOrdersStatus
                // reloads the order so the buttons match the new status. The cancel listener has
                // an empty body.
                new CustomDialog(mContext).builder().setTitle("确认收货").setMsg("是否确认收货！")
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                editOrdersStatus("goods/orderedit");
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
                break;
            case R.id.delete_textview:  //删除
                // On confirm, goods/orderdelete is sent. After a successful reply, deleExit closes
                // this page instead of reloading.
                new CustomDialog(mContext).builder().setTitle("删除订单").setMsg("是否确认删除订单！")
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                editOrdersStatus("goods/orderdelete");
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
                break;
            case R.id.customer_view:  //联系客服
               // Uses the startActivity(Class) overload, which this activity gets from
               // BaseActivity.
               startActivity(ProblemFeedbackActivity.class);
                break;
            case R.id.copy_textview:  //复制订单号
                // Copies whatever order_no_textview currently shows. Before orderInfo fills it,
                // that is the layout's initial text.
                putTextIntoClip(getApplicationContext(),order_no_textview.getText().toString());
                break;

        }
    }

    /**
     * Returns result code 101 with extra "flag" set to "delect", spelled as the caller must match
     * it. The activity is then closed so the deleted order is not shown again.
     */
    private void deleExit() {
        setResult(101, new Intent().putExtra("flag", "delect"));
        finish();
    }

    /**
     * Acts only while a WeChat payment from callWeChat is pending, and clears the flag before
     * checking the text. For example, an AppMessage with any other text ends the pending state
     * without a toast. The exact text "微信支付成功" opens the success screen and finishes this page.
     */
    @Subscribe
    public void EventWeChatCall(AppMessage msg) {
        if (msg != null && isWeChatPay) {
            isWeChatPay = false;
            if (msg.getMessage().equals("微信支付成功")) {
                ToastUtil.imgToast(mContext, R.mipmap.ic_prompt_success, "支付成功");
                Intent intent = new Intent(mContext, GoodsOrderSusseceActivity.class);
                intent.putExtra("orderid", orderId);
                startActivity(intent);
                finish();
            } else if (msg.getMessage().equals("微信支付失败")) {
                ToastUtil.imgToast(mContext, R.mipmap.ic_prompt_error, "支付失败");
            }
        }

    }

    /**
     * Builds a new bottom sheet on every call and stores it in bottomDialog. Each payment row
     * cancels the sheet first and then calls orderPay with "aliPay", "wechatPay" or "balance".
     * These strings must match the cases in orderPay's switch, or the server reply is ignored.
     */
    public void initBottomDialog() {

        //底部弹出
        bottomDialog = new Dialog(mContext, R.style.BottomDialog);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_pay, null);
        //取消
        TextView colse_textview = contentView.findViewById(R.id.close_textview);

        LinearLayout wechat_view = contentView.findViewById(R.id.wechat_view);

        LinearLayout balance_view = contentView.findViewById(R.id.balance_view);

        LinearLayout alpay_view = contentView.findViewById(R.id.alpay_view);

        //将布局设置给Dialog
        bottomDialog.setContentView(contentView);
        // Read after setContentView because the inflated view, created with a null parent, gets
        // layout params only once the dialog attaches it.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        //设置弹窗的宽度
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);

        //设置Dialog从窗体底部弹出
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.setCanceledOnTouchOutside(true); //点击外侧关闭
        //设置弹窗进入和退出的动画
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);

        // The sheet is shown before its listeners are attached; clicks are delivered on the same
        // UI thread, so they cannot arrive before this method returns.
        bottomDialog.show();

        alpay_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomDialog.cancel();
                orderPay("aliPay");
            }
        });

        wechat_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomDialog.cancel();
                orderPay("wechatPay");
            }
        });

        //余额支付
        balance_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomDialog.cancel();
                orderPay("balance");
            }
        });
        //取消
        colse_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomDialog.cancel();
            }
        });


    }

    /**
     * Loads the order by order_on and redraws the page from the reply. It runs from onResume and
     * after a successful confirm-receipt, so the buttons always follow the latest server state.
     */
    private void orderInfo() {
        String api_url = "goods/orderinfo";
        if(!TextUtils.isEmpty(isKill)){              //秒杀订单详情
            api_url="goods/marketingorderinfo";
        }
        List<ApiName> list = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("order_on", orderId);
        list.add(new ApiName(api_url, map));
        String json = JSON.toJSON(list).toString();
        PostRequest<BaseBean> tPostRequest = OkGo.<BaseBean>post("https://api.example/Bus/distribute").
                params("sign", ToolUtil.getSign(mContext))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json)));
        tPostRequest.execute(new DialogCallback<BaseBean>(this) {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                BaseBean result = response.body();

                if (requestCode(result)) {
                    List<CallBackBean> callBackList = getCallBack(result.getData());
                    for (CallBackBean callBackBean : callBackList) {
                        CallBackBean.ResultBean rb = callBackBean.getResult();
                        if (callBackCode(rb)) {
                            // Replaces the shared model; every later action and screen launch
                            // reads this object.
                            model = gson.fromJson(rb.getData(),
                                    new TypeToken<GoodOrderModel>() {
                                    }.getType());

                            // An empty kd100 list hides the logistics row. Otherwise the last
                            // element is shown, e.g. the entry at index 2 when there are three.
                            if (model.getKd100().size() > 0) {
                                LogisticsMessageModel messageModel = model.getKd100().get(model.getKd100().size() - 1);
                                tip_view.setVisibility(View.VISIBLE);
                                tip_textview.setText(messageModel.getContext());
                                // Maps four logistics statuses to display labels. Any other status
                                // leaves tab_textview with its previous text.
                                switch (messageModel.getStatus()) {
                                    case "在途":
                                        tab_textview.setText("运输中");
                                        break;
                                    case "揽收":
                                        tab_textview.setText("已揽件");
                                        break;
                                    case "派件":
                                        tab_textview.setText("派件中");
                                        break;
                                    case "签收":
                                        tab_textview.setText("已签收");
                                        break;

                                }
                                time_textview.setText(messageModel.getTime());
                            } else {
                                tip_view.setVisibility(View.GONE);
                            }

                            Glide.with(mContext)
                                    .load(model.getShop_logo())
                                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                    .into(logo_imageview);
                            shop_name_textview.setText(model.getShop_name());
                            // When order_refund is 0, order_status decides the label and the
                            // single visible action. For example, 0 shows pay, 1 shows make-up, 3
                            // shows confirm-receipt, and 4, 5 and 6 show delete. Status 2 shows no
                            // action. Any value not listed leaves the buttons as they were.
                            if (model.getOrder_refund() == 0) {      //0 代表未申请
                                switch (model.getOrder_status()) {
                                    case 0:     //待付款
                                        status_textview.setText("待付款");
                                        refund_textview.setVisibility(View.GONE);
                                        payment_textview.setVisibility(View.VISIBLE);
                                        makeup_textview.setVisibility(View.GONE);
                                        confirm_textview.setVisibility(View.GONE);
                                        evaluate_textview.setVisibility(View.GONE);
                                        delete_textview.setVisibility(View.GONE);
                                        break;
                                    case 1: //待补差价
                                        status_textview.setText("待补差价");
                                        refund_textview.setVisibility(View.GONE);
                                        payment_textview.setVisibility(View.GONE);
                                        makeup_textview.setVisibility(View.VISIBLE);
                                        confirm_textview.setVisibility(View.GONE);
                                        evaluate_textview.setVisibility(View.GONE);
                                        delete_textview.setVisibility(View.GONE);
                                        break;
                                    case 2: //待发货
                                        status_textview.setText("待发货");
                                        refund_textview.setVisibility(View.GONE);
                                        payment_textview.setVisibility(View.GONE);
                                        makeup_textview.setVisibility(View.GONE);
                                        confirm_textview.setVisibility(View.GONE);
                                        evaluate_textview.setVisibility(View.GONE);
                                        delete_textview.setVisibility(View.GONE);
                                        break;
                                    case 3: //待收货
                                        status_textview.setText("待收货");
                                        refund_textview.setVisibility(View.GONE);
                                        payment_textview.setVisibility(View.GONE);
                                        makeup_textview.setVisibility(View.GONE);
                                        confirm_textview.setVisibility(View.VISIBLE);
                                        evaluate_textview.setVisibility(View.GONE);
                                        delete_textview.setVisibility(View.GONE);
                                        break;
                                    case 4: //交易完成
                                        status_textview.setText("交易完成");
                                        refund_textview.setVisibility(View.GONE);
                                        payment_textview.setVisibility(View.GONE);
                                        makeup_textview.setVisibility(View.GONE);
                                        confirm_textview.setVisibility(View.GONE);
                                        evaluate_textview.setVisibility(View.GONE);
                                        delete_textview.setVisibility(View.VISIBLE);
                                        break;
                                    case 5: //交易完成
                                        status_textview.setText("交易完成");
                                        refund_textview.setVisibility(View.GONE);
                                        payment_textview.setVisibility(View.GONE);
                                        makeup_textview.setVisibility(View.GONE);
                                        confirm_textview.setVisibility(View.GONE);
                                        evaluate_textview.setVisibility(View.GONE);
                                        delete_textview.setVisibility(View.VISIBLE);
                                        break;
                                    case 6: //交易关闭
                                        status_textview.setText("交易关闭");
                                        refund_textview.setVisibility(View.GONE);
                                        payment_textview.setVisibility(View.GONE);
                                        makeup_textview.setVisibility(View.GONE);
                                        confirm_textview.setVisibility(View.GONE);
                                        evaluate_textview.setVisibility(View.GONE);
                                        delete_textview.setVisibility(View.VISIBLE);
                                        break;

                                }

                            } else {  // 已申请
                                // A non-zero order_refund overrides order_status. Values 1, 2 and
                                // 5 show no action button, and 3 and 4 show only delete.
                                switch (model.getOrder_refund()) {
                                    case 1: //退款申请中
                                        status_textview.setText("申请中");
                                        refund_textview.setVisibility(View.GONE);
                                        payment_textview.setVisibility(View.GONE);
                                        makeup_textview.setVisibility(View.GONE);
                                        confirm_textview.setVisibility(View.GONE);
                                        evaluate_textview.setVisibility(View.GONE);
                                        delete_textview.setVisibility(View.GONE);
                                        break;
                                    case 2: //待退款
                                        status_textview.setText("待退款");
                                        refund_textview.setVisibility(View.GONE);
                                        payment_textview.setVisibility(View.GONE);
                                        makeup_textview.setVisibility(View.GONE);
                                        confirm_textview.setVisibility(View.GONE);
                                        evaluate_textview.setVisibility(View.GONE);
                                        delete_textview.setVisibility(View.GONE);
                                        break;
                                    case 3: //已退款
                                        status_textview.setText("已退款");
                                        refund_textview.setVisibility(View.GONE);
                                        payment_textview.setVisibility(View.GONE);
                                        makeup_textview.setVisibility(View.GONE);
                                        confirm_textview.setVisibility(View.GONE);
                                        evaluate_textview.setVisibility(View.GONE);
                                        delete_textview.setVisibility(View.VISIBLE);
                                        break;
                                    case 4: //已退款
                                        status_textview.setText("已退款");
                                        payment_textview.setVisibility(View.GONE);
                                        makeup_textview.setVisibility(View.GONE);
                                        confirm_textview.setVisibility(View.GONE);
                                        evaluate_textview.setVisibility(View.GONE);
                                        delete_textview.setVisibility(View.VISIBLE);
                                        break;
                                    case 5: //退款被拒
                                        status_textview.setText("已拒绝");
                                        payment_textview.setVisibility(View.GONE);
                                        makeup_textview.setVisibility(View.GONE);
                                        confirm_textview.setVisibility(View.GONE);
                                        evaluate_textview.setVisibility(View.GONE);
                                        delete_textview.setVisibility(View.GONE);
                                        break;

                                }
                            }

                            // The price-difference row is visible only for a non-zero supplement,
                            // but its texts are filled in either case.
                            if (model.getOrder_supplement() == 0) {
                                difference_view.setVisibility(View.GONE);
                            } else {
                                difference_view.setVisibility(View.VISIBLE);
                            }

                            difference_content_textview.setText(model.getOrder_supplement_reason());
                            difference_textview.setText(model.getOrder_supplement() + "");
                            freight_textview.setText(model.getOrder_freight() + "");
                            // The amount paid is supplement plus freight plus order total as a
                            // double. For example, 5.5 + 10 + 100 gives "115.5", and a whole sum
                            // such as 115 is shown as "115.0".
                            double money = model.getOrder_supplement() + model.getOrder_freight() + model.getOrder_total();
                            sum_textview.setText(money + "");

                            if (StringUtils.isEmpty(model.getOrder_remarks())) {
                                remark_view.setVisibility(View.GONE);
                            } else {
                                remark_view.setVisibility(View.VISIBLE);
                            }

                            remark_textview.setText(model.getOrder_remarks());

                            address_textview.setText(model.getOrder_contacts() + " " + model.getOrder_phone() + " " + model.getOrder_address());

                            order_no_textview.setText(model.getOrder_on());
                            order_time_textview.setText(model.getOrder_ctime());
                            // An empty pay time or the string "0" hides the row. Otherwise the
                            // value is parsed with Long.valueOf, which throws on non-numeric text,
                            // and formatted by DateUtils as yyyy-MM-dd HH:mm.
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
                            // A new adapter is built on every reload. It receives the handler, so
                            // it can post messages such as what 4 back to this activity.
                            OrderGoodDetailAdapter adapter = new OrderGoodDetailAdapter(mContext, handler, model.getSku_list());
                            listView.setAdapter(adapter);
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
     * Asks the server to prepare payment for the loaded order with the chosen method. Each
     * successful entry's data goes to the matching launcher: WeChat, Alipay or the
     * balance-password dialog. A pay_type not in the switch does nothing.
     */
    private void orderPay(String pay_type) {    //支付

        List<ApiName> list = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("order_pay_type", pay_type);
        map.put("order_on", model.getOrder_on());
        list.add(new ApiName("goods/orderpay", map));
        String json = JSON.toJSON(list).toString();
        PostRequest<BaseBean> tPostRequest = OkGo.<BaseBean>post("https://api.example/Bus/distribute").
                params("sign", ToolUtil.getSign(mContext))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json)));
        tPostRequest.execute(new DialogCallback<BaseBean>(this) {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                BaseBean result = response.body();

                Loger.e("orderPay", gson.toJson(result));
                if (requestCode(result)) {
                    List<CallBackBean> callBackList = getCallBack(result.getData());
                    for (CallBackBean callBackBean : callBackList) {
                        CallBackBean.ResultBean rb = callBackBean.getResult();
                        if (callBackCode(rb)) {

                            switch (pay_type) {
                                case "wechatPay":   //微信支付
                                    callWeChat(rb.getData());
                                    break;
                                case "aliPay":  //支付宝支付
                                    callAlipay(rb.getData());
                                    break;
                                case "balance": //余额支付
                                    showEditPayPwdDialog(rb.getData());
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
     * Sends a status change keyed by the loaded order's order_on. On a successful entry it shows a
     * toast; goods/orderdelete then closes the page through deleExit, and any other name reloads
     * through orderInfo.
     */
    private void editOrdersStatus(final String apiname) {

        List<ApiName> list = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("order_on", model.getOrder_on());
        list.add(new ApiName(apiname, map));
        String json = JSON.toJSON(list).toString();
        PostRequest<BaseBean> tPostRequest = OkGo.<BaseBean>post("https://api.example/Bus/distribute").
                params("sign", ToolUtil.getSign(mContext))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json)));
        tPostRequest.execute(new DialogCallback<BaseBean>(this) {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                BaseBean result = response.body();
                Loger.e("editOrdersStatus", gson.toJson(result));
                if (requestCode(result)) {
                    List<CallBackBean> callBackList = getCallBack(result.getData());
                    for (CallBackBean callBackBean : callBackList) {
                        CallBackBean.ResultBean rb = callBackBean.getResult();
                        if (callBackCode(rb)) {
                            ToastUtil.showToast("操作成功！");
                            if ("goods/orderdelete".equals(apiname)) deleExit(); else orderInfo();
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

    //微信支付
    private void callWeChat(String data) {
        // Reads the partner id, prepay id, nonce, timestamp and signature from the server reply
        // into a PayReq.
        WeChatPayBean bean = JSON.parseObject(data, WeChatPayBean.class);


        // Without a registered WeChat API only an error toast is shown, and isWeChatPay stays
        // false so a later event is ignored.
        if (APP.wxApi != null) {
            PayReq req = new PayReq();
            req.appId = "YOUR_WECHAT_APP_ID";
            req.partnerId = bean.getPartnerid();
            req.prepayId = bean.getPrepayid();
            req.packageValue = "Sign=WXPay";
            req.nonceStr = bean.getNoncestr();
            req.timeStamp = bean.getTimestamp();
            req.sign = bean.getSign();
            // Set before sendReq so the AppMessage sent back after the payment is accepted by
            // EventWeChatCall.
            isWeChatPay = true;
            APP.wxApi.sendReq(req);

        } else {
            ToastUtil.showError();
        }
    }

    /**
     * Stores the returned order_on in orderId for the success screen. It then runs the blocking
     * payV2 call on a new thread and sends its result map to the handler as what 100, so the
     * result is handled on the UI thread.
     */
    private void callAlipay(String data) {
        PayBean payBean = JSON.parseObject(data, PayBean.class);

        orderId = payBean.getOrder_on();

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(GoodOrderInfoActivityNew.this);
                Map<String, String> result = alipay.payV2(payBean.getOrder_pay_on(), true);

                Message msg = new Message();
                msg.what = 100;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }


    private Dialog walletDialog;
    /**
     * Shows a bottom password sheet that cannot be dismissed by tapping outside it. When the
     * PayPwdEditText reports a finished entry, the keyboard is hidden and the sheet closes. The
     * order_on is then read from the orderPay reply and sent with the entered password to
     * upPayType.
     */
    private void showEditPayPwdDialog(String data) {
        View vPw = getLayoutInflater().inflate(R.layout.dialog_et_paypwd, null);

        walletDialog = new Dialog(this, R.style.walletFrameWindowStyle);
        walletDialog.setContentView(vPw, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        WindowManager.LayoutParams wl = walletDialog.getWindow().getAttributes();
        wl.gravity = Gravity.BOTTOM;
        wl.width = ViewGroup.LayoutParams.FILL_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        //设置窗口宽度为充满全屏
        walletDialog.onWindowAttributesChanged(wl);
        //点击外围不解散
        walletDialog.setCanceledOnTouchOutside(false);
        // The forgot-password link opens SettingPaymentPasswordActivity and leaves this sheet
        // open.
        TextView forget_textview = vPw.findViewById(R.id.forget_textview);
        forget_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //忘记密码
                startActivity(SettingPaymentPasswordActivity.class);
            }
        });
        ImageView imageView = vPw.findViewById(R.id.close_imageview);
        final PayPwdEditText ppet = vPw.findViewById(R.id.dialog_ppet);
        ppet.initStyle(R.drawable.edit_num_bg, 6, 0.33f, R.color.lightgray, R.color.rdb_bg, 30);
        ppet.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
            @Override
            public void onFinish(String str) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(ppet.getWindowToken(), 0); //强制隐藏键盘
                walletDialog.dismiss();

                JSONObject jsonObject = JSON.parseObject(data);

                upPayType(str, jsonObject.getString("order_on"));

            }
        });


        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                walletDialog.dismiss();
            }
        });

        // Posted before show() but run 100 ms later, after the sheet is on screen, so taking focus
        // can bring up the keyboard.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 开始自动弹出键盘
                ppet.setFocus();
            }
        }, 100);

        walletDialog.show();

    }

    /**
     * Pays from the balance with the entered password. On success it opens the success screen with
     * orderId and finishes. Failure codes 205, 206 and 207 get their own toasts, and any other
     * failure code passes silently.
     */
    private void upPayType(String pass, String order_on) {

        List<ApiName> list = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("order_on", order_on);
        map.put("u_pay_passwd", pass);
        list.add(new ApiName("goods/paybalance", map));
        String json = JSON.toJSON(list).toString();
        PostRequest<BaseBean> tPostRequest = OkGo.<BaseBean>post("https://api.example/Bus/distribute").
                params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json)));
        tPostRequest.execute(new DialogCallback<BaseBean>(this) {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                BaseBean result = response.body();
                Loger.e("upPayType", result);
                if (requestCode(result)) {
                    List<CallBackBean> callBackList = getCallBack(result.getData());
                    for (CallBackBean callBackBean : callBackList) {
                        CallBackBean.ResultBean rb = callBackBean.getResult();
                        if (callBackCode(rb)) {
                            ToastUtil.imgToast(mContext, R.mipmap.ic_prompt_success, "支付成功");
                            Intent intent = new Intent(mContext, GoodsOrderSusseceActivity.class);
                            intent.putExtra("orderid", orderId);
                            startActivity(intent);
                            finish();
                        } else {
                            if (rb.getCode() == 205) {
                                ToastUtil.showToast("未设置支付密码，请先设置，然后到订单管理页面进行支付！");
                            } else if (rb.getCode() == 206) {
                                ToastUtil.showToast("余额不足！");
                            } else if (rb.getCode() == 207) {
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
     * Reloads the order every time the page returns to the foreground, e.g. after the refund or
     * logistics screens or an unfinished payment, so the status and buttons are current.
     */
    @Override
    protected void onResume() {
        super.onResume();
        orderInfo();
    }

    /**
     * Removes this activity from EventBus, matching the register call in initData.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Looks up the order's goods through goods/info. jumpIM is then called with the shop owner's
     * user id, once for each successful entry in the reply.
     */
    private void getGoodDetails() {

        List<ApiName> list = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("goods_id", model.getGoods_id());
        list.add(new ApiName("goods/info", map));
        String json = JSON.toJSON(list).toString();
        PostRequest<BaseBean> tPostRequest = OkGo.<BaseBean>post("https://api.example/Bus/distribute").
                params("sign", ToolUtil.getSign(mContext))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json)));
        tPostRequest.execute(new DialogCallback<BaseBean>(this) {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                BaseBean result = response.body();
                if (requestCode(result)) {
                    List<CallBackBean> callBackList = getCallBack(result.getData());
                    for (CallBackBean callBackBean : callBackList) {
                        CallBackBean.ResultBean rb = callBackBean.getResult();
                        if (callBackCode(rb)) {
                            GoodDetailsModel goodDetailsModel = gson.fromJson(rb.getData(),
                                    new TypeToken<GoodDetailsModel>() {
                                    }.getType());

                            jumpIM(goodDetailsModel.getShop_u_id());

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

}
