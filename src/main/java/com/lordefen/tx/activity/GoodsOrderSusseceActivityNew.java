/*
 * Shows a payment-success screen for a goods order. onCreate reads the "orderid" extra, binds the
 * views, attaches the click handlers and then sets the title, in that order, because each step
 * uses fields set by the one before. The back icon closes the screen, and the order link opens
 * GoodOrderInfoActivityNew with the same order id. requestData posts a signed, encrypted
 * "goods/orderinfo" query for that id and turns each successful callback entry into a
 * GoodOrderModel.
 */
package com.lordefen.tx.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.lordefen.tx.bean.GoodOrderModel;
import com.lordefen.tx.utils.Loger;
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

public class GoodsOrderSusseceActivityNew extends BaseActivity implements View.OnClickListener{

    private ImageView title_left_imageview;
    private TextView to_order_textview;

    private TextView title_middle_textview;
    private TextView tv_title_name;
    private TextView tv_order_number;
    private TextView tv_money;
    private TextView tv_pay_typ;
    private TextView tv_pay_time;
    private TextView tv_describe;
    /**
     * Order number taken from the launching Intent; it may be null if the extra was not supplied,
     * and it is passed on unchanged.
     */
    private String orderId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_order_sussece_new);
        // The key "orderid" is the same one onClick uses when it forwards the id to the order
        // detail screen.
        orderId = getIntent().getStringExtra("orderid");
        // Assigned here so that later calls needing a Context, such as the signing in requestData,
        // get this activity.
        mContext = this;
        // Must run before setListener and initData, since both use the view fields, which are null
        // until this lookup.
        findViewById();
        setListener();
        initData();
    }

    /**
     * 初始化控件
     */
    private void findViewById() {
        title_left_imageview = (ImageView) findViewById(R.id.title_left_imageview);
        to_order_textview = (TextView) findViewById(R.id.to_order_textview);

        title_middle_textview = (TextView) findViewById(R.id.title_middle_textview);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_order_number = (TextView) findViewById(R.id.tv_order_number);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_pay_typ = (TextView) findViewById(R.id.tv_pay_typ);
        tv_pay_time = (TextView) findViewById(R.id.tv_pay_time);
        tv_describe = (TextView) findViewById(R.id.tv_describe);
    }

    private void  setListener(){
        title_left_imageview.setOnClickListener(this);
        to_order_textview.setOnClickListener(this);
    }

    /**
     * The lint warning is suppressed because the colour is resolved through
     * getResources().getColor, so a colour value is passed, not a raw resource id.
     */
    @SuppressLint("ResourceAsColor")
    private void initData() {
        title_middle_textview.setTextColor(getResources().getColor(R.color.title_color));
        title_middle_textview.setText("支付成功");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_imageview:
                finish();
                break;
            // Forwards orderId under the same "orderid" key, so the detail screen receives exactly
            // the id this screen was opened with.
            case R.id.to_order_textview:
                Intent intent=new Intent(GoodsOrderSusseceActivityNew.this,GoodOrderInfoActivityNew.class);
                intent.putExtra("orderid",orderId);
                startActivity(intent);
                break;
        }
    }

    /**
     * Builds a one-element list of ApiName calls, serializes it to JSON, URL-encodes it,
     * RC4-encrypts it and posts it with a sign value to the shared distribute endpoint.
     */
    private void requestData(){
        List<ApiName> apiNames = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        // The server-side key is "order_on", not "orderid"; the value is the id read in onCreate.
        map.put("order_on", orderId);
        apiNames.add(new ApiName("goods/orderinfo", map));
        String param = JSON.toJSON(apiNames).toString();
        PostRequest<BaseBean> request= OkGo.<BaseBean>post("https://api.app-host.example/Bus/distribute").
                params("sign", ToolUtil.getSign(mContext))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(param)))
                ;
        // DialogCallback receives this activity; its onSuccess and onError are overridden below.
        request.execute(new DialogCallback<BaseBean>(this){
            @Override
            public void onSuccess(Response<BaseBean> response) {
                BaseBean baseBean = response.body();
                Loger.e("orderInfo", gson.toJson(baseBean));
                // Two checks apply: requestCode tests the outer envelope, then callBackCode tests
                // each per-call result before its data is parsed.
                if (requestCode(baseBean)) {
                    List<CallBackBean> callBack = getCallBack(baseBean.getData());
                    for (CallBackBean callBackBean : callBack) {
                        CallBackBean.ResultBean result = callBackBean.getResult();
                        if (callBackCode(result)) {
                            // The anonymous TypeToken subclass supplies the full type to Gson for
                            // deserializing the result data string.
                            GoodOrderModel order = gson.fromJson(result.getData(), new TypeToken<GoodOrderModel>() {
                            }.getType());

                        }
                    }
                }
            }

            @Override
            public void onError(Response<BaseBean> response) {
                // The base handler runs first, then the generic error toast is shown and the
                // message is logged.
                super.onError(response);
                ToastUtil.showError();
                Loger.e("onError", response.message());
            }
        });
    }

}
