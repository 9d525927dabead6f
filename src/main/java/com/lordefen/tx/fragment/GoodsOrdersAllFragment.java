/*
 * Displays a paged list of goods orders in a pull-to-refresh list and handles the actions on each
 * row: opening details, paying, confirming, deleting and evaluating. Each server call builds a
 * one-entry list of ApiName requests, posts it with a sign, and sends the answer through the host
 * activity's requestCode, getCallBack and callBackCode checks. The list adapter is given the
 * fragment's Handler, and row actions come back through it as numbered messages. Payment goes
 * through Alipay on a worker thread, WeChat through an EventBus reply, or wallet balance through a
 * password dialog. The fields model, orderId and isWeChatPay carry the state of one payment from
 * start to result, and the host activity must be a GoodsOrdersSearchActivity, since every response
 * handler casts to it.
 */
package com.lordefen.tx.fragment;

import android.app.Dialog;
import android.app.Service;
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
import com.lzy.okgo.request.PostRequest;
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

public class GoodsOrdersAllFragment extends Fragment {

    /**
     * Sent as the "type" parameter of the order-list request, and reused by every reload path in
     * this class.
     */
    private int type=0;

    private SmartRefreshLayout refreshLayout;
    private ListView listview;
    private LinearLayout error_view;
    private TextView error_textview;

    /**
     * page is the page last requested, and last_page is the count the server reported in its last
     * list reply; load-more only advances while page < last_page.
     */
    private int page=1,last_page=1;
    private List<GoodOrderModel> goodOrderModels;
    private GoodsOrderAdapter goodsOrderAdapter;

    /**
     * Row index and order saved when the detail screen is opened, so that onActivityResult can
     * delete that same row if the detail screen asks for it.
     */
    private int recordPositon;
    private GoodOrderModel recordModel;

    /**
     * Order chosen in the last pay action (handler case 1). The balance and WeChat success paths
     * check it: when it is set they open the success screen, otherwise they reload page 1.
     */
    private GoodOrderModel model;

    /**
     * Order number taken from the Alipay or WeChat payment payload and passed to the success
     * screen as "orderid".
     */
    private String orderId;
    /**
     * Set just before a WeChat request is sent and cleared on the first matching event. This way
     * only the fragment that started a WeChat payment reacts to the broadcast result.
     */
    private boolean isWeChatPay = false;

    public GoodsOrdersAllFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here, paired with the unregister in onDestroy, keeps EventWeChatCall
        // receiving the WeChat payment events for the whole life of the fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_all_goods_orders,container,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: initView looks up the views, setListener attaches to refreshLayout,
        // and initData needs listview to exist before it sets the adapter and loads page 1.
        initView();
        setListener();
        initData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 is handled; it comes from the detail screen opened in handler case
        // 0.
        if (requestCode==100){
            // The detail screen asks for a delete by returning 101 with flag "delect". The row
            // saved in recordPositon and recordModel is then removed through the server.
            if (resultCode==101 && data!=null && "delect".equals(data.getStringExtra("flag"))){
                deleteOrder(recordPositon,recordModel);
            }else {
                // Any other return from the detail screen, including a cancel, reloads from page 1
                // so that status changes made there appear in the list.
                page=1;
                getGoodOrders(type);
            }
        }
    }

    private void initView() {
        View view=getView();
        refreshLayout=view.findViewById(R.id.refreshLayout);
        listview=view.findViewById(R.id.listview);
        error_view=view.findViewById(R.id.error_view);
        error_textview=view.findViewById(R.id.error_textview);
    }

    private void setListener() {
        refreshLayout.setRefreshHeader(new MaterialHeader(getActivity()));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: page=2 and last_page=3 requests page 3. At page=3 the condition fails
                // and the "no more orders" toast appears instead.
                if (page<last_page){
                    page++;
                    getGoodOrders(type);
                }else {
                    ToastUtil.showToast("暂无更多订单！");
                }
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh resets to page 1, so the list reply replaces the adapter data instead of
                // appending to it.
                page=1;
                getGoodOrders(type);
                refreshLayout.finishRefresh();
            }
        });
    }

    private void initData() {
        // The adapter is given the same list and the fragment's handler. The row buttons in the
        // adapter report back through handleMessage with what codes 0 to 3.
        goodOrderModels=new ArrayList<>();
        goodsOrderAdapter=new GoodsOrderAdapter(getContext(),handler,goodOrderModels);
        listview.setAdapter(goodsOrderAdapter);
        getGoodOrders(type);
    }

    /**
     * Loads one page of orders for the given type. On page 1 it replaces the adapter contents and
     * switches between the list and the empty view; on later pages it appends.
     */
    private void getGoodOrders(int type) {

        List<ApiName> apiNameList=new ArrayList<>();
        Map<String,Object> map=new HashMap<>();
        map.put("page",page);
        map.put("type",type);
        apiNameList.add(new ApiName("goods/orderStatus",map));

        // The request body is the JSON of a list holding one ApiName, that is, the endpoint name
        // "goods/orderStatus" plus its page and type parameters.
        String data=JSON.toJSON(apiNameList).toString();

        // The same scheme is used by every call in this class: the JSON is passed through
        // RSAUtils.toURLEncoded and then RC4Utils.encry_RC4_string and sent as "param", next to a
        // "sign" from ToolUtil.getSign.
        OkGo.<BaseBean>post("https://api.example/Bus/distribute").
                params("sign", ToolUtil.getSign(getContext()))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(data)))
                .execute(new DialogCallback<BaseBean>(getActivity()) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean baseBean=response.body();
                        // The reply can arrive after the fragment has left its activity. Returning
                        // here stops the host casts below from running on a null activity.
                        if (getActivity()==null){
                            return;
                        }
                        // The outer check validates the whole reply. The loop then checks each
                        // returned result separately with callBackCode before using its data.
                        if (((GoodsOrdersSearchActivity)getActivity()).requestCode(baseBean)){
                            List<CallBackBean> callBackBeans=((GoodsOrdersSearchActivity)getActivity()).getCallBack(baseBean.getData());
                            for (CallBackBean callBackBean:callBackBeans){
                                CallBackBean.ResultBean resultBean=callBackBean.getResult();
                                if (((GoodsOrdersSearchActivity)getActivity()).callBackCode(resultBean)){
                                    JSONObject object= JSON.parseObject(resultBean.getData());
                                    List<GoodOrderModel> models=((GoodsOrdersSearchActivity)getActivity()).gson.fromJson(object.getString("data_list"),
                                            new TypeToken<List<GoodOrderModel>>(){}.getType());
                                    // last_page is refreshed from every successful reply, so the
                                    // load-more limit follows the server's current page count.
                                    last_page=object.getInteger("last_page");
                                    // Example: on a refresh that returns 0 orders, the list is
                                    // hidden and error_view shows "暂无订单信息". A load-more reply of
                                    // page 3 is appended after pages 1 and 2.
                                    if (page==1){
                                        goodsOrderAdapter.setData(models);
                                        if (models.size()>0){
                                            listview.setVisibility(View.VISIBLE);
                                            error_view.setVisibility(View.GONE);
                                        }else {
                                            listview.setVisibility(View.GONE);
                                            error_view.setVisibility(View.VISIBLE);
                                            error_textview.setText("暂无订单信息");
                                        }
                                    }else {
                                        goodsOrderAdapter.addData(models);
                                    }
                                }
                            }
                        }
                    }
                    @Override
                    public void onError(Response<BaseBean> response) {
                        super.onError(response);
                        // This rolls back the increment made in onLoadMore. Example: a failed load
                        // of page 3 returns page to 2, so the next pull asks for page 3 again.
                        // Page 1 is never lowered below 1.
                        if (page>1){
                            page--;
                        }
                        ToastUtil.showError();
                        Loger.e("onError",response.message());
                    }
                });
    }

    /**
     * Runs on the main thread. It receives the row actions posted by the adapter and the Alipay
     * result posted from the payment thread in callAlipay.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // For codes 0 to 3, msg.obj is JSON of a string map with "position" (the row index as
            // text) and "data" (the order as JSON). Code 100 carries the Alipay result map
            // instead.
            switch (msg.what){
                case 0:
                    Map<String,String> polices=((GoodsOrdersSearchActivity)getActivity()).gson.fromJson(msg.obj.toString(),
                            new TypeToken<Map<String,String>>(){}.getType());
                    // Both values are saved before the detail screen opens, because the delete
                    // request that may follow happens later in onActivityResult.
                    recordPositon=Integer.parseInt(polices.get("position"));
                    recordModel=((GoodsOrdersSearchActivity)getActivity()).gson.fromJson(polices.get("data"),
                            new TypeToken<GoodOrderModel>(){}.getType());
                    Intent intent=new Intent(getContext(), GoodOrderInfoActivity.class);
                    intent.putExtra("data",polices.get("data"));
                    // Request code 100 is what onActivityResult matches on. The order JSON is
                    // passed unchanged as the "data" extra.
                    startActivityForResult(intent,100);
                    break;
                case 1:
                    Map<String,String> payData=((GoodsOrdersSearchActivity)getActivity()).gson.fromJson(msg.obj.toString(),
                            new TypeToken<Map<String,String>>(){}.getType());
                    int payPostion=Integer.parseInt(payData.get("position"));
                    model=((GoodsOrdersSearchActivity) getActivity()).gson.fromJson(payData.get("data"),
                            new TypeToken<GoodOrderModel>(){}.getType());
                    Loger.e("付款",((GoodsOrdersSearchActivity)getActivity()).gson.toJson(model));
                    // Status 0 and status 1 both open the payment sheet, which then chooses
                    // orderPay for 0 and supplementPay for 1. Status 3 sends an update, and status
                    // 2 and any other value do nothing.
                    int order_status=model.getOrder_status();
                    switch (order_status){
                        case 0:
                            initBottomDialog(model);
                            break;
                        case 1:
                            initBottomDialog(model);
                            break;
                        case 2:
                            break;
                        case 3:
                            // Example: an order in status 3 is sent to goods/orderedit, and on
                            // success the row is redrawn with status 4.
                            editOrdersStatus(payPostion,model);
                            break;
                    }
                    break;
                case 2:
                    Map<String,String> evaluateData=((GoodsOrdersSearchActivity)getActivity()).gson.fromJson(msg.obj.toString(),
                            new TypeToken<Map<String,String>>(){}.getType());
                    int evaluatePostion=Integer.parseInt(evaluateData.get("position"));
                    GoodOrderModel evaluateModel=((GoodsOrdersSearchActivity) getActivity()).gson.fromJson(evaluateData.get("data"),
                            new TypeToken<GoodOrderModel>(){}.getType());
                    // The delete request is only sent when the user presses the positive button.
                    // The negative button's listener is empty, so the dialog just closes.
                    new CustomDialog(getContext()).builder().setTitle("删除订单").setMsg("是否确认删除订单！")
                            .setPositiveButton("确认",
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            deleteOrder(evaluatePostion,evaluateModel);
                                        }
                                    }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
                    break;
                case 3:
                    Map<String,String> refundAppply=((GoodsOrdersSearchActivity)getActivity()).gson.fromJson(msg.obj.toString(),
                            new TypeToken<Map<String,String>>(){}.getType());
                    int applyPostion=Integer.parseInt(refundAppply.get("position"));
                    GoodOrderModel applyModel=((GoodsOrdersSearchActivity) getActivity()).gson.fromJson(refundAppply.get("data"),
                            new TypeToken<GoodOrderModel>(){}.getType());
                    // Opens the evaluation screen with no extras. The position and order parsed
                    // above are not passed to it.
                    Intent EvaluateIntent=new Intent(getContext(), EvaluateReleaseActivity.class);
                    startActivity(EvaluateIntent);
                    break;
                case 100:
                    // msg.obj is the map that PayTask.payV2 returned, posted by the worker thread
                    // in callAlipay. PayResult reads the status and result fields from it.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    Loger.e("resultStatus",resultStatus);
                    // Only status "9000" counts as paid. Every other code shows its own error
                    // toast, and any unlisted code is shown with its number.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.imgToast(getContext(),R.mipmap.ic_prompt_success,"支付成功");
                        Intent succeseIntent=new Intent(getContext(), GoodsOrderSusseceActivity.class);
                        succeseIntent.putExtra("orderid",orderId);
                        startActivity(succeseIntent);
                        // After a successful payment the success screen is opened with orderId,
                        // and the host activity is closed instead of the list being refreshed.
                        getActivity().finish();
                    } else {
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtil.imgToast(getContext(),R.mipmap.ic_prompt_error,"正在处理中....");
                        } else if (TextUtils.equals(resultStatus, "5000")) {
                            ToastUtil.imgToast(getContext(),R.mipmap.ic_prompt_error,"请勿重复提交");
                        } else if (TextUtils.equals(resultStatus, "4000")) {
                            ToastUtil.imgToast(getContext(),R.mipmap.ic_prompt_error,"支付失败");
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            ToastUtil.imgToast(getContext(),R.mipmap.ic_prompt_error,"用户取消");
                        } else if (TextUtils.equals(resultStatus, "6002")) {
                            ToastUtil.imgToast(getContext(),R.mipmap.ic_prompt_error,"网络连接错误");
                        }else if (TextUtils.equals(resultStatus, "6004")) {
                            ToastUtil.imgToast(getContext(),R.mipmap.ic_prompt_error,"支付结果未知,请查询订单列表中订单的支付状态");
                        }else {
                            ToastUtil.imgToast(getContext(),R.mipmap.ic_prompt_error,"code:"+resultStatus+",其他支付错误,请联系客服或填写意见反馈");
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Builds the bottom payment sheet and stores it in the host activity's bottomDialog field,
     * which is how each option's click closes it. Any exception raised while building the sheet is
     * caught and printed, so no sheet appears.
     */
    public void initBottomDialog(GoodOrderModel model){
        try {
            ((GoodsOrdersSearchActivity)getActivity()).bottomDialog = new Dialog(getContext(), R.style.BottomDialog);
            final View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_pay, null);
            TextView close_textview=contentView.findViewById(R.id.close_textview);
            LinearLayout wechat_view=contentView.findViewById(R.id.wechat_view);
            LinearLayout balance_view=contentView.findViewById(R.id.balance_view);
            LinearLayout alpay_view=contentView.findViewById(R.id.alpay_view);

            ((GoodsOrdersSearchActivity)getActivity()).bottomDialog.setContentView(contentView);
            ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
            // The content is set to the full screen width in pixels, so the bottom sheet spans the
            // display.
            layoutParams.width = getResources().getDisplayMetrics().widthPixels;
            contentView.setLayoutParams(layoutParams);
            ((GoodsOrdersSearchActivity)getActivity()).bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
            ((GoodsOrdersSearchActivity)getActivity()).bottomDialog.setCanceledOnTouchOutside(true);
            ((GoodsOrdersSearchActivity)getActivity()).bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
            ((GoodsOrdersSearchActivity)getActivity()).bottomDialog.show();

            alpay_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((GoodsOrdersSearchActivity)getActivity()).bottomDialog.cancel();
                    // Each option closes the sheet first. An unpaid order (status 0) then goes to
                    // orderPay, and any other status goes to supplementPay with the same method
                    // name.
                    if (model.getOrder_status()==0){
                        orderPay("aliPay",model);
                    }else {
                        supplementPay("aliPay",model);
                    }
                }
            });

            wechat_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((GoodsOrdersSearchActivity)getActivity()).bottomDialog.cancel();
                    if (model.getOrder_status()==0){
                        orderPay("wechatPay",model);
                    }else {
                        supplementPay("wechatPay",model);
                    }
                }
            });

            balance_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((GoodsOrdersSearchActivity)getActivity()).bottomDialog.cancel();
                    if (model.getOrder_status()==0){
                        orderPay("balance",model);
                    }else {
                        supplementPay("balance",model);
                    }
                }
            });

            close_textview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((GoodsOrdersSearchActivity)getActivity()).bottomDialog.cancel();
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Asks goods/orderpay to start paying the order with the chosen method. The payment payload it
     * gets back goes to the matching launcher for Alipay, WeChat or balance.
     */
    private void orderPay(String type,GoodOrderModel model){
        List<ApiName> apiNameList=new ArrayList<>();
        Map<String,Object> map=new HashMap<>();
        map.put("order_pay_type",type);
        map.put("order_on",model.getOrder_on());
        apiNameList.add(new ApiName("goods/orderpay",map));

        String data=JSON.toJSON(apiNameList).toString();

        OkGo.<BaseBean>post("https://api.example/Bus/distribute").
                params("sign", ToolUtil.getSign(getContext()))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(data)))
                .execute(new DialogCallback<BaseBean>(getActivity()) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean baseBean=response.body();
                        Loger.e("orderPay",((GoodsOrdersSearchActivity)getActivity()).gson.toJson(baseBean));
                        if (((GoodsOrdersSearchActivity)getActivity()).requestCode(baseBean)){
                            List<CallBackBean> callBackBeans=((GoodsOrdersSearchActivity)getActivity()).getCallBack(baseBean.getData());
                            for (CallBackBean callBackBean:callBackBeans) {
                                CallBackBean.ResultBean resultBean = callBackBean.getResult();
                                if (((GoodsOrdersSearchActivity) getActivity()).callBackCode(resultBean)) {
                                    // type is the method string chosen in initBottomDialog. Each
                                    // case hands the raw result data string to its launcher, and
                                    // an unknown type does nothing.
                                    switch (type){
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
                        Loger.e("onError",response.message());
                    }
                });
    }

    //订阅方法，当接收到事件的时候，会调用该方法
    @Subscribe
    public void EventWeChatCall(AppMessage msg) {
        // Ignores events when no WeChat request was started here. Clearing the flag first means
        // the same result is acted on only once.
        if (msg!=null && isWeChatPay){
            isWeChatPay = false;
            // The event text is matched exactly, and any other message is ignored apart from
            // resetting the flag.
            if (msg.getMessage().equals("微信支付成功")){
                ToastUtil.imgToast(getContext(),R.mipmap.ic_prompt_success,"支付成功");
                // model is set when the payment began from handler case 1, so the success screen
                // opens. Otherwise the list is reloaded from page 1.
                if (model!=null){
                    Intent succeseIntent=new Intent(getContext(), GoodsOrderSusseceActivity.class);
                    succeseIntent.putExtra("orderid",orderId);
                    startActivity(succeseIntent);
                    getActivity().finish();
                }else {
                    page=1;
                    getGoodOrders(type);
                }
            }else if (msg.getMessage().equals("微信支付失败")){
                ToastUtil.imgToast(getContext(),R.mipmap.ic_prompt_error,"支付失败");
            }
        }
    }

    /**
     * Parses the payload twice: once as a JSONObject to keep order_on for the success screen, and
     * once as a WeChatPayBean to fill in the payment request.
     */
    private void callWeChat(String body){
        JSONObject object=JSONObject.parseObject(body);
        orderId=object.getString("order_on");

        WeChatPayBean data= JSON.parseObject(body,WeChatPayBean.class);
        // When APP.wxApi is null, no request is sent and isWeChatPay stays false, so later WeChat
        // events are ignored.
        if (APP.wxApi != null) {
            PayReq request = new PayReq();
            request.appId = "YOUR_WECHAT_APP_ID";
            request.partnerId = data.getPartnerid();
            request.prepayId = data.getPrepayid();
            request.packageValue = "Sign=WXPay";
            request.nonceStr = data.getNoncestr();
            request.timeStamp = data.getTimestamp();
            request.sign = data.getSign();
            // The flag is set before sendReq so that it is already true when the result event
            // arrives through EventBus.
            isWeChatPay = true;
            APP.wxApi.sendReq(request);//发起请求
        } else {
            ToastUtil.showError();
        }
    }

    /**
     * Starts an Alipay payment from the order string in the payload. orderId is kept for the
     * success screen that handler case 100 may open.
     */
    private void callAlipay(final String body) {
        PayBean data = JSON.parseObject(body, PayBean.class);
        orderId=data.getOrder_on();
        // PayTask.payV2 blocks until the payment ends, so it runs on its own thread. The result
        // map is posted to the handler as what=100, which brings it back to the main thread.
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());
                Map<String, String> result = alipay.payV2(data.getOrder_pay_on(), true);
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
     * 密码输入弹框
     */
    private void showEditPayPwdDialog(String body) {
        // Builds a full-width bottom dialog holding the password field. Touches outside it do not
        // close it, so it ends only through the close icon or a finished entry.
        View args = getLayoutInflater().inflate(R.layout.dialog_et_paypwd, null);//放上自定的View。
        walletDialog = new Dialog(getContext(), R.style.walletFrameWindowStyle);
        walletDialog.setContentView(args, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        WindowManager.LayoutParams wl = walletDialog.getWindow()
                .getAttributes();
        wl.gravity = Gravity.BOTTOM;
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The edited attributes are applied through onWindowAttributesChanged after gravity, width
        // and height have been set on the window's own LayoutParams.
        walletDialog.onWindowAttributesChanged(wl);
        walletDialog.setCanceledOnTouchOutside(false);
        TextView forget_textview=args.findViewById(R.id.forget_textview);
        ImageView close_imageview=args.findViewById(R.id.close_imageview);
        final PayPwdEditText dialog_ppet = args.findViewById(R.id.dialog_ppet);
        dialog_ppet.initStyle(R.drawable.edit_num_bg, 6, 0.33f, R.color.lightgray, R.color.rdb_bg, 30);
        dialog_ppet.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
            @Override
            public void onFinish(String str) {
                // When the field reports a finished entry, the keyboard is hidden and the dialog
                // closed, and then the typed value and the order_on from the payload are sent to
                // upPayType.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Service.INPUT_METHOD_SERVICE);
                //隐藏软键盘
                imm.hideSoftInputFromWindow(dialog_ppet.getWindowToken(),0);
                walletDialog.dismiss();
                JSONObject object=JSON.parseObject(body);
                upPayType(str,object.getString("order_on"));
            }
        });

        forget_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the startActivity(Class) helper defined below to open the payment password
                // settings screen.
                startActivity(SettingPaymentPasswordActivity.class);
            }
        });
        close_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                walletDialog.dismiss();
            }
        });

        //延时设置密码输入框焦点
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog_ppet.setFocus();
            }
        }, 100);
        // The focus runnable posted 100 ms earlier runs after this show(), so the password field
        // gets focus once the dialog is on screen.
        walletDialog.show();
    }

    /**
     * Opens the given activity class with a plain Intent and no extras.
     */
    public void startActivity(Class c){
        startActivity(new Intent(getActivity(),c));
    }

    /**
     * Pays the order from the wallet balance with the entered password through goods/paybalance.
     */
    private void  upPayType(String pwd,String order_on){
        List<ApiName> apiNameList=new ArrayList<>();
        Map<String,Object> map=new HashMap<>();
        map.put("order_on",order_on);
        map.put("u_pay_passwd",pwd);
        Loger.e("upPayType",order_on);
        apiNameList.add(new ApiName("goods/paybalance",map));

        String data=JSON.toJSON(apiNameList).toString();
        OkGo.<BaseBean>post("https://api.example/Bus/distribute").
                params("sign", ToolUtil.getSign(getContext()))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(data)))
                .execute(new DialogCallback<BaseBean>(getActivity()) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean baseBean=response.body();
                        Loger.e("upPayType",baseBean);
                        // A result that fails callBackCode falls to the else branch below, where
                        // codes 205, 206 and 207 each get their own toast. Any other failure code
                        // shows nothing.
                        if (((GoodsOrdersSearchActivity)getActivity()).requestCode(baseBean)){
                            List<CallBackBean> callBackBeans=((GoodsOrdersSearchActivity)getActivity()).getCallBack(baseBean.getData());
                            for (CallBackBean callBackBean:callBackBeans){
                                CallBackBean.ResultBean resultBean=callBackBean.getResult();
                                if (((GoodsOrdersSearchActivity)getActivity()).callBackCode(resultBean)){
                                    ToastUtil.imgToast(getContext(),R.mipmap.ic_prompt_success,"支付成功");
                                    // This mirrors EventWeChatCall. When model is set, the success
                                    // screen is opened with model's order number and the host is
                                    // closed; otherwise page 1 is reloaded.
                                    if (model!=null){
                                        startActivity(new Intent(getContext(), GoodsOrderSusseceActivity.class).putExtra("orderid", model.getOrder_on()));
                                        getActivity().finish();
                                    }else {
                                        page=1;
                                        getGoodOrders(type);
                                    }
                                }else {
                                    if (resultBean.getCode()==205){
                                        ToastUtil.showToast("未设置支付密码，请先设置，然后到订单管理页面进行支付！");
                                    }else if (resultBean.getCode()==206){
                                        ToastUtil.showToast("余额不足！");
                                    }else if (resultBean.getCode()==207){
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

    /*修改订单状态*/
    private void editOrdersStatus(int position, GoodOrderModel model) {
        // Sends goods/orderedit for the order. It is only reached from handler case 1 when the
        // order status is 3.
        List<ApiName> apiNameList=new ArrayList<>();
        Map<String,Object> map=new HashMap<>();
        map.put("order_on",model.getOrder_on());
        apiNameList.add(new ApiName("goods/orderedit",map));

        String data=JSON.toJSON(apiNameList).toString();
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(getContext()))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(data)))
                .execute(new DialogCallback<BaseBean>(getActivity()) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean baseBean=response.body();
                        Loger.e("editOrdersStatus",((GoodsOrdersSearchActivity)getActivity()).gson.toJson(baseBean));
                        if (((GoodsOrdersSearchActivity)getActivity()).requestCode(baseBean)){
                            List<CallBackBean> callBackBeans=((GoodsOrdersSearchActivity)getActivity()).getCallBack(baseBean.getData());
                            for (CallBackBean callBackBean:callBackBeans){
                                CallBackBean.ResultBean resultBean=callBackBean.getResult();
                                if (((GoodsOrdersSearchActivity)getActivity()).callBackCode(resultBean)){
                                    ToastUtil.showToast("操作成功！");
                                    // The local status is increased by one instead of reloading
                                    // the list, and editData redraws only the row at that
                                    // position.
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

    /*补差*/
    private void supplementPay(String type, GoodOrderModel model){
        // Works like orderPay but uses goods/supplementpay and the order_supplement_pay_type key.
        // It is chosen when the order status is not 0.
        List<ApiName> apiNameList=new ArrayList<>();
        Map<String,Object> map=new HashMap<>();
        map.put("order_supplement_pay_type",type);
        map.put("order_on",model.getOrder_on());
        apiNameList.add(new ApiName("goods/supplementpay",map));

        String data=JSON.toJSON(apiNameList).toString();

        OkGo.<BaseBean>post("https://api.example/Bus/distribute").
                params("sign", ToolUtil.getSign(getContext()))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(data)))
                .execute(new DialogCallback<BaseBean>(getActivity()) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean baseBean=response.body();
                        Loger.e("supplementPay",((GoodsOrdersSearchActivity)getActivity()).gson.toJson(baseBean));
                        if (((GoodsOrdersSearchActivity)getActivity()).requestCode(baseBean)){
                            List<CallBackBean> callBackBeans=((GoodsOrdersSearchActivity)getActivity()).getCallBack(baseBean.getData());
                            for (CallBackBean callBackBean:callBackBeans){
                                CallBackBean.ResultBean resultBean=callBackBean.getResult();
                                if (((GoodsOrdersSearchActivity)getActivity()).callBackCode(resultBean)){
                                    // The launchers are the same ones orderPay uses, so completion
                                    // is handled the same way: handler case 100, EventWeChatCall,
                                    // or upPayType.
                                    switch (type){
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
                        Loger.e("onError",response.message());
                    }
                });
    }

    /**
     * Sends goods/orderdelete for the order. The row is removed from the adapter by position only
     * after the server accepts the delete.
     */
    private void deleteOrder(int position,GoodOrderModel model) {
        List<ApiName> apiNameList=new ArrayList<>();
        Map<String,Object> map=new HashMap<>();
        map.put("order_on",model.getOrder_on());
        apiNameList.add(new ApiName("goods/orderdelete",map));

        String data=JSON.toJSON(apiNameList).toString();

        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(getContext()))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(data)))
                .execute(new DialogCallback<BaseBean>(getActivity()) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean baseBean=response.body();
                        Loger.e("deleteOrder",((GoodsOrdersSearchActivity)getActivity()).gson.toJson(baseBean));
                        if (((GoodsOrdersSearchActivity)getActivity()).requestCode(baseBean)){
                            List<CallBackBean> callBackBeans=((GoodsOrdersSearchActivity)getActivity()).getCallBack(baseBean.getData());
                            for (CallBackBean callBackBean:callBackBeans){
                                CallBackBean.ResultBean resultBean=callBackBean.getResult();
                                if (((GoodsOrdersSearchActivity)getActivity()).callBackCode(resultBean)){
                                    // position is the index captured when the action began. The
                                    // row is removed without reloading, so the later rows move up
                                    // by one.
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


}
