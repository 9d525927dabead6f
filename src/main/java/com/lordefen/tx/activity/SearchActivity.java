/*
 * Shows a paginated user search built on a single "user/finduserlist" call. doSearchQuery sends
 * the trimmed query text and the current page, and it is reached from several places. The search
 * button, the keyboard's search action, pull-to-refresh and the receiver's broadcast all reset
 * page to 1 first. The adapter's load-more callback instead continues from the current page until
 * page passes sum_page. A page-1 reply replaces the list, later pages append, and page advances
 * only after a non-empty result. Tapping a row opens WorkerCircleInfoActivity with that row's
 * u_id.
 */
package com.lordefen.tx.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.R;
import com.lordefen.tx.adapter.SearchAdapter;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.SearchDataBean;
import com.lordefen.tx.utils.InputMethodUtils;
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
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private ImageView iv_search;
    private EditText et_search;
    private RelativeLayout rl_finish;
    private SearchAdapter adapter;
    /**
     * Starting list handed to the adapter. onSuccess later reassigns this field to each reply's
     * list, so it holds only the latest page received, not everything the adapter shows.
     */
    private List<SearchDataBean.DataListBean> data_list = new ArrayList<>();
    /**
     * Next page to request, counted from 1. Every fresh search sets it back to 1, and each
     * non-empty reply increments it.
     */
    private int page = 1;
    /**
     * Total page count from the last successful reply. It stays 0 until the first reply arrives.
     */
    private int sum_page;
    private SmartRefreshLayout refreshLayout;
    /**
     * Listens for the "com.lordefen.tx" action. It is registered in onCreate and unregistered in
     * onDestroy, so those two calls must stay paired.
     */
    private MessageChangeReceiver smsBroadCastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        mContext = this;
        smsBroadCastReceiver = new MessageChangeReceiver() ;
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lordefen.tx");
        // RECEIVER_NOT_EXPORTED keeps other apps from delivering broadcasts to this receiver.
        ContextCompat.registerReceiver(this, smsBroadCastReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        // initView must run first, because initAdapter uses refreshLayout and recyclerView, which
        // are looked up there.
        initView();
        initAdapter();
    }

    private void initView() {
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        iv_search = findViewById(R.id.iv_search);
        // The listener reads et_search, which is assigned a few lines below. This works because a
        // click can only arrive after initView has finished.
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input that is empty or only whitespace counts as empty and shows a prompt toast
                // instead of querying.
                if (!et_search.getText().toString().trim().equals("")) {
                    InputMethodUtils.hideInput(SearchActivity.this);
                    // Resetting page makes the reply replace the list instead of appending to the
                    // old results.
                    page = 1;
                    doSearchQuery();
                } else {
                    ToastUtil.show(SearchActivity.this,"请输入搜索内容");
                }
            }
        });
        rl_finish = findViewById(R.id.rl_finish);
        et_search = findViewById(R.id.et_search);
        et_search.requestFocus();
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView arg0, int actionId,
                                          KeyEvent arg2) {
                // Only the keyboard's search action starts a query. The listener returns false in
                // every case, so the editor still does its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!et_search.getText().toString().trim().equals("")) {
                        InputMethodUtils.hideInput(SearchActivity.this);
                        page = 1;
                        doSearchQuery();
                    } else {
                        ToastUtil.show(SearchActivity.this,"请输入搜索内容");
                    }
                    return false;
                }
                return false;
            }
        });
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initAdapter() {
        refreshLayout.setRefreshHeader(new MaterialHeader(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh reruns the current text from the first page.
                page = 1;
                doSearchQuery();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SearchAdapter(this, R.layout.adapter_searchcontent, data_list);
        recyclerView.setAdapter(adapter);
        adapter.openLoadAnimation(1);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // With sum_page 3, pages 1 to 3 load and page reaches 4, so 4 > 3 ends loading.
                // Before any reply, sum_page is 0, so any load-more request ends at once.
                if (page > sum_page) {
                    adapter.loadMoreEnd();
                } else {
                    doSearchQuery();
                }
            }
        }, recyclerView);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mContext, WorkerCircleInfoActivity.class);
                // Reads the row from the adapter's data, because the data_list field holds only
                // the latest page.
                intent.putExtra("u_id",SearchActivity.this.adapter.getData().get(position).getU_id());
                startActivity(intent);
            }
        });
    }

    /**
     * 搜索条件筛选
     */
    private void doSearchQuery() {
        // The request body is a list of ApiName entries, one per API call; here it holds a single
        // entry.
        List<ApiName> names = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("u_number", et_search.getText().toString().trim());
        map.put("page", page + "");
        names.add(new ApiName("user/finduserlist", map));
        String json = JSON.toJSON(names).toString();
        LogUtils.e(json);
        // The sign is computed on every request. The param value is the JSON, URL-encoded and then
        // passed through RC4Utils.encry_RC4_string.
        PostRequest<BaseBean> post = OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(SearchActivity.this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json)));
        post.execute(new DialogCallback<BaseBean>(this) {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                Loger.e("doSearchQuery", gson.toJson(response.body()));
                // Both spinners are stopped before any checks, so they also stop when requestCode
                // rejects the reply.
                refreshLayout.finishRefresh();
                adapter.loadMoreComplete();
                BaseBean baseBean = response.body();
                // On a rejected reply the shown list and page stay as they were.
                if (!requestCode(baseBean)) return;
                List<CallBackBean> list = getCallBack(baseBean.getData());
                for (CallBackBean callBackBean : list) {
                    // Only the entry whose name matches the request is handled; any other entries
                    // in the reply are ignored.
                    if (callBackBean.getApiname().equals("user/finduserlist")) {
                        CallBackBean.ResultBean result = callBackBean.getResult();
                        // An entry whose result fails callBackCode is skipped without touching the
                        // list.
                        if (!callBackCode(result)) continue;
                        LogUtils.e(result.getData());
                        SearchDataBean searchDataBean = JSON.parseObject(result.getData(), SearchDataBean.class);
                        sum_page = searchDataBean.getSum_page();
                        data_list = searchDataBean.getData_list();
                        if (data_list != null && data_list.size() != 0) {
                            // The first page replaces the adapter's data, while later pages are
                            // added to the end.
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
                            // Page advances only after data arrived, so an empty or failed reply
                            // leads the next request to ask for the same page again.
                            page++;
                        } else {
                            // No rows came back: a toast is shown, a first-page search clears the
                            // list, and the empty view is set. The return then leaves onSuccess
                            // entirely.
                            ToastUtil.showToast("暂无相关信息");
                            if (page == 1) adapter.setNewData(new ArrayList<SearchDataBean.DataListBean>());
                            adapter.setEmptyView(View.inflate(SearchActivity.this, R.layout.empty_data, null));
                            return;
                        }
                    }
                }
            }

            @Override
            public void onError(Response<BaseBean> response) {
                // Marking load-more as failed lets the adapter offer a retry. The network layout
                // becomes the empty view, which only shows when the list has no rows.
                super.onError(response);
                ToastUtil.showError();
                LogUtils.e(response);
                adapter.loadMoreFail();
                refreshLayout.finishRefresh();
                View inflate = LayoutInflater.from(SearchActivity.this).inflate(R.layout.network, null);
                adapter.setEmptyView(inflate);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate; the receiver is released when the activity is
        // destroyed.
        unregisterReceiver(smsBroadCastReceiver);
    }

    private class MessageChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any matching broadcast reruns the search from page 1 with whatever text is in the
            // field.
            LogUtils.e("收到广播");
            page = 1;
            doSearchQuery();
        }
    }
}
