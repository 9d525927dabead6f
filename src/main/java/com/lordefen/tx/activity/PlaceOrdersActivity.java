/*
 * Shows an order-confirmation screen for a list of per-shop orders passed in as JSON, lets the
 * user pick an address and one of three payment methods, and then places and pays for the order.
 * Each server call wraps one ApiName request in a list, serialises it, URL-encodes and
 * RC4-encrypts it, and posts it with a sign to the same distribute endpoint; each callback entry
 * in the reply is then checked on its own. Loading starts with the default address, and success
 * there triggers the price query; choosing another address or changing a SKU runs the price query
 * again. Committing returns payment data, which goes to WeChat, to Alipay on a background thread,
 * or to a password dialog for balance payment. A successful payment by any route opens the
 * order-success screen with the order number and closes this one.
 */
package com.lordefen.tx.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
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
import com.lordefen.tx.adapter.PlaceOrdersByShopAdapter;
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
 * Routes the back button, the address row, the three payment buttons and both commit controls
 * through the single switch in onClick.
 */
public class PlaceOrdersActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Both this container and commit_textview submit the order.
     */
    private LinearLayout ll_commit;

    private ImageView title_left_imageview;
    private TextView title_left_textview;
    private LinearLayout address_view;
    private TextView name_textview;
    private TextView phone_textview;
    private TextView address_textview;
    private ListView good_listview;
    private RadioButton wechat_radiobutton;
    private RadioButton alipay_radiobutton;
    private TextView balance_textview;
    private RadioButton balance_radiobutton;
    private TextView sum_textview;
    private TextView commit_textview;

    private PlaceOrdersByShopAdapter placeOrdersByShopAdapter;

    /**
     * Per-shop order list parsed from the intent extra "data". It is shared with the adapter, is
     * sent as "data" in the price and order requests, and has entries replaced by the handler when
     * the list rows report edits.
     */
    private List<PlaceOrderModel> placeOrderModels;

    /**
     * Payment key sent as order_pay_type and switched on after commit. It defaults to "wechatPay",
     * so the WeChat path runs unless the user taps another payment button.
     */
    private String pay = "wechatPay";
    /**
     * Order number kept from the WeChat or Alipay payment data, so the success screen can get it
     * after the asynchronous result arrives. Balance payment passes its number directly instead.
     */
    private String orderId;
    /**
     * Kept in a field so the input-finished and close listeners can dismiss the dialog built by
     * showEditPayPwdDialog.
     */
    private Dialog walletDialog;
    /**
     * Set to true when a WeChat or Alipay payment succeeds, just before the screen finishes.
     */
    private boolean isPay = false;
    /**
     * Set just before the WeChat request is sent and cleared by the first AppMessage handled
     * afterwards. Until then, EventWeChatCall ignores messages that are not tied to a payment
     * started from this screen.
     */
    private boolean isWeChatPay = false;

    /**
     * Float copy of the last total computed by getOrderPrice; the text view shows the exact
     * BigDecimal instead.
     */
    private float sum = 0;

    /**
     * The views are looked up before setListener and initData use them, so the order of these
     * three calls matters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_orders);
        mContext = this;
        findViewById();
        setListener();
        initData();
    }

    private void findViewById() {
        ll_commit = findViewById(R.id.ll_commit);
        title_left_imageview = findViewById(R.id.title_left_imageview);
        title_left_textview = findViewById(R.id.title_left_textview);
        address_view = findViewById(R.id.address_view);
        name_textview = findViewById(R.id.name_textview);
        phone_textview = findViewById(R.id.phone_textview);
        address_textview = findViewById(R.id.address_textview);
        good_listview = findViewById(R.id.good_listview);
        wechat_radiobutton = findViewById(R.id.wechat_radiobutton);
        alipay_radiobutton = findViewById(R.id.alipay_radiobutton);
        balance_textview = findViewById(R.id.balance_textview);
        balance_radiobutton = findViewById(R.id.balance_radiobutton);
        sum_textview = findViewById(R.id.sum_textview);
        commit_textview = findViewById(R.id.commit_textview);
    }

    private void setListener() {
        title_left_imageview.setOnClickListener(this);
        address_view.setOnClickListener(this);
        wechat_radiobutton.setOnClickListener(this);
        alipay_radiobutton.setOnClickListener(this);
        balance_radiobutton.setOnClickListener(this);
        commit_textview.setOnClickListener(this);
        ll_commit.setOnClickListener(this);
    }

    private void initData() {
        title_left_textview.setText("确认订单");
        title_left_textview.setVisibility(View.VISIBLE);
        // Registered here and unregistered in onDestroy, so the WeChat result event reaches
        // EventWeChatCall only while this screen exists.
        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        placeOrderModels = gson.fromJson(intent.getStringExtra("data"), new TypeToken<List<PlaceOrderModel>>(){}.getType());

        // The adapter gets the handler, so edits made inside list rows come back to this screen as
        // messages 0 and 2.
        placeOrdersByShopAdapter = new PlaceOrdersByShopAdapter(mContext, handler, placeOrderModels);
        good_listview.setAdapter(placeOrdersByShopAdapter);

        // The balance comes from the cached user object and is shown with a 元 suffix.
        balance_textview.setText(APP.getInstance().getUser_2().getU_balance()+"元");

        // Starts the load chain: address first, then pricing once an address is known.
        getAddress();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_left_imageview:
                finish();
                break;

            case R.id.address_view:
                // Request code 102 is also used by getAddress when no default address exists, so
                // both routes return through onActivityResult.
                startActivityForResult(new Intent(mContext, AddressManagerActivity.class), 102);
                break;

            // Each payment button sets pay and unchecks the other two by hand, which keeps exactly
            // one button checked.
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

            case R.id.commit_textview:
            case R.id.ll_commit:
                commitOrder();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 102) {
            try {
                if (!data.getStringExtra("selectItem").equals("")) {
                    String json = data.getStringExtra("selectItem");
                    AddressManagerBean addressManagerBean = gson.fromJson(json, new TypeToken<AddressManagerBean>(){}.getType());
                    Loger.e("addressManagerBean",gson.toJson(addressManagerBean));
                    name_textview.setText(addressManagerBean.getUa_name());
                    phone_textview.setText(addressManagerBean.getUa_phone());
                    // Province, city, district and street are joined with no separator, and this
                    // same string is later sent as "address".
                    address_textview.setText(addressManagerBean.getUa_province()+addressManagerBean.getUa_city()+addressManagerBean.getUa_district()+addressManagerBean.getUa_address());

                    getOrderPrice();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Subscribe
    public void EventWeChatCall(AppMessage appMessage) {
        Loger.e("EventWeChatCall", gson.toJson(appMessage));
        if (appMessage != null && isWeChatPay) {
            isWeChatPay = false;
            if (appMessage.getMessage().equals("微信支付成功")) {
                isPay = true;
                ToastUtil.imgToast(mContext, R.mipmap.ic_prompt_success, "支付成功");
                Intent intent = new Intent(mContext, GoodsOrderSusseceActivity.class);
                // orderId was stored by callWeChat before the request was sent.
                intent.putExtra("orderid", orderId);
                startActivity(intent);
                finish();
            } else if (appMessage.getMessage().equals("微信支付失败")) {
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
     * Sends the current models and the displayed address to goods/purchase. The data of each
     * passing result holds a "data" array of per-shop prices, which is given to the adapter and
     * summed into the total.
     */
    private void getOrderPrice() {
        final List<ApiName> apiNames = new ArrayList<>();
        Map<String, Object> params = new HashMap<>();
        params.put("data", placeOrderModels);
        params.put("address", address_textview.getText().toString().trim());
        apiNames.add(new ApiName("goods/purchase", params));

        // fastjson turns the request list into a JSON array. That string is URL-encoded and then
        // RC4-encrypted before it is posted as "param".
        String json_param = JSON.toJSON(apiNames).toString();

        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json_param)))
                .execute(new DialogCallback<BaseBean>(PlaceOrdersActivity.this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean baseBean = response.body();
                        Loger.e("getOrderPrice", gson.toJson(baseBean));
                        // The rest of the reply is unpacked only when the envelope passes; each
                        // callback entry is then checked separately.
                        if (requestCode(baseBean)) {
                            List<CallBackBean> callbackBeans = getCallBack(baseBean.getData());
                            for (CallBackBean callbackBean : callbackBeans) {
                                CallBackBean.ResultBean resultBean = callbackBean.getResult();
                                if (callBackCode(resultBean)) {
                                    JSONObject jsonObject = JSON.parseObject(resultBean.getData());
                                    List<OrderPriceModel> orderPriceModels = gson.fromJson(jsonObject.getString("data"), new TypeToken<List<OrderPriceModel>>(){}.getType());

                                    placeOrdersByShopAdapter.setPrices(orderPriceModels);

                                    BigDecimal total = BigDecimal.ZERO;
                                    for (int i = 0; i < orderPriceModels.size(); i++) {
                                        OrderPriceModel orderPriceModel = orderPriceModels.get(i);
                                        // Each price goes through its string form into BigDecimal,
                                        // so decimal values add exactly. For example, 12.5 and 0.1
                                        // give 12.6, not a binary rounding of it.
                                        total = total.add(new BigDecimal(String.valueOf(orderPriceModel.getOrder_price())));
                                    }
                                    sum = total.floatValue();

                                    // toPlainString keeps exponent notation out of the label. For
                                    // example, a price whose text is "1.0E7" shows as 10000000.
                                    sum_textview.setText(""+total.toPlainString());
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
     * Asks goods/userAddress for the default address with no parameters. On success it fills the
     * address fields and prices the order. Result code 205 means no default address is set: it
     * shows a prompt and opens the address manager with request 102, so the selection is priced
     * through onActivityResult.
     */
    private void getAddress() {
        final List<ApiName> apiNames = new ArrayList<>();
        final Map<String, Object> params = new HashMap<>();
        apiNames.add(new ApiName("goods/userAddress", params));

        String json_param = JSON.toJSON(apiNames).toString();

        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json_param)))
                .execute(new DialogCallback<BaseBean>(PlaceOrdersActivity.this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean baseBean = response.body();
                        Loger.e("getAddress", gson.toJson(baseBean));
                        if (requestCode(baseBean)) {
                            List<CallBackBean> callbackBeans = getCallBack(baseBean.getData());
                            for (CallBackBean callbackBean : callbackBeans) {
                                CallBackBean.ResultBean resultBean = callbackBean.getResult();
                                if (callBackCode(resultBean)) {
                                    AddressManagerBean addressManagerBean = gson.fromJson(resultBean.getData(), new TypeToken<AddressManagerBean>(){}.getType());
                                    name_textview.setText(addressManagerBean.getUa_name());
                                    phone_textview.setText(addressManagerBean.getUa_phone());
                                    address_textview.setText(addressManagerBean.getUa_province()+addressManagerBean.getUa_city()+addressManagerBean.getUa_district()+addressManagerBean.getUa_address());

                                    getOrderPrice();

                                } else {
                                    if (resultBean.getCode() == 205) {
                                        ToastUtil.showToast("请先设置默认地址！");
                                        Intent intent = new Intent(mContext, AddressManagerActivity.class);
                                        startActivityForResult(intent, 102);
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
     * Sends the models, the contact, phone and address as currently displayed, and the pay key to
     * goods/order. The returned payment data then drives the path chosen by pay.
     */
    private void commitOrder() {
        final List<ApiName> apiNames = new ArrayList<>();
        final Map<String, Object> params = new HashMap<>();
        params.put("data", placeOrderModels);
        params.put("contacts", name_textview.getText().toString().trim());
        params.put("phone", phone_textview.getText().toString().trim());
        params.put("address", address_textview.getText().toString().trim());
        params.put("order_pay_type", pay);
        apiNames.add(new ApiName("goods/order", params));

        String json_param = JSON.toJSON(apiNames).toString();

        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json_param)))
                .execute(new DialogCallback<BaseBean>(PlaceOrdersActivity.this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean baseBean = response.body();
                        Loger.e("commitOrder", gson.toJson(baseBean));
                        if (requestCode(baseBean)) {
                            List<CallBackBean> callbackBeans = getCallBack(baseBean.getData());
                            for (CallBackBean callbackBean : callbackBeans) {
                                CallBackBean.ResultBean resultBean = callbackBean.getResult();
                                if (callBackCode(resultBean)) {
                                    // Code 200 dispatches on pay and passes the raw result JSON to
                                    // the matching payment path. Code 205 says no payment password
                                    // is set and opens the password settings screen.
                                    if (resultBean.getCode() == 200) {
                                        switch (pay) {
                                            case "wechatPay":
                                                callWeChat(resultBean.getData());

                                                break;
                                            case "aliPay":
                                                callAlipay(resultBean.getData());

                                                break;
                                            case "balance":
                                                showEditPayPwdDialog(resultBean.getData());
                                                break;
                                        }
                                    } else if (resultBean.getCode() == 205) {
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
     * Pays an already-created order from the balance by posting the entered password and the order
     * number, keyed "order_on", to goods/paybalance. Success opens the success screen. Codes 205,
     * 206 and 207 show the no-password, insufficient-balance and wrong-password prompts; any other
     * failing code shows nothing.
     */
    private void upPayType(String upass, String order_no) {
        final List<ApiName> apiNames = new ArrayList<>();
        final Map<String, Object> params = new HashMap<>();
        params.put("order_on", order_no);
        params.put("u_pay_passwd", upass);
        Loger.e("upPayType", order_no);
        apiNames.add(new ApiName("goods/paybalance", params));

        String json_param = JSON.toJSON(apiNames).toString();

        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json_param)))
                .execute(new DialogCallback<BaseBean>(PlaceOrdersActivity.this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean baseBean = response.body();
                        Loger.e("upPayType",baseBean);
                        if (requestCode(baseBean)) {
                            List<CallBackBean> callbackBeans = getCallBack(baseBean.getData());
                            for (CallBackBean callbackBean : callbackBeans) {
                                CallBackBean.ResultBean resultBean = callbackBean.getResult();
                                if (callBackCode(resultBean)) {
                                    ToastUtil.imgToast(mContext, R.mipmap.ic_prompt_success, "支付成功");
                                    Intent intent = new Intent(mContext, GoodsOrderSusseceActivity.class);
                                    intent.putExtra("orderid", order_no);
                                    startActivity(intent);
                                    finish();

                                } else {
                                    if (resultBean.getCode() == 205) {
                                        ToastUtil.showToast("未设置支付密码，请先设置，然后到订单管理页面进行支付！");
                                        startActivity(SettingPaymentPasswordActivity.class);
                                    } else if (resultBean.getCode() == 206) {
                                        ToastUtil.showToast("余额不足！");
                                    } else if (resultBean.getCode() == 207) {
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
     * The same JSON is read twice: once for order_on, kept in orderId for the success screen, and
     * once as a WeChatPayBean for the request fields. If APP.wxApi is null, only an error toast
     * appears and the pending flag stays unset.
     */
    private void callWeChat(String beanJSON) {
        JSONObject order = JSONObject.parseObject(beanJSON);
        orderId = order.getString("order_on");

        WeChatPayBean beanPay = JSON.parseObject(beanJSON, WeChatPayBean.class);
        if (APP.wxApi != null) {
            // 发起微信支付请求
            PayReq request = new PayReq();
            request.appId = "YOUR_WECHAT_APP_ID";

            request.partnerId = beanPay.getPartnerid();
            request.prepayId = beanPay.getPrepayid();
            // The package value is the fixed string WeChat expects for app payment; the remaining
            // fields come from the server's payment data.
            request.packageValue = "Sign=WXPay";
            request.nonceStr = beanPay.getNoncestr();
            request.timeStamp = beanPay.getTimestamp();
            request.sign = beanPay.getSign();
            // The flag is set before sendReq, so the result event, which arrives after the WeChat
            // app returns, is accepted by EventWeChatCall.
            isWeChatPay = true;
            APP.wxApi.sendReq(request);
        } else {
            ToastUtil.showError();
        }
    }

    /**
     * payV2 blocks until the user finishes in the Alipay flow, so it runs on a new thread. Its
     * result map is posted to the handler as message 100, so the UI is updated on the thread that
     * created the handler. order_pay_on holds the order string passed to Alipay.
     */
    private void callAlipay(String beanJSON) {
        final PayBean payBean = JSONObject.parseObject(beanJSON, PayBean.class);
        orderId = payBean.getOrder_on();
        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(PlaceOrdersActivity.this);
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

    /**
     * Builds a full-width dialog anchored to the bottom for the balance-payment password. When the
     * PayPwdEditText reports the input finished, the keyboard is hidden, the dialog is dismissed,
     * and order_on from the commit data is passed to upPayType along with the entered text.
     * Closing the dialog leaves the order created but unpaid.
     */
    private void showEditPayPwdDialog(String data) {
        View view = getLayoutInflater().inflate(R.layout.dialog_et_paypwd, null);

        walletDialog = new Dialog(this, R.style.walletFrameWindowStyle);
        walletDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window windowPwd = walletDialog.getWindow();
        WindowManager.LayoutParams wlpPasd = windowPwd.getAttributes();
        wlpPasd.gravity = Gravity.BOTTOM;
        wlpPasd.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlpPasd.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // Applies the changed gravity and size to the dialog window.
        walletDialog.onWindowAttributesChanged(wlpPasd);
        // A touch outside does not dismiss the dialog; only the close icon or finishing the input
        // does.
        walletDialog.setCanceledOnTouchOutside(false);

        TextView forget_textview = view.findViewById(R.id.forget_textview);
        forget_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the password settings screen without closing the dialog.
                startActivity(SettingPaymentPasswordActivity.class);
            }
        });

        final ImageView closeImageView = view.findViewById(R.id.close_imageview);

        final PayPwdEditText ppet = view.findViewById(R.id.dialog_ppet);
        // 对控件进行参数设置
        ppet.initStyle(R.drawable.edit_num_bg, 6, 0.33f, R.color.lightgray, R.color.rdb_bg,
                30);
        ppet.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
            @Override
            public void onFinish(String str) {// 监听输入的密码结果
                // 隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(ppet.getWindowToken(), 0);

                walletDialog.dismiss();
                JSONObject jsonObject = JSON.parseObject(data);
                upPayType(str, jsonObject.getString("order_on"));

            }
        });

        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                walletDialog.dismiss();
            }
        });

        // Focus is requested 100 ms after show() is called, giving the dialog window time to
        // appear before the keyboard is raised.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // 显示软键盘
                ppet.setFocus();
            }
        }, 100);
        walletDialog.show();
    }


    // 0: 商品规格变更  2: 店铺订单变更  100: 支付宝支付结果
    Handler handler = new Handler() {
        // Runs on the thread that created the handler. It takes row edits from the adapter (0 and
        // 2) and the Alipay result from the payment thread (100).
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // msg.obj is a JSON map of strings with shop_position, position and data. For
                    // example, shop_position "1" and position "0" replace the first SKU of the
                    // second shop with the SKU parsed from data.
                    Map<String, String> params = gson.fromJson(msg.obj.toString(), new TypeToken<Map<String, String>>(){}.getType());
                    int shop_position = Integer.parseInt(params.get("shop_position"));
                    int position = Integer.parseInt(params.get("position"));

                    PlaceOrderModel placeOrderModel = placeOrderModels.get(shop_position);
                    List<SkuModel> skuModels = placeOrderModel.getSkus();

                    SkuModel skuModel = gson.fromJson(params.get("data"), new TypeToken<SkuModel>(){}.getType());
                    skuModels.set(position, skuModel);

                    placeOrderModel.setSkus(skuModels);

                    placeOrderModels.set(shop_position, placeOrderModel);
                    // The adapter is refreshed first, and then the order is priced again, because
                    // a SKU change alters the per-shop prices.
                    placeOrdersByShopAdapter.setData(placeOrderModels);

                    getOrderPrice();
                    break;

                case 2:
                    Map<String, String> params2 = gson.fromJson(msg.obj.toString(), new TypeToken<Map<String, String>>(){}.getType());
                    int position2 = Integer.parseInt(params2.get("position"));

                    PlaceOrderModel skuModel2 = gson.fromJson(params2.get("data"), new TypeToken<PlaceOrderModel>(){}.getType());

                    // Replaces the whole shop entry in the shared list, so the next price or order
                    // request sends the new model.
                    placeOrderModels.set(position2, skuModel2);

                    break;

                case 100:
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getMemo();
                    String result = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    Loger.e("resultStatus", resultStatus);

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        isPay = true;
                        ToastUtil.imgToast(mContext, R.mipmap.ic_prompt_success, "支付成功");
                        Intent intent = new Intent(mContext, GoodsOrderSusseceActivity.class);
                        intent.putExtra("orderid", orderId);
                        startActivity(intent);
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
                        // 其它支付错误
                        ToastUtil.imgToast(mContext, R.mipmap.ic_prompt_error, "code:" + resultStatus + ",其他支付错误,请联系客服或填写意见反馈");

                    }
                    break;

                default:
                    break;

            }
        }
    };
}
