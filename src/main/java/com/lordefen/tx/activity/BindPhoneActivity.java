/*
 * Binds a mobile number to the current account through user/bindMobileWechat, confirmed by an SMS
 * code sent to that number. The code button validates the typed number and requests a code with
 * purpose bind_mobile_wechat. The commit button validates the number and the code, disables itself
 * and posts the bind; success and error both re-enable it. Requests are built as a one-entry
 * ApiName list: serialized to JSON, passed through RSAUtils.toURLEncoded and
 * RC4Utils.encry_RC4_string, and signed with ToolUtil.getSign. Leaving by back or the close button
 * clears the stored user and closes LoginActivity and MainActivity. The screen also records the
 * smallest soft keyboard height seen into SPUtils.
 */
package com.lordefen.tx.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.lordefen.tx.APP;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.R;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.BindPhoneWeChat;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.CodeBean;
import com.lordefen.tx.bean.UserBean;
import com.lordefen.tx.utils.AlibabaPushUtils;
import com.lordefen.tx.utils.CountDownUtils;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.RegularUtils;
import com.lordefen.tx.utils.SPUtils;
import com.lordefen.tx.utils.SoftKeyBoardListener;
import com.lordefen.tx.utils.ToastUtil;
import com.lordefen.tx.utils.ToolUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rlFinish;
    private EditText etPhone;
    private EditText etCode;
    private Button btCode;
    private Button btCommit;
    /**
     * Replaced with a new object each time a valid number is submitted for a code; each one is
     * bound to btCode.
     */
    private CountDownUtils countDown;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        initView();

        // Stores the keyboard height under the key soft_input_height, where -1 means nothing has
        // been stored yet.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            //键盘显示
            @Override
            public void keyBoardShow(int height) {
                // Keeps the minimum height seen: the first show always writes; with 800 stored, a
                // 700 show writes 700, while a 900 show leaves 800 in place.
                int sp = (int) SPUtils.get("soft_input_height", -1);
                if (sp == -1) {
                    SPUtils.put("soft_input_height", height);
                } else if (sp != -1 && height < sp) {
                    SPUtils.put("soft_input_height", height);
                }
            }

            //键盘隐藏
            @Override
            public void keyBoardHide(int height) {
            }
        });
    }

    private void initView() {
        rlFinish = (RelativeLayout) findViewById(R.id.rl_finish);
        rlFinish.setOnClickListener(this);

        etPhone = (EditText) findViewById(R.id.et_phone);
        btCode = (Button) findViewById(R.id.bt_Code);
        btCode.setOnClickListener(this);
        etCode = (EditText) findViewById(R.id.et_code);
        btCommit = (Button) findViewById(R.id.bt_commit);
        btCommit.setOnClickListener(this);
    }

    private void commit() {
        List<ApiName> commitList = new ArrayList<>();
        // Phone and code are read again here rather than taken from the getCode call, so the
        // number in the field at commit time is the one bound.
        commitList.add(new ApiName("user/bindMobileWechat", new BindPhoneWeChat(etPhone.getText().toString().trim(), etCode.getText().toString().trim())));

        String json = JSON.toJSON(commitList).toString();
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")//
                .params("sign", ToolUtil.getSign(this))//
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json)))//
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        // Re-enabled before any result check, so every successful reply, including
                        // a rejected bind, lets the user submit again.
                        btCommit.setClickable(true);
                        BaseBean bean = response.body();
                        // The envelope must be 200, and then callBackCode decides whether the bind
                        // call itself succeeded; otherwise the screen stays open with no message
                        // from this method.
                        if (bean.getCode() == 200) {
                            List<CallBackBean> getCallBack = getCallBack(bean.getData());
                            for (CallBackBean callBackBean : getCallBack) {
                                if (callBackBean.getApiname().equals("user/bindMobileWechat")) {
                                    CallBackBean.ResultBean result = callBackBean.getResult();
                                    if (callBackCode(result)) {
                                        ToastUtil.showToast(result.getMsg());
                                        UserBean user = APP.getInstance().getUser_2();
                                        // The new number replaces the cached user's mobile and is
                                        // saved with putUser; finish() here bypasses
                                        // onBackPressed, so its logout sequence does not run.
                                        user.setU_mobile(etPhone.getText().toString().trim());
                                        APP.getInstance().putUser(user);
                                        finish();
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        super.onError(response);
                        // The error path also restores the button, pairing with
                        // setClickable(false) in onClick.
                        btCommit.setClickable(true);
                        ToastUtil.showError();
                    }
                });

    }

    private void getCode(String phone) {
        List<ApiName> codeList = new ArrayList<>();
        // The purpose tag bind_mobile_wechat and the typed number are what the SMS request sends.
        codeList.add(new ApiName("login/getSmsCode", new CodeBean("bind_mobile_wechat", phone)));

        String json = JSON.toJSON(codeList).toString();
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")//
                .params("sign", ToolUtil.getSign(this))//
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json)))//
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean bean = response.body();
                        if (requestCode(bean)) {
                            List<CallBackBean> getCallBack = getCallBack(bean.getData());
                            for (CallBackBean callBackBean : getCallBack) {
                                if (callBackBean.getApiname().equals("login/getSmsCode")) {
                                    CallBackBean.ResultBean result = callBackBean.getResult();
                                    if (callBackCode(result)) {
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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Backing out logs the session out: upBindAccount runs, then the user is removed from APP
        // and replaced with null.
        AlibabaPushUtils.upBindAccount();
        APP.getInstance().removeUser();
        APP.getInstance().putUser(null);
        // LoginActivity is closed only when APP.getDestoryActivity returns false for it, while
        // MainActivity is closed in every case; the rl_finish branch repeats this sequence, so any
        // change must be made in both places.
        if (!APP.getDestoryActivity("LoginActivity")) {
            APP.destoryActivity("LoginActivity");
        }
        APP.destoryActivity("MainActivity");
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish: {
                // The close button runs the same logout sequence as onBackPressed, not a plain
                // finish.
                AlibabaPushUtils.upBindAccount();
                APP.getInstance().removeUser();
                APP.getInstance().putUser(null);
                if (!APP.getDestoryActivity("LoginActivity")) {
                    APP.destoryActivity("LoginActivity");
                }
                APP.destoryActivity("MainActivity");
                finish();
                break;
            }
            case R.id.bt_Code: {
                // An empty field is rejected before the format check, so each case shows its own
                // message.
                if (etPhone.getText().toString().trim().equals("")) {
                    ToastUtil.showToast("请输入新手机号");
                    return;
                }
                if (!RegularUtils.isMobileExact(etPhone.getText().toString().trim())) {
                    ToastUtil.showPhoneError();
                    return;
                }
                // The countdown is created only after both checks pass, so a rejected number
                // leaves the button without a new countdown.
                countDown = new CountDownUtils(60000, 1000, btCode);
                getCode(etPhone.getText().toString().trim());
                break;
            }
            case R.id.bt_commit: {
                // Commit repeats the phone checks because the field may have changed after a code
                // was requested; it then checks that the code is not empty.
                if (etPhone.getText().toString().trim().equals("")) {
                    ToastUtil.showToast("请输入手机号");
                    return;
                }
                if (!RegularUtils.isMobileExact(etPhone.getText().toString().trim())) {
                    ToastUtil.showPhoneError();
                    return;
                }
                if (etCode.getText().toString().trim().equals("")) {
                    ToastUtil.showToast("请输入号验证码");
                    return;
                }

                // Disabled before posting so repeated taps cannot queue duplicate bind requests;
                // onSuccess and onError both re-enable it.
                btCommit.setClickable(false);
                commit();
            }
        }
    }
}
