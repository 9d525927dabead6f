/*
 * Shows the before and after repair photos of one repair record, named by the "r_id" intent extra,
 * and lets the user add photos to each section and upload them. onCreate binds the views, then
 * builds two three-column grids whose footer acts as an add button, and then posts a load request.
 * A successful load parses an OrderPhotoBean into a field and sends message 0 to mHandler, which
 * fills both grids. A footer tap asks for camera permission and opens the picker under request
 * code 101 or 102, and onActivityResult appends the captured files to the matching grid. commit()
 * posts r_id plus the files of both grids and, on success, finishes with result code 100.
 */
package com.lordefen.tx.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.R;
import com.lordefen.tx.adapter.ImageNineAdapter;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.OrderPhotoBean;
import com.lordefen.tx.utils.GlideEngine;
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
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderPhotoActivity extends BaseActivity {

    private RelativeLayout rl_finish;
    private TextView tv_title, tv_commit;
    private RecyclerView rv_repair_front, rv_repair_after;
    /**
     * Each adapter owns a list that can hold server entries and local File objects, and its footer
     * view is the add control, which is removed once a section reaches three photos.
     */
    private ImageNineAdapter adapter_front, adapter_after;
    private RxPermissions rxPermissions;
    /**
     * Sent with both the load and the save request; getStringExtra yields null when the launching
     * intent has no "r_id" extra.
     */
    private String r_id;
    /**
     * Hidden until the loaded record has at least one before image; see mHandler.
     */
    private LinearLayout ll_repair_after;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_photo);
        rxPermissions = new RxPermissions(this);
        r_id = getIntent().getStringExtra("r_id");
        LogUtils.e(r_id);
        initView();
        initAdapter();
        initData();
    }

    private void initView() {
        rl_finish = findViewById(R.id.rl_finish);
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("维修照片");
        tv_commit = findViewById(R.id.tv_commit);
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
        rv_repair_front = findViewById(R.id.rv_repair_front);
        rv_repair_after = findViewById(R.id.rv_repair_after);
        ll_repair_after = findViewById(R.id.ll_repair_after);
    }

    private void initAdapter() {
        // Three columns line up with the three-photo cap, so a full section fills exactly one row.
        rv_repair_front.setLayoutManager(new GridLayoutManager(this, 3));
        rv_repair_after.setLayoutManager(new GridLayoutManager(this, 3));
        adapter_front = new ImageNineAdapter(this, new ArrayList<>(), true);
        adapter_after = new ImageNineAdapter(this, new ArrayList<>(), true);
        rv_repair_front.setAdapter(adapter_front);
        rv_repair_after.setAdapter(adapter_after);
        // Disabling nested scrolling lets the grids scroll with the outer layout instead of on
        // their own.
        rv_repair_front.setNestedScrollingEnabled(false);
        rv_repair_after.setNestedScrollingEnabled(false);
        adapter_front.setOnPhotoClickListener(new ImageNineAdapter.onPhotoClickListener() {
            @Override
            public void onClick(View view, int postion) {
                startImageBrowse(adapter_front.getList(), postion);
            }
        });
        adapter_after.setOnPhotoClickListener(new ImageNineAdapter.onPhotoClickListener() {
            @Override
            public void onClick(View view, int postion) {
                startImageBrowse(adapter_after.getList(), postion);
            }
        });

        // Deleting removes the item at that position. Any delete leaves fewer than three items, so
        // the footer is put back if the cap had removed it. Example: three photos and no footer;
        // deleting one leaves two and restores the add button for one more photo.
        adapter_front.setonDeleteClickListener(new ImageNineAdapter.onDeleteClickListener() {
            @Override
            public void onClick(View view, int postion) {
                adapter_front.getList().remove(postion);
                if (adapter_front.getmFooterView() == null) {
                    setFooterfrontView(rv_repair_front);
                }
                // Refreshes the grid after both the list and the footer have changed, so the
                // removal and the restored button appear together.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter_front.notifyDataSetChanged();
                    }
                });
            }
        });
        adapter_after.setonDeleteClickListener(new ImageNineAdapter.onDeleteClickListener() {

            @Override
            public void onClick(View view, int postion) {
                adapter_after.getList().remove(postion);
                if (adapter_after.getmFooterView() == null) {
                    setFooterafterView(rv_repair_after);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter_after.notifyDataSetChanged();
                    }
                });
            }
        });
        // Both grids start with a footer, so an empty section still shows the add button.
        setFooterfrontView(rv_repair_front);
        setFooterafterView(rv_repair_after);
    }

    /**
     * Written by the load callback and read by mHandler case 0; stays null until a load succeeds
     * with a passing result code.
     */
    private OrderPhotoBean orderPhotoBean;

    /**
     * Wraps a single "repair/getrepairimg" call carrying r_id in a list, serialises it to JSON,
     * URL-encodes and RC4-encrypts it, and posts it as "param" beside a "sign" value. The response
     * data is split into one CallBackBean per entry and checked twice: first the envelope, then
     * each result.
     */
    private void initData() {
        List<ApiName> list = new ArrayList<ApiName>();
        Map<String, String> map = new HashMap<String, String>();
        map.put("r_id", r_id);
        ApiName apiName = new ApiName("repair/getrepairimg", map);
        list.add(apiName);
        String listJson = JSON.toJSON(list).toString();
        LogUtils.e(listJson);
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(listJson)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean body = response.body();
                        if (requestCode(body)) {
                            List<CallBackBean> callBackBeanList = getCallBack(body.getData());
                            for (CallBackBean callBackBean : callBackBeanList) {
                                CallBackBean.ResultBean resultBean = callBackBean.getResult();
                                if (callBackCode(resultBean)) {
                                    LogUtils.e(resultBean.getData());
                                    // Every result that passes callBackCode is parsed and then
                                    // signalled through message 0, so the grids are filled in
                                    // handleMessage rather than in the callback.
                                    orderPhotoBean = JSON.parseObject(resultBean.getData(), OrderPhotoBean.class);
                                    mHandler.sendEmptyMessage(0);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        // On failure only a toast and a log follow, and the grids keep just their
                        // footers.
                        super.onError(response);
                        ToastUtil.showError();
                        LogUtils.e(response.message());
                    }
                });
    }

    /**
     * A Handler built with no arguments binds to the looper of the thread that creates it. This
     * field is set while the activity is being constructed, so messages are handled on that
     * thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // The after images and the visibility of the after section are handled only
                    // inside this branch. If the record has no before images, the after section
                    // stays hidden even when after images exist.
                    if (orderPhotoBean.getR_before_img().size() != 0) {
                        LogUtils.e(orderPhotoBean.getR_before_img());
                        for (int i = 0; i < orderPhotoBean.getR_before_img().size(); i++) {
                            adapter_front.getList().add(orderPhotoBean.getR_before_img().get(i));
                        }
                        // Same cap as for picked photos. Example: the server returns two before
                        // images, so the size is 2 and the footer stays, leaving room for one
                        // more; with three, the footer is removed.
                        if (adapter_front.getList().size() >= 3) {
                            adapter_front.removeFooterView();
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter_front.notifyDataSetChanged();
                            }
                        });
                        ll_repair_after.setVisibility(View.VISIBLE);
                        if (orderPhotoBean.getR_after_img().size() != 0) {
                            LogUtils.e(orderPhotoBean.getR_after_img());
                            for (int i = 0; i < orderPhotoBean.getR_after_img().size(); i++) {
                                adapter_after.getList().add(orderPhotoBean.getR_after_img().get(i));
                            }
                            if (adapter_after.getList().size() >= 3) {
                                adapter_after.removeFooterView();
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    adapter_after.notifyDataSetChanged();
                                }
                            });
                        }
                    }
                    break;
            }
        }
    };


    /**
     * Inflates the add-button footer for the before section. A tap requests CAMERA permission
     * through RxPermissions and, if granted, opens the camera for the free slots only, under
     * request code 101.
     */
    private void setFooterfrontView(RecyclerView recyclerView) {
        View footer = LayoutInflater.from(this).inflate(R.layout.adapter_image_footer, recyclerView, false);
        ImageView iv_game_add = footer.findViewById(R.id.iv_add);
        iv_game_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rxPermissions.request(Manifest.permission.CAMERA)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                if (aBoolean) {
                                    // The slots left are 3 minus the current count. Example: one
                                    // photo gives showAlbum(2, 101); three photos give the limit
                                    // toast and no picker.
                                    int size = adapter_front.getList().size();
                                    if (size >= 3) {
                                        ToastUtil.showToast("最多选择3张图片");
                                    } else {
                                        showAlbum(3 - size, 101);
                                    }
                                } else {
                                    ToastUtil.showToast("请求权限失败,相机不可用");
                                }
                            }
                        });
            }
        });
        // Installs the footer. The delete listener calls this again whenever the adapter reports
        // no footer.
        adapter_front.setmFooterView(footer);
    }


    /**
     * Mirror of setFooterfrontView for the after section. Request code 102 sends picker results to
     * adapter_after instead.
     */
    private void setFooterafterView(RecyclerView recyclerView) {
        View footer = LayoutInflater.from(this).inflate(R.layout.adapter_image_footer, recyclerView, false);
        ImageView iv_game_add = footer.findViewById(R.id.iv_add);
        iv_game_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rxPermissions.request(Manifest.permission.CAMERA)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                if (aBoolean) {
                                    // The count comes from adapter_after, so this section's limit
                                    // is independent of the before section.
                                    int size = adapter_after.getList().size();
                                    if (size >= 3) {
                                        ToastUtil.showToast("最多选择3张图片");
                                    } else {
                                        showAlbum(3 - size, 102);
                                    }
                                } else {
                                    ToastUtil.showToast("请求权限失败,相机不可用");
                                }
                            }
                        });
            }
        });
        adapter_after.setmFooterView(footer);
    }

    /**
     * Opens PictureSelector in camera mode for images, with compression on, at least one and at
     * most maxSelectNum items. The picked media come back through onActivityResult under the given
     * requestCode, which tells the two sections apart.
     */
    private void showAlbum(int maxSelectNum, int requestCode) {
        PictureSelector.create(OrderPhotoActivity.this)
                .openCamera(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .maxSelectNum(maxSelectNum)
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                .previewImage(true)// 是否可预览图片
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .withAspectRatio(3, 2)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .previewEggs(true)//预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .forResult(requestCode);
    }

    /**
     * Only RESULT_OK is handled, so a cancelled capture leaves both lists as they were. Each
     * result is added as a File built from its compressed path, which exists because showAlbum
     * turns compression on.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 101:
                    // The request code picks the target grid: 101 goes to the before grid and 102
                    // to the after grid. Unknown codes fall through to default and change nothing.
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    for (int i = 0; i < selectList.size(); i++) {
                        adapter_front.getList().add(new File(selectList.get(i).getCompressPath()));
                    }
                    // Recomputes the cap after appending. Example: two existing photos plus one
                    // capture makes three, so the footer is removed.
                    if (adapter_front.getList().size() >= 3) {
                        adapter_front.removeFooterView();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter_front.notifyDataSetChanged();
                        }
                    });
                    break;
                case 102:
                    // Reuses the selectList variable declared in case 101, since switch cases
                    // share one scope.
                    selectList = PictureSelector.obtainMultipleResult(data);
                    for (int i = 0; i < selectList.size(); i++) {
                        adapter_after.getList().add(new File(selectList.get(i).getCompressPath()));
                    }
                    if (adapter_after.getList().size() >= 3) {
                        adapter_after.removeFooterView();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter_after.notifyDataSetChanged();
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sends the same encrypted envelope as initData, but for "repair/repairsave", on a request
     * that can carry multipart files. Each section's getFile() result is attached under an
     * array-style key only when it is non-empty, so a section without such files adds no file
     * part. The sign and param fields are added after the files, just before execute.
     */
    private void commit() {
        Map<String, String> map = new HashMap<>();
        map.put("r_id", r_id);
        List<ApiName> list = new ArrayList<ApiName>();
        ApiName api_cancel = new ApiName("repair/repairsave", map);
        list.add(api_cancel);
        String listJson = JSON.toJSON(list).toString();
        LogUtils.e(listJson);
        PostRequest<BaseBean> post = OkGo.<BaseBean>post("https://api.example/Bus/distribute");
        if (adapter_front.getFile().size() != 0) {
            LogUtils.e(adapter_front.getFile());
            post.addFileParams("r_before_img[]", adapter_front.getFile());
        }
        if (adapter_after.getFile().size() != 0) {
            LogUtils.e(adapter_after.getFile().toString());
            post.addFileParams("r_after_img[]", adapter_after.getFile());
        }
        post.params("sign", ToolUtil.getSign(this));
        post.params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(listJson)));
        post.execute(new DialogCallback<BaseBean>(this) {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                BaseBean body = response.body();
                if (requestCode(body)) {
                    List<CallBackBean> callBackBeanList = getCallBack(body.getData());
                    for (CallBackBean callBackBean : callBackBeanList) {
                        CallBackBean.ResultBean resultBean = callBackBean.getResult();
                        if (callBackCode(resultBean)) {
                            // The parsed object is discarded; the data is only logged.
                            JSON.parseObject(resultBean.getData());
                            LogUtils.e(resultBean.getData());
                            ToastUtil.show(OrderPhotoActivity.this, "上传成功");
                            Intent intent = new Intent();
                            // The result is set before finish so the caller gets code 100 with an
                            // empty intent, once for each passing result entry.
                            OrderPhotoActivity.this.setResult(100, intent);
                            OrderPhotoActivity.this.finish();
                        }
                    }
                }
            }

            @Override
            public void onError(Response<BaseBean> response) {
                // A failed upload keeps the activity open with its photos, so the user can tap
                // commit again.
                super.onError(response);
                ToastUtil.showError();
                LogUtils.e(response.message());
            }
        });
    }
}
