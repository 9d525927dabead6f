/*
 * Shows the worker's repair orders in a pull-to-refresh, page-by-page list and lets the worker
 * finish, cancel or delete an order from buttons on its row. Every server call builds a
 * one-element list of ApiName (endpoint name plus parameter bean), turns it into JSON, URL-encodes
 * it, passes it through RC4Utils and posts it with a sign to one distribute URL. Responses are
 * checked and split by helper methods on the hosting ServiceOrderActivity, so the fragment only
 * works inside that activity. The page and last_page fields are shared by the refresh listener,
 * the list request and its callbacks: page 1 replaces the adapter's rows and later pages append to
 * them. A successful finish or cancel reloads from page 1 by calling initData again, while a
 * delete removes the row locally.
 */
package com.lordefen.tx.fragment;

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
import android.widget.LinearLayout;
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
import com.lordefen.tx.activity.InvoiceDetailsActivity;
import com.lordefen.tx.activity.KHKXRuleActivity;
import com.lordefen.tx.activity.ServiceOrderActivity;
import com.lordefen.tx.adapter.ReceiptRecordAdapterNew;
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
import com.lzy.okgo.utils.HttpUtils;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class RecordReceiptFragment extends Fragment {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private ReceiptRecordAdapterNew mAdapter;
    /**
     * Page number sent in the next list request; starts at 1, is raised by load-more and is
     * stepped back by one when a later-page request fails.
     */
    private int page = 1;
    /**
     * Total page count from the last successful response (sum_page); load-more asks for another
     * page only while page is below it, so with the initial 1 no second page is asked for until a
     * response says otherwise.
     */
    private int last_page = 1;
    /**
     * Holds only the rows of the most recent response, not the whole list; the adapter keeps the
     * accumulated rows.
     */
    private List<InvoiceDataBean.DataListBean> data_list;
    private TextView error_textview;
    private LinearLayout error_view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflated with attachToRoot false because the fragment manager attaches the returned view
     * itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_record_receipt, container, false);
    }

    /**
     * Order matters: initView reads views through getView(), which only works once onCreateView
     * has returned the layout, and initData uses the fields initView fills.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
    }

    /**
     * 绑定控件
     */
    private void initView() {
        // getView() is the root inflated in onCreateView; every lookup below runs against it.
        View view = getView();
        //刷新
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        //绑定布局
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        //错误界面
        error_view = (LinearLayout) view.findViewById(R.id.error_view);
        error_textview = (TextView) view.findViewById(R.id.error_textview);
    }

    /**
     * Sets up the list, both refresh listeners and the row listeners, then asks for the current
     * page. It is also called again after a finish or cancel succeeds; each call builds a fresh
     * empty adapter and header and registers the listeners anew, so the list restarts from page 1.
     */
    private void initData() {
        //设置布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        //设置适配器
        mAdapter = new ReceiptRecordAdapterNew(R.layout.adapter_invoice_record_two, new ArrayList<InvoiceDataBean.DataListBean>());
        // The adapter starts with an empty list; rows only arrive through the success callback of
        // requestEvaGoodsList.
        recyclerView.setAdapter(mAdapter);
        //上下拉刷新展示
        MaterialHeader header = new MaterialHeader(getContext());
        refreshLayout.setRefreshHeader(header);
        //下拉刷新监听
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            // Example: with page 2 and last_page 3, page becomes 3 and that page is requested;
            // with page 3 the toast is shown and nothing is sent. The load-more indicator is
            // finished at once in both cases, not when the response comes back.
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                //加载更多
                if (page < last_page) {
                    page++;
                    getInitdatas();
                } else {
                    ToastUtil.showToast("暂无更多订单！");
                }
                refreshLayout.finishLoadMore();
            }

            // Resetting page to 1 makes the success callback replace the adapter's rows instead of
            // appending to them; the refresh indicator is finished right after the request is
            // sent.
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //重新请求数据
                page = 1;
                getInitdatas();
                refreshLayout.finishRefresh();
            }
        });
        //设置item的点击事件
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), InvoiceDetailsActivity.class);
                intent.putExtra("com", "jiedan");
                // position indexes the adapter's current data, so the r_id is that of the tapped
                // row; "com" and "shenfen" are fixed extras for the details screen.
                intent.putExtra("r_id", mAdapter.getData().get(position).getR_id());
                intent.putExtra("shenfen", 2);
                startActivity(intent);
            }
        });
        //设置item上子控件的点击事件
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            // Only these three button ids lead anywhere; each first opens a confirmation step and
            // hands the row position on, and no request is sent until the user confirms.
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.bt_cancel:    //取消订单
                        cancelDialog(position);
                        break;
                    case R.id.bt_delete:
                        deleteDialog(position);
                        break;
                    case R.id.bt_end:
                        finishDialog(position);
                        break;
                }

            }
        });
        //获取数据
        getInitdatas();
    }

    /**
     * 完成维修
     * @param position
     */
    private void finishDialog(final int position) {
        //完成维修提示框
        TipsDialog.newInstance().setMessageSize(17).setMessage("师傅是否已经完成维修?").setBtOkOnClickListener(new TipsDialog.OnbtOkClicklistener() {
            // Only the OK button leads to finishRequest; closing the dialog any other way sends
            // nothing. The dialog is shown on the activity's fragment manager, so the fragment
            // must still be attached.
            @Override
            public void onClick(Dialog alertDialog) {
                alertDialog.dismiss();
                //请求
                finishRequest(position);
            }
        }).show(getActivity().getSupportFragmentManager());
    }

    /**
     * 取消订单
     * @param position
     */
    private void cancelDialog(final int position) {
        // Builds a custom dialog from dialog_cancel_order; a cancel request goes out only after
        // the OK button passes both checks below.
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_cancel_order, null, false);
        ImageView iv_pop = (ImageView) inflate.findViewById(R.id.iv_fork);
        final EditText et_reason = (EditText) inflate.findViewById(R.id.et_reason);
        final CheckBox cb = (CheckBox) inflate.findViewById(R.id.cb);
        TextView tv_rule = (TextView) inflate.findViewById(R.id.tv_rule);
        Button bt_ok = (Button) inflate.findViewById(R.id.bt_ok);
        final Dialog dialog = new Dialog(getActivity(), R.style.Normal_Dialog);
        dialog.setContentView(inflate);

        //关闭取消订单弹框
        iv_pop.setOnClickListener(
                new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        //取消规则
        tv_rule.setOnClickListener(new View.OnClickListener() {
            // Opens the rule screen with a fixed a_id extra while the cancel dialog stays open
            // behind it.
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), KHKXRuleActivity.class);
                intent.putExtra("a_id", "91");
                startActivity(intent);
            }
        });
        bt_ok.setOnClickListener(new View.OnClickListener() {
            // Whitespace-only input counts as empty because of trim, and the same trimmed text is
            // what cancelRequest sends. With a reason but the checkbox unticked, the dialog stays
            // open and a toast asks for consent.
            @Override
            public void onClick(View v) {
                //校验提交
                if (et_reason.getText().toString().trim().equals("")) {
                    ToastUtil.show(getActivity(), "请填写取消原因");
                } else {
                    if (cb.isChecked()) {
                        // The dialog is closed before the request, so the OK button cannot be
                        // pressed a second time while the request is running.
                        dialog.dismiss();
                        cancelRequest(et_reason.getText().toString().trim(), position);
                    } else {
                        ToastUtil.showToast("请同意工团取消规则");
                    }
                }
            }
        });
        // Tapping outside closes the dialog; the window size is set to wrap its content, applied
        // after setContentView and before show so the first display already uses it.
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        dialog.show();
    }

    /**
     * 删除订单
     * @param position
     */
    private void deleteDialog(final int position) {
        //删除提示框
        TipsDialog.newInstance().setMessageSize(17).setMessage("您确定要删除该订单吗?").setBtOkOnClickListener(new TipsDialog.OnbtOkClicklistener() {
            // Confirming closes the tip dialog and sends the delete for the same row position that
            // was tapped.
            @Override
            public void onClick(Dialog alertDialog) {
                alertDialog.dismiss();
                deleteRequest(position);
            }
        }).show(getActivity().getSupportFragmentManager());
    }

    /**
     * 获取数据
     */
    public void getInitdatas() {
        // Public entry point for loading the list; it simply sends the list request for whatever
        // page currently holds.
        requestEvaGoodsList();
    }

    /**
     * 获取接单记录数据
     */
    private void requestEvaGoodsList() {
        // Requests the order list page held in page and merges the result into the adapter.
        try {
            //1、创建接口名与参数的列表并转成json
            List<ApiName> apilist = new ArrayList();
            apilist.add(new ApiName("repair/repairListMineWorker", new PageBean(page + "")));
            // JSON.toJSON turns the list into a JSON array with one element, which is the form the
            // distribute endpoint receives for each call here.
            String json = JSON.toJSON(apilist).toString();//解析apilist json对象
            //2、URL编码后RC4加密

            //请求
            OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                    .params("sign", ToolUtil.getSign(getActivity()))
                    .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json)))
                    .execute(new DialogCallback<BaseBean>(getActivity()) {
                        // Runs with the response of the distribute call; the outer body wraps one
                        // result per ApiName that was sent.
                        @Override
                        public void onSuccess(Response<BaseBean> response) {
                            // Stops if the fragment is no longer attached, since every later step
                            // casts getActivity() to ServiceOrderActivity.
                            if (getActivity() == null) return;
                            // Both indicators are finished here, before the body is checked, so
                            // they stop even when the request code fails validation.
                            mAdapter.loadMoreComplete();
                            refreshLayout.finishRefresh();
                            //1、获取外部调用数据
                            BaseBean body = response.body();
                            //2、调用公共的方法
                            if (((ServiceOrderActivity) getActivity()).requestCode(body)) {  //请求码校验
                                final List<CallBackBean> callBack = ((ServiceOrderActivity) getActivity()).getCallBack(body.getData());
                                for (CallBackBean callBackBean : callBack) {
                                    //根据apiname分别去处理对应的数据
                                    switch (callBackBean.getApiname()) {
                                        case "repair/repairListMineWorker":
                                            // callBackCode checks this single result; when it
                                            // fails, the adapter and page counters are left
                                            // unchanged.
                                            CallBackBean.ResultBean result = callBackBean.getResult();//获取结果集
                                            //验证是否正确
                                            if (((ServiceOrderActivity) getActivity()).callBackCode(result)) {
                                                String data = result.getData();   //获取data，用于对象解析的data
                                                // The inner data is a JSON string that is parsed
                                                // into InvoiceDataBean below; sum_page there becomes
                                                // last_page, so a response with sum_page 1 stops
                                                // further load-more.
                                                LogUtils.e(data);
                                                //解析
                                                InvoiceDataBean invoiceDataBean = JSON.parseObject(data, InvoiceDataBean.class);
                                                //获取最大页
                                                last_page = invoiceDataBean.getSum_page();
                                                // Example: a first-page response with 10 rows
                                                // replaces the adapter data; a second-page response
                                                // with 10 rows is appended, leaving 20 rows in the
                                                // adapter.
                                                data_list = invoiceDataBean.getData_list();
                                                //判断加载的页面是否是第一页，是则重新设置数据
                                                if (page == 1) {
                                                    //重置为一个新的数据
                                                    mAdapter.setNewData(data_list);
                                                } else {
                                                    //继续添加数据
                                                    mAdapter.addData(data_list);
                                                }
                                                // Checked after the rows are set or appended, so the
                                                // empty layout is attached only when the adapter
                                                // holds no rows at all.
                                                if (mAdapter.getItemCount() == 0) { //没有数据
                                                    //显示没有数据，设置空布局
                                                    View empty = LayoutInflater.from(getActivity()).inflate(R.layout.empty_data, null);
                                                    mAdapter.setEmptyView(empty);
                                                }
                                                //刷新界面（在UI线程执行）
                                                HttpUtils.runOnUiThread(new Runnable() {
                                                    // The redraw is posted to the UI thread through
                                                    // OkGo's HttpUtils so it runs there whichever thread
                                                    // delivered the callback.
                                                    @Override
                                                    public void run() {
                                                        //刷新数据
                                                        mAdapter.notifyDataSetChanged();
                                                    }
                                                });
                                            }
                                            break;
                                    }
                                }
                            }
                        }

                        // Called when the request fails; the parent DialogCallback handles the
                        // error first.
                        @Override
                        public void onError(Response<BaseBean> response) {
                            super.onError(response);
                            LogUtils.e(response.message());
                            LogUtils.e(response.body());
                            ToastUtil.showError();
                            // Undoes the load-more increment so the same page is asked for next
                            // time: a failed request for page 3 leaves page at 2, while page 1
                            // stays 1.
                            if (page > 1) page--;
                            //错误性刷新
                            mAdapter.loadMoreFail();
                            refreshLayout.finishRefresh();
                            // The network layout becomes the adapter's empty view, which the
                            // adapter displays only while it has no rows, so loaded rows stay
                            // visible after a failed later page.
                            View empty = LayoutInflater.from(getActivity()).inflate(R.layout.network, null);
                            mAdapter.setEmptyView(empty);
                        }

                    });
        } catch (Exception e) {
            // Any exception while building or sending the request is only printed; no callback
            // runs and the adapter is left as it was.
            e.printStackTrace();
        }
    }

    /**
     * 完成维修
     * @param position
     */
    private void finishRequest(int position) {
        //1、创建接口名与参数的列表并转成json
        List<ApiName> apilist = new ArrayList();
        // Sends repair/repairOver with the r_id of the row at position, read from the adapter data
        // at the moment the dialog was confirmed.
        apilist.add(new ApiName("repair/repairOver", new R_ID_Bean(mAdapter.getData().get(position).getR_id())));
        String json = JSON.toJSON(apilist).toString();//解析apilist json对象
        //2、URL编码后RC4加密
        //请求
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(getActivity()))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json)))
                .execute(new DialogCallback<BaseBean>(getActivity()) {
                    // Same response path as the list request: requestCode on the outer body, then
                    // the result whose apiname matches this call.
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        //1、获取外部调用数据
                        BaseBean body = response.body();
                        //2、调用公共的方法
                        if (((ServiceOrderActivity) getActivity()).requestCode(body)) {  //请求码校验
                            final List<CallBackBean> callBack = ((ServiceOrderActivity) getActivity()).getCallBack(body.getData());
                            for (CallBackBean callBackBean : callBack) {
                                //根据apiname分别去处理对应的数据
                                switch (callBackBean.getApiname()) {

                                    case "repair/repairOver":
                                        CallBackBean.ResultBean result = callBackBean.getResult();//获取结果集
                                        //验证是否正确
                                        if (((ServiceOrderActivity) getActivity()).callBackCode(result)) {
                                            //获取成功、更新UI操作
                                            ToastUtil.showToast(result.getMsg());
                                            //重新加载
                                            page = 1;
                                            // Success shows the server's message and rebuilds the
                                            // whole list from page 1, so the finished order
                                            // appears in its new state.
                                            initData();
                                        }
                                        break;

                                }
                            }
                        }

                    }

                    // A failure only shows the shared error toast; the list and page counters are
                    // not touched.
                    @Override
                    public void onError(Response<BaseBean> response) {
                        super.onError(response);
                        ToastUtil.showError();
                    }
                });
    }

    /**
     * 删除订单请求
     * @param position
     */
    private void deleteRequest(int position) {
        //1、创建接口名与参数的列表并转成json
        List<ApiName> apilist = new ArrayList();
        // Sends repair/repairDelete with the r_id of the row at position, using the same request
        // format as the other calls.
        apilist.add(new ApiName("repair/repairDelete", new R_ID_Bean(mAdapter.getData().get(position).getR_id())));
        String json = JSON.toJSON(apilist).toString();//解析apilist json对象
        //2、URL编码后RC4加密
        //请求
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(getActivity()))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json)))
                .execute(new DialogCallback<BaseBean>(getActivity()) {
                    // Unlike the other requests, the outer body is accepted by comparing getCode()
                    // with 200 directly instead of calling requestCode.
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        //1、获取外部调用数据
                        BaseBean body = response.body();
                        //2、调用公共的方法
                        if (body.getCode() == 200) {  //请求码校验
                            final List<CallBackBean> callBack = ((ServiceOrderActivity) getActivity()).getCallBack(body.getData());
                            for (CallBackBean callBackBean : callBack) {
                                //根据apiname分别去处理对应的数据
                                switch (callBackBean.getApiname()) {

                                    case "repair/repairDelete":
                                        // On success the row at position is removed locally
                                        // without a reload, so page and last_page keep their
                                        // values.
                                        CallBackBean.ResultBean result = callBackBean.getResult();//获取结果集
                                        //验证是否正确
                                        if (((ServiceOrderActivity) getActivity()).callBackCode(result)) {
                                            //获取成功、更新UI操作
                                            ToastUtil.showToast(result.getMsg());
                                            //删除当前的item
                                            mAdapter.remove(position);
                                            //判断列表数据是否为0
                                            if (mAdapter.getItemCount() == 0) { //没有数据
                                                //显示没有数据，设置空布局
                                                View empty = LayoutInflater.from(getActivity()).inflate(R.layout.empty_data, null);
                                                // Attached only when that removal left the adapter
                                                // empty; the redraw is then posted to the UI thread
                                                // as in the list request.
                                                mAdapter.setEmptyView(empty);
                                                //刷新界面（在UI线程执行）
                                                HttpUtils.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        //刷新数据
                                                        mAdapter.notifyDataSetChanged();
                                                    }
                                                });
                                            }
                                        }
                                        break;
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
     * 取消订单请求
     * @param msg
     * @param position
     */
    private void cancelRequest(String msg, int position) {
        //1、创建接口名与参数的列表并转成json
        List<ApiName> apilist = new ArrayList();
        // Sends repair/repairCancle with the row's r_id and the trimmed reason packed into a
        // CancelOrderBean.
        apilist.add(new ApiName("repair/repairCancle", new CancelOrderBean(mAdapter.getData().get(position).getR_id(), msg)));
        String json = JSON.toJSON(apilist).toString();//解析apilist json对象
        //2、URL编码后RC4加密
        //请求
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(getActivity()))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json)))
                .execute(new DialogCallback<BaseBean>(getActivity()) {
                    // Handles the response the same way as finishRequest, checking the outer body
                    // and then the result for this api name.
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        //1、获取外部调用数据
                        BaseBean body = response.body();
                        //2、调用公共的方法
                        if (((ServiceOrderActivity) getActivity()).requestCode(body)) {  //请求码校验
                            final List<CallBackBean> callBack = ((ServiceOrderActivity) getActivity()).getCallBack(body.getData());
                            for (CallBackBean callBackBean : callBack) {
                                //根据apiname分别去处理对应的数据
                                switch (callBackBean.getApiname()) {

                                    case "repair/repairCancle":
                                        CallBackBean.ResultBean result = callBackBean.getResult();//获取结果集
                                        //验证是否正确
                                        if (((ServiceOrderActivity) getActivity()).callBackCode(result)) {
                                            //获取成功、更新UI操作
                                            ToastUtil.showToast(result.getMsg());
                                            //重新加载
                                            page = 1;
                                            // Success shows the server's message and reloads from
                                            // page 1 through initData, as finishRequest does.
                                            initData();
                                        }
                                        break;

                                }
                            }
                        }
                    }

                    // A failure only shows the shared error toast; the dialog is already closed
                    // and the list stays as it was.
                    @Override
                    public void onError(Response<BaseBean> response) {
                        super.onError(response);
                        ToastUtil.showError();
                    }
                });
    }
}
