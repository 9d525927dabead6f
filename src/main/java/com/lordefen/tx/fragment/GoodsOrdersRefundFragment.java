/*
 * A paged list of refund and after-sales goods orders with pull-to-refresh and load-more.
 * getGoodOrders fetches the current page; page 1 replaces the rows and switches the empty view,
 * while later pages append. The adapter sends row actions to the Handler, which opens the order
 * detail, asks before deleting, or opens the return-shipping screen. Both screens report back
 * through onActivityResult, which either reloads from page 1 or deletes the saved order. The host
 * activity must be a GoodsOrdersSearchActivity, since its gson and response checks are used
 * throughout.
 */
package com.lordefen.tx.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.Dialog.CustomDialog;
import com.lordefen.tx.R;
import com.lordefen.tx.activity.GoodOrderInfoActivity;
import com.lordefen.tx.activity.GoodsOrdersSearchActivity;
import com.lordefen.tx.activity.RefundDeliverActivity;
import com.lordefen.tx.adapter.RefundOrderAdapter;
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
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品订单：退款/售后
 */
public class GoodsOrdersRefundFragment extends Fragment {

    private SmartRefreshLayout refreshLayout;
    private ListView listview;
    private LinearLayout error_view;
    private TextView error_textview;

    /**
     * page is the last page requested; last_page comes from the server and limits load-more.
     */
    private int page = 1, last_page = 1;
    private RefundOrderAdapter goodsOrderAdapter;

    /**
     * Set when the detail screen is opened, so that a result of 101 can delete that same order.
     */
    private int recordPositon;
    private GoodOrderModel recordModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_all_goods_orders, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        // Views are looked up here, after the layout from onCreateView is attached.
        refreshLayout = view.findViewById(R.id.refreshLayout);
        listview = view.findViewById(R.id.listview);
        error_view = view.findViewById(R.id.error_view);
        error_textview = view.findViewById(R.id.error_textview);
        refreshLayout.setRefreshHeader(new MaterialHeader(getActivity()));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more only advances while pages remain; otherwise it shows a toast and
                // requests nothing.
                if (page < last_page) {
                    page++;
                    getGoodOrders();
                } else {
                    ToastUtil.showToast("暂无更多订单！");
                }
                // The footer is closed straight away instead of waiting for the request; the same
                // is true for refresh below.
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh restarts at page 1, so the response replaces the rows instead of
                // appending.
                page = 1;
                getGoodOrders();
                refreshLayout.finishRefresh();
            }
        });
        // The adapter gets the Handler below and reports row actions through it.
        goodsOrderAdapter = new RefundOrderAdapter(getContext(), handler, new ArrayList<GoodOrderModel>());
        listview.setAdapter(goodsOrderAdapter);
        getGoodOrders();
    }

    /**
     * Throws ClassCastException if the host is any other activity; returns null once detached.
     */
    private GoodsOrdersSearchActivity activity() {
        return (GoodsOrdersSearchActivity) getActivity();
    }

    /**
     * For cases 0 and 2 msg.obj holds a JSON map with position and data, where data is the order
     * as JSON. For case 4 it is passed on as a string unchanged.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            Map<String, String> map;
            switch (msg.what) {
                case 0://订单详情
                    map = activity().gson.fromJson(msg.obj.toString(), new TypeToken<Map<String, String>>() {
                    }.getType());
                    // The position and model are kept so onActivityResult can delete this order if
                    // the detail screen asks for it.
                    recordPositon = Integer.parseInt(map.get("position"));
                    recordModel = activity().gson.fromJson(map.get("data"), GoodOrderModel.class);
                    startActivityForResult(new Intent(getContext(), GoodOrderInfoActivity.class).putExtra("data", map.get("data")), 100);
                    break;
                case 2://删除
                    map = activity().gson.fromJson(msg.obj.toString(), new TypeToken<Map<String, String>>() {
                    }.getType());
                    // Held in final locals so the dialog's confirm button deletes the order that
                    // was tapped, not whichever was recorded last.
                    final int position = Integer.parseInt(map.get("position"));
                    final GoodOrderModel model = activity().gson.fromJson(map.get("data"), GoodOrderModel.class);
                    new CustomDialog(getContext()).builder().setTitle("删除订单").setMsg("是否确认删除订单！")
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
                case 4://退货发货
                    // Request code 100 makes a successful return reload the list.
                    startActivityForResult(new Intent(getContext(), RefundDeliverActivity.class).putExtra("data", (String) msg.obj), 100);
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful return from either screen reloads from page 1, since the order's state may
        // have changed.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            page = 1;
            getGoodOrders();
        } else if (resultCode == 101 && "delect".equals(data.getStringExtra("flag"))) {
            deleteOrder(recordPositon, recordModel);
        }
    }

    private void getGoodOrders() {
        List<ApiName> apiNames = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        // Page numbers start at 1; type is always 0 in this request.
        map.put("page", page);
        map.put("type", 0);
        apiNames.add(new ApiName("goods/orderservice", map));
        String data = JSON.toJSON(apiNames).toString();
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(getContext()))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(data)))
                .execute(new DialogCallback<BaseBean>(getActivity()) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean baseBean = response.body();
                        // The response may come after the fragment has left its activity, and
                        // everything below needs that activity.
                        if (activity() == null) {
                            return;
                        }
                        if (activity().requestCode(baseBean)) {
                            for (CallBackBean callBackBean : activity().getCallBack(baseBean.getData())) {
                                CallBackBean.ResultBean resultBean = callBackBean.getResult();
                                if (activity().callBackCode(resultBean)) {
                                    JSONObject object = JSON.parseObject(resultBean.getData());
                                    List<GoodOrderModel> models = activity().gson.fromJson(object.getString("data_list"),
                                            new TypeToken<List<GoodOrderModel>>() {
                                            }.getType());
                                    // Stored before branching, so the next load-more knows whether
                                    // another page exists.
                                    last_page = object.getInteger("last_page");
                                    // The first page replaces the rows and shows either the list
                                    // or the empty view; with zero models only the empty view is
                                    // visible.
                                    if (page == 1) {
                                        goodsOrderAdapter.setData(models);
                                        listview.setVisibility(models.size() > 0 ? View.VISIBLE : View.GONE);
                                        error_view.setVisibility(models.size() > 0 ? View.GONE : View.VISIBLE);
                                        error_textview.setText("暂无订单信息");
                                    } else {
                                        goodsOrderAdapter.addData(models);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        super.onError(response);
                        // Undoes the load-more increment so the next attempt asks for the same
                        // page; for example, a failed page 3 sets page back to 2.
                        if (page > 1) {
                            page--;
                        }
                        ToastUtil.showError();
                        Loger.e("onError", response.message());
                    }
                });
    }

    /**
     * Sends only the order number; the row at position is removed only after the server accepts
     * the request.
     */
    private void deleteOrder(final int position, GoodOrderModel model) {
        List<ApiName> apiNames = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("order_on", model.getOrder_on());
        apiNames.add(new ApiName("goods/orderdelete", map));
        String data = JSON.toJSON(apiNames).toString();
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(getContext()))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(data)))
                .execute(new DialogCallback<BaseBean>(getActivity()) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean baseBean = response.body();
                        if (activity() == null) {
                            return;
                        }
                        if (activity().requestCode(baseBean)) {
                            for (CallBackBean callBackBean : activity().getCallBack(baseBean.getData())) {
                                if (activity().callBackCode(callBackBean.getResult())) {
                                    // Removes by the position captured when the action started,
                                    // which assumes the list has not been reloaded since.
                                    goodsOrderAdapter.deleteData(position);
                                    ToastUtil.showToast("订单已删除！");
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
}
