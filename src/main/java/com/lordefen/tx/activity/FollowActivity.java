/*
 * Shows a paged, searchable list of followed users, loaded from a remote batch endpoint. The list
 * reloads on pull-down refresh, on the search button and on a broadcast with the com.lordefen.tx
 * action. Every load goes through initData, which sends the current page and an optional u_number
 * filter; on success it replaces the list when page is 1, appends otherwise, and advances page.
 * The shared page and sum_page fields tie the refresh, search, load-more and broadcast paths
 * together: all but load-more set page to 1 before calling initData. Row taps open a chat or
 * profile screen, and the follow buttons drop the row locally after calling followPass.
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
import com.lordefen.tx.adapter.FollowListAdapter;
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

public class FollowActivity extends BaseActivity {
    private EditText et_search;//搜索用户
    private RecyclerView recyclerView;
    private FollowListAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private ImageView iv_add_friend;
    private TextView tv_search;
    /**
     * Reassigned in onSuccess to the latest response page's list; the rows currently shown are
     * read through adapter.getData() instead.
     */
    private List<SearchDataBean.DataListBean> data_list = new ArrayList<>();
    /**
     * Next page to request, 1-based: reset to 1 for a fresh load and incremented after each
     * successful page, so after page 3 loads it holds 4.
     */
    private int page = 1;
    /**
     * Total page count from the last successful response, used by load-more to stop; it stays 0
     * until the first response arrives.
     */
    private int sum_page;
    private MessageChangeReceiver smsBroadCastReceiver;
    private RelativeLayout rl_finish;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow);
        smsBroadCastReceiver = new MessageChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lordefen.tx");
        // Registered as not exported, so broadcasts from other apps are not delivered; onDestroy
        // unregisters it.
        ContextCompat.registerReceiver(this, smsBroadCastReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        // initView must run first because initAdapter uses refreshLayout and recyclerView found
        // there, and initData reads both et_search and the adapter.
        initView();
        initAdapter();
        page = 1;
        initData();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        et_search = findViewById(R.id.et_search);
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        iv_add_friend = findViewById(R.id.iv_add_friend);
        tv_search = findViewById(R.id.tv_search);
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 1;
                initData();
            }
        });
        iv_add_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SearchActivity.class);
            }
        });
        rl_finish = findViewById(R.id.rl_finish);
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
                page = 1;
                initData();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FollowListAdapter(FollowActivity.this, R.layout.adapter_searchcontent, data_list);
        recyclerView.setAdapter(adapter);
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example: with sum_page 3, pages 1 to 3 are fetched, page becomes 4 after the
                // third success, and the next request ends loading instead of fetching.
                if (page > sum_page) {
                    adapter.loadMoreEnd();
                } else {
                    initData();
                }

            }
        }, recyclerView);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_head:
                        Intent intent = new Intent(FollowActivity.this, PVHeadActivity.class);
                        // The profile screen gets the row's image, name and number; the number is
                        // turned into a string.
                        intent.putExtra("head", FollowActivity.this.adapter.getData().get(position).getU_headimg());
                        intent.putExtra("name", FollowActivity.this.adapter.getData().get(position).getU_name());
                        intent.putExtra("id", FollowActivity.this.adapter.getData().get(position).getU_number() + "");
                        startActivity(intent);
                        break;
                    case R.id.iv_mo:
                        LogUtils.e(FollowActivity.this.adapter.getData().get(position));
                        // Passes the row's u_id and null to selectById.
                        selectById(FollowActivity.this.adapter.getData().get(position).getU_id(),null);
                        break;
                    case R.id.ll_follow_hx:
                    case R.id.ll_follow_qx:
                        // Both follow buttons call followPass with the row's u_id and 0, 0, then
                        // remove that row from the adapter's data at once and redraw the whole
                        // list.
                        followPass(FollowActivity.this.adapter.getData().get(position).getU_id(), 0, 0);
                        FollowActivity.this.adapter.getData().remove(position);
                        FollowActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                FollowActivity.this.adapter.notifyDataSetChanged();
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The chat screen gets fs_id, the row's u_id as a string under to_id, and the
                // display name.
                Intent intent = new Intent(FollowActivity.this, IMFriendChatActivity.class);
                intent.putExtra("fs_id", FollowActivity.this.adapter.getData().get(position).getFs_id());
                intent.putExtra("to_id", FollowActivity.this.adapter.getData().get(position).getU_id() + "");
                intent.putExtra("name", FollowActivity.this.adapter.getData().get(position).getU_name());
                startActivity(intent);

            }
        });
    }

    /**
     * Builds a one-entry batch request for user/subscribefriendlist. It is serialized to JSON,
     * URL-encoded and passed through RC4Utils.encry_RC4_string to form the param field, and it is
     * sent with a sign from ToolUtil.getSign.
     */
    private void initData() {
        List<ApiName> apiNames = new ArrayList<>();
        Map<String, String> map = new HashMap<>();
        // The u_number filter goes out only when the search box is non-empty; otherwise the
        // request carries page alone.
        if (!et_search.getText().toString().equals("")) {
            map.put("u_number", et_search.getText().toString());
        }
        map.put("page", page + "");
        apiNames.add(new ApiName("user/subscribefriendlist", map));
        String content = JSON.toJSON(apiNames).toString();
        LogUtils.e(content);
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(content)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        // The refresh and load-more indicators stop before the body is checked, so
                        // they also stop when requestCode rejects the response.
                        refreshLayout.finishRefresh();
                        adapter.loadMoreComplete();
                        BaseBean baseBean = response.body();
                        if (!requestCode(baseBean)) {
                            return;
                        }
                        // The response can hold results for several api names; only the
                        // user/subscribefriendlist entry is used, and it is skipped when
                        // callBackCode fails.
                        List<CallBackBean> callBeans = getCallBack(baseBean.getData());
                        for (CallBackBean call : callBeans) {
                            if (call.getApiname().equals("user/subscribefriendlist")) {
                                CallBackBean.ResultBean result = call.getResult();
                                if (!callBackCode(result)) {
                                    continue;
                                }
                                LogUtils.e(result.getData());
                                SearchDataBean searchDataBean = JSON.parseObject(result.getData(), SearchDataBean.class);
                                // sum_page is updated before the null check, so even an empty page
                                // sets the limit load-more checks.
                                sum_page = searchDataBean.getSum_page();
                                data_list = searchDataBean.getData_list();
                                // A missing list clears the rows only on a first-page load, so
                                // earlier pages stay visible. In both cases a toast and the empty
                                // layout are shown, and page is not advanced.
                                if (data_list == null) {
                                    if (page == 1) {
                                        adapter.setNewData(new ArrayList<SearchDataBean.DataListBean>());
                                    }
                                    ToastUtil.showToast("暂无相关信息");
                                    adapter.setEmptyView(View.inflate(FollowActivity.this,R.layout.empty_data,null));
                                    return;
                                }
                                // Page 1 replaces the adapter's contents, so a search or refresh
                                // discards earlier rows; later pages append.
                                if (page == 1) {
                                    adapter.setNewData(data_list);
                                } else {
                                    adapter.addData(data_list);
                                }
                                FollowActivity.this.runOnUiThread(new Runnable() {
                                    public void run() {
                                        FollowActivity.this.adapter.notifyDataSetChanged();
                                    }
                                });
                                // Advanced only after a page is shown, so a failed or empty
                                // response retries the same page next time.
                                page++;

                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        super.onError(response);
                        ToastUtil.showError();
                        adapter.loadMoreFail();
                        refreshLayout.finishRefresh();
                        View view = LayoutInflater.from(FollowActivity.this)
                                .inflate(R.layout.network, null);
                        adapter.setEmptyView(view);

                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(smsBroadCastReceiver);
    }
    /**
     * Any broadcast with the com.lordefen.tx action reloads from page 1, using whatever text is in
     * the search box at that moment.
     */
    private class MessageChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            //收到广播后的处理
            LogUtils.e("收到广播");
            page = 1;
            initData();
        }
    }

}
