/*
 * Shows a searchable, paged list of entries from the job/myqiyebmlist request and opens a detail
 * screen for a tapped entry. Paging works through page, the next page to request, and sum_page
 * from the last response: onResume, pull-to-refresh and search reset page to 1, load-more fetches
 * the current page until page exceeds sum_page, and each non-empty response increments page. Page
 * 1 results replace the adapter's rows and later pages are appended.
 */
package com.lordefen.tx.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.lordefen.tx.adapter.Job_EmployListAdapter;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.Job_RecruitDataBean;
import com.lordefen.tx.utils.InputMethodUtils;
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

public class Job_EmployListActivity extends BaseActivity {

    private RelativeLayout rl_finish;
    private ImageView iv_search;
    private EditText et_search;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private Job_EmployListAdapter adapter;
    /**
     * Initial adapter list; initData reassigns it to each response's data_list.
     */
    private List<Job_RecruitDataBean.DataListBean> data_list = new ArrayList<>();

    /**
     * Next page to request; reset to 1 for a fresh load and incremented after each non-empty page.
     */
    private int page = 1;
    /**
     * Total page count from the last successful response; it is 0 until then, so load-more ends if
     * it is requested before any response.
     */
    private int sum_page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jon__employ_list);
        initView();
        initAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 1 whenever the screen returns to the front, keeping any search text
        // still in the box.
        page = 1;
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
        et_search = findViewById(R.id.et_search);
        iv_search = findViewById(R.id.iv_search);
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whitespace-only input is refused with a toast; otherwise the keyboard is hidden
                // and the list restarts at page 1.
                if (!et_search.getText().toString().trim().equals("")) {
                    InputMethodUtils.hideInput(Job_EmployListActivity.this);
                    page = 1;
                    initData();
                } else {
                    ToastUtil.show(Job_EmployListActivity.this, "请输入搜索内容");
                }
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
        adapter = new Job_EmployListAdapter(this, R.layout.adapter_employ_list, data_list);
        recyclerView.setAdapter(adapter);
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // With sum_page 2 and both pages loaded, page is 3 and loading ends; otherwise the
                // page held in page is fetched.
                if (page > sum_page) {
                    adapter.loadMoreEnd();
                } else {
                    initData();
                }
            }
        }, recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // The detail screen receives the whole tapped entry serialized to JSON under
                // "json" and its bm_status under "flag".
                Intent intent = new Intent(Job_EmployListActivity.this, Job_CandidateInfoActivity.class);
                intent.putExtra("json", JSON.toJSONString(adapter.getData().get(position)));
                intent.putExtra("flag", adapter.getData().get(position).getBm_status());
                startActivity(intent);
            }
        });
    }

    /**
     * Builds a one-element JSON array naming job/myqiyebmlist with the trimmed search text and
     * page, and logs it. The JSON is passed through RSAUtils.toURLEncoded and then
     * RC4Utils.encry_RC4_string, and is posted as param with a sign value from ToolUtil.getSign.
     */
    private void initData() {
        List<ApiName> list = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("searchJob", et_search.getText().toString().trim());
        map.put("page", page + "");
        list.add(new ApiName("job/myqiyebmlist", map));
        String url = JSON.toJSON(list).toString();
        LogUtils.e(url);
        OkGo.<BaseBean>post("https://server.example/Bus/distribute").params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(url)))
                .execute(new DialogCallback<BaseBean>(Job_EmployListActivity.this) {

                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        // The indicators stop before the body is checked, so they end even when
                        // requestCode rejects it.
                        refreshLayout.finishRefresh();
                        adapter.loadMoreComplete();
                        BaseBean baseBean = response.body();
                        if (requestCode(baseBean)) {
                            // An exception while reading the results, such as a parse failure, has
                            // its stack trace printed and is reported with an error toast, so it
                            // does not escape the callback.
                            try {
                                List<CallBackBean> callBackBeanList = getCallBack(baseBean.getData());
                                for (CallBackBean callBackBean : callBackBeanList) {
                                    CallBackBean.ResultBean result = callBackBean.getResult();
                                    if (callBackCode(result)) {
                                        LogUtils.e(result.getData());
                                        Job_RecruitDataBean bean = JSON.parseObject(result.getData(), Job_RecruitDataBean.class);
                                        sum_page = bean.getSum_page();
                                        data_list = bean.getData_list();
                                        // An empty response clears the list only on page 1. On any
                                        // page it shows a toast and sets the empty_data view, then
                                        // returns before page is incremented, so the next
                                        // load-more asks for the same page number.
                                        if (data_list.size() == 0) {
                                            if (page == 1) {
                                                adapter.setNewData(data_list);
                                            }
                                            ToastUtil.showToast("暂无相关信息");
                                            adapter.setEmptyView(View.inflate(Job_EmployListActivity.this, R.layout.empty_data, null));
                                            return;
                                        }
                                        // Page 1 replaces all rows, so a refresh or new search
                                        // drops earlier results; later pages are appended.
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
                                        page++;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtil.showError();
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        super.onError(response);
                        // Failure releases both indicators without changing page, so a retried
                        // load-more asks for the same page.
                        ToastUtil.showError();
                        refreshLayout.finishRefresh();
                        adapter.loadMoreFail();
                    }
                });
    }
}
