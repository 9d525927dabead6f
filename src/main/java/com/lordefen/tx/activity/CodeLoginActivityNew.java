/*
 * Login screen that signs a user in with a phone number and either an SMS verification code or a
 * password, then opens MainActivity. Both login paths and the code request share one request
 * shape: a one-entry list of ApiName is serialized with fastjson, URL-encoded, RC4-encrypted and
 * posted with a sign to one distribute endpoint. Replies are unpacked by matching the entry whose
 * api name equals the one sent. loginType, flipped by the two tab labels, decides which validator
 * and which request the login button uses. On success the decoded user is stored on APP, push is
 * bound and this screen finishes.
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

/**
 * Click handling for every interactive view funnels through the single onClick switch below, keyed
 * on view id.
 */
public class CodeLoginActivityNew extends BaseKeyBoardActivity implements View.OnClickListener{

    /**
     * Set to this in onCreate and used as the context for ContextCompat.getColor when the login
     * tabs are restyled.
     */
    public Context mContext;
    private ImageView back_imageview, iv_see;
    private EditText et_phone, et_code, et_password,et_invitation_code;
    private Button bt_getCode, bt_login;
    /**
     * Built fresh on every valid "get code" click with bt_getCode, so it holds only the most
     * recent countdown; stays null until the first such click.
     */
    private CountDownUtils countDown;
    private LinearLayout ry_yzm, ry_mmdl,ll_bj_dl;
    private CheckBox checkbox;
    private TextView agreement_textview,privacy_textview, pass_login_textview, code_login_textview;

    private ScrollView scrollview;

    //登录类型（yzm：验证码登录，mm：密码登录）
    private String loginType = "yzm";
    /**
     * Hides the soft keyboard when it receives a message whose what is 0; other message codes are
     * ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                SoftKeyBoardListener.hideKeyboard(CodeLoginActivityNew.this);
            }
        }
    };

    /**
     * Order matters here: the layout must be set before initKeyBoardListener and initView look up
     * views by id.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_login);
        initKeyBoardListener((ScrollView) findViewById(R.id.scrollView));
        mContext = this;
        // Registers this screen in APP's activity list, the same list passwordLogin later closes
        // an activity from by name.
        APP.getInstance().addActivity(this);
        initView();

        // Keeps the smallest keyboard height ever seen under "soft_input_height", with -1 meaning
        // none stored yet. E.g. shows of 800, then 750, then 900 store 800, then 750, then leave
        // 750.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int i) {
                //记录最小的软键盘高度
                int integer = (int) SPUtils.get("soft_input_height", -1);
                if (integer == -1) {
                    SPUtils.put("soft_input_height", i);
                } else if (integer != -1 && i < integer) {
                    SPUtils.put("soft_input_height", i);
                }
            }

            @Override
            public void keyBoardHide(int i) {
            }
        });

    }

    /**
     * Binds every view field and routes their clicks to this activity; must run before any click
     * or request method, since they all read these fields.
     */
    private void initView() {
        scrollview = (ScrollView) findViewById(R.id.scrollview);
        back_imageview = (ImageView) findViewById(R.id.back_imageview);
        et_password = (EditText) findViewById(R.id.et_password);
        iv_see = (ImageView) findViewById(R.id.iv_see);
        ry_yzm = (LinearLayout) findViewById(R.id.ry_yzm);
        ry_mmdl = (LinearLayout) findViewById(R.id.ry_mmdl);
        et_phone = (EditText) findViewById(R.id.et_phone);
        bt_getCode = (Button) findViewById(R.id.bt_getCode);
        et_code = (EditText) findViewById(R.id.et_code);
        bt_login = (Button) findViewById(R.id.bt_login);
        checkbox = (CheckBox) findViewById(R.id.checkbox);
        agreement_textview = (TextView) findViewById(R.id.agreement_textview);
        privacy_textview = (TextView) findViewById(R.id.privacy_textview);
        pass_login_textview = (TextView) findViewById(R.id.pass_login_textview);
        code_login_textview = (TextView) findViewById(R.id.code_login_textview);
        ll_bj_dl = (LinearLayout) findViewById(R.id.ll_bj_dl);
        et_invitation_code = (EditText) findViewById(R.id.et_invitation_code);

        //设置点击事件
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

        // Key input on the invitation code field goes through the shared
        // InputMethodUtils.listenerNum listener.
        et_invitation_code.setKeyListener(InputMethodUtils.listenerNum);
    }

    /**
     * 发送验证码
     */
    private void getCode() {
        // Builds the request for login/getSmsCode with the trimmed phone number; callers must
        // validate the number first, as onClick does.
        List<ApiName> nameslist = new ArrayList<>();
        ApiName apiName1 = new ApiName("login/getSmsCode", new CodeBean("login", et_phone.getText().toString().trim()));
        nameslist.add(apiName1);
        // Same encoding chain as both login requests: JSON text, then URL-encoded, then
        // RC4-encrypted into the "param" field.
        String s = JSON.toJSON(nameslist).toString();

        PostRequest<BaseBean> bean = OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(s)));
        bean.execute(new DialogCallback<BaseBean>(this) {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                BaseBean data = response.body();
                // The reply carries a list of per-api results; only the entry named
                // login/getSmsCode is acted on, and only its message is shown.
                if (requestCode(data)) {
                    List<CallBackBean> backBeans = getCallBack(data.getData());
                    for (CallBackBean baseBean1 : backBeans) {
                        if (baseBean1.getApiname().equals("login/getSmsCode")) {
                            CallBackBean.ResultBean result = baseBean1.getResult();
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

    /**
     * Checks for SMS-code login in order: non-empty phone, phone accepted by
     * RegularUtils.isMobileNum, non-empty code. The first failure shows a toast and returns false.
     * If any check throws, the trace is printed and the method returns true.
     */
    public boolean isAllow() {
        try {
            if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
                ToastUtil.show(this, "请输入手机号码");
                return false;
            }
            if (!RegularUtils.isMobileNum(et_phone.getText().toString().trim())) {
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

    /**
     * Checks for password login: non-empty phone, phone accepted by RegularUtils.isMobileExact,
     * and a trimmed password of 6 to 16 characters. Like isAllow, an exception falls through to
     * true.
     */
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
            // Bounds are inclusive on trimmed text, e.g. 5 characters is rejected, 6 and 16 pass,
            // 17 is rejected.
            if (et_password.getText().toString().trim().length() < 6 || et_password.getText().toString().trim().length() > 16) {
                ToastUtil.show(this, "请输入6~16位的密码");
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 手机号登陆
     */
    private void codeLogin() {

        // Location values come from SPUtils and default to empty strings when nothing was saved,
        // so login still sends the fields.
        String city = SPUtils.get("city", "").toString();
        String provice = SPUtils.get("province", "").toString();
        String area = SPUtils.get("district", "").toString();

        List<ApiName> nameslist = new ArrayList<>();
        // Phone and code are trimmed, while the invitation code is sent exactly as typed.
        ApiName apiName1 = new ApiName("login/loginMobile", new CodeLogin(et_phone.getText().toString().trim(), et_code.getText().toString().trim(), provice, city, area,et_invitation_code.getText().toString()));
        nameslist.add(apiName1);
        String s = JSON.toJSON(nameslist).toString();

        PostRequest<BaseBean> bean = OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(s)));
        bean.execute(new DialogCallback<BaseBean>(this) {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                BaseBean data = response.body();
                LogUtils.e(JSON.toJSONString(data));
                // The outer code must be 200; then only the login/loginMobile entry is read, and
                // only when callBackCode accepts its result.
                if (data.getCode() == 200) {
                    List<CallBackBean> backBeans = getCallBack(data.getData());
                    LogUtils.e(backBeans);
                    LogUtils.e(JSON.toJSONString(backBeans));
                    for (CallBackBean baseBean1 : backBeans) {
                        if (baseBean1.getApiname().equals("login/loginMobile")) {
                            CallBackBean.ResultBean result = baseBean1.getResult();
                            if (callBackCode(result)) {
                                LogUtils.e(result.getMsg());
                                // The result data is a CodeLoginBean whose user field is still
                                // encrypted. It is RC4-decrypted first, then URL-decoded, the
                                // reverse of the request encoding, before being parsed as
                                // UserBean.
                                CodeLoginBean codeLoginBean = JSON.parseObject(result.getData(), CodeLoginBean.class);

                                APP.getInstance().putErrorUser(codeLoginBean.getErruser());//赋值维修商

                                //获得当前用户信息
                                String uerDecode = RSAUtils.toURLDecoded(RC4Utils.decry_RC4(codeLoginBean.getUser()));
                                LogUtils.e(uerDecode);
                                UserBean userBean = JSON.parseObject(uerDecode, UserBean.class);
                                APP.getInstance().putUser(userBean);//赋值用户

                                //alibaba面板推送绑定账号
                                AlibabaPushUtils.bindAccount();
                                // Binding push, opening MainActivity and finishing happen only
                                // after the user has been stored on APP.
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

    /**
     * 手机号密码登录
     */
    private void passwordLogin(){
        // Same location fields and request envelope as codeLogin, but the api is login/login and
        // the payload carries the password instead of an SMS code.
        String city = SPUtils.get("city", "").toString();
        String provice = SPUtils.get("province", "").toString();
        String area = SPUtils.get("district", "").toString();

        List<ApiName> nameslist = new ArrayList<>();
        ApiName apiName1 = new ApiName("login/login", new PassLoginData(et_phone.getText().toString().trim(), et_password.getText().toString().trim(), provice, city, area,et_invitation_code.getText().toString()));
        nameslist.add(apiName1);
        String s = JSON.toJSON(nameslist).toString();

        PostRequest<BaseBean> bean = OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(s)));
        bean.execute(new DialogCallback<BaseBean>(this) {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                BaseBean data = response.body();
                if (data.getCode() == 200) {
                    List<CallBackBean> backBeans = getCallBack(data.getData());
                    for (CallBackBean baseBean1 : backBeans) {
                        if (baseBean1.getApiname().equals("login/login")) {
                            CallBackBean.ResultBean result = baseBean1.getResult();
                            if (callBackCode(result)) {
                                ToastUtil.showToast(result.getMsg());
                                // Before storing the user, closes an activity named
                                // "CodeLoginActivity" through APP's activity list.
                                APP.destoryActivity("CodeLoginActivity");//关闭CodeLoginActivity界面

                                //获得当前用户信息
                                String uerDecode = RSAUtils.toURLDecoded(RC4Utils.decry_RC4(result.getData()));
                                // Unlike codeLogin, the whole result data string is the encrypted
                                // user, decrypted and decoded the same way without an outer
                                // wrapper bean.
                                LogUtils.e(uerDecode);
                                UserBean userBean = JSON.parseObject(uerDecode, UserBean.class);
                                APP.getInstance().putUser(userBean);

                                //alibaba面板推送绑定账号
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

    /**
     * Cancels only the countdown from the latest code request, if one was created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDown != null) {
            countDown.cancel();
        }
    }

    /**
     * Every click first hides the keyboard, then dispatches on view id.
     */
    @Override
    public void onClick(View v) {
        SoftKeyBoardListener.hideKeyboard(this);
        switch (v.getId()) {
            case R.id.back_imageview:   //返回
                finish();
                break;
            // isPassVisib tracks the current mode, so each tap swaps both the eye icon and the
            // transformation method on the password field.
            case R.id.iv_see:
                //显示密码还是隐藏密码
                if (isPassVisib) {
                    isPassVisib = false;

                    iv_see.setBackgroundResource(R.mipmap.pass_gone);
                    et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    // Moves the caret back to the end of the text after the transformation method
                    // changes.
                    et_password.setSelection(et_password.getText().length());
                } else {
                    isPassVisib = true;

                    iv_see.setBackgroundResource(R.mipmap.pass_visible);
                    et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    et_password.setSelection(et_password.getText().length());
                }
                break;
            // An empty phone shows a toast and returns, and an invalid one shows the phone error.
            // Only a valid number creates a 60000 ms countdown with 1000 ms steps on bt_getCode
            // and sends the code request.
            case R.id.bt_getCode:   //获取验证码
                if(et_phone.getText().toString().trim().equals("")) {
                    ToastUtil.showToast("请输入手机号");
                    return;
                } else if(!RegularUtils.isMobileExact(et_phone.getText().toString().trim())) {
                    ToastUtil.showPhoneError();
                } else{
                    countDown = new CountDownUtils(60000, 1000, bt_getCode);
                    getCode();//点击获取验证码开始读秒
                }
                break;
            case R.id.bt_login:     //登录
                // Nothing is validated or sent until the agreement checkbox is ticked.
                if (!checkbox.isChecked()) {
                    ToastUtil.showToast("请同意《工团用户服务协议》！");
                    return;
                }

                InputMethodUtils.hideInput(this);

                // Any loginType other than "yzm" is treated as password login.
                if(loginType.equals("yzm")){    //验证码登录
                    if (isAllow()) {
                        codeLogin();
                    }
                }else{  //密码登陆
                    if (isAllowMM()) {
                        passwordLogin();
                    }
                }
                break;
            case R.id.agreement_textview: //工团用户协议
                AppUtils.GTJumpService(this);
                break;
            case R.id.privacy_textview: //隐私政策
                AppUtils.GTJumpPrivacyRule(this);
                break;
            // Tapping this label selects SMS-code mode: loginType becomes "yzm", the code row and
            // get-code button show, and the password row hides.
            case R.id.pass_login_textview:  //切换为验证码登录
                pass_login_textview.setTextSize(18);
                code_login_textview.setTextSize(14);
                pass_login_textview.setTextColor( ContextCompat.getColor(mContext, R.color.textgray));
                code_login_textview.setTextColor( ContextCompat.getColor(mContext, R.color.black));
                loginType = "yzm";
                ry_mmdl.setVisibility(View.GONE);
                ry_yzm.setVisibility(View.VISIBLE);
                bt_getCode.setVisibility(View.VISIBLE);
                break;
            // Tapping this label selects password mode: loginType becomes "mm", the password row
            // shows, and the code row and get-code button hide.
            case R.id.code_login_textview:  //切换为密码登录
                pass_login_textview.setTextSize(14);
                code_login_textview.setTextSize(18);
                pass_login_textview.setTextColor( ContextCompat.getColor(mContext, R.color.black));
                code_login_textview.setTextColor( ContextCompat.getColor(mContext, R.color.textgray));
                loginType = "mm";
                ry_mmdl.setVisibility(View.VISIBLE);
                ry_yzm.setVisibility(View.GONE);
                bt_getCode.setVisibility(View.GONE);
                break;
            // Tapping the background container hides the input method tied to the phone field.
            case R.id.ll_bj_dl:
                InputMethodUtils.EditTextHideInput(this, et_phone);
                break;
        }
    }

    /**
     * Starts false, matching the PasswordTransformationMethod branch in the iv_see case, and is
     * changed only there.
     */
    private boolean isPassVisib=false;//是否可见密码
}
