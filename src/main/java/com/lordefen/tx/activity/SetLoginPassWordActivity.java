/*
 * Lets the user set a password for a phone number passed in the launching Intent under the extra
 * "phone", which is shown in et_phone. onClick handles every tap: rl_finish and tv_set close the
 * screen, and rl_see toggles masking on both password fields together. bt_commit checks the two
 * password entries before register() sends them, with et_invitation, as one "login/regPass" call.
 * The commit button is disabled while that request runs and re-enabled in either callback. The
 * screen closes only when the server's result for that call passes callBackCode.
 */
package com.lordefen.tx.activity;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.R;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.RessPassword;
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
public class SetLoginPassWordActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_finish;
    private TextView et_phone, tv_set;
    private EditText et_password1, et_password, et_invitation;
    private Button bt_commit;
    private String phone;
    private RelativeLayout rl_see;
    private ImageView iv_see;
    /**
     * Tracks whether both password fields currently show plain text; it starts false, so the first
     * rl_see tap switches them to visible.
     */
    private boolean isPassVisib = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setloginpassword);
        // Read before initView so that initView can display it; RessPassword later receives this
        // stored value, not whatever text et_phone holds.
        phone = getIntent().getStringExtra("phone");
        initView();
    }

    private void initView() {
        rl_finish = findViewById(R.id.rl_finish);
        rl_finish.setOnClickListener(this);
        et_phone = findViewById(R.id.et_phone);
        et_password = findViewById(R.id.et_password);
        et_invitation = findViewById(R.id.et_invitation);
        et_password1 = findViewById(R.id.et_password1);
        bt_commit = findViewById(R.id.bt_commit);
        bt_commit.setOnClickListener(this);
        tv_set = findViewById(R.id.tv_set);
        tv_set.setOnClickListener(this);
        rl_see = findViewById(R.id.rl_see);
        rl_see.setOnClickListener(this);
        iv_see = findViewById(R.id.iv_see);
        et_phone.setText(phone);
    }

    /**
     * 注册
     */
    private void register() {
        // Disabled first so a second tap cannot send a duplicate registration while this one is
        // pending; onSuccess and onError both turn it back on.
        bt_commit.setClickable(false);
        // The request body is a JSON array of ApiName entries, here just one, pairing the endpoint
        // name with its argument object; replies come back as a list matched by that same name.
        List<ApiName> apiNameBandList = new ArrayList<>();
        apiNameBandList.add(new ApiName("login/regPass",
                new RessPassword(phone, et_password.getText().toString().trim(),
                        et_password1.getText().toString().trim(), et_invitation.getText().toString().trim())));
        String param = JSON.toJSON(apiNameBandList).toString();
        // The JSON goes through RSAUtils.toURLEncoded and then RC4Utils.encry_RC4_string and is
        // sent as "param", next to a "sign" value from ToolUtil.getSign; every request on these
        // screens uses this same envelope and endpoint.
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(param)))
                .execute(new DialogCallback<BaseBean>(SetLoginPassWordActivity.this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        final BaseBean bean = response.body();
                        // Re-enabled before the code check, so the user can try again even when
                        // the server answers with a code other than 200.
                        bt_commit.setClickable(true);
                        if (bean.getCode() == 200) {
                            List<CallBackBean> list = getCallBack(bean.getData());
                            for (CallBackBean callBackBean : list) {
                                // Only the reply entry named "login/regPass" is acted on and any
                                // others are skipped; when callBackCode accepts its result, the
                                // server's message is shown and the screen finishes.
                                if (callBackBean.getApiname().equals("login/regPass")) {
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
                        bt_commit.setClickable(true);
                        ToastUtil.showError();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:  //返回
                finish();
                break;
            case R.id.rl_see:  //是否显示密码
                // Each branch flips the flag, swaps the eye icon and applies the same
                // transformation to both fields, so the two entries are always masked or shown
                // together.
                if (isPassVisib) {
                    isPassVisib = false;
                    iv_see.setBackgroundResource(R.mipmap.pass_gone);
                    et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    // Puts the cursor back at the end of the text after the transformation
                    // changes, so typing continues after the last character.
                    et_password.setSelection(et_password.getText().length());
                    et_password1.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    et_password1.setSelection(et_password1.getText().length());
                } else {
                    isPassVisib = true;
                    iv_see.setBackgroundResource(R.mipmap.pass_visible);
                    // HideReturnsTransformationMethod shows the typed characters, replacing the
                    // dots that PasswordTransformationMethod draws in the other branch.
                    et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    et_password.setSelection(et_password.getText().length());
                    et_password1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    et_password1.setSelection(et_password1.getText().length());
                }
                break;
            case R.id.bt_commit:  //完成
                // Checks run in order and stop at the first failure: both fields must be non-empty
                // after trimming, and then the trimmed values must match, so "abc " and "abc" pass
                // as equal. The invitation field is never checked and may be empty.
                if (et_password.getText().toString().trim().equals("")) {
                    ToastUtil.showToast("请输入密码");
                    return;
                }
                if (et_password1.getText().toString().trim().equals("")) {
                    ToastUtil.showToast("请输入密码");
                    return;
                }
                if (!et_password1.getText().toString().trim().equals(et_password.getText().toString().trim())) {
                    ToastUtil.showToast("您输入的两次密码不一致");
                    return;
                }
                register();
                break;
            case R.id.tv_set:  //登录
                finish();
                break;
            default:
                break;
        }
    }
}
