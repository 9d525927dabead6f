/*
 * Shows a pageable, searchable list of nearby shops under a banner carousel, and opens a chat or
 * message screen when a shop row is tapped. Each of the three server calls (banner, shop list,
 * shop conversation) builds a one-element list of ApiName entries. It serializes that list with
 * fastjson, URL-encodes it, passes it through RC4Utils and posts it with a sign to the same
 * distribute endpoint. The reply is then unpacked per apiname via the BaseActivity helpers
 * requestCode, getCallBack and callBackCode. The fields page and like carry paging and filter
 * state between the refresh, load-more, search and text-change handlers and initData.
 */
package com.lordefen.tx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.R;
import com.lordefen.tx.adapter.FreeSendAdapter;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BannerModel;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.GoodBannerModel;
import com.lordefen.tx.bean.MerchantsBean;
import com.lordefen.tx.bean.OneKilometreBean;
import com.lordefen.tx.utils.AppUtils;
import com.lordefen.tx.utils.InputMethodUtils;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.ToastUtil;
import com.lordefen.tx.utils.ToolUtil;
import com.lordefen.tx.websocket.IMChatMirrorActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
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

public class FreeSendActivity extends BaseActivity implements View.OnClickListener, FreeSendAdapter.ImageBrowse {

    /**
     * Only used as the log tag for the shop_to dump in jumpIMChatUI.
     */
    public static final String TAG = "CrashHandlerUtil";
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.bgabanne)
    public BGABanner banner;
    @BindView(R.id.title_left_imageview)
    public ImageView ivBack;
    @BindView(R.id.search_view)
    public LinearLayout search_view;
    @BindView(R.id.et_input)
    public EditText et_input;
    @BindView(R.id.tv_search)
    public TextView tv_search;
    /**
     * Created in initAdapter, so it must exist before any initData response arrives.
     */
    FreeSendAdapter adapter;
    /**
     * Page number sent by initData; reset to 1 by refresh and search, and advanced after each
     * non-empty page is shown.
     */
    private int page = 1;
    /**
     * Starts as the adapter's backing list, then is replaced by each page parsed in initData.
     */
    private List<OneKilometreBean> data_list = new ArrayList<>();
    /**
     * Built in the banner response, index-aligned with bannerModelList so position i in the
     * carousel maps to bannerModelList.get(i).
     */
    private List<GoodBannerModel> pics;
    private List<BannerModel> bannerModelList = new ArrayList<>();
    /**
     * Search filter sent as the "like" parameter; an empty string means no filter.
     */
    private String like;
    private int sum_page;
    /**
     * Last shop_to object parsed in jumpIMChatUI; only its two banner strings are read.
     */
    private MerchantsBean merchantsBean;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_send);
        // Binding must run before init and initAdapter, which both dereference the bound views.
        ButterKnife.bind(this);
        init();
        initAdapter();
        //请求banner
        requestBanner();
        // Runs after initAdapter because the shop list response writes into adapter.
        initData();
    }

    private void init() {
        tv_search.setOnClickListener(this);
        search_view.setOnClickListener(this);
        // Starting empty makes the first shop list request unfiltered.
        like = "";
    }

    private void initAdapter() {
        refreshLayout.setRefreshHeader(new MaterialHeader(this));
        //设置下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull-down drops the filter and reloads from page 1, even though the search box
                // text is left as typed.
                page = 1;
                like = "";
                initData();
                // The spinner is stopped at once rather than when the reply arrives; initData's
                // callbacks call finishRefresh again.
                refreshLayout.finishRefresh();
            }
        });
        //设置上拉加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Either way initData requests the current page; page is also moved forward inside
                // initData after a non-empty result.
                if (page < sum_page) {
                    page++;
                    initData();
                } else {
                    initData();
                }
                // Load-more state is closed immediately, and initData's onSuccess also calls
                // adapter.loadMoreComplete.
                refreshLayout.finishLoadMore();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FreeSendAdapter(this, R.layout.adapter_freesend_item, data_list);
        adapter.setImageBrowseClickListenner(this);
        recyclerView.setAdapter(adapter);
        adapter.openLoadAnimation(1);//显示动画效果出现
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Type 0 first asks the server for the shop's conversation data; any other type
                // opens IMChatMirrorActivity directly with text built from the row.
                if (FreeSendActivity.this.adapter.getData().get(position).getType() == 0){
                    jumpIMChatUI(FreeSendActivity.this.adapter.getData().get(position).getShop_id(),FreeSendActivity.this.adapter.getData().get(position).getShop_u_id(),FreeSendActivity.this.adapter.getData().get(position).getShop_name(),FreeSendActivity.this.adapter.getData().get(position).getShop_logo());
                }else {
                    Intent intent = new Intent(mContext, IMChatMirrorActivity.class);
                    //商户名称
                    intent.putExtra("name", FreeSendActivity.this.adapter.getData().get(position).getShop_name());
                    //商户的logo
                    intent.putExtra("head", FreeSendActivity.this.adapter.getData().get(position).getShop_logo());
                    //消息内容
                    intent.putExtra("content", FreeSendActivity.this.adapter.getData().get(position).getShop_content() + "\n" + FreeSendActivity.this.adapter.getData().get(position).getShop_distance() + "km内，" + FreeSendActivity.this.adapter.getData().get(position).getShop_price() + "元起动");
                    startActivity(intent);
                }
            }
        });
        et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The filter tracks every edit, so a load-more after typing already uses the new
                // text before search is tapped.
                like = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Posts nearby/conversation with the shop id and shop_u_id (sent as lf_two_id), then hands the
     * parsed shop banners to AppUtils.GTOneKiloIMChatJump with flag 1. Results are not filtered by
     * apiname, so every accepted result triggers its own jump.
     */
    private void jumpIMChatUI(final String shop_id, final String shop_u_id, final String shop_name, final String shop_logo) {
        List<ApiName> list = new ArrayList<>();
        Map<String, String> map = new HashMap<>();
        map.put("shop_id", shop_id);
        map.put("lf_two_id", shop_u_id);
        list.add(new ApiName("nearby/conversation", map));
        // Yields a JSON array holding the one ApiName with its parameter map.
        String json = JSON.toJSON(list).toString();
        PostRequest<BaseBean> request = OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json)));
        request.execute(new DialogCallback<BaseBean>(this) {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                // Also ends any pull-down spinner, matching the other callbacks.
                refreshLayout.finishRefresh();
                BaseBean body = response.body();
                LogUtils.e(body);
                if (requestCode(body)) {
                    List<CallBackBean> callBack = getCallBack(body.getData());
                    for (CallBackBean callBackBean : callBack) {
                        CallBackBean.ResultBean result = callBackBean.getResult();
                        if (callBackCode(result)) {
                            String data = result.getData();
                            // The result data is a JSON object whose "shop_to" member is itself
                            // parsed into MerchantsBean.
                            JSONObject jsonObject = JSON.parseObject(data);
                            String shop_data = jsonObject.getString("shop_to");
                            Log.d(TAG, "onSuccess: data=" + shop_data);
                            merchantsBean = JSON.parseObject(shop_data, MerchantsBean.class);
                            String banner1 = merchantsBean.getBanner1();
                            String banner2 = merchantsBean.getBanner2();
                            AppUtils.GTOneKiloIMChatJump(mContext, shop_u_id, shop_name, shop_id, shop_logo, banner1, banner2, 1);
                        }
                    }
                }
            }

            @Override
            public void onError(Response<BaseBean> response) {
                super.onError(response);
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Requests one page of nearby shops for the current page and like values. Page 1 replaces the
     * list and later pages append. An empty page shows the empty layout without advancing page,
     * and a failure shows the network layout.
     */
    private void initData() {
        List<ApiName> list = new ArrayList<>();
        Map<String, String> map = new HashMap<>();
        // The page number is sent as a decimal string, e.g. page 2 becomes "2".
        map.put("page", page + "");
        map.put("like", like);


        list.add(new ApiName("nearby/nearbyshoplist", map));
        String json = JSON.toJSON(list).toString();
        LogUtils.e(json);
        PostRequest<BaseBean> request = OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json)));
        request.execute(new DialogCallback<BaseBean>(this) {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                refreshLayout.finishRefresh();
                // Clears the adapter's loading state before the body is checked, so a rejected
                // reply does not leave it loading.
                adapter.loadMoreComplete();
                BaseBean body = response.body();
                if (requestCode(body)) {
                    List<CallBackBean> callBack = getCallBack(body.getData());
                    for (CallBackBean callBackBean : callBack) {
                        String apiname = callBackBean.getApiname();
                        // The reply may bundle results for several api names, so only the shop
                        // list entry is used.
                        if (apiname.equals("nearby/nearbyshoplist")) {
                            CallBackBean.ResultBean result = callBackBean.getResult();
                            if (callBackCode(result)) {
                                String data = result.getData();
                                List<OneKilometreBean> oneKilometreBeans = gson.fromJson(data, new TypeToken<List<OneKilometreBean>>() {
                                }.getType());
                                // Replaces rather than merges; merging into earlier pages happens
                                // through adapter.addData below.
                                data_list = oneKilometreBeans;
                                // A null or empty page shows the toast and empty layout. Only page
                                // 1 also clears the list, so a search with no hits hides old
                                // results while an empty later page keeps the loaded rows.
                                if (data_list == null || data_list.size() == 0) {
                                    ToastUtil.showToast("暂无相关信息");
                                    adapter.setEmptyView(View.inflate(FreeSendActivity.this, R.layout.empty_data, null));
                                    if (page == 1) {
                                        adapter.setNewData(new ArrayList<OneKilometreBean>());
                                    }
                                    // Returning here skips page++, so the same page number is
                                    // requested again next time.
                                    return;
                                }
                                // Page 1 (after refresh or search) replaces the rows; any later
                                // page is appended after the existing ones.
                                if (page == 1) {
                                    adapter.setNewData(data_list);
                                } else {
                                    adapter.addData(data_list);
                                }
                                // Posted to the UI thread so the list redraws after the data
                                // change.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                                // After a successful search, page goes from 1 to 2, so the next
                                // load-more asks for page 2.
                                page++;
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Response<BaseBean> response) {
                super.onError(response);
                ToastUtil.showError();
                // Marks load-more as failed and swaps in the network error layout as the empty
                // view.
                adapter.loadMoreFail();
                refreshLayout.finishRefresh();
                View inflate = LayoutInflater.from(FreeSendActivity.this).inflate(R.layout.network, null);
                adapter.setEmptyView(inflate);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The search container and the search text both start a new filtered search from page
            // 1.
            case R.id.search_view:
            case R.id.tv_search:
                InputMethodUtils.hideInput(FreeSendActivity.this);
                page = 1;
                // Trimmed here, unlike the raw text the TextWatcher stores, so "  tea " is sent as
                // "tea".
                like = et_input.getText().toString().trim();
                initData();
                break;

        }
    }

    public void exitOnclick(View v) {
        //退出
        finish();
    }
    /**
     * 请求banner
     */
    private void requestBanner() {
        // Fetches the carousel images and builds per-item click actions; any exception while
        // parsing or configuring is printed and the banner is left as it was.
        List<ApiName> list = new ArrayList<>();
        Map<String, String> map = new HashMap<>();
        map.put("pid", "3");
        list.add(new ApiName("index/banner", map));
        String json = JSON.toJSON(list).toString();
        LogUtils.e(json);
        PostRequest<BaseBean> request = OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json)));
        request.execute(new DialogCallback<BaseBean>(this) {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                BaseBean body = response.body();
                if (requestCode(body)) {
                    List<CallBackBean> callBack = getCallBack(body.getData());
                    for (CallBackBean callBackBean : callBack) {
                        String apiname = callBackBean.getApiname();
                        if (apiname.equals("index/banner")) {
                            CallBackBean.ResultBean result = callBackBean.getResult();
                            if (callBackCode(result)) {
                                try {
                                    String data = result.getData().toString();
                                    bannerModelList = gson.fromJson(data, new TypeToken<List<BannerModel>>() {
                                    }.getType());
                                    // Each entry becomes a type 1 item carrying only the image
                                    // URL; the click handler reads the rest from bannerModelList
                                    // by the same index.
                                    pics = new ArrayList<>();
                                    for (int i = 0; i < bannerModelList.size(); i++) {
                                        GoodBannerModel goodBannerModel = new GoodBannerModel();
                                        goodBannerModel.setUrl(bannerModelList.get(i).getImg());
                                        goodBannerModel.setType(1);
                                        pics.add(goodBannerModel);
                                    }
                                    // Data is set once before the adapter is attached and again
                                    // below after autoplay is chosen by item count.
                                    banner.setData(R.layout.item_banner, pics, null);
                                    banner.setClipToOutline(true);
                                    banner.setIndicatorVisibility(false);
                                    banner.setAdapter(new BGABanner.Adapter<View, GoodBannerModel>() {
                                        @Override
                                        public void fillBannerItem(BGABanner banner, View itemView, @Nullable final GoodBannerModel model, final int i) {
                                            // A failure while filling one item is printed and
                                            // leaves that item without an image or click action.
                                            try {
                                                final ImageView imageView = itemView.findViewById(R.id.imageview);
                                                imageView.setVisibility(View.VISIBLE);
                                                // Crops to fill the view first, then rounds the
                                                // corners with radius 10.
                                                Glide.with(FreeSendActivity.this)
                                                        .load(model.getUrl())
                                                        .placeholder(R.mipmap.loading_img)
                                                        .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(10)))
                                                        .into(imageView);
                                                imageView.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        // Uses the fill position i, which matches the index
                                                        // in bannerModelList because pics was built in the
                                                        // same order.
                                                        int type = bannerModelList.get(i).getType();
                                                        // Type 1 opens BrowserActivityNext with the whole
                                                        // serialized model, type 2 opens BrowserActivity
                                                        // with the model's url, and type 3 jumps in-app; any
                                                        // other type does nothing.
                                                        switch (type) {
                                                            default:
                                                                break;
                                                            case 1:
                                                                Intent intent = new Intent(FreeSendActivity.this, BrowserActivityNext.class);
                                                                intent.putExtra("come", "FreeSendActivity");
                                                                intent.putExtra("adModel", (Serializable) bannerModelList.get(i));
                                                                startActivity(intent);
                                                                break;
                                                            case 2:
                                                                /**
                                                                 * 跳转到h5
                                                                 */
                                                                Intent intent1 = new Intent(FreeSendActivity.this, BrowserActivity.class);
                                                                String pic = bannerModelList.get(i).getUrl();
                                                                intent1.putExtra("url", pic);
                                                                intent1.putExtra("come", "FreeSendActivity");
                                                                startActivity(intent1);
                                                                break;
                                                            case 3:
                                                                // The in-app jump happens only when the link object
                                                                // has both "type" and "id", each read as an int.
                                                                if (bannerModelList.get(i).getLink().get("type") != null &&
                                                                        bannerModelList.get(i).getLink().get("id") != null) {
                                                                    AppUtils.APPInsideJump(FreeSendActivity.this, bannerModelList.get(i).getLink().get("type").getAsInt(),
                                                                            bannerModelList.get(i).getLink().get("id").getAsInt(), "FreeSendActivity");
                                                                }
                                                                break;
                                                        }
                                                    }
                                                });
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                    // A single image gets no indicator and no autoplay, while two
                                    // or more images autoplay.
                                    if (pics.size() == 1) {
                                        banner.setIsNeedShowIndicatorOnOnlyOnePage(false);
                                        banner.setAutoPlayAble(false);
                                        banner.setData(R.layout.item_banner, pics, null);
                                    } else {
                                        banner.setAutoPlayAble(true);
                                        banner.setData(R.layout.item_banner, pics, null);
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
            public void onError(Response<BaseBean> response) {
                super.onError(response);
                // A failed banner request only shows an error toast; the carousel keeps whatever
                // it had.
                ToastUtil.showError();
            }
        });
    }

    /**
     * Called by FreeSendAdapter when a row image is tapped; opens the image browser on a one-item
     * list starting at index 0.
     */
    @Override
    public void clickImage(String url) {
        ArrayList<Object> images = new ArrayList<>();
        images.add(url);
        startImageBrowse(images, 0);
    }
}
