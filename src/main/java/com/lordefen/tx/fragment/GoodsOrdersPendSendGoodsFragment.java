/*
 * Shows a paged list of goods orders for one status filter and runs the follow-up actions on each
 * order: opening details, paying, advancing the status, and deleting. Every server call wraps one
 * ApiName in a JSON array, URL-encodes and RC4-encrypts it, and posts it with a sign. The host
 * GoodsOrdersSearchActivity then checks the reply with requestCode, getCallBack and callBackCode,
 * so the fragment only works inside that activity. Row actions arrive through the shared handler
 * as messages that carry a position and the order JSON, and they store state (model, recordModel,
 * recordPositon) that later callbacks read. Payment results come back by three routes: WeChat
 * through EventBus, Alipay through handler message 100, and balance through the password dialog
 * and upPayType.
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

public class GoodsOrdersPendSendGoodsFragment extends Fragment implements View.OnClickListener {

    /**
     * Pull-to-refresh container. onRefresh reloads from page 1, and onLoadMore requests the next
     * page until last_page is reached.
     */
    private SmartRefreshLayout refreshLayout;
    private ListView listview;
    private GoodsOrderAdapter goodsOrderAdapter;
    /**
     * The same list instance is handed to GoodsOrderAdapter in initData, so the adapter and this
     * fragment start from one backing list.
     */
    private List<GoodOrderModel> goodOrderModels;
    /**
     * Status filter sent as the "type" parameter on every list request. It is never changed here,
     * so each load asks for type 2.
     */
    private int type = 2;
    /**
     * Current 1-based page. It is reset to 1 on refresh, after returning from details, and after a
     * WeChat or balance payment when model is null. It is incremented by load-more and decremented
     * again if that load fails.
     */
    private int page = 1;
    /**
     * Highest page number reported by the server in the last list reply. It starts at 1, so
     * load-more does nothing until a reply raises it.
     */
    private int last_page = 1;
    private LinearLayout error_view;
    private TextView error_textview;
    /**
     * List position of the order last opened in GoodOrderInfoActivity (handler case 0).
     * onActivityResult uses it together with recordModel to delete that row.
     */
    private int recordPositon;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate and unregistering in onDestroy keeps EventWeChatCall subscribed
        // for the fragment's whole life, even while its view is rebuilt. A WeChat result posted
        // after the view is gone can still arrive here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pend_send_goods_orders, container, false);
    }

    /**
     * The three init steps run only once the activity exists, because initView reads getView() and
     * the later steps use the views it finds.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: setListener needs refreshLayout and initData needs listview, and both
        // fields are assigned by initView.
        initView();
        setListener();
        initData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 matches the startActivityForResult call in handler case 0. If the
        // details screen returns result 101 with flag "delect", the remembered order is deleted
        // through the server. Any other return, including a back press with null data, reloads the
        // list from page 1.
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
        // getView() is non-null here because onCreateView has already returned the inflated
        // layout.
        View view = getView();
        refreshLayout = view.findViewById(R.id.refreshLayout);
        listview = view.findViewById(R.id.listview);
        error_view = view.findViewById(R.id.error_view);
        error_textview = view.findViewById(R.id.error_textview);
    }

    private void setListener() {
        refreshLayout.setRefreshHeader(new MaterialHeader(getActivity()));
        //监听
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Example: with page 2 and last_page 3, page becomes 3 and is fetched. With page 3
                // and last_page 3, only the toast is shown. The load-more spinner is stopped at
                // once, not when the request completes.
                if (page < last_page) {
                    page++;
                    getGoodOrders(type);
                } else {
                    ToastUtil.showToast("暂无更多订单！");
                }
                refreshlayout.finishLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // A refresh always restarts at page 1, so getGoodOrders replaces the adapter data
                // instead of appending. The spinner is stopped immediately, while the request's
                // own DialogCallback shows progress.
                page = 1;
                getGoodOrders(type);
                refreshlayout.finishRefresh();
            }
        });
    }

    private void initData() {
        goodOrderModels = new ArrayList<>();
        // The handler is passed to the adapter along with the list. This is how row actions reach
        // the handleMessage cases below.
        goodsOrderAdapter = new GoodsOrderAdapter(getContext(), handler, goodOrderModels);
        listview.setAdapter(goodsOrderAdapter);
        getGoodOrders(type);
    }


    /**
     * Same request-and-render flow as getGoodOrders, but it calls goods/orderservice with a fixed
     * type of 0. It has no detached-activity check and does not roll back page on error.
     */
    private void getRefoundGoodOrders() {
        List<ApiName> apiNames = new ArrayList<>();
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("type", 0);
        apiNames.add(new ApiName("goods/orderservice", params));
        String param = JSON.toJSON(apiNames).toString();
        // The reply is handled on the callback: the host activity validates the envelope, then
        // each CallBackBean result is parsed for data_list and last_page.
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(getContext()))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(param)))
                .execute(new DialogCallback<BaseBean>(getActivity()) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean body = response.body();
                        if (((GoodsOrdersSearchActivity) getActivity()).requestCode(body)) {
                            List<CallBackBean> callBackBeans = ((GoodsOrdersSearchActivity) getActivity()).getCallBack(body.getData());
                            for (CallBackBean callBackBean : callBackBeans) {
                                CallBackBean.ResultBean result = callBackBean.getResult();
                                if (((GoodsOrdersSearchActivity) getActivity()).callBackCode(result)) {
                                    JSONObject object = JSON.parseObject(result.getData());
                                    List<GoodOrderModel> models = ((GoodsOrdersSearchActivity) getActivity()).gson.fromJson(object.getString("data_list"), new TypeToken<List<GoodOrderModel>>() {
                                    }.getType());
                                    last_page = object.getInteger("last_page");
                                    // Page 1 replaces the list and switches between the list and
                                    // the empty view. Later pages are appended and leave the
                                    // visibility untouched.
                                    if (page == 1) {
                                        goodsOrderAdapter.setData(models);
                                        if (models.size() > 0) {
                                            listview.setVisibility(View.VISIBLE);
                                            error_view.setVisibility(View.GONE);
                                        } else {
                                            listview.setVisibility(View.GONE);
                                            error_view.setVisibility(View.VISIBLE);
                                            error_textview.setText("暂无订单信息");
                                        }
                                    } else {
                                        goodsOrderAdapter.addData(models);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        super.onError(response);
                        ToastUtil.showError();
                        Loger.e("onError",response.message());
                    }
                });
    }

    /**
     * Loads one page of orders for the given status. The reply's last_page limits further
     * load-more calls, and page decides whether the rows replace or extend the list.
     */
    private void getGoodOrders(final int type) {
        List<ApiName> apiNames = new ArrayList<>();
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("type", type);
        apiNames.add(new ApiName("goods/orderStatus", params));
        String param = JSON.toJSON(apiNames).toString();
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(getContext()))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(param)))
                .execute(new DialogCallback<BaseBean>(getActivity()) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean body = response.body();
                        // The reply can arrive after the fragment has left its activity. Returning
                        // here avoids the casts below running on a null activity.
                        if (getActivity() == null) {
                            return;
                        }
                        if (((GoodsOrdersSearchActivity) getActivity()).requestCode(body)) {
                            List<CallBackBean> callBackBeans = ((GoodsOrdersSearchActivity) getActivity()).getCallBack(body.getData());
                            // One request was batched, but the loop handles every CallBackBean
                            // returned. Each successful result overwrites last_page and applies
                            // its models.
                            for (CallBackBean callBackBean : callBackBeans) {
                                CallBackBean.ResultBean result = callBackBean.getResult();
                                if (((GoodsOrdersSearchActivity) getActivity()).callBackCode(result)) {
                                    JSONObject object = JSON.parseObject(result.getData());
                                    List<GoodOrderModel> models = ((GoodsOrdersSearchActivity) getActivity()).gson.fromJson(object.getString("data_list"), new TypeToken<List<GoodOrderModel>>() {
                                    }.getType());
                                    // last_page is refreshed from every successful reply, so the
                                    // load-more limit follows the server's current count.
                                    last_page = object.getInteger("last_page");
                                    if (page == 1) {
                                        goodsOrderAdapter.setData(models);
                                        // An empty first page hides the list and shows error_view
                                        // with a no-orders message. Any non-empty first page shows
                                        // the list again.
                                        if (models.size() > 0) {
                                            listview.setVisibility(View.VISIBLE);
                                            error_view.setVisibility(View.GONE);
                                        } else {
                                            listview.setVisibility(View.GONE);
                                            error_view.setVisibility(View.VISIBLE);
                                            error_textview.setText("暂无订单信息");
                                        }
                                    } else {
                                        // Pages after the first are appended by the adapter, so
                                        // the list grows page by page until page equals last_page.
                                        goodsOrderAdapter.addData(models);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        super.onError(response);
                        // Undoes the increment made by onLoadMore, so the next load-more retries
                        // the same page. Example: page went from 2 to 3, the request failed, page
                        // is 2 again. Page 1 is never decreased.
                        if (page > 1) {
                            page--;
                        }
                        ToastUtil.showError();
                        Loger.e("onError",response.message());
                    }
                });
    }


    /**
     * Order chosen for payment or status change by handler case 1. After a WeChat, balance or
     * Alipay success, its order_on is sent to GoodsOrderSusseceActivity. The WeChat and balance
     * paths fall back to reloading page 1 when it is null, while the Alipay path reads it without
     * that check.
     */
    private GoodOrderModel model;
    /**
     * Set just before the WeChat request is sent, and cleared by the first AppMessage received
     * afterwards. This way EventWeChatCall only reacts to a payment started from this fragment.
     */
    private boolean isWeChatPay = false;
    /**
     * Order opened in details by handler case 0. It is kept so onActivityResult can delete it by
     * order_on.
     */
    private GoodOrderModel recordModel;

    @Override
    public void onClick(View view) {

    }

    /**
     * Builds a full-width bottom sheet offering WeChat and balance payment. The dialog is stored
     * in the host activity's bottomDialog field, so each option and the close button cancel it
     * through that field.
     */
    public void initBottomDialog(final GoodOrderModel model) {
        ((GoodsOrdersSearchActivity) getActivity()).bottomDialog = new Dialog(getContext(), R.style.BottomDialog);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_pay, null);
        TextView close_textview = contentView.findViewById(R.id.close_textview);
        LinearLayout wechat_view = contentView.findViewById(R.id.wechat_view);
        LinearLayout balance_view = contentView.findViewById(R.id.balance_view);
        ((GoodsOrdersSearchActivity) getActivity()).bottomDialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // The sheet is stretched to the screen width in pixels, because the inflated dialog_pay
        // root would otherwise keep its own layout width.
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        ((GoodsOrdersSearchActivity) getActivity()).bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        ((GoodsOrdersSearchActivity) getActivity()).bottomDialog.setCanceledOnTouchOutside(true);
        ((GoodsOrdersSearchActivity) getActivity()).bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        ((GoodsOrdersSearchActivity) getActivity()).bottomDialog.show();
        wechat_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((GoodsOrdersSearchActivity) getActivity()).bottomDialog.cancel();
                // Status 0 uses the first-payment endpoint (orderPay). Any other status, which
                // from handler case 1 can only be 1, uses supplementPay.
                if (model.getOrder_status() == 0) {
                    orderPay("wechatPay", model);
                } else {
                    supplementPay("wechatPay", model);
                }
            }
        });

        balance_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((GoodsOrdersSearchActivity) getActivity()).bottomDialog.cancel();
                if (model.getOrder_status() == 0) {
                    orderPay("balance", model);
                } else {
                    supplementPay("balance", model);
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

    /**
     * Asks the server to prepare payment for an order with the chosen method. The returned data
     * string is then passed to the matching payment step, and the switch key must equal the
     * pay_type string sent to the server.
     */
    private void orderPay(final String pay_type, final GoodOrderModel model) {
        List<ApiName> apiNames = new ArrayList<>();
        Map<String, Object> params = new HashMap<>();
        // order_pay_type carries the same string the switch below compares against, such as
        // "wechatPay" or "balance".
        params.put("order_pay_type", pay_type);
        params.put("order_on", model.getOrder_on());
        apiNames.add(new ApiName("goods/orderpay", params));
        String param = JSON.toJSON(apiNames).toString();
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(getContext()))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(param)))
                .execute(new DialogCallback<BaseBean>(getActivity()) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean body = response.body();
                        Loger.e("orderPay",((GoodsOrdersSearchActivity) getActivity()).gson.toJson(body));
                        if (((GoodsOrdersSearchActivity) getActivity()).requestCode(body)) {
                            List<CallBackBean> callBackBeans = ((GoodsOrdersSearchActivity) getActivity()).getCallBack(body.getData());
                            for (CallBackBean callBackBean : callBackBeans) {
                                CallBackBean.ResultBean result = callBackBean.getResult();
                                if (((GoodsOrdersSearchActivity) getActivity()).callBackCode(result)) {
                                    // result.getData() has a different shape per branch: a
                                    // WeChatPayBean JSON for WeChat, a PayBean JSON for Alipay, or
                                    // JSON holding order_on for the balance password dialog. A
                                    // pay_type matching no case does nothing.
                                    switch (pay_type) {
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
                        Loger.e("onError",response.message());
                    }
                });
    }

    /**
     * Receives AppMessage events from EventBus. Without isWeChatPay, messages posted for payments
     * started elsewhere would trigger navigation here.
     */
    @Subscribe
    public void EventWeChatCall(AppMessage message) {
        if (message != null && isWeChatPay) {
            isWeChatPay = false;
            // Outcomes are recognised only by exact message text. Any other text just clears
            // isWeChatPay without a toast.
            if (message.getMessage().equals("微信支付成功")) {
                ToastUtil.imgToast(getContext(), R.mipmap.ic_prompt_success, "支付成功");
                // With a remembered order, the success screen is opened with its order_on and the
                // host activity is closed. Otherwise the list is reloaded from page 1.
                if(model!=null){
                    startActivity(new Intent(getContext(), GoodsOrderSusseceActivity.class).putExtra("orderid", model.getOrder_on()));
                    getActivity().finish();
                }else {
                    page = 1;
                    getGoodOrders(type);
                }
            } else if (message.getMessage().equals("微信支付失败")) {
                ToastUtil.imgToast(getContext(), R.mipmap.ic_prompt_error, "支付失败");
            }
        }
    }

    /**
     * Copies the server-signed fields from the WeChatPayBean into a PayReq and sends it through
     * the shared APP.wxApi. The final result comes back as an AppMessage handled by
     * EventWeChatCall.
     */
    private void callWeChat(String data) {
        WeChatPayBean weChatPayBean = JSON.parseObject(data, WeChatPayBean.class);
        // If APP.wxApi is null, only an error toast is shown and isWeChatPay stays false, so no
        // later event is accepted.
        if (APP.wxApi != null) {
            PayReq req = new PayReq();
            req.appId = "YOUR_WECHAT_APP_ID";
            req.partnerId = weChatPayBean.getPartnerid();
            req.prepayId = weChatPayBean.getPrepayid();
            req.packageValue = "Sign=WXPay";
            req.nonceStr = weChatPayBean.getNoncestr();
            req.timeStamp = weChatPayBean.getTimestamp();
            req.sign = weChatPayBean.getSign();
            // The flag is raised before sendReq, so a result event that arrives right after
            // sending is still accepted.
            isWeChatPay = true;
            APP.wxApi.sendReq(req);
        } else {
            ToastUtil.showError();
        }

    }

    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its result map
     * is handed back to the handler as message 100.
     */
    private void callAlipay(String data) {
        final PayBean paybean = JSON.parseObject(data, PayBean.class);
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());
                Map<String, String> result = alipay.payV2(paybean.getOrder_pay_on(), true);
                Message msg = new Message();
                msg.what = 100;
                // The raw result map travels in msg.obj and is read back in case 100 through
                // PayResult.
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment.
     * Messages from the Alipay thread are therefore handled there, where the UI can be touched.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Case 0 opens order details. msg.obj is parsed as a JSON map with "position" and
                // "data". Both are remembered for onActivityResult, and the raw data string is
                // forwarded as the "data" extra.
                case 0:
                    Map<String, String> map = ((GoodsOrdersSearchActivity) getActivity()).gson.fromJson(msg.obj.toString(), new TypeToken<Map<String, String>>() {
                    }.getType());
                     // Integer.parseInt throws if "position" is missing or not a number.
                     recordPositon = Integer.parseInt(map.get("position"));
                     recordModel = ((GoodsOrdersSearchActivity) getActivity()).gson.fromJson(map.get("data"), new TypeToken<GoodOrderModel>() {
                    }.getType());
                    Intent intent = new Intent(getContext(), GoodOrderInfoActivity.class);
                    intent.putExtra("data", map.get("data"));
                    startActivityForResult(intent, 100);
                    break;
                // Case 1 is the row's main action, chosen by order status. Statuses 0 and 1 open
                // the payment sheet, 2 does nothing, and 3 asks the server to advance the status.
                // Storing model here is what later payment callbacks read.
                case 1:
                    Map<String, String> map1 = ((GoodsOrdersSearchActivity) getActivity()).gson.fromJson(msg.obj.toString(), new TypeToken<Map<String, String>>() {
                    }.getType());
                    int position = Integer.parseInt(map1.get("position"));
                    model = ((GoodsOrdersSearchActivity) getActivity()).gson.fromJson(map1.get("data"), new TypeToken<GoodOrderModel>() {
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
                            editOrdersStatus(position, model);
                            break;
                    }
                    break;
                // Case 2 asks for confirmation. Only the confirm button calls deleteOrder with the
                // row's position and order, and cancel just closes the dialog.
                case 2:
                    Map<String, String> map2 = ((GoodsOrdersSearchActivity) getActivity()).gson.fromJson(msg.obj.toString(), new TypeToken<Map<String, String>>() {
                    }.getType());
                    // These locals are final because the confirm button's listener uses them after
                    // handleMessage has returned.
                    final int position1 = Integer.parseInt(map2.get("position"));
                    final GoodOrderModel model1 = ((GoodsOrdersSearchActivity) getActivity()).gson.fromJson(map2.get("data"), new TypeToken<GoodOrderModel>() {
                    }.getType());
                    CustomDialog customDialog = new CustomDialog(getContext());
                    customDialog.builder()
                            .setTitle("删除订单")
                            .setMsg("是否确认删除订单！")
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    deleteOrder(position1, model1);
                                }
                            })
                            .setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }).show();
                    break;
                // Case 3 parses the position and order, then starts EvaluateReleaseActivity with
                // an intent that carries no extras.
                case 3:
                    Map<String, String> map3 = ((GoodsOrdersSearchActivity) getActivity()).gson.fromJson(msg.obj.toString(), new TypeToken<Map<String, String>>() {
                    }.getType());
                    int position2 = Integer.parseInt(map3.get("position"));
                    final GoodOrderModel model2 = ((GoodsOrdersSearchActivity) getActivity()).gson.fromJson(map3.get("data"), new TypeToken<GoodOrderModel>() {
                    }.getType());
                    Intent intent1 = new Intent(getContext(), EvaluateReleaseActivity.class);
                    startActivity(intent1);
                    break;
                case 4:
                    break;
                // Case 100 is the Alipay result posted by callAlipay. Only status 9000 counts as
                // success, which opens the success screen with model's order_on and finishes the
                // host activity. Every other status only shows a toast.
                case 100:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getMemo();
                    String resultStatus = payResult.getResult();
                    String statusCode = payResult.getResultStatus();
                    Loger.e("resultStatus", statusCode);
                    if (TextUtils.equals(statusCode, "9000")) {
                        ToastUtil.imgToast(getContext(), R.mipmap.ic_prompt_success, "支付成功");
                        startActivity(new Intent(getContext(), GoodsOrderSusseceActivity.class).putExtra("orderid", model.getOrder_on()));
                        getActivity().finish();
                    } else if (TextUtils.equals(statusCode, "8000")) {
                        // "正在处理中"
                        ToastUtil.imgToast(getContext(), R.mipmap.ic_prompt_error, "正在处理中....");
                    } else if (TextUtils.equals(statusCode, "5000")) {
                        //"请勿重复提交"
                        ToastUtil.imgToast(getContext(), R.mipmap.ic_prompt_error, "请勿重复提交");
                    } else if (TextUtils.equals(statusCode, "4000")) {
                        //"支付失败"
                        ToastUtil.imgToast(getContext(), R.mipmap.ic_prompt_error, "支付失败");
                    } else if (TextUtils.equals(statusCode, "6001")) {
                        // "用户取消"
                        ToastUtil.imgToast(getContext(), R.mipmap.ic_prompt_error, "用户取消");
                    } else if (TextUtils.equals(statusCode, "6002")) {
                        //"网络连接错误"
                        ToastUtil.imgToast(getContext(), R.mipmap.ic_prompt_error, "网络连接错误");
                    } else if (TextUtils.equals(statusCode, "6004")) {
                        //"支付结果未知,请查询订单列表中订单的支付状态"
                        ToastUtil.imgToast(getContext(), R.mipmap.ic_prompt_error, "支付结果未知,请查询订单列表中订单的支付状态");
                    } else {
                        //"其他支付错误,请联系客服或填写意见反馈"
                        ToastUtil.imgToast(getContext(), R.mipmap.ic_prompt_error, "code:" + statusCode + ",其他支付错误,请联系客服或填写意见反馈");
                    }
                    break;
            }
        }
    };

    /**
     * Asks the server to advance an order's status. After success it updates the order locally
     * instead of reloading: the status is incremented and the row at position is redrawn.
     */
    private void editOrdersStatus(final int position, final GoodOrderModel model) {
        List<ApiName> apiNames = new ArrayList<>();
        Map<String, Object> params = new HashMap<>();
        params.put("order_on", model.getOrder_on());
        apiNames.add(new ApiName("goods/orderedit", params));
        String param = JSON.toJSON(apiNames).toString();
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(getContext()))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(param)))
                .execute(new DialogCallback<BaseBean>(getActivity()) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean body = response.body();
                        Loger.e("editOrdersStatus",((GoodsOrdersSearchActivity) getActivity()).gson.toJson(body));
                        if (((GoodsOrdersSearchActivity) getActivity()).requestCode(body)) {
                            List<CallBackBean> callBackBeans = ((GoodsOrdersSearchActivity) getActivity()).getCallBack(body.getData());
                            for (CallBackBean callBackBean : callBackBeans) {
                                CallBackBean.ResultBean result = callBackBean.getResult();
                                if (((GoodsOrdersSearchActivity) getActivity()).callBackCode(result)) {
                                    ToastUtil.showToast("操作成功！");
                                    // Example: an order at status 3 (the only status routed here
                                    // by case 1) becomes 4 in the local model. This assumes the
                                    // server moved it by exactly one step.
                                    model.setOrder_status(model.getOrder_status()+1);
                                    goodsOrderAdapter.editData(listview,position,model);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        super.onError(response);
                        ToastUtil.showError();
                        Loger.e("onError",response.message());
                    }
                });
    }

    /**
     * Kept as a field so the password-finish and close listeners can dismiss the dialog that
     * showEditPayPwdDialog created.
     */
    private Dialog walletDialog;

    /**
     * Shows a bottom password dialog for balance payment. The reply from orderPay or supplementPay
     * must hold order_on, because it is read only once the password is fully entered.
     */
    private void showEditPayPwdDialog(final String data) {
        View view = getLayoutInflater().inflate(R.layout.dialog_et_paypwd, null);
        walletDialog = new Dialog(getContext(), R.style.walletFrameWindowStyle);
        walletDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = walletDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        walletDialog.onWindowAttributesChanged(params);
        // Outside touches don't close this dialog; only the close icon, a completed password, or
        // the back key can dismiss it.
        walletDialog.setCanceledOnTouchOutside(false);
        TextView forget_textview = view.findViewById(R.id.forget_textview);
        forget_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the Class overload below to open the payment-password setup screen without
                // extras.
                startActivity(SettingPaymentPasswordActivity.class);
            }
        });
        ImageView close_imageview = view.findViewById(R.id.close_imageview);
        final PayPwdEditText ppet = view.findViewById(R.id.dialog_ppet);
        ppet.initStyle(R.drawable.edit_num_bg, 6, 0.33f, R.color.lightgray, R.color.rdb_bg, 30);
        ppet.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
            @Override
            public void onFinish(String str) {
                // Once input is complete, the keyboard is hidden and the dialog dismissed before
                // the request is sent. The entered string goes to upPayType as u_pay_passwd.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(ppet.getWindowToken(), 0);
                walletDialog.dismiss();
                JSONObject object = JSON.parseObject(data);
                upPayType(str, object.getString("order_on"));
            }
        });
        close_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                walletDialog.dismiss();
            }
        });

        // Focus is requested 100 ms later, after walletDialog.show() below has put the view on
        // screen.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ppet.setFocus();
            }
        }, 100);
        walletDialog.show();
    }

    /**
     * Overload used by the forget-password link to start an activity from a class with an empty
     * intent.
     */
    public void startActivity(Class cls) {
        Intent intent = new Intent(getActivity(), cls);
        startActivity(intent);
    }

    /**
     * Pays an order from the account balance with the entered password. Success follows the same
     * path as WeChat success: the success screen when model is set, otherwise a reload from page
     * 1.
     */
    private void upPayType(String paypwd, String order_on) {
        List<ApiName> apiNames = new ArrayList<>();
        Map<String, Object> params = new HashMap<>();
        params.put("order_on", order_on);
        params.put("u_pay_passwd", paypwd);
        apiNames.add(new ApiName("goods/paybalance", params));
        String param = JSON.toJSON(apiNames).toString();
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(getContext()))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(param)))
                .execute(new DialogCallback<BaseBean>(getActivity()) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean body = response.body();
                        Loger.e("upPayType",body);
                        if (((GoodsOrdersSearchActivity) getActivity()).requestCode(body)) {
                            List<CallBackBean> callBackBeans = ((GoodsOrdersSearchActivity) getActivity()).getCallBack(body.getData());
                            for (CallBackBean callBackBean : callBackBeans) {
                                CallBackBean.ResultBean result = callBackBean.getResult();
                                if (((GoodsOrdersSearchActivity) getActivity()).callBackCode(result)) {
                                    ToastUtil.imgToast(getContext(), R.mipmap.ic_prompt_success, "支付成功");
                                    if(model!=null){
                                        startActivity(new Intent(getContext(), GoodsOrderSusseceActivity.class).putExtra("orderid", model.getOrder_on()));
                                        getActivity().finish();
                                    }else {
                                        page = 1;
                                        getGoodOrders(type);
                                    }
                                }else if(result.getCode()==205){
                                    ToastUtil.showToast("未设置支付密码，请先设置，然后到订单管理页面进行支付！");
                                }else if(result.getCode()==206){
                                    ToastUtil.showToast("余额不足！");
                                }else if(result.getCode()==207){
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
     * Deletes an order on the server and removes the row at position only after the server
     * confirms. Called from the confirm dialog (case 2) and from onActivityResult with
     * recordPositon and recordModel.
     */
    private void deleteOrder(final int position, GoodOrderModel model) {
        List<ApiName> apiNames = new ArrayList<>();
        Map<String, Object> params = new HashMap<>();
        params.put("order_on", model.getOrder_on());
        apiNames.add(new ApiName("goods/orderdelete", params));
        String param = JSON.toJSON(apiNames).toString();
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(getContext()))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(param)))
                .execute(new DialogCallback<BaseBean>(getActivity()) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean body = response.body();
                        Loger.e("deleteOrder",((GoodsOrdersSearchActivity) getActivity()).gson.toJson(body));
                        if (((GoodsOrdersSearchActivity) getActivity()).requestCode(body)) {
                            List<CallBackBean> callBackBeans = ((GoodsOrdersSearchActivity) getActivity()).getCallBack(body.getData());
                            for (CallBackBean callBackBean : callBackBeans) {
                                CallBackBean.ResultBean result = callBackBean.getResult();
                                if (((GoodsOrdersSearchActivity) getActivity()).callBackCode(result)) {
                                    // The row is removed by index, so position must still match
                                    // the adapter's list. A refresh between the tap and the reply
                                    // would shift it.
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
                        Loger.e("onError",response.message());
                    }
                });
    }

    /**
     * Same flow as orderPay, but it uses the supplement-payment endpoint and sends the method as
     * order_supplement_pay_type. It is chosen for any order whose status isn't 0.
     */
    private void supplementPay(final String pay_type, final GoodOrderModel model) {
        List<ApiName> apiNames = new ArrayList<>();
        Map<String, Object> params = new HashMap<>();
        params.put("order_supplement_pay_type", pay_type);
        params.put("order_on", model.getOrder_on());
        apiNames.add(new ApiName("goods/supplementpay", params));
        String param = JSON.toJSON(apiNames).toString();
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(getContext()))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(param)))
                .execute(new DialogCallback<BaseBean>(getActivity()) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean body = response.body();
                        Loger.e("supplementPay",((GoodsOrdersSearchActivity) getActivity()).gson.toJson(body));
                        if (((GoodsOrdersSearchActivity) getActivity()).requestCode(body)) {
                            List<CallBackBean> callBackBeans = ((GoodsOrdersSearchActivity) getActivity()).getCallBack(body.getData());
                            for (CallBackBean callBackBean : callBackBeans) {
                                CallBackBean.ResultBean result = callBackBean.getResult();
                                if (((GoodsOrdersSearchActivity) getActivity()).callBackCode(result)) {
                                    // Result data is dispatched exactly as in orderPay, so the
                                    // same payment steps and result routes apply to supplementary
                                    // payments.
                                    switch (pay_type) {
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
                        Loger.e("onError",response.message());
                    }
                });
    }

}
