/*
 * Searches goods by the keyword typed in the title bar and shows the paged results in a grid with
 * pull-to-refresh and load-more. Every search path (the search button, refresh, load more and each
 * option of the filter dialog) writes into the one shared map and calls getGoods. getGoods adds
 * the current keyword and posts the map as a signed, encrypted "goods/lists" call. The response
 * replaces the grid when page is 1 and appends otherwise, and it stores last_page so load-more
 * knows when to stop. The map is kept between searches, so sort and price filters stay applied
 * until a later dialog choice replaces or removes them. Grid items report clicks through the
 * Handler, which opens the detail screen.
 */
package com.lordefen.tx.activity;

import android.content.Context;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.R;
import com.lordefen.tx.adapter.GoodsAdapter;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.GoodModel;
import com.lordefen.tx.utils.Loger;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.StringUtils;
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
 * 搜索商品列表
 */
public class SearchGoodsActivity extends BaseActivity implements View.OnClickListener {
    private ImageView title_left_imageview,search_imageview,title_right_imageview;
    private EditText title_middle_edittext;
    private TextView search_textview;
    private GridView gridview;
    /**
     * Backing list handed to GoodsAdapter; after that the grid content changes only through the
     * adapter's setData and addData.
     */
    private List<GoodModel> goodModels;
    private GoodsAdapter goodsAdapter;
    private LinearLayout error_view;//出错布局
    private TextView error_textview;//出错信息

    private SmartRefreshLayout refreshLayout;

    /**
     * Request parameters shared by every search: page is always set, getGoods overwrites "like",
     * and dialog choices add "price", "goods_sum", "start" or "end", which stay in the map for
     * later searches and pages.
     */
    private Map<String, Object> map;
    /**
     * page is the last page requested and last_page the count reported by the server; both start
     * at 1, so load-more only shows the no-more toast until a first response raises last_page.
     */
    private int page = 1;//页数
    private int last_page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_search);
        mContext = this;

        // Order matters: setListener and initData dereference the views found here, and initData
        // creates the map that every search writes to.
        findViewById();
        setListener();
        initData();
    }

    private void findViewById() {
        title_left_imageview = findViewById(R.id.title_left_imageview);
        search_imageview = findViewById(R.id.search_imageview);
        title_middle_edittext = findViewById(R.id.title_middle_edittext);
        search_textview = findViewById(R.id.search_textview);
        title_right_imageview = findViewById(R.id.title_right_imageview);

        refreshLayout = findViewById(R.id.refreshLayout);
        gridview = findViewById(R.id.gridview);
        error_view = findViewById(R.id.error_view);
        error_textview = findViewById(R.id.error_textview);
    }

    private void setListener() {
        title_left_imageview.setOnClickListener(this);
        search_textview.setOnClickListener(this);
        title_right_imageview.setOnClickListener(this);

        //初始化刷新控件
        refreshLayout.setRefreshHeader(new MaterialHeader(this));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load more only continues a search for a non-empty keyword; with page 2 and
                // last_page 5 it requests page 3, while at page 5 it only shows a toast.
                if (!StringUtils.isEmpty(title_middle_edittext.getText().toString().trim())) {
                    if (page < last_page) {
                        // page is advanced before the request so the response appends; onError
                        // steps it back so the same page is requested again next time.
                        page++;
                        map.put("page", page);
                        getGoods(map);
                    } else {
                        ToastUtil.showToast("暂无更多商品！");
                    }
                } else {
                    ToastUtil.showToast("请先输入搜索内容！");
                }
                // The indicator is stopped at once, not when the response arrives.
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (!StringUtils.isEmpty(title_middle_edittext.getText().toString().trim())) {
                    // Refresh starts again from page 1, so the response replaces the grid instead
                    // of appending.
                    page = 1;
                    map.put("page", page);
                    getGoods(map);
                } else {
                    ToastUtil.showToast("请先输入搜索内容！");
                }
                refreshLayout.finishRefresh();
            }
        });
    }

    private void initData() {
        title_middle_edittext.setFocusable(true);
        title_right_imageview.setImageResource(R.drawable.screen);
        title_right_imageview.setVisibility(View.VISIBLE);

        // map and goodModels are created here, so no search can run before onCreate reaches
        // initData.
        map = new HashMap<>();
        goodModels = new ArrayList<>();
        // The adapter gets the handler so item clicks come back to handleMessage with what 0.
        goodsAdapter = new GoodsAdapter(mContext, this, handler, goodModels);
        gridview.setAdapter(goodsAdapter);

        // 弹出软键盘
        showInput(title_middle_edittext);
    }

    /**
     * 弹出软键盘
     */
    public void showInput(EditText et) {
        // showSoftInput acts on the focused view, so focus is requested first.
        et.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_imageview:
                finish();
                break;
            case R.id.search_textview:
                if (!StringUtils.isEmpty(title_middle_edittext.getText().toString().trim())) {
                    // A new search resets to page 1 but keeps any sort or price range already in
                    // the map.
                    title_middle_edittext.clearFocus();
                    // 新的搜索从第一页开始
                    page = 1;
                    map.put("page", page);
                    getGoods(map);
                } else {
                    ToastUtil.showToast("请输入商品名称！");
                }
                break;
            case R.id.title_right_imageview:
                if (!StringUtils.isEmpty(title_middle_edittext.getText().toString().trim())) {
                    // The filter dialog opens only with a keyword, because each of its options
                    // runs a search at once.
                    initBottomDialog();
                } else {
                    ToastUtil.showToast("请先输入搜索内容！");
                }
                break;
        }
    }

    /**
     * 筛选 Dialog
     */
    private void initBottomDialog() {
        // A new dialog is built on every open, so the price fields always start empty.
        bottomDialog = new Dialog(mContext, R.style.BottomDialog);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_screen, null);
        TextView close_textview = contentView.findViewById(R.id.close_textview);
        EditText min_edittext = contentView.findViewById(R.id.min_edittext);
        EditText max_edittext = contentView.findViewById(R.id.max_edittext);
        TextView price_down_textview = contentView.findViewById(R.id.price_down_textview);
        TextView price_up_textview = contentView.findViewById(R.id.price_up_textview);
        TextView volume_down_textview = contentView.findViewById(R.id.volume_down_textview);
        TextView volume_up_textview = contentView.findViewById(R.id.volume_up_textview);
        TextView determine_textview = contentView.findViewById(R.id.determine_textview);

        bottomDialog.setContentView(contentView);
        // The layout params exist once setContentView has attached the view; the width is set to
        // the screen width so the dialog spans the full bottom edge.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);

        /**
         * 点击事件
         */
        price_down_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.cancel();
                // 按价格升降序排序
                page = 1;
                // Price and sales sorting exclude each other: a price option removes "goods_sum"
                // and a sales option removes "price"; the down button sends 0 and the up button 1.
                map.put("price", 0);
                map.put("page", page);
                map.remove("goods_sum");
                getGoods(map);
            }
        });
        price_up_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.cancel();
                page = 1;
                map.put("price", 1);
                map.put("page", page);
                map.remove("goods_sum");
                getGoods(map);
            }
        });
        volume_down_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.cancel();
                // 按销量升降序排序
                page = 1;
                map.put("goods_sum", 0);
                map.put("page", page);
                map.remove("price");
                getGoods(map);
            }
        });
        volume_up_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.cancel();
                page = 1;
                map.put("goods_sum", 1);
                map.put("page", page);
                map.remove("price");
                getGoods(map);
            }
        });
        determine_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.cancel();
                // 按价格区间筛选
                if (!StringUtils.isEmpty(min_edittext.getText().toString().trim()) ||
                        !StringUtils.isEmpty(max_edittext.getText().toString().trim())) {
                    try {
                        if (!StringUtils.isEmpty(min_edittext.getText().toString().trim())) {
                            map.put("start", Integer.parseInt(min_edittext.getText().toString().trim()));
                        } else {
                            map.remove("start");
                        }
                        if (!StringUtils.isEmpty(max_edittext.getText().toString().trim())) {
                            map.put("end", Integer.parseInt(max_edittext.getText().toString().trim()));
                        } else {
                            map.remove("end");
                        }
                    } catch (NumberFormatException e) {
                        ToastUtil.showToast("请输入正确的价格！");
                        return;
                    }
                    page = 1;
                    map.put("page", page);
                    getGoods(map);
                }
            }
        });
        close_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.cancel();
            }
        });

        bottomDialog.show();
    }

    /**
     * 获取商品信息
     */
    private void getGoods(Map<String, Object> map) {
        List<ApiName> apiNames = new ArrayList<>();
        // The keyword is read at request time, so load more uses whatever text is in the box now.
        map.put("like", title_middle_edittext.getText().toString().trim());
        // The body is a JSON array of API calls, here one "goods/lists" entry; it is URL-encoded,
        // then RC4-encrypted and sent as "param" next to the sign.
        apiNames.add(new ApiName("goods/lists", map));
        String jsonName = JSON.toJSON(apiNames).toString();
        OkGo.<BaseBean>post("https://shop-api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(mContext))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(jsonName)))
                .execute(new DialogCallback<BaseBean>(SearchGoodsActivity.this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean body = response.body();
                        Loger.e("getGoods", gson.toJson(body));
                        // requestCode checks the outer response; each returned call result is then
                        // checked on its own with callBackCode.
                        if (requestCode(body)) {
                            List<CallBackBean> apiNameList = getCallBack(body.getData());
                            for (CallBackBean callBackBean : apiNameList) {
                                CallBackBean.ResultBean resultBean = callBackBean.getResult();
                                if (callBackCode(resultBean)) {
                                    JSONObject jsonObject = JSON.parseObject(resultBean.getData());
                                    List<GoodModel> goodModelList = gson.fromJson(jsonObject.getString("list"), new TypeToken<List<GoodModel>>() {}.getType());
                                    // last_page is refreshed on every successful page, so
                                    // load-more uses the newest page count.
                                    last_page = jsonObject.getInteger("last_page");
                                    // Page 1 replaces the data and toggles the empty-state view;
                                    // later pages only append and leave the visibility as it is.
                                    if (page == 1) {
                                        goodsAdapter.setData(goodModelList);
                                        if (goodModelList.size() > 0) {
                                            gridview.setVisibility(View.VISIBLE);
                                            error_view.setVisibility(View.GONE);
                                        } else {
                                            gridview.setVisibility(View.GONE);
                                            error_view.setVisibility(View.VISIBLE);
                                            error_textview.setText("未查询到相关商品信息");
                                        }
                                    } else {
                                        goodsAdapter.addData(goodModelList);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        super.onError(response);
                        // Rolls back the increment made by load more so the failed page is
                        // retried; page 1 is never lowered.
                        if (page > 1) {
                            page--;
                        }
                        ToastUtil.showError();
                        Loger.e("onError", response.message());
                    }
                });
    }

    /**
     * Message what 0 carries a goods JSON string in obj; it is parsed to GoodModel and its
     * goods_id is passed to GoodDetailsActivity with "class" set to "ShopIndexActivity".
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                GoodModel goodModel = gson.fromJson((String) msg.obj, new TypeToken<GoodModel>() {}.getType());
                Intent intent = new Intent(mContext, GoodDetailsActivity.class);
                intent.putExtra("class", "ShopIndexActivity");
                intent.putExtra("goods_id", goodModel.getGoods_id());
                startActivity(intent);
            }
        }
    };
}
