/*
 * Lets the owner view and edit one shop, identified by the "shop_id" intent extra, and browse its
 * goods in a paged grid. Startup calls getShopinfo, and its success fills the header and then
 * loads page 1 of goods through getGoods. Editing the name and description, or uploading a new
 * logo, re-runs getShopinfo on success, so the header and the first page of goods refresh
 * together. Paging state lives in page and last_page, which the pull-to-refresh and load-more
 * listeners and getGoods update. Adding or opening a good starts the editor with request code 100,
 * and a RESULT_OK return reloads page 1.
 */
package com.lordefen.tx.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.reflect.TypeToken;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.Dialog.ShopInfoDialog;
import com.lordefen.tx.R;
import com.lordefen.tx.adapter.GoodsAdapter;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.GoodModel;
import com.lordefen.tx.bean.ParameterModel;
import com.lordefen.tx.bean.ShopInfoModel;
import com.lordefen.tx.utils.GlideEngine;
import com.lordefen.tx.utils.Loger;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.ToastUtil;
import com.lordefen.tx.utils.ToolUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 店铺管理、商品管理
 */
public class ShopManageActivity extends BaseActivity implements View.OnClickListener {

    private TextView title_middle_textview;
    private ImageView title_left_imageview;

    private SmartRefreshLayout refreshLayout;
    private ImageView logo_imageview;
    private TextView shop_name_textview;
    private TextView remark_textview;
    private TextView commit_textview;
    private GridView gridview;
    private FloatingActionButton add_floatingactionbutton;
    private LinearLayout error_view;
    private TextView error_textview;
    private GoodsAdapter goodsAdapter;

    private ShopInfoModel shopInfoModel;
    /**
     * Read from the intent with 0 when the extra is missing, and sent with every request.
     */
    private int shop_id;
    private List<GoodModel> list;
    /**
     * Holds the logo file to upload; onActivityResult fills it with at most one cropped image
     * before editShopLogo posts it.
     */
    private List<File> shop_logo;

    /**
     * The page currently shown, starting at 1; every accepted getGoods response replaces last_page
     * with the server's value.
     */
    private int page=1;
    private int last_page=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_manage);
        mContext=this;

        findViewById();
        setListener();
        initData();
    }

    private void findViewById() {
        title_left_imageview=(ImageView)findViewById(R.id.title_left_imageview);
        title_middle_textview=(TextView)findViewById(R.id.title_middle_textview);

        refreshLayout=(SmartRefreshLayout)findViewById(R.id.refreshLayout);
        logo_imageview=(ImageView)findViewById(R.id.logo_imageview);
        shop_name_textview=(TextView)findViewById(R.id.shop_name_textview);
        remark_textview=(TextView)findViewById(R.id.remark_textview);
        commit_textview=(TextView)findViewById(R.id.commit_textview);
        gridview=(GridView)findViewById(R.id.gridview);
        add_floatingactionbutton=(FloatingActionButton)findViewById(R.id.add_floatingactionbutton);
        error_view=(LinearLayout)findViewById(R.id.error_view);
        error_textview=(TextView)findViewById(R.id.error_textview);
    }

    private void setListener() {
        title_left_imageview.setOnClickListener(this);
        logo_imageview.setOnClickListener(this);
        commit_textview.setOnClickListener(this);
        add_floatingactionbutton.setOnClickListener(this);

        refreshLayout.setRefreshHeader(new MaterialHeader(this));

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Fetches only when another page exists. With page 2 and last_page 3 this loads
                // page 3; on the next pull 3 is not below 3, so the toast shows instead.
                if (page<last_page){
                    page++;
                    getGoods();
                }else {
                    ToastUtil.showToast("暂无更多商品！");
                }
                // Both callbacks end the indicator at once, before the asynchronous request
                // answers, so the indicator does not follow the network call.
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 makes getGoods replace the adapter data instead of appending to
                // it.
                page=1;
                getGoods();
                refreshLayout.finishRefresh();
            }
        });
    }

    private void initData() {
        shop_id=getIntent().getIntExtra("shop_id",0);
        list=new ArrayList<>();
        shop_logo=new ArrayList<>();

        // The handler passed here is the one whose message 0 opens a good in the editor.
        goodsAdapter=new GoodsAdapter(mContext,this,handler,list);
        gridview.setAdapter(goodsAdapter);

        // Goods are not loaded here; getShopinfo starts getGoods once the shop data arrives.
        getShopinfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_left_imageview:
                finish();
                break;
            case R.id.logo_imageview:   //更换logo
                // The gallery opens only after both the camera and storage permissions are
                // granted; a refusal shows a toast and nothing else happens.
                rxPermissions.request(Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            // Picks a single image, cropped to a 1:1 square and compressed, with
                            // the camera offered as a source; the result returns to
                            // onActivityResult with request code 2.
                            PictureSelector.create(ShopManageActivity.this)
                                    .openGallery(PictureMimeType.ofImage())
                                    .loadImageEngine(GlideEngine.createGlideEngine())
                                    .maxSelectNum(1)
                                    .minSelectNum(1)
                                    .imageSpanCount(4)
                                    .selectionMode(PictureConfig.SINGLE)
                                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                                    .previewImage(true)
                                    .isCamera(true)
                                    .isZoomAnim(true)
                                    .enableCrop(true)
                                    .compress(true)
                                    .withAspectRatio(1, 1)
                                    .previewEggs(true)
                                    .forResult(2);
                        } else {
                            ToastUtil.showToast("请求权限失败,相机不可用");
                        }
                    }
                });
                break;
            case R.id.commit_textview:  //编辑信息
                // The dialog is seeded with the name currently shown in the header.
                ShopInfoDialog shopInfoDialog=new ShopInfoDialog(mContext,shop_name_textview.getText().toString().toString());
                shopInfoDialog.builder().setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog's ParameterModel carries the new name as key and the new
                        // description as value, and commitShopinfo maps them that way.
                        ParameterModel model=shopInfoDialog.getData();
                        commitShopinfo(model);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
                break;
            case R.id.add_floatingactionbutton:     //添加商品
                Intent intent=new Intent(mContext,GoodDetailsEditActivity.class);
                intent.putExtra("shop_id",shop_id);
                // Request code 100 makes a successful return reload the goods list.
                startActivityForResult(intent,100);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and editor exits that do not return RESULT_OK leave the screen
        // unchanged.
        if (resultCode!=RESULT_OK)
            return;

        switch (requestCode){
            case 2:
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                // The list is cleared first so that only the latest pick is uploaded; with an
                // empty selection editShopLogo still runs, with no file attached.
                shop_logo.clear();

                if (selectList.size()>0)
                    shop_logo.add(new File(selectList.get(0).getCutPath()));

                editShopLogo();
                break;
            case 100:   //刷新商品列表
                page=1;
                getGoods();
                // Scrolls back to the top, since page 1 replaces whatever pages were loaded
                // before.
                gridview.smoothScrollToPositionFromTop(0,0);    //滚动到首页

                break;
        }
    }


    Handler handler=new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0: // 查看商品
                    // msg.obj is expected to be a GoodModel serialized to a JSON string; its
                    // goods_id and the shop id open the editor on that good.
                    GoodModel goodModel=gson.fromJson((String) msg.obj,new TypeToken<GoodModel>(){}.getType());
                    Intent intent=new Intent(mContext,GoodDetailsEditActivity.class);
                    intent.putExtra("class","ShopActivity");
                    intent.putExtra("goods_id",goodModel.getGoods_id());
                    intent.putExtra("shop_id",shop_id);
                    startActivityForResult(intent,100);
                    break;
            }
        }
    };


    /**
     * Every request here has the same shape. A one-element list of ApiName (endpoint plus
     * parameter map) is serialized by fastjson to a JSON array, passed through
     * RSAUtils.toURLEncoded and then RC4Utils.encry_RC4_string, and posted as "param" with a
     * "sign" value from ToolUtil.getSign. The response is used only when requestCode accepts it,
     * and each CallBackBean from getCallBack is handled only when callBackCode accepts its result.
     */
    private void getShopinfo() {
        List<ApiName> names=new ArrayList<>();

        Map<String, Object> map=new HashMap<>();
        map.put("shop_id",shop_id);

        names.add(new ApiName("goods/shop",map));
        String name =JSON.toJSON(names).toString();
        PostRequest postRequest = OkGo.post("https://api.example/Bus/distribute")// 请求方式和请求url
                .params("sign", ToolUtil.getSign(mContext))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(name)));
        postRequest.execute(new DialogCallback<BaseBean>(this) {

            @Override
            public void onSuccess(Response<BaseBean> response) {
                BaseBean bean = response.body();

                Loger.e("getShopinfo", gson.toJson(bean));

                if (requestCode(bean)){

                    for (CallBackBean callBackBean : getCallBack(bean.getData())) {
                        CallBackBean.ResultBean resultBean = callBackBean.getResult();
                        if (callBackCode(resultBean)){
                            // Each accepted result replaces the stored model, and the model drives
                            // the header.
                            shopInfoModel=gson.fromJson(resultBean.getData(),new TypeToken<ShopInfoModel>(){}.getType());

                            Glide.with(mContext).load(shopInfoModel.getShop_logo()).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(logo_imageview);

                            shop_name_textview.setText(shopInfoModel.getShop_name());
                            remark_textview.setText(shopInfoModel.getShop_content());

                            // Goods load only after the header, so any header refresh also resets
                            // the grid to page 1.
                            page=1;
                            getGoods();
                        }
                    }
                }
            }

            @Override
            public void onError(Response<BaseBean> response) {
                super.onError(response);
                // An error only shows a toast and logs; the screen keeps its previous content.
                ToastUtil.showError();
                Loger.e("onError", response.message());
            }
        });
    }

    private void commitShopinfo(ParameterModel model) {
        List<ApiName> names=new ArrayList<>();

        Map<String, Object> map=new HashMap<>();
        map.put("shop_id",shop_id);
        map.put("shop_name",model.getKey());
        map.put("shop_content",model.getValue());

        names.add(new ApiName("goods/edtishop",map));
        String name =JSON.toJSON(names).toString();
        PostRequest postRequest = OkGo.post("https://api.example/Bus/distribute")// 请求方式和请求url
                .params("sign", ToolUtil.getSign(mContext))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(name)));
        postRequest.execute(new DialogCallback<BaseBean>(this) {

            @Override
            public void onSuccess(Response<BaseBean> response) {
                BaseBean bean = response.body();

                Loger.e("commitShopinfo", gson.toJson(bean));

                if (requestCode(bean)){

                    for (CallBackBean callBackBean : getCallBack(bean.getData())) {

                        CallBackBean.ResultBean resultBean = callBackBean.getResult();

                        // Re-fetches the shop so the header shows what the server stored, which
                        // also reloads the goods.
                        if (callBackCode(resultBean))
                            getShopinfo();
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

    private void editShopLogo() {
        List<ApiName> names=new ArrayList<>();

        Map<String, Object> map=new HashMap<>();
        map.put("shop_id",shop_id);

        names.add(new ApiName("goods/shoplogo",map));
        String name =JSON.toJSON(names).toString();
        PostRequest postRequest = OkGo.post("https://api.example/Bus/distribute")// 请求方式和请求url
                .params("sign", ToolUtil.getSign(mContext))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(name)));

        // The image goes as a file field alongside the encoded parameters; shop_id travels only in
        // the encoded part.
        postRequest.addFileParams("shop_logo", shop_logo);

        postRequest.execute(new DialogCallback<BaseBean>(this) {

            @Override
            public void onSuccess(Response<BaseBean> response) {
                BaseBean bean = response.body();

                Loger.e("editShopLogo", gson.toJson(bean));

                if (requestCode(bean)){

                    for (CallBackBean callBackBean : getCallBack(bean.getData())) {

                        CallBackBean.ResultBean resultBean = callBackBean.getResult();

                        // As after a text edit, a success re-fetches the shop so the new logo is
                        // displayed.
                        if (callBackCode(resultBean))
                            getShopinfo();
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
     * Requests the goods for the current page. A page of 1 replaces the adapter data and toggles
     * the empty view; any later page is appended.
     */
    private void getGoods() {
        List<ApiName> names=new ArrayList<>();

        Map<String, Object> map=new HashMap<>();
        map.put("page",page);
        map.put("shop_id",shop_id);

        names.add(new ApiName("goods/shopgoods",map));
        String name =JSON.toJSON(names).toString();
        PostRequest postRequest = OkGo.post("https://api.example/Bus/distribute")// 请求方式和请求url
                .params("sign", ToolUtil.getSign(mContext))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(name)));
        postRequest.execute(new DialogCallback<BaseBean>(this) {

            @Override
            public void onSuccess(Response<BaseBean> response) {
                BaseBean bean = response.body();

                Loger.e("getGoods", gson.toJson(bean));

                if (requestCode(bean)){

                    for (CallBackBean callBackBean : getCallBack(bean.getData())) {
                        CallBackBean.ResultBean resultBean = callBackBean.getResult();
                        if (callBackCode(resultBean)){

                            // The result data is an object holding the page's list and last_page,
                            // and last_page sets the bound for onLoadMore.
                            JSONObject jsonObject=JSON.parseObject(resultBean.getData());
                            List<GoodModel> resultModels=gson.fromJson(jsonObject.getString("list"),new TypeToken<List<GoodModel>>(){}.getType());

                            last_page=jsonObject.getInteger("last_page");

                            if (page==1){

                                goodsAdapter.setData(resultModels);

                                // An empty first page hides the grid and shows the error view with
                                // its empty-list message.
                                if (resultModels.size()>0){
                                    gridview.setVisibility(View.VISIBLE);
                                    error_view.setVisibility(View.GONE);
                                }else {
                                    gridview.setVisibility(View.GONE);
                                    error_view.setVisibility(View.VISIBLE);
                                    error_textview.setText("暂未添加商品");
                                }

                            }else {
                                // Later pages only append, so the visibility set for page 1 stays
                                // as it was.
                                goodsAdapter.addData(resultModels);
                            }

                        }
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
}
