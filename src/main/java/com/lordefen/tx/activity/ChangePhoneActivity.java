/*
 * Lets a signed-in user move their account to a new mobile number in two stages. On creation, a
 * non-cancelable dialog shows the stored number with its middle digits masked, requests an SMS
 * code for it (scene "bind_mobile") and checks the typed code through "login/checkSmsCode". Only a
 * passing check dismisses the dialog and uncovers the form beneath. The form then requests a code
 * for the new number (scene "bind_mobile_new") and submits the number and code through
 * "user/bindMobile". After that, the cached user gets the new mobile and the activity closes.
 * Every request posts one named call to the same dispatch endpoint and picks its own result back
 * out by that name.
 */
package com.lordefen.tx.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.lordefen.tx.APP;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.R;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.ChangeMobile;
import com.lordefen.tx.bean.CheckSms;
import com.lordefen.tx.bean.CodeBean;
import com.lordefen.tx.bean.UserBean;
import com.lordefen.tx.utils.CountDownUtils;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.RegularUtils;
import com.lordefen.tx.utils.ToastUtil;
import com.lordefen.tx.utils.ToolUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class ChangePhoneActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rlFinish;//返回
    private EditText etPhone;
    private Button btCode;
    private EditText etCode;
    private Button btCommit;//确认提交
    /**
     * Verification dialog built in showDialog. The cancel icon and a passing oldIsCode dismiss it,
     * so it must be assigned before either can fire.
     */
    private AlertDialog dialog;
    /**
     * Shared by the dialog's code button and the form's code button. Each press replaces it, and
     * onDestroy cancels only the instance held last.
     */
    private CountDownUtils countDown;//倒计时对象

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);
        initView();
        // Called right after initView, so the change form is already laid out but stays covered
        // until the old number is verified.
        showDialog();
    }

    private void initView() {
        rlFinish = findViewById(R.id.rl_finish);
        rlFinish.setOnClickListener(this);
        etPhone = findViewById(R.id.et_phone);
        btCode = findViewById(R.id.bt_Code);
        btCode.setOnClickListener(this);
        etCode = findViewById(R.id.et_code);
        btCommit = findViewById(R.id.bt_commit);
        btCommit.setOnClickListener(this);
    }


    //手机号修改
    private void commit() {

        // The request body is a list holding one ApiName (the called api name plus its payload),
        // which fastjson serializes into a JSON array. The same name is matched against the
        // returned results below.
        List<ApiName> params = new ArrayList<>();
        params.add(new ApiName("user/bindMobile", new ChangeMobile(etPhone.getText().toString().trim(), etCode.getText().toString().trim())));
        String jsonStr = JSON.toJSON(params).toString();
        // The JSON is URL-encoded by RSAUtils.toURLEncoded and then passed through
        // RC4Utils.encry_RC4_string before going out as "param", with "sign" from
        // ToolUtil.getSign. The other three requests build their bodies the same way.
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(ChangePhoneActivity.this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(jsonStr)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean baseBean = response.body();

                        // Here the envelope is accepted only on code 200, whereas the code-request
                        // methods defer to requestCode. A non-200 body produces no message from
                        // this callback.
                        if (baseBean.getCode() == 200) {
                            String json = baseBean.getData();
                            List<CallBackBean> CallBack = getCallBack(json);

                            // The data may carry results for several api names, so only the
                            // "user/bindMobile" entry is acted on. When callBackCode rejects it,
                            // nothing is stored and the activity stays open.
                            for (CallBackBean backBean : CallBack
                            ) {
                                if (backBean.getApiname().equals("user/bindMobile")) {
                                    CallBackBean.ResultBean callBackResult = backBean.getResult();
                                    if (callBackCode(callBackResult)) {
                                        ToastUtil.showToast(callBackResult.getMsg());
                                        // The number is read from etPhone again here, at response
                                        // time, and written into the cached user through putUser
                                        // before finish(), so later screens see the new mobile.
                                        UserBean user = APP.getInstance().getUser_2();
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
                        // Network or parse failures show the generic error toast after
                        // DialogCallback's own onError has run.
                        ToastUtil.showError();
                    }
                });
    }


    //获取新手机号验证码
    private void getNewCode(String mobile) {

        List<ApiName> params = new ArrayList<>();
        // Scene "bind_mobile_new" targets the number typed in the form, unlike getOldCode, which
        // sends "bind_mobile" with the stored number.
        params.add(new ApiName("login/getSmsCode", new CodeBean("bind_mobile_new", mobile)));
        String jsonStr = JSON.toJSON(params).toString();

        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(ChangePhoneActivity.this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(jsonStr)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean baseBean = response.body();
                        if (requestCode(baseBean)) {
                            String json = baseBean.getData();
                            List<CallBackBean> CallBack = getCallBack(json);

                            for (CallBackBean backBean : CallBack
                            ) {
                                if (backBean.getApiname().equals("login/getSmsCode")) {
                                    CallBackBean.ResultBean callBackResult = backBean.getResult();
                                    // Success only shows the server's message. The code itself is
                                    // typed by the user and sent later by commit.
                                    if (callBackCode(callBackResult)) {
                                        ToastUtil.showToast(callBackResult.getMsg());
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
     * Used by the back row and the dialog's cancel icon; it does nothing but finish the activity.
     */
    private void close() {
        finish();
    }


    //修改手机号跳转弹窗
    private void showDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_change_phone, null);
        Button code = view.findViewById(R.id.bt_Code);
        EditText etDialogCode = view.findViewById(R.id.et_code);
        Button btOk = view.findViewById(R.id.bt_ok);
        TextView tvPhone = view.findViewById(R.id.tv_phone);
        ImageView ivCancel = view.findViewById(R.id.iv_cancle);
        // Taken from the cached user. It is final so the click listener below can pass it to
        // getOldCode.
        final String u_mobile = APP.getInstance().getUser_2().getU_mobile();
        // 隐藏原手机号中间四位
        String trim = u_mobile.substring(0, 3) + "****" + u_mobile.substring(7, u_mobile.length());
        tvPhone.setText(trim);
        // 设置监听
        code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built with 1000 * 60 = 60000 and 1000, bound to this dialog button rather than
                // the form's btCode.
                countDown = new CountDownUtils(1000 * 60, 1000, code);
                getOldCode(u_mobile);
            }
        });
        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field gives the prompt toast and sends nothing; otherwise the trimmed
                // text goes to oldIsCode for checking.
                if (!etDialogCode.getText().toString().equals("")) {
                    oldIsCode(etDialogCode.getText().toString().trim());

                } else {
                    ToastUtil.showToast("请输入原手机验证码");
                }

            }
        });
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog and then the whole activity, so backing out of verification
                // also abandons the number change.
                dialog.dismiss();
                close();
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        //设置不能通过点击外面或者返回键来关闭该Dialog
        builder.setCancelable(false);

        //键盘事件
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Because the dialog is not cancelable, this listener decides what the back key
                // does. It dismisses the dialog, finishes the activity and returns true so the key
                // is consumed.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    finish();
                    return true;
                }
                return false;
            }
        });

        builder.setView(view);
        builder.create();
        // show() builds and displays a dialog from the builder. The instance it returns is the one
        // later dismissed; the result of create() above is not kept.
        dialog = builder.show();
    }

    //检测原手机号验证码
    private void oldIsCode(String code) {
        List<ApiName> params = new ArrayList<>();
        // Uses the same "bind_mobile" scene as getOldCode, so the server checks this code against
        // the one sent to the stored number.
        params.add(new ApiName("login/checkSmsCode", new CheckSms("bind_mobile", code)));
        String jsonStr = JSON.toJSON(params).toString();

        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(ChangePhoneActivity.this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(jsonStr)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean baseBean = response.body();

                        if (baseBean.getCode() == 200) {
                            String json = baseBean.getData();
                            List<CallBackBean> CallBack = getCallBack(json);

                            for (CallBackBean backBean : CallBack
                            ) {
                                if (backBean.getApiname().equals("login/checkSmsCode")) {
                                    CallBackBean.ResultBean callBackResult = backBean.getResult();
                                    if (callBackCode(callBackResult)) {
                                        // The only success action is dismissing the dialog, which
                                        // uncovers the new-number form. On failure the dialog
                                        // stays up for another try.
                                        dialog.dismiss();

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

    //获取原手机号验证码
    private void getOldCode(String mobile) {

        List<ApiName> params = new ArrayList<>();
        // Sends the stored mobile with scene "bind_mobile"; this is the code that oldIsCode later
        // checks.
        params.add(new ApiName("login/getSmsCode", new CodeBean("bind_mobile", mobile)));
        String jsonStr = JSON.toJSON(params).toString();

        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(ChangePhoneActivity.this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(jsonStr)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean baseBean = response.body();
                        if (requestCode(baseBean)) {
                            String json = baseBean.getData();
                            List<CallBackBean> CallBack = getCallBack(json);

                            for (CallBackBean backBean : CallBack
                            ) {
                                if (backBean.getApiname().equals("login/getSmsCode")) {
                                    CallBackBean.ResultBean callBackResult = backBean.getResult();
                                    if (callBackCode(callBackResult)) {
                                        ToastUtil.showToast(callBackResult.getMsg());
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
    protected void onDestroy() {
        super.onDestroy();
        // The field stays null until a code button is pressed, so the check keeps onDestroy from
        // failing when the user leaves without requesting a code.
        if (countDown != null) {
            countDown.cancel();//销毁倒计时对象
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:
                close();
                break;
            case R.id.bt_Code:
                // A code is requested only when the trimmed number is non-empty and
                // RegularUtils.isMobileExact accepts it. Otherwise a toast names the check that
                // failed.
                if (!etPhone.getText().toString().trim().equals("")) {
                    if (RegularUtils.isMobileExact(etPhone.getText().toString().trim())) {
                        // Any countdown running on btCode is cancelled before a new one is
                        // created, so repeated taps do not leave two countdowns bound to the
                        // button.
                        if (countDown != null) {
                            countDown.cancel();
                        }
                        countDown = new CountDownUtils(1000 * 60, 1000, btCode);
                        getNewCode(etPhone.getText().toString().trim());

                    } else {
                        ToastUtil.showPhoneError();
                    }
                } else {
                    ToastUtil.showToast("请输入新手机号");
                }
                break;
            case R.id.bt_commit:
                // Repeats the number checks of the code button and adds a non-empty code check
                // before commit sends the request.
                if (!etPhone.getText().toString().trim().equals("")) {
                    if (RegularUtils.isMobileExact(etPhone.getText().toString().trim())) {
                        if (!etCode.getText().toString().trim().equals("")) {
                            commit();
                        } else {
                            ToastUtil.showToast("请输入新手机号验证码");
                        }

                    } else {
                        ToastUtil.showPhoneError();
                    }
                } else {
                    ToastUtil.showToast("请输入新手机号");
                }
                break;
        }
    }
}
