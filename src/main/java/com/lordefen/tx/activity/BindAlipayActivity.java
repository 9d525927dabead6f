/*
 * Binds an Alipay name and account to the logged-in user, confirmed by an SMS code sent to the
 * user's stored mobile. The screen shows that mobile masked. The code button builds a countdown on
 * itself and posts a getSmsCode request. The commit button checks that the code, name and account
 * are non-empty, then posts user/bindAlipay. Both requests send a one-entry ApiName list to the
 * same distribute endpoint: the list is serialized to JSON, passed through RSAUtils.toURLEncoded
 * and then RC4Utils.encry_RC4_string, and signed with ToolUtil.getSign. On a successful bind the
 * cached UserBean gets the new Alipay fields and the screen closes.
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
import com.lordefen.tx.bean.BindAlipay;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.CodeBean;
import com.lordefen.tx.bean.UserBean;
import com.lordefen.tx.utils.CountDownUtils;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.ToastUtil;
import com.lordefen.tx.utils.ToolUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class BindAlipayActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rlFinish;

    private TextView tvPhone;
    /**
     * Full mobile number of the cached user, read once in onCreate and sent unmasked as the SMS
     * target.
     */
    private String u_mobile;
    private Button btCode;
    /**
     * Replaced with a new object on every tap of the code button; each one is bound to btCode.
     */
    private CountDownUtils countDown;
    private EditText name;
    private EditText Account;
    private Button btCommit;
    private EditText etCode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_alipay);
        initView();
        // A user must already be stored in APP; the number is read only here, so later changes are
        // not seen while this screen is open.
        u_mobile = APP.getInstance().getUser_2().getU_mobile();
        // only the displayed number is masked; the full number is kept for the SMS request
        String maskedMobile = u_mobile.substring(0, 3) + "****" + u_mobile.substring(7, u_mobile.length());
        tvPhone.setText(maskedMobile);
    }

    private void initView() {
        rlFinish = (RelativeLayout) findViewById(R.id.rl_finish);
        rlFinish.setOnClickListener(this);

        tvPhone = (TextView) findViewById(R.id.tv_phone);
        btCode = (Button) findViewById(R.id.bt_Code);
        btCode.setOnClickListener(this);
        name = (EditText) findViewById(R.id.name);
        Account = (EditText) findViewById(R.id.Account);
        btCommit = (Button) findViewById(R.id.bt_commit);
        btCommit.setOnClickListener(this);
        etCode = (EditText) findViewById(R.id.et_code);
    }

    private void commit() {
        List<ApiName> commitList = new ArrayList<>();
        // The posted list carries only this one named call, built from the trimmed code, name and
        // account; the reply is matched back to it by apiname below.
        commitList.add(new ApiName("user/bindAlipay", new BindAlipay(etCode.getText().toString().trim(),
                name.getText().toString().trim(), Account.getText().toString().trim())));

        String json = JSON.toJSON(commitList).toString();
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")//
                .params("sign", ToolUtil.getSign(this))//
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json)))//
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean bean = response.body();
                        // The envelope code is compared directly with 200, and then callBackCode
                        // decides whether this particular call succeeded; nothing in this method
                        // reacts when callBackCode returns false.
                        if (bean.getCode() == 200) {
                            List<CallBackBean> getCallBack = getCallBack(bean.getData());
                            // Only the entry named user/bindAlipay is handled; if the reply has no
                            // such entry, the screen stays open and this method shows no message.
                            for (CallBackBean callBackBean : getCallBack) {
                                if (callBackBean.getApiname().equals("user/bindAlipay")) {
                                    CallBackBean.ResultBean result = callBackBean.getResult();
                                    if (callBackCode(result)) {
                                        ToastUtil.showToast(result.getMsg());
                                        UserBean user = APP.getInstance().getUser_2();
                                        // Name and account are read again from the fields when the
                                        // reply arrives, then written to the cached user and
                                        // stored with putUser.
                                        user.setU_alipay_name(name.getText().toString().trim());
                                        user.setU_alipay_amount(Account.getText().toString().trim());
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
                        // OkGo reports request failures here; a generic error toast is shown and
                        // the screen stays open so the user can retry.
                        ToastUtil.showError();
                    }
                });

    }

    private void getCode(String phone) {
        List<ApiName> codeList = new ArrayList<>();
        // The purpose tag bind_alipay and the stored full mobile are what the SMS request sends.
        codeList.add(new ApiName("login/getSmsCode", new CodeBean("bind_alipay", phone)));

        String json = JSON.toJSON(codeList).toString();
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")//
                .params("sign", ToolUtil.getSign(this))//
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json)))//
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean bean = response.body();
                        // Unlike commit, which compares with 200 itself, this method checks the
                        // envelope through requestCode from BaseActivity.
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish: {
                finish();
                break;
            }
            case R.id.bt_Code: {
                // Built with 60000, 1000 and the button before getCode is called; the number is
                // not validated here because it comes from the stored user.
                countDown = new CountDownUtils(60000, 1000, btCode);
                getCode(u_mobile);
                break;
            }
            case R.id.bt_commit: {
                // The checks run in this order: code, then name, then account. The first empty
                // field stops the commit with its own toast, and none of the three is
                // format-checked.
                if (etCode.getText().toString().trim().equals("")) {
                    ToastUtil.showToast("请输入验证码");
                    return;
                }

                if (name.getText().toString().trim().equals("")) {
                    ToastUtil.showToast("请输入支付宝姓名");
                    return;
                }

                if (Account.getText().toString().trim().equals("")) {
                    ToastUtil.showToast("请输入支付宝账号");
                    return;
                }

                commit();
            }
        }
    }
}
