/*
 * Lists goods orders for one status filter in a pull-to-refresh list and runs the row actions that
 * the list adapter posts to its Handler: show details, pay, confirm receipt, delete and evaluate.
 * Every server call wraps one ApiName (endpoint plus parameter map) in a JSON array, URL-encodes
 * and RC4-encrypts it, and posts it with a sign. The reply is checked through the host activity's
 * requestCode, getCallBack and callBackCode. Payment starts in a bottom dialog and goes to WeChat,
 * Alipay or a balance-password dialog, and the result comes back through EventBus, a Handler
 * message or a direct reply. The host must be a GoodsOrdersSearchActivity, because every callback
 * casts getActivity() to it.
 */
package com.lordefen.tx.fragment;

import android.app.Dialog;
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
 * Fields page, last_page, model and the recordPositon/recordModel pair carry state between the
 * asynchronous callbacks below. No request is cancelled, so a callback can run after the user has
 * moved on.
 */
public class GoodsOrdersPendReceiveGoodsFragment extends Fragment implements View.OnClickListener {
    /**
     * Status filter sent as the "type" parameter of goods/orderStatus. Every reload in this class
     * passes this field, so the list always shows this one filter.
     */
    private int type = 3;
    /**
     * Current 1-based page. Refresh resets it to 1, load-more raises it, and a failed load rolls
     * it back; onSuccess uses it to choose between replacing the list and appending to it.
     */
    private int page = 1;
    private SmartRefreshLayout refreshLayout;
    /**
     * Backing list given to the adapter when it is built. Later pages reach the adapter through
     * setData/addData, not through this field; the onSuccess local of the same name shadows it.
     */
    private List<GoodOrderModel> goodOrderModels;
    /**
     * Order picked in Handler case 1 for payment. It is read again after payment to pass its order
     * number to the success screen, so it must still hold that order when the result arrives.
     */
    private GoodOrderModel model;
    /**
     * Set just before the WeChat request is sent and cleared by the first AppMessage event that
     * follows. EventWeChatCall therefore ignores events while no payment from this fragment is
     * pending.
     */
    private boolean isWeChatPay = false;
    /**
     * Order opened in the details screen (Handler case 0), kept so onActivityResult can delete it
     * when that screen asks for deletion.
     */
    private GoodOrderModel recordModel;
    private GoodsOrderAdapter goodsOrderAdapter;
    private ListView listview;
    private LinearLayout error_view;
    private TextView error_textview;
    /**
     * Highest page number the server reported in its last list reply; load-more stops once page
     * reaches it.
     */
    private int last_page = 1;
    /**
     * Row index that goes with recordModel, passed to deleteOrder so the adapter removes the right
     * row.
     */
    private int recordPositon;
    /**
     * Kept as a field so the password callbacks can dismiss the dialog created in
     * showEditPayPwdDialog.
     */
    private Dialog walletDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate and unregistering in onDestroy keeps EventWeChatCall subscribed
        // for the whole fragment lifetime, including while its view is not visible.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pend_receive_goods_orders, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: initView finds the views, setListener needs refreshLayout, and
        // initData needs listview and sends the first request, so it must come last.
        initView();
        setListener();
        initData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is used only when the details screen is opened. Result 101 with flag
        // "delect" deletes the order recorded when that screen opened. Any other result, including
        // a cancel, reloads the list from page 1.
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
                // For example, with page 2 and last_page 3 the fragment requests page 3. At page 3
                // it shows the "no more orders" toast and sends no request.
                if (page < last_page) {
                    page = page + 1;
                    getGoodOrders(type);
                } else {
                    ToastUtil.showToast("暂无更多订单！");
                }
                // The spinner is stopped right away, not when the response arrives; the reply
                // updates the list later.
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to page 1 makes onSuccess replace the adapter's data instead of
                // appending to it.
                page = 1;
                getGoodOrders(type);
                refreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public void onClick(View view) {
    }

    private void initData() {
        // The adapter is given handler, whose cases 0 to 4 each parse a JSON map with "position"
        // and "data" keys from msg.obj.
        goodOrderModels = new ArrayList<>();
        goodsOrderAdapter = new GoodsOrderAdapter(getContext(), handler, goodOrderModels);
        listview.setAdapter(goodsOrderAdapter);
        getGoodOrders(type);
    }

    //获取订单列表
    private void getGoodOrders(int type) {

        List<ApiName> lists = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("type", type);
        lists.add(new ApiName("goods/orderStatus", map));
        // JSON array holding a single endpoint call; the reply is split back into one CallBackBean
        // per call.
        String json = JSON.toJSON(lists).toString();
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(getContext()))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json)))
                .execute(new DialogCallback<BaseBean>(getActivity()) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean baseBean = response.body();
                        // Drops the reply if the fragment has been detached by the time it
                        // arrives, because every step below needs the host activity.
                        if (getActivity() == null) {
                            return;
                        }
                        // Three checks are layered: requestCode judges the whole reply,
                        // getCallBack splits its data into per-call results, and callBackCode
                        // judges each result before its data is read.
                        if (((GoodsOrdersSearchActivity) getActivity()).requestCode(baseBean)) {
                            List<CallBackBean> list = ((GoodsOrdersSearchActivity) getActivity()).getCallBack(baseBean.getData());
                            for (CallBackBean bean : list) {
                                CallBackBean.ResultBean resultBean = bean.getResult();
                                if (((GoodsOrdersSearchActivity) getActivity()).callBackCode(resultBean)) {
                                    JSONObject jsonObject = JSON.parseObject(resultBean.getData());
                                    // The result data holds "data_list" (the orders) and
                                    // "last_page"; the list is parsed with the host activity's
                                    // Gson instance.
                                    List<GoodOrderModel> goodOrderModels = ((GoodsOrdersSearchActivity) getActivity()).gson.fromJson(jsonObject.getString("data_list"), new TypeToken<List<GoodOrderModel>>() {
                                    }.getType());
                                    last_page = jsonObject.getInteger("last_page");
                                    // Page 1 replaces the rows and switches between the list and
                                    // the empty view. Later pages only append, so an empty later
                                    // page leaves the current view as it is.
                                    if (page == 1) {
                                        goodsOrderAdapter.setData(goodOrderModels);
                                        if (goodOrderModels.size() > 0) {
                                            listview.setVisibility(View.VISIBLE);
                                            error_view.setVisibility(View.GONE);
                                        } else {
                                            listview.setVisibility(View.GONE);
                                            error_view.setVisibility(View.VISIBLE);
                                            error_textview.setText("暂无订单信息");
                                        }
                                    } else {
                                        goodsOrderAdapter.addData(goodOrderModels);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        super.onError(response);
                        // Undoes the load-more increment so the next pull asks for the same page
                        // again. For example, if the request for page 3 fails, page goes back to
                        // 2. A failed first page stays at 1.
                        if (page > 1) {
                            page--;
                        }
                        ToastUtil.showError();
                        Loger.e("onError", response.message());
                    }
                });

    }

    /**
     * Created without a Looper, so it runs on the thread that builds the fragment. Callbacks from
     * the Alipay worker thread therefore reach the UI thread through it. Cases 0 to 4 come from
     * the adapter, and case 100 comes from callAlipay.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Map<String, String> maps = null;
            switch (msg.what) {
                // Saves the row index and order before opening details, because the result arrives
                // later in onActivityResult, which needs both to delete.
                case 0: //查看详情
                    maps = ((GoodsOrdersSearchActivity) getActivity()).gson.fromJson(msg.obj.toString(), new TypeToken<Map<String, String>>() {
                    }.getType());
                    recordPositon = Integer.parseInt(maps.get("position"));
                    recordModel = ((GoodsOrdersSearchActivity) getActivity()).gson.fromJson(maps.get("data"), new TypeToken<GoodOrderModel>() {
                    }.getType());
                    Intent intent = new Intent(getContext(), GoodOrderInfoActivity.class);
                    intent.putExtra("data", maps.get("data"));
                    startActivityForResult(intent, 100);
                    break;
                // Order status decides the action. Statuses 0 and 1 open the payment dialog, 3
                // confirms receipt through editOrdersStatus, and 2 or any other value does
                // nothing. The parsed order is also stored in model for the payment callbacks.
                case 1: //付款
                    maps = ((GoodsOrdersSearchActivity) getActivity()).gson.fromJson(msg.obj.toString(), new TypeToken<Map<String, String>>() {
                    }.getType());
                    int index = Integer.parseInt(maps.get("position"));
                    model = ((GoodsOrdersSearchActivity) getActivity()).gson.fromJson(maps.get("data"), new TypeToken<GoodOrderModel>() {
                    }.getType());
                    Loger.e("付款", ((GoodsOrdersSearchActivity) getActivity()).gson.toJson(model));
                    switch (model.getOrder_status()) {
                        case 0:
                            initBottomDialog(model);
                            break;
                        case 1:
                            initBottomDialog(model);
                            break;
                        case 2:

                            break;
                        case 3:
                            editOrdersStatus(index, model);
                            break;
                        default:
                            break;
                    }

                    break;
                // Position and order are captured as finals so the confirm button deletes exactly
                // the row that was tapped, even if other messages arrive while the dialog is open.
                case 2: //删除订单
                    maps = ((GoodsOrdersSearchActivity) getActivity()).gson.fromJson(msg.obj.toString(), new TypeToken<Map<String, String>>() {
                    }.getType());
                    final int position = Integer.parseInt(maps.get("position"));
                    final GoodOrderModel deleteModel = ((GoodsOrdersSearchActivity) getActivity()).gson.fromJson(maps.get("data"), new TypeToken<GoodOrderModel>() {
                    }.getType());
                    new CustomDialog(getContext()).builder().setTitle("删除订单").setMsg("是否确认删除订单！")
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    deleteOrder(position, deleteModel);
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
                    break;
                // Starts the evaluation screen with a plain intent that carries no extras.
                case 3: //评价
                    maps = ((GoodsOrdersSearchActivity) getActivity()).gson.fromJson(msg.obj.toString(), new TypeToken<Map<String, String>>() {
                    }.getType());
                    int position1 = Integer.parseInt(maps.get("position"));
                    GoodOrderModel goodOrderModel = ((GoodsOrdersSearchActivity) getActivity()).gson.fromJson(maps.get("data"), new TypeToken<GoodOrderModel>() {
                    }.getType());
                    Intent intent1 = new Intent(getContext(), EvaluateReleaseActivity.class);
                    startActivity(intent1);
                    break;
                case 4:

                    break;
                // msg.obj is the map returned by PayTask.payV2 in callAlipay. PayResult wraps it,
                // and its status string is compared with each known code in turn.
                case 100: //支付宝支付结果
                    Map<String, String> resultMap = (Map<String, String>) msg.obj;
                    PayResult payResult = new PayResult(resultMap);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    Loger.e("resultStatus", resultStatus);
                    // Only "9000" counts as success: it opens the success screen with model's
                    // order number and finishes the host activity. Each other listed code shows
                    // its own error toast, and any unlisted code is shown in the message text.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.imgToast(getContext(), R.mipmap.ic_prompt_success, "支付成功");
                        startActivity(new Intent(getContext(), GoodsOrderSusseceActivity.class).putExtra("orderid", model.getOrder_on()));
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
                        String str = "code:" + resultStatus + ",其他支付错误,请联系客服或填写意见反馈";
                        ToastUtil.imgToast(getContext(), R.mipmap.ic_prompt_error, str);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Builds the payment-method sheet. The dialog is stored on the host activity's bottomDialog
     * field, and every option cancels that same instance. Each method calls orderPay for status 0
     * and supplementPay for any other status. This is reached only for statuses 0 and 1, so status
     * 1 always goes to supplementPay.
     */
    public void initBottomDialog(GoodOrderModel model) {
        ((GoodsOrdersSearchActivity) getActivity()).bottomDialog = new Dialog(getContext(), R.style.BottomDialog);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_pay, null);
        TextView close_textview = contentView.findViewById(R.id.close_textview);
        LinearLayout wechat_view = contentView.findViewById(R.id.wechat_view); //微信支付
        LinearLayout balance_view = contentView.findViewById(R.id.balance_view); //余额支付
        LinearLayout alpay_view = contentView.findViewById(R.id.alpay_view); //支付宝
        ((GoodsOrdersSearchActivity) getActivity()).bottomDialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // Sets the content width to the full screen width so the bottom sheet spans the display.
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
                // For example, an order with status 0 sends "aliPay" to goods/orderpay, and one
                // with status 1 sends it to goods/supplementpay.
                if (model.getOrder_status() == 0) { //支付费用，
                    orderPay("aliPay", model);
                } else {
                    supplementPay("aliPay", model); //提交支付尾款
                }
            }
        });
        wechat_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((GoodsOrdersSearchActivity) getActivity()).bottomDialog.cancel();
                if (model.getOrder_status() == 0) { //支付费用，
                    orderPay("wechatPay", model);
                } else {
                    supplementPay("wechatPay", model); //提交支付尾款
                }

            }
        });
        balance_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((GoodsOrdersSearchActivity) getActivity()).bottomDialog.cancel();
                if (model.getOrder_status() == 0) { //支付费用，
                    orderPay("balance", model);
                } else {
                    supplementPay("balance", model); //提交支付尾款
                }
            }
        });
        close_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((GoodsOrdersSearchActivity) getActivity()).bottomDialog.cancel();
            }
        });
    }

    //支付订单
    private void orderPay(String type, GoodOrderModel model) {
        List<ApiName> lists = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("order_pay_type", type);
        map.put("order_on", model.getOrder_on());
        lists.add(new ApiName("goods/orderpay", map));
        String json = JSON.toJSON(lists).toString();
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(getContext()))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json)))
                .execute(new DialogCallback<BaseBean>(getActivity()) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean baseBean = response.body();
                        Loger.e("orderPay", ((GoodsOrdersSearchActivity) getActivity()).gson.toJson(baseBean));
                        if (((GoodsOrdersSearchActivity) getActivity()).requestCode(baseBean)) {
                            List<CallBackBean> list = ((GoodsOrdersSearchActivity) getActivity()).getCallBack(baseBean.getData());
                            for (CallBackBean bean : list) {
                                CallBackBean.ResultBean resultBean = bean.getResult();
                                if (((GoodsOrdersSearchActivity) getActivity()).callBackCode(resultBean)) {
                                    switch (type) {
                                        case "wechatPay":
                                            callWeChat(resultBean.getData());
                                            break;
                                        case "aliPay":
                                            callAlipay(resultBean.getData());
                                            break;
                                        case "balance":
                                            showEditPayPwdDialog(resultBean.getData());
                                            break;
                                        default:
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

    //微信支付成功与否
    @Subscribe
    public void EventWeChatCall(AppMessage event) {
        if (event != null && isWeChatPay) {
            isWeChatPay = false;
            if (event.getMessage().equals("微信支付成功")) {
                ToastUtil.imgToast(getContext(), R.mipmap.ic_prompt_success, "支付成功");
                // With a known order it opens the success screen and finishes the host activity;
                // without one it reloads page 1 instead.
                if (model != null){
                    startActivity(new Intent(getContext(), GoodsOrderSusseceActivity.class).putExtra("orderid", model.getOrder_on()));
                    getActivity().finish();
                }else{
                    page = 1;
                    getGoodOrders(type);
                }
            } else if (event.getMessage().equals("微信支付失败")) {
                ToastUtil.imgToast(getContext(), R.mipmap.ic_prompt_error, "支付失败");
            }
        }
    }


    /**
     * Turns the server's payment data into a PayReq for the WeChat SDK. If APP.wxApi is null, an
     * error toast is shown and isWeChatPay stays false, so later events are ignored.
     */
    private void callWeChat(String data) {
        WeChatPayBean payBean = JSON.parseObject(data, WeChatPayBean.class);
        //微信支付
        if (APP.wxApi != null) {
            //拉去支付界面
            PayReq request = new PayReq();
            request.appId = "YOUR_WECHAT_APP_ID";
            request.partnerId = payBean.getPartnerid();
            request.prepayId = payBean.getPrepayid();
            // Fixed package value paired with the server-supplied partner, prepay, nonce,
            // timestamp and sign fields.
            request.packageValue = "Sign=WXPay";
            request.nonceStr = payBean.getNoncestr();
            request.timeStamp = payBean.getTimestamp();
            request.sign = payBean.getSign();
            // Set before sendReq so the result event that can follow the call is already accepted.
            isWeChatPay = true;
            APP.wxApi.sendReq(request);
        } else {
            ToastUtil.showError();
        }
    }

    //拉去支付宝支付界面
    private void callAlipay(String data) {
        PayBean payBean = JSON.parseObject(data, PayBean.class);
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());
                Map<String, String> result = alipay.payV2(payBean.getOrder_pay_on(), true);
                Message msg = new Message();
                msg.what = 100;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        // 在子线程中调用支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    //输入密码窗口
    private void showEditPayPwdDialog(String data) {
        View view = getLayoutInflater().inflate(R.layout.dialog_et_paypwd, null);
        walletDialog = new Dialog(getContext(), R.style.walletFrameWindowStyle);
        walletDialog.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        WindowManager.LayoutParams wl = walletDialog.getWindow().getAttributes();
        wl.gravity = Gravity.BOTTOM;
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        walletDialog.onWindowAttributesChanged(wl);
        walletDialog.setCanceledOnTouchOutside(false);
        TextView forget_textview = view.findViewById(R.id.forget_textview);
        forget_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SettingPaymentPasswordActivity.class);
            }
        });
        ImageView close_imageview = view.findViewById(R.id.close_imageview);
        PayPwdEditText ppet = view.findViewById(R.id.dialog_ppet);
        ppet.initStyle(R.drawable.edit_num_bg, 6, 0.33f, R.color.lightgray, R.color.rdb_bg, 30);
        ppet.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
            @Override
            public void onFinish(String str) {
                // Hides the keyboard before dismissing, so it does not stay open after the
                // dialog's window is gone.
                InputMethodManager manager = ((InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE));
                manager.hideSoftInputFromWindow(ppet.getWindowToken(), 0);
                walletDialog.dismiss();
                // str为输入的支付密码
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
        // The input gets focus 100 ms after being scheduled, which lets show(), called just below,
        // put the dialog on screen first.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ppet.setFocus();
            }
        }, 100);
        walletDialog.show();
    }

    //跳转
    public void startActivity(Class c) {
        Intent intent = new Intent(getActivity(), c);
        startActivity(intent);
    }

    //提交支付
    private void upPayType(String pwd, String order_on) {
        List<ApiName> lists = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("order_on", order_on); //订单号
        map.put("u_pay_passwd", pwd);// 用户支付密码
        Loger.e("upPayType", order_on);
        lists.add(new ApiName("goods/paybalance", map));
        String json = JSON.toJSON(lists).toString();
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(getContext()))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json)))
                .execute(new DialogCallback<BaseBean>(getActivity()) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean baseBean = response.body();
                        Loger.e("upPayType", baseBean);
                        if (((GoodsOrdersSearchActivity) getActivity()).requestCode(baseBean)) {
                            List<CallBackBean> list = ((GoodsOrdersSearchActivity) getActivity()).getCallBack(baseBean.getData());
                            for (CallBackBean bean : list) {
                                CallBackBean.ResultBean resultBean = bean.getResult();
                                if (((GoodsOrdersSearchActivity) getActivity()).callBackCode(resultBean)) {
                                    ToastUtil.imgToast(getContext(), R.mipmap.ic_prompt_success, "支付成功");
                                    if (model != null){
                                        startActivity(new Intent(getContext(), GoodsOrderSusseceActivity.class).putExtra("orderid", model.getOrder_on()));
                                        getActivity().finish();
                                    }else{
                                        page = 1;
                                        getGoodOrders(type);
                                    }
                                } else {
                                    if (resultBean.getCode() == 205) {
                                        ToastUtil.showToast("未设置支付密码，请先设置，然后到订单管理页面进行支付！");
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

    //修改订单者收货状态
    private void editOrdersStatus(final int index, GoodOrderModel model) {
        List<ApiName> lists = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("order_on", model.getOrder_on());
        lists.add(new ApiName("goods/orderedit", map));
        String json = JSON.toJSON(lists).toString();
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(getContext()))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json)))
                .execute(new DialogCallback<BaseBean>(getActivity()) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean baseBean = response.body();
                        Loger.e("editOrdersStatus", ((GoodsOrdersSearchActivity) getActivity()).gson.toJson(baseBean));
                        if (((GoodsOrdersSearchActivity) getActivity()).requestCode(baseBean)) {
                            List<CallBackBean> list = ((GoodsOrdersSearchActivity) getActivity()).getCallBack(baseBean.getData());
                            for (CallBackBean bean : list) {
                                CallBackBean.ResultBean resultBean = bean.getResult();
                                if (((GoodsOrdersSearchActivity) getActivity()).callBackCode(resultBean)) {
                                    ToastUtil.showToast("操作成功！");
                                    // Only the local model changes here; the list stays in sync
                                    // with the server only until the next reload.
                                    model.setOrder_status(model.getOrder_status() + 1);
                                    goodsOrderAdapter.editData(listview, index, model);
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

    //支付尾款
    private void supplementPay(String pay_type, GoodOrderModel model) {
        List<ApiName> lists = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("order_supplement_pay_type", pay_type);
        map.put("order_on", model.getOrder_on());
        lists.add(new ApiName("goods/supplementpay", map));
        String json = JSON.toJSON(lists).toString();
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(getContext()))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json)))
                .execute(new DialogCallback<BaseBean>(getActivity()) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean baseBean = response.body();
                        Loger.e("supplementPay", ((GoodsOrdersSearchActivity) getActivity()).gson.toJson(baseBean));
                        if (((GoodsOrdersSearchActivity) getActivity()).requestCode(baseBean)) {
                            List<CallBackBean> list = ((GoodsOrdersSearchActivity) getActivity()).getCallBack(baseBean.getData());
                            for (CallBackBean bean : list) {
                                CallBackBean.ResultBean resultBean = bean.getResult();
                                if (((GoodsOrdersSearchActivity) getActivity()).callBackCode(resultBean)) {
                                    switch (pay_type) {
                                        case "wechatPay":
                                            callWeChat(resultBean.getData());
                                            break;
                                        case "aliPay":
                                            callAlipay(resultBean.getData());
                                            break;
                                        case "balance":
                                            showEditPayPwdDialog(resultBean.getData());
                                            break;
                                        default:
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

    //删除订单
    private void deleteOrder(final int index, GoodOrderModel model) {
        List<ApiName> lists = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("order_on", model.getOrder_on());
        lists.add(new ApiName("goods/orderdelete", map));
        String json = JSON.toJSON(lists).toString();
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(getContext()))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json)))
                .execute(new DialogCallback<BaseBean>(getActivity()) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean baseBean = response.body();
                        Loger.e("deleteOrder", ((GoodsOrdersSearchActivity) getActivity()).gson.toJson(baseBean));
                        if (((GoodsOrdersSearchActivity) getActivity()).requestCode(baseBean)) {
                            List<CallBackBean> list = ((GoodsOrdersSearchActivity) getActivity()).getCallBack(baseBean.getData());
                            for (CallBackBean bean : list) {
                                CallBackBean.ResultBean resultBean = bean.getResult();
                                if (((GoodsOrdersSearchActivity) getActivity()).callBackCode(resultBean)) {
                                    goodsOrderAdapter.deleteData(index);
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
