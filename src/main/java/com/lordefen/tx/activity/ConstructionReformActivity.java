/*
 * Shows a paged list of construction entries under an image banner, loading both from the same
 * remote endpoint. Each request puts an ApiName (a name plus parameters) in a JSON list,
 * URL-encodes and RC4-encrypts it into the "param" field beside a "sign", then handles only the
 * reply entry whose apiname matches. onCreate binds the views and runs init before initData
 * fetches page 1 and requestBanner fills the banner, because both callbacks use the adapter and
 * views that init sets up. The page counter is shared by pull-to-refresh, load-more and the
 * response callbacks, and tapping a row opens its detail screen.
 */
package com.lordefen.tx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.apkfuns.logutils.LogUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.R;
import com.lordefen.tx.adapter.ConstructionAdapter;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BannerModel;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.ConstructionModel;
import com.lordefen.tx.bean.GoodBannerModel;
import com.lordefen.tx.utils.AppUtils;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.ToastUtil;
import com.lordefen.tx.utils.ToolUtil;
import com.lzy.okgo.OkGo;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity registers itself with ConstructionAdapter as the row click listener, so the adapter
 * calls itemOnclickListnner with the tapped row's model.
 */
public class ConstructionReformActivity extends BaseActivity implements ConstructionAdapter.ItemOnclickListnner {


    /**
     * These three view fields are filled by ButterKnife.bind in onCreate, through
     * ConstructionReformActivity_ViewBinding, and must be set before init or either request
     * touches them.
     */
    @BindView(R.id.bgabanner_construction)
    BGABanner bgabanner;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;

    /**
     * Image entries built from bannerModelList, one per banner and in the same order, so a banner
     * position indexes both lists.
     */
    private List<GoodBannerModel> pics;
    /**
     * 1-based number of the list page last requested; refresh sets it back to 1, load-more raises
     * it, and a failed request lowers it again.
     */
    private int page = 1;
    /**
     * Initial backing list handed to the adapter; later page-1 results replace the adapter's data
     * through setNewData.
     */
    private List<ConstructionModel> data_list = new ArrayList<>();
    private ConstructionAdapter adapter;
    /**
     * Set from "last_page" in each list response and 0 until the first success. Before that,
     * load-more only shows the no-more toast, because 1 < 0 is false.
     */
    private int sum_page;
    /**
     * Replaced by each banner response; the banner click handler reads it by position to decide
     * where to go.
     */
    private List<BannerModel> bannerModelList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_construction_reform);
        // Binding must come before init, which dereferences refreshLayout and recyclerView
        // straight away.
        ButterKnife.bind(this);

        // init has to run before initData so that the adapter exists when the list response
        // arrives.
        init();
        initData();
        requestBanner();

    }


    /**
     * 初始化
     */
    private void init() {
        refreshLayout.setRefreshHeader(new MaterialHeader(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh always restarts from page 1; the callback then replaces the list
                // rather than appending to it.
                page = 1;
                initData();
                // initData only starts the asynchronous request, so the header closes here at
                // once; the response callbacks close it again when the reply arrives.
                refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: with page 2 and sum_page 3, page becomes 3 and page 3 is requested; at
                // page 3 the toast is shown and no request is sent.
                if (page < sum_page) {
                    page++;
                    initData();
                } else {
                    ToastUtil.showToast("暂无更多数据！");
                }
                // Load-more is closed on both branches so the footer never stays spinning after
                // the toast.
                refreshLayout.finishLoadMore();
            }
        });
        //列表
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter wraps data_list and inflates adapter_construction_item for each row.
        adapter = new ConstructionAdapter(this, R.layout.adapter_construction_item, data_list);
        adapter.setItemOnclickListnner(this);
        recyclerView.setAdapter(adapter);
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
    }


    /**
     * 获取数据
     */
    private void initData() {
        // The try only covers building and encrypting the request; the response is handled later
        // in the callback, outside this catch.
        try {
            List<ApiName> apiNames = new ArrayList<>();
            Map<String, String> map = new HashMap<String, String>();
            // The page number goes to the server as a string parameter.
            map.put("page", page + "");
            apiNames.add(new ApiName("index/construction", map));
            ///将集合转成json数据
            String json = JSON.toJSON(apiNames).toString();
            LogUtils.e(json);
            OkGo.<BaseBean>post("https://api.service.example/Bus/distribute")
                    .params("sign", ToolUtil.getSign(this))
                    .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json)))
                    .execute(new DialogCallback<BaseBean>(this) {
                        @Override
                        public void onSuccess(com.lzy.okgo.model.Response<BaseBean> response) {
                            // Both indicators stop before the body is checked, so they close even
                            // when the reply is rejected.
                            refreshLayout.finishRefresh();
                            adapter.loadMoreComplete();
                            BaseBean baseBean = response.body();
                            //判断请求码
                            if (requestCode(baseBean)) {
                                List<CallBackBean> listBean = getCallBack(baseBean.getData());
                                for (CallBackBean bean : listBean) {
                                    // A reply can hold entries for several API names; only the
                                    // "index/construction" one is used here.
                                    if (bean.getApiname().equals("index/construction")) {
                                        CallBackBean.ResultBean resultBean = bean.getResult();
                                        //判断回调码
                                        if (callBackCode(resultBean)) {
                                            // The result data is a JSON object: "list" is parsed
                                            // with Gson into ConstructionModel rows, and
                                            // "last_page" gives the page count for load-more.
                                            JSONObject jsonObject = JSON.parseObject(resultBean.getData());
                                            List<ConstructionModel> list = gson.fromJson(jsonObject.getString("list"), new TypeToken<List<ConstructionModel>>() {
                                            }.getType());
                                            sum_page = jsonObject.getInteger("last_page");
                                            // An empty or missing page clears the list only when
                                            // it is page 1. On later pages the rows already shown
                                            // are kept, and the method returns before the adapter
                                            // is notified.
                                            if (list == null || list.size() == 0) {
                                                ToastUtil.showToast("暂无相关信息");
                                                if (page == 1) {
                                                    adapter.setNewData(new ArrayList<ConstructionModel>());
                                                }
                                                adapter.setEmptyView(View.inflate(ConstructionReformActivity.this, R.layout.empty_data, null));
                                                return;
                                            }
                                            // Page 1 replaces the rows and later pages append; for
                                            // example, page 2's rows go after page 1's.
                                            if (page == 1) {
                                                adapter.setNewData(list);
                                            } else {
                                                adapter.addData(list);
                                            }
                                            // After the list change, a full redraw is requested on
                                            // the UI thread.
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
                        public void onError(com.lzy.okgo.model.Response<BaseBean> response) {
                            super.onError(response);
                            ToastUtil.showError();
                            //适配器显示加载失败
                            adapter.loadMoreFail();
                            refreshLayout.finishRefresh();
                            // The counter is stepped back so the next load-more asks again for the
                            // page that failed; for example, a failed page 3 leaves page at 2.
                            if (page > 1) {
                                page--;
                            }
                            //空界面
                            View view = LayoutInflater.from(ConstructionReformActivity.this).inflate(R.layout.network, null);
                            adapter.setEmptyView(view);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the banner list once, from onCreate, builds the image entries and sets up the
     * BGABanner with its item adapter and click routing.
     */
    private void requestBanner() {
        List<ApiName> apiNames = new ArrayList<>();
        Map<String, String> map = new HashMap<String, String>();
        // The banner request sends a fixed pid parameter as a string.
        map.put("pid", "4");
        apiNames.add(new ApiName("index/banner", map));
        ///将集合转成json数据
        String json = JSON.toJSON(apiNames).toString();
        LogUtils.e(json);
        OkGo.<BaseBean>post("https://api.service.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<BaseBean> response) {
                        BaseBean baseBean = response.body();
                        if (requestCode(baseBean)) {
                            List<CallBackBean> listBean = getCallBack(baseBean.getData());
                            for (CallBackBean bean : listBean) {
                                if (bean.getApiname().equals("index/banner")) {
                                    CallBackBean.ResultBean resultBean = bean.getResult();
                                    if (callBackCode(resultBean)) {
                                        // Any exception while parsing or setting up the banner is
                                        // caught and printed, and the banner stays as it was.
                                        try {
                                            String data = resultBean.getData().toString();
                                            List<BannerModel> bannerModels = gson.fromJson(data, new TypeToken<List<BannerModel>>() {
                                            }.getType());
                                            bannerModelList = bannerModels;
                                            // Each banner's img becomes one GoodBannerModel with
                                            // type 1; this keeps pics parallel to bannerModelList.
                                            pics = new ArrayList<>();
                                            for (int i = 0; i < bannerModels.size(); i++) {
                                                GoodBannerModel goodBannerModel = new GoodBannerModel();
                                                goodBannerModel.setUrl(bannerModels.get(i).getImg());
                                                goodBannerModel.setType(1);
                                                pics.add(goodBannerModel);
                                            }
                                            //设置播放数据
                                            bgabanner.setData(R.layout.item_banner, pics, null);
                                            bgabanner.setClipToOutline(true);
                                            //设置圆点小圆点是否显示
                                            bgabanner.setIndicatorVisibility(false);
                                            //设置适配器
                                            bgabanner.setAdapter(new BGABanner.Adapter<View, GoodBannerModel>() {
                                                @Override
                                                public void fillBannerItem(BGABanner banner, View itemView, @Nullable GoodBannerModel goodBannerModel, int position) {
                                                    ImageView img = (ImageView) itemView.findViewById(R.id.imageview);
                                                    img.setVisibility(View.VISIBLE);
                                                    //将地址赋给控件
                                                    Glide.with(ConstructionReformActivity.this).load(goodBannerModel.getUrl()).placeholder(R.mipmap.loading_img).into(img);
                                                    img.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            // The route comes from the banner's own type, not
                                                            // from the GoodBannerModel. Type 1 opens
                                                            // BrowserActivityNext with the whole model cast to
                                                            // Serializable, type 2 opens BrowserActivity with
                                                            // its url, type 3 passes the link's "type" and "id"
                                                            // integers to AppUtils.APPInsideJump, and any other
                                                            // value does nothing.
                                                            switch (bannerModelList.get(position).getType()) {
                                                                case 1:
                                                                    Intent intent1 = new Intent(ConstructionReformActivity.this, BrowserActivityNext.class);
                                                                    intent1.putExtra("come", "ConstructionReformActivity");
                                                                    intent1.putExtra("adModel", (Serializable) bannerModelList.get(position));
                                                                    startActivity(intent1);
                                                                    break;
                                                                case 2:
                                                                    Intent intent = new Intent(ConstructionReformActivity.this, BrowserActivity.class);
                                                                    intent.putExtra("url", bannerModelList.get(position).getUrl());
                                                                    intent.putExtra("come", "ConstructionReformActivity");
                                                                    startActivity(intent);
                                                                    break;
                                                                case 3:
                                                                    AppUtils.APPInsideJump(ConstructionReformActivity.this, bannerModelList.get(position).getLink().get("type").getAsInt(), bannerModelList.get(position).getLink().get("id").getAsInt(), "ConstructionReformActivity");
                                                                    break;
                                                            }

                                                        }
                                                    });

                                                }
                                            });
                                            // With exactly one image, the indicator and autoplay
                                            // are turned off; with zero or several images,
                                            // autoplay is on. Both branches then set the data
                                            // again.
                                            if (pics.size() == 1) {
                                                bgabanner.setIsNeedShowIndicatorOnOnlyOnePage(false);
                                                bgabanner.setAutoPlayAble(false);
                                                bgabanner.setData(R.layout.item_banner, pics, null);
                                            } else {
                                                bgabanner.setAutoPlayAble(true);
                                                bgabanner.setData(R.layout.item_banner, pics, null);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<BaseBean> response) {
                        // A failed banner request only shows the error toast, and the banner is
                        // left untouched.
                        super.onError(response);
                        ToastUtil.showError();
                    }
                });
    }


    /**
     * 退出
     *
     * @param v
     */
    public void exitOnclick(View v) {
        // Closes this screen.
        finish();
    }


    /**
     * Opens ConstructionDetailsActivity for the tapped row, passing its id and title as extras.
     */
    @Override
    public void itemOnclickListnner(ConstructionModel bean) {
        Intent intent = new Intent(this, ConstructionDetailsActivity.class);
        intent.putExtra("id", bean.getId());
        intent.putExtra("title", bean.getTitle());
        startActivity(intent);
    }
}
