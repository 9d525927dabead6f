/*
 * Shows a paged, filterable grid of group video posts and opens a post's video or its author's
 * page when an item is tapped. onCreate reads the cached city and coordinates from SPUtils and the
 * by_id extra, then initView wires the buttons and initAdapter attaches the refresh listener and
 * the adapter and loads page 1. Every list load goes through inData, which packs the query into a
 * one-element ApiName list, JSON-encodes it, URL-encodes and RC4-encrypts it, and posts it with a
 * sign. The fields page, sum_page, fc_state_video and searchString hold the paging and filter
 * state shared by the tabs, the search box, pull-to-refresh and load-more.
 */
package com.lordefen.tx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.google.gson.reflect.TypeToken;
import com.lordefen.tx.APP;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.R;
import com.lordefen.tx.adapter.WorkerCircleAdapter;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.AdvertisementBean;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.CircleLikeBean;
import com.lordefen.tx.bean.WorkmatesCircleBean;
import com.lordefen.tx.custom.MyGridView;
import com.lordefen.tx.utils.AppUtils;
import com.lordefen.tx.utils.GlideLoadUtils;
import com.lordefen.tx.utils.ImageUtils;
import com.lordefen.tx.utils.InputMethodUtils;
import com.lordefen.tx.utils.Loger;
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
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.youth.banner.Banner;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 团视频
 **/
public class WorkerCircleActivity extends BaseActivity {
    private RelativeLayout rl_finish;
    private LinearLayout fab;
    private SmartRefreshLayout refreshLayout;
    private MyGridView gridview;
    private CircleImageView iv_heading;
    private TextView tv_quanbu;
    private TextView tv_yonghu;
    private TextView tv_shangpin;
    private TextView tv_my;
    private CardView tv_search;
    private EditText et_search;
    private String city;
    private String latitude;
    private String longitude;
    private WorkerCircleAdapter workerCircleAdapter;
    private List<AdvertisementBean> bannerList = new ArrayList<>();
    /**
     * Current 1-based page. Every new query resets it to 1, and onLoadMore raises it only while it
     * is below sum_page.
     */
    private int page = 1;
    private List<WorkmatesCircleBean.DataListBean> data_list = new ArrayList<>();
    /**
     * Total page count taken from the last successful list response. It starts at 0, so onLoadMore
     * refuses to page until the first response has arrived.
     */
    private int sum_page;
    private View headView;

    private LinearLayout ll_banner;
    private Banner banner;
    private List<String> banlists;

    private float mDensity;
    private int mHiddenViewMeasuredHeight;
    /**
     * Filter value sent as fc_state_video with every list request. The three tabs set it to 0, 1
     * or 2, and it is also passed to the video screen.
     */
    private int fc_state_video = 0;
    /**
     * Text sent as fc_info. It is set only by the search button and cleared when a first-page
     * query comes back empty.
     */
    private String searchString = "";

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:

                    break;
                case 3:
                    if (banlists != null && banlists.size() != 0) {
                        ImageUtils.startBannerAdvert(WorkerCircleActivity.this, banner, banlists, bannerList);
                    } else {
                        banner.setVisibility(View.GONE);
                    }
                    if (APP.getInstance().getUser_2().getU_headimg() != null) {
                        GlideLoadUtils.getInstance().glideLoad(WorkerCircleActivity.this, APP.getInstance().getUser_2().getU_headimg(),iv_heading, R.mipmap.ic_default);
                    }
                    break;
            }
        }
    };
    /**
     * Read from the launching intent, defaulting to 0, and sent unchanged with every list request.
     */
    private int by_id = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_worker_circle);
        mContext = this;
        city = SPUtils.get("city", "").toString();
        latitude = SPUtils.get("latitude", "").toString();
        longitude = SPUtils.get("longitude", "").toString();
        by_id = getIntent().getIntExtra("by_id", 0);
        initView();
        initAdapter();
    }

    private void initView() {

        mDensity = this.getResources().getDisplayMetrics().density;
        // Converts 90dp to pixels with rounding to nearest. For example, density 2.75 gives 247.5
        // + 0.5 = 248.0, which is cast to 248.
        mHiddenViewMeasuredHeight = (int) (90 * mDensity + 0.5);

        ll_banner = findViewById(R.id.ll_banner);


        fab = (LinearLayout) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WorkerCircleActivity.this, WorkmatesCircleReleaseActivity.class);
                // Opens the release screen with request code 1. onActivityResult reloads page 1
                // whenever that code comes back, whatever the result.
                startActivityForResult(intent, 1);
            }
        });
        rl_finish = (RelativeLayout) findViewById(R.id.rl_finish);


        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WorkerCircleActivity.this.finish();
            }
        });
        refreshLayout = findViewById(R.id.refreshLayout);
        gridview = (MyGridView) findViewById(R.id.gridview);
        iv_heading = findViewById(R.id.iv_heading);
        GlideLoadUtils.getInstance().glideLoad(this, APP.getInstance().getUser_2().getU_headimg(),iv_heading, R.mipmap.ic_default);
        iv_heading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the current user's own video circle. Integer.parseInt throws
                // NumberFormatException if the stored user id is not numeric.
                AppUtils.GTVideoCircleJump(mContext, Integer.parseInt(APP.getInstance().getUser_2().getU_id()));
            }
        });
        tv_quanbu = findViewById(R.id.tv_quanbu);
        tv_quanbu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tab sets the filter, rewinds to page 1 and reloads, so the grid is replaced
                // rather than appended to. Any active searchString is kept.
                fc_state_video = 0;
                page = 1;
                inData(1);
                Log.d("ReaderUtils", "onClick: "+0);
            }
        });
        tv_yonghu = findViewById(R.id.tv_yonghu);
        tv_yonghu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fc_state_video = 1;
                page = 1;
                inData(1);
                Log.d("ReaderUtils", "onClick: "+1);
            }
        });
        tv_shangpin = findViewById(R.id.tv_shangpin);
        tv_shangpin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fc_state_video = 2;
                page = 1;
                inData(1);
                Log.d("ReaderUtils", "onClick: "+2);
            }
        });
        tv_my = findViewById(R.id.tv_my);
        tv_my.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.GTVideoCircleJump(mContext, Integer.parseInt(APP.getInstance().getUser_2().getU_id()));
            }
        });
        tv_search = findViewById(R.id.tv_search);
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.e(et_search.getText());
                // Takes the trimmed search text, then hides the keyboard. It reloads from page 1
                // so results start fresh with the new fc_info.
                searchString = et_search.getText().toString().trim();
                InputMethodUtils.EditTextHideInput(WorkerCircleActivity.this, et_search);
                // FOCUS_BEFORE_DESCENDANTS lets the grid take focus ahead of its children, pulling
                // focus off the search box. The focus listener below switches back to
                // FOCUS_AFTER_DESCENDANTS when the box is focused again.
                gridview.setDescendantFocusability(GridView.FOCUS_BEFORE_DESCENDANTS);
                page = 1;
                inData(1);
            }
        });
        // et_search is looked up after the search click listener is installed. This works because
        // that listener only reads it on a click, after initView has returned.
        et_search = findViewById(R.id.et_search);
        et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    gridview.setDescendantFocusability(GridView.FOCUS_AFTER_DESCENDANTS);
                }
            }
        });
        banner = findViewById(R.id.banner);
    }

    /**
     * Requests list page num. The caller is responsible for keeping the page field in step; inData
     * itself only reads page in onError.
     */
    private void inData(final int num) {
        try {
            List<ApiName> api_list = new ArrayList<>();
            Map<String, Object> map = new HashMap<>();
            map.put("page", num + "");
            map.put("lng", longitude);
            map.put("lat", latitude);
            map.put("city", city);
            map.put("fc_info", searchString);
            // page is sent as a string, while by_id and fc_state_video go in as integers. Location
            // fields are the SPUtils strings, possibly empty.
            map.put("by_id", by_id);
            map.put("fc_state_video", fc_state_video);
            ApiName apiName = new ApiName("Friend/infoList", map);
            api_list.add(apiName);
            // The payload is a JSON array holding the single Friend/infoList call. Callbacks look
            // their result up by that same api name.
            String apistring = JSON.toJSON(api_list).toString();

            // The param value is built in a fixed order: the JSON is URL-encoded first, then the
            // encoded text is RC4-encrypted. The sign is added as a separate field.
            OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                    .params("sign", ToolUtil.getSign(this))
                    .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(apistring)))
                    .execute(new DialogCallback<BaseBean>(this) {

                        public void onSuccess(Response<BaseBean> response) {
                            BaseBean data = response.body();
                            if (requestCode(data)) {
                                // A response can carry several results. Only the one named
                                // Friend/infoList is used, and only when both the outer and inner
                                // result codes pass.
                                for (final CallBackBean callBackBean : getCallBack(data.getData())) {
                                    if (callBackBean.getApiname().equals("Friend/infoList")) {
                                        final CallBackBean.ResultBean result = callBackBean.getResult();
                                        LogUtils.e(result.getData());
                                        if (callBackCode(result)) {
                                            final WorkmatesCircleBean circleBean = JSON.parseObject(result.getData(), WorkmatesCircleBean.class);
                                            // sum_page is refreshed on every successful page, so
                                            // later load-more checks use the latest total.
                                            sum_page = circleBean.getSum_page();

                                            // Page 1 replaces the adapter's data. An empty page 1
                                            // clears the grid, shows a toast and resets
                                            // searchString. For example, a search with no matches
                                            // leaves the next pull-to-refresh listing everything
                                            // unfiltered.
                                            if (num == 1) {
                                                if (circleBean.getData_list() == null || circleBean.getData_list().size() == 0) {
                                                    searchString = "";
                                                    workerCircleAdapter.cleanData();
                                                    ToastUtil.show(mContext, "暂无团视频信息！");
                                                } else {
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            workerCircleAdapter.setData(circleBean.getData_list());
                                                            workerCircleAdapter.notifyDataSetChanged();
                                                        }
                                                    });

                                                }
                                            } else {
                                                // Later pages are appended to what the adapter
                                                // already holds.
                                                workerCircleAdapter.addData(circleBean.getData_list());
                                            }
                                            // After any successful page, the grid is refreshed and
                                            // scrolled back to position 0 with offset 0. This
                                            // happens for appended pages too.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    workerCircleAdapter.notifyDataSetChanged();
                                                    gridview.smoothScrollToPositionFromTop(0, 0);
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
                            // Undoes a failed load-more. If page 3 fails while page is still 3,
                            // page drops to 2, so the next load-more asks for 3 again. The page ==
                            // num check means a reset to 1 made in the meantime is left alone.
                            if (num > 1 && page == num) {
                                page--;
                            }
                            // Stops both the refresh and the load-more indicators, since the
                            // failed call may have come from either gesture.
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        }
                    });
        } catch (Exception e) {
            // An exception while building or encrypting the request is only printed, so no request
            // is sent and the grid keeps its contents.
            e.printStackTrace();
        }
    }


    private void initAdapter() {
        refreshLayout.setRefreshHeader(new MaterialHeader(this));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: with page 2 and sum_page 3, page becomes 3 and is requested. At page 3
                // only the toast is shown. finishLoadMore runs at once instead of waiting for the
                // response.
                if (page < sum_page) {
                    page++;
                    inData(page);
                } else {
                    ToastUtil.showToast("没有更多信息！");
                }
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh always restarts at page 1 with the current filter and search
                // text. The indicator is closed immediately rather than when the response arrives.
                page = 1;
                inData(1);
                refreshLayout.finishRefresh();
            }
        });

        // The adapter gets the shared data_list and the handler field, through which item messages
        // reach this activity. It must exist before inData runs, because the success callback uses
        // it.
        workerCircleAdapter = new WorkerCircleAdapter(mContext, this, handler, data_list);
        gridview.setAdapter(workerCircleAdapter);
        // Loads the first page once the refresh listener and adapter are in place.
        inData(1);
    }

    /**
     * 点赞
     */
    private void upLike(final TextView textView, int circle_id, final int position) {

        List<ApiName> api_list = new ArrayList<>();

        ApiName apiName = new ApiName("friend/infoLike", new CircleLikeBean(circle_id));
        api_list.add(apiName);
        String apistring = JSON.toJSON(api_list).toString();
        LogUtils.e(apistring);

        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(apistring)))
                .execute(new DialogCallback<BaseBean>(this) {

                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean data = response.body();
                        if (requestCode(data)) {
                            for (final CallBackBean callBackBean : getCallBack(data.getData())) {
                                if (callBackBean.getApiname().equals("friend/infoLike")) {
                                    final CallBackBean.ResultBean result = callBackBean.getResult();
                                    LogUtils.e(result);
                                    result.getCode();
                                }
                            }
                        }
                    }
                });


    }

    /**
     * 获取广告图片
     */
    private void advertisement(final Integer type) {
        List<ApiName> api_list = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        ApiName apiName = new ApiName("index/indexfootpic", map);
        api_list.add(apiName);
        String apistring = JSON.toJSON(api_list).toString();
        LogUtils.e(apistring);
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(apistring)))
                .execute(new DialogCallback<BaseBean>(this) {

                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean data = response.body();
                        if (requestCode(data)) {
                            for (final CallBackBean callBackBean : getCallBack(data.getData())) {
                                if (callBackBean.getApiname().equals("index/indexfootpic")) {
                                    final CallBackBean.ResultBean result = callBackBean.getResult();
                                    if (callBackCode(result)) {
                                        LogUtils.e(result.getData());
                                        bannerList = new ArrayList<>();
                                        banlists = new ArrayList<>();
                                        bannerList = JSON.parseArray(result.getData(), AdvertisementBean.class);
                                        for (int i = 0; i < bannerList.size(); i++) {
                                            banlists.add(bannerList.get(i).getImg());
                                        }
                                        mHandler.sendEmptyMessage(3);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        super.onError(response);
                        ToastUtil.showError();
                        LogUtils.e(response.message());
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the release screen. Any return from it reloads the list.
        if (requestCode == 1) {
            refreshData();
        }
        // Result codes 1 or 101, from any launched screen including the video screen (request code
        // 100), also reload the list.
        if (resultCode == 1 || resultCode == 101) {
            refreshData();
        }
    }

    /**
     * Clears the adapter before asking for page 1, so stale items disappear right away even if the
     * request then fails.
     */
    private void refreshData() {
        try {
            if (workerCircleAdapter != null) {
                workerCircleAdapter.cleanData();
            }
            page = 1;
            inData(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Handles messages whose obj is the JSON of one list item. what 0 opens that post's video
     * screen and what 1 opens its author's circle page. Any exception, such as a non-String obj or
     * bad JSON, is printed and the message is dropped.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                switch (msg.what) {
                    //0 播放视频
                    case 0:
                        WorkmatesCircleBean.DataListBean circleBean = gson.fromJson((String) msg.obj, new TypeToken<WorkmatesCircleBean.DataListBean>() {
                        }.getType());
                        Loger.e("model", gson.toJson(circleBean));
                        if (circleBean.getType() == 2) {
                            Intent intent = new Intent(mContext, WorkerVideoActivity.class);
                            // The video screen gets the post id, this class's name, pagetype 1 and
                            // the current filter. It is started with request code 100, so its
                            // result passes through onActivityResult.
                            intent.putExtra("fc_id", circleBean.getFc_id());
                            intent.putExtra("class", "WorkerCircleActivity");
                            intent.putExtra("pagetype", 1);
                            intent.putExtra("fc_state_video", fc_state_video);
                            startActivityForResult(intent, 100);

                        } else {
                            Intent intent = new Intent(mContext, WorkerVideoActivity.class);
                            intent.putExtra("fc_id", circleBean.getFc_id());
                            intent.putExtra("class", "WorkerCircleActivity");
                            intent.putExtra("pagetype", 1);
                            intent.putExtra("fc_state_video", fc_state_video);
                            startActivityForResult(intent, 100);
                        }

                        break;
                    //进入个人视频圈
                    case 1:
                        WorkmatesCircleBean.DataListBean dataListBean = gson.fromJson((String) msg.obj, new TypeToken<WorkmatesCircleBean.DataListBean>() {
                        }.getType());
                        Intent intent = new Intent(mContext, WorkerCircleInfoActivity.class);
                        // Opens the author's circle screen by u_id. It is started without a
                        // request code, so returning from it does not reload the list.
                        intent.putExtra("u_id", dataListBean.getU_id());
                        startActivity(intent);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
