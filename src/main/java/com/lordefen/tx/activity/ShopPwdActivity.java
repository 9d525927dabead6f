/*
 * Resets a shop's management password with three requests to one distribute endpoint. On creation
 * it reads shop_id from the intent and fetches the shop record. It keeps that record's phone in
 * u_mobile and shows it masked. The code button then asks for an SMS code for that phone, and the
 * commit button checks the three inputs and posts the code, the new password and the phone. Each
 * request puts one ApiName (endpoint plus parameter map) in a list, turns it into JSON,
 * URL-encodes and RC4-encrypts it into the param field, and adds a sign. getCode and editPwd both
 * read u_mobile, so they depend on getShopinfo having succeeded first.
 */
package com.lordefen.tx.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.reflect.TypeToken;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.R;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.ShopInfoModel;
import com.lordefen.tx.utils.CountDownUtils;
import com.lordefen.tx.utils.Loger;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.StringUtils;
import com.lordefen.tx.utils.ToastUtil;
import com.lordefen.tx.utils.ToolUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 管理密码重置
 */

public class ShopPwdActivity extends BaseActivity implements View.OnClickListener {

    private ImageView title_left_imageview;
    private TextView phone_textview;
    private Button code_button, commit_button;
    private EditText code_edittext, password_edittext, password1_edittext;
    /**
     * Falls back to 0 when the intent has no shop_id extra; getShopinfo sends the value as it is.
     */
    private int shop_id;
    /**
     * The full, unmasked phone from the shop record. It is null until getShopinfo succeeds, and
     * getCode and editPwd both send it as shop_phone.
     */
    private String u_mobile;
    /**
     * Created only after a successful code request; it stays null otherwise, which onDestroy
     * checks.
     */
    private CountDownUtils countDown;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_password);
        mContext = this;
        // Views must be bound before listeners are attached, and before the request started by
        // initData writes to phone_textview.
        findViewById();
        setListener();
        initData();
    }

    private void findViewById() {
        title_left_imageview = findViewById(R.id.title_left_imageview);
        phone_textview = findViewById(R.id.phone_textview);
        code_button = findViewById(R.id.code_button);
        code_edittext = findViewById(R.id.code_edittext);
        password_edittext= findViewById(R.id.password_edittext);
        password1_edittext= findViewById(R.id.password1_edittext);
        commit_button = findViewById(R.id.commit_button);
    }

    private void setListener() {
        title_left_imageview.setOnClickListener(this);
        code_button.setOnClickListener(this);
        commit_button.setOnClickListener(this);
    }

    private void initData() {
        shop_id = getIntent().getIntExtra("shop_id", 0);
        getShopinfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_imageview:
                finish();
                break;
            case R.id.code_button:
                getCode();
                break;
            case R.id.commit_button:
                // Checks run in screen order: code, new password, confirmation, then equality.
                // Only the first problem gets a toast and focus. Inputs are trimmed, so a field of
                // only spaces counts as empty and outer spaces are dropped before comparing and
                // sending.
                if (!StringUtils.isEmpty(code_edittext.getText().toString().trim())) {
                    if (!StringUtils.isEmpty(password_edittext.getText().toString().trim())) {
                        if (!StringUtils.isEmpty(password1_edittext.getText().toString().trim())) {
                            if(password1_edittext.getText().toString().trim().equals(password_edittext.getText().toString().trim())){
                                // Disabling the button blocks a second submit while the request is
                                // in flight; both editPwd callbacks make it clickable again.
                                commit_button.setClickable(false);
                                editPwd();
                            }else {
                                ToastUtil.showToast("两次输入的新管理密码不一致，请重新输入！");
                            }
                        } else {
                            ToastUtil.showToast("请再次输入新管理密码！");
                            password1_edittext.requestFocus();
                        }
                    } else {
                        ToastUtil.showToast("请输入新管理密码！");
                        password_edittext.requestFocus();
                    }
                } else {
                    ToastUtil.showToast("请输入验证码！");
                    code_edittext.requestFocus();
                }

                break;
        }
    }

    //获取店铺信息
    private void getShopinfo() {
        List<ApiName> list = new ArrayList<>();
        //构造参数
        Map<String, Object> map = new HashMap<>();
        map.put("shop_id", shop_id);
        list.add(new ApiName("goods/shop", map));
        String json = JSON.toJSON(list).toString();
        // The param field carries the one-element list [goods/shop with shop_id] as JSON,
        // URL-encoded and then RC4-encrypted. The sign is computed separately from the context.
        OkGo.<BaseBean>post("https://shop-api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(mContext))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean bean = response.body();
                        Loger.e("getShopinfo", gson.toJson(bean));
                        // requestCode is the inherited check on the outer response. Each
                        // CallBackBean then carries its own result, and only results passing
                        // callBackCode are used.
                        if (requestCode(bean)) {
                            List<CallBackBean> callBackBeans = getCallBack(bean.getData());
                            for (CallBackBean callBackBean : callBackBeans) {
                                CallBackBean.ResultBean resultBean = callBackBean.getResult();
                                if (callBackCode(resultBean)) {
                                    ShopInfoModel shopInfoModel = gson.fromJson(resultBean.getData(), new TypeToken<ShopInfoModel>() {
                                    }.getType());
                                    u_mobile = shopInfoModel.getShop_phone();
                                    // Masks the middle four characters. For an 11-digit number,
                                    // characters 0 to 2 and 7 to 10 stay, giving the first three
                                    // digits, ****, then the last four. The number needs at least
                                    // 7 characters for substring(7) to be valid.
                                    String phone = u_mobile.substring(0, 3) + "****" + u_mobile.substring(7, u_mobile.length());
                                    phone_textview.setText(phone);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        // super.onError lets DialogCallback run its own error handling before the
                        // generic error toast.
                        super.onError(response);
                        ToastUtil.showError();
                        Loger.e("onError", response.message());
                    }
                });
    }

    //获取验证码
    private void getCode() {
        List<ApiName> list = new ArrayList<>();
        //构造参数
        Map<String, Object> map = new HashMap<>();
        // Sends the full unmasked phone kept by getShopinfo, with type fixed to shoppassword.
        map.put("shop_phone", u_mobile);
        map.put("type", "shoppassword");
        list.add(new ApiName("goods/getshopsms", map));
        String json = JSON.toJSON(list).toString();
        OkGo.<BaseBean>post("https://shop-api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean bean = response.body();
                        Loger.e("getCode", gson.toJson(bean));
                        if (requestCode(bean)) {
                            List<CallBackBean> callBackBeans = getCallBack(bean.getData());
                            for (CallBackBean callBackBean : callBackBeans) {
                                CallBackBean.ResultBean resultBean = callBackBean.getResult();
                                if (callBackCode(resultBean)) {
                                    // 60000 ms in total, in 1000 ms steps, bound to code_button.
                                    // Each granted code replaces the field with a new instance.
                                    countDown = new CountDownUtils(60000, 1000, code_button);
                                    ToastUtil.showToast(resultBean.getMsg());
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

    //修改管理密码
    private void editPwd() {

        List<ApiName> list = new ArrayList<>();
        //构造参数
        Map<String, Object> map = new HashMap<>();
        map.put("sl_code", code_edittext.getText().toString().trim());
        map.put("shop_password",password_edittext.getText().toString().trim());
        map.put("shop_phone",u_mobile);

        list.add(new ApiName("goods/shopeditpassword", map));
        String json = JSON.toJSON(list).toString();
        OkGo.<BaseBean>post("https://shop-api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        // Re-enabled before the response is read, so the button recovers whatever
                        // the result is.
                        commit_button.setClickable(true);
                        BaseBean bean = response.body();
                        Loger.e("editPwd", gson.toJson(bean));
                        // Unlike the other two requests, the outer check here compares getCode()
                        // with 200 directly instead of calling requestCode.
                        if (bean.getCode() == 200) {
                            List<CallBackBean> callBackBeans = getCallBack(bean.getData());
                            for (CallBackBean callBackBean : callBackBeans) {
                                CallBackBean.ResultBean resultBean = callBackBean.getResult();
                                if (callBackCode(resultBean)) {
                                    ToastUtil.showToast(resultBean.getMsg());
                                    // Runs only for a result that passed callBackCode, after its
                                    // message is shown.
                                    upDateUser(true);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        super.onError(response);
                        commit_button.setClickable(true);
                        ToastUtil.showError();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // countDown is null if no code was ever granted, hence the check.
        if (countDown != null)
            countDown.cancel();
    }

}
