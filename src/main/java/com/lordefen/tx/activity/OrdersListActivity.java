/*
 * Shows a paged, searchable list of repair orders near the user's stored location, and opens an
 * order's details on tap. Every load goes through initDatas, which reads the shared page, distance
 * and search-box state and posts one batched request. On success it replaces the rows when page is
 * 1 or appends them otherwise, then advances page. onResume, pull-to-refresh, the floating refresh
 * button, search and the distance filter all reset page to 1 before loading, while the adapter's
 * load-more callback keeps fetching until sum_page is passed. A non-200 result replaces the list
 * with a prompt that routes by the user's authentication state.
 */
package com.lordefen.tx.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lordefen.tx.APP;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.R;
import com.lordefen.tx.adapter.MasterAdapterNew;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.MasterBean;
import com.lordefen.tx.bean.MasterDataBean;
import com.lordefen.tx.utils.InputMethodUtils;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.SPUtils;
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

public class OrdersListActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_search;
    private EditText et_search;
    private TextView tv_screen;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private FloatingActionButton refresh;
    private MasterAdapterNew adapter;
    /**
     * Next page to request, starting at 1. It is reset to 1 before any fresh load and incremented
     * only after a 200 result, so after page 3 loads it holds 4.
     */
    private int page = 1;
    /**
     * Total page count from the last 200 response. The load-more callback compares it with page to
     * decide when to stop.
     */
    private int sum_page;
    /**
     * Empty means no distance filter, and the field is then left off the request. The filter popup
     * sets it to "1" while its checkbox is ticked.
     */
    private String distance = "";
    private ImageView iv_fork;
    private RelativeLayout rl_finish;
    /**
     * When false, onResume skips its reload.
     */
    private boolean isonresume = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders_list);
        initView();
        initAdapter();
    }

    private void initView() {
        et_search = (EditText) findViewById(R.id.et_search);
        tv_search = (TextView) findViewById(R.id.tv_search);
        tv_search.setOnClickListener(this);
        tv_screen = (TextView) findViewById(R.id.tv_screen);
        tv_screen.setOnClickListener(this);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refresh = (FloatingActionButton) findViewById(R.id.refresh);
        refresh.setOnClickListener(this);
        iv_fork = (ImageView) findViewById(R.id.iv_fork);
        iv_fork.setOnClickListener(this);
        rl_finish = (RelativeLayout) findViewById(R.id.rl_finish);
        rl_finish.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs on first start, right after onCreate, so the initial page is loaded here.
        // Every later return to the screen reloads from page 1.
        if (isonresume) {
            LogUtils.e("onResume获取");
            page = 1;
            initDatas();
        }
    }

    private void initAdapter() {
        // Bottom loading is handled by the adapter's load-more listener below, so the refresh
        // layout only supplies the pull-down header.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setRefreshHeader(new MaterialHeader(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                isonresume = false;
                LogUtils.e("刷新获取");
                page = 1;
                initDatas();
                isonresume = true;
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MasterAdapterNew(R.layout.adapter_master_new, new ArrayList<MasterDataBean.DataListBean>());
        recyclerView.setAdapter(adapter);
        // With a preload number of 0, load-more fires only when the last row is reached.
        adapter.setPreLoadNumber(0);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // page already points past the last loaded page. For example, with sum_page 3,
                // page is 4 once page 3 succeeds, so the list is marked fully loaded instead of
                // requesting again.
                if (page > sum_page) {
                    adapter.loadMoreEnd();
                } else {
                    LogUtils.e("加载获取");
                    initDatas();
                }
            }
        }, recyclerView);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(OrdersListActivity.this, OrderListDetailsActivity.class);
                // r_id is concatenated with "" so the detail screen always receives it as a string
                // extra.
                intent.putExtra("r_id", ((MasterDataBean.DataListBean) adapter.getData().get(position)).getR_id() + "");
                startActivity(intent);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // The details button in a row opens the same screen as tapping the row itself.
                    case R.id.bt_details:
                        Intent intent = new Intent(OrdersListActivity.this, OrderListDetailsActivity.class);
                        intent.putExtra("r_id", ((MasterDataBean.DataListBean) adapter.getData().get(position)).getR_id() + "");
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    private void initDatas() {
        // City and coordinates come from shared preferences. When they are unset, they are sent as
        // empty strings.
        String city = SPUtils.get("city", "").toString();
        String latitude = SPUtils.get("latitude", "").toString();
        String longitude = SPUtils.get("longitude", "").toString();
        MasterBean bean = new MasterBean();
        bean.setPage(page + "");
        bean.setLatitude(latitude);
        bean.setLongitude(longitude);
        bean.setR_city(city);
        if (!distance.equals("")) {
            bean.setDistance(distance);
        }
        // Blank or whitespace-only search text leaves the title unset, so the query is unfiltered.
        if (!et_search.getText().toString().trim().equals("")) {
            bean.setTitle(et_search.getText().toString().trim());
        }
        // The body is a list of API-name/bean pairs. The response carries one callback per entry,
        // and the loop below matches them by the same API name.
        List<ApiName> list = new ArrayList<>();
        list.add(new ApiName("repair/repairList", bean));
        String listJson = JSON.toJSON(list).toString();
        LogUtils.e(listJson);
        // The JSON goes through RSAUtils.toURLEncoded and then RC4Utils.encry_RC4_string, and is
        // sent as the param field beside a sign from ToolUtil.getSign.
        PostRequest<String> postRequest = OkGo.<String>post("https://orders.example/Bus/distribute").params("sign", ToolUtil.getSign(this)).params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(listJson)));
        postRequest.execute(new DialogCallback<String>(this) {
            @Override
            public void onSuccess(Response<String> response) {
                BaseBean baseBean = JSON.parseObject(response.body(), BaseBean.class);
                // Both loading indicators are stopped before the result is checked, so they also
                // stop when requestCode rejects the response.
                refreshLayout.finishRefresh();
                adapter.loadMoreComplete();
                if (requestCode(baseBean)) {
                    List<CallBackBean> callBack = getCallBack(baseBean.getData());
                    for (CallBackBean bean : callBack) {
                        if (bean.getApiname().equals("repair/repairList")) {
                            CallBackBean.ResultBean result = bean.getResult();
                            // Any code other than 200 falls through to the authentication prompt
                            // below instead of the list.
                            if (result.getCode() == 200) {
                                MasterDataBean masterData = JSON.parseObject(result.getData(), MasterDataBean.class);
                                List<MasterDataBean.DataListBean> data_list = masterData.getData_list();
                                LogUtils.e(result.getData());
                                //数据为空
                                if (data_list == null || data_list.size() == 0) {
                                    // An empty page still continues below: on page 1 it clears the
                                    // rows, and page is still advanced.
                                    ToastUtil.showToast("暂无查询结果");
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter.notifyDataSetChanged();
                                        }
                                    });
                                }
                                // Refreshed on every 200 result, so a changed total takes effect
                                // on the next load-more check.
                                sum_page = masterData.getSum_page();
                                // Page 1 replaces the rows and scrolls back to the top; later
                                // pages append to the existing rows.
                                if (page == 1) {
                                    adapter.setNewData(data_list);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter.notifyDataSetChanged();
                                        }
                                    });
                                    recyclerView.smoothScrollToPosition(0);
                                } else {
                                    adapter.addData(data_list);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter.notifyDataSetChanged();
                                        }
                                    });
                                }
                                // With no rows at all, the inflated empty layout is shown in place
                                // of the list.
                                if (adapter.getItemCount() == 0) {
                                    View view = LayoutInflater.from(OrdersListActivity.this).inflate(R.layout.empty_data, null);
                                    adapter.setNewData(null);
                                    adapter.setEmptyView(view);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter.notifyDataSetChanged();
                                        }
                                    });
                                }
                                // page is advanced only here, so a failed or non-200 load requests
                                // the same page next time.
                                page++;
                            } else {
                                // Tapping the prompt routes by u_authentication: -1 and 0 open
                                // CertificationActivity, 1 opens WorkSettingActivity, 2 shows a
                                // pending-review toast, and any other value does nothing.
                                View view = LayoutInflater.from(OrdersListActivity.this).inflate(R.layout.empty_certified_master, null);
                                view.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        int u_authentication = APP.getInstance().getUser_2().getU_authentication();
                                        switch (u_authentication) {
                                            case -1:
                                                startActivity(CertificationActivity.class);
                                                break;
                                            case 0:
                                                startActivity(CertificationActivity.class);
                                                break;
                                            case 1:
                                                startActivity(WorkSettingActivity.class);
                                                break;
                                            case 2:
                                                ToastUtil.show(OrdersListActivity.this, "实名认证已提交,请等待审核");
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                });
                                // Clearing the data makes the adapter display this prompt as its
                                // empty view.
                                adapter.setNewData(null);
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

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ToastUtil.showError();
                // Marks the load-more as failed, so the footer stops loading. The network layout
                // becomes the empty view, which shows once no rows remain.
                adapter.loadMoreFail();
                refreshLayout.finishRefresh();
                View view = LayoutInflater.from(OrdersListActivity.this).inflate(R.layout.network, null);
                adapter.setEmptyView(view);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search://搜索
                LogUtils.e("搜索刷新获取");
                // An empty search box is rejected with a toast and nothing is loaded.
                if (TextUtils.isEmpty(et_search.getText().toString().trim())) {
                    ToastUtil.showToast("请输入搜索信息");
                    return;
                }
                InputMethodUtils.hideInput(this);
                page = 1;
                initDatas();
                break;
            case R.id.tv_screen://筛选
                screenPopu();
                break;
            case R.id.refresh://手动刷新
                LogUtils.e("手动刷新获取");
                page = 1;
                initDatas();
                break;
            case R.id.iv_fork:
                // This only clears the text. The rows stay filtered until the next load.
                et_search.setText("");
                iv_fork.setVisibility(View.GONE);
                break;
            case R.id.rl_finish:
                finish();
                break;
        }
    }

    /**
     * Shows a drop-down under the filter button with a distance checkbox. Each toggle immediately
     * reloads from page 1, with or without the distance field.
     */
    private void screenPopu() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.popu_screen, null);
        PopupWindow popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        CheckBox cb_distance = (CheckBox) inflate.findViewById(R.id.cb_distance);
        RadioGroup radiogroup = (RadioGroup) inflate.findViewById(R.id.radiogroup);
        // The checked state is restored before the listener is attached, so reopening the popup
        // does not trigger a reload.
        if (!distance.equals("")) {
            cb_distance.setChecked(true);
        }
        cb_distance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    distance = "1";
                } else {
                    distance = "";
                }
                LogUtils.e("筛选获取");
                page = 1;
                initDatas();
            }
        });
        // Measuring with UNSPECIFIED gives the content's natural width before the popup is shown,
        // which the horizontal offset below needs.
        popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popupWindow.setFocusable(true);
        // A transparent background together with outside-touchable lets a tap outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(true);
        // align the popup's right edge with the filter button
        int popupX = tv_screen.getWidth() - popupWindow.getContentView().getMeasuredWidth();
        // The popup is drawn 20 px below the button.
        popupWindow.showAsDropDown(tv_screen, popupX, 20, Gravity.START);
    }
}
