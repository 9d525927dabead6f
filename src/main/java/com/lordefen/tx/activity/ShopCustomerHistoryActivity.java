/*
 * Lists the user's shop customer-service conversations in a paged, pull-to-refresh RecyclerView;
 * tapping a row opens its chat, and tapping its bottom_wrapper child deletes it on the server and
 * then locally. onCreate binds views with ButterKnife and wires refresh and the adapter, while the
 * list itself loads in onResume, so it reloads from page 1 each time the screen comes to the
 * front. page and last_page are shared by refresh, load-more and the list reply, which replaces
 * the rows on page 1 and appends them on later pages. Each request posts one ApiName entry as
 * URL-encoded, RC4-encrypted JSON with a sign, and each reply is filtered by api name.
 */
package com.lordefen.tx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.apkfuns.logutils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cjtgt.cameralibrary.util.LogUtil;
import com.google.gson.reflect.TypeToken;
import com.lordefen.tx.APP;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.R;
import com.lordefen.tx.adapter.ShopCustomerChatHistoryAdapter;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.OneKilometChatRecordBean;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.ToastUtil;
import com.lordefen.tx.utils.ToolUtil;
import com.lordefen.tx.websocket.IMChatShopCustomerActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopCustomerHistoryActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.tv_title)
    TextView tv_title;
    /**
     * last_page starts at 0, so load-more before the first reply arrives only shows the no-more
     * toast.
     */
    private int page = 1, last_page;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;
    /**
     * Starting list handed to the adapter; each list reply reassigns this field to the page just
     * received.
     */
    private List<OneKilometChatRecordBean> data_list = new ArrayList<>();
    private ShopCustomerChatHistoryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_customer_history);
        // Binding must precede init, setListenner and initAdapter, which all use the bound views.
        ButterKnife.bind(this);
        init();
        setListenner();
        initAdapter();
    }

    @Override
    protected void onResume() {
        // Loading here rather than in onCreate reloads from page 1 on first show and on every
        // return from the chat or another screen.
        super.onResume();
        page = 1;
        initData();
    }

    private void init() {
        page = 1;
    }

    private void setListenner() {
        rl_finish.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:
                finish();
                break;
        }
    }

    private void initAdapter() {
        /*创建刷新 顶部以及底部 头部*/
        refreshLayout.setRefreshHeader(new MaterialHeader(this));
        // Refresh and load-more use separate listeners; both end their animation right after
        // starting the request, and the list reply calls finishRefresh again.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                initData();
                refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: with last_page 2, the first load-more requests page 2 and the next one
                // only shows the no-more toast.
                if (page < last_page) {
                    page += 1;
                    initData();
                } else {
                    ToastUtil.showToast("暂无更多数据！");
                }
                refreshLayout.finishLoadMore();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ShopCustomerChatHistoryAdapter(ShopCustomerHistoryActivity.this, R.layout.adapter_onek_chathistory_list, data_list);
        recyclerView.setAdapter(adapter);
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // Row child clicks: bottom_wrapper deletes the row, any other child opens the chat.
        // Exceptions thrown while reading the row or building the intent are caught and printed.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                LogUtil.d("position:" + position);
                try {
                    if (view.getId() == R.id.bottom_wrapper) {
                        //点击了删除按钮
                        deleteItem(position);
                    } else {
                        // The chat partner is the record's to-id unless that equals the current
                        // user's id, then its one-id is used; the user id is a string, so to_id is
                        // compared as text. Example: user 12, to 12, one 34 gives partner 34.
                        OneKilometChatRecordBean record = ShopCustomerHistoryActivity.this.adapter.getData().get(position);
                        int to_id = record.getLim_to_id();
                        if (APP.getInstance().getUser_2().getU_id().equals(String.valueOf(to_id))) {
                            to_id = record.getLim_one_id();
                        }
                        // All ids are passed to the chat screen as string extras.
                        Intent intent = new Intent(mContext, IMChatShopCustomerActivity.class);
                        intent.putExtra("to_id", to_id + "");
                        intent.putExtra("name", record.getShop_name());
                        intent.putExtra("shop_id", record.getLim_shop_id() + "");
                        intent.putExtra("tohead", record.getTwo_img());
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /*删除item*/
    private void deleteItem(final int position) {
        Map<String, Object> two_params = new HashMap<>();
        // The server identifies the conversation by its lim_lf_id, read from the adapter at the
        // tapped position.
        two_params.put("lim_lf_id", adapter.getData().get(position).getLim_lf_id());
        List<ApiName> apiNames = new ArrayList<>();
        apiNames.add(new ApiName("goods/delconversationlist", two_params));
        String param = JSON.toJSON(apiNames).toString();
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(param)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean bean = response.body();
                        if (!requestCode(bean)) {
                            return;
                        }
                        for (CallBackBean callBackBean : getCallBack(bean.getData())) {
                            // Only the goods/delconversationlist entry is acted on; on success the
                            // server message is toasted and the row at the position captured when
                            // tapped is removed.
                            if (callBackBean.getApiname().equals("goods/delconversationlist")) {
                                CallBackBean.ResultBean resultBean = callBackBean.getResult();
                                if (!callBackCode(resultBean)) {
                                    continue;
                                }
                                ToastUtil.showToast(resultBean.getMsg());
                                adapter.remove(position);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        super.onError(response);
                        // On failure only the error toast is shown and the row stays in the list.
                        ToastUtil.showError();
                    }
                });
    }

    private void initData() {
        List<ApiName> apiNames = new ArrayList<>();
        Map<String, Object> two_params = new HashMap<>();
        // The page number is sent as a string in this request.
        two_params.put("page", page + "");
        apiNames.add(new ApiName("goods/conversationlist", two_params));
        String param = JSON.toJSON(apiNames).toString();
        LogUtils.e(param);
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(param)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        // Both indicators are stopped before the envelope is checked, so they end
                        // even when the reply is rejected.
                        refreshLayout.finishRefresh();
                        adapter.loadMoreComplete();
                        BaseBean bean = response.body();
                        if (!requestCode(bean)) {
                            return;
                        }
                        for (CallBackBean callBackBean : getCallBack(bean.getData())) {
                            if (callBackBean.getApiname().equals("goods/conversationlist")) {
                                CallBackBean.ResultBean resultBean = callBackBean.getResult();
                                if (!callBackCode(resultBean)) {
                                    continue;
                                }
                                // The result data is an object with an integer "last_page" and a
                                // "list" array that gson maps to chat records.
                                JSONObject jsonObject = JSON.parseObject(resultBean.getData());
                                last_page = jsonObject.getInteger("last_page");
                                List<OneKilometChatRecordBean> list = gson.fromJson(jsonObject.getString("list"), new TypeToken<List<OneKilometChatRecordBean>>() {
                                }.getType());
                                data_list = list;
                                // An empty or missing page shows a toast and the empty layout; on
                                // page 1 the adapter is also cleared so old rows vanish, while
                                // later pages keep existing rows. The method then returns without
                                // the redraw below.
                                if (data_list == null || data_list.size() == 0) {
                                    ToastUtil.showToast("暂无相关信息");
                                    adapter.setEmptyView(View.inflate(ShopCustomerHistoryActivity.this, R.layout.empty_data, null));
                                    if (page == 1) {
                                        adapter.setNewData(new ArrayList<OneKilometChatRecordBean>());
                                    }
                                    return;
                                }
                                // Page 1 replaces the rows and later pages append, matching how
                                // refresh and load-more set page.
                                if (page == 1) {
                                    adapter.setNewData(data_list);
                                } else {
                                    adapter.addData(data_list);
                                }
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        adapter.notifyDataSetChanged();

                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        super.onError(response);
                        ToastUtil.showError();
                        // On failure the load-more footer shows its failed state, refresh stops,
                        // and the network layout becomes the empty view, which the adapter shows
                        // while it holds no rows.
                        adapter.loadMoreFail();
                        refreshLayout.finishRefresh();
                        View emptyView = LayoutInflater.from(ShopCustomerHistoryActivity.this).inflate(R.layout.network, null);
                        adapter.setEmptyView(emptyView);
                    }
                });
    }
}
