/*
 * Shows a searchable, paged list of job entries from the server and, for entries that carry an
 * interview address and time, an interview notice dialog that leads to a navigation-app picker.
 * Paging depends on two fields. page holds the next page to request: onResume, pull-to-refresh and
 * the search button reset it to 1 before calling initData, load-more calls initData with its
 * current value, and each non-empty accepted response increments it. sum_page, taken from the last
 * response, ends load-more once page passes it. Page 1 results replace the adapter's rows and
 * later pages are appended.
 */
package com.lordefen.tx.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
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

/**
 * 招聘列表
 */
public class Job_CollectionListActivity extends BaseActivity {

    private RelativeLayout rl_finish;
    private ImageView iv_search;
    private EditText et_search;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private Job_RecruitListAdapter adapter;
    /**
     * Initial backing list handed to the adapter; initData later reassigns it to each response's
     * list, which reaches the adapter through setNewData or addData.
     */
    private List<Job_RecruitDataBean.DataListBean> data_list = new ArrayList<>();

    /**
     * Next page number to request, starting at 1; reset to 1 for a fresh load and incremented only
     * after a non-empty page has been shown.
     */
    private int page = 1;
    /**
     * Total page count reported by the last successful response; it stays 0 until one arrives, so
     * a load-more before that finds page 1 > 0 and ends loading.
     */
    private int sum_page;

    /**
     * Views of the most recent tips dialog, reassigned each time dialogTips runs.
     */
    private TextView tv_describe;
    private TextView tv_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job__collection_list);
        initView();
        initAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen reloads from the first page and replaces what was shown; any
        // text still in the search box still filters the request.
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
                // Empty or whitespace-only input is refused with a toast; otherwise the keyboard
                // is hidden and the list restarts at page 1, with initData reading the trimmed
                // text itself.
                if (!et_search.getText().toString().trim().equals("")) {
                    InputMethodUtils.hideInput(Job_CollectionListActivity.this);
                    page = 1;
                    initData();
                } else {
                    ToastUtil.show(Job_CollectionListActivity.this, "请输入搜索内容");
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
                // Pull-to-refresh restarts paging; onSuccess and onError both call finishRefresh
                // to end the spinner.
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
                // page already points past the last loaded page: with sum_page 3 and pages 1 to 3
                // loaded, page is 4 and loading ends; otherwise the page held in page is fetched.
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
                // Only entries with both an interview address and a time get the notice dialog,
                // whose text needs both values; every other entry opens the company detail screen
                // with its job id passed as a string.
                if (adapter.getData().get(position).getJ_address() != null && adapter.getData().get(position).getInvite_time() != null) {
                    dialogTips(adapter.getData().get(position));
                } else {
                    Intent intent = new Intent(Job_CollectionListActivity.this, Job_CompanyInfoActivity.class);
                    intent.putExtra("qiye_job_id", "" + adapter.getData().get(position).getQiye_job_id());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Builds a centred, wrap-content dialog whose text announces an interview invitation, with
     * spans that mark the company name, time and address; tapping the text closes this dialog and
     * opens the map picker for the same entry.
     */
    private void dialogTips(Job_RecruitDataBean.DataListBean bean) {
        View view = getLayoutInflater().inflate(R.layout.dialog_job_recruitment_tips, null);
        final Dialog dialog = new Dialog(this, R.style.customDialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        tv_describe = view.findViewById(R.id.tv_describe);
        tv_describe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                mapDialog(bean);
            }
        });
        tv_name = view.findViewById(R.id.tv_name);
        tv_name.setText(bean.getBm_name());
        SpannableString spannableString = new SpannableString("　　恭喜您被" + bean.getQ_name() + "邀请面试，请您准备好相关证件、在" + bean.getInvite_time() + "准时到" + bean.getJ_address() + "进行面试。");
        // Offsets follow the fixed text pieces: 6 chars before the company name, 16 before the time, 3 before the address
        int namex = 6;
        // Worked example: company "ABC", time "10:00" and address "Room 1" give namex 6, invitex
        // 9, caozuox 30 and h5x 39, so the company span is 6 to 9, the time span 25 to 30 and the
        // address span 33 to 39. Any change to the fixed text pieces must change these offsets.
        int invitex = bean.getQ_name().length() + namex;
        int caozuox = bean.getInvite_time().length() + invitex + 16;
        int h5x = bean.getJ_address().length() + caozuox + 3;
        // The company name is drawn at 15 (the true flag makes the size density-independent) and
        // in black.
        spannableString.setSpan(new AbsoluteSizeSpan(15, true), namex, invitex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), namex, invitex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Red covers only the time, starting after the 16 fixed characters that follow the company
        // name.
        spannableString.setSpan(new ForegroundColorSpan(Color.RED), invitex + 16, caozuox, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The address span starts after the 3 fixed characters that follow the time and recolours
        // the address with blue_z1t through updateDrawState.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(final TextPaint paint) {
                paint.setColor(getResources().getColor(R.color.blue_z1t));
            }

            @Override
            public void onClick(final View view) {

            }
        }, caozuox + 3, h5x, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // append adds to any text the layout already holds in tv_describe rather than replacing
        // it.
        tv_describe.append(spannableString);
        dialog.show();
    }

    /**
     * Sends one request named job/getjoblist carrying the trimmed search text, self set to "2" and
     * the current page, wrapped in a one-element JSON array. The JSON is passed through
     * RSAUtils.toURLEncoded and then RC4Utils.encry_RC4_string, and is posted as param alongside a
     * sign value from ToolUtil.getSign.
     */
    private void initData() {
        List<ApiName> list = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("searchJob", et_search.getText().toString().trim());
        map.put("self", "2");
        map.put("page", page + "");
        list.add(new ApiName("job/getjoblist", map));
        String url = JSON.toJSON(list).toString();
        OkGo.<BaseBean>post("https://server.example/Bus/distribute").params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(url)))
                .execute(new DialogCallback<BaseBean>(Job_CollectionListActivity.this) {

                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        // Both indicators are ended before the body is checked, so they stop even
                        // when requestCode rejects the response.
                        refreshLayout.finishRefresh();
                        adapter.loadMoreComplete();
                        BaseBean baseBean = response.body();
                        // Results are handled only when requestCode accepts the body and, for each
                        // result, when callBackCode accepts it; the result data is then parsed as
                        // a Job_RecruitDataBean.
                        if (requestCode(baseBean)) {
                            List<CallBackBean> callBackBeanList = getCallBack(baseBean.getData());
                            for (CallBackBean callBackBean : callBackBeanList) {
                                CallBackBean.ResultBean result = callBackBean.getResult();
                                if (callBackCode(result)) {
                                    LogUtils.e(result.getData());
                                    Job_RecruitDataBean bean = JSON.parseObject(result.getData(), Job_RecruitDataBean.class);
                                    sum_page = bean.getSum_page();
                                    data_list = bean.getData_list();
                                    // An empty page after the first ends load-more and keeps the
                                    // rows already loaded; an empty first page clears the list and
                                    // shows the empty_data view with a toast. Both paths return
                                    // before page is incremented.
                                    if (data_list.size() == 0) {
                                        if (page > 1) {
                                            adapter.loadMoreEnd();
                                            return;
                                        }
                                        ToastUtil.showToast("暂无相关信息");
                                        adapter.setNewData(null);
                                        adapter.setEmptyView(View.inflate(Job_CollectionListActivity.this, R.layout.empty_data, null));
                                        return;
                                    }
                                    // Page 1 replaces all rows, so a refresh or a new search drops
                                    // earlier results; later pages are appended.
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
                                    // Because page advances only after a non-empty page, an empty
                                    // or failed request leaves the same page number for the next
                                    // attempt.
                                    page++;
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        super.onError(response);
                        ToastUtil.showError();
                        // Both indicators are released on failure; page is unchanged, so a retried
                        // load-more asks for the same page.
                        refreshLayout.finishRefresh();
                        adapter.loadMoreFail();
                    }
                });
    }

    /**
     * Shows a dialog at the bottom of the screen, raised by 60 pixels, with three navigation-app
     * options. Each option asks MapUtil whether its app is installed. If it is, navigation opens
     * to the entry's latitude, longitude and address, with 0.0, 0.0 and null passed as the start;
     * if not, a toast is shown. The dialog closes in either case.
     */
    private void mapDialog(Job_RecruitDataBean.DataListBean bean) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_tune_up_map, null);
        Dialog dialog = new Dialog(this, R.style.DialogCentre);
        TextView gaode = view.findViewById(R.id.gaode);
        TextView baidu = view.findViewById(R.id.baidu);
        TextView tenxun = view.findViewById(R.id.tenxun);

        gaode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MapUtil.isGdMapInstalled()) {
                    MapUtil.openGaoDeNavi(Job_CollectionListActivity.this, 0.0, 0.0, null,
                            Double.valueOf(bean.getJ_lat().doubleValue()), Double.valueOf(bean.getJ_lng().doubleValue()), bean.getJ_address());
                } else {
                    ToastUtil.show(Job_CollectionListActivity.this, "尚未安装高德地图");
                }
                dialog.dismiss();
            }
        });
        baidu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MapUtil.isBaiduMapInstalled()) {
                    MapUtil.openBaiDuNavi(Job_CollectionListActivity.this, 0.0, 0.0, null,
                            Double.valueOf(bean.getJ_lat().doubleValue()), Double.valueOf(bean.getJ_lng().doubleValue()), bean.getJ_address());
                } else {
                    ToastUtil.show(Job_CollectionListActivity.this, "尚未安装百度地图");
                }
                dialog.dismiss();
            }
        });
        tenxun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MapUtil.isTencentMapInstalled()) {
                    MapUtil.openTencentMap(Job_CollectionListActivity.this, 0.0, 0.0, null,
                            Double.valueOf(bean.getJ_lat().doubleValue()), Double.valueOf(bean.getJ_lng().doubleValue()), bean.getJ_address());
                } else {
                    ToastUtil.show(Job_CollectionListActivity.this, "尚未安装腾讯地图");
                }
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);//触摸外部关闭
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;//底部显示
        lp.y = 60;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }
}
