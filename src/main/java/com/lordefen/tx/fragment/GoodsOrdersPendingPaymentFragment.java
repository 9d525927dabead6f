/*
 * Shows a paged list of goods orders fetched from a batched server endpoint and handles follow-up
 * actions on each order: paying it by Alipay, WeChat or account balance, advancing its status,
 * deleting it, or opening its details or evaluation screen. Each server call puts one ApiName
 * entry in a list and serializes it with fastjson. The JSON is passed through
 * RSAUtils.toURLEncoded and RC4Utils.encry_RC4_string and posted with a sign. The reply is read
 * through the host GoodsOrdersSearchActivity's requestCode, getCallBack and callBackCode helpers.
 * The same Handler is given to GoodsOrderAdapter and receives the Alipay result, while WeChat
 * results arrive as EventBus AppMessage events. Fields page and last_page hold paging state, while
 * model, orderId and isWeChatPay carry the order being paid from the request to the asynchronous
 * payment result.
 */
package com.lordefen.tx.fragment;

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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.google.gson.reflect.TypeToken;
import com.lordefen.tx.APP;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.Dialog.CustomDialog;
import com.lordefen.tx.R;
import com.lordefen.tx.activity.EvaluateReleaseActivity;
import com.lordefen.tx.activity.GoodOrderInfoActivity;
import com.lordefen.tx.activity.GoodsOrderSusseceActivity;
import com.lordefen.tx.activity.GoodsOrdersSearchActivity;
import com.lordefen.tx.activity.SettingPaymentPasswordActivity;
import com.lordefen.tx.adapter.GoodsOrderAdapter;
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
 * Must be hosted by GoodsOrdersSearchActivity: nearly every callback casts getActivity() to it for
 * its gson instance, its response checks and its shared bottomDialog field, so any other host
 * fails with a ClassCastException.
 */
public class GoodsOrdersPendingPaymentFragment extends Fragment {

    /**
     * Order category sent as "type" on each list request; nothing here reassigns it, so every load
     * uses 1.
     */
    private int type = 1;
    /**
     * 1-based page last requested: reset to 1 for a full reload, raised by load-more, and lowered
     * again if that load fails.
     */
    private int page = 1;
    /**
     * Highest page number reported by the server as last_page; load-more stops once page reaches
     * it.
     */
    private int last_page = 1;

    private SmartRefreshLayout refreshLayout;
    private ListView listview;
    private LinearLayout error_view;
    private TextView error_textview;

    private GoodsOrderAdapter goodsOrderAdapter;
    private List<GoodOrderModel> goodOrderModels;

    /**
     * Order picked through handler case 1 (pay or advance status). After a successful balance or
     * WeChat payment, a non-null value opens the success screen with its order_on and finishes the
     * host instead of reloading the list.
     */
    private GoodOrderModel model;
    /**
     * recordModel and recordPositon are saved when the details screen is opened in handler case 0,
     * so that a deletion requested from that screen can remove the matching row in
     * onActivityResult.
     */
    private GoodOrderModel recordModel;
    private int recordPositon;
    /**
     * Order number read from the payment data returned by orderPay or supplementPay; the Alipay
     * success branch of the handler passes it to the success screen.
     */
    private String orderId;
    /**
     * Raised just before the WeChat request is sent and cleared by the first AppMessage that
     * follows, so EventBus messages arriving while no WeChat payment is pending are ignored.
     */
    private boolean isWeChatPay = false;

    /**
     * Balance-password dialog, rebuilt on each showEditPayPwdDialog call and dismissed by its
     * close icon or once the password input reports completion.
     */
    private Dialog walletDialog;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to the matching unregister in onDestroy, covering the
        // time the WeChat app is in front, so the payment result can still reach EventWeChatCall.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pending_goods_orders, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: initView binds the views that setListener and initData use, and
        // initData must create the adapter before getGoodOrders writes rows into it.
        initView();
        setListener();
        initData();
    }

    /**
     * Request code 100 comes from the details screen opened in handler case 0. A result code of
     * 101 with flag "delect" deletes recordModel at recordPositon. Every other outcome, including
     * the user backing out, reloads from page 1 so the list reflects any change made there.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (resultCode == 101 && data != null && "delect".equals(data.getStringExtra("flag"))) {
                deleteOrder(recordPositon, recordModel);
            } else {
                page = 1;
                getGoodOrders(type);
            }
        }
    }

    private void initView() {
        View view = getView();
        // getView() returns the layout inflated in onCreateView, which already exists when
        // onActivityCreated runs.
        refreshLayout = view.findViewById(R.id.refreshLayout);
        listview = view.findViewById(R.id.listview);
        error_view = view.findViewById(R.id.error_view);
        error_textview = view.findViewById(R.id.error_textview);
    }

    private void setListener() {
        refreshLayout.setRefreshHeader(new MaterialHeader(getActivity()));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: with page 2 and last_page 3, load-more sets page to 3 and appends that
                // page. Once page is 3, it only shows the no-more-orders toast.
                if (page < last_page) {
                    page++;
                    getGoodOrders(type);
                } else {
                    ToastUtil.showToast("暂无更多订单！");
                }
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Restarting at page 1 makes the success handler replace the adapter rows rather
                // than append to them.
                page = 1;
                getGoodOrders(type);
                refreshLayout.finishRefresh();
            }
        });
    }


    private void initData() {
        goodOrderModels = new ArrayList<>();
        // The adapter is given handler, which is the route by which message codes 0 to 4 reach
        // handleMessage below.
        goodsOrderAdapter = new GoodsOrderAdapter(getContext(), handler, goodOrderModels);
        listview.setAdapter(goodsOrderAdapter);
        getGoodOrders(type);
    }


    /**
     * Requests the current page of orders for the given type through goods/orderStatus. The
     * callers always pass the type field. On success, data_list is parsed into GoodOrderModel rows
     * and last_page updates the paging limit.
     */
    private void getGoodOrders(int type) {
        List<ApiName> list = new ArrayList<>();
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("type", type);
        list.add(new ApiName("goods/orderStatus", params));
        // The list serializes to a JSON array holding this single call; it is URL-encoded and
        // passed through RC4Utils.encry_RC4_string, then posted as param beside the sign, the same
        // as every other request in this class.
        String param = JSON.toJSON(list).toString();


        OkGo
                .<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(getContext()))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(param)))
                .execute(new DialogCallback<BaseBean>(getActivity()) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean baseBean = response.body();
                        // The reply can arrive after the fragment is detached. getActivity() is
                        // then null and the result is dropped, because every step below needs the
                        // host activity.
                        if (getActivity() == null) {
                            return;
                        }
                        if (((GoodsOrdersSearchActivity) getActivity()).requestCode(baseBean)) {
                            // Each CallBackBean in the batch is handled in turn; only results
                            // accepted by callBackCode are parsed, and the rest are skipped
                            // without a message here.
                            for (CallBackBean bean : ((GoodsOrdersSearchActivity) getActivity()).getCallBack(baseBean.getData())) {
                                CallBackBean.ResultBean resultBeans = bean.getResult();
                                if (((GoodsOrdersSearchActivity) getActivity()).callBackCode(resultBeans)) {
                                    JSONObject jsonObject = JSON.parseObject(resultBeans.getData());
                                    // fastjson reads the outer data object, while the host's gson
                                    // turns the data_list string into a typed list through the
                                    // TypeToken.
                                    List<GoodOrderModel> meessages = ((GoodsOrdersSearchActivity) getActivity()).gson.fromJson(jsonObject.getString("data_list"), new TypeToken<List<GoodOrderModel>>() {
                                    }.getType());



                                    // getInteger returns an Integer that is unboxed here, so a
                                    // reply without last_page throws a NullPointerException.
                                    last_page = jsonObject.getInteger("last_page");
                                    // Example: a first page with zero orders hides the list and
                                    // shows error_view with the no-orders text; a later empty page
                                    // appends nothing and leaves the visibility as page 1 set it.
                                    if (page == 1) {
                                        goodsOrderAdapter.setData(meessages);
                                        if (meessages.size() > 0) {
                                            listview.setVisibility(View.VISIBLE);
                                            error_view.setVisibility(View.GONE);
                                        } else {
                                            listview.setVisibility(View.GONE);
                                            error_view.setVisibility(View.VISIBLE);
                                            error_textview.setText("暂无订单信息");
                                        }
                                    } else {
                                        goodsOrderAdapter.addData(meessages);
                                    }


                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        super.onError(response);
                        // Undoes the load-more increment so the next load-more asks for the same
                        // failed page again; page never drops below 1.
                        if (page > 1) {
                            page--;
                        }
                        ToastUtil.showError();
                        Loger.e("onError", response.message());
                    }
                });
    }


    /**
     * Builds and shows the bottom payment-method sheet, stored in the host activity's bottomDialog
     * field. Each method button cancels the sheet first. An order with order_status 0 then goes to
     * orderPay, and any other status goes to supplementPay, passing the pay-type string that their
     * success handlers switch on.
     */
    public void initBottomDialog(GoodOrderModel orderModel) {

        ((GoodsOrdersSearchActivity) getActivity()).bottomDialog = new Dialog(getContext(), R.style.BottomDialog);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_pay, null);

        TextView close_textview = contentView.findViewById(R.id.close_textview);
        LinearLayout wechat_view = contentView.findViewById(R.id.wechat_view);
        LinearLayout balance_view = contentView.findViewById(R.id.balance_view);
        LinearLayout alpay_view = contentView.findViewById(R.id.alpay_view);

        ((GoodsOrdersSearchActivity) getActivity()).bottomDialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // Setting the content width to the screen width in pixels makes the sheet span the
        // display, and BOTTOM gravity anchors it to the lower edge.
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        ((GoodsOrdersSearchActivity) getActivity()).bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        ((GoodsOrdersSearchActivity) getActivity()).bottomDialog.setCanceledOnTouchOutside(true);
        ((GoodsOrdersSearchActivity) getActivity()).bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        ((GoodsOrdersSearchActivity) getActivity()).bottomDialog.show();

        alpay_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((GoodsOrdersSearchActivity) getActivity()).bottomDialog.cancel();
                // Example: status 0 calls goods/orderpay. Status 1, the only other status that
                // handler case 1 routes to this sheet, calls goods/supplementpay.
                if (orderModel.getOrder_status() == 0) {
                    orderPay("aliPay", orderModel);
                } else {
                    supplementPay("aliPay", orderModel);
                }
            }
        });

        wechat_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((GoodsOrdersSearchActivity) getActivity()).bottomDialog.cancel();
                if (orderModel.getOrder_status() == 0) {
                    orderPay("wechatPay", orderModel);
                } else {
                    supplementPay("wechatPay", orderModel);
                }
            }
        });

        balance_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((GoodsOrdersSearchActivity) getActivity()).bottomDialog.cancel();
                if (orderModel.getOrder_status() == 0) {
                    orderPay("balance", orderModel);
                } else {
                    supplementPay("balance", orderModel);
                }
            }
        });

        close_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((GoodsOrdersSearchActivity) getActivity()).bottomDialog.cancel();
            }
        });
    }


    /**
     * Asks goods/orderpay to prepare payment of the order by the chosen method. It then hands the
     * returned data string to the matching launcher: callAlipay, callWeChat or the
     * balance-password dialog.
     */
    private void orderPay(String payType, GoodOrderModel orderModel) {
        List<ApiName> list = new ArrayList<>();
        Map<String, Object> params = new HashMap<>();
        params.put("order_pay_type", payType);
        params.put("order_on", orderModel.getOrder_on());
        list.add(new ApiName("goods/orderpay", params));
        String orderPay = JSON.toJSON(list).toString();


        OkGo
                .<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(getContext()))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(orderPay)))
                .execute(new DialogCallback<BaseBean>(getActivity()) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean bean = response.body();
                        Loger.e("orderPay", ((GoodsOrdersSearchActivity) getActivity()).gson.toJson(bean));
                        if (((GoodsOrdersSearchActivity) getActivity()).requestCode(bean)) {
                            for (CallBackBean callBackBean : ((GoodsOrdersSearchActivity) getActivity()).getCallBack(bean.getData())) {
                                CallBackBean.ResultBean resultBean = callBackBean.getResult();
                                if (((GoodsOrdersSearchActivity) getActivity()).callBackCode(resultBean)) {

                                    // payType must exactly equal one of the strings set in
                                    // initBottomDialog, or nothing happens after success. The same
                                    // data string feeds each branch, and each launcher parses only
                                    // the fields it needs.
                                    switch (payType) {
                                        case "aliPay":
                                            callAlipay(resultBean.getData());
                                            break;
                                        case "wechatPay":
                                            callWeChat(resultBean.getData());
                                            break;
                                        case "balance":
                                            showEditPayPwdDialog(resultBean.getData());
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
     * Acts only while isWeChatPay is set, and clears the flag before comparing the text, so one
     * event uses up the pending payment. On the success text it shows a toast, then opens the
     * success screen for model and finishes the host, or reloads page 1 when model is null. On the
     * failure text it shows a failure toast, and any other text is ignored.
     */
    @Subscribe
    public void EventWeChatCall(AppMessage message) {
        if (message != null && isWeChatPay) {
            isWeChatPay = false;
            if (message.getMessage().equals("微信支付成功")) {

                ToastUtil.imgToast(getContext(), R.mipmap.ic_prompt_success, "支付成功");
                if (model != null) {
                    Intent i = new Intent(getContext(), GoodsOrderSusseceActivity.class);
                    i.putExtra("orderid", model.getOrder_on());
                    startActivity(i);
                    getActivity().finish();
                } else {
                    page = 1;
                    getGoodOrders(type);
                }

            } else if (message.getMessage().equals("微信支付失败")) {
                ToastUtil.imgToast(getContext(), R.mipmap.ic_prompt_error, "支付失败");
            }
        }
    }


    /**
     * Parses the server payment data twice: once to store order_on in orderId, and once as
     * WeChatPayBean to fill the PayReq fields. When APP.wxApi is null, it only shows an error
     * toast and isWeChatPay stays false.
     */
    private void callWeChat(String dataJson) {
        JSONObject dataObject = JSONObject.parseObject(dataJson);
        orderId = dataObject.getString("order_on");


        WeChatPayBean weChatPayBean = JSON.parseObject(dataJson, WeChatPayBean.class);
        if (APP.wxApi != null) {
            PayReq request = new PayReq();
            request.appId = "YOUR_WECHAT_APP_ID";//微信开放平台的应用APPID
            request.partnerId = weChatPayBean.getPartnerid();//商户号
            request.prepayId = weChatPayBean.getPrepayid();//预支付订单号
            request.packageValue = "Sign=WXPay";
            request.nonceStr = weChatPayBean.getNoncestr();//随机字符串
            request.timeStamp = weChatPayBean.getTimestamp();//时间戳
            request.sign = weChatPayBean.getSign();//签名
            // The flag must be raised before sendReq, because the result comes back later as an
            // EventBus event and would be ignored otherwise.
            isWeChatPay = true;
            APP.wxApi.sendReq(request);
        } else {
            ToastUtil.showError();
        }
    }


    /**
     * 支付宝支付
     *
     * @param dataJson 服务端返回的支付数据
     */
    private void callAlipay(String dataJson) {
        // order_on is kept in orderId for the success screen, and order_pay_on is the order string
        // handed to PayTask.payV2.
        PayBean payBean = JSON.parseObject(dataJson, PayBean.class);
        orderId = payBean.getOrder_on();
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());
                // payV2 blocks until the payment UI returns, which is why it runs on a new thread.
                // Its result map is posted to handler with what 100 so that the toasts and
                // navigation run on the main thread.
                Map<String, String> result = alipay.payV2(payBean.getOrder_pay_on(), true);
                Message msg = new Message();
                msg.what = 100;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        // 在子线程中调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Builds a bottom dialog holding a PayPwdEditText; touching outside does not close it. When
     * the input reports completion, the keyboard is hidden, the dialog is dismissed, and the
     * entered string is sent to upPayType with order_on from dataJson. The forget link opens
     * SettingPaymentPasswordActivity and leaves the dialog open.
     */
    private void showEditPayPwdDialog(String dataJson) {

        View view = getLayoutInflater().inflate(R.layout.dialog_et_paypwd, null);
        walletDialog = new Dialog(getContext(), R.style.walletFrameWindowStyle);
        walletDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = walletDialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.BOTTOM;
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // onWindowAttributesChanged applies the bottom gravity, full width and wrap-content height
        // set on wl.
        walletDialog.onWindowAttributesChanged(wl);
        walletDialog.setCanceledOnTouchOutside(false);


        TextView forget_textview = view.findViewById(R.id.forget_textview);
        forget_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(SettingPaymentPasswordActivity.class);
            }
        });

        ImageView close_imageView = view.findViewById(R.id.close_imageview);
        PayPwdEditText ppet = view.findViewById(R.id.dialog_ppet);
        ppet.initStyle(R.drawable.edit_num_bg, 6, 0.33f, R.color.lightgray, R.color.rdb_bg, 30);
        ppet.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
            @Override
            public void onFinish(String str) {
                //关闭输入框
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(ppet.getWindowToken(), 0);

                // The dialog closes before the request is sent, so after a wrong-password reply
                // the user has to start again from the payment sheet.
                walletDialog.dismiss();

                JSONObject dataObject = JSON.parseObject(dataJson);

                upPayType(str, dataObject.getString("order_on"));

            }
        });

        close_imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                walletDialog.dismiss();
            }
        });

        // The focus call is posted 100 ms later, so it runs after walletDialog.show() below has
        // put the dialog on screen.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ppet.setFocus();
            }
        }, 100);

        walletDialog.show();
    }

    /**
     * Overload that starts the given activity class with no extras; the password dialog uses it
     * for the forget-password link.
     */
    public void startActivity(Class cla) {
        Intent intent = new Intent(getActivity(), cla);
        startActivity(intent);
    }


    /**
     * 余额支付
     *
     * @param pwd     密码
     * @param orderId 订单号
     */
    private void upPayType(String pwd, String orderId) {
        // On success it follows the same steps as the WeChat success path: a toast, then the
        // success screen for model (finishing the host) or a page-1 reload. Codes 205, 206 and 207
        // show the no-password, insufficient-balance and wrong-password toasts, and other codes
        // get no toast from this method. The orderId parameter shadows the field, which is left as
        // it was.
        List<ApiName> list = new ArrayList<>();
        Map<String, Object> params = new HashMap<>();
        params.put("order_on", orderId);
        params.put("u_pay_passwd", pwd);
        Loger.e("upPayType", orderId);
        list.add(new ApiName("goods/paybalance", params));
        String upPayType = JSON.toJSON(list).toString();


        OkGo
                .<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(getContext()))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(upPayType)))
                .execute(new DialogCallback<BaseBean>(getActivity()) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean bean = response.body();
                        Loger.e("upPayType", bean);
                        if (((GoodsOrdersSearchActivity) getActivity()).requestCode(bean)) {
                            for (CallBackBean callBackBean : ((GoodsOrdersSearchActivity) getActivity()).getCallBack(bean.getData())) {
                                CallBackBean.ResultBean resultBean = callBackBean.getResult();
                                if (((GoodsOrdersSearchActivity) getActivity()).callBackCode(resultBean)) {

                                    ToastUtil.imgToast(getContext(), R.mipmap.ic_prompt_success, "支付成功");


                                    if (model != null) {

                                        Intent intent = new Intent(getContext(), GoodsOrderSusseceActivity.class);
                                        intent.putExtra("orderid", model.getOrder_on());
                                        startActivity(intent);
                                        getActivity().finish();
                                    } else {
                                        page = 1;
                                        getGoodOrders(type);
                                    }


                                } else if (resultBean.getCode() == 205) {
                                    ToastUtil.showToast("未设置支付密码，请先设置，然后到订单管理页面进行支付！");
                                } else if (resultBean.getCode() == 206) {
                                    ToastUtil.showToast("余额不足！");
                                } else if (resultBean.getCode() == 207) {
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
     * Main-thread switch on msg.what. For codes 0 to 3, msg.obj's string form must be a JSON
     * object of strings holding "position" and "data". "position" is a decimal integer, or
     * parseInt throws NumberFormatException, and "data" is one order as JSON. Code 100 carries the
     * Alipay result map, and code 4 is ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    Map<String, String> positionMap0 = (Map<String, String>) ((GoodsOrdersSearchActivity) getActivity()).gson.fromJson(msg.obj.toString(), new TypeToken<Map<String, String>>() {
                    }.getType());

                    // The position and parsed order are saved before the details screen starts,
                    // because onActivityResult needs them if that screen asks for deletion.
                    recordPositon = Integer.parseInt(positionMap0.get("position"));

                    recordModel = (GoodOrderModel) ((GoodsOrdersSearchActivity) getActivity()).gson.fromJson(positionMap0.get("data"), new TypeToken<GoodOrderModel>() {
                    }.getType());

                    Intent intent = new Intent(getContext(), GoodOrderInfoActivity.class);
                    // The details screen receives the original JSON string, not the parsed model.
                    intent.putExtra("data", positionMap0.get("data"));
                    startActivityForResult(intent, 100);

                    break;
                case 1:
                    Map<String, String> positionMap1 = (Map<String, String>) ((GoodsOrdersSearchActivity) getActivity()).gson.fromJson(msg.obj.toString(), new TypeToken<Map<String, String>>() {
                    }.getType());

                    int position1 = Integer.parseInt(positionMap1.get("position"));

                    model = (GoodOrderModel) ((GoodsOrdersSearchActivity) getActivity()).gson.fromJson(positionMap1.get("data"), new TypeToken<GoodOrderModel>() {
                    }.getType());

                    Loger.e("付款", ((GoodsOrdersSearchActivity) getActivity()).gson.toJson(model));

                    // The order was stored in model above, so it decides the navigation after
                    // payment. Status 0 or 1 opens the payment sheet, status 3 advances the status
                    // through editOrdersStatus, and any other status does nothing.
                    switch (model.getOrder_status()) {
                        case 0:
                        case 1:
                            initBottomDialog(model);
                            break;
                        case 3:
                            editOrdersStatus(position1, model);
                            break;
                    }
                    break;
                case 2:

                    Map<String, String> positionMap2 = (Map<String, String>) ((GoodsOrdersSearchActivity) getActivity()).gson.fromJson(msg.obj.toString(), new TypeToken<Map<String, String>>() {
                    }.getType());

                    int position2 = Integer.parseInt(positionMap2.get("position"));

                    GoodOrderModel goodOrderModel = (GoodOrderModel) ((GoodsOrdersSearchActivity) getActivity()).gson.fromJson(positionMap2.get("data"), new TypeToken<GoodOrderModel>() {
                    }.getType());

                    // The deletion runs only from the confirm button; position2 and goodOrderModel
                    // are captured for that click, and the cancel listener has no body.
                    new CustomDialog(getContext()).builder()
                            .setTitle("删除订单")
                            .setMsg("是否确认删除订单！")
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    deleteOrder(position2, goodOrderModel);
                                }
                            })
                            .setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                }
                            })
                            .show();

                    break;
                case 3:
                    Map<String, String> positionMap3 = (Map<String, String>) ((GoodsOrdersSearchActivity) getActivity()).gson.fromJson(msg.obj.toString(), new TypeToken<Map<String, String>>() {
                    }.getType());

                    int position3 = Integer.parseInt(positionMap3.get("position"));

                    GoodOrderModel evaluationModel = (GoodOrderModel) ((GoodsOrdersSearchActivity) getActivity()).gson.fromJson(positionMap3.get("data"), new TypeToken<GoodOrderModel>() {
                    }.getType());
                    Intent intent1 = new Intent(getContext(), EvaluateReleaseActivity.class);
                    startActivity(intent1);


                    break;
                case 4:
                    break;
                case 100:

                    // PayResult wraps the map returned by payV2, and resultStatus alone picks the
                    // outcome.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    String resultInfo = payResult.getMemo();
                    String result = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    Loger.e("resultStatus", resultStatus);
                    // Only 9000 counts as success: it opens the success screen with the orderId
                    // saved in callAlipay and finishes the host. Each other listed code gets its
                    // own error toast, and any unlisted code is shown with its raw value in the
                    // message.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.imgToast(getContext(), R.mipmap.ic_prompt_success, "支付成功");


                        Intent i = new Intent(getContext(), GoodsOrderSusseceActivity.class);
                        i.putExtra("orderid", orderId);
                        startActivity(i);
                        getActivity().finish();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        ToastUtil.imgToast(getContext(), R.mipmap.ic_prompt_error, "正在处理中....");
                    } else if (TextUtils.equals(resultStatus, "5000")) {
                        ToastUtil.imgToast(getContext(), R.mipmap.ic_prompt_error, "请勿重复提交");
                    } else if (TextUtils.equals(resultStatus, "4000")) {
                        ToastUtil.imgToast(getContext(), R.mipmap.ic_prompt_error, "支付失败");
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        ToastUtil.imgToast(getContext(), R.mipmap.ic_prompt_error, "用户取消");
                    } else if (TextUtils.equals(resultStatus, "6002")) {
                        ToastUtil.imgToast(getContext(), R.mipmap.ic_prompt_error, "网络连接错误");
                    } else if (TextUtils.equals(resultStatus, "6004")) {
                        ToastUtil.imgToast(getContext(), R.mipmap.ic_prompt_error, "支付结果未知,请查询订单列表中订单的支付状态");
                    } else {
                        // 其他状态码按支付错误处理
                        ToastUtil.imgToast(getContext(), R.mipmap.ic_prompt_error, "code:" + resultStatus + ",其他支付错误,请联系客服或填写意见反馈");
                    }
                    break;
            }
        }
    };


    // 推进订单状态并刷新对应列表项
    private void editOrdersStatus(int position, GoodOrderModel model) {
        // Posts goods/orderedit for the order. On success it raises the local order_status by one,
        // so 3 becomes 4, and editData redraws the row at position without reloading the list.
        List<ApiName> list = new ArrayList<>();
        Map<String, Object> params = new HashMap<>();
        params.put("order_on", model.getOrder_on());
        list.add(new ApiName("goods/orderedit", params));
        String editOrdersStatus = JSON.toJSON(list).toString();
        OkGo
                .<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(getContext()))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(editOrdersStatus)))
                .execute(new DialogCallback<BaseBean>(getActivity()) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {

                        BaseBean bean = response.body();

                        Loger.e("editOrdersStatus", ((GoodsOrdersSearchActivity) getActivity()).gson.toJson(bean));
                        if (((GoodsOrdersSearchActivity) getActivity()).requestCode(bean)) {
                            for (CallBackBean callBackBean : ((GoodsOrdersSearchActivity) getActivity()).getCallBack(bean.getData())) {
                                CallBackBean.ResultBean resultBean = callBackBean.getResult();
                                if (((GoodsOrdersSearchActivity) getActivity()).callBackCode(resultBean)) {
                                    ToastUtil.showToast("操作成功！");
                                    //当前状态+1
                                    model.setOrder_status(model.getOrder_status() + 1);
                                    // editData receives the listview as well as the position and
                                    // the updated model.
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
     * Follows the same flow as orderPay but calls goods/supplementpay and sends the pay type as
     * order_supplement_pay_type. initBottomDialog picks it for any order whose status is not 0.
     */
    private void supplementPay(String pay_type, GoodOrderModel model) {
        List<ApiName> list = new ArrayList<>();
        Map<String, Object> params = new HashMap<>();
        params.put("order_supplement_pay_type", pay_type);
        params.put("order_on", model.getOrder_on());
        list.add(new ApiName("goods/supplementpay", params));
        String supplementPay = JSON.toJSON(list).toString();


        OkGo
                .<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(getContext()))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(supplementPay)))
                .execute(new DialogCallback<BaseBean>(getActivity()) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean bean = response.body();
                        Loger.e("supplementPay", ((GoodsOrdersSearchActivity) getActivity()).gson.toJson(bean));
                        if (((GoodsOrdersSearchActivity) getActivity()).requestCode(bean)) {
                            for (CallBackBean callBackBean : ((GoodsOrdersSearchActivity) getActivity()).getCallBack(bean.getData())) {
                                CallBackBean.ResultBean resultBean = callBackBean.getResult();
                                if (((GoodsOrdersSearchActivity) getActivity()).callBackCode(resultBean)) {

                                    // pay_type must exactly equal one of these three strings; the
                                    // launchers are the same ones orderPay uses.
                                    switch (pay_type) {
                                        case "aliPay":
                                            callAlipay(resultBean.getData());
                                            break;
                                        case "wechatPay":
                                            callWeChat(resultBean.getData());
                                            break;
                                        case "balance":
                                            showEditPayPwdDialog(resultBean.getData());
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
     * Posts goods/orderdelete for the order number and, on success, removes the row at position
     * from the adapter. The row is removed by index, not by order number, so the position must
     * still point to that order when the reply arrives.
     */
    private void deleteOrder(int position, GoodOrderModel model) {
        List<ApiName> list = new ArrayList<>();
        Map<String, Object> params = new HashMap<>();
        params.put("order_on", model.getOrder_on());
        list.add(new ApiName("goods/orderdelete", params));
        String deleteOrder = JSON.toJSON(list).toString();


        OkGo
                .<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(getContext()))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(deleteOrder)))
                .execute(new DialogCallback<BaseBean>(getActivity()) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean bean = response.body();
                        Loger.e("deleteOrder", ((GoodsOrdersSearchActivity) getActivity()).gson.toJson(bean));
                        if (((GoodsOrdersSearchActivity) getActivity()).requestCode(bean)) {
                            for (CallBackBean callBackBean : ((GoodsOrdersSearchActivity) getActivity()).getCallBack(bean.getData())) {
                                CallBackBean.ResultBean resultBean = callBackBean.getResult();
                                if (((GoodsOrdersSearchActivity) getActivity()).callBackCode(resultBean)) {


                                    // Only rows that pass callBackCode are removed; a rejected
                                    // delete leaves the list unchanged and shows no toast here.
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
}
