/*
 * Shows a paged, searchable list of point records, with the record kind taken from the launching
 * intent's "type" string extra. initView wires the search and back buttons, initAdapter sets up
 * refresh and load-more, and initData posts an encoded history/getpointlist request whose result
 * fills or extends the adapter. The page and sum_page fields are shared by these listeners: search
 * and refresh reset page to 1, and a successful non-empty load advances it. onCreate must call
 * initView before initAdapter, because initAdapter uses the refreshLayout and recyclerView found
 * there.
 */
package com.lordefen.tx.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.R;
import com.lordefen.tx.adapter.Record_Points_NutnumAdapter;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.Record_Points_NutnumBean;
import com.lordefen.tx.utils.InputMethodUtils;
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

public class Record_Get_Points_NutnumActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private Record_Points_NutnumAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private EditText et_search;
    private RelativeLayout rl_finish;
    private int page = 1 ;
    private int sum_page ;
    private ImageView iv_search;
    /**
     * Backing list handed to the adapter when it is built. initData later reassigns this field to
     * each loaded page's records.
     */
    private List<Record_Points_NutnumBean.DataListDTO> data_list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_get_points);

        initView();
        initAdapter();
        initData();
    }


    private void initAdapter() {
        refreshLayout.setRefreshHeader(new MaterialHeader(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                page = 1 ;
                initData();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new Record_Points_NutnumAdapter(this,R.layout.adapter_record_points_nutnum,data_list);
        recyclerView.setAdapter(adapter);
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example: with sum_page 2 and two pages loaded, page is 3, so 3 > 2 ends loading.
                // Before any load sum_page is 0, so load-more ends at once.
                if(page>sum_page){
                    adapter.loadMoreEnd();
                }else {
                    initData();
                }
            }
        },recyclerView);






    }

    private void initView() {
        refreshLayout = findViewById(R.id.refreshLayout);

        recyclerView = findViewById(R.id.recyclerView);
        iv_search = findViewById(R.id.iv_search);
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty box only shows a toast. Any text restarts from page 1 with the new
                // filter.
                if(!et_search.getText().toString().equals("")){

                    InputMethodUtils.hideInput(Record_Get_Points_NutnumActivity.this);
                    page = 1 ;
                    initData();
                }else {
                    ToastUtil.show(Record_Get_Points_NutnumActivity.this,"请输入搜索内容");
                }
            }
        });
        rl_finish = findViewById(R.id.rl_finish);
        // et_search is looked up after the search listener is set, which works because that
        // listener reads it only when clicked.
        et_search = findViewById(R.id.et_search);
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void initData() {

        List<ApiName> apiNameList = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        // The search text is always sent, as an empty string when nothing was typed; page is sent
        // as a string.
        map.put("p_content",et_search.getText().toString());
        map.put("page",page+"");
        // This is null when the launching intent carries no such extra.
        map.put("type",getIntent().getStringExtra("type"));
        apiNameList.add(new ApiName("history/getpointlist",map));

        String s = JSON.toJSON(apiNameList).toString();
        LogUtils.e(s);
        PostRequest<BaseBean> request = OkGo.<BaseBean>post("https://api.service.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(s)));

        request.execute(new DialogCallback<BaseBean>(this) {
            @Override
            public void onSuccess(Response<BaseBean> response) {

                refreshLayout.finishRefresh();
                adapter.loadMoreComplete();
                BaseBean body = response.body();
                if (requestCode(body)) {
                    List<CallBackBean> callBackList = getCallBack(body.getData());
                    // Each callback in the reply is parsed as a point list, with no check of its
                    // api name.
                    for (CallBackBean callBackBean : callBackList) {
                        CallBackBean.ResultBean result = callBackBean.getResult();
                        if(callBackCode(result)) {
                                LogUtils.e(result.getData());
                                Record_Points_NutnumBean record_points_nutnumBean = JSON.parseObject(result.getData(),Record_Points_NutnumBean.class);

                                sum_page = record_points_nutnumBean.getSum_page();

                                data_list = record_points_nutnumBean.getData_list();
                                // With no records, page 1 clears the list so the empty view shows,
                                // and later pages end load-more. Returning here skips the
                                // increment, so page is unchanged.
                                if(data_list==null||data_list.size()==0){
                                    ToastUtil.showToast("暂无相关信息");
                                    adapter.setEmptyView(View.inflate(Record_Get_Points_NutnumActivity.this,R.layout.empty_data,null));
                                    if(page==1){
                                        adapter.setNewData(new ArrayList<Record_Points_NutnumBean.DataListDTO>());
                                    }else {
                                        adapter.loadMoreEnd();
                                    }
                                    return;
                                }
                            if(page==1){
                                    adapter.setNewData(data_list);
                                }else {
                                    adapter.addData(data_list);
                                }
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                                // Advanced only after records were applied to the adapter.
                                page++;
                        }
                    }
                }
            }

            // A failure replaces the empty view with the network layout, which appears whenever
            // the list has no rows.
            @Override
            public void onError(Response<BaseBean> response) {
                super.onError(response);
                ToastUtil.showError();
                adapter.loadMoreFail();
                refreshLayout.finishRefresh();
                View inflate = LayoutInflater.from(Record_Get_Points_NutnumActivity.this).inflate(R.layout.network, null);
                adapter.setEmptyView(inflate);
            }
        });






    }
}
