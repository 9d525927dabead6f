/*
 * Shows a refund request screen for one order, lets the user pick a reason, type details and
 * attach up to four images, then posts the refund to the server. The order arrives as JSON in the
 * "model" intent extra. Its first SKU and a computed total fill the header. A bottom dialog writes
 * the chosen reason into reason_textview. A grid adapter holds the picked image files, with an
 * add-button footer that is present only while fewer than four images are held. On commit, the
 * reason must be non-blank; after confirmation, refundOrder sends the order number, reason,
 * details and files, and closes the screen when the server reports success.
 */
package com.lordefen.tx.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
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
import com.lordefen.tx.custom.CornerTransform;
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
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 申请退款
 */
public class RefundActivity extends BaseActivity implements View.OnClickListener{

    private ImageView title_left_imageview,imageview;
    private TextView title_left_textview,logistics_textview,title_textview,price_textview,num_textview,sum_textview;
    private TextView reason_textview,commit_textview;
    private LinearLayout reason_view;
    private EditText content_edittext;
    private RecyclerView recyclerView;
    /**
     * Owns the list of picked image files shown in the 4-column grid and the add-image footer;
     * onActivityResult, the delete listener and refundOrder all read or change that same list.
     */
    private ImageNineAdapter adapter;
    /**
     * Parsed once in initData and later read by refundOrder for the order number, so initData must
     * run before any commit.
     */
    private GoodOrderModel model;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund);
        mContext = this;
        // Views must be bound first, because setListener, initData and initAdapter all dereference
        // these fields.
        findViewById();
        setListener();
        initData();
        initAdapter();
    }

    private void findViewById() {
        title_left_imageview = findViewById(R.id.title_left_imageview);
        title_left_textview = findViewById(R.id.title_left_textview);
        imageview = findViewById(R.id.imageview);
        title_textview = findViewById(R.id.title_textview);
        price_textview = findViewById(R.id.price_textview);
        logistics_textview = findViewById(R.id.logistics_textview);
        num_textview =findViewById(R.id.num_textview );
        reason_view = findViewById(R.id.reason_view);
        reason_textview =findViewById(R.id.reason_textview);
        sum_textview  = findViewById(R.id.sum_textview);
        content_edittext = findViewById(R.id.content_edittext);
        recyclerView = findViewById(R.id.recyclerView);
        commit_textview = findViewById(R.id.commit_textview);
    }

    private void setListener(){
        title_left_imageview.setOnClickListener(this);
        reason_view.setOnClickListener(this);
        commit_textview.setOnClickListener(this);
    }

    private void initData() {
        title_left_textview.setText("申请退款");
        // Deserializes the order from the "model" extra using the inherited gson; a missing or
        // malformed extra leaves nothing usable for the code below.
        model = gson.fromJson(getIntent().getStringExtra("model"),new TypeToken<GoodOrderModel>(){}.getType());
        // Only the first SKU is displayed, so the order must carry at least one SKU or get(0)
        // throws.
        GoodOrderModel.SkuBean sku = model.getSku_list().get(0);
        transformation = new CornerTransform(mContext, DensityUtils.dip2px(4));
        transformation.setExceptCorner(false, false, false, false);
        Glide.with(mContext).load(sku.getOrder_sku_img()).transform(transformation)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(imageview);
        title_textview.setText(sku.getOrder_sku_title());
        price_textview.setText("￥" + sku.getOrder_price());
        num_textview.setText("X " + sku.getOrder_num());
        // 未发货前的订单，合计中包含运费
        double num;
        // For example, status 2 with supplement 0, freight 10 and total 100 gives 110.0, while
        // status 3 or higher gives 100.0 and leaves the freight out.
        if(model.getOrder_status()<3){
            num = model.getOrder_supplement()+model.getOrder_freight()+model.getOrder_total();
        }else {
            num = model.getOrder_supplement()+model.getOrder_total();
        }
        // String concatenation of a double always prints a decimal part, such as "110.0".
        sum_textview.setText(num+"");
    }

    private void initAdapter() {
        // Four columns match the four-image cap, so a full row holds every allowed image.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new ImageNineAdapter(this, new ArrayList<File>(), true);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        adapter.setOnPhotoClickListener(new ImageNineAdapter.onPhotoClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Opens a viewer over the current file list, starting at the tapped image.
                startImageBrowse(adapter.getList(), position);
            }
        });
        adapter.setonDeleteClickListener(new ImageNineAdapter.onDeleteClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Removes the file by grid position; the footer is not counted in the list, so the
                // position maps directly onto a file.
                adapter.getList().remove(position);
                // Deleting from a full list of four drops the count below the cap, so the add
                // button is restored if onActivityResult had removed it.
                if (adapter.getmFooterView() == null) setFooterView(recyclerView);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
        // The list starts empty, so the add button is shown from the start.
        setFooterView(recyclerView);
    }

    /**
     * Builds and shows a fresh dialog on every tap of reason_view and keeps it in the inherited
     * bottomDialog field, which the listeners below close.
     */
    public void initBottomDialog() {
        // 实例化dialog
        bottomDialog = new Dialog(mContext, R.style.BottomDialog);
        View bottom_view = LayoutInflater.from(mContext).inflate(R.layout.dialog_refund_reason, null);//获取布局
        RadioGroup radiogroup = bottom_view.findViewById(R.id.radiogroup);
        TextView cancel_textview = bottom_view.findViewById(R.id.cancel_textview);
        //将布局设置给Dialog
        bottomDialog.setContentView(bottom_view);
        ViewGroup.LayoutParams layoutParams = bottom_view.getLayoutParams();
        // Stretches the content to the full screen width so the sheet spans the bottom edge.
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        bottom_view.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);//设置弹出位置
        bottomDialog.setCanceledOnTouchOutside(true);//设置点击屏幕Dialog消失
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);//设置动画效果
        bottomDialog.show();//显示

        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each radio button writes a fixed reason label. An id not listed here leaves the
                // label unchanged, but the dialog still closes.
                switch (checkedId){
                    case R.id.quality_radiobutton:
                        reason_textview.setText("质量问题");
                        break;
                    case R.id.false_radiobutton:
                        reason_textview.setText("假冒商品");
                        break;
                    case R.id.inconsistent_radiobutton:
                        reason_textview.setText("描述不符");
                        break;
                    case R.id.other_radiobutton:
                        reason_textview.setText("其他");
                        break;
                }
                bottomDialog.cancel();
            }
        });
        cancel_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.cancel();
            }
        });
    }

    //设置尾部
    private void setFooterView(RecyclerView view) {
        View footer = LayoutInflater.from(this).inflate(R.layout.adapter_image_footer, view, false);
        ImageView iv_add = footer.findViewById(R.id.iv_add);
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both camera and storage permission must be granted before the picker opens; a
                // refusal only shows a toast.
                rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                if (aBoolean) {
                                    int size = adapter.getList().size();
                                    // The cap is checked again here because the footer can still
                                    // be tapped while it is shown.
                                    if (size >= 4) {
                                        ToastUtil.showToast("最多选择4张图片");
                                    } else {
                                        // The picker allows only the remaining slots; for example,
                                        // with 1 image held, maxSelectNum is 3, so the total can
                                        // reach 4 but not exceed it.
                                        PictureSelector.create(RefundActivity.this)
                                                .openGallery(PictureMimeType.ofImage())
                                                .loadImageEngine(GlideEngine.createGlideEngine())//外部传入图片加载引擎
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
                                                .withAspectRatio(3, 2)//裁剪比例
                                                .previewEggs(true)
                                                .forResult(PictureConfig.CHOOSE_REQUEST);
                                    }
                                } else {
                                    ToastUtil.showToast("请求权限失败,相机不可用");
                                }
                            }
                        });
            }
        });
        // Attaches the inflated footer to the adapter; it is re-inflated each time it is restored.
        adapter.setmFooterView(footer);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_left_imageview:
                finish();
                break;
            case R.id.reason_view:
                initBottomDialog();
                break;
            case R.id.commit_textview:
                // reason_textview is only set by the dialog's radio buttons here, so a blank label
                // means no reason was chosen and blocks submission; the details text is optional.
                if(!StringUtils.isEmpty(reason_textview.getText().toString().trim())){
                    new CustomDialog(mContext).builder()
                            .setTitle("确认退款")
                            .setMsg("是否确认退款！")
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Sends the request only after the user confirms; the negative
                                    // button does nothing, so the screen stays open.
                                    refundOrder();
                                }
                            })
                            .setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            })
                            .show();
                }else {
                    ToastUtil.showToast("请选择退款原因！");
                }
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks return a result code other than RESULT_OK and change nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                for (int i = 0; i < selectList.size(); i++) {
                    // compress(true) was requested, so each result's compressed path is used as
                    // the attached file.
                    File file = new File(selectList.get(i).getCompressPath());
                    adapter.getList().add(file);
                }
                // Reaching four files removes the add button, and the delete listener restores it.
                if (adapter.getList().size() > 3) adapter.removeFooterView();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }

    //退款
    private void refundOrder() {
        // The call is wrapped as a one-element list of ApiName entries naming the
        // "goods/orderrefund" endpoint and its parameter map, then serialized to a JSON array.
        List<ApiName> list = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("order_on", model.getOrder_on());
        // order_refund_reasons carries the chosen reason label, and order_refund_reason carries
        // the free-text details.
        map.put("order_refund_reasons",reason_textview.getText().toString().trim());
        map.put("order_refund_reason",content_edittext.getText().toString().trim());
        list.add(new ApiName("goods/orderrefund", map));
        String json = JSON.toJSON(list).toString();
        PostRequest<BaseBean> request = OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(mContext))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json)));
        // The picked images from the adapter are attached as multipart files under
        // order_refund_img.
        request.addFileParams("order_refund_img", adapter.getFile());
        request.execute(new DialogCallback<BaseBean>(this) {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                BaseBean bean = response.body();
                Loger.e("refundOrder", gson.toJson(bean));
                // requestCode checks the outer response first; each entry from getCallBack is then
                // checked on its own result.
                if (requestCode(bean)) {
                    for (CallBackBean bean2 : getCallBack(bean.getData())) {
                        CallBackBean.ResultBean result = bean2.getResult();
                        if (callBackCode(result)) {
                            ToastUtil.showToast("退款申请已提交，请等待商家处理！");
                            // The screen closes only when an entry's result passes callBackCode;
                            // otherwise it stays open with no message here.
                            finish();
                        }
                    }
                }
            }

            @Override
            public void onError(Response<BaseBean> response) {
                // The DialogCallback base handling runs first, then a generic error toast is shown
                // and the response message is logged.
                super.onError(response);
                ToastUtil.showError();
                Loger.e("onError",response.message());
            }
        });

    }


}
