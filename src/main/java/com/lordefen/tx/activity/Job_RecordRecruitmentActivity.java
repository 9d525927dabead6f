/*
 * Shows a paged, searchable list of job postings fetched from a remote endpoint, with
 * pull-to-refresh and load-more. onCreate binds the views, wires the refresh layout and adapter,
 * then requests the first page. Refresh, search, load-more and a 102 result from the detail screen
 * all lead into initData. The shared page field is the cursor: it is reset to 1 for a fresh list
 * and advanced only after a non-empty page arrives, while sum_page, taken from each response,
 * tells load-more when to stop.
 */
package com.lordefen.tx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lordefen.tx.APP;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.R;
import com.lordefen.tx.adapter.Job_RecruitListAdapter;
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
import com.lzy.okgo.request.PostRequest;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Job_RecordRecruitmentActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_finish;
    private EditText et_search;
    private ImageView iv_search;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private Job_RecruitListAdapter adapter;
    /**
     * Total page count from the latest response; it stays 0 until the first success, so an early
     * load-more sees page 1 > 0 and ends.
     */
    private int sum_page;
    /**
     * Handed to the adapter at creation, then reassigned to each response's page list, so after a
     * load it holds only the latest page, not everything shown.
     */
    private List<Job_RecruitDataBean.DataListBean> data_list = new ArrayList<>();
    /**
     * Next 1-based page to request.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job__record_recruitment);
        initView();
        initAdapter();
        // initView must run first because initAdapter uses refreshLayout and recyclerView, and
        // initData reads et_search and adapter.
        initData();
    }

    private void initAdapter() {
        //刷新
        refreshLayout.setRefreshHeader(new MaterialHeader(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Going back to page 1 makes onSuccess replace the list instead of appending to
                // it.
                page = 1;
                initData();
            }
        });
        //RecyclerView
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new Job_RecruitListAdapter(this, R.layout.adapter_recruit_list_gt, data_list, false, true);
        recyclerView.setAdapter(adapter);
        //动画效果
        adapter.openLoadAnimation(1);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // page already points one past the last loaded page: with sum_page 3, page is 4
                // once page 3 has arrived, so loading ends.
                if (page > sum_page) {
                    adapter.loadMoreEnd();
                } else {
                    initData();
                }
            }
        }, recyclerView);
        //item点击事件
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(Job_RecordRecruitmentActivity.this, Job_CompanyInfoActivity.class);
                // An Is_qiye value of -1 or 2 sends isQiye false; any other value sends true.
                if (APP.getInstance().getUser_2().getIs_qiye() == -1 || APP.getInstance().getUser_2().getIs_qiye() == 2) {
                    intent.putExtra("isQiye", false);
                } else {
                    intent.putExtra("isQiye", true);
                }
                // The id is read from the adapter's data because data_list holds only the last
                // fetched page.
                intent.putExtra("qiye_job_id", "" + Job_RecordRecruitmentActivity.this.adapter.getData().get(position).getQiye_job_id());
                startActivityForResult(intent, 1001);
            }
        });
    }

    private void initView() {
        rl_finish = findViewById(R.id.rl_finish);
        rl_finish.setOnClickListener(this);
        et_search = findViewById(R.id.et_search);
        iv_search = findViewById(R.id.iv_search);
        iv_search.setOnClickListener(this);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.iv_search:
                //搜索
                if (et_search.getText().toString().trim().equals("")) {
                    ToastUtil.show(this, "请输入搜索内容");
                } else {
                    InputMethodUtils.hideInput(this);
                    page = 1;
                    initData();
                }
                break;
        }
    }

    private void initData() {
        List<ApiName> list = new ArrayList<>();
        Map<String, String> map = new HashMap<>();
        // The box is re-read on every call, so text edited since the last search changes later
        // pages too.
        map.put("searchJob", et_search.getText().toString().trim());
        map.put("page", "" + page);
        map.put("self", "1");
        // Requests are sent as a batch of named API calls serialized to a JSON array. Each entry
        // comes back as one CallBackBean.
        list.add(new ApiName("job/getjoblist", map));
        String tx = JSON.toJSON(list).toString();
        LogUtils.e("传参：" + tx);
        // The JSON is URL-encoded and then RC4-encrypted into param, with sign sent alongside it.
        PostRequest<BaseBean> request = OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(tx)));
        request.execute(new DialogCallback<BaseBean>(this) {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                // Both spinners stop before the response is checked, so a rejected body does not
                // leave them running.
                refreshLayout.finishRefresh();
                adapter.loadMoreComplete();
                BaseBean bean = response.body();
                if (!requestCode(bean)) {
                    return;
                }
                List<CallBackBean> lists = getCallBack(bean.getData());
                for (CallBackBean tmpBean : lists) {
                    CallBackBean.ResultBean resBean = tmpBean.getResult();
                    if (!callBackCode(resBean)) {
                        continue;
                    }
                    LogUtils.e(resBean.getData());
                    Job_RecruitDataBean recruitBean = JSON.parseObject(resBean.getData(), Job_RecruitDataBean.class);
                    //回调中取出我们需要的数据
                    sum_page = recruitBean.getSum_page();
                    data_list = recruitBean.getData_list();
                    if (data_list != null && data_list.size() != 0) {
                        // Page 1 replaces the list and later pages append, so a refresh or new
                        // search clears older results.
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
                        // The cursor moves only after a non-empty page. An empty reply leaves page
                        // where it was.
                        page++;
                    } else if (page > 1) {
                        adapter.loadMoreEnd();
                        return;
                    } else {
                        ToastUtil.showToast("暂无相关信息");
                        adapter.setNewData(null);
                        adapter.setEmptyView(View.inflate(Job_RecordRecruitmentActivity.this, R.layout.empty_data, null));
                        return;
                    }
                }
            }

            @Override
            public void onError(Response<BaseBean> response) {
                super.onError(response);
                ToastUtil.showError();
                refreshLayout.finishRefresh();
                // page is unchanged on error, so the adapter's retry asks for the same page again.
                adapter.loadMoreFail();
            }
        });
    }

    /**
     * 详情回调值
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.e("requestCode = " + requestCode + "   resultCode = " + resultCode);
        // Only resultCode is checked. A 102 from the detail screen reloads the list from page 1.
        if (resultCode == 102) {
            page = 1;
            initData();
        }
    }

}
