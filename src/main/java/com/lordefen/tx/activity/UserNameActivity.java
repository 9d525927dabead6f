/*
 * A form for the display name and the signature, without the avatar. onCreate fills both fields
 * from the cached user held by APP, and two watchers show a warning toast at 6 and at 25
 * characters. Save sends the name, and the signature when it is not empty, in one batched request.
 * Each entry the server confirms is copied into the cached user through putUser, and then the
 * screen closes.
 */
package com.lordefen.tx.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.U_Name_Bean;
import com.lordefen.tx.bean.U_Sign_Bean;
import com.lordefen.tx.bean.UserBean;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.ToastUtil;
import com.lordefen.tx.utils.ToolUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class UserNameActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rlFinish;
    private RelativeLayout rlAutograph;
    private Button tv_save;
    private EditText autograph;
    private EditText name;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen is locked to portrait before the layout is set.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_username);
        initView();

        // The name is copied into the field only when it is not empty, while the signature is
        // skipped only when it is null.
        if (!APP.getInstance().getUser_2().getU_name().equals("")){
            name.setText(APP.getInstance().getUser_2().getU_name());
        }
        if (APP.getInstance().getUser_2().getU_sign()!=null){
            autograph.setText(APP.getInstance().getUser_2().getU_sign());
        }
        name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher warns but never shortens the text. It fires on every edit while the
                // length is 6 or more, including deletions that still leave 6 or more characters.
                if(s.toString().length()>=6){

                    ToastUtil.showToast("最多输入6个字");

                }
            }
        });
        autograph.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This works the same way as the name watcher, with a limit of 25 characters.
                if(s.toString().length()>=25){

                    ToastUtil.showToast("最多输入25字");

                }
            }
        });
    }
    private void initView() {
        tv_save=(Button)this.findViewById(R.id.tv_save);
        tv_save.setOnClickListener(this);
        rlFinish = (RelativeLayout) findViewById(R.id.rl_finish);
        rlFinish.setOnClickListener(this);
        autograph = (EditText)findViewById(R.id.autograph) ;
        rlAutograph = (RelativeLayout)findViewById(R.id.rl_autograph);
        rlAutograph.setOnClickListener(this);
        // The name field gets no click listener. Only the save button and the two rows are routed
        // to onClick.
        name = (EditText) findViewById(R.id.et_name);
    }

    /**
     * The name entry is always included, even when it is empty after trimming. The signature entry
     * is added only when its trimmed text is not empty. For example, a name "Li" with the
     * signature "hi " sends two entries, holding "Li" and "hi".
     */
    private void upData(){
        List<ApiName> list = new ArrayList<>();
        U_Name_Bean u_name_bean = new U_Name_Bean(name.getText().toString().trim());
        list.add(new ApiName("user/userNameSave",u_name_bean));
        if (autograph.getText().toString().trim()!=null&&!autograph.getText().toString().trim().equals("")){
            U_Sign_Bean u_sign_bean=new U_Sign_Bean(autograph.getText().toString().trim());
            list.add(new ApiName("user/userSignSave",u_sign_bean));
        }
        String json = JSON.toJSON(list).toString();
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json)))
                .execute(new DialogCallback<BaseBean>(this){
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean baseBean=response.body();
                        // The overall result is checked with the base class's requestCode. Each
                        // returned entry is then checked with callBackCode before the cached user
                        // is changed.
                        if (requestCode(baseBean)){
                            List<CallBackBean> beanList = getCallBack(baseBean.getData());
                            for (CallBackBean callBackBean : beanList) {
                                if (callBackBean.getApiname().equals("user/userSignSave")) {
                                    CallBackBean.ResultBean resultBean = callBackBean.getResult();
                                    if (callBackCode(resultBean)) {
                                        UserBean userBean = APP.getInstance().getUser_2();
                                        // The stored value is taken from the field's current
                                        // trimmed text, not from the server's reply.
                                        userBean.setU_sign(autograph.getText().toString().trim());
                                        APP.getInstance().putUser(userBean);
                                    }
                                }else if (callBackBean.getApiname().equals("user/userNameSave")) {
                                    CallBackBean.ResultBean resultBean = callBackBean.getResult();
                                    if (callBackCode(resultBean)) {
                                        UserBean userBean = APP.getInstance().getUser_2();
                                        userBean.setU_name(name.getText().toString().trim());
                                        APP.getInstance().putUser(userBean);

                                    }
                                }
                                // finish runs inside the loop, once for each returned entry. It
                                // only asks the activity to close, so the remaining entries are
                                // still handled.
                                UserNameActivity.this.finish();
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        super.onError(response);
                        // On a network error, a generic toast is shown and the cached user keeps
                        // its old values.
                        ToastUtil.showError();
                    }
                });

    }
    @Override
    public void onClick(View v) {
        // The autograph row is registered as a click target, but it has no case here, so tapping
        // it does nothing.
        switch (v.getId()) {

            case R.id.rl_finish:
                this.finish();
                break;
            case R.id.tv_save:
                upData();

                break;
        }
    }
}
