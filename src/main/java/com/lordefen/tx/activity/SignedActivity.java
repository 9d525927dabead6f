/*
 * Shows a seven-day sign-in strip, a point total and task statuses for signing in, sharing and
 * worker certification, and lets the user sign in or share to earn points. Every server call goes
 * to the same batch endpoint: a list of ApiName entries is serialised to JSON, URL-encoded,
 * RC4-encrypted and posted with a sign parameter, and the reply is a list of CallBackBean results
 * matched by api name. Network callbacks store what they parse in fields (dateMonth, shareBean,
 * signInfo) and then post a message to mHandler, whose what code 0, 1 or 2 picks which part of the
 * screen to redraw. A WeChat share success arrives through EventBus and, using the shareType set
 * by the last share tap, reports that task to the server. onCreate registers with EventBus and
 * onDestroy unregisters.
 */
package com.lordefen.tx.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.lordefen.tx.APP;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.R;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.AddSignBean;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.AppMessage;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.ShareBean;
import com.lordefen.tx.bean.SignInfo;
import com.lordefen.tx.bean.SignedBean;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.ToastUtil;
import com.lordefen.tx.utils.ToolUtil;
import com.lordefen.tx.utils.WeChatShareUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Handles every click on this screen in one onClick switch, so any view that needs to react must
 * be given this activity as its listener.
 */
public class SignedActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_goworker;
    private RelativeLayout rl_friends;
    private RelativeLayout rl_share;
    private RelativeLayout rl_goworker;
    private RelativeLayout rl_mates_circle;
    private TextView tv_year, tv_number;
    /**
     * The seven day icons map by position to dateMonth entries 0 to 6, and the handler's case 0
     * relies on that order.
     */
    private ImageView iv0, iv1, iv2, iv3, iv4, iv5, iv6;
    private TextView tv_sign;
    private TextView tv_share;
    private TextView tv_friends;
    private TextView tv_mates_circle;
    private TextView tv_explain;
    /**
     * Filled from the getSignDataNew reply; case 0 of the handler draws the strip only when it
     * holds exactly seven entries.
     */
    private List<SignedBean.DateMonthBean> dateMonth;

    private RelativeLayout rlFinish;
    /**
     * Created fresh on each startAnimator call; stopAnimator cancels them, so it must only run
     * after startAnimator has created them.
     */
    private ObjectAnimator objectAnimator1;
    private ObjectAnimator objectAnimator2;
    private AnimatorSet animatorSet;

    private IWXAPI api;
    /**
     * Null until the first getSign reply; case 1 of the handler reads it, and the share taps
     * return early while it is null.
     */
    private SignInfo signInfo;

    /**
     * Marks a day as already signed by swapping its icon to the blue image; it does not remove any
     * click listener.
     */
    private void setImageViewColor(ImageView iv) {
        iv.setImageResource(R.mipmap.signed_blue);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signed);
        initView();
        // initView must come first because the network callbacks started in initData write into
        // the views it looks up.
        initData();

        EventBus.getDefault().register(this);

        // Draws the worker label from the user cached in APP, without waiting for any network
        // reply.
        mHandler.sendEmptyMessage(2);

    }

    /**
     * Only the layout rows, the explain text and the back area get click listeners here; a day
     * icon becomes clickable only when startAnimator picks it as today's unsigned day.
     */
    private void initView() {
        tv_goworker = (TextView) findViewById(R.id.tv_goworker);
        rl_friends = (RelativeLayout) findViewById(R.id.rl_friends);
        rl_friends.setOnClickListener(this);
        rl_share = (RelativeLayout) findViewById(R.id.rl_share);
        rl_share.setOnClickListener(this);
        rl_goworker = (RelativeLayout) findViewById(R.id.rl_goworker);
        rl_goworker.setOnClickListener(this);
        rl_mates_circle = (RelativeLayout) findViewById(R.id.rl_mates_circle);
        rl_mates_circle.setOnClickListener(this);


        tv_year = (TextView) findViewById(R.id.tv_year);
        iv0 = (ImageView) findViewById(R.id.iv0);
        iv1 = (ImageView) findViewById(R.id.iv1);
        iv2 = (ImageView) findViewById(R.id.iv2);
        iv3 = (ImageView) findViewById(R.id.iv3);
        iv4 = (ImageView) findViewById(R.id.iv4);
        iv5 = (ImageView) findViewById(R.id.iv5);
        iv6 = (ImageView) findViewById(R.id.iv6);
        tv_explain = (TextView) findViewById(R.id.tv_explain);
        tv_explain.setOnClickListener(this);
        tv_number = (TextView) findViewById(R.id.tv_number);
        tv_sign = (TextView) findViewById(R.id.tv_sign);
        rlFinish = (RelativeLayout) findViewById(R.id.rl_finish);
        rlFinish.setOnClickListener(this);
        tv_share = (TextView) findViewById(R.id.tv_share);
        tv_friends = (TextView) findViewById(R.id.tv_friends);
        tv_mates_circle = (TextView) findViewById(R.id.tv_mates_circle);
    }

    /**
     * Cancels both scale animations together; the icon passed in is not touched here, so callers
     * repaint it themselves.
     */
    private void stopAnimator(ImageView iv) {
        objectAnimator1.cancel();
        objectAnimator2.cancel();
    }

    private void startAnimator(ImageView view) {
        // Setting the listener here is what routes a tap on today's icon to addSign through
        // onClick.
        view.setImageResource(R.mipmap.signed_click);
        view.setOnClickListener(this);
        animatorSet = new AnimatorSet();
        // Each cycle scales the icon from 1.0 to 1.5 and back on both axes; the set's 1500 ms
        // duration applies to both children, and 1000 repeats give 1001 runs, about 1,501,500 ms
        // or roughly 25 minutes, unless stopAnimator or onDestroy cancels it.
        objectAnimator1 = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.5f, 1.0f);
        objectAnimator2 = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.5f, 1.0f);
        objectAnimator1.setRepeatCount(1000);//设置动画重复次数
        objectAnimator2.setRepeatCount(1000);
        animatorSet.play(objectAnimator1).with(objectAnimator2);//将X轴变化值和Y轴变化值同步到动画集合中
        animatorSet.setDuration(1500);//设置动画时长
        animatorSet.start();//启动并执行动画集合
    }

    /**
     * Set to a fresh ShareBean whenever the reply carries a getShareInfo entry, and replaced by
     * parsed data only when that entry's result passes callBackCode, so a failed result still
     * leaves a non-null bean for the share taps.
     */
    private ShareBean shareBean;

    /**
     * Batches the sign-in week and the share content into one request; the two results are read
     * from the same reply.
     */
    private void initData() {
        List<ApiName> data = new ArrayList<>();
        ApiName apiName1 = new ApiName("Index/getSignDataNew", "");
        ApiName apiName2 = new ApiName("Index/getShareInfo", "");
        data.add(apiName1);
        data.add(apiName2);
        String string = JSON.toJSON(data).toString();
        // Uses the same encoding chain as every request in this class: JSON, then URL-encoding,
        // then RC4, sent with the sign parameter from ToolUtil.
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(string)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean body = response.body();
                        // Checks the whole reply first, then each entry is checked again by
                        // callBackCode before its data is parsed.
                        if (requestCodeFinish(body)) {
                            List<CallBackBean> callBack = getCallBack(body.getData());
                            // Results are matched by apiname rather than by position, so the order
                            // of entries in the reply does not matter.
                            for (CallBackBean callBackBean : callBack) {
                                if (callBackBean.getApiname().equals("Index/getSignDataNew")) {
                                    CallBackBean.ResultBean result = callBackBean.getResult();
                                    if (callBackCode(result)) {
                                        LogUtils.e(result.getData());
                                        SignedBean signedBean = JSON.parseObject(result.getData(), SignedBean.class);
                                        if (signedBean != null) {
                                            LogUtils.e(JSON.toJSONString(signedBean));
                                            // Appending an empty string turns the number into
                                            // text; passing an int to setText would be read as a
                                            // string resource id.
                                            tv_number.setText(signedBean.getSum_point() + "");
                                            tv_year.setText(signedBean.getNow_month());
                                            dateMonth = new ArrayList<>();
                                            dateMonth = signedBean.getDate_month();
                                            LogUtils.e(JSON.toJSONString(dateMonth));
                                            // Queues what code 0 so the week strip is redrawn from
                                            // the new dateMonth.
                                            mHandler.sendEmptyMessage(0);
                                        }
                                    }


                                }
                                if (callBackBean.getApiname().equals("Index/getShareInfo")) {
                                    CallBackBean.ResultBean result = callBackBean.getResult();
                                    shareBean = new ShareBean();
                                    if (callBackCode(result)) {
                                        shareBean = JSON.parseObject(result.getData(), ShareBean.class);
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
     * Created with no Looper argument, so it binds to the thread that builds the activity, the
     * main thread, and every redraw below runs there.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Example: if the server sends six days, no icon changes and an error toast is
                    // shown instead.
                    if (dateMonth != null && dateMonth.size() == 7) {
                        // The else-if chain animates at most one icon, the first day flagged as
                        // today and not yet signed; if today is already signed, no icon pulses and
                        // none is clickable.
                        if (dateMonth.get(0).getToday() == 1 && dateMonth.get(0).getSign() == 0) {
                            startAnimator(iv0);
                        } else if (dateMonth.get(1).getToday() == 1 && dateMonth.get(1).getSign() == 0) {
                            startAnimator(iv1);
                        } else if (dateMonth.get(2).getToday() == 1 && dateMonth.get(2).getSign() == 0) {
                            startAnimator(iv2);
                        } else if (dateMonth.get(3).getToday() == 1 && dateMonth.get(3).getSign() == 0) {
                            startAnimator(iv3);
                        } else if (dateMonth.get(4).getToday() == 1 && dateMonth.get(4).getSign() == 0) {
                            startAnimator(iv4);
                        } else if (dateMonth.get(5).getToday() == 1 && dateMonth.get(5).getSign() == 0) {
                            startAnimator(iv5);
                        } else if (dateMonth.get(6).getToday() == 1 && dateMonth.get(6).getSign() == 0) {
                            startAnimator(iv6);
                        }


                        // These checks are independent, so every signed day in the week turns
                        // blue, not just the first one.
                        if (dateMonth.get(0).getSign() == 1) {
                            setImageViewColor(iv0);
                        }
                        if (dateMonth.get(1).getSign() == 1) {
                            setImageViewColor(iv1);
                        }
                        if (dateMonth.get(2).getSign() == 1) {
                            setImageViewColor(iv2);
                        }
                        if (dateMonth.get(3).getSign() == 1) {
                            setImageViewColor(iv3);
                        }
                        if (dateMonth.get(4).getSign() == 1) {
                            setImageViewColor(iv4);
                        }
                        if (dateMonth.get(5).getSign() == 1) {
                            setImageViewColor(iv5);
                        }
                        if (dateMonth.get(6).getSign() == 1) {
                            setImageViewColor(iv6);
                        }
                    } else {
                        ToastUtil.showError();
                    }
                    break;
                // Sent only by getSign after it parses signInfo, so signInfo is set when this case
                // runs.
                case 1:

                    // Each of the four task flags follows the same rule: 0 shows the not-done
                    // label, any other value shows a done label in green.
                    if (signInfo.getSign() == 0) {
                        tv_sign.setText("未完成");
                    } else {
                        tv_sign.setText(getResources().getString(R.string.Signed_in));
                        tv_sign.setTextColor(getResources().getColor(R.color.green));
                    }
                    if (signInfo.getShare_pyq() == 0) {
                        tv_share.setText("未完成");
                    } else {
                        tv_share.setText("已分享");
                        tv_share.setTextColor(getResources().getColor(R.color.green));
                    }
                    if (signInfo.getShare_friend() == 0) {
                        tv_friends.setText("未完成");
                    } else {
                        tv_friends.setText("已推荐");
                        tv_friends.setTextColor(getResources().getColor(R.color.green));
                    }
                    if (signInfo.getFriend_circle_reward() == 0) {
                        tv_mates_circle.setText("未完成");
                    } else {
                        tv_mates_circle.setText("已完成");
                        tv_mates_circle.setTextColor(getResources().getColor(R.color.green));
                    }
                    tv_number.setText(signInfo.getUser_point());
                    break;
                // Shown from the cached user: a non-null worker_info means the user is already a
                // worker; otherwise u_authentication 1 gives the orange verified label, while -1,
                // 0 and 2 give the unverified label, and any other value leaves the text
                // unchanged.
                case 2:
                    if (APP.getInstance().getUser_2().getWorker_info() == null) {
                        int u_authentication = APP.getInstance().getUser_2().getU_authentication();

                        switch (u_authentication) {
                            case -1:
                                tv_goworker.setText("未认证");
                                break;
                            case 0:
                                tv_goworker.setText("未认证");
                                break;
                            case 1:
                                tv_goworker.setText("已实名");
                                tv_goworker.setTextColor(getResources().getColor(R.color.orange));
                                break;
                            case 2:
                                tv_goworker.setText("未认证");
                                break;
                        }
                    } else {
                        tv_goworker.setText("已是师傅");
                        tv_goworker.setTextColor(getResources().getColor(R.color.green));
                    }
                    break;
            }
        }


    };

    /**
     * Records which share button was tapped last; getWxSuccess reads it when the share succeeds.
     * It is set before the early-return checks, so even a tap that returns early changes it.
     */
    private String shareType = "";

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            // All seven day icons send the same "sign" type and differ only in the icon passed,
            // which the success path stops and repaints.
            case R.id.iv0:
                addSign("sign", iv0);
                break;
            case R.id.iv1:
                addSign("sign", iv1);
                break;
            case R.id.iv2:
                addSign("sign", iv2);
                break;
            case R.id.iv3:
                addSign("sign", iv3);
                break;
            case R.id.iv4:
                addSign("sign", iv4);
                break;
            case R.id.iv5:
                addSign("sign", iv5);
                break;
            case R.id.iv6:
                addSign("sign", iv6);
                break;
            // 分享到朋友圈
            case R.id.rl_share:
                shareType = "share_pyq";
                // Does nothing until both signInfo and shareBean have loaded, or once this share
                // has already been rewarded (flag 1).
                if (signInfo == null || shareBean == null || signInfo.getShare_pyq() == 1) {
                    return;
                }
                if (isWeixinAvilible(SignedActivity.this)) {
                    // The last argument is 1 here and 0 in the friends case, and that is the only
                    // difference between the two share targets.
                    WeChatShareUtils.shareUrlToWx(shareBean.getUrl(), shareBean.getTitle(), shareBean.getContent(), shareBean.getImg(), 1);
                } else {
                    ToastUtil.showToast("请安装微信");
                }

                break;
            // 分享给好友
            case R.id.rl_friends:
                shareType = "share_friend";
                if (signInfo == null || shareBean == null || signInfo.getShare_friend() == 1) {
                    return;
                }
                if (isWeixinAvilible(SignedActivity.this)) {
                    WeChatShareUtils.shareUrlToWx(shareBean.getUrl(), shareBean.getTitle(), shareBean.getContent(), shareBean.getImg(), 0);
                } else {
                    ToastUtil.showToast("请安装微信");
                }
                break;
            // 工友圈
            case R.id.rl_mates_circle:
                intent = new Intent(SignedActivity.this, WorkerCircleActivity.class);
                // Request code 1001 is the one onActivityResult does not act on.
                startActivityForResult(intent, 1001);
                break;
            // 我要成为师傅
            case R.id.rl_goworker:
                // Mirrors case 2 of the handler: status 1 opens the work settings with request
                // code 1002, so the worker label is redrawn on return.
                if (APP.getInstance().getUser_2().getWorker_info() != null) {
                    ToastUtil.show(this, "认证已通过，接单也有机会加工分呦！");
                } else {
                    int u_authentication = APP.getInstance().getUser_2().getU_authentication();
                    switch (u_authentication) {
                        case -1: // 未认证
                            startActivity(CertificationActivity.class);
                            break;
                        case 0:
                            startActivity(CertificationActivity.class);
                            break;
                        case 1: // 已实名
                            intent = new Intent(SignedActivity.this, WorkSettingActivity.class);
                            startActivityForResult(intent, 1002);
                            break;
                        case 2: // 待审核
                            ToastUtil.show(this, "实名认证已提交,请等待审核");
                            break;
                    }
                }
                break;
            case R.id.tv_explain:
                // Opens the rules screen with a fixed a_id extra.
                intent = new Intent(SignedActivity.this, KHKXRuleActivity.class).putExtra("a_id", "114");
                startActivity(intent);
                break;
        }
    }

    /**
     * Set to true after a successful sign-in, after which addSign only shows the already-signed
     * toast; it belongs to this activity instance, so a new instance starts at false again.
     */
    private boolean SignIn = false;

    /**
     * Sends the sign-in task for today's icon; on success it refreshes the statuses and the user,
     * stops the pulse and paints the icon blue.
     */
    private void addSign(final String contentSign, final ImageView imageView) {
        if (!SignIn) {
            List<ApiName> data = new ArrayList<>();
            ApiName apiName1 = new ApiName("Index/setSignList", new AddSignBean(contentSign));
            data.add(apiName1);
            String string = JSON.toJSON(data).toString();
            OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                    .params("sign", ToolUtil.getSign(this))
                    .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(string)))
                    .execute(new DialogCallback<BaseBean>(this) {
                        @Override
                        public void onSuccess(Response<BaseBean> response) {
                            BaseBean body = response.body();
                            if (requestCodeFinish(body)) {
                                List<CallBackBean> callBack = getCallBack(body.getData());
                                LogUtils.e(callBack);
                                for (CallBackBean callBackBean : callBack) {
                                    if (callBackBean.getApiname().equals("Index/setSignList")) {
                                        CallBackBean.ResultBean result = callBackBean.getResult();
                                        LogUtils.e(callBackBean.getResult());
                                        if (callBackCode(result)) {
                                            ToastUtil.showToast(result.getMsg());
                                            LogUtils.e(result);
                                            // Set before the side effects run, so a second tap
                                            // during the dialog is already refused.
                                            SignIn = true;
                                            signSuccessDialog();
                                            // Reloads the task statuses so case 1 of the handler
                                            // shows the sign-in row as done.
                                            getSign();
                                            upDateUser(false);
                                            // Safe to call here because this path starts only from
                                            // a tap on an icon that startAnimator made clickable,
                                            // so the animators exist.
                                            stopAnimator(imageView);
                                            setImageViewColor(imageView);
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
        } else {
            ToastUtil.show(this, "今日已签到");
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Shows a one-off dialog that is not kept in a field; touching outside it closes it.
     */
    private void signSuccessDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_sign_success, null);
        final Dialog dialog = new Dialog(this, R.style.AudioDialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Runs after onCreate as well as on every return to the foreground, for example after WeChat
     * or another screen, so the task statuses are reloaded each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getSign();
    }

    /**
     * Reads the reply as a raw String and checks code 200 directly, where the other requests use
     * BaseBean and requestCodeFinish.
     */
    private void getSign() {
        List<ApiName> data = new ArrayList<>();
        ApiName apiName1 = new ApiName("Index/getSignList", "");
        data.add(apiName1);
        String string = JSON.toJSON(data).toString();
        OkGo.<String>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(string)))
                .execute(new DialogCallback<String>(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The body is parsed by hand here because this request is typed as String.
                        BaseBean body = JSON.parseObject(response.body(), BaseBean.class);
                        if (body.getCode() == 200) {
                            List<CallBackBean> callBack = getCallBack(body.getData());
                            for (CallBackBean bean : callBack) {
                                if (bean.getApiname().equals("Index/getSignList")) {
                                    CallBackBean.ResultBean result = bean.getResult();
                                    if (callBackCode(result)) {
                                        LogUtils.e(result.getData());
                                        signInfo = JSON.parseObject(result.getData(), SignInfo.class);
                                        // Queues what code 1 so the four task rows and the point
                                        // total are redrawn.
                                        mHandler.sendEmptyMessage(1);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtil.showError();
                    }
                });
    }

    /**
     * 判断微信是否安装,true已安装,false未安装
     */
    public static boolean isWeixinAvilible(Context context) {
        // Scans the installed package list for WeChat's package name and returns on the first
        // match; a null list or no match gives false.
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> pinfo = pm.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reports a task type to the server without the SignIn guard and without touching any icon;
     * every success reloads the statuses, and the "sign" type also shows the success dialog.
     */
    private void addSign1(final String type) {
        List<ApiName> data = new ArrayList<>();
        ApiName apiName1 = new ApiName("Index/setSignList", new AddSignBean(type));
        data.add(apiName1);
        String string = JSON.toJSON(data).toString();
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(string)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean body = response.body();
                        if (requestCodeFinish(body)) {
                            List<CallBackBean> callBack = getCallBack(body.getData());
                            for (CallBackBean callBackBean : callBack) {
                                if (callBackBean.getApiname().equals("Index/setSignList")) {
                                    CallBackBean.ResultBean result = callBackBean.getResult();
                                    if (callBackCode(result)) {
                                        ToastUtil.showToast(result.getMsg());
                                        if (type.equals("sign")) {
                                            signSuccessDialog();
                                            getSign();
                                        } else {
                                            getSign();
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
     * Runs in EventBus's default posting mode; only a "shareSuccess" message triggers a report,
     * and it uses the shareType from the last share tap.
     */
    @Subscribe
    public void getWxSuccess(AppMessage message) {
        if (message != null) {
            if (message.getMessage().equals("shareSuccess")) {
                addSign1(shareType);
            }
        }
    }

    /**
     * Cancels the long-running pulse and unregisters from EventBus; the isRegistered check keeps
     * unregister from running when registration never happened.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.e(requestCode + "   " + resultCode);
        // Only the 1002 result, from the work settings screen, redraws the worker label through
        // message 2.
        if (requestCode == 1001) {

        } else if (requestCode == 1002) {
            mHandler.sendEmptyMessage(2);
        }
    }
}
