/*
 * Shows a worker's own order records as a paged, pull-to-refresh list and runs the per-order
 * actions from each row. Every server call follows the same path: one ApiName entry is wrapped in
 * a list, serialized to JSON, URL-encoded and RC4-encrypted into the "param" field, and posted
 * with a "sign" to one endpoint. The reply is split into CallBackBean entries, and only the entry
 * whose apiname matches the request is acted on. The shared fields page, sum_page and requestSeq
 * tie the refresh, resume, load-more and post-action reloads together, so each reload path resets
 * page to 1 before calling initData.
 */
package com.lordefen.tx.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.Dialog.TipsDialog;
import com.lordefen.tx.R;
import com.lordefen.tx.adapter.ReceiptRecordAdapter;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.CancelOrderBean;
import com.lordefen.tx.bean.InvoiceDataBean;
import com.lordefen.tx.bean.PageBean;
import com.lordefen.tx.bean.R_ID_Bean;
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
import java.util.List;

//工人接单记录
public class Record_ReceiptActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private ReceiptRecordAdapter adapter;
    /**
     * Next page number to request. It starts at 1, is reset to 1 for every full reload, and goes
     * up by one only after a page loads successfully.
     */
    private int page = 1;
    /**
     * Total page count from the latest successful reply. Load-more compares page against it to
     * decide whether more pages exist.
     */
    private int sum_page;
    /**
     * Counter of list requests sent. Each initData call takes a new value, so a reply can tell
     * whether a newer list request has been sent since it left.
     */
    private int requestSeq;
    private SmartRefreshLayout refreshLayout;
    private ImageView title_left_imageview;
    private TextView title_left_textview;
    /**
     * Rows of the most recently loaded page only, not the whole list. The adapter's data holds
     * everything shown.
     */
    private List<InvoiceDataBean.DataListBean> data_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt_record);
        // Set before initView because initView reads mContext to resolve the title color.
        mContext = this;
        initView();
        // Must run after initView, since it configures refreshLayout and recyclerView, which
        // initView looks up.
        initAdapter();
    }

    private void initView() {
        title_left_imageview = findViewById(R.id.title_left_imageview);
        title_left_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title_left_textview = findViewById(R.id.title_left_textview);
        title_left_textview.setText("接单记录");
        title_left_textview.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from the first page each time the screen comes back to the foreground, so
        // changes made in the detail or evaluate screens appear. This also performs the first load
        // after onCreate.
        page = 1;
        initData();
    }

    public void initData() {
        // Captured per request. In onSuccess, the reply is compared with the current requestSeq,
        // so only the reply to the latest list request updates the list.
        final int seq = ++requestSeq;
        // The server accepts a list of API calls. Here it holds just one, with the page number
        // sent as a string.
        List list = new ArrayList<>();
        PageBean pageBean = new PageBean("" + page);
        list.add(new ApiName("repair/repairListMineWorker", pageBean));
        String str = JSON.toJSON(list).toString();
        // The body is built in three steps: JSON array, then URL-encoded, then the RC4 string. The
        // same pipeline is repeated in finishRequest, deleteRequest and cancelRequest.
        OkGo.<BaseBean>post("https://api.example/Bus/distribute").params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(str)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        // Example: a pull-to-refresh sends seq 4 while a load-more with seq 3 is
                        // still in flight. When seq 3 returns, 3 != 4, so it is dropped without
                        // touching the list or page.
                        if (seq != requestSeq) {
                            return;
                        }
                        // Both loading indicators are closed on any accepted reply, even one that
                        // later fails the code checks.
                        adapter.loadMoreComplete();
                        refreshLayout.finishRefresh();
                        BaseBean result = response.body();
                        if (requestCode(result)) {
                            // The reply data is unpacked into one result per API call sent. Only
                            // the matching apiname is used, so entries for other calls are
                            // ignored.
                            List<CallBackBean> list_callback = getCallBack(result.getData());
                            for (CallBackBean bean : list_callback) {
                                if (bean.getApiname().equals("repair/repairListMineWorker")) {
                                    CallBackBean.ResultBean resultBean = bean.getResult();
                                    if (callBackCode(resultBean)) {
                                        String msg = resultBean.getData();
                                        LogUtils.e(msg);
                                        InvoiceDataBean invoiceBean = JSON.parseObject(msg, InvoiceDataBean.class);
                                        sum_page = invoiceBean.getSum_page();
                                        data_list = invoiceBean.getData_list();
                                        // Page 1 replaces the list, which is how refresh, resume
                                        // and post-action reloads discard old rows. Later pages
                                        // are appended.
                                        if (page == 1) {
                                            adapter.setNewData(data_list);
                                        } else {
                                            adapter.addData(data_list);
                                        }
                                        // When the list has no rows after the load, the empty-data
                                        // layout is shown instead.
                                        if (adapter.getItemCount() == 0) {
                                            View view = LayoutInflater.from(Record_ReceiptActivity.this).inflate(R.layout.empty_data, null);
                                            adapter.setEmptyView(view);
                                        }
                                        // Posts a full redraw through runOnUiThread so that the
                                        // replaced data and any empty view are drawn.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                adapter.notifyDataSetChanged();
                                            }
                                        });
                                        // Advanced only after a successful load. Example: with
                                        // sum_page 3, after pages 1, 2 and 3 load, page is 4 and
                                        // the next load-more ends the list.
                                        page++;
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        super.onError(response);
                        LogUtils.e(response.message());
                        LogUtils.e(response.body());
                        ToastUtil.showError();
                        // Marks load-more as failed rather than ended, so the adapter can request
                        // it again.
                        adapter.loadMoreFail();
                        refreshLayout.finishRefresh();
                        // Replaces the empty view with the network layout. It shows only when the
                        // list has no rows.
                        View view = LayoutInflater.from(Record_ReceiptActivity.this).inflate(R.layout.network, null);
                        adapter.setEmptyView(view);
                    }
                });
    }

    private void initAdapter() {
        // Pulling down resets to page 1 and reloads, which goes through the same requestSeq guard
        // as every other reload.
        refreshLayout.setRefreshHeader(new MaterialHeader(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                initData();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ReceiptRecordAdapter(R.layout.adapter_invoice_record, new ArrayList<>());
        recyclerView.setAdapter(adapter);
        // With a preload count of zero, load-more is requested only when the end of the list is
        // reached, not ahead of it.
        adapter.setPreLoadNumber(0);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // page already points past the last loaded page. When it exceeds sum_page, no
                // request is sent and the list is marked complete.
                if (page > sum_page) {
                    adapter.loadMoreEnd();
                } else {
                    initData();
                }
            }
        }, recyclerView);
        //点击某一条，进入工单详情
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(Record_ReceiptActivity.this, InvoiceDetailsActivity.class);//工单详情
                // Opens the details screen with a "com" extra of "jiedan" and the row's r_id, read
                // from the activity's adapter rather than the callback parameter.
                intent.putExtra("com", "jiedan");
                intent.putExtra("r_id", Record_ReceiptActivity.this.adapter.getData().get(position).getR_id());
                startActivity(intent);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Each button inside a row maps to one action. Finish, delete and cancel go
                // through a confirmation dialog first; evaluate opens its screen directly.
                switch (view.getId()) {
                    case R.id.bt_end://结单
                        finishDialog(position);
                        break;
                    case R.id.bt_delete://删除
                        deleteDialog(position);
                        break;
                    case R.id.bt_cancel://取消工单

                        cancelDialog(position);
                        break;
                    case R.id.bt_evaluate://评价用户
                        Intent intent = new Intent(Record_ReceiptActivity.this, EvaluateToUserActivity.class);
                        intent.putExtra("r_id", Record_ReceiptActivity.this.adapter.getData().get(position).getR_id());
                        startActivity(intent);
                        break;
                }
            }
        });

    }

    //结单弹窗
    private void finishDialog(final int position) {
        TipsDialog.newInstance()
                .setMessageSize(17)
                .setMessage("师傅是否已经完成维修?")
                .setBtOkOnClickListener(new TipsDialog.OnbtOkClicklistener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                        // The dialog is closed before the request starts. The request reads the
                        // row by the same position.
                        finishRequest(position);
                    }
                }).show(getSupportFragmentManager());
    }

    //取消弹窗
    private void cancelDialog(final int position) {
        View view = LayoutInflater.from(Record_ReceiptActivity.this).inflate(R.layout.dialog_cancel_order, null, false);
        ImageView iv_fork = view.findViewById(R.id.iv_fork);
        final EditText et_reason = view.findViewById(R.id.et_reason);
        final CheckBox cb = view.findViewById(R.id.cb);
        final TextView tv_rule = view.findViewById(R.id.tv_rule);
        final Button bt_ok = view.findViewById(R.id.bt_ok);
        // A plain Dialog is built from the inflated view because the cancel flow needs extra
        // inputs: a reason field and a rules checkbox.
        final Dialog dialog = new Dialog(Record_ReceiptActivity.this, R.style.Normal_Dialog);
        dialog.setContentView(view);
        iv_fork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Record_ReceiptActivity.this, KHKXRuleActivity.class);
                // Opens the rules screen with the fixed a_id extra "91".
                intent.putExtra("a_id", "91");
                startActivity(intent);
            }
        });
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reason is trimmed, so a reason made only of spaces counts as empty and is
                // rejected.
                if (et_reason.getText().toString().trim().equals("")) {
                    ToastUtil.show(Record_ReceiptActivity.this, "请填写取消原因");
                } else {
                    // The request is sent only when there is a non-blank reason and the rules box
                    // is ticked. Otherwise the dialog stays open with a toast.
                    if (cb.isChecked()) {
                        dialog.dismiss();
                        cancelRequest(et_reason.getText().toString().trim(), position);
                    } else {
                        ToastUtil.showToast("请同意工团取消规则");
                    }
                }
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        // The window size is adjusted after setContentView and before show, so the dialog wraps
        // its content.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        dialog.show();
    }

    //删除弹窗
    private void deleteDialog(final int position) {
        TipsDialog.newInstance()
                .setMessageSize(17)
                .setMessage("您确定要删除该订单吗?")
                .setBtOkOnClickListener(new TipsDialog.OnbtOkClicklistener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                        deleteRequest(position);
                    }
                }).show(getSupportFragmentManager());
    }

    //结单
    private void finishRequest(final int position) {
        List list = new ArrayList<>();
        // The row's r_id is read by position when the request is built, from the adapter's current
        // data.
        R_ID_Bean r_id_bean = new R_ID_Bean(adapter.getData().get(position).getR_id());
        list.add(new ApiName("repair/repairOver", r_id_bean));
        String str = JSON.toJSON(list).toString();
        OkGo.<BaseBean>post("https://api.example/Bus/distribute").params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(str)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean result = response.body();
                        if (requestCode(result)) {
                            List<CallBackBean> list_callback = getCallBack(result.getData());
                            for (CallBackBean bean : list_callback) {
                                if (bean.getApiname().equals("repair/repairOver")) {
                                    CallBackBean.ResultBean resultBean = bean.getResult();
                                    if (callBackCode(resultBean)) {
                                        ToastUtil.showToast(resultBean.getMsg());
                                        // After the order is finished, the whole list reloads from
                                        // page 1 so row state comes from the server.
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

    //删除
    private void deleteRequest(final int position) {
        List list = new ArrayList<>();
        R_ID_Bean r_id_bean = new R_ID_Bean(adapter.getData().get(position).getR_id());
        list.add(new ApiName("repair/repairDelete", r_id_bean));
        String str = JSON.toJSON(list).toString();
        OkGo.<BaseBean>post("https://api.example/Bus/distribute").params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(str)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean result = response.body();
                        // The outer reply is checked here by comparing its code with 200 directly,
                        // while the other requests call requestCode.
                        if (result.getCode() == 200) {
                            List<CallBackBean> list_callback = getCallBack(result.getData());
                            for (CallBackBean bean : list_callback) {
                                if (bean.getApiname().equals("repair/repairDelete")) {
                                    CallBackBean.ResultBean resultBean = bean.getResult();
                                    if (callBackCode(resultBean)) {
                                        ToastUtil.showToast(resultBean.getMsg());
                                        // On success the row is removed locally without a reload,
                                        // so page and sum_page stay as they were.
                                        adapter.remove(position);
                                        // Removing the last row leaves the list empty, so the
                                        // empty-data layout is installed and a redraw is posted.
                                        if (adapter.getItemCount() == 0) {
                                            View view = LayoutInflater.from(Record_ReceiptActivity.this).inflate(R.layout.empty_data, null);
                                            adapter.setEmptyView(view);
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
                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        super.onError(response);
                        ToastUtil.showError();
                    }
                });
    }

    //取消工单
    private void cancelRequest(String remark, final int position) {
        List list = new ArrayList<>();
        // The order's r_id and the trimmed reason from the dialog are sent together in one
        // CancelOrderBean.
        CancelOrderBean cancelOrderBean = new CancelOrderBean(adapter.getData().get(position).getR_id(), remark);
        list.add(new ApiName("repair/repairCancle", cancelOrderBean));
        String str = JSON.toJSON(list).toString();
        OkGo.<BaseBean>post("https://api.example/Bus/distribute").params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(str)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean result = response.body();
                        if (requestCode(result)) {
                            List<CallBackBean> list_callback = getCallBack(result.getData());
                            for (CallBackBean bean : list_callback) {
                                if (bean.getApiname().equals("repair/repairCancle")) {
                                    CallBackBean.ResultBean resultBean = bean.getResult();
                                    if (callBackCode(resultBean)) {
                                        ToastUtil.showToast(resultBean.getMsg());
                                        // As with finishing an order, a successful cancel reloads
                                        // from page 1 instead of editing the row.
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
}
