/*
 * Shows the user's blacklist as a paged list with pull-to-refresh, load-more and an optional
 * number search, and lets a tapped entry be taken off the list. Every fetch goes through initData,
 * which posts one "user/getdefriendlist" call built from the shared page counter and the search
 * box text. On success it either replaces or appends adapter rows and advances page. Search,
 * refresh and a successful removal all reset page to 1 before calling it again, so the next
 * response replaces the list instead of appending. Removal goes through agreeOrrefuses, which
 * posts "user/callbackaddfriend" and then reloads from page 1.
 */
package com.lordefen.tx.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.apkfuns.logutils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.Dialog.TipsDialog;
import com.lordefen.tx.R;
import com.lordefen.tx.adapter.MyFriendsAdapter;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.SearchDataBean;
import com.lordefen.tx.utils.InputMethodUtils;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.SoftKeyBoardListener;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 我的黑名单
 */
public class BlacklistActivity extends BaseActivity {


    private EditText et_search;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private TextView tv_search;
    private RelativeLayout rl_finish;
    private MyFriendsAdapter adapter;
    /**
     * Next page to request. Reset to 1 before any fresh load and incremented only after a response
     * that returned rows.
     */
    private int page = 1;//初始化设置第一页开始
    /**
     * The adapter is built around this initial empty list. Each response later overwrites the
     * field with its own page of rows, which are then handed to the adapter.
     */
    private List<SearchDataBean.DataListBean> data_list = new ArrayList<>();//黑名单数据源
    /**
     * Page count from the last response. It stays 0 until the first response arrives, so until
     * then page (1) already exceeds it and a load-more request ends at once.
     */
    private int sum_page;//总页数

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blacklist);
        initView();
        initAdapter();
        initData();
    }


    /**
     * The request is a JSON array with one ApiName entry (endpoint name plus params). It is passed
     * through RSAUtils.toURLEncoded and RC4Utils.encry_RC4_string and sent as "param" next to a
     * "sign" from ToolUtil. The search box text is always sent as u_number, so a pull-to-refresh
     * after a search keeps the same filter.
     */
    private void initData() {
        List<ApiName> hashmaps = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("page", page + "");
        map.put("u_number", et_search.getText().toString());
        ApiName hashmap = new ApiName("user/getdefriendlist", map);
        hashmaps.add(hashmap);
        String data = JSON.toJSON(hashmaps).toString();
        LogUtils.e(data);
        PostRequest<BaseBean> request = OkGo.<BaseBean>post("https://api.example/Bus/distribute").params("sign", ToolUtil.getSign(this)).params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(data)));
        request.execute(new DialogCallback<BaseBean>(this) {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                // Both the refresh header and the load-more footer are stopped first, whichever
                // one started this request.
                refreshLayout.finishRefresh();
                adapter.loadMoreComplete();
                BaseBean body = response.body();
                List<CallBackBean> callBack;
                if (requestCode(body)) {
                    // The reply may hold results for several API names. Only the entry named
                    // "user/getdefriendlist" is used; the rest are skipped.
                    callBack = getCallBack(body.getData());
                    Iterator<CallBackBean> callBackIter = callBack.iterator();
                    loop:
                    while (callBackIter.hasNext()) {
                        CallBackBean callBackBean = callBackIter.next();
                        if (callBackBean.getApiname().equals("user/getdefriendlist")) {
                            CallBackBean.ResultBean result = callBackBean.getResult();
                            if (callBackCode(result)) {
                                LogUtils.e(result.getData());
                                SearchDataBean dataBean = JSON.parseObject(result.getData(), SearchDataBean.class);
                                sum_page = dataBean.getSum_page();
                                data_list = dataBean.getData_list();
                                // An empty page means different things by position. On page 1
                                // there are no blacklisted users, so the list is cleared and the
                                // empty layout shown. On a later page everything is already
                                // loaded, so the footer is ended. The return leaves onSuccess
                                // without advancing page.
                                if (data_list == null || data_list.size() == 0) {
                                    if (page == 1) {
                                        adapter.setNewData(null);
                                        adapter.setEmptyView(View.inflate(BlacklistActivity.this, R.layout.empty_data, null));
                                    } else {
                                        adapter.loadMoreEnd();
                                    }
                                    return;
                                } else {
                                    // Page 1 replaces the adapter data, which drops any rows from
                                    // an earlier search or load. Later pages are appended.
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
                                    // Advancing only after rows arrive keeps a retry after an
                                    // empty or failed reply on the same page. Example: sum_page 3,
                                    // after pages 1, 2 and 3 page is 4, and the next load-more
                                    // hits loadMoreEnd instead of requesting.
                                    page++;
                                }

                            }
                            continue loop;
                        } else {
                            continue loop;
                        }
                    }
                }

            }

            @Override
            public void onError(Response<BaseBean> response) {
                super.onError(response);
                // On failure both spinners are stopped, the footer is marked failed so load-more
                // can be retried, and the network-error layout becomes the empty view.
                ToastUtil.showError();
                adapter.loadMoreFail();
                refreshLayout.finishRefresh();
                View view = LayoutInflater.from(BlacklistActivity.this).inflate(R.layout.network, null);
                adapter.setEmptyView(view);
            }
        });


    }

    private void initView() {
        et_search = (EditText) findViewById(R.id.et_search);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        tv_search = (TextView) findViewById(R.id.tv_search);
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A search with an empty box only shows a prompt. Otherwise the keyboard is hidden
                // and the list reloads from page 1 filtered by the typed text.
                if (!et_search.getText().toString().equals("")) {
                    SoftKeyBoardListener.closeKeybord(BlacklistActivity.this);
                    InputMethodUtils.hideInput(BlacklistActivity.this);
                    page = 1;
                    initData();
                } else {
                    ToastUtil.show(BlacklistActivity.this, "请输入搜索内容");
                }
            }
        });
        rl_finish = (RelativeLayout) findViewById(R.id.rl_finish);
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    private void initAdapter() {
        //下拉刷新
        refreshLayout.setRefreshHeader(new MaterialHeader(this));
        // Pull-to-refresh restarts from page 1 with whatever is currently in the search box.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                page =1;
                initData();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyFriendsAdapter(this, R.layout.adapter_myfriends, data_list);
        recyclerView.setAdapter(adapter);
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        //上拉加载
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Requests another page only while page has not passed sum_page from the last
                // response.
                if (page > sum_page){
                    adapter.loadMoreEnd();
                }else{
                    initData();
                }
            }
        }, recyclerView);



        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // The tapped position is captured here. The entry's u_id is read again from
                // adapter data only when OK is pressed in the confirmation dialog.
                LogUtils.e(BlacklistActivity.this.adapter.getData().get(position).getU_id());
                //移出黑名单
               TipsDialog.newInstance().setMessageSize(17).setMessage("移出黑名单").
                       setBtOkOnClickListener(new TipsDialog.OnbtOkClicklistener() {
                           @Override
                           public void onClick(final Dialog dialog) {
                               dialog.dismiss();

                               // The id is sent with fs_status 4 and n_id 0 as given. On success
                               // the list reloads from page 1, so the removed user disappears.
                               agreeOrrefuses( BlacklistActivity.this.adapter.getData().get(position).getU_id(),4,0);
                           }
                       }).show(getSupportFragmentManager());
            }
        });
    }

    /**
     * 同意或者拒绝
     */
    public void agreeOrrefuses(Integer by_id, final Integer fs_status, Integer n_id){
        // Uses the same request envelope as initData, with by_id, fs_status and n_id as the only
        // params.
        List<ApiName> hashmaps = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("by_id",by_id);
        map.put("fs_status",fs_status);
        map.put("n_id",n_id);
        ApiName hashmap = new ApiName("user/callbackaddfriend", map);
        hashmaps.add(hashmap);
        String data = JSON.toJSON(hashmaps).toString();
        LogUtils.e(data);
        PostRequest<BaseBean> request = OkGo.<BaseBean>post("https://api.example/Bus/distribute").params("sign", ToolUtil.getSign(this)).
                params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(data)));
        request.execute(new DialogCallback<BaseBean>(this) {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                BaseBean body = response.body();
                List<CallBackBean> callBack;
                if (requestCode(body)) {
                    callBack = getCallBack(body.getData());
                    Iterator<CallBackBean> callBackIter = callBack.iterator();
                    loop:
                    while (callBackIter.hasNext()) {
                        CallBackBean callBackBean = callBackIter.next();
                        // Only the "user/callbackaddfriend" entry is handled. Its data is parsed
                        // as JSON and its "msg" string is shown as a toast.
                        if (callBackBean.getApiname().equals("user/callbackaddfriend")) {
                            CallBackBean.ResultBean result = callBackBean.getResult();
                            if (callBackCode(result)) {
                                LogUtils.e(result.getData());

                                JSONObject parseObject = JSON.parseObject(result.getData());
                                ToastUtil.show(BlacklistActivity.this,parseObject.getString("msg"));

                                // Resetting before initData makes the reload replace the list
                                // rather than append to it.
                                page = 1;//初始化页数

                                initData();//重新加载数据


                            }
                            continue loop;
                        } else {
                            continue loop;
                        }
                    }
                    return;
                }
            }

            @Override
            public void onError(Response<BaseBean> response) {
                super.onError(response);
                // Failure here only shows an error toast and logs the message. The list is left
                // untouched.
                ToastUtil.showError();
                LogUtils.e(response.message());
            }
        });

    }
}
