/*
 * Shows a paged, searchable list of job postings fetched from a single dispatch endpoint, with
 * pull-to-refresh, load-more paging, and links to detail, collection, applied/employ lists,
 * settle-in and release screens. Every request builds a list of ApiName entries, serializes it to
 * JSON, passes it through RSAUtils.toURLEncoded and then RC4Utils.encry_RC4_string as "param" next
 * to a "sign", and posts it; replies are unpacked with requestCode, getCallBack and callBackCode
 * from BaseActivity. initData is the single loader: it reads and writes the shared page, sum_page
 * and search text, and onResume, onRestart, refresh, search and a 102 result all reset page to 1
 * before calling it. Which screen the menu, item taps and buttons open depends on the cached
 * getIs_qiye value of APP's getUser_2, which jumpQiYeReleaseFromQiyeInfo refreshes from the
 * server.
 */
package com.lordefen.tx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lordefen.tx.APP;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.R;
import com.lordefen.tx.adapter.Job_RecruitListAdapter;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.J_BusinessSettleinBean;
import com.lordefen.tx.bean.Job_RecruitDataBean;
import com.lordefen.tx.utils.InputMethodUtils;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.ToastUtil;
import com.lordefen.tx.utils.ToolUtil;
import com.lordefen.tx.view.MarqueeTextView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.AttachPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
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
 * Implements View.OnClickListener so every view registered in initView shares one onClick that
 * dispatches on the view id.
 */
public class Job_RecruitListActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_finish;
    private EditText et_search;
    private TextView search_textview;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private Job_RecruitListAdapter adapter;
    private FloatingActionButton fab;
    private ImageView more_imageview;
    private AttachPopupView attachPopupView;
    private MarqueeTextView mtv;
    /**
     * Handed to the adapter at creation; initData later reassigns this field to each response's
     * page list, so it holds the last page received rather than every row shown.
     */
    private List<Job_RecruitDataBean.DataListBean> data_list = new ArrayList<>();
    /**
     * Next page to request, starting at 1; initData sets it to the requested page plus one only
     * after a non-empty page arrives, and every reload path resets it to 1.
     */
    private int page = 1;
    /**
     * Total page count from the latest response; it stays 0 until the first successful load, and
     * load-more compares page against it.
     */
    private int sum_page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job__recruit_list);
        // mContext must be set before initAdapter, because the XPopup builder there is created
        // from it.
        mContext = this;
        // initView has to run first: initAdapter anchors the popup to more_imageview and
        // configures refreshLayout and recyclerView, which would still be null otherwise.
        initView();
        initAdapter();
        upDateUserNoDialog(false);
    }

    private void initAdapter() {

        // Menu popup anchored to the more icon; the four labels and four icons are matched by
        // index and onSelect receives that index, so reordering one array without the other and
        // the switch cases sends taps to the wrong screen.
        attachPopupView = new XPopup.Builder(mContext)
                .hasShadowBg(false)
                .isClickThrough(true)
                .atView(more_imageview)
                .asAttachList(new String[]{"收藏", "已投列表", "企业入驻", "招工发布"},
                        new int[]{R.drawable.collection_white,
                                R.drawable.msg_white,
                                R.drawable.settled,
                                R.drawable.addsend},
                        new OnSelectListener() {
                            @Override
                            public void onSelect(int position, String text) {
                                switch (position) {
                                    default:
                                        break;
                                    case 0://收藏
                                        startActivity(Job_CollectionListActivity.class);
                                        break;
                                    // A getIs_qiye of -1 or 2 opens the voted list; any other
                                    // value, such as 0 or 1, opens the employ list instead.
                                    case 1://已投
                                        if (APP.getInstance().getUser_2().getIs_qiye() == -1 || APP.getInstance().getUser_2().getIs_qiye() == 2) {
                                            startActivity(Job_VotedListActivity.class);
                                        } else {
                                            startActivity(Job_EmployListActivity.class);
                                        }
                                        break;
                                    case 2://企业入驻
                                        startActivity(Job_BusinessSettleinActivity.class);
                                        break;
                                    case 3://招工发布
                                        // The release screen is not opened directly here; the
                                        // status is first refreshed from the server.
                                        jumpQiYeReleaseFromQiyeInfo();
                                        break;
                                }
                            }
                        }, 0, 0,
                        Gravity.LEFT);

        refreshLayout.setRefreshHeader(new MaterialHeader(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Restarting at page 1 makes initData replace the list instead of appending to it.
                page = 1;
                initData();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new Job_RecruitListAdapter(this, R.layout.adapter_recruit_list_gt, data_list, false, false);
        recyclerView.setAdapter(adapter);
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example: with sum_page 3, loading page 3 sets page to 4, so the next load-more
                // request ends paging instead of fetching.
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
                Intent intent = new Intent(Job_RecruitListActivity.this, Job_CompanyInfoActivity.class);
                // isQiye is true for any getIs_qiye other than -1 and 2, the same split used by
                // the menu item and the message button.
                if (APP.getInstance().getUser_2().getIs_qiye() != -1 && APP.getInstance().getUser_2().getIs_qiye() != 2) {
                    intent.putExtra("isQiye", true);
                } else {
                    intent.putExtra("isQiye", false);
                }
                // The job id is sent as a string, built by concatenating with an empty string.
                intent.putExtra("qiye_job_id", "" + ((Job_RecruitDataBean.DataListBean) adapter.getData().get(position)).getQiye_job_id());
                // The 1001 request code is not checked on return; onActivityResult reloads on
                // result code 102 from any screen.
                startActivityForResult(intent, 1001);
            }
        });
    }

    /**
     * 发布招工-判断是否招工发布
     */
    private void jumpQiYeReleaseFromQiyeInfo() {
        //获取企业入驻信息
        List<ApiName> apiNames = new ArrayList<>();
        // Single-entry batch asking for qiye/info with no parameters; its answer is read from the
        // CallBackBean entries below.
        apiNames.add(new ApiName("qiye/info", null));
        String json = com.alibaba.fastjson.JSON.toJSON(apiNames).toString();
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean body = response.body();
                        if (requestCode(body)) {
                            List<CallBackBean> callBackBeans = getCallBack(body.getData());
                            for (CallBackBean c : callBackBeans) {
                                CallBackBean.ResultBean result = c.getResult();
                                if (callBackCode(result)) {
                                    J_BusinessSettleinBean item_list = JSON.parseObject(result.getData(), J_BusinessSettleinBean.class);
                                    // Falls back to the cached status when the payload parses to
                                    // null, so the switch still runs on the last known value.
                                    int qiYeId = APP.getInstance().getUser_2().getIs_qiye();
                                    if (item_list != null) {
                                        qiYeId = item_list.getQ_status();
                                        // Writes the fresh q_status back into the shared user
                                        // object, so later checks in onClick and the item listener
                                        // use it.
                                        APP.getInstance().getUser_2().setIs_qiye(qiYeId);
                                    }
                                    switch (qiYeId) {
                                        case 2:
                                        case -1:
                                            ToastUtil.show(Job_RecruitListActivity.this, "请先入驻企业");
                                            startActivity(Job_BusinessSettleinActivity.class);
                                            break;
                                        case 0:
                                            ToastUtil.show(Job_RecruitListActivity.this, "审核中请耐心等待");
                                            break;
                                        // default sits directly above case 1 with no break, so any
                                        // status not listed, such as 3, also opens the release
                                        // screen.
                                        default:
                                        case 1:
                                            startActivity(Job_RecruitReleaseActivity.class);
                                            break;
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        super.onError(response);
                        // On a network failure only a generic error toast is shown and no screen
                        // is opened.
                        ToastUtil.showError();
                        LogUtils.e(response.message());
                    }
                });


    }


    private void initView() {
        rl_finish = (RelativeLayout) findViewById(R.id.rl_finish);
        et_search = (EditText) findViewById(R.id.et_search);
        search_textview = (TextView) findViewById(R.id.search_textview);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        more_imageview = (ImageView) findViewById(R.id.more_imageview);
        mtv = (MarqueeTextView) findViewById(R.id.mtv);
        rl_finish.setOnClickListener(this);
        search_textview.setOnClickListener(this);
        more_imageview.setOnClickListener(this);
        fab.setOnClickListener(this);
        // fl_message has no field; it is looked up only to route its taps to onClick.
        findViewById(R.id.fl_message).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
            case R.id.more_imageview://弹窗
                attachPopupView.show();
                break;
            case R.id.rl_finish:
                finish();
                break;
            case R.id.search_textview:
                // Search needs non-blank text after trimming; the term is not stored, because
                // initData reads et_search on every call, so refresh and load-more keep filtering
                // by whatever is in the box.
                if (!et_search.getText().toString().trim().equals("")) {
                    InputMethodUtils.hideInput(this);
                    page = 1;
                    initData();
                } else {
                    ToastUtil.show(this, "请输入搜索内容");
                }
                break;
            case R.id.fab:
                // Three outcomes from the cached status: -1 or 2 shows the settle-in-first toast,
                // 0 shows the review-pending toast, and anything else opens the release screen,
                // without asking the server as the menu item does.
                if (APP.getInstance().getUser_2().getIs_qiye() == -1 || APP.getInstance().getUser_2().getIs_qiye() == 2) {
                    ToastUtil.show(this, "请先入驻企业");
                } else if (APP.getInstance().getUser_2().getIs_qiye() == 0) {
                    ToastUtil.show(this, "审核中请耐心等待");
                } else {
                    startActivity(Job_RecruitReleaseActivity.class);
                }

                break;
            case R.id.fl_message:
                if (APP.getInstance().getUser_2().getIs_qiye() == -1 || APP.getInstance().getUser_2().getIs_qiye() == 2) {
                    startActivity(Job_VotedListActivity.class);
                } else {
                    startActivity(Job_EmployListActivity.class);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 1 each time the screen returns to the foreground, so changes made in
        // other screens appear.
        page = 1;
        initData();
    }


    private void initData() {
        //搜索
        List<ApiName> apiNames = new ArrayList<>();
        Map<String, String> map = new HashMap<>();
        // An empty box is still sent, as an empty searchJob value.
        map.put("searchJob", et_search.getText().toString().trim());
        // The page is captured before sending so the callback decides between replacing and
        // appending from the page actually requested, even if another reload has reset page
        // meanwhile.
        final int reqPage = page;
        map.put("page", reqPage + "");
        apiNames.add(new ApiName("job/getjoblist", map));
        String json = JSON.toJSON(apiNames).toString();
        LogUtils.e("传参：" + json);
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        // Both the refresh header and the load-more footer are stopped first,
                        // whichever one started the request, so neither spinner stays active after
                        // a reply.
                        refreshLayout.finishRefresh();
                        adapter.loadMoreComplete();
                        BaseBean body = response.body();
                        if (requestCode(body)) {
                            List<CallBackBean> callBackBeans = getCallBack(body.getData());
                            for (CallBackBean c : callBackBeans) {
                                CallBackBean.ResultBean result = c.getResult();
                                if (callBackCode(result)) {
                                    LogUtils.e(result.getData());
                                    //解析数据
                                    Job_RecruitDataBean dataBean = JSON.parseObject(result.getData(), Job_RecruitDataBean.class);
                                    sum_page = dataBean.getSum_page();
                                    data_list = dataBean.getData_list();
                                    // An empty page shows a toast and the empty view; only a
                                    // first-page request clears the list, so an empty later page
                                    // leaves loaded rows in place and page is not advanced.
                                    if (data_list == null || data_list.size() == 0) {
                                        ToastUtil.showToast("暂无相关信息");
                                        adapter.setEmptyView(View.inflate(Job_RecruitListActivity.this, R.layout.empty_data, null));
                                        if (reqPage == 1) {
                                            adapter.setNewData(new ArrayList<Job_RecruitDataBean.DataListBean>());
                                        }
                                        return;
                                    }

                                    // Example: reqPage 1 replaces all rows with the new page,
                                    // while reqPage 2 appends its rows after those of page 1.
                                    if (reqPage == 1) {
                                        adapter.setNewData(data_list);
                                    } else {
                                        adapter.addData(data_list);
                                    }
                                    // setNewData and addData have already updated the adapter;
                                    // this posts a full redraw to the UI thread as well.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter.notifyDataSetChanged();
                                        }
                                    });
                                    // Advances only after rows were shown, so an empty or failed
                                    // reply leaves the same page to be requested next time.
                                    page = reqPage + 1;
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        super.onError(response);
                        ToastUtil.showError();
                        refreshLayout.finishRefresh();
                        // loadMoreFail leaves the footer in its failed state, and since page was
                        // not advanced the next attempt asks for the same page.
                        adapter.loadMoreFail();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any screen finishing with result code 102 triggers a full reload from page 1;
        // requestCode is not consulted.
        if (resultCode == 102) {     //  刷新数据
            page = 1;
            initData();
        }
    }

    private void isBaoMing() {
        List<ApiName> apiNames = new ArrayList<>();
        apiNames.add(new ApiName("job/isqiyejob", null));
        String json = com.alibaba.fastjson.JSON.toJSON(apiNames).toString();
        OkGo.<String>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json)))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String content = response.body();
                        BaseBean baseBean = JSON.parseObject(content, BaseBean.class);
                        switch (baseBean.getCode()) {
                            case 200:
                                break;
                            default:
                                ToastUtil.showToast("已报名");
                                break;
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtil.showError();
                    }
                });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Resets to the first page and reloads when the activity comes back from being stopped;
        // onResume, which the system calls next, does the same.
        page = 1;
        initData();
    }
}
