/*
 * Shows a paged list of the user's refund and after-sales orders and lets them open, delete or act
 * on each one. getGoodOrders posts the current page to the backend and either replaces or appends
 * the adapter's rows. The pull-to-refresh and load-more listeners move the page counter before
 * calling it. Row actions arrive as messages to the handler, which is handed to the adapter. They
 * open detail or delivery screens for a result or confirm a deletion, and onActivityResult either
 * reloads from page one or deletes the order remembered when the detail screen was opened.
 */
package com.lordefen.tx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.Dialog.CustomDialog;
import com.lordefen.tx.R;
import com.lordefen.tx.adapter.RefundOrderAdapter;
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
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RefundOrderActivity extends BaseActivity implements View.OnClickListener {
    private ImageView title_left_imageview;
    private TextView title_left_textview;

    private ListView listview;
    private SmartRefreshLayout refreshLayout;//刷新
    private LinearLayout error_view;
    private TextView error_textview;


    /**
     * One-based page to request next; last_page is the highest page the latest response reported,
     * and load-more only advances while page is below it.
     */
    private int page = 1;
    private int last_page = 1;
    private List<GoodOrderModel> goodOrderModels;
    private RefundOrderAdapter goodsOrderAdapter;

    /**
     * Row index and order captured by message 0 before the detail screen opens, so a later result
     * code 101 can delete that same order; no other message sets them.
     */
    private int recordPositon;
    private GoodOrderModel recordModel;

    /**
     * Views are looked up before initData, which uses them and starts the first page request, and
     * listeners are attached last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listview);
        mContext = this;
        findViewById();
        initData();
        setListener();
    }


    private void findViewById() {
        title_left_imageview = (ImageView) findViewById(R.id.title_left_imageview);
        title_left_textview = (TextView) findViewById(R.id.title_left_textview);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        listview = (ListView) findViewById(R.id.listview);

        error_view = (LinearLayout) findViewById(R.id.error_view);
        error_textview = (TextView) findViewById(R.id.error_textview);
    }


    private void initData() {
        title_left_textview.setText("退款/售后");
        title_left_textview.setTextColor(ContextCompat.getColor(mContext, R.color.black));

        goodOrderModels = new ArrayList<>();
        goodsOrderAdapter = new RefundOrderAdapter(mContext, handler, goodOrderModels);
        listview.setAdapter(goodsOrderAdapter);

        getGoodOrders();

    }


    private void setListener() {
        title_left_imageview.setOnClickListener(this);
        refreshLayout.setRefreshHeader(new MaterialHeader(this));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            // With last_page 3, successive load-more gestures request pages 2 and 3, and a fourth
            // only shows a toast.
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                if (page < last_page) {
                    page++;
                    getGoodOrders();
                } else {
                    ToastUtil.showToast("暂无更多订单！");
                }
                refreshlayout.finishLoadMore();
            }

            // Resetting page to 1 makes the response replace the rows rather than append to them.
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                page = 1;
                getGoodOrders();
                refreshlayout.finishRefresh();
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_imageview:
                finish();
                break;


        }
    }


    Handler handler = new Handler() {
        // Each message's what selects the action. For 0 and 2, obj must be a JSON object of
        // strings with a numeric "position" and an order JSON in "data"; for 4, obj is passed
        // unchanged as a string extra.
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            Map<String, String> map = null;
            switch (msg.what) {
                case 0:
                    // The order is parsed here rather than in the result callback, because the
                    // detail screen only receives the JSON string and the tapped row must be kept
                    // for a later delete.
                    map = gson.fromJson(msg.obj.toString(), new TypeToken<Map<String, String>>() {
                    }.getType());
                    recordPositon = Integer.parseInt(map.get("position"));
                    recordModel = gson.fromJson(map.get("data"), new TypeToken<GoodOrderModel>() {
                    }.getType());
                    Intent intent = new Intent(mContext, GoodOrderInfoActivity.class);
                    intent.putExtra("data", map.get("data"));
                    startActivityForResult(intent, 100);
                    break;

                case 2:
                    map = gson.fromJson(msg.obj.toString(), new TypeToken<Map<String, String>>() {
                    }.getType());
                    // position and model are captured by the dialog's confirm button, so the
                    // deletion targets the row as it was when the message arrived.
                    int position = Integer.parseInt(map.get("position"));
                    GoodOrderModel model = gson.fromJson(map.get("data"), new TypeToken<GoodOrderModel>() {
                    }.getType());
                    new CustomDialog(mContext).builder()
                            .setTitle("删除订单")
                            .setMsg("是否确认删除订单！")
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    deleteOrder(position, model);
                                }
                            })
                            .setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                }
                            }).show();
                    break;

                case 4:
                    Intent intent3 = new Intent(mContext, RefundDeliverActivity.class);
                    intent3.putExtra("data", (String) msg.obj);
                    startActivityForResult(intent3, 100);
                    break;

            }
        }
    };


    /**
     * Request code 100 is shared by the detail and delivery screens; an OK result from either
     * reloads from the first page and scrolls to the top. A result code of 101 expects a "flag"
     * extra and deletes the order stored by message 0.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {

                page = 1;
                listview.smoothScrollToPositionFromTop(0, 0);
                getGoodOrders();
            }
        } else if (resultCode == 101) {

            if (data.getStringExtra("flag").equals("delect")) {
                deleteOrder(recordPositon, recordModel);
            }
        }
    }


    /**
     * Sends one call named goods/orderservice with the current page and type 0. The call list is
     * serialized to JSON, URL-encoded, encrypted and posted with a sign parameter.
     */
    private void getGoodOrders() {

        List<Object> apiNames = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("type", 0);
        apiNames.add(new ApiName("goods/orderservice", (HashMap<String, Object>) map));
        String b = JSON.toJSON(apiNames).toString();
        PostRequest<BaseBean> request = OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(mContext))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(b)));
        request.execute(new DialogCallback<BaseBean>(this) {
            // Only results that pass both the envelope check and callBackCode are used, and each
            // carries data_list and last_page. Page 1 replaces the rows and switches between the
            // list and the empty-state view; later pages append.
            @Override
            public void onSuccess(Response<BaseBean> response) {
                BaseBean bean = response.body();
                Loger.e("getGoodOrders", gson.toJson(bean));
                if (requestCode(bean)) {
                    List<CallBackBean> beans = getCallBack(bean.getData());
                    for (CallBackBean callBackBean : beans) {
                        CallBackBean.ResultBean resultBean = callBackBean.getResult();
                        if (callBackCode(resultBean)) {
                            JSONObject jsonObject = JSON.parseObject(resultBean.getData());
                            List<GoodOrderModel> list = gson.fromJson(jsonObject.getString("data_list"), new TypeToken<List<GoodOrderModel>>() {
                            }.getType());
                            // last_page is read before the page check, so load-more sees the bound
                            // reported by the most recent response.
                            last_page = jsonObject.getInteger("last_page");
                            if (page == 1) {
                                goodsOrderAdapter.setData(list);

                                if (list.size() > 0) {
                                    listview.setVisibility(View.VISIBLE);
                                    error_view.setVisibility(View.GONE);
                                } else {
                                    listview.setVisibility(View.GONE);
                                    error_view.setVisibility(View.VISIBLE);
                                    error_textview.setText("暂无订单信息");
                                }
                            } else {
                                goodsOrderAdapter.addData(list);
                            }
                        }
                    }
                }
            }

            // Undoing the increment makes a failed load-more retry the same page. If page 2 fails,
            // page goes back to 1 and the next gesture asks for 2 again; page 1 is never lowered.
            @Override
            public void onError(Response<BaseBean> response) {
                super.onError(response);
                if (page > 1) {
                    page--;
                }
                ToastUtil.showError();
                Loger.e("onError", response.message());
            }
        });
    }

    /**
     * Sends goods/orderdelete with the order's order_on value, encoded and signed the same way as
     * getGoodOrders, and removes the adapter row at postion for each accepted result.
     */
    private void deleteOrder(int postion, GoodOrderModel model) {

        List<Object> apiNames = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("order_on", model.getOrder_on());
        apiNames.add(new ApiName("goods/orderdelete", (HashMap<String, Object>) map));
        String b = JSON.toJSON(apiNames).toString();
        PostRequest<BaseBean> request = OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(mContext))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(b)));
        request.execute(new DialogCallback<BaseBean>(this) {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                BaseBean bean = response.body();
                Loger.e("deleteOrder", gson.toJson(bean));
                if (requestCode(bean)) {
                    List<CallBackBean> beans = getCallBack(bean.getData());
                    for (CallBackBean callBackBean : beans) {
                        CallBackBean.ResultBean resultBean = callBackBean.getResult();
                        if (callBackCode(resultBean)) {
                            goodsOrderAdapter.deleteData(postion);
                            ToastUtil.showToast("订单已删除！");
                        }
                    }
                }
            }

            @Override
            public void onError(Response<BaseBean> response) {
                super.onError(response);
                ToastUtil.showError();
                Loger.e("onError", response.message());
            }
        });
    }
}
