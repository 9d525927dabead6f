/*
 * Shows a paged, pull-to-refresh list of repair orders fetched with "repair/repairListMineWorker"
 * and r_user_evaluate=1, and lets the user finish, cancel, delete or evaluate an order. All four
 * requests are built the same way: one ApiName is put in a list and serialized to JSON, then
 * URL-encoded and RC4-encrypted into "param". That is posted with a "sign" to one endpoint, and
 * the reply's per-API results are matched by apiname. Paging state lives in page, sum_page and
 * loadSeq, shared by onResume, pull-to-refresh, load-more and the action callbacks. Finish and
 * cancel reload from page 1 on success, while delete removes the row locally.
 */
package com.lordefen.tx.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.lordefen.tx.bean.R_ID_Bean;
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

/**
 *  评价
 */
public class PraiseActivity extends BaseActivity {

    private RecyclerView recyclerView;

    /**
     * Backs the list; row positions it reports are used to look up r_id for every item action.
     */
    private ReceiptRecordAdapter adapter;

    /**
     * Holds only the rows of the most recently loaded page, not the whole list.
     */
    private List<InvoiceDataBean.DataListBean> data_list;

    /**
     * Next page to request; it is reset to 1 before each full reload and incremented only after a
     * successful list response, so after page 1 loads it is 2.
     */
    private int page=1;
    /**
     * Total page count from the last successful list response; it stays 0 until one arrives, so an
     * early load-more sees 1 > 0 and ends paging.
     */
    private int sum_page;
    /**
     * Incremented by every initData call; a response is applied only if its captured number still
     * equals this, so a reply overtaken by a newer request (for example a refresh during
     * load-more) is dropped.
     */
    private int loadSeq;
    private SmartRefreshLayout refreshLayout;
    private TextView tv_search;
    private RelativeLayout rl_finish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_praise);
        // initView must run first because initAdapter uses refreshLayout and recyclerView found
        // there.
        initView();
        initAdapter();
    }

    private void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        tv_search = findViewById(R.id.tv_search);
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        rl_finish = findViewById(R.id.rl_finish);
        // The back area simply closes this screen.
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloading from page 1 on every resume covers the first display after onCreate and
        // refreshes the list after returning from the details or evaluate screens.
        page=1;
        initData();
    }

    public void initData() {
        Map<String,String> map=new HashMap<>();
        // The page number is sent as a string, e.g. "1" for the first request.
        map.put("page",""+page);
        map.put("r_user_evaluate","1");
        // Captured per call so the callback can tell whether it is still the latest load.
        final int seq = ++loadSeq;

        List<ApiName> list=new ArrayList<>();
        list.add(new ApiName("repair/repairListMineWorker",map));
        // The whole request is a JSON array of ApiName entries, here holding a single one.
        String info = JSON.toJSON(list).toString();
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign",ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(info)))
                .execute(new DialogCallback<BaseBean>(PraiseActivity.this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        // A stale reply returns before touching spinners or data; the newer
                        // request's callback finishes them instead.
                        if (seq != loadSeq) return;
                        // Spinners are stopped before the result codes are checked, so they stop
                        // even when the server rejects the request.
                        adapter.loadMoreComplete();
                        refreshLayout.finishRefresh();
                        BaseBean baseBean = response.body();
                        // requestCode checks the outer reply; getCallBack then splits its data
                        // into one result per API name, and only the list API's result is used.
                        if (requestCode(baseBean)){
                            List<CallBackBean> apiName = getCallBack(baseBean.getData());
                            for (CallBackBean api : apiName) {
                                if (api.getApiname().equals("repair/repairListMineWorker")){
                                    CallBackBean.ResultBean result = api.getResult();
                                    if (callBackCode(result)){
                                        String data = result.getData();
                                        LogUtils.e(data);
                                        InvoiceDataBean dataBean = JSON.parseObject(data, InvoiceDataBean.class);
                                        sum_page = dataBean.getSum_page();
                                        data_list = dataBean.getData_list();
                                        // Page 1 replaces the adapter contents and later pages
                                        // append, so with 10 rows shown, loading page 2 with 10
                                        // more gives 20.
                                        if (page==1){
                                            adapter.setNewData(data_list);
                                        }else{
                                            adapter.addData(data_list);
                                        }
                                        // The empty-data placeholder is attached only when the
                                        // adapter reports no items after the update.
                                        if (adapter.getItemCount()==0){
                                            View nullView = LayoutInflater.from(PraiseActivity.this).inflate(R.layout.empty_data, null);
                                            adapter.setEmptyView(nullView);
                                        }
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                adapter.notifyDataSetChanged();
                                            }
                                        });
                                        // Advancing only here means a rejected or failed load
                                        // leaves page unchanged, so the next load-more asks for
                                        // the same page again.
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
                        adapter.loadMoreFail();
                        refreshLayout.finishRefresh();
                        View nullView = LayoutInflater.from(PraiseActivity.this).inflate(R.layout.network, null);
                        adapter.setEmptyView(nullView);
                    }
                });
    }

    private void initAdapter() {
        refreshLayout.setRefreshHeader(new MaterialHeader(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts from page 1, and the page-1 branch in initData replaces
                // the existing rows.
                page=1;
                initData();
            }
        });
        // 设置布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // 设置适配器
        adapter=new ReceiptRecordAdapter(R.layout.adapter_invoice_record,new ArrayList<>());
        recyclerView.setAdapter(adapter);
        // With a preload number of 0, load-more is requested only when the last row is reached.
        adapter.setPreLoadNumber(0);

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Paging ends once page passes sum_page; with sum_page 3, after page 3 loads page
                // is 4, so the next request calls loadMoreEnd instead of fetching.
                if (page>sum_page){
                    adapter.loadMoreEnd();
                } else {
                    initData();
                }
            }
        },recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a row opens its details, passing the row's r_id and the fixed "com"
                // value "jiedan".
                Intent intent=new Intent(PraiseActivity.this,InvoiceDetailsActivity.class);
                intent.putExtra("com","jiedan");
                intent.putExtra("r_id",PraiseActivity.this.adapter.getData().get(position).getR_id());
                startActivity(intent);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Each button inside a row maps to its own action; all of them pass the tapped
                // position on to the request.
                switch (view.getId()){
                    case R.id.bt_end:
                        finishDialog(position);
                        break;
                    case R.id.bt_cancel:
                        cancelDialog(position);
                        break;
                    case R.id.bt_delete:
                        deleteDialog(position);
                        break;
                    case R.id.bt_evaluate:
                        // Evaluating opens a separate screen with the row's r_id; the list is
                        // reloaded by onResume when the user returns.
                        Intent intent=new Intent(PraiseActivity.this,EvaluateToUserActivity.class);
                        intent.putExtra("r_id",PraiseActivity.this.adapter.getData().get(position).getR_id());
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    /**
     * 完成维修对话框
     * */
    private void finishDialog(int position) {
        // The completion request is sent only after the user confirms in the tips dialog.
        TipsDialog.newInstance()
                .setMessageSize(17)
                .setMessage("师傅是否已经完成维修?")
                .setBtOkOnClickListener(new TipsDialog.OnbtOkClicklistener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                        finishRequest(position);
                    }
                }).show(getSupportFragmentManager());
    }

    /**
     * 取消订单对话框
     * */
    private void cancelDialog(int position) {
        // A custom dialog collects a cancel reason and requires the rules checkbox to be ticked.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_cancel_order, null, false);
        ImageView ivFork = view.findViewById(R.id.iv_fork);
        EditText et_reason = view.findViewById(R.id.et_reason);
        CheckBox cb = view.findViewById(R.id.cb);
        TextView tvRule = view.findViewById(R.id.tv_rule);
        Button button = view.findViewById(R.id.bt_ok);
        final Dialog dialog = new Dialog(this, R.style.Normal_Dialog);
        dialog.setContentView(view);
        ivFork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rules link opens the rule screen with the fixed a_id shown here, leaving the
                // dialog open.
                Intent intent=new Intent(PraiseActivity.this,KHKXRuleActivity.class);
                intent.putExtra("a_id","91");
                startActivity(intent);
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank reason is reported before the checkbox is checked; the trimmed reason is
                // sent only when it is non-empty and the box is ticked.
                if (et_reason.getText().toString().trim().equals("")){
                    ToastUtil.show(PraiseActivity.this,"请填写取消原因");
                }else if (cb.isChecked()){
                    dialog.dismiss();
                    cancelRequest(et_reason.getText().toString().trim(),position);
                }else{
                    ToastUtil.showToast("请同意工团取消规则");
                }
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        // The window is sized to wrap its content before the dialog is shown.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.height=WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width=WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        dialog.show();
    }


    /**
     * 删除订单对话框
     * */
    private void deleteDialog(int position) {
        // Deletion is requested only after the user confirms.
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


    /**
     * 确认完成
     * */
    private void finishRequest(int position) {
        List<ApiName> list=new ArrayList<>();
        // The r_id is read from the adapter at the stored position when the request is built, not
        // when the button was tapped.
        list.add(new ApiName("repair/repairOver",new R_ID_Bean(adapter.getData().get(position).getR_id())));
        String info = JSON.toJSON(list).toString();
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign",ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(info)))
                .execute(new DialogCallback<BaseBean>(PraiseActivity.this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean baseBean = response.body();
                        if (requestCode(baseBean)){
                            List<CallBackBean> apiName = getCallBack(baseBean.getData());
                            for (CallBackBean api : apiName) {
                                // Only the result for "repair/repairOver" is used from the reply.
                                if (api.getApiname().equals("repair/repairOver")){
                                    CallBackBean.ResultBean result = api.getResult();
                                    if (callBackCode(result)){
                                        ToastUtil.showToast(result.getMsg());
                                        // Because the order's state changed on the server, the
                                        // whole list is reloaded from page 1.
                                        page=1;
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
     * 删除订单
     * */
    private void deleteRequest(int position) {
        List<ApiName> list=new ArrayList<>();
        // Sends "repair/repairDelete" with the r_id of the row at the given position.
        list.add(new ApiName("repair/repairDelete",new R_ID_Bean(adapter.getData().get(position).getR_id())));
        String info = JSON.toJSON(list).toString();
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign",ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(info)))
                .execute(new DialogCallback<BaseBean>(PraiseActivity.this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean baseBean = response.body();
                        // The outer reply is accepted here only when its code is exactly 200.
                        if (baseBean.getCode()==200){
                            List<CallBackBean> apiName = getCallBack(baseBean.getData());
                            for (CallBackBean api : apiName) {
                                if (api.getApiname().equals("repair/repairDelete")){
                                    CallBackBean.ResultBean result = api.getResult();
                                    if (callBackCode(result)){
                                        ToastUtil.showToast(result.getMsg());
                                        // The row is removed locally instead of reloading, so page
                                        // and sum_page keep their values.
                                        adapter.remove(position);
                                        // Removing the last row shows the empty-data placeholder.
                                        if (adapter.getItemCount()==0){
                                            View nullView = LayoutInflater.from(PraiseActivity.this).inflate(R.layout.empty_data, null);
                                            adapter.setEmptyView(nullView);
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


    /**
     * 取消订单
     * */
    private void cancelRequest(String reason,int position) {
        List<ApiName> list=new ArrayList<>();
        // The cancel request carries both the row's r_id and the trimmed reason from the dialog.
        list.add(new ApiName("repair/repairCancle",new CancelOrderBean(adapter.getData().get(position).getR_id(),reason)));
        String info = JSON.toJSON(list).toString();
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign",ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(info)))
                .execute(new DialogCallback<BaseBean>(PraiseActivity.this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean baseBean = response.body();
                        if (requestCode(baseBean)){
                            List<CallBackBean> apiName = getCallBack(baseBean.getData());
                            for (CallBackBean api : apiName) {
                                if (api.getApiname().equals("repair/repairCancle")){
                                    CallBackBean.ResultBean result = api.getResult();
                                    if (callBackCode(result)){
                                        ToastUtil.showToast(result.getMsg());
                                        // A successful cancel reloads from page 1 so the list
                                        // shows the order's new state.
                                        page=1;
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
