/*
 * Runs the confirm-order screen for flash-sale and activity goods. It takes a JSON list of
 * per-shop order models from the launching intent, shows them through an adapter, loads the
 * default delivery address and then asks the server for per-shop prices, which it adds into the
 * total view. Every server call puts a one-item ApiName list into JSON, URL-encodes and
 * RC4-encrypts it, posts it with a sign to one distribute endpoint, and then walks each
 * CallBackBean result. Submitting sends the models, the contact fields and the chosen pay type,
 * and the reply is routed to WeChat, Alipay or a balance password dialog. placeOrderModels, pay
 * and orderId are shared state: adapter messages, network replies and payment results all read or
 * replace them.
 */
package com.lordefen.tx.activity;

import android.app.Dialog;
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
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.google.gson.reflect.TypeToken;
import com.lordefen.tx.APP;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.R;
import com.lordefen.tx.adapter.PlaceOrdersByShopKillSecondAdapter;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.AddressManagerBean;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.AppMessage;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.OrderPriceModel;
import com.lordefen.tx.bean.PayBean;
import com.lordefen.tx.bean.PlaceOrderModel;
import com.lordefen.tx.bean.SkuModel;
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
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 秒杀 |活动下单 确认订单
 */
public class PlaceOrdersKillSecondActivity extends BaseActivity implements View.OnClickListener {

    /**
     * This container and commit_textview both submit the order through the same onClick case.
     */
    private LinearLayout ll_commit;
    private ImageView title_left_imageview;
    private TextView title_left_textview;

    private LinearLayout address_view;
    private RadioButton wechat_radiobutton;
    private RadioButton alipay_radiobutton;
    private RadioButton balance_radiobutton;
    private TextView name_textview;
    private TextView phone_textview;
    private TextView address_textview;
    private TextView balance_textview;

    private ListView good_listview;
    private PlaceOrdersByShopKillSecondAdapter placeOrdersByShopAdapter;
    private List<PlaceOrderModel> placeOrderModels;

    private TextView sum_textview;
    private TextView commit_textview;

    /**
     * Order number taken from the WeChat or Alipay order reply. The Alipay handler and the WeChat
     * EventBus handler pass it to the success screen, so it must be set before a payment result
     * arrives.
     */
    private String orderId;
    /**
     * Payment type sent as order_pay_type and switched on in commitOrder's reply. Its values must
     * match the case labels there, and it stays wechatPay until another radio button is clicked.
     */
    private String pay = "wechatPay";
    private boolean isPay = false;
    /**
     * Set just before a WeChat request is sent and cleared by the first AppMessage handled, so
     * EventBus messages that arrive while no WeChat payment is pending do nothing.
     */
    private boolean isWeChatPay = false;
    /**
     * Float copy of the latest server total. The visible total is set from the exact BigDecimal
     * text instead.
     */
    private float sum = 0;

    /**
     * Kept in a field so the password listener and the close icon can dismiss it. Each call to
     * showEditPayPwdDialog replaces it.
     */
    private Dialog walletDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_orders_kill_second);
        mContext = this;
        findViewById();
        setListener();
        initData();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the UI thread. Messages posted from the Alipay worker thread therefore run here, where views
     * may be touched. The adapter receives this handler, and callAlipay posts what 100.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // msg.obj is a JSON map of strings: shop_position picks the shop model, position
                // picks the SKU inside it, and data is the new SKU as JSON. For example,
                // shop_position "1" with position "0" replaces the first SKU of the second shop.
                // An index outside either list throws.
                case 0: {
                    String typeJson = msg.obj.toString();
                    Map<String, String> typeData = gson.fromJson(typeJson, new TypeToken<Map<String, String>>() {
                    }.getType());
                    int shopPostion = Integer.parseInt(typeData.get("shop_position"));
                    int position = Integer.parseInt(typeData.get("position"));

                    PlaceOrderModel item = placeOrderModels.get(shopPostion);
                    List<SkuModel> skus = item.getSkus();
                    SkuModel skuModel = gson.fromJson(typeData.get("data"), new TypeToken<SkuModel>() {
                    }.getType());
                    // The SKU list and the shop model are written back, and the list is handed to
                    // the adapter so the rows redraw before prices are fetched again.
                    skus.set(position, skuModel);
                    item.setSkus(skus);
                    placeOrderModels.set(shopPostion, item);
                    placeOrdersByShopAdapter.setData(placeOrderModels);

                    //变化了就需要重新计算价格
                    getOrderPrice();
                }
                break;
                // Replaces the whole shop model at position with the decoded one. Unlike case 0,
                // it neither refreshes the adapter nor requests new prices, so the shown total
                // stays as it was.
                case 2: {
                    //数量发生变化之后的当前项的回调
                    String typejson = msg.obj.toString();
                    Map<String, String> typemap = gson.fromJson(typejson, new TypeToken<Map<String, String>>() {
                    }.getType());
                    int position = Integer.parseInt(typemap.get("position"));
                    PlaceOrderModel placeOrderModel = gson.fromJson(typemap.get("data"), new TypeToken<PlaceOrderModel>() {
                    }.getType());
                    placeOrderModels.set(position, placeOrderModel);
                }
                break;
                // msg.obj is the map returned by PayTask.payV2 on the worker thread. Only status
                // 9000 marks the order paid, opens the success screen with orderId and closes this
                // activity. Every other status only shows a toast, and an unlisted status shows
                // its own code in the text.
                case 100:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getMemo();
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    Loger.e("resultStatus", resultStatus);
                    if (TextUtils.equals(resultStatus, "9000")) {
                        isPay = true;
                        ToastUtil.imgToast(mContext, R.mipmap.ic_prompt_success, "支付成功");
                        Intent intent1 = new Intent(mContext, GoodsOrderSusseceActivity.class);
                        intent1.putExtra("orderid", orderId);
                        startActivity(intent1);
                        finish();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        ToastUtil.imgToast(mContext, R.mipmap.ic_prompt_error, "正在处理中....");
                    } else if (TextUtils.equals(resultStatus, "5000")) {
                        ToastUtil.imgToast(mContext, R.mipmap.ic_prompt_error, "请勿重复提交");
                    } else if (TextUtils.equals(resultStatus, "4000")) {
                        ToastUtil.imgToast(mContext, R.mipmap.ic_prompt_error, "支付失败");
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        ToastUtil.imgToast(mContext, R.mipmap.ic_prompt_error, "用户取消");
                    } else if (TextUtils.equals(resultStatus, "6002")) {
                        ToastUtil.imgToast(mContext, R.mipmap.ic_prompt_error, "网络连接错误");
                    } else if (TextUtils.equals(resultStatus, "6004")) {
                        ToastUtil.imgToast(mContext, R.mipmap.ic_prompt_error, "支付结果未知,请查询订单列表中订单的支付状态");
                    } else {
                        ToastUtil.imgToast(mContext, R.mipmap.ic_prompt_error, "code:" + resultStatus + ",其他支付错误,请联系客服或填写意见反馈");
                    }
                    break;


            }
        }
    };

    /**
     * A private overload with no arguments, so it does not clash with Activity.findViewById(int),
     * which it calls for each view.
     */
    private void findViewById() {
        ll_commit = (LinearLayout) findViewById(R.id.ll_commit);
        title_left_imageview = (ImageView) findViewById(R.id.title_left_imageview);
        title_left_textview = (TextView) findViewById(R.id.title_left_textview);

        address_view = (LinearLayout) findViewById(R.id.address_view);
        name_textview = (TextView) findViewById(R.id.name_textview);
        phone_textview = (TextView) findViewById(R.id.phone_textview);
        address_textview = (TextView) findViewById(R.id.address_textview);

        good_listview = (ListView) findViewById(R.id.good_listview);

        wechat_radiobutton = (RadioButton) findViewById(R.id.wechat_radiobutton);
        alipay_radiobutton = (RadioButton) findViewById(R.id.alipay_radiobutton);
        balance_textview = (TextView) findViewById(R.id.balance_textview);
        balance_radiobutton = (RadioButton) findViewById(R.id.balance_radiobutton);

        sum_textview = (TextView) findViewById(R.id.sum_textview);
        commit_textview = (TextView) findViewById(R.id.commit_textview);
    }

    /**
     * The three radio buttons get plain click listeners, and onClick keeps them exclusive by
     * setting each one's checked state itself.
     */
    private void setListener() {
        title_left_imageview.setOnClickListener(this);
        address_view.setOnClickListener(this);

        wechat_radiobutton.setOnClickListener(this);
        alipay_radiobutton.setOnClickListener(this);
        balance_radiobutton.setOnClickListener(this);

        commit_textview.setOnClickListener(this);
        ll_commit.setOnClickListener(this);
    }

    /**
     * Registers with the default EventBus here and unregisters in onDestroy, so WeChat results
     * reach EventWeChatCall only while the activity exists.
     */
    private void initData() {
        title_left_textview.setText("确认订单");
        title_left_textview.setVisibility(View.VISIBLE);
        EventBus.getDefault().register(this);

        Intent intent = getIntent();


        // The data extra must hold a JSON array of PlaceOrderModel. The same list instance is
        // shared with the adapter and later sent in the price and order requests.
        placeOrderModels = gson.fromJson(intent.getStringExtra("data"), new TypeToken<List<PlaceOrderModel>>() {
        }.getType());
        placeOrdersByShopAdapter = new PlaceOrdersByShopKillSecondAdapter(mContext, handler, placeOrderModels);
        good_listview.setAdapter(placeOrdersByShopAdapter);

        // The balance text comes from the cached user when the screen opens and is not reloaded
        // later in this class.
        balance_textview.setText(APP.getInstance().getUser_2().getU_balance() + "元");
        // Prices are not requested here. getAddress calls getOrderPrice once an address is shown,
        // because the price request carries the address text.
        getAddress();

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_imageview:
                finish();
                break;
            case R.id.address_view:
                Intent intent = new Intent(mContext, AddressManagerActivity.class);
                // Request code 102 is matched in onActivityResult. getAddress also uses it when
                // the user has no default address.
                startActivityForResult(intent, 102);
                break;
            case R.id.wechat_radiobutton:
                pay = "wechatPay";
                wechat_radiobutton.setChecked(true);
                alipay_radiobutton.setChecked(false);
                balance_radiobutton.setChecked(false);
                break;
            case R.id.alipay_radiobutton:
                pay = "aliPay";
                wechat_radiobutton.setChecked(false);
                alipay_radiobutton.setChecked(true);
                balance_radiobutton.setChecked(false);
                break;
            case R.id.balance_radiobutton:
                pay = "balance";
                wechat_radiobutton.setChecked(false);
                alipay_radiobutton.setChecked(false);
                balance_radiobutton.setChecked(true);
                break;
            case R.id.commit_textview://下单
            case R.id.ll_commit://下单
                commitOrder();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any result code, including a cancel. If the intent or its selectItem extra is
        // null, the call on it throws inside the try and is only printed, so the previous address
        // stays. A non-empty selection is decoded and shown, and then prices are requested again
        // because the request includes the address text.
        switch (requestCode) {
            case 102:
                try {
                    if (!data.getStringExtra("selectItem").equals("")) {
                        String str = data.getStringExtra("selectItem");
                        AddressManagerBean addressManagerBean = gson.fromJson(str, new TypeToken<AddressManagerBean>() {
                        }.getType());
                        Loger.e("addressManagerBean", gson.toJson(addressManagerBean));
                        name_textview.setText(addressManagerBean.getUa_name());
                        phone_textview.setText(addressManagerBean.getUa_phone());
                        address_textview.setText(addressManagerBean.getUa_province() + addressManagerBean.getUa_city() + addressManagerBean.getUa_district() + addressManagerBean.getUa_address());

                        getOrderPrice();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }


    //微信支付回调
    @Subscribe
    public void EventWeChatCall(AppMessage message) {
        Loger.e("EventWeChatCall", gson.toJson(message));
        if (message != null && isWeChatPay) {
            isWeChatPay = false;
            if (message.getMessage().equals("微信支付成功")) {
                isPay = true;
                ToastUtil.imgToast(mContext, R.mipmap.ic_prompt_success, "支付成功");
                Intent intent1 = new Intent(mContext, GoodsOrderSusseceActivity.class);
                intent1.putExtra("orderid", orderId);
                startActivity(intent1);
                finish();
            } else if (message.getMessage().equals("微信支付失败")) {
                ToastUtil.imgToast(mContext, R.mipmap.ic_prompt_error, "支付失败");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获取订单价格
     */
    private void getOrderPrice() {


        List<ApiName> apiNames = new ArrayList<>();
        Map<String, Object> params = new HashMap<>();

        params.put("data", placeOrderModels);
        params.put("address", address_textview.getText().toString().trim());

        apiNames.add(new ApiName("goods/marketingpurchase", params));

        // fastjson turns the ApiName list into a JSON array string. RSAUtils URL-encodes it and
        // RC4Utils encrypts the result into the param field, the same pipeline every request in
        // this class uses.
        String json = JSON.toJSON(apiNames).toString();

        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean baseBean = response.body();
                        if (requestCode(baseBean)) {
                            //code相同再去进行result之中data的操作

                            for (CallBackBean callBackBean : getCallBack(baseBean.getData())) {

                                CallBackBean.ResultBean result = callBackBean.getResult();
                                if (callBackCode(result)) {
                                    JSONObject data = JSON.parseObject(result.getData());
                                    List<OrderPriceModel> prices = gson.fromJson(data.getString("data"), new TypeToken<List<OrderPriceModel>>() {
                                    }.getType());
                                    placeOrdersByShopAdapter.setPrices(prices);

                                    // Each price goes through its string form into BigDecimal, so
                                    // the decimal digits are added exactly. For example, 0.1 and
                                    // 0.2 give 0.3 rather than a binary fraction sum, and an empty
                                    // list leaves the total at 0.
                                    BigDecimal total = BigDecimal.ZERO;
                                    for (int i = 0; i < prices.size(); i++) {
                                        OrderPriceModel orderPriceModel = prices.get(i);
                                        total = total.add(new BigDecimal(String.valueOf(orderPriceModel.getOrder_price())));
                                    }
                                    sum = total.floatValue();
                                    // toPlainString keeps the shown total free of exponent
                                    // notation, even if a price string such as 1.0E7 was parsed.
                                    sum_textview.setText(total.toPlainString());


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
     * 获取地址
     */
    private void getAddress() {

        List<ApiName> apiNames = new ArrayList<>();
        HashMap<String, Object> params = new HashMap<>();

        apiNames.add(new ApiName("goods/userAddress", params));

        String json = JSON.toJSON(apiNames).toString();

        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean baseBean = response.body();
                        Loger.e("getAddress", gson.toJson(baseBean));
                        if (requestCode(baseBean)) {
                            //code相同再去进行result之中data的操作

                            for (CallBackBean callBackBean : getCallBack(baseBean.getData())) {

                                CallBackBean.ResultBean result = callBackBean.getResult();
                                if (callBackCode(result)) {
                                    AddressManagerBean addressManagerBean = gson.fromJson(result.getData(), new TypeToken<AddressManagerBean>() {
                                    }.getType());
                                    name_textview.setText(addressManagerBean.getUa_name());
                                    phone_textview.setText(addressManagerBean.getUa_phone());
                                    address_textview.setText(addressManagerBean.getUa_province() + addressManagerBean.getUa_city() + addressManagerBean.getUa_district() + addressManagerBean.getUa_address());
                                    getOrderPrice();
                                } else if (result.getCode() == 205) {
                                    ToastUtil.showToast("请先设置默认地址！");
                                    Intent intent = new Intent(mContext, AddressManagerActivity.class);
                                    startActivityForResult(intent, 102);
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
     * 确认下单
     */
    private void commitOrder() {
        List<ApiName> apiNames = new ArrayList<>();
        Map<String, Object> params = new HashMap<>();

        params.put("data", placeOrderModels);
        params.put("contacts", name_textview.getText().toString().trim());
        params.put("phone", phone_textview.getText().toString().trim());
        params.put("address", address_textview.getText().toString().trim());
        params.put("order_pay_type", pay);

        apiNames.add(new ApiName("goods/marketingorder", params));
        String json = JSON.toJSON(apiNames).toString();

        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean baseBean = response.body();
                        if (requestCode(baseBean)) {
                            //code相同再去进行result之中data的操作

                            for (CallBackBean callBackBean : getCallBack(baseBean.getData())) {

                                CallBackBean.ResultBean result = callBackBean.getResult();
                                if (callBackCode(result)) {
                                    if (result.getCode() == 200) {

                                        // pay is read when the reply arrives, not when the request
                                        // was sent. Whichever radio button is selected at that
                                        // moment decides the payment path.
                                        switch (pay) {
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

                                    } else if (result.getCode() == 205) {
                                        ToastUtil.showToast("未设置支付密码，请先设置，然后再进行支付！");
                                        startActivity(SettingPaymentPasswordActivity.class);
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
     * 余额支付
     *
     * @param payPwd
     * @param order_no
     */
    private void upPayType(String payPwd, String order_no) {

        List<ApiName> apiNames = new ArrayList<>();
        Map<String, Object> params = new HashMap<>();
        params.put("order_on", order_no);
        params.put("u_pay_passwd", payPwd);
        Loger.e("upPayType", order_no);
        apiNames.add(new ApiName("goods/marketingpaybalance", params));
        String json = JSON.toJSON(apiNames).toString();
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean baseBean = response.body();
                        Loger.e("upPayType", baseBean);
                        if (requestCode(baseBean)) {
                            //code相同再去进行result之中data的操作

                            for (CallBackBean callBackBean : getCallBack(baseBean.getData())) {

                                CallBackBean.ResultBean result = callBackBean.getResult();
                                if (callBackCode(result)) {
                                    //支付成功
                                    ToastUtil.imgToast(mContext, R.mipmap.ic_prompt_success, "支付成功");
                                    Intent intent1 = new Intent(mContext, GoodsOrderSusseceActivity.class);
                                    intent1.putExtra("orderid", order_no);
                                    intent1.putExtra("kill", "kill");
                                    startActivity(intent1);
                                    finish();
                                } else if (result.getCode() == 205) {
                                    ToastUtil.showToast("未设置支付密码，请先设置，然后到订单管理页面进行支付！");
                                    startActivity(SettingPaymentPasswordActivity.class);
                                } else if (result.getCode() == 206) {
                                    ToastUtil.showToast("余额不足！");
                                } else if (result.getCode() == 207) {
                                    ToastUtil.showToast("支付密码错误！");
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
     * 调起支付宝
     *
     * @param json
     */
    private void callAlipay(String json) {
        PayBean data = JSON.parseObject(json, PayBean.class);
        orderId = data.getOrder_on();
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PlaceOrdersKillSecondActivity.this);
                Map<String, String> result = alipay.payV2(data.getOrder_pay_on(), true);
                Message msg = new Message();
                msg.what = 100;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        // 在子线程中调起支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * 调起微信支付
     * 发起支付请求
     *
     * @param json
     */
    private void callWeChat(String json) {
        JSONObject jsonObject = JSONObject.parseObject(json);
        orderId = jsonObject.getString("order_on");

        WeChatPayBean weChatPayBean = JSON.parseObject(json, WeChatPayBean.class);
        if (APP.wxApi != null) {
            //启动微信
            PayReq payRequest = new PayReq();
            payRequest.appId = "YOUR_WECHAT_APP_ID"; // 应用ID
            payRequest.partnerId = weChatPayBean.getPartnerid(); // 商户号
            payRequest.prepayId = weChatPayBean.getPrepayid(); // 支付终端预处理的预支付交易会话标识
            payRequest.packageValue = "Sign=WXPay";
            payRequest.nonceStr = weChatPayBean.getNoncestr(); // 随机字符串
            payRequest.timeStamp = weChatPayBean.getTimestamp(); // 时间戳
            payRequest.sign = weChatPayBean.getSign(); // 签名
            // The flag is raised before sendReq so that a result message posted during or after
            // the send is accepted by EventWeChatCall.
            isWeChatPay = true;
            APP.wxApi.sendReq(payRequest);
        } else {
            ToastUtil.showError();
        }
    }

    /**
     * Shows a full-width dialog anchored to the bottom with a PayPwdEditText. When input finishes,
     * it hides the keyboard, dismisses the dialog and sends the entered text with the order number
     * from the commit reply to upPayType. A touch outside does not cancel it. The close icon
     * dismisses it without calling upPayType, and submitting again goes back through commitOrder.
     */
    private void showEditPayPwdDialog(String bean) {
        LayoutInflater inflater = getLayoutInflater();
        //返回一个布局对象
        View layout = inflater.inflate(R.layout.dialog_et_paypwd, null);
        walletDialog = new Dialog(this, R.style.walletFrameWindowStyle);
        walletDialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = walletDialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.BOTTOM;
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The gravity, width and height edited in wl take effect only once they are passed back to
        // the dialog window here.
        walletDialog.onWindowAttributesChanged(wl);

        walletDialog.setCanceledOnTouchOutside(false);

        TextView forget_textview = (TextView) layout.findViewById(R.id.forget_textview);
        forget_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens password setup while the dialog stays open underneath. The dialog is
                // dismissed only by finishing input or by the close icon.
                startActivity(SettingPaymentPasswordActivity.class);
            }
        });
        final ImageView closeImageview = (ImageView) layout.findViewById(R.id.close_imageview);


        final PayPwdEditText ppet = (PayPwdEditText) layout.findViewById(R.id.dialog_ppet);
        ppet.initStyle(R.drawable.edit_num_bg, 6, 0.33f, R.color.lightgray, R.color.rdb_bg, 30);

        ppet.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
            @Override
            public void onFinish(String str) {
                //这里拿到密码
                //隐藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(ppet.getWindowToken(), 0);
                //关闭dialog
                walletDialog.dismiss();

                // bean is the reply data from commitOrder. Only its order_on field is used as the
                // order number for the balance payment.
                JSONObject jsonObject = JSONObject.parseObject(bean);
                //余额支付
                upPayType(str, jsonObject.getString("order_on"));

            }
        });

        closeImageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                walletDialog.dismiss();
            }
        });

        // Focus is deferred by 100 ms on the main looper, so it runs after the show() call below
        // has put the dialog window on screen.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ppet.setFocus();
            }
        }, 100);
        walletDialog.show();

    }
}
