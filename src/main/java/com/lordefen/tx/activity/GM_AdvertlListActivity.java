/*
 * Lists ads of one kind in a paged, pull-to-refresh list, with a total amount shown above it. The
 * "com" extra picks the kind: "pickup" sends type 4, "home" sends type 1, and any other value
 * sends no type. Loading starts in onResume rather than onCreate, so the list restarts from page 1
 * each time the screen comes back to the front. initData posts an encrypted batch request and
 * either replaces or appends rows according to the page counter. Refresh resets that counter to 1
 * and each successful reply advances it.
 */
package com.lordefen.tx.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.R;
import com.lordefen.tx.adapter.AdvertlListAdapter;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.GM_AdvertBean;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.ToastUtil;
import com.lordefen.tx.utils.ToolUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GM_AdvertlListActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private int page = 1;
    /**
     * Page limit, taken from the reply's sum_count; load-more stops once page is past it.
     */
    private int sum_page;
    private RelativeLayout rlFinish;
    private List<GM_AdvertBean.DataListDTO> data_list;
    private AdvertlListAdapter adapter;
    /**
     * Latest total_money from the reply, which is also shown in tv_total_money with a currency
     * suffix.
     */
    private float total_money;
    private TextView tv_total_money;
    /**
     * The "com" extra, which initData maps to the ad type it requests.
     */
    private String com_2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_g_m__advertl_list);
        // initAdapter needs refreshLayout and recyclerView from initView. No load is started here
        // because onResume runs next and loads page 1.
        initView();
        initAdapter();
    }

    private void initAdapter() {
        refreshLayout.setRefreshHeader(new MaterialHeader(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                initData();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with an empty list; rows arrive only through setNewData and addData in initData.
        adapter = new AdvertlListAdapter(R.layout.adapter_advert, new ArrayList<>(), this);
        recyclerView.setAdapter(adapter);
        // With a preload number of 0, load-more fires only when the last row is reached.
        adapter.setPreLoadNumber(0);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // With sum_count 2, page is 3 after two loads, so the footer is ended instead of
                // making another request.
                if (page > sum_page) {
                    adapter.loadMoreEnd();
                } else {
                    initData();
                }
            }
        }, recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {


            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.tv_offline:

                        break;
                }

            }
        });
    }

    private void initView() {
        com_2 = getIntent().getStringExtra("com");
        tv_total_money = (TextView) findViewById(R.id.tv_total_money);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        rlFinish = (RelativeLayout) findViewById(R.id.rl_finish);
        rlFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the screen always reloads from the first page, which replaces any rows
        // loaded before.
        page = 1;
        initData();
    }

    public void initData() {
        Map<String, Object> map = new HashMap<>();
        // Values go in as numbers here, since the map holds Objects.
        map.put("page", page);
        // For example, com "pickup" adds type 4 and com "home" adds type 1; for any other value
        // the type key is left out.
        if (com_2.equals("pickup")) {
            map.put("type",4);
        } else if (com_2.equals("home")) {
            map.put("type",1);
        }

        List<ApiName> list = new ArrayList<>();
        list.add(new ApiName("ads/adslist", map));
        String json = JSON.toJSON(list).toString();
        // The batch is serialized to JSON, URL-encoded, RC4-encrypted into param and sent with a
        // sign from ToolUtil; only the ads/adslist entry of the reply is read.
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        // Both indicators are stopped first, whatever the reply holds.
                        adapter.loadMoreComplete();
                        refreshLayout.finishRefresh();
                        BaseBean baseBean = response.body();
                        if (requestCode(baseBean)) {
                            List<CallBackBean> callBackList = getCallBack(baseBean.getData());
                            for (CallBackBean bean : callBackList) {
                                if (bean.getApiname().equals("ads/adslist")) {
                                    CallBackBean.ResultBean result = bean.getResult();
                                    if (callBackCode(result)) {

                                        String data = result.getData();
                                        LogUtils.e(data);
                                        GM_AdvertBean advertBean = JSON.parseObject(data, GM_AdvertBean.class);
                                        sum_page = advertBean.getSum_count();
                                        data_list = advertBean.getData_list();
                                        total_money = advertBean.getTotal_money();
                                        // The total is shown again from each page, so the latest
                                        // reply sets the figure.
                                        tv_total_money.setText(advertBean.getTotal_money() + "元");
                                        // Page 1 replaces the rows (first load, resume or
                                        // refresh); later pages are appended.
                                        if (page == 1) {
                                            adapter.setNewData(data_list);
                                        } else {
                                            adapter.addData(data_list);
                                        }
                                        // Checked after the rows are applied, so the empty layout
                                        // is set only when the adapter reports no items after this
                                        // update.
                                        if (adapter.getItemCount() == 0) {
                                            View view2 = LayoutInflater.from(GM_AdvertlListActivity.this).inflate(R.layout.empty_data, null);
                                            adapter.setEmptyView(view2);
                                        }
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                adapter.notifyDataSetChanged();
                                            }
                                        });
                                        // Advances after every successful reply, even one with no
                                        // rows.
                                        page++;
                                    }
                                }
                            }
                        }

                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        // On failure the message and body are logged, the load-more is marked
                        // failed, the refresh is stopped and the network layout becomes the empty
                        // view. page is left unchanged.
                        super.onError(response);
                        LogUtils.e(response.message());
                        LogUtils.e(response.body());
                        ToastUtil.showError();
                        adapter.loadMoreFail();
                        refreshLayout.finishRefresh();
                        View view = LayoutInflater.from(GM_AdvertlListActivity.this).inflate(R.layout.network, null);
                        adapter.setEmptyView(view);
                    }
                });
    }
}
