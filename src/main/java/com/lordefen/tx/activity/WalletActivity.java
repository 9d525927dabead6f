/*
 * Shows the user's wallet: the balance, the margin deposit status, coins, points, the refundable
 * amount and a paged list of trades. It also lets the user pay or refund the margin deposit. Each
 * server call wraps a one-item ApiName list as JSON, URL-encodes it and RC4-encrypts it into the
 * "param" field next to a "sign", posts it to one dispatch endpoint, then reads the entries of the
 * returned callback list. upDateUser fetches user info and mHandler applies it, replacing the
 * app-wide user that other code reads through APP.getInstance().getUser_2(). Margin payment runs
 * selectID, then payTypeDialog, then upPayType, and finishes in the WeChat, Alipay or
 * wallet-password path; each path refreshes user info on success.
 */
package com.lordefen.tx.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.apkfuns.logutils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lordefen.tx.APP;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.CallBack.JsonCallback;
import com.lordefen.tx.Dialog.TipsDialog;
import com.lordefen.tx.R;
import com.lordefen.tx.adapter.WalletAdapter;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.AppMessage;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.PageBean;
import com.lordefen.tx.bean.UserBean;
import com.lordefen.tx.bean.WalletListBean;
import com.lordefen.tx.bean.WeChatPayBean;
import com.lordefen.tx.utils.InputMethodUtils;
import com.lordefen.tx.utils.PayResult;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RMBUtils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.ToastUtil;
import com.lordefen.tx.utils.ToolUtil;
import com.lordefen.tx.utils.XEditText;
import com.lordefen.tx.view.PayPwdEditText;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的钱包
 */
public class WalletActivity extends BaseActivity implements View.OnClickListener{

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Next trade-list page to request. onResume and pull-to-refresh reset it to 1, and initData
     * increments it only after a page loads successfully.
     */
    private int page=1;
    /**
     * Copied from each trade-list response. The load-more listener compares it against page, so it
     * works as the number of the last page.
     */
    private int sum_count;
    private RelativeLayout rl_finish;
    private TextView tvPrice,tv_bone,tv_cash,tv_nut_num,tv_u_point,tv_last_transaction,tv_mx,tv_w_team_can_refund_amount;

    private WalletAdapter adapter;
   /**
    * User parsed by the latest successful upDateUser call. mHandler and tuihuiDialog read it; it
    * stays null until the first user-info response arrives.
    */
   private UserBean userBean;
   /**
    * Message "what" tag that carries the Alipay result map from the payment worker thread to
    * mHandler2.
    */
   private static final int SDK_PAY_FLAG = 100;
   /**
    * Margin order id stored by selectID. All three payment paths send it to upPayType as the "id"
    * parameter.
    */
   private  String taskId;
   /**
    * payDialog is replaced each time payTypeDialog runs. Success paths null-check it before
    * dismissing because a payment result can arrive after it was closed. walletDialog holds the
    * password entry sheet.
    */
   private Dialog payDialog,walletDialog;
   /**
    * Per-coin price copied from each trade-list response.
    */
   private int nut_price;
   private LinearLayout ll_work_coupon,ll_point,ll_bzj,ll_nut_num;
   /**
    * Set just before a WeChat payment request is sent. EventWeChatCall acts only while it is true
    * and clears it, so each request's result is handled once.
    */
   private boolean isWeChatPay = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        // initView must run first, because setpupo and initAdaper use the refreshLayout and
        // recyclerView fields it assigns.
        initView();
        // Registers so EventWeChatCall can receive WeChat payment results; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // The trade list itself is not loaded here. onResume runs right after onCreate and starts
        // at page 1.
        setpupo();
        initAdaper();
        // User info and balance are separate requests; both update tvPrice when they arrive, in
        // whichever order they land.
        upDateUser();
        upDateBalance();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check avoids unregistering twice if registration was already removed.
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    private void initView() {
        tv_w_team_can_refund_amount = findViewById(R.id.tv_w_team_can_refund_amount);
        ll_work_coupon = (LinearLayout) findViewById(R.id.ll_work_coupon);
        ll_work_coupon.setOnClickListener(this);
        ll_point = (LinearLayout) findViewById(R.id.ll_point);
        ll_point.setOnClickListener(this);
        ll_nut_num = (LinearLayout) findViewById(R.id.ll_nut_num);
        ll_nut_num.setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        rl_finish = findViewById(R.id.rl_finish);
        rl_finish.setOnClickListener(this);
       tvPrice=findViewById(R.id.tv_price);
       tv_bone=findViewById(R.id.tv_bone);
       tv_cash=findViewById(R.id.tv_cash);
       tv_cash.setOnClickListener(this);
       findViewById(R.id.tv_recharge).setOnClickListener(this);
       ll_bzj = (LinearLayout) findViewById(R.id.ll_bzj);
       ll_bzj.setOnClickListener(this);
       tv_mx=findViewById(R.id.tv_mx);
       tv_mx.setOnClickListener(this);
       tv_nut_num = (TextView) findViewById(R.id.tv_nut_num);
       tv_u_point = (TextView) findViewById(R.id.tv_u_point);
       tv_last_transaction = (TextView) findViewById(R.id.tv_last_transaction);
       tv_w_team_can_refund_amount.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_finish:
                finish();
                break;
            case R.id.tv_cash:
                // Reads the balance cached on the app-wide user, which upDateUser and
                // upDateBalance keep current. A balance of zero or below shows a no-balance toast
                // instead of opening the cash-out screen.
                if (APP.getInstance().getUser_2().getU_balance()>0){
                    startActivity(CashActivity.class);
                }else{
                    ToastUtil.showToast("暂无余额！");
                }
                break;
            case R.id.tv_recharge:
                startActivity(RechargeActivity.class);
                break;
            case R.id.ll_work_coupon:
                startActivity(WorkCouponActivity.class);
                break;
            case R.id.ll_bzj:
                // Same status codes that mHandler uses for the margin label. 0 and 1 do nothing on
                // tap, 2 shows a refund-in-progress toast, and 3 (to be paid) fetches the margin
                // order and opens the payment dialog.
                int w_team_margin_money_pay_status = APP.getInstance().getUser_2().getW_team_margin_money_pay_status();
                switch (w_team_margin_money_pay_status) {
                    case 0:
                    case 1:
                        break;
                    case 2:
                        ToastUtil.show(WalletActivity.this,"退款中，如有问题请联系客服");
                        break;
                    case 3:
                        selectID();
                        break;
                }
                break;
            case R.id.tv_mx:
                startActivity(DetailedActivity.class);
                break;
            case R.id.ll_nut_num:
                ToastUtil.show(this,"上线后进行兑换！");
                break;
            case R.id.ll_point:
                Intent intent = new Intent(this, Record_Get_Points_NutnumActivity.class);
                // Passed as a string extra that the record screen reads.
                intent.putExtra("type","2");
                startActivity(intent);
                break;
            case R.id.tv_w_team_can_refund_amount:
                // The dialog shows userBean's refundable amount. This view is visible only after
                // mHandler has filled userBean with a non-zero amount.
                tuihuiDialog();
                break;
        }
    }

    /**
     * 兑换金额
     */
    private void Withdrawal() {

        View inflate = getLayoutInflater().inflate(R.layout.dialog_withdrawal_code, null);
        TextView view1;
        final Dialog prompt = new Dialog(this, R.style.commonDialog);
        prompt.setContentView(inflate);
        prompt.setCanceledOnTouchOutside(true);
        Window window = prompt.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.dimAmount = 0.0f;
        window.setAttributes(wl);

        view1 = inflate.findViewById(R.id.tv_submit);

        final TextView tv_gs,tv_qian,tv_nut_price;
        final XEditText et_invitation_code;
        tv_gs= inflate.findViewById(R.id.tv_gs);
        tv_nut_price= inflate.findViewById(R.id.tv_nut_price);
        tv_nut_price.setText(nut_price+"元（活动金）");
        tv_qian = inflate.findViewById(R.id.tv_qian);
        et_invitation_code = inflate.findViewById(R.id.et_invitation_code);
        et_invitation_code.setKeyListener(InputMethodUtils.listenerNum);
        et_invitation_code.setIntergerFilter(1);
        et_invitation_code.setMaxmumFilter(userBean.getNut_num(),1,"兑换个数不能超过"+userBean.getNut_num());
        et_invitation_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tv_gs.setText(s.toString());
                try {
                    tv_qian.setText(Integer.parseInt(s.toString())*nut_price+"元");
                }catch (NumberFormatException e){
                    e.printStackTrace();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                XEditText.NotZero(s);
            }
        });
        view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prompt.dismiss();
               submitData(et_invitation_code.getText().toString());
            }
        });
        prompt.show();

    }

    /**
     * 申请退回
     */
    private void repairData() {
        List<ApiName> list = new ArrayList<>();
        // The refund call sends no parameters, so the server must identify the order from the
        // signed request.
        list.add(new ApiName("repair/teamorderrefund",null));
        String reqData = JSON.toJSON(list).toString();
        LogUtils.e(reqData);
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(WalletActivity.this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(reqData)))
                .execute(new DialogCallback<BaseBean>(WalletActivity.this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean body = response.body();
                        if (requestCode(body)) {
                            List<CallBackBean> callBackBeanList = getCallBack(body.getData());
                            // Every callback entry with a success code is treated as the refund
                            // result, whatever its api name. Each one shows the server message and
                            // then reloads user info so the margin and refundable figures update.
                            for (CallBackBean callBackBean : callBackBeanList) {
                                CallBackBean.ResultBean result = callBackBean.getResult();
                                if (callBackCode(result)) {
                                    ToastUtil.show(WalletActivity.this,result.getMsg());
                                    //更新金额
                                    upDateUser();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        super.onError(response);
                        ToastUtil.showError();
                        LogUtils.e(response.message());
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts paging at 1 whenever the screen returns, so trades made elsewhere (recharge,
        // cash-out) appear, and the list is replaced rather than appended.
        page=1;
       initData();
    }

    /**
     * 用户信息
     */
    private void upDateUser() {
        final List<ApiName> list = new ArrayList<>();
        list.add(new ApiName("user/userInfo", ""));
        String reqData = JSON.toJSON(list).toString();
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(reqData)))
                .execute(new JsonCallback<BaseBean>() {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean body = response.body();
                        // The top-level code is compared with 200 directly. The entry is then
                        // picked by its api name, so other entries in the list are ignored.
                        if (body.getCode() == 200) {
                            List<CallBackBean> callBackBeanList = getCallBack(body.getData());
                            for (CallBackBean callBackBean : callBackBeanList) {
                                if (callBackBean.getApiname().equals("user/userInfo")) {
                                    CallBackBean.ResultBean result = callBackBean.getResult();
                                    if (callBackCode(result)) {
                                        // The user payload is decrypted and URL-decoded, which
                                        // reverses how request parameters are encoded.
                                        String userJson = RSAUtils.toURLDecoded(RC4Utils.decry_RC4(result.getData()));
                                        LogUtils.e(userJson);
                                        userBean = new UserBean();
                                        userBean = JSON.parseObject(userJson, UserBean.class);
                                        // The views are refreshed through mHandler, whose what 0
                                        // branch installs userBean as the app-wide user before
                                        // reading it back.
                                        mHandler.sendEmptyMessage(0);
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
     * 用户余额
     */
    private void upDateBalance() {
        final List<ApiName> list = new ArrayList<>();
        list.add(new ApiName("user/balance", ""));
        String reqData = JSON.toJSON(list).toString();
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(reqData)))
                .execute(new JsonCallback<BaseBean>() {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean body = response.body();
                        if (body.getCode() == 200) {
                            List<CallBackBean> callBackBeanList = getCallBack(body.getData());
                            for (CallBackBean callBackBean : callBackBeanList) {
                                if (callBackBean.getApiname().equals("user/balance")) {
                                    CallBackBean.ResultBean result = callBackBean.getResult();
                                    if (callBackCode(result))  {
                                        JSONObject jsonObject = JSON.parseObject(result.getData().toString());
                                        if (jsonObject!=null){
                                            // A response without a "balance" key is not guarded
                                            // here; only a null top-level object is skipped.
                                            float balance = jsonObject.getFloat("balance");
                                            // 余额有变化时才刷新显示
                                            boolean changed = APP.getInstance().getUser_2().getU_balance()!=balance;
                                            // The cached balance is always overwritten, but the
                                            // label is redrawn only on a change. For example, a
                                            // cached 12.5 against a response of 12.5 leaves the
                                            // text untouched, while 12.5 against 20 redraws it as
                                            // the new value.
                                            APP.getInstance().getUser_2().setU_balance(balance);
                                            if (changed){
                                                tvPrice.setText("余额  "+RMBUtils.DeleteRMBZero(balance+"")+"元");
                                            }

                                        }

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
     * Runs UI updates requested by upDateUser. Only what 0 is handled; other message codes are
     * ignored.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 0) {

                // Removes and then stores the app-wide user, so the getUser_2 calls below already
                // return the freshly fetched values.
                APP.getInstance().removeUser();
                APP.getInstance().putUser(userBean);
                LogUtils.e(JSON.toJSONString(userBean));

                tvPrice.setText("余额  "+RMBUtils.DeleteRMBZero(APP.getInstance().getUser_2().getU_balance()+"")+"元");
                //保证金支付状态
                switch (APP.getInstance().getUser_2().getW_team_margin_money_pay_status()) {
                    case 0:
                        tv_bone.setText("0.00元");
                        break;
                    case 1:
                        tv_bone.setText(APP.getInstance().getUser_2().getW_team_margin_money() + "元");
                        break;
                    case 2:
                        tv_bone.setText("退款中");
                        break;
                    case 3:
                        tv_bone.setText("待缴纳");
                        break;
                }
                tv_nut_num.setText("工币："+userBean.getNut_num());
                tv_u_point.setText("工分："+userBean.getU_point());
                int can_refund_amount = userBean.getW_team_can_refund_amount();
                // The refundable amount's view is shown only when the amount is non-zero. For
                // example, 0 hides it, and 50 shows it with "50元".
                if (can_refund_amount!=0){
                    tv_w_team_can_refund_amount.setVisibility(View.VISIBLE);
                    tv_w_team_can_refund_amount.setText("可退金额" + userBean.getW_team_can_refund_amount() + "元");
                }else {
                    tv_w_team_can_refund_amount.setVisibility(View.GONE);
                }
            }

        }

    };

    private void setpupo() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {


            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh reloads from page 1, so initData replaces the adapter contents
                // instead of appending.
                page=1;
                initData();
            }

        });

    }

    private void initAdaper() {
        refreshLayout.setRefreshHeader(new MaterialHeader(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WalletAdapter(R.layout.adapter_wallet, new ArrayList<WalletListBean.DataListBean>());
        recyclerView.setAdapter(adapter);
        // A preload number of 0 asks for the next page only when the very last row comes into
        // view.
        adapter.setPreLoadNumber(0);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example with sum_count 3: pages 1 to 3 load and page becomes 4. The next
                // load-more request then sees 4 > 3 and marks the list as ended without a request.
                if (page > sum_count) {
                    adapter.loadMoreEnd();
                } else {
                    initData();
                }
            }
        }, recyclerView);
    }
    private void initData(){
        List<ApiName> list = new ArrayList<>();
        // The page number is sent as a string inside PageBean.
        list.add(new ApiName("User/userTradeList", new PageBean(page+"")));
        String reqData = JSON.toJSON(list).toString();
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(reqData)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        // Both spinners are stopped before the body is checked, so they also stop
                        // when the response carries an error code.
                        refreshLayout.finishRefresh();
                        adapter.loadMoreComplete();
                        BaseBean body = response.body();
                        if (requestCodeFinish(body)) {
                            List<CallBackBean> callBackBeanList = getCallBack(body.getData());
                            for (CallBackBean callBackBean : callBackBeanList) {
                                if (callBackBean.getApiname().equals("User/userTradeList")) {
                                    CallBackBean.ResultBean result = callBackBean.getResult();
                                    if (callBackCode(result)) {
                                        WalletListBean walletListBean = JSON.parseObject(result.getData(), WalletListBean.class);
                                        sum_count = walletListBean.getSum_count();
                                        nut_price = walletListBean.getNut_price();
                                        List<WalletListBean.DataListBean> data_list = walletListBean.getData_list();
                                        // Page 1 replaces the list, which covers resume and
                                        // pull-to-refresh. Later pages append to the existing
                                        // rows.
                                        if(page==1) {
                                            //第一页加载
                                            adapter.setNewData(data_list);
                                        }else{
                                            //后面加载
                                            adapter.addData(data_list);
                                        }
                                        if (adapter.getData() != null && adapter.getData().size() != 0) {
                                            // The newest trade is taken as the adapter's first
                                            // row, so after an append the label still shows the
                                            // first row of page 1.
                                            tv_last_transaction.setText("最后一笔 " + adapter.getData().get(0).getPrice() + "元");
                                        }
                                        // An empty result installs the empty-data layout; the
                                        // adapter shows it in place of rows.
                                        if (adapter.getItemCount()==0){
                                            View view1 = LayoutInflater.from(WalletActivity.this).inflate(R.layout.empty_data, null);
                                            adapter.setEmptyView(view1);
                                        }
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                adapter.notifyDataSetChanged();
                                            }
                                        });
                                        // page advances only after a successful page. A failed or
                                        // rejected response leaves it unchanged, so the next
                                        // load-more retries the same page. After the matching
                                        // entry, user info is reloaded even when its result code
                                        // is not a success.
                                        page++;
                                    }
                                    //更新用户信息
                                    upDateUser();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        super.onError(response);
                        ToastUtil.showError();
                        // loadMoreFail lets the footer offer a retry instead of ending the list.
                        refreshLayout.finishRefresh();
                        adapter.loadMoreFail();
                    }
                });
    }

    /**
     * 获取保证金订单信息
     */
    private void selectID() {
        List<ApiName> list = new ArrayList<>();
        list.add(new ApiName("repair/getteamorderinfo",null));
        String reqData = JSON.toJSON(list).toString();
        LogUtils.e(reqData);
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(reqData)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean body = response.body();
                        if (requestCode(body)) {
                                List<CallBackBean> callBackBeanList = getCallBack(body.getData());
                                for (CallBackBean callBackBean : callBackBeanList) {
                                    CallBackBean.ResultBean result = callBackBean.getResult();
                                    if (callBackCode(result)) {
                                        LogUtils.e(result.getData());
                                        JSONObject object=JSON.parseObject(result.getData());
                                       // The dialog is shown before taskId is stored, but the
                                       // dialog's buttons read taskId only on a later tap, so the
                                       // id is set by then.
                                       payTypeDialog(object.getString("w_team_margin_money"));
                                        taskId= object.getString("id");

                                    }
                                }
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        super.onError(response);
                        ToastUtil.showError();
                        LogUtils.e(response.message());
                    }
                });
    }
    /**
     *  支付方式
     *  */
    public void payTypeDialog(String payMoney) {
        View stepView = LayoutInflater.from(this).inflate(R.layout.dialog_pay_type, null, false);
        payDialog = new Dialog(this, R.style.DialogCentre);
        payDialog.setContentView(stepView);
        ImageView bt_fork = payDialog.findViewById(R.id.bt_fork);
        RelativeLayout rl_vx = payDialog.findViewById(R.id.rl_vx);
        RelativeLayout rl_Alipay = payDialog.findViewById(R.id.rl_Alipay);
        RelativeLayout rl_wallet = payDialog.findViewById(R.id.rl_wallet);
        // The three boxes act as one choice: checking any box unchecks the other two through the
        // listeners below. The OK button tests them in the order WeChat, Alipay, wallet.
        final CheckBox cb_vx = payDialog.findViewById(R.id.cb_vx);
        final CheckBox cb_Alipay = payDialog.findViewById(R.id.cb_Alipay);
        final CheckBox cb_wallet = payDialog.findViewById(R.id.cb_wallet);
        TextView tv_title = payDialog.findViewById(R.id.tv_title);
        tv_title.setText("您确定支付平台锁定保证金,请支付" + payMoney+"元");

        Button bt_ok = payDialog.findViewById(R.id.bt_ok);
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cb_vx.isChecked()) {
                    // The third-party paths send an empty password; only the wallet path sends the
                    // entered digits.
                    upPayType(taskId, "wechatPay", "");
                } else if (cb_Alipay.isChecked()) {
                    upPayType(taskId, "aliPay", "");
                } else if (cb_wallet.isChecked()) {
                    // 支付密码
                    if (APP.getInstance().getUser_2().getHas_pay_passwd()==1) {
                       // A wallet payment needs a payment password. When one is set (flag 1), this
                       // dialog closes and the password sheet opens; otherwise the password setup
                       // screen opens and this dialog stays.
                       payDialog.dismiss();
                       showEditPayPwdDialog();
                    }else{
                        startActivity(new Intent(WalletActivity.this, SettingPaymentPasswordActivity.class));
                    }
                } else {
                    ToastUtil.showToast("请选择支付方式");
                }
            }
        });
        bt_fork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payDialog.dismiss();
            }
        });
        // Only a check turns the other boxes off. Unchecking one box leaves all three unchecked,
        // and the OK button then asks the user to choose.
        cb_Alipay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cb_vx.setChecked(false);
                    cb_wallet.setChecked(false);
                }
            }
        });
        cb_vx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cb_Alipay.setChecked(false);
                    cb_wallet.setChecked(false);
                }
            }
        });
        cb_wallet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cb_vx.setChecked(false);
                    cb_Alipay.setChecked(false);
                }
            }
        });
        // Tapping anywhere on a row checks its box, which in turn clears the others.
        rl_vx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb_vx.setChecked(true);
            }
        });
        rl_Alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb_Alipay.setChecked(true);
            }
        });
        rl_wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb_wallet.setChecked(true);
            }
        });

        Window window = payDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.y = 20;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Width is 0.9 times HomePageActivity.width1, and the dialog sits 20 px above the bottom
        // edge.
        lp.width = (int) (HomePageActivity.width1 * 0.9);

        window.setAttributes(lp);
        payDialog.show();
    }

    /**
     * 第三方支付接口
     */
    private void upPayType(final String teamOrderId, final String typeTeamOrder, final String payPwd) {
        // The server receives the margin order id, the pay type and the password; the password is
        // empty for WeChat and Alipay.
        Map<String, String> map = new HashMap<>();
        map.put("id", teamOrderId);
        map.put("pay_type", typeTeamOrder);
        map.put("pay_passwd", payPwd);
        List<ApiName> list = new ArrayList<>();
        list.add(new ApiName("repair/teamOrderPayInfo", map));
        String reqData = JSON.toJSON(list).toString();
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(WalletActivity.this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(reqData)))
                .execute(new DialogCallback<BaseBean>(WalletActivity.this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean body = response.body();
                        if (requestCode(body)) {
                            List<CallBackBean> callBackBeanList = getCallBack(body.getData());
                            for (CallBackBean callBackBean : callBackBeanList) {
                                CallBackBean.ResultBean result = callBackBean.getResult();
                                LogUtils.e(result);
                                // Code 200 branches on the pay type that was sent. The WeChat and
                                // Alipay cases hand the returned data to their SDKs, and the
                                // wallet case is already paid.
                                if (result.getCode() == 200) {
                                    switch (typeTeamOrder) {
                                        case "wechatPay"://微信
                                            callWeChat(result.getData());
                                            break;
                                        case "aliPay"://支付宝
                                            callAlipay(result.getData());
                                            break;
                                        case "balance"://钱包
                                            ToastUtil.showToast("支付成功");
                                            if (payDialog != null) {
                                                payDialog.dismiss();
                                            }
                                            //更新用户信息
                                            upDateUser();
                                            break;
                                    }
                                } else if (result.getCode() == 251) {
                                    // Code 251 counts as a wrong payment password only for the
                                    // wallet type; for other types it is ignored.
                                    if (typeTeamOrder.equals("balance")) {
                                        CelDialog();
                                    }
                                } else {
                                    // Any other code shows the server's message when it has one.
                                    if (result.getMsg() != null) {
                                        ToastUtil.showToast(result.getMsg());
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        super.onError(response);
                        ToastUtil.showError();
                        LogUtils.e(response);
                    }
                });
    }
/** 微信支付*/
    private void callWeChat(String data) {
        // Builds the request from the fields of the server's prepay response; the app id and
        // package value are fixed. With no registered API object, an error toast is shown instead.
        WeChatPayBean weChatPayBean = JSON.parseObject(data, WeChatPayBean.class);
        if (APP.wxApi != null) {
            PayReq req = new PayReq();
            req.appId = "YOUR_WECHAT_APP_ID";
            req.partnerId = weChatPayBean.getPartnerid();
            req.prepayId = weChatPayBean.getPrepayid();
            req.packageValue = "Sign=WXPay";
            req.nonceStr = weChatPayBean.getNoncestr();
            req.timeStamp = weChatPayBean.getTimestamp();
            req.sign = weChatPayBean.getSign();
            // Set before sendReq, so a result event that arrives quickly still passes the check in
            // EventWeChatCall.
            isWeChatPay = true;
            APP.wxApi.sendReq(req);

        } else {
            ToastUtil.showError();
        }
    }
    /**
     * Receives every AppMessage posted on the default EventBus, but acts only after a payment
     * started by callWeChat. On the exact success text it closes the payment dialog and reloads
     * user info; on the exact failure text it shows a toast. Any other text just clears the flag.
     */
    @Subscribe
    public void EventWeChatCall(AppMessage appMessage) {
        LogUtils.e(appMessage);
        if (appMessage!=null && isWeChatPay){
            isWeChatPay = false;
            if (appMessage.getMessage().equals("微信支付成功")) {
                if (payDialog != null) {
                    payDialog.dismiss();
                }
                //更新用户信息
                upDateUser();
            } else if (appMessage.getMessage().equals("微信支付失败")) {
                ToastUtil.showToast("支付失败");
            }
        }

    }
/** 支付宝支付*/
    private void callAlipay(String reqData) {
        // getAlipayData converts the server data into the order string. This runs on the calling
        // thread, before the worker starts.
        final String finalReqData = getAlipayData(reqData);
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(WalletActivity.this);
                // payV2 blocks until the SDK returns a result map, so it must stay off the main
                // thread. The map is handed back through mHandler2.
                Map<String, String> result = alipay.payV2(finalReqData, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler2.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Turns the Alipay result map into user feedback on the thread that owns the handler. Only
     * SDK_PAY_FLAG messages are handled.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler2 = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Status 9000 closes the payment dialog and reloads user info. The other known
                    // codes only show a toast, so 8000 (processing) and 6004 (unknown result) do
                    // not refresh the margin status.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.showToast("支付成功");
                        if (payDialog != null) {
                            payDialog.dismiss();
                        }
                        //更新用户信息
                        upDateUser();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        ToastUtil.show(WalletActivity.this, "正在处理中....");

                    } else if (TextUtils.equals(resultStatus, "5000")) {
                        ToastUtil.show(WalletActivity.this, "请勿重复提交");

                    } else if (TextUtils.equals(resultStatus, "4000")) {
                        ToastUtil.show(WalletActivity.this, "支付失败");

                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        ToastUtil.show(WalletActivity.this,"用户取消");

                    } else if (TextUtils.equals(resultStatus, "6002")) {
                        ToastUtil.show(WalletActivity.this,"网络连接错误");

                    } else if (TextUtils.equals(resultStatus, "6004")) {
                        ToastUtil.show(WalletActivity.this,"支付结果未知,请查询订单列表中订单的支付状态");

                    } else {
                        // Unlisted codes show the raw status in the toast so it can be reported.
                        ToastUtil.show(WalletActivity.this,"code:" + resultStatus + ",其他支付错误,请联系客服或填写意见反馈");

                    }
                    break;
                }
            }
            super.handleMessage(msg);
        }
    };
    /**
     * 支付密码错误弹窗
     */
    private void CelDialog() {
        // Shown when a wallet payment returns 251. The OK button opens the password setup screen,
        // and the cancel button reopens the password entry sheet for another try.
        TipsDialog.newInstance()
                .setMessage("密码错误!")
                .setMessageSize(17)
                .setBtCancle("重新输入")
                .setBtOk("忘记密码")
                .setBtOkOnClickListener(new TipsDialog.OnbtOkClicklistener() {
                    @Override
                    public void onClick(final Dialog dialog) {
                        dialog.dismiss();
                        startActivity(new Intent(WalletActivity.this, SettingPaymentPasswordActivity.class));
                    }
                })
                .setBtCancleClickListener(new TipsDialog.OnBtCancleClicklistener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        showEditPayPwdDialog();
                    }
                })
                .show(getSupportFragmentManager());
    }
    /**
     * 输入密码弹出框
     */
    private void showEditPayPwdDialog() {
        // A new sheet is built on each call: it sits at the bottom, fills the width, and ignores
        // taps outside, so only entering a password or leaving the screen closes it.
        View inflate = getLayoutInflater().inflate(R.layout.dialog_et_paypwd, null);
        walletDialog = new Dialog(this, R.style.walletFrameWindowStyle);
        walletDialog.setContentView(inflate, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = walletDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        walletDialog.onWindowAttributesChanged(lp);
        walletDialog.setCanceledOnTouchOutside(false);

        TextView forget = (TextView) inflate.findViewById(R.id.forget_textview);
        forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(SettingPaymentPasswordActivity.class);
            }
        });
        final PayPwdEditText ppet = (PayPwdEditText) inflate.findViewById(R.id.dialog_ppet);
        //设置边框(自定义圆角背景)
        ppet.initStyle(R.drawable.edit_num_bg, 6, 0.33f, R.color.lightgray, R.color.rdb_bg, 30);
        // When the entry is complete, the keyboard is hidden and the sheet closed before the
        // balance payment is sent with the entered string. A wrong password returns code 251 and
        // leads to CelDialog.
        ppet.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
            @Override
            public void onFinish(String str) {
                //关闭软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(ppet.getWindowToken(), 0);
                walletDialog.dismiss();
                upPayType(taskId, "balance", str);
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
    /** 退回金额*/
    private void tuihuiDialog() {
        // Confirmation for refunding the margin. It reads userBean, which mHandler has set by the
        // time the refundable-amount view is visible.
        View inflate = getLayoutInflater().inflate(R.layout.dialog_tuihui, null);
        final Dialog prompt = new Dialog(this, R.style.commonDialog);
        prompt.setContentView(inflate);
        prompt.setCanceledOnTouchOutside(true);
        Window window = prompt.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wl = window.getAttributes();
        // Sized at 0.75 of HomePageActivity.width1 and 0.5 of HomePageActivity.height1. A dim
        // amount of 0 leaves the screen behind it undarkened.
        wl.width = (int) (HomePageActivity.width1 * 0.75);
        wl.height = (int) (HomePageActivity.height1 * 0.5);
        wl.dimAmount = 0.0f;
        window.setAttributes(wl);
        Button bt_determine = (Button) inflate.findViewById(R.id.bt_determine);
        Button bt_cancel = (Button) inflate.findViewById(R.id.bt_cancel);
        TextView tv_refund_amount1 = (TextView) inflate.findViewById(R.id.tv_refund_amount1);
        TextView tv_refund_amount2 = (TextView) inflate.findViewById(R.id.tv_refund_amount2);
        tv_refund_amount1.setText(userBean.getW_team_can_refund_amount() + "元");
        tv_refund_amount2.setText("您确定要退回锁定金" + userBean.getW_team_can_refund_amount() + "元吗？");
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prompt.dismiss();
            }
        });
        bt_determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent first and the dialog closed right after; the result arrives
                // later as a toast from repairData.
                repairData();
                prompt.dismiss();
            }
        });
        prompt.show();
    }
    /** 申请兑换金额*/
    private void submitData(String text) {
        List<ApiName> list = new ArrayList<>();
        Map<String, String> map = new HashMap<>();
        map.put("nut_num", text);
        list.add(new ApiName("user/nuttobalance", map));
        String reqData = JSON.toJSON(list).toString();
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(reqData)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean body = response.body();
                        if (requestCode(body)) {
                            List<CallBackBean> callBackBeanList = getCallBack(body.getData());
                            for (CallBackBean callBackBean : callBackBeanList) {
                                CallBackBean.ResultBean result = callBackBean.getResult();
                                if (callBackCode(result)) {
                                    ToastUtil.show(WalletActivity.this,  result.getMsg());
                                    page=1;
                                   initData();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        super.onError(response);
                        ToastUtil.showError();
                        LogUtils.e(response.message());
                    }
                });
    }
}
