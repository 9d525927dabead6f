/*
 * Shows the repair orders returned by repair/repairListMine in a paged, pull-to-refresh list and
 * lets the user cancel, delete, finish, rate or edit each order. Every server call builds a
 * one-item ApiName list holding an api name and a body bean, converts it to JSON, passes it
 * through RSAUtils.toURLEncoded and then RC4Utils.encry_RC4_string, and posts it with a sign to a
 * single distribute endpoint. Replies are checked and unpacked by methods of the host activity
 * cast to ServiceOrderActivity, so the fragment works only inside that activity. The shared fields
 * page and sum_page drive paging, and finishing or cancelling an order resets page to 1 and
 * reloads the list.
 */
package com.lordefen.tx.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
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
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.Dialog.TipsDialog;
import com.lordefen.tx.R;
import com.lordefen.tx.activity.EvaluateToWorkerActivity;
import com.lordefen.tx.activity.InvoiceDetailsActivity;
import com.lordefen.tx.activity.InvoiceModifyActivity;
import com.lordefen.tx.activity.KHKXRuleActivity;
import com.lordefen.tx.activity.ServiceOrderActivity;
import com.lordefen.tx.adapter.InvoiceRecordAdapterNew;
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
import com.lzy.okgo.utils.HttpUtils;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录的fragment  接口用 repair/repairListMine
 */
public class RecordInvoiceFragment extends Fragment {
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * 1-based page asked of the server; load-more raises it, refresh, finish and cancel set it
     * back to 1, and a failed list request lowers it again.
     */
    private int page = 1;//页码数
    private InvoiceRecordAdapterNew adapter;
    /**
     * Holds only the items of the latest reply; the full list shown on screen lives in the
     * adapter.
     */
    private List<InvoiceDataBean.DataListBean> data_list;//数据
    /**
     * Total page count from the last successful list reply; it stays 0 until one arrives, so a
     * load-more before that only shows the no-more toast.
     */
    private int sum_page;//总页数

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view= inflater.inflate(R.layout.fragment_record_invoice,container,false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Runs after onCreateView, so getView() already returns the inflated layout. The order
        // matters: initAdapter needs the views that initView finds, and initData needs the
        // adapter.
        super.onActivityCreated(savedInstanceState);
        initView();
        initAdapter();
        initData();
    }

    private void initView() {
        View view = getView();
        //inflater实体化布局 通过view找id需要先得到view,view的初始化获得
        recyclerView = view.findViewById(R.id.recyclerView);
        refreshLayout = view.findViewById(R.id.refreshLayout);
    }

    /**给适配器添加数据*/
    private void initAdapter() {
        MaterialHeader materialHeader = new MaterialHeader(getContext());
        refreshLayout.setRefreshHeader(materialHeader);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Fetches the next page only while page is below sum_page. With sum_page 3, the
                // first two pulls load pages 2 and 3, and the third pull shows the toast without a
                // request.
                if(page < sum_page){
                    page++;
                    initData();
                }else {
                    ToastUtil.showToast("暂无更多订单！");
                }
                // The footer closes straight away rather than when the reply arrives; new rows
                // appear once initData's reply is appended.
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 makes the reply replace the adapter data through setNewData
                // instead of appending to it.
                page = 1;
                initData();
                refreshLayout.finishRefresh();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts with an empty list, and every row comes later from initData.
        adapter = new InvoiceRecordAdapterNew(R.layout.adapter_invoice_record_three, new ArrayList<>());
        recyclerView.setAdapter(adapter);
        adapter.setPreLoadNumber(0);//只有当最后一项展示时 才加载


        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the details screen for the tapped row by its r_id, with com and shenfen
                // sent as fixed values. The listener's parameter named adapter shadows the field,
                // so the field is reached through RecordInvoiceFragment.this.
                Intent intent = new Intent(getActivity(),InvoiceDetailsActivity.class);
                intent.putExtra("com","fadan");
                intent.putExtra("r_id",RecordInvoiceFragment.this.adapter.getData().get(position).getR_id());
                intent.putExtra("shenfen",1);
                startActivity(intent);
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Cancel, delete and finish open a confirmation dialog first, while rate and edit
                // go straight to their screens with the row's r_id.
                switch (view.getId()){
                    case R.id.bt_cancel://取消
                        cancelDialog(position);
                        break;
                    case R.id.bt_delete://删除
                        deleteDialog(position);
                        break;
                    case R.id.bt_end://结束
                        finishDialog(position);
                        break;
                    case R.id.bt_evaluate://评价
                        Intent intent1 = new Intent(getActivity(), EvaluateToWorkerActivity.class);
                        intent1.putExtra("r_id",RecordInvoiceFragment.this.adapter.getData().get(position).getR_id());
                        startActivity(intent1);
                        break;
                    case R.id.bt_modify://修改发单
                        Intent intent = new Intent(getActivity(), InvoiceModifyActivity.class);
                        intent.putExtra("r_id",RecordInvoiceFragment.this.adapter.getData().get(position).getR_id());
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    /**请求接口 给适配器添加数据*/
    private void initData() {
        // The try covers building the request: an exception while signing or encoding is printed
        // and the list stays as it was.
        try{
            List<ApiName> list = new ArrayList<>();
            // PageBean receives the page as text, so page 2 is sent as "2".
            list.add(new ApiName("repair/repairListMine",new PageBean(page+"")));
            String s = JSON.toJSON(list).toString();
            // The JSON is URL-encoded, then passed through the RC4 helper, and sent as param next
            // to a sign built from the activity.
            PostRequest<BaseBean> postRequest = OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                    .params("sign", ToolUtil.getSign(getActivity()))
                    .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(s)));
            postRequest.execute(new DialogCallback<BaseBean>(getActivity()) {
                @Override
                public void onSuccess(Response<BaseBean> response) {
                    // Stops when the fragment is no longer attached, because the casts and the
                    // inflation below need the host activity.
                    if (getActivity() == null) return;
                    refreshLayout.finishRefresh();//先把加载以及刷新停掉
                    adapter.loadMoreComplete();
                    BaseBean baseBean = response.body();
                    //回调基本的状态码
                    if(((ServiceOrderActivity)getActivity()).requestCodeFinish(baseBean)){
                        //先json，再解析遍历
                        List<CallBackBean> callBackBeans = ((ServiceOrderActivity)getActivity()).getCallBack(baseBean.getData());
                        for (CallBackBean callBackBean:callBackBeans){
                            //通过回调方法名 回调方法里面的数据 进行数据的遍历
                            if(callBackBean.getApiname().equals("repair/repairListMine")){
                                //通过ResultBean里面的result_code 进行数据的返回结果确认
                                CallBackBean.ResultBean result = callBackBean.getResult();
                                //通过回调方法名字和返回成功与失败状态码 去解析出该接口的数据
                                if(((ServiceOrderActivity)getActivity()).callBackCode(result)){
                                    //result_data里面的数据
                                    String result_data = result.getData();
                                    LogUtils.e(result_data);
                                    // Unlike the other requests, this reply is parsed further: the
                                    // result data is turned into InvoiceDataBean, which gives the
                                    // total page count and this page's rows.
                                    InvoiceDataBean invoiceDataBean = JSON.parseObject(result_data,InvoiceDataBean.class);
                                    sum_page = invoiceDataBean.getSum_page();
                                    data_list = invoiceDataBean.getData_list();
                                    // Page 1 replaces every row and any later page appends, so a
                                    // refresh or reload never duplicates rows.
                                    if (page == 1) adapter.setNewData(data_list);
                                    else adapter.addData(data_list);
                                    // The empty-data layout is set only when the adapter reports
                                    // no items after this reply.
                                    if (adapter.getItemCount() == 0){//空数据的样式
                                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.empty_data, null);
                                        adapter.setEmptyView(view);
                                    }
                                    // The notify is posted to the UI thread so the view redraws
                                    // there, whatever thread the callback ran on.
                                    HttpUtils.runOnUiThread(new Runnable() {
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
                    // Stepping page back makes the next load-more ask for the same page again;
                    // page 1 is never lowered.
                    if (page > 1) page--;
                    adapter.loadMoreFail();
                    refreshLayout.finishRefresh();
                    // The network layout becomes the empty view and appears only while the adapter
                    // has no items, so rows already loaded stay visible.
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.network, null);
                    adapter.setEmptyView(view);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    //结束dialog
    private void finishDialog(int position){
        // On confirm the dialog closes first and the order is finished. position is the row index
        // captured when the button was tapped.
        TipsDialog.newInstance().setMessage("师傅是否已经完成维修?").setMessageSize(17)
                .setBtOkOnClickListener(new TipsDialog.OnbtOkClicklistener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                        finishRequest(position);
                    }
                }).show(getActivity().getSupportFragmentManager());
    }
    //取消订单的dialog
    private void cancelDialog(int position) {
        // Inflates a custom layout with a close icon, a reason box, an agreement checkbox, a rules
        // link and a confirm button.
        View view2 = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_cancel_order, null, false);
        ImageView iv_fork = view2.findViewById(R.id.iv_fork);
        EditText et_reason = view2.findViewById(R.id.et_reason);
        CheckBox cb = view2.findViewById(R.id.cb);
        TextView tv_rule = view2.findViewById(R.id.tv_rule);
        Button bt_ok = view2.findViewById(R.id.bt_ok);
        //取消订单的dialog
        final Dialog dialog1 = new Dialog(getActivity(), R.style.Normal_Dialog);
        dialog1.setContentView(view2);
        iv_fork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
        tv_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the rules screen with a fixed a_id extra; the dialog stays open
                // underneath.
                Intent intent = new Intent(getActivity(), KHKXRuleActivity.class);
                intent.putExtra("a_id", "91");
                startActivity(intent);
            }
        });
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two checks must pass before anything is sent. The reason must not be blank after
                // trimming, so spaces alone fail, and the agreement box must be ticked. The same
                // trimmed text is what gets sent.
                if (et_reason.getText().toString().trim().equals(""))
                    ToastUtil.showToast("请填写取消原因");
                else {
                    if (cb.isChecked()) {
                        dialog1.dismiss();
                        cancelRequest(et_reason.getText().toString().trim(),position);
                    } else ToastUtil.showToast("请同意工团取消规则");
                }
            }
        });
        // Tapping outside closes the dialog without sending anything.
        dialog1.setCanceledOnTouchOutside(true);
        //宽高设置
        android.view.WindowManager.LayoutParams params = dialog1.getWindow().getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;//设置高
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;//设置宽
        dialog1.getWindow().setAttributes(params);
        dialog1.show();
    }
    //删除订单的dialog
    private void deleteDialog(int position){
        // Shows a black-text confirmation, and only the OK button leads on to deleteRequest.
        TipsDialog.newInstance().setMessage("您确定要删除该订单吗?")
                .setMessageSize(17).setMessageColor(Color.parseColor("#000000"))
                .setBtOkOnClickListener(new TipsDialog.OnbtOkClicklistener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                        deleteRequest(position);
                    }
                }).show(getActivity().getSupportFragmentManager());
    }
    /**通过调用repairOver结束订单*/
    private void finishRequest(int position) {
        List<ApiName> list = new ArrayList<>();
        // R_ID_Bean wraps the r_id of the row at the captured position, read from the adapter when
        // the request is built.
        list.add(new ApiName("repair/repairOver", new R_ID_Bean(adapter.getData().get(position).getR_id())));
        String s = JSON.toJSON(list).toString();
        PostRequest<BaseBean> postRequest = OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(getActivity()))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(s)));
        postRequest.execute(new DialogCallback<BaseBean>(getActivity()) {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                BaseBean baseBean = response.body();
                // A success shows the server's message and reloads from page 1, so the whole list
                // is fetched again rather than one row being updated.
                if(((ServiceOrderActivity)getActivity()).requestCodeFinish(baseBean)){
                    List<CallBackBean> callBackBeans = ((ServiceOrderActivity)getActivity()).getCallBack(baseBean.getData());
                    for (CallBackBean callBackBean:callBackBeans){
                        if(callBackBean.getApiname().equals("repair/repairOver")){
                            CallBackBean.ResultBean result = callBackBean.getResult();
                            if(((ServiceOrderActivity)getActivity()).callBackCode(result)){
                                ToastUtil.showToast(result.getMsg());
                                //刷新列表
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
    /**通过调用 repairDelete 删除订单*/
    private void deleteRequest(int position) {
        List<ApiName> list = new ArrayList<>();
        list.add(new ApiName("repair/repairDelete", new R_ID_Bean(adapter.getData().get(position).getR_id())));
        String s = JSON.toJSON(list).toString();
        PostRequest<BaseBean> postRequest = OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(getActivity()))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(s)));
        postRequest.execute(new DialogCallback<BaseBean>(getActivity()) {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                BaseBean baseBean = response.body();
                // A matching success removes the row at the captured position on the device only,
                // and no list request follows.
                if(((ServiceOrderActivity)getActivity()).requestCode(baseBean)){
                    List<CallBackBean> callBackBeans = ((ServiceOrderActivity)getActivity()).getCallBack(baseBean.getData());
                    for (CallBackBean callBackBean:callBackBeans){
                        if(callBackBean.getApiname().equals("repair/repairDelete")){
                            CallBackBean.ResultBean result = callBackBean.getResult();
                            if(((ServiceOrderActivity)getActivity()).callBackCode(result)){
                                ToastUtil.showToast(result.getMsg());
                                //从列表移除
                                adapter.remove(position);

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
    //通过调用repairCancle 取消订单
    private void cancelRequest(String reason,int position){
        List<ApiName> list = new ArrayList<>();
        // CancelOrderBean pairs the row's r_id with the trimmed reason from the dialog.
        list.add(new ApiName("repair/repairCancle", new CancelOrderBean(
                adapter.getData().get(position).getR_id(),reason)));
        String s = JSON.toJSON(list).toString();
        PostRequest<BaseBean> postRequest = OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(getActivity()))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(s)));
        postRequest.execute(new DialogCallback<BaseBean>(getActivity()) {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                BaseBean baseBean = response.body();
                if(((ServiceOrderActivity)getActivity()).requestCodeFinish(baseBean)){
                    List<CallBackBean> callBackBeans = ((ServiceOrderActivity)getActivity()).getCallBack(baseBean.getData());
                    for (CallBackBean callBackBean:callBackBeans){
                        if(callBackBean.getApiname().equals("repair/repairCancle")){
                            CallBackBean.ResultBean result = callBackBean.getResult();
                            // As with finishing, a success shows the server's message and reloads
                            // the list from page 1.
                            if(((ServiceOrderActivity)getActivity()).callBackCode(result)){
                                ToastUtil.showToast(result.getMsg());
                                //刷新列表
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
                // A failed cancel only shows the error toast; the list and page stay unchanged.
                ToastUtil.showError();
            }
        });
    }

}
