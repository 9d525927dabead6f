/*
 * Shows the user's gift-exchange orders as a paged list, with pull-to-refresh, load-more, copying
 * a shipping code and deleting an order. Loading and deleting both build a one-element list of
 * ApiName calls, serialize it to JSON, URL-encode and RC4-encode it as the "param" field, and post
 * it with a "sign" field. The reply's callback list is then scanned for the matching api name. The
 * page and sum_page fields are shared by the refresh listener, the load-more listener and
 * initData: a refresh resets page to 1, and each successful load stores the server's page count
 * and advances page.
 */
package com.lordefen.tx.activity;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.Dialog.TipsDialog;
import com.lordefen.tx.R;
import com.lordefen.tx.adapter.ExchangeAdapert;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.ExchangeBean;
import com.lordefen.tx.bean.Go_idBean;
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

public class Record_ExchangeActivity extends BaseActivity {

    private RelativeLayout rl_finish;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private ExchangeAdapert adapter;
    /**
     * Next page number to request. It starts at 1, is reset to 1 on refresh, and is incremented
     * only after a page's data has been applied, so a failed request leaves it pointing at the
     * same page.
     */
    private int page = 1;
    /**
     * Total pages as last reported by the server. It stays 0 until the first successful load, so a
     * load-more fired before then (1 > 0) ends loading instead of sending a request.
     */
    private int sum_page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_record);
        initView();
        initData();
    }


    private void initView() {
        rl_finish = findViewById(R.id.rl_finish);
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new MaterialHeader(this));
        initAdapter();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                // Refresh starts over from the first page; because page is 1, initData then
                // replaces the list rather than appending to it.
                page =1 ;
                initData();
            }
        });
    }

    private void initAdapter() {

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ExchangeAdapert(this,R.layout.adapter_exchange,new ArrayList<>());

        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(View.inflate(this,R.layout.empty_data,null));

        // A preload count of 0 makes load-more fire only when the last item is reached, not some
        // rows before it.
        adapter.setPreLoadNumber(0);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example: once page 1 has loaded with sum_page 1, page is 2, so 2 > 1 and loading
                // is marked finished. With sum_page 3, the same state fetches page 2.
                if(page>sum_page){
                    adapter.loadMoreEnd();
                }else {
                    initData();
                }
            }
        },recyclerView);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // bt_evaluate copies the row's shipping code to the clipboard, while delete asks for
            // confirmation first and does not remove anything yet.
            if(view.getId()==R.id.bt_evaluate){
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                clipboardManager.setText(Record_ExchangeActivity.this.adapter.getData().get(position).getGo_shipping_code());
                ToastUtil.show(Record_ExchangeActivity.this,"物流单号已复制");
            }else if(view.getId()==R.id.delete){
               deleteDialog(position);
            }
            }
        });


        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });


    }

    //删除对话框
    private void deleteDialog(int position) {
        TipsDialog.newInstance()
                .setMessageSize(17)
                .setMessage("您确定要删除该记录吗?")
                .setBtOkOnClickListener(new TipsDialog.OnbtOkClicklistener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                        // The order id is read from the row at the clicked position. The same
                        // position is passed on so that row can be removed once the server
                        // confirms.
                        delete(adapter.getData().get(position).getGo_id(),position);


                    }
                })
                .show(getSupportFragmentManager());
    }

    /**
     * Sends a gift/giftOrderDelete call for one order. The row at position is removed and the
     * server's message shown only if the outer code is 200 and that call's result passes
     * callBackCode. On any other outcome the list is left as it was.
     */
    private void delete(int  id,int position) {
        List<ApiName> apiNameList = new ArrayList<>();
        apiNameList.add(new ApiName("gift/giftOrderDelete",new Go_idBean(id)));
        String s = JSON.toJSON(apiNameList).toString();

        PostRequest<BaseBean> request = OkGo.<BaseBean>post("https://api.service.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(s)));

        request.execute(new DialogCallback<BaseBean>(Record_ExchangeActivity.this) {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                BaseBean body = response.body();

                if (body.getCode() == 200) {
                    List<CallBackBean> callBackList = getCallBack(body.getData());

                    for (CallBackBean callBackBean : callBackList) {
                        // The reply can carry several call results, so only the one whose api name
                        // matches this request is acted on.
                        if (callBackBean.getApiname().equals("gift/giftOrderDelete")) {
                            CallBackBean.ResultBean result = callBackBean.getResult();

                            if (callBackCode(result)) {
                                ToastUtil.showToast(result.getMsg());
                                adapter.remove(position);

                            }
                        }
                    }
                }

            }
        });

    }

    /**
     * Requests the page held in page, optionally filtered by the launching intent's "type" extra,
     * and merges the result into the adapter.
     */
    private void initData() {
        Map<String, Object> map = new HashMap<>();
        map.put("page" , page);
        int type = getIntent().getIntExtra("type", 0);
        // Only types 1 to 3 are forwarded. The default 0, or any other value, leaves "type" out of
        // the map; for example, type 5 sends just {page}.
        switch (type){
            case 1:
                map.put("type", 1);
                break;
            case 2:
                map.put("type", 2);
                break;
            case 3:
                map.put("type", 3);
                break;
        }

        List<ApiName> apiNameList = new ArrayList<>();
        apiNameList.add(new ApiName("Gift/getGiftOrderList",map));
        String s = JSON.toJSON(apiNameList).toString();

        PostRequest<BaseBean> request = OkGo.<BaseBean>post("https://api.service.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(s)));

        request.execute(new DialogCallback<BaseBean>(Record_ExchangeActivity.this) {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                // The refresh and load-more indicators are stopped before any checks, so they end
                // even when the reply code is rejected.
                refreshLayout.finishRefresh();
                adapter.loadMoreComplete();
                BaseBean body = response.body();

                if (requestCode(body)){
                    List<CallBackBean> callBackList = getCallBack(body.getData());
                    for (CallBackBean callBackBean : callBackList) {
                        if (callBackBean.getApiname().equals("Gift/getGiftOrderList")) {
                            CallBackBean.ResultBean result = callBackBean.getResult();
                            if (callBackCode(result)) {
                                ExchangeBean exchangeBean = JSON.parseObject(result.getData(), ExchangeBean.class);
                                LogUtils.e(result.getData());
                                sum_page = exchangeBean.getSum_page();
                                List<ExchangeBean.DataListBean> dataList = exchangeBean.getData_list();
                                // Page 1 (first load or refresh) replaces the list, and later
                                // pages are appended to it.
                                if (page == 1) {
                                    adapter.setNewData(dataList);
                                } else {
                                    adapter.addData(dataList);

                                }

                                if (adapter.getItemCount() == 0) {
                                    View inflate = LayoutInflater.from(Record_ExchangeActivity.this).inflate(R.layout.empty_data, null);
                                    adapter.setEmptyView(inflate);
                                }

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                                // Advanced only after a page was applied, so the next load-more
                                // asks for the following page and is compared against sum_page.
                                page++;

                            }
                        }
                    }
                }
            }

            // On failure page is left unchanged, so the next load-more retries the same page.
            @Override
            public void onError(Response<BaseBean> response) {
                super.onError(response);
                ToastUtil.showError();
                refreshLayout.finishRefresh();
                adapter.loadMoreFail();
            }
        });


    }
}
