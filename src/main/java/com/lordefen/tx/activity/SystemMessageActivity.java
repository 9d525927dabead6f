/*
 * Shows the user's server notices as a paged list, with pull-to-refresh and load-more, and lets
 * the user open, delete, mark all read or clear read notices. Every request is built the same way:
 * a one-element list of ApiName (an api name plus a parameter bean) is turned into JSON,
 * URL-encoded, passed through RC4Utils.encry_RC4_string and posted with a sign to one distribute
 * endpoint. The reply carries a list of CallBackBean entries, and each handler picks its own entry
 * by api name. The shared field page is the next page to fetch: it is reset to 1 on resume, on
 * refresh and after bulk actions, and advanced after each loaded page.
 */
package com.lordefen.tx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.R;
import com.lordefen.tx.adapter.SystemMessageAdapter;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.N_idBean;
import com.lordefen.tx.bean.PageBean;
import com.lordefen.tx.bean.SystemMessageBean;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.ToastUtil;
import com.lordefen.tx.utils.ToolUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen controller that handles clicks on three views: back, mark all read and clear read. List
 * item clicks go through the adapter listeners.
 */
public class SystemMessageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Next page number to request. Value 1 makes the next successful load replace the list instead
     * of appending to it.
     */
    private int page = 1;
    /**
     * Bound copied from the most recent notice-list reply and compared with page before load-more.
     * It is zero until the first successful load.
     */
    private int sum_count;
    private RelativeLayout rlFinish;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private SystemMessageAdapter adapter;
    private TextView tvReaded;
    private LinearLayout llReaded;
    private TextView tvClear;
    private LinearLayout llClear;

    /**
     * The order matters here: initView fills recyclerView and refreshLayout, and initAdapter and
     * setPopu dereference them, so swapping the calls would throw a NullPointerException.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_message);

        initView();
        initAdapter();
        setPopu();
    }


    /**
     * Reloads the first page every time the screen comes back to the front, including after
     * returning from SystemWebActivity. This way the list shows the server's current read state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Resetting page makes the reply go through setNewData, which replaces the current rows.
        page = 1;
        initData();
    }

    private void initView() {
        rlFinish = findViewById(R.id.rl_finish);
        rlFinish.setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        tvReaded = findViewById(R.id.tv_readed);
        llReaded = findViewById(R.id.ll_readed);
        llReaded.setOnClickListener(this);
        tvClear = findViewById(R.id.tv_clear);
        llClear = findViewById(R.id.ll_clear);
        llClear.setOnClickListener(this);
    }

    /**
     * Installs the pull-to-refresh header. A pull restarts paging from page 1, just as onResume
     * does.
     */
    private void setPopu() {

        refreshLayout.setRefreshHeader(new MaterialHeader(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                initData();
            }
        });
    }

    /**
     * Wires the list adapter, the load-more paging and the per-row click handling that opens or
     * deletes a notice.
     */
    private void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SystemMessageAdapter(R.layout.adapter_system_item, new ArrayList<>());
        recyclerView.setAdapter(adapter);
        // With a preload count of zero, load-more is requested only when the end of the list is
        // reached.
        adapter.setPreLoadNumber(0);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Worked example: pages 1 and 2 are loaded and sum_count is 2, so page is now 3,
                // which is greater than 2, and the footer shows the end. If sum_count were 3, page
                // 3 would be fetched.
                if (page > sum_count) {
                    adapter.loadMoreEnd();
                } else {
                    initData();
                }
            }
        }, recyclerView);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The bottom_wrapper child deletes the row on the server. The ll_item child opens
                // the notice.
                if (view.getId() == R.id.bottom_wrapper) {
                    deleteItem(position);
                } else if (view.getId() == R.id.ll_item) {
                    // Marks the row read locally so it redraws at once, before the server is told
                    // through upData.
                    SystemMessageActivity.this.adapter.getData().get(position).setN_readed(1);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SystemMessageActivity.this.adapter.notifyDataSetChanged();
                        }
                    });

                    SystemMessageBean.DataListBean dataBean = SystemMessageActivity.this.adapter.getData().get(position);
                    Intent intent = new Intent(SystemMessageActivity.this, SystemWebActivity.class);
                    intent.putExtra("data", dataBean);
                    // by_id is put into the Intent only when it is non-zero, so the receiving
                    // screen gets no by_id extra for zero.
                    if (SystemMessageActivity.this.adapter.getData().get(position).getBy_id() != 0) {
                        intent.putExtra("by_id", SystemMessageActivity.this.adapter.getData().get(position).getBy_id());
                    }
                    startActivity(intent);

                    // The read flag is sent after the detail screen is started. Its reply is only
                    // logged, so the local flag set above stays 1 whatever the server answers.
                    upData(SystemMessageActivity.this.adapter.getData().get(position).getN_id());

                }
            }
        });
    }

    /**
     * Deletes the notice at adapter position pos on the server. The row is removed only after the
     * server confirms.
     */
    private void deleteItem(int pos) {
        List<ApiName> apiNameList = new ArrayList<>();
        // The parameter is the row's N_id, wrapped in N_idBean.
        apiNameList.add(new ApiName("Layim/deleteNotice", new N_idBean(adapter.getData().get(pos).getN_id())));
        String request_data = JSON.toJSON(apiNameList).toString();

        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(request_data)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean data = response.body();
                        // A row is removed only when the body check passes, an entry named
                        // Layim/deleteNotice is present and its result passes callBackCode.
                        if (requestCode(data)) {
                            List<CallBackBean> callBackList = getCallBack(data.getData());
                            for (CallBackBean callBackBean : callBackList) {
                                if (callBackBean.getApiname().equals("Layim/deleteNotice")) {
                                    CallBackBean.ResultBean resultBean = callBackBean.getResult();
                                    if (callBackCode(resultBean)) {
                                        ToastUtil.showToast(resultBean.getMsg());
                                        // Removes the row at the position captured when it was
                                        // clicked, after showing the server's message.
                                        adapter.remove(pos);
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                adapter.notifyDataSetChanged();
                                            }
                                        });
                                    }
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

    /**
     * Tells the server that notice no_id was read. It uses a plain StringCallback with no dialog
     * and only logs the reply; a failure shows the generic error toast.
     */
    private void upData(int no_id) {
        List<ApiName> apiNameList = new ArrayList<>();
        apiNameList.add(new ApiName("Layim/readNoticeList", new N_idBean(no_id)));
        String request_data = JSON.toJSON(apiNameList).toString();

        OkGo.<String>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(request_data)))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(response);
                        LogUtils.e(response.body());
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtil.showError();
                    }
                });
    }

    /**
     * Fetches page number page of the notice list. Page 1 replaces the adapter data; later pages
     * are appended.
     */
    private void initData() {
        List<ApiName> apiNameList = new ArrayList<>();
        // The page number is sent as a string inside PageBean.
        apiNameList.add(new ApiName("layim/getNoticeList", new PageBean(page + "")));
        String request_data = JSON.toJSON(apiNameList).toString();

        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(request_data)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        // Both indicators are stopped before the reply is checked, so the spinner
                        // and the load-more footer end even when the checks below fail.
                        refreshLayout.finishRefresh();
                        adapter.loadMoreComplete();
                        BaseBean data = response.body();
                        if (requestCodeFinish(data)) {
                            List<CallBackBean> callBackList = getCallBack(data.getData());
                            for (CallBackBean callBackBean : callBackList) {
                                // equals is case-sensitive, so this name must match the one sent
                                // in the request exactly, including the lowercase first letter.
                                if (callBackBean.getApiname().equals("layim/getNoticeList")) {
                                    CallBackBean.ResultBean resultBean = callBackBean.getResult();
                                    if (callBackCode(resultBean)) {
                                        String result_data = resultBean.getData();
                                        Log.d("CrashHandlerUtil", "onSuccess: data=" + result_data);
                                        SystemMessageBean systemMessageBean = JSON.parseObject(result_data, SystemMessageBean.class);

                                        List<SystemMessageBean.DataListBean> list = systemMessageBean.getData_list();
                                        // Overwritten with each page's reply, so the load-more
                                        // check always uses the latest value.
                                        sum_count = systemMessageBean.getSum_count();
                                        // Worked example: a refresh while page is 4 resets page to
                                        // 1, so this branch replaces the list, and page then
                                        // becomes 2.
                                        if (page == 1) {
                                            adapter.setNewData(list);
                                        } else {
                                            adapter.addData(list);
                                        }
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                adapter.notifyDataSetChanged();
                                            }
                                        });
                                        // page advances only after a reply has been parsed. When
                                        // any check fails, page keeps its value and the next
                                        // load-more asks for the same page again.
                                        page++;

                                    }
                                }
                            }
                        }
                    }

                    // On a network error the spinner stops and load-more is marked as failed. page
                    // is left unchanged.
                    @Override
                    public void onError(Response<BaseBean> response) {
                        super.onError(response);
                        ToastUtil.showError();
                        refreshLayout.finishRefresh();
                        adapter.loadMoreFail();
                    }
                });
    }

    /**
     * 删除已读消息
     */
    private void clear() {
        // Index/deleteNoticeRead is sent with an empty string as its parameter. On a confirmed
        // result the list reloads from page 1.
        List<ApiName> apiNameList = new ArrayList<>();
        apiNameList.add(new ApiName("Index/deleteNoticeRead", ""));
        String request_data = JSON.toJSON(apiNameList).toString();

        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(request_data)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean data = response.body();
                        if (requestCode(data)) {
                            List<CallBackBean> callBackList = getCallBack(data.getData());
                            for (CallBackBean callBackBean : callBackList) {
                                if (callBackBean.getApiname().equals("Index/deleteNoticeRead")) {
                                    CallBackBean.ResultBean resultBean = callBackBean.getResult();
                                    if (callBackCode(resultBean)) {
                                        page = 1;
                                        initData();
                                    }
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


    /**
     * 已读全部
     */
    private void readedRequest() {
        // Index/setNoticeRead is sent with an empty string as its parameter. On a confirmed result
        // the list reloads from page 1, so every row shows the new read state.
        List<ApiName> apiNameList = new ArrayList<>();
        apiNameList.add(new ApiName("Index/setNoticeRead", ""));
        String request_data = JSON.toJSON(apiNameList).toString();

        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(request_data)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean data = response.body();
                        if (requestCode(data)) {
                            List<CallBackBean> callBackList = getCallBack(data.getData());
                            for (CallBackBean callBackBean : callBackList) {
                                if (callBackBean.getApiname().equals("Index/setNoticeRead")) {
                                    CallBackBean.ResultBean resultBean = callBackBean.getResult();
                                    if (callBackCode(resultBean)) {
                                        page = 1;
                                        initData();
                                    }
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


    /**
     * Dispatches clicks for the three views registered in initView. Any other view id falls
     * through the switch and does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.ll_readed:
                readedRequest();
                break;
            case R.id.ll_clear:
                clear();
                break;
        }
    }
}
