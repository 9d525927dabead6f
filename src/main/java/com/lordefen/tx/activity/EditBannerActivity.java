/*
 * Lets the user edit a banner of at most one video and up to nine images, then returns the result
 * to the caller. The "banner" extra is parsed into GoodBannerModel entries: type 1 supplies the
 * video, and every other type adds an image URL to the grid. The grid shows an add-tile footer
 * while fewer than nine images are present. Its picker and the video picker both report back
 * through onActivityResult under request codes CHOOSE_REQUEST and 166. Confirming rebuilds the
 * list with the video first as type 1 and the images as type 0. It refuses when a local video is
 * over 20 MB or unreadable.
 */
package com.lordefen.tx.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.lordefen.tx.R;
import com.lordefen.tx.adapter.ImageNineAdapter;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.GoodBannerModel;
import com.lordefen.tx.utils.FileSizeUtil;
import com.lordefen.tx.utils.GlideEngine;
import com.lordefen.tx.utils.StringUtils;
import com.lordefen.tx.utils.ToastUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.qiniu.android.utils.LogUtil;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EditBannerActivity extends BaseActivity implements View.OnClickListener{

    private ImageView title_left_imageview;
    private TextView title_right_textview;
    private ImageView video_imageview;
    /**
     * Holds a local path or a remote URL; empty means no video is selected.
     */
    private String video ="";
    private ImageView iv_video_delete;
    private List<GoodBannerModel> bannerModels;
    private ImageNineAdapter adapter;
    private RecyclerView recyclerView;
    private List<String> list;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_banner);
        // mContext must be set before initData, which uses it for the title color and for Glide.
        mContext=this;
        findViewById();
        setListener();
        initData();
        LogUtil.d("EditBannerActivity","onCreate");
    }

    private void findViewById() {
        title_left_imageview=findViewById(R.id.title_left_imageview);
        title_right_textview=findViewById(R.id.title_right_textview);
        video_imageview=findViewById(R.id.video_imageview);
        iv_video_delete=findViewById(R.id.iv_video_delete);
        recyclerView=findViewById(R.id.recyclerView);
    }

    private void setListener() {
        title_left_imageview.setOnClickListener(this);
        title_right_textview.setOnClickListener(this);
        video_imageview.setOnClickListener(this);
        iv_video_delete.setOnClickListener(this);
    }

    private void initData() {
        title_right_textview.setText("确定");
        title_right_textview.setTextColor(ContextCompat.getColor(mContext,R.color.orange));
        bannerModels=new ArrayList<>();
        list=new ArrayList<>();
        // Four columns per row; the footer tile takes the next free cell.
        recyclerView.setLayoutManager(new GridLayoutManager(this,4));
        // The adapter's list is filled with String URLs from the incoming banner and File objects
        // from the picker, so its entries are of mixed types.
        adapter=new ImageNineAdapter(this,new ArrayList<>(),true);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        adapter.setOnPhotoClickListener(new ImageNineAdapter.onPhotoClickListener() {
            @Override
            public void onClick(View view, int position) {
                startImageBrowse(adapter.getList(), position);
            }
        });
        adapter.setonDeleteClickListener(new ImageNineAdapter.onDeleteClickListener() {
            @Override
            public void onClick(View view, int position) {
                // After a delete there are fewer than nine images, so a missing footer is
                // re-attached. For example, at 9 images there is no footer; deleting one leaves 8
                // and adds the tile back.
                adapter.getList().remove(position);
                if (adapter.getmFooterView()==null){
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
        String bannerStr=getIntent().getStringExtra("banner");
        if (!StringUtils.isEmpty(bannerStr)){
            // gson is inherited from BaseActivity and parses the extra into a typed list.
            bannerModels=gson.fromJson(bannerStr,new TypeToken<List<GoodBannerModel>>(){}.getType());
            //加载图片和视频
            int sum=0;
            for (int i = 0; i <bannerModels.size() ; i++) {
                if (bannerModels.get(i).getType()==1){
                    video=bannerModels.get(i).getUrl();
                }else{
                    adapter.getList().add(bannerModels.get(i).getUrl());
                    sum++;
                }
            }
            // With nine or more incoming images no add tile is shown.
            if (sum<9){
                setFooterView(recyclerView);
            }
            if (!TextUtils.isEmpty(video)){
                Glide.with(mContext).load(video).into(video_imageview);
                iv_video_delete.setVisibility(View.VISIBLE);
            }else{
                video_imageview.setImageResource(R.drawable.add_picture);
                iv_video_delete.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
        }else{
            // With no incoming banner the grid is empty, so the add tile is attached right away.
            setFooterView(recyclerView);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.d("EditBannerActivity","onResume");
    }

    /**
     * Each call inflates a fresh footer, but it is attached only while the list holds fewer than
     * nine entries and is removed otherwise.
     */
    private void setFooterView(RecyclerView recyclerView) {
        View footerView = LayoutInflater.from(EditBannerActivity.this).inflate(R.layout.adapter_image_footer, recyclerView, false);
        ImageView iv_add = (ImageView) footerView.findViewById(R.id.iv_add);
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Camera and storage permissions are requested on every tap; the picker opens only
                // when both are granted.
                rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                if (aBoolean) {
                                    int size = adapter.getList().size();
                                    if (size >= 9) {
                                        ToastUtil.showToast("最多选择9张图片");
                                    } else {
                                        // The picker's cap is the remaining room, e.g. 6 existing
                                        // images allow 3 more. Crop is on at 1:1, which is why
                                        // results are read via getCutPath.
                                        PictureSelector.create(EditBannerActivity.this)
                                                .openGallery(PictureMimeType.ofImage())
                                                .loadImageEngine(GlideEngine.createGlideEngine())
                                                .maxSelectNum(9 - size)
                                                .minSelectNum(1)
                                                .imageSpanCount(4)
                                                .selectionMode(PictureConfig.MULTIPLE)
                                                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                                                .previewImage(true)
                                                .isCamera(true)
                                                .isZoomAnim(true)
                                                .enableCrop(true)// 是否裁剪
                                                .compress(false)// 是否压缩
                                                .withAspectRatio(1, 1)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                                                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选择)
                                                .forResult(PictureConfig.CHOOSE_REQUEST);

                                    }
                                } else {
                                    ToastUtil.showToast("请求权限失败,相机不可用");
                                }
                            }
                        });

            }
        });
        if (adapter.getList().size()<9){
            adapter.setmFooterView(footerView);
        }else{
            adapter.removeFooterView();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_video_delete: // 删除按钮
                videoRemovebtnClick();
                break;
            case R.id.title_left_imageview:
                finish();
                break;
            case R.id.title_right_textview://确定
                    // Confirmation proceeds only when the video passes the size check; otherwise
                    // the screen stays open with a toast already shown.
                    if (!isTipFileToLarge()) {
                        //图片
                        List<GoodBannerModel> listBanner=new ArrayList<>();
                        GoodBannerModel bannerModel=new GoodBannerModel();
                        if (!StringUtils.isEmpty(video)){
                            bannerModel.setType(1);
                            bannerModel.setUrl(video);
                            listBanner.add(bannerModel);
                        }
                        for (int i = 0; i <adapter.getList().size() ; i++) {
                            GoodBannerModel bannerModel1=new GoodBannerModel();
                            bannerModel1.setType(0);
                            // toString gives the URL for String entries and the file path for File
                            // entries, so both kinds end up as plain strings.
                            bannerModel1.setUrl(adapter.getList().get(i).toString());
                            listBanner.add(bannerModel1);
                        }
                        // The launching intent is reused, so its original extras, including
                        // "banner", go back along with the new ones.
                        Intent intent = getIntent();
                        intent.putExtra("banners",gson.toJson(listBanner));
                        intent.putExtra("video",video);
                        intent.putExtra("bannerimg",gson.toJson(adapter.getFile()));
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                break;
            case R.id.video_imageview://视频选择
                // Single-selection video picker; its result arrives under request code 166, which
                // onActivityResult handles.
                PictureSelector.create(EditBannerActivity.this)
                        .openGallery(PictureMimeType.ofVideo())
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .selectionMode(PictureConfig.SINGLE)
                        .previewVideo(true)
                        .isCamera(true)
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)// 设置竖屏显示
                        .enableCrop(false)// 是否裁剪
                        .compress(true)// 是否压缩
                        .withAspectRatio(1, 1)
                        .cropWH(300, 300)
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .videoMaxSecond(15)
                        .videoQuality(0)
                        .recordVideoSecond(30)
                        .compressQuality(60)
                        .forResult(166);


                break;

        }
    }

    /**
     * 删除已选视频
     */
    private void videoRemovebtnClick() {
        // Clearing video means confirmation adds no type 1 entry and the size check passes.
        video="";
        iv_video_delete.setVisibility(View.GONE);
        video_imageview.setImageResource(R.drawable.add_picture);
    }

    /**
     * Returns true and shows a toast when a local video exceeds 20 MB or its size cannot be read.
     * For example, a 25 MB local file is rejected. Empty values and http or https URLs are
     * accepted without a size check.
     */
    private boolean isTipFileToLarge() {

        /**
         * 视频过大提示
         */
        try {
            if (TextUtils.isEmpty(video)) {
                return false;
            }
            if (video.contains("http://")||video.contains("https://")) {
                return false;
            }
            if (FileSizeUtil.getFileSizeMB(video) > 20) {
                // 超过20M
                ToastUtil.showToast("选择的视频文件过大，请重新选择");
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast("视频文件读取失败，请重新选择");
        }
        // Reached only when reading the file size threw, so an unreadable video blocks
        // confirmation.
        return true;
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed pickers return another result code and change nothing.
        if (resultCode==RESULT_OK){

            switch (requestCode) {
                case 166:
                    List<String> urlLists=new ArrayList<>();
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    LocalMedia localMedia = new LocalMedia();
                    if (selectList.size() > 0) {
                        localMedia = selectList.get(0);
                        video=localMedia.getPath();
                        // A path containing "content" is replaced by the library's Android Q path,
                        // so later file-size checks and Glide get a file path.
                        if (video.contains("content")){
                            video=localMedia.getAndroidQToPath();
                        }
                        iv_video_delete.setVisibility(View.VISIBLE);
                        Glide.with(mContext).load(video).into(video_imageview);
                        // The return value is ignored here; the toast warns early, and
                        // confirmation runs the check again.
                        isTipFileToLarge();
                    } else {
                        iv_video_delete.setVisibility(View.GONE);
                    }
                    break;
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                    for (int i = 0; i < list.size(); i++) {
                        String path = list.get(i).getCutPath();
                        //加上裁剪后的图片
                        adapter.getList().add(new File(path));
                    }
                    // Reaching nine images removes the add tile; fewer than nine leaves the
                    // current footer in place.
                    if (adapter.getList().size()>=9){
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
}
