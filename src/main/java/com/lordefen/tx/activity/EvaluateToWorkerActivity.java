/*
 * Lets the user rate a repair on three star bars, write a text review and attach up to three
 * images, then sends everything in one request. Images picked in the picture selector come back
 * through onActivityResult and are stored as Files in the ImageNineAdapter list, and commit
 * uploads them under "re_pics[]". The adapter's footer view is the add button: setFooterView
 * installs it, onActivityResult removes it once three images are held, and the delete listener
 * puts it back. The review is tied to the r_id passed in the launching Intent.
 */
package com.lordefen.tx.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.R;
import com.lordefen.tx.adapter.ImageNineAdapter;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.EvaluateBean;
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
import java.util.List;

/**
 * 评价师傅
 */
public class EvaluateToWorkerActivity extends BaseActivity {
    private RelativeLayout rlFinish;
    private RatingBar rbQuality,rbAttitude,rbLevel;
    private Button btCommit;
    private EditText etEvalute;
    private RecyclerView recyclerView;
    /**
     * Holds the chosen image Files; the size of its list enforces the three-image cap, and
     * getFile() supplies the upload parts.
     */
    private ImageNineAdapter adapter;
    private RxPermissions rxPermissions;
    /**
     * Repair id read from the "r_id" Intent extra in onCreate and sent unchanged with the review;
     * it is null if the extra is absent.
     */
    private String r_id;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluatetoworker);
        // initView must run before initAdapter and the listeners below, because both use the views
        // it looks up.
        initView();
        r_id = getIntent().getStringExtra("r_id");
         // Created here so the footer's add button, wired in initAdapter, can request the camera
         // permission.
         rxPermissions = new RxPermissions(this);
        initAdapter();
        // Each bar snaps back to one star when dragged to zero, so every submitted score is at
        // least 1.
        rbLevel.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                if(v == 0f){
                    rbLevel.setRating(1);
                }
            }
        });
        rbQuality.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                if(v == 0f){
                    rbQuality.setRating(1);
                }
            }
        });
        rbAttitude.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                if(v == 0f){
                    rbAttitude.setRating(1);
                }
            }
        });
    }

    private void initView() {
        rlFinish=findViewById(R.id.rl_finish);
        rlFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rbQuality=findViewById(R.id.rb_quality);
        rbAttitude=findViewById(R.id.rb_attitude);
        rbLevel=findViewById(R.id.rb_level);
        recyclerView=findViewById(R.id.recyclerView);
        btCommit=findViewById(R.id.bt_commit);
        btCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // etEvalute is looked up further down in initView, but this handler only reads it
                // on a click, by which time it is assigned. Text made only of whitespace counts as
                // empty.
                if(etEvalute.getText().toString().trim().equals("")){
                    ToastUtil.showToast("请输入评论内容");
                    return;
                }
                // The button stays disabled until the request returns; onSuccess and onError both
                // re-enable it, which prevents a second submission while one is in flight.
                btCommit.setClickable(false);
                commit();
            }
        });
        etEvalute=findViewById(R.id.et_evalute);
    }

    /**
     * Builds an EvaluateBean from the ratings, the trimmed text and r_id, and wraps it in a
     * one-element list of ApiName entries. The list is serialised with fastjson, URL-encoded,
     * RC4-encrypted and posted as "param" alongside "sign".
     */
    private void commit() {
        EvaluateBean evaluateBean = new EvaluateBean();
        // The cast drops any fraction, so a rating of 3.5 stars is sent as 3.
        evaluateBean.setRe_star_level_attitude((int) rbAttitude.getRating());
        evaluateBean.setRe_star_level_quality((int) rbQuality.getRating());
        evaluateBean.setRe_star_level_technology((int) rbLevel.getRating());
        evaluateBean.setRe_content(etEvalute.getText().toString().trim());
        evaluateBean.setR_id(r_id);
        List<ApiName<EvaluateBean>> apis = new ArrayList<>();
        apis.add(new ApiName<>("repair/repairEvaluate",evaluateBean));
        String params=JSON.toJSON(apis).toString();

       PostRequest postRequest =  OkGo.<BaseBean>post("https://api.example/Bus/distribute");
        // Files are attached only when there is at least one, so a text-only review sends no
        // "re_pics[]" part.
        if(adapter.getFile()!=null&&adapter.getFile().size()!=0){
            postRequest.addFileParams("re_pics[]",adapter.getFile());
        }
        postRequest.params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(params)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        btCommit.setClickable(true);
                        BaseBean baseBean = response.body();
                        // Only the "repair/repairEvaluate" callback is examined. The screen shows
                        // its message and closes only when callBackCode accepts it; otherwise it
                        // stays open, with the button enabled again for a retry.
                        if(requestCodeFinish(baseBean)){
                            List<CallBackBean> callBackBeans = getCallBack(baseBean.getData());
                            for (CallBackBean callBackBean : callBackBeans) {
                                if(callBackBean.getApiname().equals("repair/repairEvaluate")){
                                    CallBackBean.ResultBean result = callBackBean.getResult();
                                    if(callBackCode(result)){
                                        ToastUtil.showToast(result.getMsg());
                                        finish();
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        super.onError(response);
                        btCommit.setClickable(true);
                        ToastUtil.showError();
                    }
                });
    }

    private void initAdapter() {
        //三列网格
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // Starts with an empty list; selected Files are appended in onActivityResult.
        adapter = new ImageNineAdapter(this, new ArrayList<>(), true);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        //点击浏览相册
        adapter.setOnPhotoClickListener(new ImageNineAdapter.onPhotoClickListener() {
            @Override
            public void onClick(View view, int position) {
                //浏览相册
                startImageBrowse(adapter.getList(), position);
            }
        });
        //删除
        adapter.setonDeleteClickListener(new ImageNineAdapter.onDeleteClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Removing an image drops the count below three, so the add footer returns if
                // onActivityResult had removed it.
                adapter.getList().remove(position);
                //处理添加图片为+建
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
        // The footer is installed at start so that an empty grid still shows the add button.
        setFooterView(recyclerView);
    }

    /**
     * Inflates the add-image footer and wires its button. A tap asks for the camera permission
     * and, if granted, opens the picker for the remaining slots only.
     */
    private void setFooterView(RecyclerView recyclerView) {
        View fotView = LayoutInflater.from(this).inflate(R.layout.adapter_image_footer, recyclerView, false);
        ImageView ivAdd = fotView.findViewById(R.id.iv_add);
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rxPermissions.request(Manifest.permission.CAMERA)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {

                                if(aBoolean){
                                    //有权限
                                    int size = adapter.getList().size();
                                    if (size >= 3) {
                                        ToastUtil.showToast("最多选择3张图片");
                                    } else {
                                        // For example, with one image already held the picker
                                        // allows up to two more; with three held the toast is
                                        // shown instead.
                                        showAlbum(3 - size);
                                    }
                                }else{
                                    ToastUtil.showToast("请求权限失败,相机不可用");
                                }
                            }

                        });

            }
        });
        adapter.setmFooterView(fotView);
    }

    //选择图片
    private void showAlbum(int maxNum) {
        // Restricts the picker to images, at least one and at most maxNum. Compression is on, and
        // onActivityResult uses the compressed path of each picked item.
        PictureSelector.create(this) //传入当前activity
                .openGallery(PictureMimeType.ofImage()) //选择图片类型
                .loadImageEngine(GlideEngine.createGlideEngine()) //glide加载图片
                .maxSelectNum(maxNum) //设置最大选择图片数量
                .minSelectNum(1) // 最小选择图片数量
                .imageSpanCount(4) //横向排列图片数量
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) //设置竖屏
                .selectionMode(PictureConfig.MULTIPLE) //设置多选
                .previewImage(true) //可预览图片
                .isCamera(true) //相机可用
                .isZoomAnim(true) //放大动画
                .enableCrop(false) //不裁剪
                .compress(true) //压缩图片
                .withAspectRatio(3, 2) // 裁剪比例
                .previewEggs(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * 选择了图片
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK){
            if (requestCode==PictureConfig.CHOOSE_REQUEST){
                // The compressed path of each picked item becomes a File appended to the adapter
                // list.
                List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
                for (int i=0;i<images.size();i++){
                    adapter.getList().add(new File(images.get(i).getCompressPath()));
                }
                // For example, one image already held plus two picked makes three, so the footer
                // is removed and no more images can be added.
                if(adapter.getList().size()>=3){
                    adapter.removeFooterView();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }
}
