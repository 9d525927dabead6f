/*
 * Runs a phone-number login screen with two modes, chosen by loginType: one sends the phone number
 * and a requested SMS code, the other sends the phone number and a password. Every request wraps
 * one ApiName entry in a list, serialises it to JSON, URL-encodes and then RC4-encrypts it into
 * the "param" field, adds a "sign" field and posts it to one shared distribute endpoint. The
 * response data is split into CallBackBean entries, and only the entry whose api name matches the
 * request is handled. A successful login decrypts the user record, stores it in APP, binds the
 * push account, opens MainActivity and finishes this screen.
 */
package com.lordefen.tx.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.lordefen.tx.APP;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.R;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.CodeBean;
import com.lordefen.tx.bean.CodeLogin;
import com.lordefen.tx.bean.CodeLoginBean;
import com.lordefen.tx.bean.PassLoginData;
import com.lordefen.tx.bean.UserBean;
import com.lordefen.tx.utils.AlibabaPushUtils;
import com.lordefen.tx.utils.AppUtils;
import com.lordefen.tx.utils.CountDownUtils;
import com.lordefen.tx.utils.InputMethodUtils;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.RegularUtils;
import com.lordefen.tx.utils.SPUtils;
import com.lordefen.tx.utils.SoftKeyBoardListener;
import com.lordefen.tx.utils.ToastUtil;
import com.lordefen.tx.utils.ToolUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

public class CodeLoginActivity extends BaseKeyBoardActivity implements View.OnClickListener {

    /**
     * Set to this activity in onCreate and used as the context for colour lookups when the login
     * mode is switched.
     */
    public Context mContext;
    private ImageView back_imageview, iv_see;
    private EditText et_password, et_phone;
    private CheckBox checkbox;
    private TextView pass_login_textview, code_login_textview;
    private EditText et_code;
    private TextView agreement_textview, privacy_textview;
    private EditText et_invitation_code; //邀请码
    /**
     * Stays null until the first code request in onClick, which is why onDestroy checks it before
     * cancelling.
     */
    private CountDownUtils countDown;
    private Button bt_login;
    private LinearLayout ry_yzm, ry_mmdl;
    /**
     * "yzm" routes the login button to isAllow and codeLogin, and "mm" routes it to isAllowMM and
     * passwordLogin; the screen starts in the "yzm" mode.
     */
    private String loginType = "yzm";
    private ScrollView scrollview;
    private LinearLayout ll_bj_dl;
    private Button bt_getCode;

    /**
     * A message whose what is 0 hides the soft keyboard; any other value is ignored after the
     * superclass handling.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                SoftKeyBoardListener.hideKeyboard(CodeLoginActivity.this);
            }
        }
    };
    /**
     * Tracks whether et_password currently shows plain text; only the iv_see click flips it.
     */
    private boolean isPassVisib = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_login);

        mContext = this;

        // Adds this activity to the APP singleton's activity list before any views are set up.
        APP.getInstance().addActivity(this);


        initView();


        // Stores the smallest keyboard height seen in preferences under "soft_input_height"; the
        // hide callback does nothing.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

                //记录软键盘的最小高度
                int savedHeight = (int) SPUtils.get("soft_input_height", -1);
                // -1 is the default meaning nothing is stored yet. For example, a first show at
                // 800 stores 800, a later show at 700 replaces it, and a show at 900 leaves 700 in
                // place.
                if (savedHeight == -1) {
                    SPUtils.put("soft_input_height", height);
                } else if (savedHeight == -1 || height < savedHeight) {
                    SPUtils.put("soft_input_height", height);
                }

            }

            @Override
            public void keyBoardHide(int height) {

            }
        });

    }

    private void initView() {

        scrollview = findViewById(R.id.scrollview);

        back_imageview = findViewById(R.id.back_imageview);
        et_password = findViewById(R.id.et_password);
        iv_see = findViewById(R.id.iv_see);
        ry_yzm = findViewById(R.id.ry_yzm);
        ry_mmdl = findViewById(R.id.ry_mmdl);
        et_phone = findViewById(R.id.et_phone);
        bt_getCode = findViewById(R.id.bt_getCode);
        et_code = findViewById(R.id.et_code);
        bt_login = findViewById(R.id.bt_login);
        checkbox = findViewById(R.id.checkbox);
        agreement_textview = findViewById(R.id.agreement_textview);
        privacy_textview = findViewById(R.id.privacy_textview);
        pass_login_textview = findViewById(R.id.pass_login_textview);
        code_login_textview = findViewById(R.id.code_login_textview);
        ll_bj_dl = findViewById(R.id.ll_bj_dl);
        //邀请码输入框
        et_invitation_code = findViewById(R.id.et_invitation_code);


        back_imageview.setOnClickListener(this);
        iv_see.setOnClickListener(this);
        bt_getCode.setOnClickListener(this);
        bt_login.setOnClickListener(this);
        checkbox.setOnClickListener(this);
        agreement_textview.setOnClickListener(this);
        privacy_textview.setOnClickListener(this);
        pass_login_textview.setOnClickListener(this);
        code_login_textview.setOnClickListener(this);
        ll_bj_dl.setOnClickListener(this);


        // Replaces the invitation code field's default key listener with
        // InputMethodUtils.listenerNum.
        et_invitation_code.setKeyListener(InputMethodUtils.listenerNum);


    }


    //获取验证码
    private void getCode() {

        List<ApiName> list = new ArrayList<ApiName>();
        // The phone number is trimmed, and "login" is passed to CodeBean along with it.
        list.add(new ApiName("login/getSmsCode", new CodeBean("login", et_phone.getText().toString().trim())));

        String s = JSON.toJSON(list).toString();

        // The JSON is URL-encoded before RC4 encryption, so the receiver has to decrypt first and
        // then URL-decode; swapping the two steps would change the bytes sent.
        PostRequest<BaseBean> tPostRequest = OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(s)));


        tPostRequest.execute(new DialogCallback<BaseBean>(this) {
            @Override
            public void onSuccess(Response<BaseBean> response) {

                BaseBean baseBean = response.body();
                // requestCode gates on the outer response, and getCallBack turns its data into one
                // CallBackBean per api call; other api names in the list are skipped.
                if (requestCode(baseBean)) {
                    List<CallBackBean> callBackBeanList = getCallBack(baseBean.getData());
                    for (CallBackBean callBackBean : callBackBeanList) {

                        if (callBackBean.getApiname().equals("login/getSmsCode")) {
                            CallBackBean.ResultBean result = callBackBean.getResult();


                            // On a successful inner result, the server's message is shown as a
                            // toast.
                            if (callBackCode(result)) {

                                ToastUtil.showToast(result.getMsg());

                            }

                        }
                    }
                }

            }

            // super.onError runs first so DialogCallback's own error handling happens, and then a
            // generic error toast is shown.
            @Override
            public void onError(Response<BaseBean> response) {
                super.onError(response);
                ToastUtil.showError();
            }
        });

    }

    /**
     * Checks run in order (empty phone, phone format via isMobileExact, empty code), and the first
     * failure shows its toast and returns false. An exception inside is only printed, and the
     * method then returns true.
     */
    public boolean isAllow() {
        try {
            if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
                ToastUtil.show(this, "请输入手机号码");
                return false;
            }
            if (!RegularUtils.isMobileExact(et_phone.getText().toString().trim())) {
                ToastUtil.show(this, "请输入正确的手机号码");
                return false;
            }
            if (et_code.getText().toString().trim().equals("")) {
                ToastUtil.show(this, "请输入验证码");
                return false;
            }


        } catch (Exception e) {
            e.printStackTrace();

        }

        return true;
    }

    public boolean isAllowMM() {
        try {
            if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
                ToastUtil.show(this, "请输入手机号码");
                return false;
            }
            if (!RegularUtils.isMobileExact(et_phone.getText().toString().trim())) {
                ToastUtil.show(this, "请输入正确的手机号码");
                return false;
            }
            // Both lengths use the trimmed password: 5 characters fails, and 6 or 16 passes. The
            // non-short-circuit | evaluates both sides, which has no side effects here.
            if (et_password.getText().toString().trim().length() < 6 | et_password.getText().toString().trim().length() > 16) {
                ToastUtil.show(this, "请输入6~16位的密码");
                return false;
            }


        } catch (Exception e) {
            e.printStackTrace();

        }

        return true;
    }

    //验证码登录
    private void codeLogin() {

        // Location values come from preferences and fall back to empty strings when nothing is
        // stored; they are sent with the login.
        String city = SPUtils.get("city", "").toString();
        String province = SPUtils.get("province", "").toString();
        String dista = SPUtils.get("district", "").toString();

        List<ApiName> list = new ArrayList<ApiName>();
        // Phone and code are trimmed, but the invitation code is sent exactly as typed.
        list.add(new ApiName("login/loginMobile", new CodeLogin(et_phone.getText().toString().trim(),
                et_code.getText().toString().trim(),
                province,
                city,
                dista,
                et_invitation_code.getText().toString()
        )));

        String s = JSON.toJSON(list).toString();

        PostRequest<BaseBean> tPostRequest = OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(s)));


        tPostRequest.execute(new DialogCallback<BaseBean>(this) {
            @Override
            public void onSuccess(Response<BaseBean> response) {

                BaseBean baseBean = response.body();
                LogUtils.e(JSON.toJSONString(baseBean));
                // Unlike getCode, this checks the outer code against 200 directly instead of
                // calling requestCode.
                if (baseBean.getCode() == 200) {
                    List<CallBackBean> callBackBeanList = getCallBack(baseBean.getData());
                    LogUtils.e(callBackBeanList);
                    LogUtils.e(JSON.toJSONString(callBackBeanList));
                    for (CallBackBean callBackBean : callBackBeanList) {
                        if (callBackBean.getApiname().equals("login/loginMobile")) {
                            CallBackBean.ResultBean result = callBackBean.getResult();
                            if (callBackCode(result)) {
                                LogUtils.e(result.getMsg());
                                // The result data holds a CodeLoginBean. Its erruser value goes
                                // straight to APP, while its user field is RC4-decrypted and then
                                // URL-decoded, which is the reverse of how requests are built.
                                CodeLoginBean loginBean = JSON.parseObject(result.getData(), CodeLoginBean.class);

                                APP.getInstance().putErrorUser(loginBean.getErruser());
                                String s1 = RSAUtils.toURLDecoded(RC4Utils.decry_RC4(loginBean.getUser()));
                                LogUtils.e(s1);

                                UserBean userBean = JSON.parseObject(s1, UserBean.class);
                                APP.getInstance().putUser(userBean);

                                // Binding runs after putUser, so the stored user is already in APP
                                // when the push account is bound.
                                AlibabaPushUtils.bindAccount();

                                startActivity(MainActivity.class);
                                // Finishing removes the login screen from the back stack once
                                // MainActivity has been started.
                                finish();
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

    private void passwordLogin() {
        String city = SPUtils.get("city", "").toString();
        String province = SPUtils.get("province", "").toString();
        String district = SPUtils.get("district", "").toString();
        List<ApiName> list = new ArrayList<ApiName>();

        list.add(new ApiName("login/login", new PassLoginData(et_phone.getText().toString().trim(), et_password.getText().toString().trim(), province, city, district, et_invitation_code.getText().toString())));

        String s = JSON.toJSON(list).toString();

        PostRequest<BaseBean> tPostRequest = OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(s)));


        tPostRequest.execute(new DialogCallback<BaseBean>(this) {
            @Override
            public void onSuccess(Response<BaseBean> response) {

                BaseBean baseBean = response.body();
                // Like codeLogin, the outer status is checked against 200 directly.
                if (baseBean.getCode() == 200) {
                    List<CallBackBean> callBackBeanList = getCallBack(baseBean.getData());
                    for (CallBackBean callBackBean : callBackBeanList) {
                        if (callBackBean.getApiname().equals("login/login")) {
                            CallBackBean.ResultBean result = callBackBean.getResult();
                            if (callBackCode(result)) {
                                ToastUtil.showToast(result.getMsg());


                                // Closes whatever APP holds under the name "CodeLoginActivity"
                                // before starting MainActivity. Here the result data itself is the
                                // encrypted user, not a wrapper bean as in codeLogin.
                                APP.destoryActivity("CodeLoginActivity");
                                String s1 = RSAUtils.toURLDecoded(RC4Utils.decry_RC4(result.getData()));
                                LogUtils.e(s1);
                                UserBean userBean = JSON.parseObject(s1, UserBean.class);
                                APP.getInstance().putUser(userBean);

                                AlibabaPushUtils.bindAccount();


                                startActivity(MainActivity.class);

                                finish();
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
        // The countdown only exists if a code was requested, so it is cancelled only in that case.
        if (countDown != null) {
            countDown.cancel();
        }

    }


    public void onClick(View v) {

        // Every click hides the keyboard first, whatever view was tapped.
        SoftKeyBoardListener.hideKeyboard(this);
        switch (v.getId()) {

            //返回
            case R.id.back_imageview:
                finish();
                break;

            //显示隐藏密码
            case R.id.iv_see:
                if (isPassVisib) {
                    isPassVisib = false;
                    iv_see.setBackgroundResource(R.mipmap.pass_gone);


                    // Changing the transformation can move the cursor, so the selection is put
                    // back at the end of the text in both branches.
                    et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    et_password.setSelection(et_password.getText().length());
                } else {
                    isPassVisib = true;
                    iv_see.setBackgroundResource(R.mipmap.pass_visible);

                    et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    et_password.setSelection(et_password.getText().length());
                }
                break;

            //获取验证码
            case R.id.bt_getCode:
                if (et_phone.getText().toString().trim().equals("")) {
                    ToastUtil.showToast("请输入手机号");
                    return;
                }

                // This check uses isMobileNum, while the login validators use isMobileExact.
                if (!RegularUtils.isMobileNum(et_phone.getText().toString().trim())) {
                    ToastUtil.showPhoneError();
                    return;
                }

                // Sets up a 60,000 ms countdown with 1,000 ms ticks tied to bt_getCode, replacing
                // any earlier instance, before the code request is sent.
                countDown = new CountDownUtils(60000, 1000, bt_getCode);
                getCode();
                break;

            //登录
            case R.id.bt_login:

                // The checkbox state is read only here, so a login attempt without the box ticked
                // shows a toast and sends nothing.
                if (checkbox.isChecked()) {
                    InputMethodUtils.hideInput(this);

                    if (loginType.equals("yzm")) {
                        if (isAllow()) {
                            codeLogin();
                        }
                    } else {

                        if (isAllowMM()) {
                            passwordLogin();
                        }
                    }
                } else {
                    ToastUtil.showToast("请同意《工团用户服务协议》！");
                }
                break;

            //勾选条款
            case R.id.checkbox:

                // A checkbox click only hides the keyboard; its checked state is read when login
                // is pressed.
                break;

            //登录条款
            case R.id.agreement_textview:
                AppUtils.GTJumpService(this);
                break;

            //隐私政策
            case R.id.privacy_textview:
                AppUtils.GTJumpPrivacyRule(this);
                break;

            //切换为验证码登录
            case R.id.pass_login_textview:
                // Tapping pass_login_textview selects the "yzm" mode: it enlarges that label,
                // shows ry_yzm and the get-code button, and hides ry_mmdl.
                pass_login_textview.setTextSize(18);
                code_login_textview.setTextSize(14);

                pass_login_textview.setTextColor(ContextCompat.getColor(mContext, R.color.textgray));
                code_login_textview.setTextColor(ContextCompat.getColor(mContext, R.color.black));


                loginType = "yzm";


                ry_mmdl.setVisibility(View.GONE);
                ry_yzm.setVisibility(View.VISIBLE);

                bt_getCode.setVisibility(View.VISIBLE);

                break;

            //切换为密码登录
            case R.id.code_login_textview:
                // Tapping code_login_textview selects the "mm" mode, the mirror of the case above,
                // and also hides the get-code button.
                pass_login_textview.setTextSize(14);
                code_login_textview.setTextSize(18);

                pass_login_textview.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                code_login_textview.setTextColor(ContextCompat.getColor(mContext, R.color.textgray));


                loginType = "mm";


                ry_mmdl.setVisibility(View.VISIBLE);
                ry_yzm.setVisibility(View.GONE);

                bt_getCode.setVisibility(View.GONE);

                break;

            //点击背景
            case R.id.ll_bj_dl:

                // A tap on the background hides the input method through et_phone, in addition to
                // the hideKeyboard call at the top of onClick.
                InputMethodUtils.EditTextHideInput(this, et_phone);
                break;

        }

    }
}
