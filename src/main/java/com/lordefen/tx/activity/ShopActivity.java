/*
 * Shows one shop's header (logo, name, star score, description) and a paged grid of its goods,
 * taking the shop id and an optional caller tag from the launching intent. On startup the shop
 * info is requested first, and its success handler fills the header and then fetches page one of
 * the goods. Both requests post a one-entry list of api name and params, serialized to JSON,
 * URL-encoded and RC4-encrypted, together with a sign. The fields page and last_page are shared by
 * pull-to-refresh, load-more and the goods reply, and goods taps come back through the Handler,
 * which opens the detail screen.
 */
package com.lordefen.tx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.reflect.TypeToken;
import com.hedgehog.ratingbar.RatingBar;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.R;
import com.lordefen.tx.adapter.GoodsAdapter;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.GoodModel;
import com.lordefen.tx.bean.ShopInfoModel;
import com.lordefen.tx.utils.Loger;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.ToastUtil;
import com.lordefen.tx.utils.ToolUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 店铺首页信息
 */

public class ShopActivity extends BaseActivity implements View.OnClickListener {

    private ImageView title_left_imageview, title_right_imageview;
    private TextView title_middle_textview;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout shop_view, error_view;
    private ImageView logo_imageview;
    private TextView shop_name_textview, score_textview, remark_textview, error_textview;
    private RatingBar ratingbar;
    private GridView gridview;
    private GoodsAdapter goodsAdapter;
    private List<GoodModel> list;
    /**
     * Shop id from the intent extra "shop_id", 0 when the extra is absent; it is sent with both
     * the shop and the goods request.
     */
    private int shop_id;
    /**
     * Last parsed shop info; it stays null until getShopinfo succeeds, and onClick serializes
     * whatever it holds at tap time.
     */
    private ShopInfoModel shopInfoModel;
    /**
     * page is the 1-based goods page last requested; last_page is overwritten by each goods reply
     * and caps load-more. Example: with last_page 3, load-more fetches pages 2 and 3, then only
     * shows the no-more toast.
     */
    private int page = 1, last_page = 1;
    /**
     * Caller tag from the intent extra "class"; finish() checks it to decide whether to open the
     * main screen afterwards.
     */
    private String className;

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        this.setContentView(R.layout.activity_shop);
        this.mContext = this;
        // Views must be looked up before listeners are attached and before initData binds the
        // adapter to gridview.
        this.findViewById();
        this.setListener();
        this.initData();
    }

    private void findViewById() {
        title_left_imageview = (ImageView) this.findViewById(R.id.title_left_imageview);
        title_middle_textview = (TextView) this.findViewById(R.id.title_middle_textview);
        title_right_imageview = (ImageView) this.findViewById(R.id.title_right_imageview);
        refreshLayout = (SmartRefreshLayout) this.findViewById(R.id.refreshLayout);
        shop_view = (LinearLayout) this.findViewById(R.id.shop_view);
        logo_imageview = (ImageView) this.findViewById(R.id.logo_imageview);
        shop_name_textview = (TextView) this.findViewById(R.id.shop_name_textview);
        ratingbar = (RatingBar) this.findViewById(R.id.ratingbar);
        score_textview = (TextView) this.findViewById(R.id.score_textview);
        remark_textview = (TextView) this.findViewById(R.id.remark_textview);
        gridview = (GridView) this.findViewById(R.id.gridview);
        error_view = (LinearLayout) this.findViewById(R.id.error_view);
        error_textview = (TextView) this.findViewById(R.id.error_textview);
    }

    private void setListener() {
        title_left_imageview.setOnClickListener(this);
        shop_view.setOnClickListener(this);
        //刷新
        refreshLayout.setRefreshHeader(new MaterialHeader(this));
        // One listener serves both gestures, and each ends its animation right after starting the
        // request rather than when the reply arrives.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The next page is requested only while below last_page; page is raised before the
                // call so getGoods sends the new number and the reply appends.
                if (page < last_page) {
                    page += 1;
                    getGoods();
                } else {
                    ToastUtil.showToast("暂无更多商品！");
                }
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 makes the goods reply replace the adapter data instead of
                // appending.
                page = 1;
                getGoods();
                refreshLayout.finishRefresh();
            }
        });
    }

    private void initData() {
        className = "";
        Intent intent = this.getIntent();
        shop_id = intent.getIntExtra("shop_id", 0);
        // getStringExtra gives null when no "class" extra was passed, replacing the empty default
        // set above.
        className = intent.getStringExtra("class");
        list = new ArrayList<>();
        // The adapter receives the Handler so item taps can be posted back to this screen; this
        // list is its starting data.
        goodsAdapter = new GoodsAdapter(mContext, this, handler, list);
        gridview.setAdapter(goodsAdapter);
        // Goods are not requested here; the success handler of getShopinfo starts the first page.
        getShopinfo();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_imageview:// 返回
                this.finish();
                break;
            case R.id.shop_view://店铺信息
                Intent intent = new Intent(mContext, ShopInfoActivity.class);
                // The shop model travels to the info screen as a JSON string extra.
                intent.putExtra("shopInfoModel", gson.toJson(shopInfoModel));
                startActivity(intent);
                break;
        }
    }

    //获取店铺信息
    private void getShopinfo() {
        List<ApiName> apiNames = new ArrayList<>();
        Map<String, Object> two_params = new HashMap<>();
        two_params.put("shop_id", shop_id);
        // Requests are batched as a list of ApiName entries; this one holds a single goods/shop
        // call with the shop id.
        apiNames.add(new ApiName("goods/shop", two_params));
        String param = JSON.toJSON(apiNames).toString();
        // The param JSON is URL-encoded, then RC4-encrypted, and sent beside the sign from
        // ToolUtil; the dialog callback is tied to this activity.
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(mContext))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(param)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean bean = response.body();
                        Loger.e("getShopinfo", gson.toJson(bean));
                        // requestCode from the base class judges the reply envelope; on false
                        // nothing on screen changes.
                        if (!requestCode(bean)) {
                            return;
                        }
                        // Each callback entry is handled on its own: one failing callBackCode is
                        // skipped, and every passing one replaces shopInfoModel, refills the
                        // header and calls getGoods.
                        for (CallBackBean callBackBean : getCallBack(bean.getData())) {
                            CallBackBean.ResultBean resultBean = callBackBean.getResult();
                            if (!callBackCode(resultBean)) {
                                continue;
                            }
                            shopInfoModel = gson.fromJson(resultBean.getData(), new TypeToken<ShopInfoModel>() {
                            }.getType());
                            Glide.with(mContext).load(shopInfoModel.getShop_logo()).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(logo_imageview);
                            shop_name_textview.setText(shopInfoModel.getShop_name());
                            ratingbar.setStar(shopInfoModel.getShop_score());
                            score_textview.setText(shopInfoModel.getShop_score() + "");
                            // If shop_content is null, string concatenation displays the text
                            // "null".
                            remark_textview.setText(shopInfoModel.getShop_content() + "");
                            // Goods load after the header is filled, with whatever page currently
                            // holds, 1 on first open.
                            getGoods();
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        super.onError(response);
                        // On failure a generic error toast is shown and the server message logged;
                        // the header keeps its layout defaults.
                        ToastUtil.showError();
                        Loger.e("onError", response.message());
                    }
                });
    }

    //商品列表
    private void getGoods() {
        List<ApiName> apiNames = new ArrayList<>();
        Map<String, Object> two_params = new HashMap<>();
        // Sends the current page and shop id; callers set page before calling.
        two_params.put("page", page);
        two_params.put("shop_id", shop_id);
        apiNames.add(new ApiName("goods/lists", two_params));
        String param = JSON.toJSON(apiNames).toString();
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(mContext))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(param)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean bean = response.body();
                        if (!requestCode(bean)) {
                            return;
                        }
                        for (CallBackBean callBackBean : getCallBack(bean.getData())) {
                            CallBackBean.ResultBean resultBean = callBackBean.getResult();
                            if (!callBackCode(resultBean)) {
                                continue;
                            }
                            // The result data is a JSON object with a "list" array of goods and an
                            // integer "last_page"; fastjson reads the object and gson maps the
                            // list to GoodModel.
                            JSONObject jsonObject = JSONObject.parseObject(resultBean.getData());
                            List<GoodModel> goodModelList = gson.fromJson(jsonObject.getString("list"), new TypeToken<List<GoodModel>>() {
                            }.getType());
                            // last_page is taken from every reply, so the load-more limit follows
                            // the latest server count.
                            last_page = jsonObject.getInteger("last_page");
                            // Page 1 replaces the adapter data and switches between grid and empty
                            // message; later pages append without touching visibility. Example: a
                            // refresh returning zero goods hides the grid and shows the no-goods
                            // text.
                            if (page == 1) {
                                goodsAdapter.setData(goodModelList);
                                if (goodModelList.size() > 0) {
                                    gridview.setVisibility(View.VISIBLE);
                                    error_view.setVisibility(View.GONE);
                                } else {
                                    gridview.setVisibility(View.GONE);
                                    error_view.setVisibility(View.VISIBLE);
                                    error_textview.setText("暂无商品信息");
                                }
                            } else {
                                goodsAdapter.addData(goodModelList);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        super.onError(response);
                        ToastUtil.showError();
                        Loger.e("onError", response.message());
                    }
                });
    }

    /**
     * Handler given to GoodsAdapter; a message with what 0 must carry one goods item as a JSON
     * string in obj, which is parsed to open GoodDetailsActivity with its goods_id and this screen
     * as caller tag. Other what values are ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    GoodModel goodModel = gson.fromJson((String) msg.obj, new TypeToken<GoodModel>() {
                    }.getType());
                    Intent intent = new Intent(mContext, GoodDetailsActivity.class);
                    intent.putExtra("class", "ShopActivity");
                    intent.putExtra("goods_id", goodModel.getGoods_id());
                    startActivity(intent);
                    break;
            }

        }
    };

    @Override
    public void finish() {
        super.finish();
        if (className != null) {
            if (className.equals("SplashActivity")) {
                startActivity(MainActivity.class);
            }
        }
    }

}
