/*
 * Lists the work-circle posts the current user has published, page by page, and lets the user
 * delete one after confirming. onResume resets page to 1 and calls initData, so the list is
 * fetched on first display and again whenever the screen returns to the foreground;
 * pull-to-refresh does the same, and load-more requests the next page until page passes sum_page.
 * Tapping a row opens the post by fc_id. Tapping its delete child shows a confirmation dialog
 * whose OK button calls upDelete, which posts friend/friendInfoDelete and removes the row on
 * success.
 */
package com.lordefen.tx.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.Dialog.TipsDialog;
import com.lordefen.tx.R;
import com.lordefen.tx.adapter.WorkerReleaseAdapter;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.Fc_idBean;
import com.lordefen.tx.bean.PageBean;
import com.lordefen.tx.bean.WorkerReleaseBean;
import com.lordefen.tx.utils.InputMethodUtils;
import com.lordefen.tx.utils.Loger;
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
 * 我的工友圈发布界面
 */
public class MyWorkerReleaseActivity extends BaseActivity {

    /**
     * Next page to request; reset to 1 on each resume and refresh, and incremented after each
     * non-empty page is shown.
     */
    private int page = 1;
    RelativeLayout rlFinish;
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    private WorkerReleaseAdapter adapter;
    /**
     * Total pages from the last successful list response, compared against page to stop load-more.
     */
    private int sum_page;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_workerrelease);
        initView();
        // No request is sent here; the first load comes from onResume, which runs after onCreate.
        initAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting page makes the reload replace the rows starting from the first page instead of
        // appending to what is already shown.
        page = 1;
        initData();
    }

    private void initView() {
        rlFinish = findViewById(R.id.rl_finish);
        rlFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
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
        adapter = new WorkerReleaseAdapter(R.layout.adapter_worker_release, new ArrayList<WorkerReleaseBean.DataListBean>(), this);
        recyclerView.setAdapter(adapter);


        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example: with sum_page 2, once pages 1 and 2 are shown page is 3, and 3 > 2
                // calls loadMoreEnd instead of requesting.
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
                Intent intent = new Intent(MyWorkerReleaseActivity.this, WorkmatesCircleCommentActivity.class);
                intent.putExtra("fc_id", MyWorkerReleaseActivity.this.adapter.getData().get(position).getFc_id());
                startActivity(intent);
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the view with id delete starts a deletion; any other child click falls
                // through the switch and does nothing.
                switch (view.getId()) {
                    case R.id.delete:
                        // The post id is read at click time, and the position is carried through
                        // the dialog to upDelete.
                        int fc_id = MyWorkerReleaseActivity.this.adapter.getData().get(position).getFc_id();
                        deleteCircleDialog(fc_id, position);
                        break;
                }
            }
        });
    }

    /**
     * 工友圈提交删除
     *
     * @param fcid 删除的id
     *             position删除的位置
     */

    private void upDelete(final int fcid, final int position) {

        List list = new ArrayList();
        Fc_idBean fc_id = new Fc_idBean(fcid);
        list.add(new ApiName("friend/friendInfoDelete", fc_id));
        String jsonString = JSON.toJSON(list).toString();
        // The soft keyboard is hidden before the request is sent.
        InputMethodUtils.hideInput(MyWorkerReleaseActivity.this);
        OkGo.<String>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(MyWorkerReleaseActivity.this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(jsonString)))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        BaseBean baseBean = JSON.parseObject(response.body(), BaseBean.class);
                        // The top-level message is shown for every parsed response before the code
                        // is checked, so a failure code still surfaces its message; on success the
                        // per-API message is shown again below.
                        ToastUtil.showToast(baseBean.getMsg());
                        if (baseBean.getCode() != 200) {
                            return;
                        }
                        List<CallBackBean> callBackList = getCallBack(baseBean.getData());
                        for (CallBackBean b :
                                callBackList) {
                            // Only the entry named friend/friendInfoDelete is acted on.
                            if (b.getApiname().equals("friend/friendInfoDelete")) {
                                CallBackBean.ResultBean result = b.getResult();
                                if (callBackCode(result)) {
                                    ToastUtil.showToast(result.getMsg());
                                    // Removes the row at the position captured when the delete
                                    // child was tapped.
                                    adapter.remove(position);

                                    // When the last row is gone, the data is cleared and the empty
                                    // layout installed, because this activity sets an empty view
                                    // only here and in initData, not in initAdapter.
                                    if (adapter.getData().size() == 0) {
                                        adapter.setNewData(null);
                                        adapter.setEmptyView(View.inflate(MyWorkerReleaseActivity.this, R.layout.empty_data, null));
                                        return;
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtil.showError();
                    }
                });
    }

    private void initData() {

        // Builds the same kind of one-entry request as upDelete, naming friend/infoListMine with
        // the current page in PageBean, and sends it to the distribute endpoint with a sign.
        List list = new ArrayList<>();
        PageBean pageBean = new PageBean(page + "");
        list.add(new ApiName("friend/infoListMine", pageBean));
        String jsonString = JSON.toJSON(list).toString();
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(MyWorkerReleaseActivity.this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(jsonString)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        // Both indicators stop before the body is inspected, so they end on error
                        // codes and empty pages too.
                        adapter.loadMoreComplete();
                        refreshLayout.finishRefresh();
                        BaseBean body = response.body();
                        if (requestCode(body)) {
                            List<CallBackBean> callBacks = getCallBack(body.getData());
                            for (CallBackBean c :
                                    callBacks) {
                                if (c.getApiname().equals("friend/infoListMine")) {
                                    CallBackBean.ResultBean result = c.getResult();
                                    if (callBackCode(result)) {
                                        // Logs the raw result data before it is parsed into
                                        // WorkerReleaseBean.
                                        Loger.e("initData", gson.toJson(result.getData()));
                                        WorkerReleaseBean workerReleaseBean = JSON.parseObject(result.getData(), WorkerReleaseBean.class);
                                        sum_page = workerReleaseBean.getSum_page();
                                        List<WorkerReleaseBean.DataListBean> data_list = workerReleaseBean.getData_list();
                                        // A null or empty list on a later page ends load-more and
                                        // leaves the rows untouched; on page 1 the rows are
                                        // cleared and the empty view is shown.
                                        if (data_list == null || data_list.size() == 0) {
                                            if (page > 1) {
                                                adapter.loadMoreEnd();
                                                return;
                                            }
                                            adapter.setNewData(null);
                                            adapter.setEmptyView(View.inflate(MyWorkerReleaseActivity.this, R.layout.empty_data, null));
                                            return;
                                        }
                                        // Example: on resume page is 1, so the rows are replaced
                                        // and page becomes 2; a later load-more asks for page 2,
                                        // appends it, and page becomes 3.
                                        if (page == 1) {
                                            adapter.setNewData(data_list);
                                        } else {
                                            adapter.addData(data_list);
                                        }
                                        // page advances only here, so an empty or failed response
                                        // leaves it unchanged and the same page is asked for next
                                        // time.
                                        page++;
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * The delete request is sent only from the dialog's OK button, after the dialog is dismissed;
     * nothing is deleted unless OK is pressed.
     */
    public void deleteCircleDialog(final int fcId, final int position) {
        TipsDialog.newInstance()
                .setMessageSize(17)
                .setMessage("您确定要删除该工友圈吗?")
                .setBtOkOnClickListener(new TipsDialog.OnbtOkClicklistener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                        upDelete(fcId, position);
                    }
                })
                .show(getSupportFragmentManager());
    }
}
