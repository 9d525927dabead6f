/*
 * Lets the user ship a refunded order back by entering a logistics number, a logistics name, a
 * sender phone and up to four photos, then posting them to the server. The order arrives as JSON
 * in the "data" intent extra, and its first SKU fills the summary row. Typing in the
 * logistics-name field starts a server lookup whose results fill an attached bubble popup. Picking
 * an entry sends a message to the handler, which writes the name back while the selecting flag
 * stops that write from starting another lookup. Photos come from the picture selector through
 * onActivityResult, and the confirm dialog calls refundOrder.
 */
package com.lordefen.tx.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.reflect.TypeToken;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.Dialog.CustomDialog;
import com.lordefen.tx.R;
import com.lordefen.tx.adapter.ImageNineAdapter;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.GoodOrderModel;
import com.lordefen.tx.bean.LogisticsNameModel;
import com.lordefen.tx.custom.CornerTransform;
import com.lordefen.tx.custom.CustomBubbleAttachPopup;
import com.lordefen.tx.utils.DensityUtils;
import com.lordefen.tx.utils.GlideEngine;
import com.lordefen.tx.utils.Loger;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.StringUtils;
import com.lordefen.tx.utils.ToastUtil;
import com.lordefen.tx.utils.ToolUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.util.XPopupUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RefundDeliverActivity extends BaseActivity implements View.OnClickListener {

    private ImageView title_left_imageview;
    private TextView title_left_textview;
    private TextView title_textview;
    /**
     * Parsed from the intent in initData; refundOrder reads its order number, so it must be set
     * before submitting.
     */
    private GoodOrderModel model;
    private TextView price_textview;
    private TextView num_textview;
    private EditText logistics_name_edittext;
    private EditText logistics_no_edittext;
    private ImageView clear_imageview;
    private EditText phone_edittext;
    private TextView commit_textview;
    /**
     * Attaches the popup to the logistics-name field; it is configured once in initData and not
     * read again here.
     */
    private XPopup.Builder popupView;
    private ImageView imageview;
    /**
     * Suggestion popup shared by the text watcher, the handler and getLogistics; it must exist
     * before the first text change, because afterTextChanged calls isShow on it.
     */
    private CustomBubbleAttachPopup popup;
    private RecyclerView recyclerView;
    private ImageNineAdapter adapter;

    /**
     * The order matters: views are bound before listeners are attached to them, and initData
     * builds the popup before any typing can reach the watcher. initAdapter runs last, and
     * setFooterView needs the adapter it creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_deliver);
        mContext = this;
        findViewById();
        setListener();
        initData();
        initAdapter();
    }

    private void findViewById() {
        title_left_imageview = (ImageView) findViewById(R.id.title_left_imageview);
        title_left_textview = (TextView) findViewById(R.id.title_left_textview);
        imageview = (ImageView) findViewById(R.id.imageview);
        title_textview = (TextView) findViewById(R.id.title_textview);
        price_textview = (TextView) findViewById(R.id.price_textview);
        num_textview = (TextView) findViewById(R.id.num_textview);
        logistics_no_edittext = (EditText) findViewById(R.id.logistics_no_edittext);
        logistics_name_edittext = (EditText) findViewById(R.id.logistics_name_edittext);
        clear_imageview = (ImageView) findViewById(R.id.clear_imageview);
        phone_edittext = (EditText) findViewById(R.id.phone_edittext);
        recyclerView = findViewById(R.id.recyclerView);
        commit_textview = (TextView) findViewById(R.id.commit_textview);
    }

    private void setListener() {
        title_left_imageview.setOnClickListener(this);
        clear_imageview.setOnClickListener(this);
        commit_textview.setOnClickListener(this);
        // Only afterTextChanged has work to do; the other two callbacks are empty.
        logistics_name_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty or whitespace-only text starts no lookup, and neither does text set by the
                // handler while selecting is true. An open popup is closed first, so the old
                // suggestions are hidden until the new response calls show again.
                if (!selecting && !StringUtils.isEmpty(s.toString().trim())) {
                    if (popup.isShow()) {
                        popup.dismiss();
                    }
                    getLogistics(s.toString().trim());
                }
            }
        });
    }


    private void initData() {
        title_left_textview.setText("退货");
        // The extra must hold a JSON GoodOrderModel; get(0) below then needs a non-empty SKU list,
        // or it throws.
        model = gson.fromJson(getIntent().getStringExtra("data"), new TypeToken<GoodOrderModel>() {
        }.getType());
        GoodOrderModel.SkuBean skuBean = model.getSku_list().get(0);
        // transformation, gson and mContext are not declared in this class, so they are inherited
        // fields; the corner radius is 4 dp turned into pixels.
        transformation = new CornerTransform(mContext, DensityUtils.dip2px(4));
        transformation.setExceptCorner(false, false, false, false);
        Glide.with(mContext).load(skuBean.getOrder_sku_img()).transform(transformation).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(imageview);
        title_textview.setText(skuBean.getOrder_sku_title());
        price_textview.setText("￥" + skuBean.getOrder_price());
        num_textview.setText("X " + skuBean.getOrder_num());

        // The popup gets the handler so that a picked entry comes back as a message with what 0
        // and the name in obj.
        popup = new CustomBubbleAttachPopup(mContext,handler);
        // Starts with an empty list; getLogistics replaces it with each server result.
        popup.setData(new ArrayList());
        popup.setArrowRadius(XPopupUtils.dp2px(mContext, 3));
        popupView = new XPopup.Builder(mContext);
        // The popup is kept on dismiss rather than destroyed, which lets getLogistics call show on
        // the same instance after each lookup.
        popupView.isDestroyOnDismiss(false);
        popupView.atView(logistics_name_edittext);
        popupView.hasShadowBg(false);
        popupView.asCustom(popup);
    }

    /**
     * True only while the handler writes a picked name into the field, so the watcher can tell
     * that write apart from user typing.
     */
    private boolean selecting;

    // Receives the logistics name picked in the popup
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // The flag is set before setText and cleared right after it, because setText runs
                // afterTextChanged at once; without it, picking a name would start a new lookup
                // and reopen the popup.
                selecting = true;
                logistics_name_edittext.setText(msg.obj.toString());
                selecting = false;
                popup.dismiss();
            }
        }
    };

    private void initAdapter() {
        // Four columns match the four-photo limit, so all photos and the add footer sit in at most
        // two rows.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new ImageNineAdapter(this, new ArrayList<>(), true);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        adapter.setOnPhotoClickListener(new ImageNineAdapter.onPhotoClickListener() {
            @Override
            public void onClick(View v, int position) {
                startImageBrowse(adapter.getList(), position);
            }
        });
        adapter.setonDeleteClickListener(new ImageNineAdapter.onDeleteClickListener() {
            @Override
            public void onClick(View v, int position) {
                // After a deletion the list holds at most three photos, so the add footer is put
                // back if the four-photo case had removed it.
                adapter.getList().remove(position);
                if (adapter.getmFooterView() == null) {
                    setFooterView(recyclerView);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
        // The first footer is added here, so the empty grid shows only the add button.
        setFooterView(recyclerView);
    }

    private void setFooterView(RecyclerView recyclerView) {
        View footer = LayoutInflater.from(this).inflate(R.layout.adapter_image_footer, recyclerView, false);
        ImageView iv_add = footer.findViewById(R.id.iv_add);
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens only when both camera and storage permissions are granted; a
                // refusal just shows a toast.
                rxPermissions.request(Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {//请求成功
                            // The count is checked again here because the footer may still be
                            // tapped. With one photo already chosen, maxSelectNum is 4 - 1 = 3, so
                            // the total can never pass four.
                            int size = adapter.getList().size();
                            if (size >= 4) {
                                ToastUtil.showToast("最多选择4张图片");
                                return;
                            }
                            PictureSelector.create(RefundDeliverActivity.this)
                                    .openGallery(PictureMimeType.ofImage())
                                    .loadImageEngine(GlideEngine.createGlideEngine())
                                    .maxSelectNum(4 - size)
                                    .minSelectNum(1)
                                    .imageSpanCount(4)
                                    .selectionMode(PictureConfig.MULTIPLE)
                                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                                    .previewImage(true)
                                    .isCamera(true)
                                    .isZoomAnim(true)
                                    .enableCrop(false)
                                    .compress(true)
                                    .withAspectRatio(3, 2)
                                    .previewEggs(true)
                                    .forResult(PictureConfig.CHOOSE_REQUEST);
                        } else {
                            ToastUtil.showToast("请求权限失败,相机不可用");
                        }
                    }
                });
            }
        });
        adapter.setmFooterView(footer);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_imageview:
                finish();
                break;
            case R.id.clear_imageview:
                logistics_name_edittext.setText("");
                break;
            case R.id.commit_textview:
                // Checks run in this order, logistics number, then name, then phone, and only the
                // first empty field is reported. All three are trimmed, so whitespace counts as
                // empty.
                if (StringUtils.isEmpty(logistics_no_edittext.getText().toString().trim())) {
                    ToastUtil.showToast("请输入物流单号！");
                } else if (StringUtils.isEmpty(logistics_name_edittext.getText().toString().trim())) {
                    ToastUtil.showToast("请输入物流名称！");
                } else if (StringUtils.isEmpty(phone_edittext.getText().toString().trim())) {
                    ToastUtil.showToast("请输入发货人联系方式！");
                } else {
                    // Nothing is sent until the user confirms; the negative button only closes the
                    // dialog.
                    new CustomDialog(mContext).builder()
                            .setTitle("确认发货")
                            .setMsg("是否确认发货！")
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    refundOrder();
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
                }
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, so the list stays unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    List<LocalMedia> mResults = PictureSelector.obtainMultipleResult(data);
                    for (int i = 0; i < mResults.size(); i++) {
                        // Each picked image is stored as a File built from its compressed path,
                        // after any photos already in the list.
                        adapter.getList().add(new File(mResults.get(i).getCompressPath()));
                    }
                    // More than three photos means the limit of four is reached, so the add footer
                    // is removed. For example, two old photos plus two new ones make four, and the
                    // footer goes away.
                    if (adapter.getList().size() > 3) {
                        adapter.removeFooterView();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                    break;
            }
        }
    }

    /**
     * Sends the typed text as the "like" value of a single "goods/kd100" call inside the shared
     * distribute request. On success it loads the returned list into the popup and shows it.
     */
    private void getLogistics(String holder) {
        List<ApiName> apiList = new ArrayList<>();
        Map<String, String> data = new HashMap<>();
        data.put("like", holder);
        apiList.add(new ApiName("goods/kd100", data));
        // The call list is turned into JSON, passed through RSAUtils.toURLEncoded and then
        // RC4Utils.encry_RC4_string, and sent as "param" together with the sign from ToolUtil.
        String paramsUnencrypted = JSON.toJSON(apiList).toString();
        PostRequest<BaseBean> params = OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(mContext))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(paramsUnencrypted)));
        params.addFileParams("order_refund_img", adapter.getFile());
        params.execute(new DialogCallback<BaseBean>(RefundDeliverActivity.this) {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                BaseBean bean = response.body();
                Loger.e("getLogistics", gson.toJson(bean));
                if (requestCode(bean)) {
                    List<CallBackBean> list = getCallBack(bean.getData());
                    // The response holds one result per call in apiList; each result that passes
                    // callBackCode replaces the popup data and shows it again.
                    for (CallBackBean callbackBean : list) {
                        CallBackBean.ResultBean resultBean = callbackBean.getResult();
                        if (callBackCode(resultBean)) {
                            List<LogisticsNameModel> models = gson.fromJson(resultBean.getData(), new TypeToken<List<LogisticsNameModel>>() {
                            }.getType());
                            popup.setData(models);
                            popup.show();
                        }
                    }
                }
            }


            @Override
            public void onError(Response<BaseBean> response) {
                // A failed lookup shows an error toast and leaves the popup closed, because
                // afterTextChanged already dismissed it.
                super.onError(response);
                ToastUtil.showError();
                Loger.e("onError", response.message());

            }
        });
    }

    /**
     * Builds one "goods/orderrefunddeliver" call from the order number and the three trimmed
     * fields, which onClick has already checked are non-empty, and attaches the chosen photos as
     * "order_refundt_on_img".
     */
    private void refundOrder() {
        List<ApiName> apiList = new ArrayList<>();
        Map<String, String> data = new HashMap<>();
        data.put("order_on", model.getOrder_on());
        data.put("order_refundt_transport_name", logistics_name_edittext.getText().toString().trim());
        data.put("order_refundt_on", logistics_no_edittext.getText().toString().trim());
        data.put("order_refundt_phone", phone_edittext.getText().toString().trim());
        apiList.add(new ApiName("goods/orderrefunddeliver", data));
        String paramsUnencrypted = JSON.toJSON(apiList).toString();
        PostRequest<BaseBean> params = OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(mContext))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(paramsUnencrypted)));
        params.addFileParams("order_refundt_on_img", adapter.getFile());
        params.execute(new DialogCallback<BaseBean>(RefundDeliverActivity.this) {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                BaseBean bean = response.body();
                Loger.e("refundOrder", gson.toJson(bean));
                if (requestCode(bean)) {
                    List<CallBackBean> list = getCallBack(bean.getData());
                    for (CallBackBean callbackBean : list) {
                        CallBackBean.ResultBean resultBean = callbackBean.getResult();
                        // A result that passes callBackCode returns RESULT_OK with an empty intent
                        // to the caller and closes this screen; a failing one leaves the screen
                        // open with no message.
                        if (callBackCode(resultBean)) {
                            ToastUtil.showToast("操作成功，请耐心等待商家处理！");
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                }
            }

            @Override
            public void onError(Response<BaseBean> response) {
                // On a network or parse error the form stays filled, so the user can submit again.
                super.onError(response);
                ToastUtil.showError();
                Loger.e("onError", response.message());

            }
        });
    }

}
