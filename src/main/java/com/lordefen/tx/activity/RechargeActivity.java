/*
 * Takes an amount, lets the user pick WeChat or Alipay through two checkboxes kept exclusive, and
 * requests a User/userRecharge order from the distribute endpoint. The success callback passes the
 * returned data string to callWeChat, which fills a PayReq and sends it through APP.wxApi, or to
 * callAlipay, which runs PayTask.payV2 on a background thread and posts the result to mHandler on
 * the main thread. Alipay outcomes become toasts in handleMessage. WeChat outcomes arrive as
 * AppMessage events on EventBus, which is registered in onCreate and unregistered in onDestroy,
 * and both paths call upDateUser(true) on success.
 */
package com.lordefen.tx.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.lordefen.tx.APP;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.R;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.AppMessage;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.PayBean;
import com.lordefen.tx.bean.RechargeBean;
import com.lordefen.tx.bean.WeChatPayBean;
import com.lordefen.tx.utils.AuthResult;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.ToastUtil;
import com.lordefen.tx.utils.ToolUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 充值
 */
public class RechargeActivity extends BaseActivity implements View.OnClickListener {
    private EditText etPrice;
    private CheckBox cbVx;
    private RelativeLayout rlVx;
    private CheckBox cbAlipay;
    private RelativeLayout rlAlipay;
    private Button btOk;
    /**
     * The message "what" code linking the Alipay thread's message to the case in handleMessage.
     */
    private static final int SDK_PAY_FLAG = 100;
    private RelativeLayout rlFinish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        initView();
        // Subscribes EventWeChatCall to WeChat payment result events; onDestroy undoes it.
        EventBus.getDefault().register(this);
        // Once either box changes, exactly one stays checked. Checking cbVx unchecks cbAlipay,
        // whose listener then sets cbVx true, which is already true, so nothing further fires;
        // unchecking cbVx checks cbAlipay the same way.
        cbVx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cbAlipay.setChecked(false);
                } else {
                    cbAlipay.setChecked(true);
                }
            }
        });
        cbAlipay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cbVx.setChecked(false);
                } else {
                    cbVx.setChecked(true);
                }
            }
        });
    }

    private void initView() {
        rlFinish = (RelativeLayout) findViewById(R.id.rl_finish);
        rlFinish.setOnClickListener(this);
        etPrice = (EditText) findViewById(R.id.et_price);
        cbVx = (CheckBox) findViewById(R.id.cb_vx);
        rlVx = (RelativeLayout) findViewById(R.id.rl_vx);
        rlVx.setOnClickListener(this);
        cbAlipay = (CheckBox) findViewById(R.id.cb_Alipay);
        rlAlipay = (RelativeLayout) findViewById(R.id.rl_Alipay);
        rlAlipay.setOnClickListener(this);
        btOk = (Button) findViewById(R.id.bt_ok);
        btOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            // Tapping a row only checks its box; the listeners uncheck the other one.
            case R.id.rl_vx:
                cbVx.setChecked(true);
                break;
            case R.id.rl_Alipay:
                cbAlipay.setChecked(true);
                break;
            case R.id.bt_ok:
                // Only an empty field is rejected here; the amount is trimmed when upPayType sends
                // it.
                if (etPrice.getText().toString().equals("")) {
                    ToastUtil.showToast("请输入充值金额");
                    return;
                }
                // The checkbox state picks the payment type string that upPayType later switches
                // on to choose the client SDK.
                if (cbVx.isChecked()) {
                    upPayType("wechatPay");
                } else {
                    upPayType("aliPay");
                }
                // Disabled after the request is queued; upPayType's callbacks turn it back on.
                btOk.setClickable(false);
                break;
        }
    }

    /**
     * Sends the type and trimmed amount as one userRecharge call. The type is captured so the
     * success callback can route the returned order data to the matching payment SDK.
     */
    private void upPayType(String type) {
        List<ApiName> apiNameList = new ArrayList<>();
        apiNameList.add(new ApiName("User/userRecharge", new RechargeBean(type, etPrice.getText().toString().trim())));
        String ss = JSON.toJSON(apiNameList).toString();
        OkGo.<BaseBean>post("https://api.example/Bus/distribute").params("sign", ToolUtil.getSign(this)).params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(ss))).execute(new DialogCallback<BaseBean>(this) {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                btOk.setClickable(true);
                BaseBean bean = response.body();
                // Only after requestCode accepts the envelope and callBackCode accepts the
                // userRecharge result is a payment client started.
                if (requestCode(bean)) {
                    for (CallBackBean callBackBean : getCallBack(bean.getData())) {
                        if (callBackBean.getApiname().equals("User/userRecharge")) {
                            CallBackBean.ResultBean resultBean = callBackBean.getResult();
                            if (callBackCode(resultBean)) {
                                switch (type) {
                                    case "wechatPay":
                                        callWeChat(resultBean.getData());
                                        break;
                                    case "aliPay":
                                        callAlipay(resultBean.getData());
                                        break;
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
                btOk.setClickable(true);
            }
        });
    }

    /**
     * 调起微信
     */
    private void callWeChat(String data) {
        // The server's data string carries the WeChat order fields; the package value is fixed and
        // the rest are copied from the parsed bean.
        WeChatPayBean weChatPayBean = JSON.parseObject(data, WeChatPayBean.class);
        // Without an initialised APP.wxApi no request is sent and only the error toast appears.
        if (APP.wxApi != null) {
            PayReq request = new PayReq(); //调起微信APP的对象
            request.appId = "YOUR_WX_APP_ID";
            request.partnerId = weChatPayBean.getPartnerid();
            request.prepayId = weChatPayBean.getPrepayid();
            request.packageValue = "Sign=WXPay";
            request.nonceStr = weChatPayBean.getNoncestr();
            request.timeStamp = weChatPayBean.getTimestamp();
            request.sign = weChatPayBean.getSign();
            APP.wxApi.sendReq(request);//发送调起微信的请求
        } else {
            ToastUtil.showError();
        }
    }

    /**
     * 调起支付宝
     */
    private void callAlipay(String data) {
        // The parsed order string is handed to Alipay as is.
        final PayBean payBean = JSON.parseObject(data, PayBean.class);
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(RechargeActivity.this);
                // payV2 blocks until the payment ends, which is why it runs on the new thread
                // started below rather than on the main thread.
                Map<String, String> result = alipay.payV2(payBean.getOrder_pay_on(), true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // The result map goes to mHandler, whose looper is the main thread, so the toasts
                // in handleMessage run on the UI thread.
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 支付宝回调
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // AuthResult wraps the payV2 result map, and its resultStatus picks a toast.
                    // Only "9000" also refreshes the user; any unlisted code is echoed, e.g.
                    // "1234" gives "code:1234,…".
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();
                    // resultStatus 为“9000”代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.showToast("充值成功");
                        upDateUser(true);
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        ToastUtil.show(RechargeActivity.this, "正在处理中....");
                    } else if (TextUtils.equals(resultStatus, "5000")) {
                        ToastUtil.show(RechargeActivity.this, "请勿重复提交");
                    } else if (TextUtils.equals(resultStatus, "4000")) {
                        ToastUtil.show(RechargeActivity.this, "支付失败");
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        ToastUtil.show(RechargeActivity.this, "用户取消");
                    } else if (TextUtils.equals(resultStatus, "6002")) {
                        ToastUtil.show(RechargeActivity.this, "网络连接错误");
                    } else if (TextUtils.equals(resultStatus, "6004")) {
                        ToastUtil.show(RechargeActivity.this, "支付结果未知,请查询订单列表中订单的支付状态");
                    } else {
                        ToastUtil.show(RechargeActivity.this, "code:" + resultStatus + ",其他支付错误,请联系客服或填写意见反馈");
                    }
                }
                break;
            }
            super.handleMessage(msg);
        }
    };

    @Subscribe
    public void EventWeChatCall(AppMessage appMessage) {
        if (appMessage != null) {
            if (appMessage.getMessage().equals("微信支付成功")) {
                upDateUser(true);
            } else if (appMessage.getMessage().equals("微信支付失败")) {
                ToastUtil.showToast("支付失败");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here ends the subscription made in onCreate, so no further WeChat results
        // reach this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
