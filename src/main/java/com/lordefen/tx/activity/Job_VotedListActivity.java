/*
 * Shows a paged, searchable list of job entries fetched from the "job/myjobbmlist" call, with
 * pull-to-refresh and load-more. initView and initAdapter wire the search button, the refresh
 * header and the load-more listener so that each of them ends in initData. The fields page and
 * sum_page carry the paging state between these calls. initData posts one encrypted request per
 * page, then replaces or extends the adapter's data and advances page. Tapping an entry opens
 * either an invitation dialog (dialogTips, which leads on to mapDialog for navigation) or the
 * company detail screen.
 */
package com.lordefen.tx.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import com.lordefen.tx.R;
import com.lordefen.tx.adapter.Job_RecruitListAdapter;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.Job_RecruitDataBean;
import com.lordefen.tx.utils.InputMethodUtils;
import com.lordefen.tx.utils.MapUtil;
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

public class Job_VotedListActivity extends BaseActivity {
    private RelativeLayout rl_finish;
    private EditText et_search;
    private ImageView iv_search;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;

    /**
     * Holds the list from the latest response; it is reassigned in onSuccess, so the adapter's
     * contents change through setNewData and addData rather than through this field.
     */
    private List<Job_RecruitDataBean.DataListBean> data_list = new ArrayList<>();
    private Job_RecruitListAdapter adapter;
    /**
     * page is the next page to request: it starts at 1, is reset to 1 by search and refresh, and
     * advances only after a non-empty page arrives. sum_page is the server's page total and stays
     * 0 until the first response.
     */
    private int page = 1, sum_page;
    /**
     * Both views are looked up again each time dialogTips inflates a new dialog, so they always
     * refer to the most recent dialog.
     */
    private TextView tv_describe;
    private TextView tv_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job__voted_list);
        // The order matters: initAdapter uses the views found in initView, and initData's
        // callbacks use the adapter and refreshLayout. Any exception is only printed, leaving the
        // screen as far as it was built.
        try {
            initView();
            initAdapter();
            initData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        //点击回退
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
            public void onClick(View v) {
                // Only non-blank, trimmed text triggers a search; setting page back to 1 makes
                // initData replace the list instead of appending to it.
                if (!et_search.getText().toString().trim().equals("")) {
                    InputMethodUtils.hideInput(Job_VotedListActivity.this);
                    page = 1;
                    initData();
                } else {
                    ToastUtil.show(Job_VotedListActivity.this, "请输入搜索内容");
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
                // Restarting at page 1 makes the refreshed result replace the current list.
                page = 1;
                initData();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with the empty list that data_list holds at construction time.
        adapter = new Job_RecruitListAdapter(this, R.layout.adapter_recruit_list_gt, data_list, true, false);
        recyclerView.setAdapter(adapter);
        adapter.openLoadAnimation(1);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example: with sum_page 3, loading pages 1 to 3 leaves page at 4, so the next
                // load-more request ends paging. Before any response sum_page is 0, so a load-more
                // at page 1 also ends it.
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
                // An entry counts as an invitation only when both the address and the invite time
                // are non-null, because dialogTips measures both strings to place its spans.
                if (Job_VotedListActivity.this.adapter.getData().get(position).getJ_address() != null && Job_VotedListActivity.this.adapter.getData().get(position).getInvite_time() != null) {
                    //如果收到面试邀请则弹窗显示
                    dialogTips(Job_VotedListActivity.this.adapter.getData().get(position));
                } else {
                    //否则跳到公司详情页
                    Intent intent = new Intent(Job_VotedListActivity.this, Job_CompanyInfoActivity.class);
                    intent.putExtra("isQiye", false);
                    intent.putExtra("searchType", 1);
                    // The job id is turned into a String extra by concatenation, whatever its
                    // numeric type.
                    intent.putExtra("qiye_job_id", Job_VotedListActivity.this.adapter.getData().get(position).getQiye_job_id() + "");
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Builds a centred, wrap-content dialog with the name and a styled invitation sentence;
     * tapping the sentence closes it and opens mapDialog for the same entry. getQ_name must also
     * be non-null, since its length is taken below.
     */
    private void dialogTips(final Job_RecruitDataBean.DataListBean dataListBean) {
        View view = getLayoutInflater().inflate(R.layout.dialog_job_recruitment_tips, null);
        final Dialog prompt = new Dialog(this, R.style.customDialog);
        prompt.setContentView(view);
        prompt.setCanceledOnTouchOutside(true);
        Window window = prompt.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        tv_describe = view.findViewById(R.id.tv_describe);
        tv_describe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prompt.dismiss();
                mapDialog(dataListBean);
            }
        });

        tv_name = view.findViewById(R.id.tv_name);
        tv_name.setText(dataListBean.getBm_name());

        //设置部分字体格式
        String str = "　　恭喜您被" + dataListBean.getQ_name() + "邀请面试，请您准备好相关证件、在" + dataListBean.getInvite_time() + "准时到" + dataListBean.getJ_address() + "进行面试。";
        SpannableString spannableString = new SpannableString(str);

        // The offsets follow the fixed text: two full-width spaces plus "恭喜您被" are 6 chars, the
        // text between the name and the time is 16, and "准时到" is 3. Example: a name of length 4
        // gives 6–10; a time of length 10 gives 26–36; an address of length 8 gives 39–47.
        int start = 6;
        int end = start + dataListBean.getQ_name().length();
        int end2 = end + 16;
        int end3 = end2 + dataListBean.getInvite_time().length();
        int end4 = end3 + 3 + dataListBean.getJ_address().length();

        //公司名称加大加黑
        spannableString.setSpan(new AbsoluteSizeSpan(15, true), start, end, 33);
        spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), start, end, 33);
        //时间标红
        spannableString.setSpan(new ForegroundColorSpan(Color.RED), end2, end3, 33);
        //地点
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.blue_z1t));
            }

            @Override
            public void onClick(@NonNull View widget) {
            }
        }, end3 + 3, end4, 33);

        // append adds the sentence after any text the layout already gives tv_describe.
        tv_describe.append(spannableString);

        prompt.show();
    }

    /**
     * Wraps the search text and page in one ApiName request. The request is serialised to JSON,
     * URL-encoded, RC4-encrypted and posted together with the sign.
     */
    private void initData() {
        List<ApiName> list = new ArrayList<>();
        Map<String, String> params = new HashMap<>();
        // When no search text was typed (first load, refresh), an empty search string is sent.
        params.put("searchJob", et_search.getText().toString().trim());
        params.put("page", page + "");
        list.add(new ApiName("job/myjobbmlist", params));
        String strEncry = JSON.toJSON(list).toString();
        OkGo.<BaseBean>post("https://api.service.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(strEncry)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        // Both indicators are stopped first, before any result code is checked.
                        refreshLayout.finishRefresh();
                        adapter.loadMoreComplete();
                        BaseBean baseBean = response.body();
                        if (requestCode(baseBean)) {
                            List<CallBackBean> callBackBeans = getCallBack(baseBean.getData());
                            for (CallBackBean callBackBean : callBackBeans) {
                                CallBackBean.ResultBean result = callBackBean.getResult();
                                if (callBackCode(result)) {
                                    LogUtils.e(result.getData());
                                    Job_RecruitDataBean dataBean = JSON.parseObject(result.getData(), Job_RecruitDataBean.class);
                                    sum_page = dataBean.getSum_page();
                                    data_list = dataBean.getData_list();
                                    // An empty page shows a toast and the empty view, and clears
                                    // the list only on page 1. page is not advanced, so a later
                                    // load-more asks for the same page again. The return also
                                    // skips any remaining callback entries.
                                    if (data_list.size() == 0) {
                                        ToastUtil.showToast("暂无相关信息");
                                        adapter.setEmptyView(View.inflate(Job_VotedListActivity.this, R.layout.empty_data, null));
                                        if (page == 1) {
                                            adapter.setNewData(data_list);
                                        }
                                        return;
                                    }
                                    // Page 1 replaces the list; later pages are appended to it.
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
                                    // Advances to the next page only after a non-empty page has
                                    // been shown, which is what the load-more check compares with
                                    // sum_page.
                                    page++;
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        super.onError(response);
                        ToastUtil.showError();
                        refreshLayout.finishRefresh();
                        adapter.loadMoreFail();
                    }
                });
    }

    /**
     * Offers three map apps at the bottom of the screen. Each checks that its app is installed,
     * then starts navigation to the entry's lat/lng and address, or else shows a toast; the dialog
     * closes after any choice. j_lat and j_lng must be non-null, since they are unboxed with
     * doubleValue.
     */
    private void mapDialog(Job_RecruitDataBean.DataListBean dataListBean) {
        View view = LayoutInflater.from(Job_VotedListActivity.this).inflate(R.layout.dialog_tune_up_map, null);

        final Dialog dialog = new Dialog(Job_VotedListActivity.this, R.style.DialogCentre);
        TextView tvG = view.findViewById(R.id.gaode);
        TextView tvB = view.findViewById(R.id.baidu);
        TextView tvT = view.findViewById(R.id.tenxun);

        tvG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MapUtil.isGdMapInstalled()) {
                    MapUtil.openGaoDeNavi(Job_VotedListActivity.this, 0, 0, null, dataListBean.getJ_lat().doubleValue(), dataListBean.getJ_lng().doubleValue(), dataListBean.getJ_address());
                } else {
                    ToastUtil.show(Job_VotedListActivity.this, "尚未安装高德地图");
                }
                dialog.dismiss();
            }
        });
        tvB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MapUtil.isBaiduMapInstalled()) {
                    MapUtil.openBaiDuNavi(Job_VotedListActivity.this, 0, 0, null, dataListBean.getJ_lat().doubleValue(), dataListBean.getJ_lng().doubleValue(), dataListBean.getJ_address());
                } else {
                    ToastUtil.show(Job_VotedListActivity.this, "尚未安装百度地图");
                }
                dialog.dismiss();
            }
        });
        tvT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MapUtil.isTencentMapInstalled()) {
                    MapUtil.openTencentMap(Job_VotedListActivity.this, 0, 0, null, dataListBean.getJ_lat().doubleValue(), dataListBean.getJ_lng().doubleValue(), dataListBean.getJ_address());
                } else {
                    ToastUtil.show(Job_VotedListActivity.this, "尚未安装腾讯地图");
                }
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);

        //获得dialog的window窗口
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置dialog在屏幕底部
        lp.gravity = Gravity.BOTTOM;
        // With BOTTOM gravity, y is an offset of 60 pixels up from the bottom edge.
        lp.y = 60;
        window.setAttributes(lp);

        dialog.show();
    }
}
