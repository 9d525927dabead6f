/*
 * Shows a paged, searchable list of the current user's fans and reloads it from page one when the
 * search button is tapped, on pull-to-refresh, or when a broadcast with the action
 * "com.lordefen.tx" arrives. Every load goes through initData. It packs a "user/myfans" call, with
 * the optional number filter and the page counter, into a JSON array, encrypts it and posts it
 * with a sign value. The response either replaces the adapter's rows (page one) or appends to
 * them, and then page advances. The adapter's load-more callback compares page with sum_page to
 * decide whether to fetch again.
 */
package com.lordefen.tx.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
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
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.ToastUtil;
import com.lordefen.tx.utils.ToolUtil;
import com.lordefen.tx.websocket.IMFriendChatActivity;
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

public class FansActivity extends BaseActivity{
    private RelativeLayout rl_finish;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private SearchAdapter adapter;
    /**
     * Is handed to the adapter at creation; initData later reassigns it to the rows of each
     * response before passing them to the adapter.
     */
    private List<SearchDataBean.DataListBean> data_list=new ArrayList<>();
    private EditText et_search;
    /**
     * Next page to request, starting at 1. Each entry point that restarts the list sets it back to
     * 1 before calling initData, and only a successful non-empty load increments it.
     */
    private int page=1;
    /**
     * Total page count reported by the last response; it stays zero until the first response
     * arrives.
     */
    private int sum_page;
    private MessageChangeReceiver smsBroadCastReceiver;
    private TextView tv_search;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans);
        smsBroadCastReceiver=new MessageChangeReceiver();
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("com.lordefen.tx");
        // The receiver is registered as not exported, and it stays registered for the whole life
        // of the activity until onDestroy removes it.
        ContextCompat.registerReceiver(this, smsBroadCastReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        initView();
        initAdapter();
        initData();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the receiver does not outlive the activity.
        this.unregisterReceiver(smsBroadCastReceiver);
    }
    /**
     * Any matching broadcast reloads from the first page and keeps whatever search text is
     * currently in the box.
     */
    private class MessageChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            LogUtils.e("收到广播");
            page=1;
            initData();
        }
    }

    /**
     * The search button resets page to 1, so the filtered result replaces the list instead of
     * being appended to it.
     */
    private void initView() {
        et_search=(EditText)findViewById(R.id.et_search);
        recyclerView=(RecyclerView)findViewById(R.id.recyclerView);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        tv_search=(TextView)findViewById(R.id.tv_search);
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                page=1;
                initData();
            }
        });
        rl_finish=(RelativeLayout)findViewById(R.id.rl_finish);
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    private void initAdapter() {
        refreshLayout.setRefreshHeader(new MaterialHeader(this));
        // Pull-to-refresh restarts at page 1; both onSuccess and onError end the refresh
        // animation.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page=1;
                initData();

            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new SearchAdapter(this, R.layout.adapter_searchcontent, data_list);
        recyclerView.setAdapter(adapter);
        adapter.openLoadAnimation(1);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // page already points one past the last loaded page. With sum_page 3, loading page
                // 3 leaves page at 4, and 4 > 3 ends loading; otherwise initData fetches the page
                // held in page.
                if (page>sum_page){

                    adapter.loadMoreEnd();
                }else{

                    initData();
                }

            }
        }, recyclerView);
        // Child clicks are dispatched by view id, and the row is read from the adapter's current
        // data rather than from data_list.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.iv_head:
                        Intent intent1=new Intent(FansActivity.this,PVHeadActivity.class);
                        intent1.putExtra("head",FansActivity.this.adapter.getData().get(position).getU_headimg());
                        intent1.putExtra("name",FansActivity.this.adapter.getData().get(position).getU_name());
                        // The number is turned into a string by concatenation before it goes into
                        // the id extra.
                        intent1.putExtra("id",FansActivity.this.adapter.getData().get(position).getU_number()+"");
                        startActivity(intent1);
                        break;
                    case R.id.iv_mo:
                        LogUtils.e(FansActivity.this.adapter.getData().get(position));
                        // Passes the row's u_id and a null second argument to selectById.
                        selectById(FansActivity.this.adapter.getData().get(position).getU_id(),null);
                        break;
                }
            }
        });
        // A plain row tap opens the chat screen with the row's fs_id, the user's id as a string in
        // to_id, and the name.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent=new Intent(FansActivity.this,IMFriendChatActivity.class);
                intent.putExtra("fs_id",FansActivity.this.adapter.getData().get(position).getFs_id());
                intent.putExtra("to_id",FansActivity.this.adapter.getData().get(position).getU_id()+"");
                intent.putExtra("name",FansActivity.this.adapter.getData().get(position).getU_name());
                startActivity(intent);
            }
        });
    }

    /**
     * Wraps a single ApiName call in a list and serialises it with fastjson. It then URL-encodes
     * and RC4-encrypts the JSON as param and posts it with the sign value. Because the response
     * can carry results for several API names, each result is matched by name.
     */
    public void initData() {
        List<ApiName> mApiNames = new ArrayList<>();
        Map<String, String> params = new HashMap<>();
        // When the search box is empty, no u_number is sent and the server receives only the page.
        if (!et_search.getText().toString().equals("")){
            params.put("u_number",et_search.getText().toString());
        }
        params.put("page", page+"");
        mApiNames.add(new ApiName("user/myfans", params));
        String callJson = JSON.toJSON(mApiNames).toString();
        LogUtils.e(callJson);
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(callJson)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        // Both indicators are stopped before the body is checked, so they end even
                        // when the response codes fail.
                        refreshLayout.finishRefresh();
                        adapter.loadMoreComplete();
                        BaseBean responseBody = response.body();
                        if (requestCode(responseBody)){
                            List<CallBackBean> data = getCallBack(responseBody.getData());
                            for (CallBackBean bean : data) {
                                if (bean.getApiname().equals("user/myfans")) {
                                    CallBackBean.ResultBean result = bean.getResult();
                                    if (callBackCode(result)){
                                        LogUtils.e(result.getData());
                                        SearchDataBean map= JSON.parseObject(result.getData(),SearchDataBean.class);
                                        sum_page=map.getSum_page();
                                        data_list=map.getData_list();
                                        if (data_list!=null&&data_list.size()!=0){
                                            // Page one replaces all rows and later pages append,
                                            // so a new search or refresh never mixes with older
                                            // results.
                                            if (page==1){
                                                FansActivity.this.adapter.setNewData(data_list);
                                            }else {
                                                adapter.addData(data_list);
                                            }
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    FansActivity.this.adapter.notifyDataSetChanged();
                                                }
                                            });
                                            // Advanced only after a non-empty page; after page 1
                                            // loads it becomes 2, which the load-more listener
                                            // then requests.
                                            page++;
                                        }else {
                                            // An empty first page clears the rows so the empty
                                            // view shows. An empty later page keeps the loaded
                                            // rows and leaves page unchanged, but the toast still
                                            // appears.
                                            if (page==1){
                                                FansActivity.this.adapter.setNewData(new ArrayList<SearchDataBean.DataListBean>());
                                            }
                                            ToastUtil.showToast("暂无相关信息");
                                            View view = View.inflate(FansActivity.this, R.layout.empty_data, null);
                                            FansActivity.this.adapter.setEmptyView(view);
                                            // Returns without looking at any further entries in
                                            // the response.
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    @Override
                    public void onError(com.lzy.okgo.model.Response<BaseBean> response) {
                        // On failure page is left as it was, so the next load-more asks for the
                        // same page again; the network layout becomes the empty view.
                        super.onError(response);
                        ToastUtil.showError();
                        adapter.loadMoreFail();
                        refreshLayout.finishRefresh();
                        View view = LayoutInflater.from(FansActivity.this).inflate(R.layout.network, null);
                        adapter.setEmptyView(view);

                    }


                });
    }

}
