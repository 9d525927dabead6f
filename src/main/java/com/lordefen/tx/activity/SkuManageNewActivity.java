/*
 * Lets the user edit a list of package entries (SkuModel) that arrives as a JSON extra named
 * "skus", and returns the edited list to the caller. The rows live in a SkusNewAdapter shown in a
 * ListView inside a NestedScrollView, and the adapter reports row actions back through the
 * handler: what 0 picks an image for a row, what 1 deletes a row after confirmation, and what 2
 * scrolls to the bottom. The add button checks every row before it appends a blank one. The
 * floating button adds a row built in SkuActivity. Commit checks every row and returns the models,
 * the local image files and their row indexes as JSON.
 */
package com.lordefen.tx.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.reflect.TypeToken;
import com.lordefen.tx.Dialog.CustomDialog;
import com.lordefen.tx.R;
import com.lordefen.tx.adapter.SkusNewAdapter;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.SkuModel;
import com.lordefen.tx.custom.CornerTransform;
import com.lordefen.tx.custom.KeyboardStateObserver;
import com.lordefen.tx.utils.DensityUtils;
import com.lordefen.tx.utils.GlideEngine;
import com.lordefen.tx.utils.Loger;
import com.lordefen.tx.utils.StringUtils;
import com.lordefen.tx.utils.ToastUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SkuManageNewActivity extends BaseActivity implements View.OnClickListener {
    private ImageView title_left_imageview;
    private TextView title_middle_textview, commit_textview,add_textview;
    private FloatingActionButton add_floatingactionbutton;
    private ListView listView;
    /**
     * position is the row index recorded by handler case 0, and onActivityResult puts the cropped
     * image into that row, so the pick message must come before the picker result. keyHeight is
     * the threshold used by onLayoutChange.
     */
    private int position, keyHeight = 0,add_top;

    private SkusNewAdapter skusAdapter;
    /**
     * Reassigned from skusAdapter.getDataList() after each add, delete or image change, so it
     * follows the adapter's current list.
     */
    private List<SkuModel> skuModels;
    /**
     * Indexes of rows whose image is a local path, filled on commit in step with imgs, so the k-th
     * file belongs to row positions.get(k).
     */
    private List<Integer> positions;
    private SkuModel skuModel;
    private NestedScrollView scrollview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listview_manage);
        // With ADJUST_RESIZE the window shrinks when the keyboard opens, which moves the content
        // view's bottom edge and is what onLayoutChange detects.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mContext = this;
        findViewById();
        setListener();
        initData();
    }

    /**
     * 注册视图ID
     */
    private void findViewById() {
        title_left_imageview = (ImageView) findViewById(R.id.title_left_imageview);
        title_middle_textview = (TextView) findViewById(R.id.title_middle_textview);
        commit_textview = (TextView) findViewById(R.id.commit_textview);
        scrollview = findViewById(R.id.scrollview);
        listView = (ListView) findViewById(R.id.listView);
        add_textview = findViewById(R.id.add_textview);
        add_floatingactionbutton = findViewById(R.id.add_floatingactionbutton);
    }

    /**
     * 设置点击监听
     */
    private void setListener() {
        title_left_imageview.setOnClickListener(this);
        commit_textview.setOnClickListener(this);
        add_textview.setOnClickListener(this);
        add_floatingactionbutton.setOnClickListener(this);

        KeyboardStateObserver.getKeyboardStateObserver(this)
                .setKeyboardVisibilityListener(new KeyboardStateObserver.OnKeyboardVisibilityListener() {
                    @Override
                    public void onKeyboardShow() {
                    }

                    @Override
                    public void onKeyboardHide() {
                    }
                });
    }

    private void initData() {
        title_middle_textview.setText("套餐管理");
        title_middle_textview.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
        add_textview.setVisibility(View.VISIBLE);
        // A third of the display height in pixels; onLayoutChange counts a keyboard change only
        // when the bottom moves by more than this.
        keyHeight = getWindowManager().getDefaultDisplay().getHeight() / 3;

        skuModels = new ArrayList<>();
        positions = new ArrayList<>();
        String skus = getIntent().getStringExtra("skus");
        // A missing or empty extra leaves the empty list, and the next check then gives it one
        // blank SkuModel, so the screen always opens with at least one row to fill in.
        if (!StringUtils.isEmpty(skus)) {
            skuModels = gson.fromJson(skus, new TypeToken<List<SkuModel>>() {
            }.getType());
        }
        if (skuModels.size() == 0) {
            skuModels.add(new SkuModel());
        }

        // The adapter gets the handler so that its rows can send the image, delete and scroll
        // messages handled below.
        skusAdapter = new SkusNewAdapter(mContext, handler, skuModels);
        listView.setAdapter(skusAdapter);

        getContentView().addOnLayoutChangeListener(this);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Zero bottoms are skipped because an unlaid view reports 0. Example: display 1920 px
        // gives keyHeight 640; a bottom going from 1800 to 1000 drops by 800 > 640, so the
        // keyboard is counted as shown and the list scrolls to its last row so it stays visible.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight) {
            if (skusAdapter.getCount() > 0) {
                listView.smoothScrollToPosition(skusAdapter.getCount() - 1);
            }
            Loger.e("监听到软键盘弹起...");
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyHeight) {
            Loger.e("监听到软件盘关闭...");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_imageview:
                finish();
                break;
            case R.id.add_textview:
                skuModels = skusAdapter.getDataList();

                // Every parse in the loop can throw NumberFormatException. For example "1.2.3" as
                // a price, or a stock of "5.5": that stock passes the float check but fails
                // Integer.parseInt. Either one ends the whole click with a single toast.
                try {
                for (int i = 0; i < skuModels.size(); i++) {
                    SkuModel skuModel = skuModels.get(i);
                    // Field text is read from the ListView child at the same index as the model,
                    // and the values go into that model only as each check passes.
                    View view = listView.getChildAt(i);
                    EditText title_edittext = view.findViewById(R.id.title_edittext),
                            original_price_edittext = view.findViewById(R.id.original_price_edittext),
                            price_edittext = view.findViewById(R.id.price_edittext),
                            stock_edittext = view.findViewById(R.id.stock_edittext);

                    // The checks run in a fixed order: image, title, original price, current
                    // price, current not above original, then stock. The first failure shows a
                    // toast with the 1-based row number and returns. Rows before it keep the
                    // values already written to their models.
                    if (StringUtils.isEmpty(skuModel.getSku_img())) {
                        ToastUtil.showToast("第" + (i+1) + "套餐未添加套餐图片，请选择！");
                        return;
                    }
                    if (StringUtils.isEmpty(title_edittext.getText().toString().trim())) {
                        ToastUtil.showToast("第" + (i+1) + "套餐未填写套餐名称，请填写！");
                        return;
                    }
                    skuModel.setSku_title(title_edittext.getText().toString().trim());
                    if (StringUtils.isEmpty(original_price_edittext.getText().toString().trim())) {
                        ToastUtil.showToast("第" + (i+1) + "套餐未填写原价，请填写！");
                        return;
                    }
                    // Written as !(x > 0) so that zero, negatives and "NaN" are all rejected,
                    // since any comparison with NaN is false.
                    if (!(Float.parseFloat(original_price_edittext.getText().toString().trim()) > 0)) {
                        ToastUtil.showToast("第" + (i+1) + "套餐原价不可为0！");
                        return;
                    }
                    skuModel.setSku_price(Float.parseFloat(original_price_edittext.getText().toString().trim()));
                    if (StringUtils.isEmpty(price_edittext.getText().toString().trim())) {
                        ToastUtil.showToast("第" + (i+1) + "套餐未填写现价，请填写！");
                        return;
                    }
                    if (!(Float.parseFloat(price_edittext.getText().toString().trim()) > 0)) {
                        ToastUtil.showToast("第" + (i+1) + "套餐现价不可为0！");
                        return;
                    }
                    // Example: original 100 and current 120 is rejected, while equal prices pass.
                    if (Float.parseFloat(original_price_edittext.getText().toString().trim())
                            < Float.parseFloat(price_edittext.getText().toString().trim())) {
                        ToastUtil.showToast("第" + (i+1) + "套餐现价不可大于原价！");
                        return;
                    }
                    skuModel.setSku_discount(Float.parseFloat(price_edittext.getText().toString().trim()));
                    if (StringUtils.isEmpty(stock_edittext.getText().toString().trim())) {
                        ToastUtil.showToast("第" + (i+1) + "套餐未填写库存，请填写！");
                        return;
                    }
                    if (!(Float.parseFloat(stock_edittext.getText().toString().trim()) > 0)) {
                        ToastUtil.showToast("第" + (i+1) + "套餐库存不可为0！");
                        return;
                    }
                    // Stock is checked as a float but stored as an int, so "3.0" passes the check
                    // above and then throws here, landing in the catch.
                    skuModel.setSku_stock(Integer.parseInt(stock_edittext.getText().toString().trim()));

                    skuModels.set(i, skuModel);
                }
                } catch (NumberFormatException e) {
                    ToastUtil.showToast("请输入正确的数字！");
                    return;
                }
                // A blank row is appended only after every existing row has passed, so at most one
                // unfinished row exists at a time.
                skuModels.add(new SkuModel());

                Loger.e("skuModels", skuModels);
                skusAdapter.setData(skuModels);
                // Posted so the scroll runs after the adapter refresh has been laid out. Scrolling
                // at once would use the old content height.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollview.fullScroll(View.FOCUS_DOWN);
                    }
                });
                break;
            case R.id.add_floatingactionbutton:
                // Request code 0 matches the second branch of onActivityResult, which appends the
                // returned model.
                startActivityForResult(new Intent(mContext, SkuActivity.class), 0);
                break;
            case R.id.commit_textview:
                Intent intent = new Intent();
                List<File> imgs=new ArrayList<>();
                skuModels = skusAdapter.getDataList();
                Loger.e("skuModels", skuModels);
                // positions must line up with the freshly collected imgs
                positions.clear();
                try {
                // This uses the same checks and write-back as the add path, plus image collection.
                for (int i = 0; i < skuModels.size(); i++) {
                    SkuModel skuModel = skuModels.get(i);
                    View view = listView.getChildAt(i);
                    EditText title_edittext = view.findViewById(R.id.title_edittext),
                            original_price_edittext = view.findViewById(R.id.original_price_edittext),
                            price_edittext = view.findViewById(R.id.price_edittext),
                            stock_edittext = view.findViewById(R.id.stock_edittext);

                    if (StringUtils.isEmpty(skuModel.getSku_img())) {
                        ToastUtil.showToast("第" + (i+1) + "套餐未添加套餐图片，请选择！");
                        return;
                    }
                    if (StringUtils.isEmpty(title_edittext.getText().toString().trim())) {
                        ToastUtil.showToast("第" + (i+1) + "套餐未填写套餐名称，请填写！");
                        return;
                    }
                    skuModel.setSku_title(title_edittext.getText().toString().trim());
                    if (StringUtils.isEmpty(original_price_edittext.getText().toString().trim())) {
                        ToastUtil.showToast("第" + (i+1) + "套餐未填写原价，请填写！");
                        return;
                    }
                    if (!(Float.parseFloat(original_price_edittext.getText().toString().trim()) > 0)) {
                        ToastUtil.showToast("第" + (i+1) + "套餐原价不可为0！");
                        return;
                    }
                    skuModel.setSku_price(Float.parseFloat(original_price_edittext.getText().toString().trim()));
                    if (StringUtils.isEmpty(price_edittext.getText().toString().trim())) {
                        ToastUtil.showToast("第" + (i+1) + "套餐未填写现价，请填写！");
                        return;
                    }
                    if (!(Float.parseFloat(price_edittext.getText().toString().trim()) > 0)) {
                        ToastUtil.showToast("第" + (i+1) + "套餐现价不可为0！");
                        return;
                    }
                    if (Float.parseFloat(original_price_edittext.getText().toString().trim())
                            < Float.parseFloat(price_edittext.getText().toString().trim())) {
                        ToastUtil.showToast("第" + (i+1) + "套餐现价不可大于原价！");
                        return;
                    }
                    skuModel.setSku_discount(Float.parseFloat(price_edittext.getText().toString().trim()));
                    if (StringUtils.isEmpty(stock_edittext.getText().toString().trim())) {
                        ToastUtil.showToast("第" + (i+1) + "套餐未填写库存，请填写！");
                        return;
                    }
                    if (!(Float.parseFloat(stock_edittext.getText().toString().trim()) > 0)) {
                        ToastUtil.showToast("第" + (i+1) + "套餐库存不可为0！");
                        return;
                    }
                    skuModel.setSku_stock(Integer.parseInt(stock_edittext.getText().toString().trim()));

                    skuModels.set(i, skuModel);
                    // An image path without "http" counts as a local file to upload. Example:
                    // remote, local, local in rows 0 to 2 gives two files and positions [1, 2].
                    if (!skuModels.get(i).getSku_img().contains("http")) {
                        imgs.add(new File(skuModels.get(i).getSku_img()));
                        positions.add(i);
                    }
                }
                } catch (NumberFormatException e) {
                    ToastUtil.showToast("请输入正确的数字！");
                    return;
                }

                // All three extras are JSON strings, so the caller must decode them with matching
                // types.
                intent.putExtra("skuModels", gson.toJson(skuModels));
                intent.putExtra("skuimgs",gson.toJson(imgs));
                intent.putExtra("positions",gson.toJson(positions));


                setResult(RESULT_OK,intent);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This branch relies on position having been set by handler case 0 before the picker was
        // opened.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> pictures = PictureSelector.obtainMultipleResult(data);
            // The picker runs in single mode with cropping on, so one result is expected. The
            // cropped file path is stored, not the original.
            if (pictures.size() == 1) {
                String sku = pictures.get(0).getCutPath();
                skusAdapter.setImg(position, sku);

                // The visible row's ImageView is loaded directly with rounded corners, so the new
                // picture shows without a full adapter refresh.
                View view = listView.getChildAt(position);
                ImageView addimg = view.findViewById(R.id.imageview);
                transformation = new CornerTransform(mContext, DensityUtils.dip2px(10));
                transformation.setExceptCorner(false, false, false, false);
                Glide.with(mContext).load(sku).transform(transformation).placeholder(R.mipmap.loading_img).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(addimg);
            }
            skuModels = skusAdapter.getDataList();
        } else if (resultCode == RESULT_OK && requestCode == 0) {
            // The model comes back from SkuActivity as JSON in the "skuModel" extra.
            SkuModel skuModel = gson.fromJson(data.getStringExtra("skuModel"), new TypeToken<SkuModel>() {
            }.getType());
            // Typed text is saved to the models before addData refills the rows.
            keepTypedRows();
            skusAdapter.addData(skuModel);
            skuModels = skusAdapter.getDataList();
        }
    }

    /**
     * addData and deleteData refill every row from its model, so the typed values go to the models
     * first ("0" + keeps an empty field at 0, which the row shows as empty).
     */
    private void keepTypedRows() {
        // Example: an empty price gives "0", which parses to 0; "12.5" gives "012.5", which parses
        // to 12.5.
        for (int i = 0; i < skusAdapter.getCount(); i++) {
            View view = listView.getChildAt(i);
            skusAdapter.getData(i).setSku_title(((EditText) view.findViewById(R.id.title_edittext)).getText().toString().trim());
            skusAdapter.getData(i).setSku_price(Float.parseFloat("0" + ((EditText) view.findViewById(R.id.original_price_edittext)).getText().toString().trim()));
            skusAdapter.getData(i).setSku_discount(Float.parseFloat("0" + ((EditText) view.findViewById(R.id.price_edittext)).getText().toString().trim()));
            skusAdapter.getData(i).setSku_stock(Integer.parseInt("0" + ((EditText) view.findViewById(R.id.stock_edittext)).getText().toString().trim()));
        }
    }

    /**
     * Messages come from the adapter. For what 0, msg.obj is a JSON string holding "position" and
     * "data". For what 1 it is the Integer row index. For what 2 it is unused.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    //添加图片
                    Map<String, Object> imgAndPosition = gson.fromJson((String) msg.obj,
                            new TypeToken<Map<String, Object>>() {
                            }.getType());
                    // The row index is kept in a field because the image arrives later in
                    // onActivityResult.
                    position = Integer.parseInt(imgAndPosition.get("position").toString());
                    skuModel = gson.fromJson((String) imgAndPosition.get("data"), new TypeToken<SkuModel>() {
                    }.getType());

                    // RxPermissions emits a single true only when both camera and storage are
                    // granted, so denying either one shows the failure toast.
                    rxPermissions.request(Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE).
                            subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean granted) throws Exception {
                                    if (granted) {
                                        // The gallery shows four columns and allows one image or a
                                        // camera shot, cropped to a square and left uncompressed.
                                        // The result is delivered to onActivityResult under
                                        // CHOOSE_REQUEST.
                                        PictureSelector.
                                                create(SkuManageNewActivity.this).
                                                openGallery(PictureMimeType.ofImage()).
                                                loadImageEngine(GlideEngine.createGlideEngine()).
                                                imageSpanCount(4).
                                                selectionMode(PictureConfig.SINGLE).
                                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT).
                                                previewImage(true).
                                                isCamera(true).
                                                isZoomAnim(true).
                                                enableCrop(true).
                                                compress(false).
                                                withAspectRatio(1, 1).
                                                previewEggs(true).
                                                forResult(PictureConfig.CHOOSE_REQUEST);
                                    } else {
                                        ToastUtil.showToast("请求权限失败,相机不可用");
                                    }
                                }
                            });
                    break;
                case 1:
                    // The adapter passes the index of the row to delete.
                    int index = (int) msg.obj;

                    CustomDialog dialog = new CustomDialog(mContext);
                    dialog.builder().
                            setTitle("删除套餐").
                            setMsg("是否确认删除该套餐！").
                            setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Typed values are saved first because deleteData refills the
                                    // remaining rows from their models.
                                    keepTypedRows();
                                    // Deletion happens only on confirm. Cancel leaves the list
                                    // unchanged.
                                    skusAdapter.deleteData(index);
                                    skuModels = skusAdapter.getDataList();
                                }
                            }).
                            setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }).
                            show();
                    break;
                case 2:
                    // Posted so the scroll happens after the pending layout pass.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollview.fullScroll(View.FOCUS_DOWN);
                        }
                    });
                    break;
            }
        }
    };
}
