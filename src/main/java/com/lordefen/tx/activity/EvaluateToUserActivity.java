/*
 * Lets the user rate a repair record with stars, text and up to three images, then posts it to the
 * server. onCreate reads the record id from the intent and sets up the image grid; tapping the add
 * footer asks for camera permission and opens the image picker, whose results onActivityResult
 * appends. commit builds a JSON call list and sends it URL-encoded and RC4-encrypted with a sign,
 * attaching any chosen files. The commit button is disabled while a request is in flight and
 * re-enabled when it returns.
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

public class EvaluateToUserActivity extends BaseActivity {

    private RelativeLayout rlFinish;
    private RecyclerView recyclerView;
    private Button btCommit;
    private ImageNineAdapter adapter;
    private EditText etEvalute;
    private RatingBar rb;
    /**
     * Id of the repair record being rated, read once from the "r_id" extra and sent unchanged in
     * the request.
     */
    private String r_id;
    private com.tbruyelle.rxpermissions2.RxPermissions rxPermissions;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluatetouser);
        initView();
        // Created in onCreate, so the add footer's permission request works from first use.
        rxPermissions = new RxPermissions(this);
        r_id = getIntent().getStringExtra("r_id");
        initAdapter();
        // Keeps at least one star: if the user drags the rating to 0 it is set back to 1, so
        // commit never sends 0.
        rb.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (rating == 0){
                    rb.setRating(1f);
                }
            }
        });

    }

    private void initView() {
        rlFinish = (RelativeLayout) findViewById(R.id.rl_finish);
        rlFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = findViewById(R.id.recyclerView);
        btCommit = findViewById(R.id.bt_commit);
        btCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text stops the submit with a toast; the request is never built.
                if (etEvalute.getText().toString().equals("")){
                    ToastUtil.showToast("请输入评价内容");
                    return;
                }
                // Made unclickable so a second tap can't send the review twice; both callbacks
                // turn it back on.
                btCommit.setClickable(false);
                commit();
            }
        });
        rb = findViewById(R.id.rb);
        etEvalute = findViewById(R.id.et_evalute);
    }

    /**
     * The request body is a list of API calls; here it holds one "repair/repairEvaluate" entry
     * carrying the EvaluateBean.
     */
    private void commit() {
        EvaluateBean evaluateBean = new EvaluateBean();
        // The cast drops any fraction, e.g. a rating of 3.5 is sent as 3.
        evaluateBean.setRe_star_level((int) rb.getRating());
        evaluateBean.setRe_content(etEvalute.getText().toString().trim());
        evaluateBean.setR_id(r_id);
        List<ApiName> apiNames = new ArrayList<>();
        apiNames.add(new ApiName("repair/repairEvaluate",evaluateBean));
        // The list is serialised to JSON, URL-encoded, then RC4-encrypted into the "param" field
        // below.
        String name = JSON.toJSON(apiNames).toString();
        PostRequest<BaseBean> postRequest = OkGo.<BaseBean>post("https://api.example/Bus/distribute");
        // Image files go as "re_pics[]" only when the adapter reports a non-empty file list, so a
        // text-only review sends no file part.
        if(adapter.getFile() != null&&adapter.getFile().size()!=0){
            postRequest.addFileParams("re_pics[]",adapter.getFile());
        }
        postRequest.params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(name)))
                .execute(new DialogCallback<BaseBean>(EvaluateToUserActivity.this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        btCommit.setClickable(true);
                        BaseBean baseBean = response.body();
                        // The response holds one result per API called; only the
                        // "repair/repairEvaluate" entry is read, and the screen closes only when
                        // its code passes callBackCode.
                        if(requestCode(baseBean)){
                            List<CallBackBean> callBackBeans = getCallBack(baseBean.getData());
                            for(CallBackBean callBackBean: callBackBeans){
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
                        // On network or parse failure the button is re-enabled so the user can
                        // retry, and a generic error toast is shown.
                        super.onError(response);
                        btCommit.setClickable(true);
                        ToastUtil.showError();
                    }
                });
    }

    /**
     * Same grid as the release screen: three columns, a preview on tap, delete restoring the add
     * tile, and the footer added last.
     */
    private void initAdapter() {
        //申明一个GridLayoutManager,3列
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new ImageNineAdapter(this, new ArrayList<File>(),true);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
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
                // Deleting at the limit brings the add tile back; e.g. 3 images to 2 makes
                // getmFooterView null, so setFooterView runs.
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
        setFooterView(recyclerView);
    }
    private void setFooterView(RecyclerView recyclerView) {
        View footer = LayoutInflater.from(this).inflate(R.layout.adapter_image_footer, recyclerView, false);
        ImageView iv_add = footer.findViewById(R.id.iv_add);
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only camera permission is requested here; a denial shows a toast and the picker
                // is not opened.
                rxPermissions.request(Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            int showNumber = adapter.getList().size();
                            // The picker cap is the room left, e.g. 2 images gives showAlbum(1).
                            if (showNumber >= 3) {
                                ToastUtil.showToast("最多选择3张图片");
                            } else {
                                showAlbum(3 - showNumber);
                            }
                        } else {
                            ToastUtil.showToast("请求权限失败,相机不可用");
                        }
                    }

                });
            }
        });
        adapter.setmFooterView(footer);
    }
    /**
     * Opens a multi-select, compressed image picker allowing between 1 and number images; results
     * come back under CHOOSE_REQUEST.
     */
    private void showAlbum(int number){
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .loadImageEngine(GlideEngine.createGlideEngine())
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .maxSelectNum(number)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .enableCrop(false)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .withAspectRatio(3, 2)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST: {
                    List<File> selectList = new ArrayList<>();
                    List<LocalMedia> mSelected = PictureSelector.obtainMultipleResult(data);

                    for (int i = 0; i < mSelected.size(); i++) {
                        // Compressed paths are used because compress(true) was set in showAlbum.
                        selectList.add(new File(mSelected.get(i).getCompressPath()));
                    }
                    adapter.getList().addAll(selectList);
                    // At 3 images the add tile is removed, so no more can be picked until one is
                    // deleted.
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
            }
        }
    }
}
