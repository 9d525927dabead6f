/*
 * Lets the user attach up to three compressed images or one video to a review, shown as a
 * three-column grid whose last cell is an "add" footer. initData wires the adapter and adds the
 * footer; tapping the footer asks for camera and storage permission and then opens a bottom dialog
 * where the user picks picture or video. That choice sets model, and showAlbum uses model to open
 * the matching picker. onActivityResult appends the returned files to the adapter's list. The
 * footer is dropped once the grid is full and re-added on delete, so the add tile and the item
 * limit stay in step.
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
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordefen.tx.R;
import com.lordefen.tx.adapter.ImageNineAdapter;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.utils.GlideEngine;
import com.lordefen.tx.utils.ToastUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 发表评论页面
 */
public class EvaluateReleaseActivity extends BaseActivity implements View.OnClickListener {
    private ImageView title_left_imageview;
    private TextView title_right_textview;
    private RatingBar ratingbar;
    private EditText remark_edittext;
    private RecyclerView recyclerView;
    /**
     * Holds the selected files and the add-tile footer view; the handlers below change the list
     * from getList and then refresh the adapter.
     */
    private ImageNineAdapter adapter;
    /**
     * 0 until the user picks an option in the bottom dialog, then 1 for pictures or 2 for video;
     * showAlbum and the footer's limit check both branch on it.
     */
    private int model;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_release);
        // Must be set before initData, which uses mContext to resolve the title colour.
        mContext = EvaluateReleaseActivity.this;
        // Views are looked up first because setListener and initData use the fields it fills.
        findViewById();
        setListener();
        initData();
    }
    /**
     * 寻找控件
     */
    private void findViewById() {
        title_left_imageview = findViewById(R.id.title_left_imageview); //左边返回箭头
        title_right_textview = findViewById(R.id.title_right_textview); //标题右侧发布
        ratingbar = findViewById(R.id.ratingbar); //星星评级
        remark_edittext = findViewById(R.id.remark_edittext); //备注输入框
        recyclerView = findViewById(R.id.recyclerView);       //图片和视频
    }
    /**
     * 注册监听器
     */
    private void setListener() {
        title_left_imageview.setOnClickListener(this);
        title_right_textview.setOnClickListener(this);
    }
    /**
     * 初始化数据
     */
    private void initData() {
        title_right_textview.setText("发布");
        // 设置标题右侧样式
        title_right_textview.setTextColor(ContextCompat.getColor(mContext, R.color.orange));
        //申明一个GridLayoutManager,3列
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // The grid starts empty; items come only from picker results in onActivityResult.
        adapter = new ImageNineAdapter(this, new ArrayList<File>(),true);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        // A tap on a cell opens the full-size preview of the current list, starting at the tapped
        // position.
        adapter.setOnPhotoClickListener(new ImageNineAdapter.onPhotoClickListener() {
            @Override
            public void onClick(View view, int position) {
                //大图预览
                startImageBrowse(adapter.getList(), position);
            }
        });
        adapter.setonDeleteClickListener(new ImageNineAdapter.onDeleteClickListener() {
            @Override
            public void onClick(View view, int position) {
                // After removing, the add tile is rebuilt only if it was dropped at the limit;
                // e.g. with 3 images and no footer, deleting one leaves 2 and setFooterView puts
                // the tile back.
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
        // Added at start so an empty grid still shows the add tile.
        setFooterView(recyclerView);
    }
    @Override
    public void onClick(View v) {
        // Only the back arrow is handled here; the "发布" text gets this listener but has no case.
        switch (v.getId()) {
            case R.id.title_left_imageview:
                finish();
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick returns without touching the list.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST: {
                    List<File> selectList = new ArrayList<>();
                    List<LocalMedia> mSelected = PictureSelector.obtainMultipleResult(data);
                    for (int i = 0; i < mSelected.size(); i++) {
                        // getCompressPath is used because showAlbum turns compression on for
                        // images.
                        selectList.add(new File(mSelected.get(i).getCompressPath()));
                    }
                    adapter.getList().addAll(selectList);
                    // Drops the add tile when the grid is full; e.g. 1 image plus 2 picked gives
                    // 3, so the footer goes.
                    if (adapter.getList().size() >= 3) {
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
                // 909 is the request code the video branch of showAlbum passes to forResult.
                case 909: {
                    // 单选视频
                    List<LocalMedia> selectNew = new ArrayList<>();
                    selectNew = PictureSelector.obtainMultipleResult(data);
                    LocalMedia localMedia2 = new LocalMedia();
                    // Single selection mode means the first entry is the chosen video; its plain
                    // path is used, not a compressed one.
                    String path2 = selectNew.get(0).getPath();
                    adapter.getList().add(new File(path2));
                    // After one video the footer is always removed, since no second item may be
                    // added.
                    adapter.removeFooterView();
                    adapter.notifyDataSetChanged();
                    break;
                }

            }
        }
    }
    /**
     * 设置添加图片和视频的FooterView
     */
    private void setFooterView(RecyclerView recyclerView) {
        // Inflating with the RecyclerView as parent but not attached gives the footer grid layout
        // params.
        View footer = LayoutInflater.from(this).inflate(R.layout.adapter_image_footer, recyclerView, false);
        ImageView iv_add = footer.findViewById(R.id.iv_add);
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens only when the permission result is true; otherwise a toast
                // explains that the camera is unavailable.
                rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            // Repeats the limit check for the last chosen kind before opening the
                            // dialog; on the first tap model is 0, so neither check runs.
                            if(model == 1){
                                int showNumber = adapter.getList().size();
                                if (showNumber == 3) {
                                    ToastUtil.showToast("最多选择3张图片");
                                    return;
                                }
                            }else if(model == 2){
                                int showNumber = adapter.getList().size();
                                if (showNumber == 1) {
                                    ToastUtil.showToast("最多选择1个视频");
                                    return;
                                }
                            }

                            //底部视频和图片选择框
                            bottomDialog = new Dialog(mContext, R.style.BottomDialog);
                            // 填充对话框的布局
                            View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_camera, null);
                            // 初始化控件
                            TextView close_textview = contentView.findViewById(R.id.close_textview);
                            // 初始化控件
                            LinearLayout video_view = contentView.findViewById(R.id.video_view);
                            // 初始化控件
                            LinearLayout picture_view = contentView.findViewById(R.id.picture_view);
                            // 将布局设置给Dialog
                            bottomDialog.setContentView(contentView);
                            // Stretches the sheet to the full screen width; with bottom gravity
                            // below, it sits along the screen's lower edge.
                            ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
                            layoutParams.width = getResources().getDisplayMetrics().widthPixels;
                            contentView.setLayoutParams(layoutParams);
                            bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
                            bottomDialog.setCanceledOnTouchOutside(true);
                            bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
                            bottomDialog.show();
                            // 视频的监听事件
                            video_view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The dialog is closed before the picker opens so it is not
                                    // left behind the picker screen.
                                    bottomDialog.cancel();
                                    // model is set before showAlbum, which reads it to choose the
                                    // video picker and later guards the footer's limit check.
                                    model = 2;
                                    int showNumber = adapter.getList().size();
                                    // Any item already in the list, image or video, blocks picking
                                    // a video.
                                    if (showNumber >= 1) {
                                        ToastUtil.showToast("最多选择1个视频");
                                    } else {
                                        // The count only matters in the image branch of showAlbum;
                                        // the video branch uses single selection.
                                        showAlbum(3 - showNumber);
                                    }
                                }
                            });
                            // 图片的监听事件
                            picture_view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    bottomDialog.cancel();
                                    model = 1;
                                    int showNumber = adapter.getList().size();
                                    // e.g. with 1 image already present, 3 - 1 = 2 more may be
                                    // picked.
                                    if (showNumber >= 3) {
                                        ToastUtil.showToast("最多选择3张图片");
                                    } else {
                                        showAlbum(3 - showNumber);
                                    }
                                }
                            });
                            // 关闭的监听事件
                            close_textview.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    bottomDialog.cancel();
                                }
                            });
                        } else {
                            ToastUtil.showToast("请求权限失败,相机不可用");
                        }
                    }
                });
            }
        });
        // Hands the footer to the adapter, which shows it as the grid's last cell.
        adapter.setmFooterView(footer);
    }
    /**
     * 点击之后跳转到照片选择界面
     */
    private void showAlbum(int count){
        // model 1 opens a multi-select image picker capped at count; any other value opens the
        // single video picker.
        if(model == 1){
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .maxSelectNum(count)
                    .minSelectNum(1)
                    .imageSpanCount(4)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    .previewImage(true)
                    .isCamera(true)
                    .isZoomAnim(true)
                    .enableCrop(false)// 是否裁剪 true or false
                    .compress(true)// 是否压缩 true or false
                    .withAspectRatio(3, 2)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                    .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }else {
            // Video picks return under request code 909, which onActivityResult handles separately
            // from images.
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofVideo())
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .selectionMode(PictureConfig.SINGLE)
                    .previewVideo(true)
                    .isCamera(true)
                    .enableCrop(false)// 是否裁剪 true or false
                    .compress(true)// 是否压缩 true or false
                    .withAspectRatio(1, 1)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                    .cropWH(300, 300)// 裁剪输出大小 宽高
                    .minimumCompressSize(100)// 小于多少kb的图片不压缩
                    .videoMaxSecond(15)//显示多少秒以内的视频
                    .recordVideoSecond(30)//最大录制时长 秒
                    .forResult(909);
        }

    }
}
