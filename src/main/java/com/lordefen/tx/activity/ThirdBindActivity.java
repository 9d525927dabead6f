/*
 * Shows and changes the WeChat and Alipay bindings of the cached user returned by
 * APP.getInstance().getUser_2(). onResume recomputes both rows each time the screen comes back.
 * When WeChat counts as bound, it also posts "user/nocacheuserinfo" to load the WeChat nickname
 * and avatar. Tapping a bound row opens a confirm dialog (diaLogBind) whose confirm button calls
 * unWeChat or unAlipay; on success these clear the matching fields, store the user with putUser,
 * reset the label and dismiss the dialog held in alertDialog. Tapping an unbound row starts a
 * WeChat auth request or opens BindAlipayActivity instead.
 */
package com.lordefen.tx.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.apkfuns.logutils.LogUtils;
import com.bumptech.glide.Glide;
import com.lordefen.tx.APP;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.R;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.U_Wechat_Info;
import com.lordefen.tx.bean.UserBean;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.ToastUtil;
import com.lordefen.tx.utils.ToolUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：第三方绑定
 */
public class ThirdBindActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rlFinish;
    private TextView tvWeChat,tvAlipay,tv_wx_name;
    private LinearLayout rlWeChat;
    private RelativeLayout rlAlipay;
    private CircleImageView cim_wx_head;
    /**
     * Holds the dialog most recently built by diaLogBind. The unbind callbacks dismiss it, so they
     * rely on diaLogBind having run before them.
     */
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_bind);
        initView();
    }

    private void initView() {
        rlFinish= (RelativeLayout) findViewById(R.id.rl_finish);
        rlFinish.setOnClickListener(this);
        tvWeChat= (TextView) findViewById(R.id.tv_weChat);
        rlWeChat= (LinearLayout) findViewById(R.id.rl_WeChat);
        rlWeChat.setOnClickListener(this);
        tvAlipay= (TextView) findViewById(R.id.tv_alipay);
        rlAlipay = (RelativeLayout) findViewById(R.id.rl_Alipay);
        rlAlipay.setOnClickListener(this);
        cim_wx_head = (CircleImageView) findViewById(R.id.cim_wx_head);
        tv_wx_name = (TextView) findViewById(R.id.tv_wx_name);
    }

    @Override
    protected void onResume() {
        // The state is read in onResume rather than onCreate, so it is recomputed whenever the
        // activity returns to the foreground, for example after BindAlipayActivity closes.
        super.onResume();
        // When stringIsNull returns true for the openid, the row is labelled as bound. onClick
        // uses the same test to choose between unbinding and binding, so the two must stay
        // consistent.
        if (this.stringIsNull(APP.getInstance().getUser_2().getU_wechat_openid())){
            tvWeChat.setText("已绑定");

            //查询微信绑定信息
            List<ApiName> list = new ArrayList<>();
            // Null params: this request carries only the API name.
            ApiName api_1 = new ApiName("user/nocacheuserinfo", null);
            list.add(api_1);

            String param = JSON.toJSON(list).toString();
            OkGo.<BaseBean>post("https://service.example/Bus/distribute")
                    .params("sign",ToolUtil.getSign(this))
                    .params("param",RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(param)))
                    .execute(new DialogCallback<BaseBean>(this) {
                        @Override
                        public void onSuccess(Response<BaseBean> response) {
                            BaseBean body = response.body();
                            if (requestCode(body)) {
                                List<CallBackBean> callBackList = getCallBack(body.getData());
                                for (CallBackBean callBackBean : callBackList) {
                                    String apiName = callBackBean.getApiname();
                                    if (apiName.equals("user/nocacheuserinfo")) {
                                        CallBackBean.ResultBean result = callBackBean.getResult();
                                        if (callBackCode(result)) {
                                            LogUtils.e(result.getData());
                                            String data = result.getData();
                                            // The result data is a JSON object whose
                                            // "u_wechat_info" field is itself a JSON string, so it
                                            // is parsed a second time into U_Wechat_Info. A
                                            // missing field yields a null bean, which the check
                                            // below skips.
                                            JSONObject jsonObject = JSONObject.parseObject(data);
                                            String u_wechat_info = jsonObject.getString("u_wechat_info");
                                            U_Wechat_Info u_wechat_info1 = JSONObject.parseObject(u_wechat_info, U_Wechat_Info.class);
                                            if(u_wechat_info1 != null){
                                                // Avatar and nickname are applied independently, so
                                                // partial info leaves the layout default in place
                                                // for whichever one is missing.
                                                if(u_wechat_info1.getHeadimgurl() != null){
                                                    Glide.with(ThirdBindActivity.this).load(u_wechat_info1.getHeadimgurl()).into(cim_wx_head);
                                                }
                                                if(u_wechat_info1.getNickname() != null){
                                                    tv_wx_name.setText(u_wechat_info1.getNickname());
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
                            LogUtils.e(response.message());
                        }
                    });

        }else {
            tvWeChat.setText("未绑定");
        }
        if (this.stringIsNull(APP.getInstance().getUser_2().getU_alipay_amount())){
            // For a bound account the Alipay name is appended to the label text.
            tvAlipay.setText("已绑定"+APP.getInstance().getUser_2().getU_alipay_name());
        }else {
            tvAlipay.setText("未绑定");
        }
    }

    /**
     * 微信登录
     */
    private void logInWechat(){
        // Without the WeChat app installed, the method stops with a toast. Otherwise it only sends
        // the SendAuth request with a user-info scope and a state value; the reply is not handled
        // in this class, and onResume re-reads the cached user when the activity returns.
        if (!APP.wxApi.isWXAppInstalled()) {
            ToastUtil.show(this, "请安装微信");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        APP.wxApi.sendReq(req);
    }

    /**
     * type is both the text shown in the title and the selector for the action: exactly "支付宝"
     * calls unAlipay, and any other value calls unWeChat. Each call builds a new dialog and
     * overwrites alertDialog.
     */
    private void diaLogBind(final String type) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View v = getLayoutInflater().inflate(R.layout.dialog_untying, null);

        TextView tvTitle1=v.findViewById(R.id.title);
        tvTitle1.setText("您确定解绑"+type+"吗?");

        TextView tvMessage = v.findViewById(R.id.message);
        Button btDismiss = v.findViewById(R.id.bt_dismiss);
        Button btUp = v.findViewById(R.id.bt_up);
        btDismiss.setOnClickListener(new View.OnClickListener() {//取消
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

            }
        });
        btUp.setOnClickListener(new View.OnClickListener() {//确认
            @Override
            public void onClick(View v) {//解绑接口
                if (type.equals("支付宝")){
                    unAlipay();
                }else {
                    unWeChat();
                }

            }
        });
        builder.setView(v);
        alertDialog=builder.create();
        alertDialog.show();
    }

    /**
     * 微信解绑
     */
    private void unWeChat(){
        List<ApiName> list = new ArrayList<>();
        // An empty string is passed as params here, where the lookup in onResume passes null.
        ApiName api_1 = new ApiName("user/unBindWechat", "");
        list.add(api_1);

        String param = JSON.toJSON(list).toString();

        OkGo.<BaseBean>post("https://service.example/Bus/distribute")
                .params("sign",ToolUtil.getSign(this))
                .params("param",RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(param)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean body = response.body();

                        // Unlike the lookup, this handler tests body.getCode() == 200 directly
                        // instead of calling requestCode. The matching result must still pass
                        // callBackCode.
                        if (body.getCode() == 200) {
                            List<CallBackBean> callBackList = getCallBack(body.getData());
                            for (CallBackBean callBackBean : callBackList) {
                                String apiName = callBackBean.getApiname();

                                if (apiName.equals("user/unBindWechat")) {
                                    CallBackBean.ResultBean result = callBackBean.getResult();
                                    if (callBackCode(result)) {
                                        ToastUtil.showToast(result.getMsg());
                                        UserBean user = APP.getInstance().getUser_2();
                                        // The openid is set to "" and the user is stored with
                                        // putUser, so later reads in onResume and onClick see the
                                        // cleared value.
                                        user.setU_wechat_openid("");
                                        APP.getInstance().putUser(user);
                                        tvWeChat.setText("未绑定");
                                        alertDialog.dismiss();
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        super.onError(response);
                        // On error only a toast appears; the confirm dialog stays open and the
                        // cached user is unchanged.
                        ToastUtil.showError();
                    }
                });




    }

    /**
     * 支付宝解绑
     */
    private void unAlipay(){
        List<ApiName> list = new ArrayList<>();
        ApiName api_1 = new ApiName("user/unBindAlipay", "");
        list.add(api_1);

        String param = JSON.toJSON(list).toString();

        OkGo.<BaseBean>post("https://service.example/Bus/distribute")
                .params("sign",ToolUtil.getSign(this))
                .params("param",RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(param)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean body = response.body();

                        if (body.getCode() == 200) {
                            List<CallBackBean> callBackList = getCallBack(body.getData());
                            for (CallBackBean callBackBean : callBackList) {
                                String apiName = callBackBean.getApiname();

                                if (apiName.equals("user/unBindAlipay")) {
                                    CallBackBean.ResultBean result = callBackBean.getResult();
                                    if (callBackCode(result)) {
                                        ToastUtil.showToast(result.getMsg());
                                        UserBean user = APP.getInstance().getUser_2();
                                        // Both the name and the amount are cleared. The amount is
                                        // the field that onResume and onClick test for the bound
                                        // state.
                                        user.setU_alipay_name("");
                                        user.setU_alipay_amount("");
                                        APP.getInstance().putUser(user);
                                        tvAlipay.setText("未绑定");
                                        alertDialog.dismiss();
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

    @Override
    public void onClick(View v) {
        // Handles the back button and both rows. Each row uses the same stringIsNull test as
        // onResume to pick the unbind dialog or the bind flow.
        switch (v.getId()){
            case R.id.rl_finish:
                finish();
                break;
            case R.id.rl_WeChat:
                if (stringIsNull(APP.getInstance().getUser_2().getU_wechat_openid())){
                    diaLogBind("微信");
                }else {
                    logInWechat();
                }
                break;
            case R.id.rl_Alipay:
                if (stringIsNull(APP.getInstance().getUser_2().getU_alipay_amount())){
                    diaLogBind("支付宝");
                }else {
                    // Opens the Alipay binding screen; onResume refreshes the label when this
                    // activity comes back to the foreground.
                    startActivity(BindAlipayActivity.class);
                }
                break;
        }
    }
}
