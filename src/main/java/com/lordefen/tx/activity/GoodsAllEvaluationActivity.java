/*
 * Shows one goods item's evaluations in a paged list with pull-to-refresh and load-more. onCreate
 * reads goods_id from the intent, binds views, configures the refresh layout and adapter in init,
 * then loads page 1 through initData. Refresh resets page to 1, and load-more increments it only
 * while it is below sum_page. initData posts one "goods/evaluation" call for the current page; its
 * callback replaces the adapter data on page 1 or appends it otherwise, and takes sum_page from
 * last_page. page and sum_page are shared by the listeners and the callback, and onError rolls
 * page back so a failed load-more is retried.
 */
package com.lordefen.tx.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.R;
import com.lordefen.tx.adapter.GoodsAllEvaluationAdapter;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.EvaluationModel;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.ToastUtil;
import com.lordefen.tx.utils.ToolUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsAllEvaluationActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;//展示商品评价的RecyclerView
    private GoodsAllEvaluationAdapter adapter;
    /**
     * 1-based page to request, changed before each initData call and read again in the callback to
     * choose between replacing and appending.
     */
    private int page = 1;
    /**
     * Stays 0 until a response carries last_page, so a load-more before the first success only
     * shows the no-more toast.
     */
    private int sum_page;
    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;
    private List<EvaluationModel> data_list = new ArrayList<>(); //商品评价信息
    /**
     * Defaults to 0 when the intent has no goods_id extra, and that 0 is still sent in the
     * request.
     */
    private int goods_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_allevaluation);
        goods_id = getIntent().getIntExtra("goods_id", 0);
        // Must run before init, which dereferences refreshLayout and recyclerView.
        ButterKnife.bind(this);
        init();
        initData();
    }

    private void init() {
        refreshLayout.setRefreshHeader(new MaterialHeader(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting page makes the callback replace instead of append, e.g. after paging
                // to 3 a pull leaves only page 1's items.
                page = 1;
                initData();
                // Ends the refresh animation at once, before the request returns; the success
                // callback calls finishRefresh again.
                refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // E.g. with sum_page 3, load-more on pages 1 and 2 requests pages 2 and 3; on page
                // 3 it only shows the toast.
                if (page < sum_page) {
                    page++;
                    initData();
                } else {
                    ToastUtil.showToast("暂无更多数据！");
                }
                // Stops the indicator immediately; the request later reports through
                // adapter.loadMoreComplete or loadMoreFail.
                refreshLayout.finishLoadMore();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(GoodsAllEvaluationActivity.this));
        adapter = new GoodsAllEvaluationAdapter(GoodsAllEvaluationActivity.this, R.layout.item_goods_allevaluation, data_list);
        adapter.setItemOnclickListnner(new GoodsAllEvaluationAdapter.ItemOnclickListnner() {
            //  查看更多评价图片及视频
            @Override
            public void itemOnclickListnner(EvaluationModel evaluationModel, List<Object> image_list, int item) {
                startImageBrowse(image_list, item);
            }

            @Override
            public void startVideo(String videoUrl) {
                // When no MIME type is known for the URL's extension, mimeType is null and the
                // intent carries only the URI.
                String extension = MimeTypeMap.getFileExtensionFromUrl(videoUrl);
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                //调用系统自带的播放器
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(videoUrl), mimeType);
                // With no app able to play the URI, startActivity throws
                // ActivityNotFoundException; catching it turns a crash into a toast.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastUtil.showToast("无法播放该视频");
                }
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.openLoadAnimation(1);  //设置动画
    }


    /**
     * 获取商品评价信息
     */
    private void initData() {
        // The request body is a JSON array of ApiName entries, here with a single goods/evaluation
        // entry.
        List<ApiName> api_list = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("goods_id", goods_id);
        // page is sent as a string while goods_id stays an int.
        map.put("page", page + "");
        ApiName evaluationBean = new ApiName("goods/evaluation", map);
        api_list.add(evaluationBean);
        String param = JSON.toJSON(api_list).toString();

        // The JSON array goes through RSAUtils.toURLEncoded and then RC4Utils.encry_RC4_string
        // before being posted as param, together with a sign from ToolUtil.getSign.
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(mContext))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(param)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        refreshLayout.finishRefresh();
                        adapter.loadMoreComplete();
                        BaseBean responseBean = response.body();
                        // requestCode checks the outer response and callBackCode each per-call
                        // result; when either check fails, that data is skipped.
                        if (requestCode(responseBean)) {
                            List<CallBackBean> callBackList = getCallBack(responseBean.getData());
                            for (CallBackBean callBackBean : callBackList) {
                                CallBackBean.ResultBean callBack = callBackBean.getResult();
                                if (callBackCode(callBack)) {
                                    JSONObject object = JSON.parseObject(callBack.getData());
                                    List<EvaluationModel> newData = gson.fromJson(object.getString("data_list"), new TypeToken<List<EvaluationModel>>() {
                                    }.getType());
                                    // getInteger returns null when last_page is absent, and
                                    // assigning null to the int sum_page would throw, so sum_page
                                    // keeps its old value instead.
                                    if (object.getInteger("last_page") != null) {
                                        sum_page = object.getInteger("last_page");
                                    }

                                    // An empty page 1 clears the list before the empty layout is
                                    // set; on a later page the loaded items stay, and the return
                                    // skips the notify below.
                                    if (newData == null || newData.size() == 0) {
                                        ToastUtil.showToast("暂无相关信息");
                                        if (page == 1)
                                            adapter.setNewData(new ArrayList<EvaluationModel>());
                                        adapter.setEmptyView(View.inflate(GoodsAllEvaluationActivity.this, R.layout.empty_data, null));
                                        return;
                                    }

                                    // E.g. page 1 replaces every item, while page 2 appends its
                                    // items after those of page 1.
                                    if (page == 1)
                                        adapter.setNewData(newData);
                                    else
                                        adapter.addData(newData);

                                    // Posts a full notifyDataSetChanged to the UI thread after the
                                    // data change.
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

                    @Override
                    public void onError(Response<BaseBean> response) {
                        super.onError(response);
                        ToastUtil.showError();
                        // Undoes the increment from onLoadMore, so the next load-more asks for the
                        // same page again; page never drops below 1 here.
                        if (page > 1)
                            page--;
                        adapter.loadMoreFail();
                        refreshLayout.finishRefresh();
                        // Swaps the adapter's empty layout for a network-error layout after a
                        // failed request.
                        View networkView = LayoutInflater.from(GoodsAllEvaluationActivity.this).inflate(R.layout.network, null);
                        adapter.setEmptyView(networkView);
                    }
                });
    }


    //返回
    public void exitOnclick(View v) {
        finish();
    }


}
