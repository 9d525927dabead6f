/*
 * Loads one shop's nearby-service settings from the remote dispatch endpoint, shows them in an
 * editable form and posts the edited values back. onCreate binds the views, starts the fetch
 * through initData and then wires the listeners in setListener. When the fetch returns, the text
 * fields are filled and backDisplay restores the checkbox selections. The fields distance and
 * chooseMode carry the current selections between the checkbox listeners, backDisplay and the
 * submit path. On submit, editOneKilometreShop checks the inputs according to the chosen mode,
 * sends the map and closes the screen when the server answers with code 200.
 */
package com.lordefen.tx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.google.gson.reflect.TypeToken;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.R;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.BusinessOneKilomiterBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.ToastUtil;
import com.lordefen.tx.utils.ToolUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OneKilometreRegisterEditActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The four mode boxes act as one single-choice group, because each checked listener unchecks
     * the other three.
     */
    @BindView(R.id.cv_mode_one)
    CheckBox cv_mode_one;
    @BindView(R.id.cv_mode_two)
    CheckBox cv_mode_two;
    @BindView(R.id.cv_mode_three)
    CheckBox cv_mode_three;
    @BindView(R.id.cv_mode_four)
    CheckBox cv_mode_four;
    /**
     * The four distance boxes form a second single-choice group, and each one maps to a fixed
     * distance string in its listener: 0.5, 1.0, 2.0 or 5.0.
     */
    @BindView(R.id.cv_rb5)
    CheckBox cv_rb5;
    @BindView(R.id.cv_rb10)
    CheckBox cv_rb10;
    @BindView(R.id.cv_rb20)
    CheckBox cv_rb20;
    @BindView(R.id.cv_rb50)
    CheckBox cv_rb50;
    @BindView(R.id.button_commit_edit)
    Button button_commit_edit;
    @BindView(R.id.et_money_set)
    EditText et_money_set;
    @BindView(R.id.tv_num)
    TextView tv_num;
    @BindView(R.id.charge_edittext)
    EditText charge_edittext;
    @BindView(R.id.phone_edittext)
    EditText phone_edittext;
    @BindView(R.id.address_edittext)
    EditText address_edittext;
    @BindView(R.id.shop_name_edittext)
    EditText shop_name_edittext;
    @BindView(R.id.title_left_imageview)
    ImageView title_left_imageview;
    @BindView(R.id.et_shop_describe)
    EditText et_shop_describe;
    /**
     * Stays null until the fetch succeeds, and editOneKilometreShop refuses to submit while it is
     * null. Its shop_id is the key sent with the edit.
     */
    private BusinessOneKilomiterBean businessSettledModel;
    /**
     * Holds one of "0.5", "1.0", "2.0", "5.0", or "" when no distance applies. It is sent
     * unchanged as shop_distance.
     */
    private String distance;
    /**
     * Holds the selected mode string or "". It is compared with equals on submit, so it must never
     * be null.
     */
    private String chooseMode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pan mode shifts the window so the focused field stays visible above the keyboard,
        // instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_one_kilometre_register_edit);
        mContext = this;
        // Both fields start as "" rather than null, because editOneKilometreShop calls
        // chooseMode.equals and posts distance as is.
        chooseMode = "";
        distance = "";
        ButterKnife.bind(this);
        initData();
        setListener();
    }

    /**
     * Restores the checkbox selections and the price from the loaded model. The fields are
     * assigned directly, so distance and chooseMode hold the server values even if no listener
     * fires.
     */
    private void backDisplay() {
        if (!TextUtils.isEmpty(businessSettledModel.getShop_distance())) {
            // A value outside these four strings checks no box but is still copied into distance.
            // Submit would then fail the distance check until the user picks a box.
            switch (businessSettledModel.getShop_distance()) {//[0.5--1.0--2.0--5.0]
                case "0.5":
                    cv_rb5.setChecked(true);
                    break;
                case "1.0":
                    cv_rb10.setChecked(true);
                    break;
                case "2.0":
                    cv_rb20.setChecked(true);
                    break;
                case "5.0":
                    cv_rb50.setChecked(true);
                    break;
            }
            distance = businessSettledModel.getShop_distance();
        }
        if (!TextUtils.isEmpty(businessSettledModel.getShop_price())) {
            et_money_set.setText(businessSettledModel.getShop_price());
        }
        // The mode string is matched exactly, and any other text leaves all four mode boxes
        // unchecked.
        if (!TextUtils.isEmpty(businessSettledModel.getShop_mode())) {
            switch (businessSettledModel.getShop_mode()) {
                case "上门取送":
                    cv_mode_one.setChecked(true);
                    break;
                case "只取不送":
                    cv_mode_two.setChecked(true);
                    break;
                case "只送不取":
                    cv_mode_three.setChecked(true);
                    break;
                case "到店购买":
                    cv_mode_four.setChecked(true);
                    break;
            }
            chooseMode = businessSettledModel.getShop_mode();
        }
    }

    /**
     * Each listener reacts only when its box becomes checked. setChecked(false) on a sibling fires
     * that sibling's listener with b false, and those listeners do nothing, except the fourth mode
     * box.
     */
    private void setListener() {
        title_left_imageview.setOnClickListener(this);
        button_commit_edit.setOnClickListener(this);
        // Checking 0.5 clears the other three distance boxes, so at most one distance is ever
        // selected. For example, checking cv_rb20 after cv_rb5 leaves distance "2.0".
        cv_rb5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (compoundButton.getId() == R.id.cv_rb5 && b) {
                    cv_rb10.setChecked(false);
                    cv_rb20.setChecked(false);
                    cv_rb50.setChecked(false);
                    distance = "0.5";
                }
            }
        });
        cv_rb10.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (compoundButton.getId() == R.id.cv_rb10 && b) {
                    cv_rb5.setChecked(false);
                    cv_rb20.setChecked(false);
                    cv_rb50.setChecked(false);
                    distance = "1.0";
                }
            }
        });
        cv_rb20.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (compoundButton.getId() == R.id.cv_rb20 && b) {
                    cv_rb5.setChecked(false);
                    cv_rb10.setChecked(false);
                    cv_rb50.setChecked(false);
                    distance = "2.0";
                }
            }
        });
        cv_rb50.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (compoundButton.getId() == R.id.cv_rb50 && b) {
                    cv_rb5.setChecked(false);
                    cv_rb10.setChecked(false);
                    cv_rb20.setChecked(false);
                    distance = "5.0";
                }
            }
        });
        cv_mode_one.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (compoundButton.getId() == R.id.cv_mode_one && b) {
                    cv_mode_two.setChecked(false);
                    cv_mode_three.setChecked(false);
                    cv_mode_four.setChecked(false);
                    // chooseMode is assigned after the unchecks. Unchecking cv_mode_four runs that
                    // box's else branch, which resets chooseMode and distance to "", and assigning
                    // first would let that reset overwrite the new mode.
                    chooseMode = "上门取送";
                }
            }
        });
        cv_mode_two.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (compoundButton.getId() == R.id.cv_mode_two && b) {
                    cv_mode_one.setChecked(false);
                    cv_mode_three.setChecked(false);
                    cv_mode_four.setChecked(false);
                    chooseMode = "只取不送";
                }
            }
        });
        cv_mode_three.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (compoundButton.getId() == R.id.cv_mode_three && b) {
                    cv_mode_two.setChecked(false);
                    cv_mode_one.setChecked(false);
                    cv_mode_four.setChecked(false);
                    chooseMode = "只送不取";
                }
            }
        });

        // The fourth mode excludes distance and price. Checking it clears and disables every
        // distance box, the other three modes and the price field. Unchecking it re-enables them
        // all.
        cv_mode_four.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (compoundButton.getId() == R.id.cv_mode_four) {
                    if (b) {
                        cv_mode_two.setChecked(false);
                        cv_mode_one.setChecked(false);
                        cv_mode_three.setChecked(false);
                        chooseMode = "到店购买";
                        cv_rb5.setChecked(false);
                        cv_rb10.setChecked(false);
                        cv_rb20.setChecked(false);
                        cv_rb50.setChecked(false);
                        // distance is cleared here because unchecking the distance boxes does not
                        // reset it: their listeners act only on a checked state.
                        distance = "";
                        cv_rb5.setEnabled(false);
                        cv_rb10.setEnabled(false);
                        cv_rb20.setEnabled(false);
                        cv_rb50.setEnabled(false);
                        cv_mode_two.setEnabled(false);
                        cv_mode_one.setEnabled(false);
                        cv_mode_three.setEnabled(false);
                        // The price text is emptied before the field is disabled, so submit's rule
                        // that this mode needs an empty price is met automatically.
                        et_money_set.setText("");
                        et_money_set.setEnabled(false);
                    } else {
                        cv_rb5.setEnabled(true);
                        cv_rb10.setEnabled(true);
                        cv_rb20.setEnabled(true);
                        cv_rb50.setEnabled(true);
                        cv_mode_two.setEnabled(true);
                        cv_mode_one.setEnabled(true);
                        cv_mode_three.setEnabled(true);
                        // Both selections go back to "" so the user must choose a mode and
                        // distance again. This also runs when another mode box's listener unchecks
                        // this box.
                        distance = "";
                        chooseMode = "";
                        et_money_set.setEnabled(true);
                    }
                }
            }
        });
        // Keeps the character counter in tv_num in step with the description.
        et_shop_describe.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String editStart = s.toString();
                // At 1000 characters or more, the limit toast appears again on every edit. This
                // code does not cut the text.
                if (s.length() >= 1000) {
                    ToastUtil.show(OneKilometreRegisterEditActivity.this, "最多输入1000字");
                }
                // Shows the current length, for example "37/1000" after typing 37 characters.
                tv_num.setText(editStart.length() + "/1000");
            }
        });
    }

    /**
     * Reads the checkbox states, not chooseMode, so it reports a choice whenever any of the four
     * mode boxes is checked.
     */
    private boolean isChooseQuSend() {
        boolean isChooseQuSend = false;
        if (cv_mode_one.isChecked()
                || cv_mode_two.isChecked()
                || cv_mode_three.isChecked()||
                cv_mode_four.isChecked()) {
            isChooseQuSend = true;
        }

        return isChooseQuSend;
    }

    /**
     * True when any distance box is checked, read from the views rather than from distance.
     */
    private boolean isChooseKilomiters() {
        boolean isChoose = false;
        if (cv_rb5.isChecked()
                || cv_rb10.isChecked()
                || cv_rb20.isChecked()
                || cv_rb50.isChecked()) {
            isChoose = true;
        }
        return isChoose;
    }

    private void initData() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        initAdapter();
        getBusinessInfo();
    }

    /**
     * The back arrow closes the screen without saving. The commit button runs validation and
     * submit.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_imageview:
                finish();
                break;
            case R.id.button_commit_edit:
                editOneKilometreShop();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 获取信息
    private void getBusinessInfo() {
        // The request body is a list of API-name entries. Here a single entry names the info call
        // and carries empty parameters.
        List<ApiName> apiNames = new ArrayList<>();
        apiNames.add(new ApiName("nearby/nearbyshopinfo", ""));
        // The list is serialized with fastjson, URL-encoded and passed through the RC4 helper
        // before being sent as "param" beside the "sign" value.
        String json = JSON.toJSON(apiNames).toString();
        String url = "https://service.example/Bus/distribute";
        PostRequest<BaseBean> httpPost = OkGo.<BaseBean>post(url)
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json)));
        httpPost.execute(new DialogCallback<BaseBean>(OneKilometreRegisterEditActivity.this) {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                BaseBean bean = response.body();
                // requestCode and getCallBack come from BaseActivity. Each returned entry is
                // unpacked, and only results accepted by callBackCode are parsed.
                if (requestCode(bean)) {
                    List<CallBackBean> list = getCallBack(bean.getData());
                    for (int i = 0; i < list.size(); i++) {
                        CallBackBean callBackBean = list.get(i);
                        CallBackBean.ResultBean result = callBackBean.getResult();
                        if (callBackCode(result)) {
                            // The result data string is parsed with the inherited gson into the
                            // model that submit later relies on.
                            businessSettledModel = gson.fromJson(result.getData(), new TypeToken<BusinessOneKilomiterBean>() {
                            }.getType());
                            // A null parse result leaves the form empty, and submit then reports
                            // that editing is not possible.
                            if (businessSettledModel != null) {
                                charge_edittext.setText(businessSettledModel.getShop_charge_name());
                                // Each contact field is filled and shown in gray. Their text is
                                // still read back unchanged on submit.
                                charge_edittext.setTextColor(getResources().getColor(R.color.gray));
                                phone_edittext.setText(businessSettledModel.getShop_phone());
                                phone_edittext.setTextColor(getResources().getColor(R.color.gray));
                                address_edittext.setText(businessSettledModel.getShop_address());
                                address_edittext.setTextColor(getResources().getColor(R.color.gray));
                                shop_name_edittext.setText(businessSettledModel.getShop_name());
                                shop_name_edittext.setTextColor(getResources().getColor(R.color.gray));
                                et_shop_describe.setText(businessSettledModel.getShop_content());
                                // backDisplay runs last, after the model is assigned, because it
                                // reads every selection from businessSettledModel.
                                backDisplay();
                            }
                        }

                    }

                }
            }

            @Override
            public void onError(Response<BaseBean> response) {
                super.onError(response);
                // On a network or parse failure the form stays empty and a generic error toast is
                // shown.
                ToastUtil.showError();
            }
        });
    }

    // 提交信息
    private void editOneKilometreShop() {
        // Checks run in a fixed order: description, loaded model, then mode. Each failure shows a
        // toast and stops before anything is sent.
        if (TextUtils.isEmpty(et_shop_describe.getText().toString().trim())) {
            ToastUtil.showToast("请填写店铺描述！");
            et_shop_describe.requestFocus();
            return;
        }
        if (businessSettledModel == null) {
            ToastUtil.showToast("不可编辑");
            return;
        }
        if (!isChooseQuSend()) {
            ToastUtil.showToast("请设置取送方式");
            return;
        }
        // 0 marks the delivery modes and 1 marks "到店购买". The value is sent as shop_mode_type.
        int shop_mode_type = 0;
        // The mode is taken from chooseMode. For "到店购买" both the price and the distance must be
        // empty, which matches what that box's listener enforces.
        if (chooseMode.equals("到店购买")) {
            shop_mode_type = 1;
            if (!TextUtils.isEmpty(et_money_set.getText().toString().trim())) {
                ToastUtil.showToast("到店购买取送金额不需要填写");
                return;
            }
            if (isChooseKilomiters()) {
                ToastUtil.showToast("到店购买不需要选择取送距离");
                return;
            }
        } else {
            // Every other mode needs a checked distance box and a non-empty price. For example,
            // "上门取送" with cv_rb10 and price "15" passes and sends shop_distance "1.0".
            if (!isChooseKilomiters()) {
                ToastUtil.showToast("请设置取送距离");
                return;
            }
            if (!isChooseQuSend()) {
                ToastUtil.showToast("请设置取送方式");
                return;
            }
            if (TextUtils.isEmpty(et_money_set.getText().toString().trim())) {
                ToastUtil.showToast("请填写起送金额");
                et_money_set.requestFocus();
                return;
            }
        }
        // The map carries every editable field, including the grayed contact fields, trimmed. For
        // "到店购买" it sends shop_distance "" and shop_price "".
        Map<String, Object> map = new HashMap<>();
        map.put("shop_id", businessSettledModel.getShop_id());
        map.put("shop_content", et_shop_describe.getText().toString().trim());
        map.put("shop_distance", distance);
        map.put("shop_price", et_money_set.getText().toString().trim());
        map.put("shop_mode", chooseMode);
        map.put("shop_mode_type", shop_mode_type);
        map.put("shop_charge_name", charge_edittext.getText().toString().trim());
        map.put("shop_phone", phone_edittext.getText().toString().trim());
        map.put("shop_address", address_edittext.getText().toString().trim());
        map.put("shop_name", shop_name_edittext.getText().toString().trim());
        List<ApiName> apiNames = new ArrayList<>();
        // The map travels inside a single API-name entry and goes through the same serialize,
        // encode and sign chain as the fetch.
        apiNames.add(new ApiName("nearby/nearbyeedit", map));
        String json = JSON.toJSON(apiNames).toString();
        String url = "https://service.example/Bus/distribute";
        PostRequest<BaseBean> httpPost = OkGo.<BaseBean>post(url)
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json)));
        httpPost.execute(new DialogCallback<BaseBean>(OneKilometreRegisterEditActivity.this) {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                BaseBean bean = response.body();
                if (requestCode(bean)) {
                    List<CallBackBean> list = getCallBack(bean.getData());
                    for (int i = 0; i < list.size(); i++) {
                        CallBackBean callBackBean = list.get(i);
                        CallBackBean.ResultBean result = callBackBean.getResult();
                        if (callBackCode(result)) {
                            // Only an entry with code 200 shows the server message and closes the
                            // screen. Any other code leaves the form open so the user can retry.
                            if (result.getCode() == 200) {
                                ToastUtil.showToast(result.getMsg());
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

    private void initAdapter() {
    }

    private class TypeCheckBoxListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isSelect) {
            switch (compoundButton.getId()) {
                case R.id.cv_mode_one:
                    if (isSelect) {
                        cv_mode_four.setChecked(false);
                        cv_mode_three.setChecked(false);
                        cv_mode_two.setChecked(false);
                        chooseMode = "上门取送";
                    }
                    break;
                case R.id.cv_mode_two:
                    if (isSelect) {
                        cv_mode_four.setChecked(false);
                        cv_mode_three.setChecked(false);
                        cv_mode_one.setChecked(false);
                        chooseMode = "只取不送";
                    }
                    break;
                case R.id.cv_mode_three:
                    if (isSelect) {
                        cv_mode_four.setChecked(false);
                        cv_mode_two.setChecked(false);
                        cv_mode_one.setChecked(false);
                        chooseMode = "只送不取";
                    }
                    break;
                case R.id.cv_mode_four:
                    if (isSelect) {
                        cv_mode_three.setChecked(false);
                        cv_mode_two.setChecked(false);
                        cv_mode_one.setChecked(false);
                        chooseMode = "到店购买";
                    }
                    break;
            }
        }
    }

    private class KilomiterTypeCheckBoxListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isSelect) {
            switch (compoundButton.getId()) {
                case R.id.cv_rb5:
                    if (isSelect) {
                        cv_rb10.setChecked(false);
                        cv_rb20.setChecked(false);
                        cv_rb50.setChecked(false);
                        distance = "0.5";
                    }
                    break;
                case R.id.cv_rb10:
                    if (isSelect) {
                        cv_rb5.setChecked(false);
                        cv_rb20.setChecked(false);
                        cv_rb50.setChecked(false);
                        distance = "1.0";
                    }
                    break;
                case R.id.cv_rb20:
                    if (isSelect) {
                        cv_rb5.setChecked(false);
                        cv_rb10.setChecked(false);
                        cv_rb50.setChecked(false);
                        distance = "2.0";
                    }
                    break;
                case R.id.cv_rb50:
                    if (isSelect) {
                        cv_rb5.setChecked(false);
                        cv_rb10.setChecked(false);
                        cv_rb20.setChecked(false);
                        distance = "5.0";
                    }
                    break;
            }
        }
    }
}
