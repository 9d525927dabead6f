/*
 * Shows one redeemable item and lets the user enter a recipient and place the order. The kind of
 * item depends on which Intent extra is present: "patchJSON", "nutJSON" or "pointsJSON". Views are
 * filled through mHandler: onCreate posts the message for the item kind, the saved-address
 * response posts 1002 to prefill the first address, and a choice from AddressManagerActivity posts
 * 1003 to overwrite those fields. commit uses the same extra to pick the order api, then either
 * refreshes the user or returns code-255 data to the caller.
 */
package com.lordefen.tx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.apkfuns.logutils.LogUtils;
import com.lordefen.tx.APP;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.R;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.AddressManagerBean;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.FreeGoodsBean;
import com.lordefen.tx.bean.PrizeBean;
import com.lordefen.tx.utils.InputMethodUtils;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.ToastUtil;
import com.lordefen.tx.utils.ToolUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExchangeActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_my_address;
    private TextView tv_goods_name;
    private TextView tv_my_patch_num;
    private TextView tv_patch_num;
    private EditText et_consignee;
    private EditText et_consignee_phone;
    private EditText et_consignee_address;
    private TextView tv_define;
    private RelativeLayout rl_finish;
    /**
     * Item JSON for the patch flow; when it is non-null, commit also uses it to choose the slice
     * order api.
     */
    private String patchJSON;
    /**
     * Parsed from patchJSON or nutJSON in the handler; commit reads its g_id for those two flows.
     */
    private FreeGoodsBean.DataListDTO dataListDTO;
    private LinearLayout ll_sp;
    private TextView tv_nut_num;
    private String nutJSON;
    private TextView tv_my_nut_num;
    /**
     * Saved addresses from user/userAddressList; only the first entry is used to prefill the form.
     */
    private List<AddressManagerBean> managerBeans;
    /**
     * Selected address JSON returned by AddressManagerActivity and parsed in handler case 1003.
     */
    private String getAddressJson;
    private String pointsJSON;
    private TextView tv_points_num;
    private TextView tv_my_points_num;
    /**
     * Parsed from pointsJSON; commit reads g_id from its info in the points flow.
     */
    private PrizeBean prizeBean;
    private LinearLayout ll_gf;
    private LinearLayout ll_lm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange);
        patchJSON = getIntent().getStringExtra("patchJSON");
        nutJSON = getIntent().getStringExtra("nutJSON");
        pointsJSON = getIntent().getStringExtra("pointsJSON");
        initView();
        // The extras are checked in this order, so if several are present patchJSON wins, then
        // nutJSON. The message is handled on the main looper after onCreate returns, by which time
        // initView has set up the views.
        if (patchJSON != null) {
            LogUtils.e(patchJSON);
            mHandler.sendEmptyMessage(1000);
        } else if (nutJSON != null) {
            LogUtils.e(nutJSON);
            mHandler.sendEmptyMessage(1001);
        } else if (pointsJSON != null) {
            LogUtils.e(pointsJSON);
            mHandler.sendEmptyMessage(1004);
        }

        // Fetches the saved addresses whatever the item kind, to prefill the recipient fields.
        initDataAda();
    }

    private void initView() {
        ll_sp = findViewById(R.id.ll_sp);
        ll_lm = findViewById(R.id.ll_lm);
        ll_gf = findViewById(R.id.ll_gf);
        tv_my_points_num = findViewById(R.id.tv_my_points_num);
        tv_points_num = findViewById(R.id.tv_points_num);
        tv_my_address = findViewById(R.id.tv_my_address);
        tv_my_address.setOnClickListener(this);
        tv_goods_name = findViewById(R.id.tv_goods_name);
        tv_my_patch_num = findViewById(R.id.tv_my_patch_num);
        tv_patch_num = findViewById(R.id.tv_patch_num);
        et_consignee = findViewById(R.id.et_consignee);
        et_consignee_phone = findViewById(R.id.et_consignee_phone);
        // Limits the phone field to the keys allowed by InputMethodUtils.listenerNum.
        et_consignee_phone.setKeyListener(InputMethodUtils.listenerNum);
        et_consignee_address = findViewById(R.id.et_consignee_address);
        tv_define = findViewById(R.id.tv_define);
        tv_define.setOnClickListener(this);
        rl_finish = findViewById(R.id.rl_finish);
        rl_finish.setOnClickListener(this);
        tv_nut_num = findViewById(R.id.tv_nut_num);
        tv_my_nut_num = findViewById(R.id.tv_my_nut_num);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_my_address:
                Intent intent = new Intent(this, AddressManagerActivity.class);
                intent.putExtra("flag", 102);
                // Flag 102 and request code 102 mark the address-picking flow, and
                // onActivityResult matches on the same 102.
                startActivityForResult(intent, 102);
                break;
            case R.id.tv_define:
                commit();
                break;
            case R.id.rl_finish:
                finish();
                break;

        }
    }

    /**
     * Builds a single order entry holding the recipient fields and g_id, and names its api by
     * which extra is set. It then sends the list with the same sign and encrypted param scheme as
     * initDataAda. The fields are sent exactly as typed, untrimmed.
     */
    private void commit() {
        List<ApiName> apis = new ArrayList<>();
        Map<String, Object> orderMap = new HashMap<>();

        orderMap.put("go_receive_name", et_consignee.getText().toString());
        orderMap.put("go_receive_phone", et_consignee_phone.getText().toString());
        orderMap.put("go_receive_address", et_consignee_address.getText().toString());
        if (patchJSON != null) {
            orderMap.put("g_id", dataListDTO.getG_id() + "");
            apis.add(new ApiName("slice/sliceorder", orderMap));
        } else if (nutJSON != null) {
            orderMap.put("g_id", dataListDTO.getG_id() + "");
            apis.add(new ApiName("gift/freegoodsorder", orderMap));
        } else {
            orderMap.put("g_id", prizeBean.getInfo().getG_id() + "");
            apis.add(new ApiName("Gift/giftOrder", orderMap));
        }
        String request = JSON.toJSON(apis).toString();
        LogUtils.e(request);
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(request)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean baseBean = response.body();
                        // Callbacks are not filtered by api name here, unlike in initDataAda;
                        // every returned entry is handled.
                        if (requestCode(baseBean)) {
                            List<CallBackBean> callbacks = getCallBack(baseBean.getData());
                            for (CallBackBean cb : callbacks) {
                                CallBackBean.ResultBean result = cb.getResult();
                                if (callBackCode(result)) {
                                    LogUtils.e(result.getMsg());
                                    ToastUtil.show(ExchangeActivity.this, "兑换成功");
                                    // On success this shows a toast and calls upDateUser(true),
                                    // but leaves the screen open.
                                    upDateUser(true);
                                } else if (result.getCode() == 255) { //补差价：回到礼品详情选择支付方式
                                    setResult(RESULT_OK, new Intent().putExtra("giftOrderData", result.getData()));
                                    finish();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        super.onError(response);
                        ToastUtil.showError();
                        LogUtils.e(response.message());
                    }
                });
    }

    /**
     * Created during activity construction on the main thread, so every case runs there and can
     * update views directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1000:
                    dataListDTO = new FreeGoodsBean.DataListDTO();
                    // The blank instance created on the line above is replaced at once by the
                    // parsed one.
                    dataListDTO = JSON.parseObject(patchJSON, FreeGoodsBean.DataListDTO.class);
                    ll_sp.setVisibility(View.VISIBLE);
                    tv_goods_name.setText(dataListDTO.getG_name());
                    // The required count comes from g_need_num; the user's own count comes from
                    // user_slice_num.
                    tv_patch_num.setText(dataListDTO.getG_name() + "碎片 " + dataListDTO.getG_need_num());
                    tv_my_patch_num.setText(dataListDTO.getG_name() + "碎片 " + dataListDTO.getUser_slice_num());
                    break;
                case 1001:
                    dataListDTO = new FreeGoodsBean.DataListDTO();
                    dataListDTO = JSON.parseObject(nutJSON, FreeGoodsBean.DataListDTO.class);
                    ll_lm.setVisibility(View.VISIBLE);
                    tv_goods_name.setText(dataListDTO.getG_name());
                    // The requirement comes from g_need_people_num, and the amount held comes from
                    // APP's getUser_2() rather than from the item JSON.
                    tv_nut_num.setText("工票 " + dataListDTO.getG_need_people_num());
                    tv_my_nut_num.setText("工票 " + APP.getInstance().getUser_2().getNut_num());
                    break;
                case 1002:
                    LogUtils.e(managerBeans);
                    // The location part and the detail part are joined with no separator; for
                    // example, "A" and "B" give "AB".
                    et_consignee_address.setText(managerBeans.get(0).getUa_location_address() + managerBeans.get(0).getUa_address());
                    et_consignee.setText(managerBeans.get(0).getUa_name());
                    et_consignee_phone.setText(managerBeans.get(0).getUa_phone());
                    break;
                case 1003:
                    // Same field layout as case 1002, but read from the single JSON object that
                    // AddressManagerActivity returned.
                    JSONObject jsonObject = JSON.parseObject(getAddressJson);
                    LogUtils.e(getAddressJson);
                    et_consignee_address.setText(
                            jsonObject.getString("ua_location_address") + jsonObject.getString("ua_address"));
                    et_consignee.setText(jsonObject.getString("ua_name"));
                    et_consignee_phone.setText(jsonObject.getString("ua_phone"));
                    break;
                case 1004:
                    prizeBean = new PrizeBean();
                    prizeBean = JSON.parseObject(pointsJSON, PrizeBean.class);
                    tv_goods_name.setText(prizeBean.getInfo().getG_name());
                    // Shows the prize's point cost next to the user's point balance, both taken
                    // from the same PrizeBean.
                    tv_points_num.setText(prizeBean.getInfo().getG_point() + " 工分 ");
                    tv_my_points_num.setText(prizeBean.getU_point() + " 工分");
                    ll_gf.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches on the request code only, not on resultCode. Any exception, for example when no
        // data Intent comes back, is printed and the form is left as it was.
        if (requestCode == 102) {
            try {
                if (!data.getStringExtra("selectItem").equals("")) {
                    getAddressJson = data.getStringExtra("selectItem");
                    mHandler.sendEmptyMessage(1003);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests user/userAddressList with an empty-string payload; a successful, non-empty reply
     * leads to message 1002.
     */
    private void initDataAda() {
        List<ApiName<String>> apis = new ArrayList<>();
        apis.add(new ApiName<>("user/userAddressList", ""));
        String request = JSON.toJSON(apis).toString();
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(request)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean baseBean = response.body();
                        if (requestCode(baseBean)) {
                            List<CallBackBean> callbacks = getCallBack(baseBean.getData());
                            for (CallBackBean cb : callbacks) {
                                if (cb.getApiname().equals("user/userAddressList")) {
                                    CallBackBean.ResultBean result = cb.getResult();
                                    if (callBackCode(result)) {
                                        managerBeans = new ArrayList<>();
                                        managerBeans = JSON.parseArray(result.getData(), AddressManagerBean.class);
                                        // A null or empty list posts nothing, so the form keeps
                                        // whatever the user has typed.
                                        if (managerBeans != null && managerBeans.size() != 0) mHandler.sendEmptyMessage(1002);
                                    }
                                }
                            }
                        }
                    }
                });
    }

}
