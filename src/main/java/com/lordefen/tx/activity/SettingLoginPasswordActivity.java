/*
 * Lets the logged-in user change the login password after SMS verification. onCreate reads the
 * mobile number from the user held by APP and shows it masked. Tapping bt_Code starts a
 * CountDownUtils on that button and asks for a "change_passwd" SMS code for the full number.
 * Tapping bt_commit validates the code and the two password entries, and then register() sends
 * them as a "user/changePasswd" call. Both requests use the same signed and encoded JSON-array
 * envelope, and the screen closes only after the server accepts the change.
 */
package com.lordefen.tx.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.lordefen.tx.APP;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.R;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.CodeBean;
import com.lordefen.tx.bean.SetLoginPassword;
import com.lordefen.tx.utils.CountDownUtils;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.ToastUtil;
import com.lordefen.tx.utils.ToolUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:设置登录密码
 */
public class SettingLoginPasswordActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rlFinish;
    private TextView tvPhone;
    private EditText etPassword1, etPassword, etCode;
    private Button btCommit, btCode;
    /**
     * Full, unmasked number; the masked form is only for display, and getCode sends this value.
     */
    private String u_mobile;
    /**
     * Stays null until bt_Code is first tapped; each tap replaces it, so onDestroy can reach only
     * the most recent instance.
     */
    private CountDownUtils countDown;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_login_password);
        // Must run before tvPhone is used below, since the view references are looked up there.
        initView();
        u_mobile = APP.getInstance().getUser_2().getU_mobile();
        // Keeps the first three characters and everything from index 7 on, and puts four asterisks
        // in place of indexes 3 to 6, so "12345678901" becomes "123****8901". The number needs at
        // least 7 characters, or substring throws StringIndexOutOfBoundsException.
        String phone = u_mobile.substring(0, 3) + "****" + u_mobile.substring(7, u_mobile.length());
        tvPhone.setText(phone);
    }

    private void initView() {
        rlFinish = findViewById(R.id.rl_finish);
        rlFinish.setOnClickListener(this);
        tvPhone = findViewById(R.id.tv_phone);
        btCode = findViewById(R.id.bt_Code);
        btCode.setOnClickListener(this);
        etCode = findViewById(R.id.et_code);
        etPassword = findViewById(R.id.et_password);
        etPassword1 = findViewById(R.id.et_password1);
        btCommit = findViewById(R.id.bt_commit);
        btCommit.setOnClickListener(this);
    }

    /**
     * 修改登录密码
     */
    private void register() {
        // Disabled for the duration of the request; onSuccess and onError both re-enable it.
        btCommit.setClickable(false);
        List<ApiName> apiNameBandList = new ArrayList<>();
        // SetLoginPassword receives the SMS code, the new password and its confirmation, trimmed
        // exactly as onClick validated them.
        apiNameBandList.add(new ApiName("user/changePasswd",
                new SetLoginPassword(etCode.getText().toString().trim(), etPassword.getText().toString().trim(),
                        etPassword1.getText().toString().trim())));
        String param = JSON.toJSON(apiNameBandList).toString();
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(param)))
                .execute(new DialogCallback<BaseBean>(SettingLoginPasswordActivity.this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        final BaseBean bean = response.body();
                        // Re-enabled before the code check, so a rejected request still leaves the
                        // button usable.
                        btCommit.setClickable(true);
                        if (bean.getCode() == 200) {
                            List<CallBackBean> list = getCallBack(bean.getData());
                            for (CallBackBean callBackBean : list) {
                                // Only the "user/changePasswd" entry is acted on; when
                                // callBackCode accepts it, the server message is shown and the
                                // screen finishes.
                                if (callBackBean.getApiname().equals("user/changePasswd")) {
                                    CallBackBean.ResultBean resultBean = callBackBean.getResult();
                                    if (callBackCode(resultBean)) {
                                        ToastUtil.showToast(resultBean.getMsg());
                                        finish();
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        super.onError(response);
                        btCommit.setClickable(true);
                        ToastUtil.showError();
                    }
                });
    }

    /**
     * 获取短信验证码
     */
    private void getCode(String mobile) {
        List<ApiName> apiNameBandList = new ArrayList<>();
        // CodeBean pairs the purpose tag "change_passwd" with the number, so the code is requested
        // for this action only; the payment screen sends "set_pay_passwd" instead.
        apiNameBandList.add(new ApiName("login/getSmsCode", new CodeBean("change_passwd", mobile)));
        String param = JSON.toJSON(apiNameBandList).toString();
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(param)))
                .execute(new DialogCallback<BaseBean>(SettingLoginPasswordActivity.this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        final BaseBean bean = response.body();
                        // The outer check here is requestCode(bean) rather than register()'s
                        // direct comparison with 200; on acceptance only a toast appears and the
                        // screen stays open for the user to type the code.
                        if (requestCode(bean)) {
                            List<CallBackBean> list = getCallBack(bean.getData());
                            for (CallBackBean callBackBean : list) {
                                if (callBackBean.getApiname().equals("login/getSmsCode")) {
                                    CallBackBean.ResultBean resultBean = callBackBean.getResult();
                                    if (callBackCode(resultBean)) {
                                        ToastUtil.showToast(resultBean.getMsg());
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        // No button state is restored here because getCode never disables
                        // anything.
                        super.onError(response);
                        ToastUtil.showError();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a screen closed without bt_Code ever being tapped.
        if (countDown != null) {
            countDown.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:  //返回
                finish();
                break;
            case R.id.bt_Code:  //获取验证码
                // A new countdown is built with 60000L, 1000L and the button on every tap, before
                // the SMS request goes out, so it does not depend on whether that request
                // succeeds.
                countDown = new CountDownUtils(60000L, 1000L, btCode);
                getCode(u_mobile);
                break;
            case R.id.bt_commit:  //完成
                // Validation stops at the first failure, in this order: non-empty code, non-empty
                // password, non-empty confirmation, then trimmed password and confirmation equal.
                if (etCode.getText().toString().trim().equals("")) {
                    ToastUtil.showToast("请输入验证码");
                    return;
                }
                if (etPassword.getText().toString().trim().equals("")) {
                    ToastUtil.showToast("请输入密码");
                    return;
                }
                if (etPassword1.getText().toString().trim().equals("")) {
                    ToastUtil.showToast("请输入密码");
                    return;
                }
                if (!etPassword1.getText().toString().trim().equals(etPassword.getText().toString().trim())) {
                    ToastUtil.showToast("您输入的两次密码不一致");
                    return;
                }
                register();
                break;
            default:
                break;
        }
    }
}
