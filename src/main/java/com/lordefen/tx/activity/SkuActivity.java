/*
 * Edits one package entry (image, title, original price, current price and stock) and returns it
 * to the caller as JSON. initData either starts from an empty SkuModel or, when a sku JSON extra
 * is present, parses it and fills the fields and the image. Tapping the image asks for camera and
 * storage permission and opens a single-image picker with a square crop. onActivityResult then
 * stores the cropped path in the model. The confirm text checks the inputs and returns RESULT_OK
 * with the model and with the position extra echoed back unchanged, so the caller knows which row
 * the result belongs to.
 */
package com.lordefen.tx.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.reflect.TypeToken;
import com.lordefen.tx.R;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.SkuModel;
import com.lordefen.tx.custom.CornerTransform;
import com.lordefen.tx.utils.DensityUtils;
import com.lordefen.tx.utils.GlideEngine;
import com.lordefen.tx.utils.StringUtils;
import com.lordefen.tx.utils.ToastUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import io.reactivex.functions.Consumer;

import java.util.List;

public class SkuActivity extends BaseActivity implements View.OnClickListener {

    private ImageView title_left_imageview,imageview;
    private TextView title_middle_textview, title_right_textview;
    /**
     * The entry being edited. Its sku_img comes only from the incoming JSON or from the picker,
     * and confirming requires it to be non-empty.
     */
    private SkuModel skuModel;
    /**
     * Defaults to 0 when the extra is absent, and is passed back untouched in the result.
     */
    private int position;
    private Intent intent;
    private EditText title_edittext,original_price_edittext,price_edittext,stock_edittext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_sku);
        mContext = this;
        findViewById();
        setListener();
        initData();
    }

    private void findViewById() {
        title_left_imageview = findViewById(R.id.title_left_imageview);
        title_middle_textview = findViewById(R.id.title_middle_textview);
        title_right_textview = findViewById(R.id.title_right_textview);
        imageview = findViewById(R.id.imageview);
        title_edittext = findViewById(R.id.title_edittext);
        original_price_edittext = findViewById(R.id.original_price_edittext);
        price_edittext = findViewById(R.id.price_edittext);
        stock_edittext = findViewById(R.id.stock_edittext);
    }

    private void setListener() {
        title_left_imageview.setOnClickListener(this);
        title_right_textview.setOnClickListener(this);
        imageview.setOnClickListener(this);
    }

    private void initData() {
        title_middle_textview.setText("添加套餐");
        title_right_textview.setText("确定");
        title_middle_textview.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
        title_right_textview.setTextColor(ContextCompat.getColor(mContext, R.color.orange));
        skuModel = new SkuModel();
        intent = getIntent();
        position = intent.getIntExtra("position",0);
        String skuData = intent.getStringExtra("sku");
        if (!StringUtils.isEmpty(skuData)) {
            // Prices are floats and stock is an int, so they are shown through string
            // concatenation; a price of 99 appears as 99.0.
            skuModel = gson.fromJson(skuData,new TypeToken<SkuModel>(){}.getType());
            title_edittext.setText(skuModel.getSku_title());
            original_price_edittext.setText(skuModel.getSku_price()+"");
            price_edittext.setText(skuModel.getSku_discount()+"");
            stock_edittext.setText(skuModel.getSku_stock()+"");
            // transformation is an inherited field assigned here. It rounds by 10 dp, and no
            // corner is excluded.
            transformation = new CornerTransform(mContext, DensityUtils.dip2px(10));
            transformation.setExceptCorner(false, false, false, false);
            Glide.with(mContext)
                    .load(skuModel.getSku_img())
                    .transform(transformation)//圆角
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into(imageview);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_imageview:
                finish();
                break;
            case R.id.title_right_textview:
                // Checks run in order: image, title, original price, current price, stock. The
                // first failure shows its toast and nothing is returned.
                if (!StringUtils.isEmpty(skuModel.getSku_img())) {
                    if (!StringUtils.isEmpty(title_edittext.getText().toString().trim())) {
                        if (!StringUtils.isEmpty(original_price_edittext.getText().toString().trim())) {
                            if (!StringUtils.isEmpty(price_edittext.getText().toString().trim())) {
                                if (!StringUtils.isEmpty(stock_edittext.getText().toString().trim())) {
                                    try {
                                    // The current price may equal the original but not exceed it:
                                    // original 99 with current 88 passes, while original 88 with
                                    // current 99 shows the toast. An unparsable price, or a stock
                                    // such as 1.5 that Integer.parseInt rejects, ends in the
                                    // catch.
                                    if (Float.parseFloat(original_price_edittext.getText().toString().trim()) >= Float.parseFloat(price_edittext.getText().toString().trim())) {
                                        // The title and both prices are set before the stock is
                                        // parsed, so a bad stock leaves them applied to skuModel
                                        // even though no result is set.
                                        skuModel.setSku_title(title_edittext.getText().toString().trim());
                                        skuModel.setSku_discount(Float.parseFloat(price_edittext.getText().toString().trim()));
                                        skuModel.setSku_price(Float.parseFloat(original_price_edittext.getText().toString().trim()));
                                        skuModel.setSku_stock(Integer.parseInt(stock_edittext.getText().toString().trim()));
                                        // A fresh Intent holds the result; the incoming one in the
                                        // intent field is not reused.
                                        Intent intent = new Intent();
                                        intent.putExtra("position", position);
                                        intent.putExtra("skuModel", gson.toJson(skuModel));
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    }else {
                                        ToastUtil.showToast("优惠价不能大于原价！");
                                    }
                                    } catch (NumberFormatException e) {
                                        ToastUtil.showToast("请输入正确的数字！");
                                    }
                                } else {
                                    ToastUtil.showToast("请输入套餐库存！");
                                }
                            } else {
                                ToastUtil.showToast("请输入套餐现价！");
                            }
                        } else {
                            ToastUtil.showToast("请输入套餐原价！");
                        }
                    } else {
                        ToastUtil.showToast("请输入套餐名称！");
                    }
                } else {
                    ToastUtil.showToast("请选择套餐图片！");
                }
                break;
            case R.id.imageview:
                // The Consumer receives true only when every requested permission is granted.
                rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                if (aBoolean) {
                                    // Launched with request code CHOOSE_REQUEST, which
                                    // onActivityResult checks for.
                                    PictureSelector.create(SkuActivity.this)
                                            .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                                            .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                                            .maxSelectNum(1)// 最大图片选择数量 int
                                            .minSelectNum(1)// 最小选择数量 int
                                            .imageSpanCount(4)// 每行显示个数 int
                                            .selectionMode(PictureConfig.SINGLE)// 多选 or 单选 PictureConfig.MULTIPLE : PictureConfig.SINGLE
                                            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)//设置相册Activity方向，不设置默认使用系统
                                            .previewImage(true)// 是否可预览图片 true or false
                                            .isCamera(true)// 是否显示拍照按钮 true or false
                                            .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                                            .enableCrop(true)// 是否裁剪 true or false
                                            .compress(false)// 是否压缩 true or false
                                            .withAspectRatio(1, 1)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                                            .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                                            .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
                                } else {
                                    ToastUtil.showToast("请求权限失败,相机不可用");
                                }
                            }
                        });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves both the model and the shown image unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> resultList = PictureSelector.obtainMultipleResult(data);
            // Only a single pick is accepted, which matches maxSelectNum(1).
            if (resultList.size() == 1) {
                LocalMedia localMedia = resultList.get(0);
                // Stores the cropped path, the output of enableCrop with a 1:1 ratio, as the
                // entry's image.
                String filePath = localMedia.getCutPath();
                skuModel.setSku_img(filePath);
                // A local transform with the same 10 dp rounding as in initData; this load sets no
                // disk cache strategy.
                CornerTransform cornerTransform = new CornerTransform(mContext, DensityUtils.dip2px(10));
                cornerTransform.setExceptCorner(false, false, false, false);
                Glide.with(mContext)
                        .load(filePath)
                        .transform(cornerTransform)//圆角
                        .into(imageview);
            }
        }
    }
}
