/*
 * Shows a gift's details and drives its redemption, including any cash top-up payment. initData
 * fetches the gift and fills the banner, the texts and the fields info, u_point, coefficient and
 * resultData. The confirm button hands resultData to ExchangeActivity, and that activity's result,
 * or a 255 reply from giftOrder, opens payTypeDialog. From there getPay is sent with wechatPay,
 * aliPay or, after the password dialog, balance; a 200 reply launches the WeChat or Alipay SDK, or
 * finishes for balance. Alipay results come back through mHandler on the main thread and WeChat
 * results through an EventBus AppMessage, so the activity registers in onCreate and unregisters in
 * onDestroy.
 */
package com.lordefen.tx.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.apkfuns.logutils.LogUtils;
import com.lordefen.tx.APP;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.Dialog.TipsDialog;
import com.lordefen.tx.R;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.AppMessage;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.G_idBean;
import com.lordefen.tx.bean.GiftOrderBean;
import com.lordefen.tx.bean.GiftOrderData;
import com.lordefen.tx.bean.GiftPayBean;
import com.lordefen.tx.bean.PrizeBean;
import com.lordefen.tx.bean.UserBean;
import com.lordefen.tx.bean.WeChatPayBean;
import com.lordefen.tx.utils.ImageUtils;
import com.lordefen.tx.utils.InputMethodUtils;
import com.lordefen.tx.utils.PayResult;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.ToastUtil;
import com.lordefen.tx.utils.ToolUtil;
import com.lordefen.tx.view.PayPwdEditText;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

//商品详情
public class CommodityDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 支付宝SDK_PAY_FLAG
     */
    private static final int SDK_PAY_FLAG = 100;
    private Button btOk;
    /**
     * Set from the detail reply; exchangeDialog divides the user's point shortfall by it to turn
     * missing points into yuan.
     */
    private float coefficient;//积分兑换余额系数
    private Banner banner;
    /**
     * Read from the launching Intent in onCreate before initData sends it as the gift id in the
     * detail request.
     */
    private String g_id; //礼品ID
    /**
     * Appended in initData from the comma-separated picture field and handed to
     * ImageUtils.startBanner.
     */
    private List<String> bannerList = new ArrayList<>();
    private TextView tvContent;
    private TextView tvName;
    private TextView tvGift;
    private TextView tvNumber;
    private TextView tvPrice;
    private TextView tv_mis;
    private LinearLayout llAgreement;
    private RelativeLayout rlEvaluate;
    private RelativeLayout rlFinish; /* 回退按钮 */
    /**
     * Raw JSON data of the detail reply; it is null until initData succeeds, and the confirm
     * button will not open ExchangeActivity while it is null.
     */
    private String resultData;
    /**
     * The latest password dialog; each showEditPayPwdDialog call replaces it, and the keyboard
     * listener in onCreate dismisses it.
     */
    private Dialog walletDialog; //钱包支付弹框
    /**
     * Gift record from the detail reply; exchangeDialog and the price texts read it, so they
     * depend on initData having filled it first.
     */
    private PrizeBean.InfoBean info;
    /**
     * Set true whenever the layout listener sees the keyboard open; on the next layout with the
     * keyboard closed, walletDialog is dismissed and the flag is cleared. showEditPayPwdDialog
     * also clears it when a new dialog opens.
     */
    private boolean isDismiss = false; //是否要关闭支付弹框

    /**
     * The user's points from the detail reply; compared with the gift's point price to decide
     * whether the cash top-up row is shown.
     */
    private int u_point;//用户工分

    /**
     * 支付宝结果回调
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // Runs on the main thread because the Handler is created with the activity on its looper;
        // callAlipay's worker thread posts the payV2 result map here as msg.obj under
        // SDK_PAY_FLAG.
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        ToastUtil.showToast("支付成功");
                        // Only this status closes the details screen; every other status shows a
                        // toast and leaves the screen open.
                        finish();
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"--->代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtil.show(CommodityDetailsActivity.this, "正在处理中....");
                        } else if (TextUtils.equals(resultStatus, "5000")) {
                            ToastUtil.show(CommodityDetailsActivity.this, "请勿重复提交");
                        } else if (TextUtils.equals(resultStatus, "4000")) {
                            ToastUtil.show(CommodityDetailsActivity.this, "支付失败");
                            // "6001"---代表用户中途取消
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            ToastUtil.show(CommodityDetailsActivity.this, "用户取消");
                            // "6002"----代表网络连接出错
                        } else if (TextUtils.equals(resultStatus, "6002")) {
                            ToastUtil.show(CommodityDetailsActivity.this, "网络连接错误");
                        } else if (TextUtils.equals(resultStatus, "6004")) {
                            ToastUtil.show(CommodityDetailsActivity.this, "支付结果未知,请查询订单列表中订单的支付状态");
                        } else {
                            ToastUtil.show(CommodityDetailsActivity.this, "code:" + resultStatus + ",其他支付错误,请联系客服或填写意见反馈");
                        }
                    }
                }
            }
            // Messages with any other what value go only to the base handler.
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_details);
        // g_id must be read before initData runs, because initData sends it in the
        // Gift/getGiftDetail request.
        g_id = getIntent().getStringExtra("g_id");
        initView();
        // Registration has to be in place before any WeChat payment starts, since that result
        // arrives only as an EventBus AppMessage handled by EventWeChatCall.
        EventBus.getDefault().register(this);
        // Starts the detail request. Its callback fills the views looked up by initView, so this
        // call must follow initView.
        initData();

        final View decorView = getWindow().getDecorView();
        // Fires on every layout pass of the window. Because the visible frame shrinks when the
        // soft keyboard opens, this listener tracks the keyboard.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        decorView.getWindowVisibleDisplayFrame(r);
                        int screenHeight = decorView.getRootView().getHeight();
                        // Height hidden below the visible frame. Example: a root of 2000 px with
                        // r.bottom 1200 gives 800, which is over 2000/4 = 500, so the keyboard
                        // counts as open; r.bottom 1950 gives 50, so it counts as closed.
                        int heightDifference = screenHeight - r.bottom;
                        if (heightDifference > (screenHeight / 4)) {
                            // 当前键盘是在显示状态
                            isDismiss = true;
                        } else {
                            //当前键盘是关闭状态
                            if (isDismiss) {
                                // Closing the keyboard after it was open also closes the password
                                // dialog, so hiding the keyboard abandons the balance payment.
                                if (walletDialog != null)
                                    walletDialog.dismiss();
                            }
                            isDismiss = false;
                        }
                    }
                });
    }


    /**
     * Looks up the views and makes this activity the click listener for tv_mis, rl_finish,
     * rl_evaluate, ll_agreement and bt_ok; onClick handles them.
     */
    private void initView() {
        tv_mis = findViewById(R.id.tv_mis);
        tv_mis.setOnClickListener(this);
        rlFinish = findViewById(R.id.rl_finish);
        rlFinish.setOnClickListener(this);
        banner = findViewById(R.id.banner);
        tvName = findViewById(R.id.tv_name);
        tvGift = findViewById(R.id.tv_gift);
        tvPrice = findViewById(R.id.tv_price);
        tvNumber = findViewById(R.id.tv_number);
        rlEvaluate = findViewById(R.id.rl_evaluate);
        rlEvaluate.setOnClickListener(this);
        tvContent = findViewById(R.id.tv_content);
        llAgreement = findViewById(R.id.ll_agreement);
        llAgreement.setOnClickListener(this);
        btOk = findViewById(R.id.bt_ok);
        btOk.setOnClickListener(this);
    }


    //订单支付
    private void getPay(final GiftOrderData giftOrderData, final String payType, String payPwd) {
        // Sends Gift/giftOrderPay for the order's go_id with the chosen payType. payPwd is empty
        // for wechatPay and aliPay and holds the typed password for balance.
        List<ApiName> list = new ArrayList<>();
        list.add(new ApiName("Gift/giftOrderPay", new GiftPayBean(giftOrderData.getGo_id(), payType, payPwd)));
        String requestBean = JSON.toJSON(list).toString();
        // Each request in this class follows the same steps: a one-element ApiName list is
        // JSON-encoded, passed through RSAUtils.toURLEncoded and then RC4Utils.encry_RC4_string
        // into param, with ToolUtil.getSign supplying sign. The reply's data is split by
        // getCallBack into CallBackBeans, and each is matched by apiname.
        OkGo.<BaseBean>post("https://shop-api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(requestBean)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean bean = response.body();
                        // This request gates the reply with BaseActivity's requestCode, while
                        // giftOrder and initData use requestCodeFinish.
                        if (requestCode(bean)) {
                            List<CallBackBean> list = getCallBack(bean.getData());
                            for (CallBackBean callBackBean : list) {
                                if (callBackBean.getApiname().equals("Gift/giftOrderPay")) {
                                    //判断请求状态跳转
                                    CallBackBean.ResultBean result = callBackBean.getResult();
                                    // On 200 the wechatPay and aliPay paths pass the reply data to
                                    // the matching SDK call; the balance path treats the order as
                                    // paid and closes the screen.
                                    if (result.getCode() == 200) {
                                        switch (payType) {
                                            case "wechatPay":
                                                callWeChat(result.getData());
                                                break;
                                            case "aliPay":
                                                callAlipay(result.getData());
                                                break;
                                            case "balance":
                                                ToastUtil.showToast("支付成功");
                                                finish();
                                                break;
                                        }
                                    } else if (result.getCode() == 251) {
                                        //余额支付密码错误
                                        if (payType.equals("balance"))
                                            CelDialog(giftOrderData);
                                    } else if (result.getCode() == 250) {
                                        // Code 250 shows the server's message; any other code
                                        // produces no feedback here.
                                        ToastUtil.showToast(result.getMsg());
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        super.onError(response);
                        // A failed request only shows a toast; the order stays unpaid and no
                        // dialog is reopened.
                        ToastUtil.showError();
                    }
                });
    }


    //密码错误弹框
    private void CelDialog(GiftOrderData GiftOrderData) {
        // The cancel button, labelled as retype, reopens showEditPayPwdDialog for the same order;
        // the ok button, labelled as forgot password, opens SettingPaymentPasswordActivity.
        TipsDialog.newInstance().setMessage("密码错误!")
                .setMessageSize(17)
                .setBtCancle("重新输入")
                .setBtOk("忘记密码")
                .setBtOkOnClickListener(new TipsDialog.OnbtOkClicklistener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                        startActivity(new Intent(CommodityDetailsActivity.this, SettingPaymentPasswordActivity.class));
                    }
                })
                .setBtCancleClickListener(new TipsDialog.OnBtCancleClicklistener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        showEditPayPwdDialog(GiftOrderData);
                    }
                })
                .show(getSupportFragmentManager());
    }

    /**
     * 礼品兑换Dialog
     */
    private void exchangeDialog() {
        // Builds the order form from the cached user and from the info loaded by initData; a valid
        // submit calls giftOrder with a Gift/giftOrder request.
        UserBean user = APP.getInstance().getUser_2();
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_exchange, null);
        final Dialog dialog = new Dialog(this, R.style.Normal_Dialog);
        dialog.setContentView(view);
        final LinearLayout layout = dialog.findViewById(R.id.ll_price);
        final LinearLayout ll_main = dialog.findViewById(R.id.ll_main);
        TextView priceView = dialog.findViewById(R.id.tv_price);
        TextView nowGiftView = dialog.findViewById(R.id.tv_now_gift);
        TextView nameView = dialog.findViewById(R.id.tv_name);
        TextView giftView = dialog.findViewById(R.id.tv_gift);
        final EditText et_phone = dialog.findViewById(R.id.et_phone);
        // Phone input takes its key listener from InputMethodUtils.listenerNum.
        et_phone.setKeyListener(InputMethodUtils.listenerNum);
        final EditText et_address = dialog.findViewById(R.id.et_address);
        final EditText et_name = dialog.findViewById(R.id.et_name);

        Button button = dialog.findViewById(R.id.bt_ok);
        // Receiver name, phone and address are prefilled from the cached user; a null field leaves
        // its box empty.
        if (user.getU_receive_name() != null) {
            et_name.setText(user.getU_receive_name());
        }
        if (user.getU_receive_phone() != null) {
            et_phone.setText(user.getU_receive_phone());
        }
        if (user.getU_receive_address() != null) {
            et_address.setText(user.getU_receive_address());
        }

        // A zero cash price shows points only, e.g. 500 工分; otherwise it shows both, e.g. 500
        // 工分+5元.
        if (info.getG_price() == 0) {
            giftView.setText(info.getG_point() + " 工分");
        } else {
            giftView.setText(info.getG_point() + " 工分+" + info.getG_price() + "元");
        }
        // If the gift costs more points than the user holds, the shortfall is converted at
        // coefficient and the cash price is added. Example: 500 needed, 300 held, coefficient 100
        // gives (500-300)/100 = 2.0, plus a price of 5 gives 7.0 before 元.
        if (info.getG_point() > u_point) {
            layout.setVisibility(View.VISIBLE);
            priceView.setText(((info.getG_point() - u_point) / coefficient) + info.getG_price() + "元");
        } else {
            layout.setVisibility(View.GONE);
        }
        nowGiftView.setText(u_point + "工分");
        nameView.setText("兑换奖品: " + info.getG_name());
        //测量view，使getMeasuredWidth和getMeasuredHeight返回数值
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        //设置宽高属性
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        //设置dialog对齐方式
        params.gravity = Gravity.CENTER;
        // Zeroing the decor view's padding lets the wrap-content window fit the form exactly.
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setAttributes(params);
        dialog.setCanceledOnTouchOutside(true);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are checked in the order name, address, phone, so only the first empty
                // one is reported; input of only spaces counts as empty because of trim().
                if (et_name.getText().toString().trim().equals("")) {
                    ToastUtil.showToast("请输入联系人");
                } else if (et_address.getText().toString().trim().equals("")) {
                    ToastUtil.showToast("请输入收货地址");
                } else if (et_phone.getText().toString().trim().equals("")) {
                    ToastUtil.showToast("请输入手机号");
                } else {
                    List<ApiName> list = new ArrayList<>();
                    // The gift id is sent as a string, together with the trimmed phone, name and
                    // address.
                    list.add(new ApiName("Gift/giftOrder", new GiftOrderBean(info.getG_id() + "", et_phone.getText().toString().trim(),
                            et_name.getText().toString().trim(), et_address.getText().toString().trim())));
                    String requestBean = JSON.toJSON(list).toString();
                    giftOrder(requestBean);
                    // The form closes as soon as the request is sent; giftOrder's callbacks report
                    // the outcome without reopening the form.
                    dialog.dismiss();
                }
            }
        });

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Setting the pivot at the centre makes the scale animation grow from the middle;
                // the measure() call above has already given ll_main its measured size.
                ll_main.setPivotX(ll_main.getMeasuredWidth() / 2.0f);
                ll_main.setPivotY(ll_main.getMeasuredHeight() / 2.0f);
                AnimatorSet animatorSet = new AnimatorSet();//组合动画
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(ll_main, "scaleX", 0.0f, 1f);//设置X轴缩放
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(ll_main, "scaleY", 0.0f, 1f);//设置Y轴缩放
                // Both axes scale from 0 to 1 together over 200 ms.
                animatorSet.setDuration(200);
                animatorSet.playTogether(scaleX, scaleY);//设置动画
                animatorSet.start();
            }
        });
        dialog.show();
    }


    /**
     * 支付方式选择Dialog
     */
    private void payTypeDialog(final GiftOrderData giftOrderData) {
        // Shows the amount still owed and three payment choices; only the confirm button acts on
        // the selection.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_pay_type, null, false);
        final Dialog dialog = new Dialog(this, R.style.DialogCentre);
        dialog.setContentView(view);
        ImageView closeView = dialog.findViewById(R.id.bt_fork);
        RelativeLayout vxLayout = dialog.findViewById(R.id.rl_vx);
        RelativeLayout alipayLayout = dialog.findViewById(R.id.rl_Alipay);
        RelativeLayout walletLayout = dialog.findViewById(R.id.rl_wallet);
        final CheckBox cb_vx = dialog.findViewById(R.id.cb_vx);
        final CheckBox cb_Alipay = dialog.findViewById(R.id.cb_Alipay);
        final CheckBox cb_wallet = dialog.findViewById(R.id.cb_wallet);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
        tvTitle.setText("兑换此商品您还需要支付" + giftOrderData.getPrice() + "元");
        Button btOK = dialog.findViewById(R.id.bt_ok);
        btOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in the order WeChat, Alipay, wallet; the listeners below keep at most
                // one box checked.
                if (cb_vx.isChecked()) {
                    getPay(giftOrderData, "wechatPay", "");
                } else if (cb_Alipay.isChecked()) {
                    getPay(giftOrderData, "aliPay", "");
                } else if (cb_wallet.isChecked()) {
                    // Wallet payment needs a payment password. With has_pay_passwd equal to 1 the
                    // password dialog opens; otherwise the user is sent to set a password and this
                    // order is not paid now.
                    if (APP.getInstance().getUser_2().getHas_pay_passwd() == 1) {
                        showEditPayPwdDialog(giftOrderData);
                    } else {
                        startActivity(new Intent(CommodityDetailsActivity.this, SettingPaymentPasswordActivity.class));
                    }
                } else {
                    ToastUtil.showToast("请选择支付方式");
                    // Returning early keeps the chooser open so the user can still pick a method.
                    return;
                }
                // Any chosen path closes the chooser, including the wallet path that only opens
                // the password screen.
                dialog.dismiss();
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Checking one box clears the other two, and unchecking changes nothing, so the three
        // boxes act like a radio group.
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
        // Tapping a row only checks its box and never unchecks it.
        vxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb_vx.setChecked(true);
            }
        });
        alipayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb_Alipay.setChecked(true);
            }
        });
        walletLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb_wallet.setChecked(true);
            }
        });
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        //设置显示位置
        wl.gravity = Gravity.BOTTOM;
        // Lifts the bottom-anchored dialog 20 px above the screen edge.
        wl.y = 20;
        //设置自适应
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.width = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
        dialog.show();
    }


    /**
     * 钱包支付Dialog
     *
     * @param giftOrderData
     */
    private void showEditPayPwdDialog(final GiftOrderData giftOrderData) {
        // Clears the keyboard flag so a stale true value cannot dismiss this new dialog on the
        // next layout with the keyboard closed.
        isDismiss = false;
        View view = getLayoutInflater().inflate(R.layout.dialog_et_paypwd, null);
        // Replaces walletDialog, which is the dialog the keyboard listener in onCreate dismisses.
        walletDialog = new Dialog(this, R.style.walletFrameWindowStyle);
        walletDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        //设置dialog宽度铺满屏幕，在底部显示
        WindowManager.LayoutParams params = walletDialog.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Applies the bottom-aligned, full-width params to the dialog's window.
        walletDialog.onWindowAttributesChanged(params);
        // Touching outside does not cancel it; in this class it closes when the password is
        // completed or when the keyboard is hidden.
        walletDialog.setCanceledOnTouchOutside(false);

        TextView forget_textview = (TextView) view.findViewById(R.id.forget_textview);

        forget_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses BaseActivity's startActivity(Class) helper; the password dialog stays open
                // underneath.
                startActivity(SettingPaymentPasswordActivity.class);
            }
        });
        //监听密码输入完成调用接口
        final PayPwdEditText ppet = view.findViewById(R.id.dialog_ppet);
        ppet.initStyle(R.drawable.edit_num_bg, 6, 0.33f, R.color.lightgray, R.color.rdb_bg, 30);
        // The finished string goes to getPay as the balance password; if the reply is 251,
        // CelDialog opens for the same order.
        ppet.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
            @Override
            public void onFinish(String str) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(ppet.getWindowToken(), 0);
                walletDialog.dismiss();
                //支付余额
                getPay(giftOrderData, "balance", str);
            }
        });
        // The 100 ms delay lets walletDialog.show() below put the view on screen before focus is
        // requested.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //设置可获得焦点
                ppet.setFocus();
            }
        }, 100);
        //开启dialog
        walletDialog.show();
    }

    /**
     * 调用微信支付
     *
     * @param data
     */
    private void callWeChat(String data) {
        // data is the payload from a 200 giftOrderPay reply, and its fields fill the PayReq.
        WeChatPayBean weChatPayBean = JSON.parseObject(data, WeChatPayBean.class);
        // If APP has no WeChat API object, no request is sent and only the error toast shows.
        if (APP.wxApi != null) {
            PayReq request = new PayReq();
            request.appId = "YOUR_WECHAT_APP_ID";
            request.partnerId = weChatPayBean.getPartnerid();
            request.prepayId = weChatPayBean.getPrepayid();
            request.packageValue = "Sign=WXPay";
            request.nonceStr = weChatPayBean.getNoncestr();
            request.timeStamp = weChatPayBean.getTimestamp();
            request.sign = weChatPayBean.getSign();
            // sendReq returns at once; the outcome arrives later as an AppMessage handled by
            // EventWeChatCall.
            APP.wxApi.sendReq(request);
        } else {
            ToastUtil.showError();
        }
    }

    /**
     * 调用支付宝支付
     *
     * @param data
     */
    private void callAlipay(String data) {
        // The order string passed to payV2 comes from getAlipayData applied to the reply data.
        final String finalReqData = getAlipayData(data);
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the Alipay flow ends, so it runs on a new thread; its result
                // map is posted to mHandler so it is handled on the main thread.
                PayTask alipay = new PayTask(CommodityDetailsActivity.this);
                Map<String, String> result = alipay.payV2(finalReqData, true);
                android.os.Message msg = new android.os.Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 兑换礼品
     *
     * @param requestBean
     */
    private void giftOrder(String requestBean) {
        // Submits the Gift/giftOrder request built in exchangeDialog; unlike getPay, it gates the
        // reply with requestCodeFinish.
        OkGo.<BaseBean>post("https://shop-api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(requestBean)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean bean = response.body();
                        if (requestCodeFinish(bean)) {
                            List<CallBackBean> list = getCallBack(bean.getData());
                            for (CallBackBean callBackBean : list) {
                                if (callBackBean.getApiname().equals("Gift/giftOrder")) {
                                    //判断请求状态跳转
                                    CallBackBean.ResultBean result = callBackBean.getResult();
                                    // On 200 the server's message is shown and upDateUser(true) is
                                    // called; the screen stays open.
                                    if (result.getCode() == 200) {
                                        ToastUtil.showToast(result.getMsg());
                                        upDateUser(true);
                                    } else if (result.getCode() == 255) {
                                        GiftOrderData giftOrderData = JSON.parseObject(result.getData(), GiftOrderData.class);
                                        payTypeDialog(giftOrderData);
                                    } else {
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
                    }
                });
    }

    /**
     * 获取商品详情数据
     */
    private void initData() {
        // Requests the gift by g_id; the reply fills the fields that exchangeDialog and the
        // confirm button read later.
        List<ApiName> list = new ArrayList<>();
        list.add(new ApiName("Gift/getGiftDetail", new G_idBean(g_id)));
        String requestBean = JSON.toJSON(list).toString();
        OkGo.<BaseBean>post("https://shop-api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(requestBean)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean bean = response.body();
                        if (requestCodeFinish(bean)) {
                            List<CallBackBean> list = getCallBack(bean.getData());
                            for (CallBackBean callBackBean : list) {
                                if (callBackBean.getApiname().equals("Gift/getGiftDetail")) {
                                    CallBackBean.ResultBean result = callBackBean.getResult();
                                    // BaseActivity's callBackCode checks the result before it is
                                    // parsed.
                                    if (callBackCode(result)) {
                                        // Keeping the raw data lets ExchangeActivity receive the
                                        // same JSON as its pointsJSON extra.
                                        resultData = result.getData();
                                        LogUtils.e(resultData);
                                        PrizeBean bean1 = JSON.parseObject(resultData, PrizeBean.class);
                                        u_point = bean1.getU_point();
                                        coefficient = bean1.getCoefficient();
                                        info = bean1.getInfo();
                                        // g_pic holds comma-separated image paths, so a value such
                                        // as a,b gives two banner entries; a null or empty value
                                        // means the banner is not started.
                                        if (info.getG_pic() != null && !info.getG_pic().equals("")) {
                                            String[] split = info.getG_pic().split(",");
                                            for (int i = 0; i < split.length; i++) {
                                                bannerList.add(split[i]);
                                            }
                                            ImageUtils.startBanner(CommodityDetailsActivity.this, banner, bannerList, null);
                                        }

                                        tvName.setText(info.getG_name());
                                        if (info.getG_price() == 0) {
                                            tvGift.setText(info.getG_point() + " 工分");
                                        } else {
                                            tvGift.setText(info.getG_point() + " 工分+" + info.getG_price() + "元");
                                        }
                                        // The original price is struck through across the whole
                                        // text, including the ¥ prefix.
                                        SpannableString spannableString = new SpannableString("¥ " + info.getG_original_price());
                                        spannableString.setSpan(new StrikethroughSpan(), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        tvPrice.setText(spannableString);
                                        tvNumber.setText("已有" + info.getG_send_count() + "人兑换");
                                        tvContent.setText(info.getG_content());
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
     * Receives the WeChat result posted through EventBus; only the two exact message strings are
     * acted on, and success closes the screen.
     */
    @Subscribe
    public void EventWeChatCall(AppMessage appBus) {
        if (appBus != null) {
            //判断是否是指定调用
            if (appBus.getMessage().equals("微信支付成功")) {
                ToastUtil.showToast("支付成功");
                finish();
            } else if (appBus.getMessage().equals("微信支付失败")) {
                ToastUtil.showToast("支付失败");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate, so EventBus stops delivering AppMessage events
        // to this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ExchangeActivity was started from bt_ok; RESULT_OK brings back a giftOrderData JSON
        // extra, which is parsed and shown in the payment chooser.
        if (resultCode == RESULT_OK) { //兑换需补差价
            payTypeDialog(JSON.parseObject(data.getStringExtra("giftOrderData"), GiftOrderData.class));
        }
    }

    @Override
    public void onClick(View v) {
        // Handles clicks for the views registered in initView.
        switch (v.getId()) {
            case R.id.tv_mis:
                ToastUtil.show(this, "图片与商品可能会有所差异，但绝对保证质量");
                break;
            case R.id.rl_evaluate:

                break;
            case R.id.rl_finish:
                finish();
                break;
            case R.id.ll_agreement:
                startActivity(new Intent(this, KHKXRuleActivity.class).putExtra("a_id", "128"));
                break;
            case R.id.bt_ok:
                // The confirm button needs the detail JSON; until initData succeeds, it only shows
                // the error toast.
                if (resultData != null) {
                    Intent intent = new Intent(CommodityDetailsActivity.this, ExchangeActivity.class);
                    intent.putExtra("pointsJSON", resultData);
                    // The result returns through onActivityResult, which opens the payment chooser
                    // when it receives RESULT_OK.
                    startActivityForResult(intent, 0);
                } else {
                    ToastUtil.showError();
                }
                break;
        }
    }
}
